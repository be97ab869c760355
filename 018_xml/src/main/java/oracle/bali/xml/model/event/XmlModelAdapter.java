package oracle.bali.xml.model.event;

import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlModelListener;

/**
 * XmlModelListener that ignores every notification; subclasses override the ones they need.
 */
public class XmlModelAdapter implements XmlModelListener
{
  public void listenerAttached(XmlModelEvent e)
  {
  }

  public void modelChanged(XmlModelEvent e)
  {
  }

  public void listenerDetached(XmlModelEvent e)
  {
  }
}
