package oracle.bali.xml.model;

/**
 * Makes the XmlView a GUI of a usage shows. A context asks its registered factories, the last
 * registered first; this base factory shows the model as it is.
 */
public class XmlViewFactory
{
  /**
   * @return the view of the model for the usage
   */
  public XmlView createView(XmlModel model, XmlUsage usage)
  {
    return new XmlView(model);
  }
}
