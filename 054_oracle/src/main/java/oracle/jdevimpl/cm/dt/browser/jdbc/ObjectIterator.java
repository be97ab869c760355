/*
 * Iterator that yields at most 49 base elements and then the placeholder in 50th position.
 */
package oracle.jdevimpl.cm.dt.browser.jdbc;

import java.util.Iterator;
import java.util.NoSuchElementException;

import oracle.ide.model.Element;

class ObjectIterator implements Iterator
{
  private int count;
  private Iterator _iter;
  private Element _dummyElement;
  ObjectIterator(Iterator iter, Element dummy)
  {
    _iter = iter;
     
    _dummyElement = dummy;
  }  

  public boolean hasNext()
  {
    boolean hasNext = _iter.hasNext();
    return (hasNext && count < MAX_COUNT);
  }

  /**
   * With 60 base elements, calls 1 to 49 return base elements, call 50 returns the placeholder and
   * drops base element 50, and hasNext then returns false.
   */
  public Object next()
  {    
    count ++;
    
    if (count < MAX_COUNT)
    {     
      return _iter.next();
    }
    else if (count == MAX_COUNT)
    {
      return _dummyElement;
    }
    else
    {
      throw new NoSuchElementException();
    }
  }

  public void remove()
  {}
  
  private static int MAX_COUNT = 50;  
}
