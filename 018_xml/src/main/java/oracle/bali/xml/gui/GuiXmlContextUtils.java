package oracle.bali.xml.gui;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;

/**
 * Helpers over GUI contexts.
 */
public final class GuiXmlContextUtils
{
  private GuiXmlContextUtils()
  {
  }

  /**
   * @return the context's GUI for the usage; null when the context is not a GUI context or has
   * no XmlGui for the usage
   */
  public static XmlGui getGui(XmlContext context, XmlUsage usage)
  {
    if (!(context instanceof GuiXmlContext))
      return null;
    Object gui = ((GuiXmlContext)context).getGui(usage);
    return gui instanceof XmlGui ? (XmlGui)gui : null;
  }

  /**
   * @return the context's model, or null for no context
   */
  public static XmlModel getModel(XmlContext context)
  {
    return context == null ? null : context.getModel();
  }

  /**
   * @return the view of the GUI serving the usage, or null when there is none
   */
  public static XmlView getView(XmlContext context, XmlUsage usage)
  {
    XmlGui gui = getGui(context, usage);
    return gui == null ? null : gui.getView();
  }
}
