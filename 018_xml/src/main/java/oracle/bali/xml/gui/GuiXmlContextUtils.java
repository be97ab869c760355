package oracle.bali.xml.gui;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlUsage;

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
}
