package oracle.bali.xml.share;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * A fixed, read-only list over the elements it is made with.
 */
public class UnmodifiableArrayList<E>
  extends AbstractList<E>
  implements RandomAccess
{
  public UnmodifiableArrayList(E... elements)
  {
    _elements = elements.clone();
  }

  public E get(int index)
  {
    return _elements[index];
  }

  public int size()
  {
    return _elements.length;
  }

  private final E[] _elements;
}
