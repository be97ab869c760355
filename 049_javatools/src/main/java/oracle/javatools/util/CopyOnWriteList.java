package oracle.javatools.util;

import java.lang.reflect.Array;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list that copies itself on every change, so listener lists can be walked while listeners
 * are added or removed. {@link #getItems} answers a snapshot array of the element type.
 */
public class CopyOnWriteList extends CopyOnWriteArrayList
{
  private final Class _elementType;

  public CopyOnWriteList()
  {
    this(Object.class);
  }

  /**
   * @param elementType the component type of the arrays {@link #getItems} answers.
   */
  public CopyOnWriteList(Class elementType)
  {
    _elementType = elementType;
  }

  /**
   * @return the elements, as an array of the element type.
   */
  public Object[] getItems()
  {
    return toArray((Object[])Array.newInstance(_elementType, 0));
  }
}
