package oracle.bali.xml.share;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A read-only collection of the elements of another collection that a filter accepts, taken
 * when the collection is made.
 */
public class ImmutableFilteredCollection
  extends AbstractCollection
{
  /**
   * Decides which elements the collection keeps.
   */
  public interface Filter
  {
    boolean accept(Object o);
  }

  public ImmutableFilteredCollection(Collection source, Filter filter)
  {
    List kept = new ArrayList();
    if (source != null)
    {
      for (Object o : source)
      {
        if (filter.accept(o))
          kept.add(o);
      }
    }
    _elements = Collections.unmodifiableList(kept);
  }

  public Iterator iterator()
  {
    return _elements.iterator();
  }

  public int size()
  {
    return _elements.size();
  }

  private final List _elements;
}
