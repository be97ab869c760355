package oracle.bali.xml.gui;

import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;

/**
 * Makes the GUI that serves a usage, over a view.
 */
public abstract class XmlGuiFactory
{
  /**
   * @return the GUI for the usage; null when this factory makes none for it
   */
  public abstract XmlGui createGui(XmlView view, XmlUsage usage);
}
