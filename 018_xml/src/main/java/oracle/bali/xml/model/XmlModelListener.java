package oracle.bali.xml.model;

import java.util.EventListener;

/**
 * Told about the changes of an XmlModel or view.
 */
public interface XmlModelListener extends EventListener
{
  /**
   * The listener was added to a model; the event's source is that model.
   */
  public void listenerAttached(XmlModelEvent e);

  /**
   * A transaction committed changes to the model.
   */
  public void modelChanged(XmlModelEvent e);

  /**
   * The listener was removed from a model.
   */
  public void listenerDetached(XmlModelEvent e);
}
