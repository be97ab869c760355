// Stand-in for the database UI library (oracle.bali.dbUI.util): a list of values, as the right side of an IN test.
package oracle.bali.dbUI.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class Collection
{
  private final List<Object> _items;

  public Collection(Object[] items)
  {
    _items = Arrays.asList(items.clone());
  }

  public Enumeration getEnumeration()
  {
    return Collections.enumeration(_items);
  }

  public int size()
  {
    return _items.size();
  }
}
