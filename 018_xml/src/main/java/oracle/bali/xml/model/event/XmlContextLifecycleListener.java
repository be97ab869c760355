package oracle.bali.xml.model.event;

import oracle.bali.xml.model.XmlContext;

/**
 * Hears about the life of an XmlContext. Subclasses override what they need.
 */
public abstract class XmlContextLifecycleListener
{
  /**
   * Called when the context is about to be disposed, before it lets go of its model.
   */
  public void preContextDisposal(XmlContext context)
  {
  }
}
