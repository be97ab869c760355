package oracle.bali.xml.gui.jdev;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.XmlGuiFactory;
import oracle.bali.xml.gui.jdev.ceditor.JDevXmlCodeEditorGui;
import oracle.bali.xml.gui.jdev.explorer.JDevExplorerGui;
import oracle.bali.xml.gui.jdev.inspector.JDevInspectorGui;
import oracle.bali.xml.gui.jdev.nodeComponent.JDevDomNodeComponentGui;
import oracle.bali.xml.gui.jdev.palette.JDevPaletteGui;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;

/**
 * Makes the IDE's GUIs of an XML document: the structure explorers, the property inspectors, the
 * component palette, the code editor, the status bar and the node components.
 */
public class JDevXmlGuiFactory extends XmlGuiFactory
{
  protected JDevXmlGuiFactory()
  {
  }

  /**
   * @return the factory every XML source node registers with its context
   */
  public static JDevXmlGuiFactory getJDevGuiFactory()
  {
    return _INSTANCE;
  }

  /**
   * @return the GUI of the usage; null for a usage the IDE shows no GUI for
   */
  public XmlGui createGui(XmlView view, XmlUsage usage)
  {
    if (usage.equals(XmlUsage.EXPLORER) || usage.equals(XmlUsage.XML_CODE_EXPLORER))
      return new JDevExplorerGui(view);
    if (usage.equals(XmlUsage.PROPERTY_INSPECTOR) ||
        usage.equals(XmlUsage.XML_CODE_PROPERTY_INSPECTOR))
      return new JDevInspectorGui(view);
    if (usage.equals(XmlUsage.COMPONENT_PALETTE))
      return new JDevPaletteGui(view);
    if (usage.equals(XmlUsage.XML_CODE_EDITOR))
      return new JDevXmlCodeEditorGui(view);
    if (usage.equals(XmlUsage.STATUS_BAR))
      return new JDevStatusBarGui(view);
    if (usage.equals(XmlUsage.DOM_NODE_COMPONENT))
      return new JDevDomNodeComponentGui(view);
    return null;
  }

  private static final JDevXmlGuiFactory _INSTANCE = new JDevXmlGuiFactory();
}
