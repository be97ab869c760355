package oracle.javatools.xml.bind;

import java.util.EventObject;

/**
 * Tells that elements of a list (the source) were added, removed or changed.
 */
public class ElementListEvent extends EventObject
{
  public ElementListEvent(Object list)
  {
    super(list);
  }
}
