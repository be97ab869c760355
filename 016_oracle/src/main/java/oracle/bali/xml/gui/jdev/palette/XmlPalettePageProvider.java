/*
 * Palette page provider that returns the palette pages of the component-palette GUI found for the
 * IDE context's XML context. It returns null when that GUI is not a JDevPaletteGui.
 */
package oracle.bali.xml.gui.jdev.palette;

import oracle.bali.xml.gui.GuiXmlContextUtils;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlUsage;
import oracle.ide.Context;
import oracle.ide.palette2.PalettePageProvider;
import oracle.ide.palette2.PalettePages;

public class XmlPalettePageProvider extends PalettePageProvider
{
  public XmlPalettePageProvider()
  {
  }
  
  //---------------------------------------------------------------------
  // PalettePageProvider
  //---------------------------------------------------------------------

  public PalettePages createPalettePages(Context context)
  {
    JDevXmlContext xmlContext = JDevXmlContext.getXmlContext(context);
    XmlGui gui = GuiXmlContextUtils.getGui(xmlContext,
                                                XmlUsage.COMPONENT_PALETTE);
    // instanceof is false for null, so a context with no component-palette GUI also yields null.
    if (gui instanceof JDevPaletteGui)
      return ((JDevPaletteGui) gui).__getPalettePages();
    
    return null;
  }
  
  //--- Class vars ---
  
  static final String __XMLKEY_PROVIDER_ID = "oracle.bali.xml.metadata.XmlKey_item";
}
