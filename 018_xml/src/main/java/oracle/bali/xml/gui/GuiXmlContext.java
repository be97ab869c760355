package oracle.bali.xml.gui;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlUsage;

/**
 * An XmlContext shown in GUIs: it hands out the GUI serving each usage.
 */
public abstract class GuiXmlContext extends XmlContext
{
  protected GuiXmlContext()
  {
  }

  /**
   * @return the GUI that serves the usage, or null when the host has none
   */
  public abstract Object getGui(XmlUsage usage);
}
