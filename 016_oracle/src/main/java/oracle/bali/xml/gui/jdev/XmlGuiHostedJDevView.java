package oracle.bali.xml.gui.jdev;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.model.XmlUsage;

/**
 * An IDE view that shows the XML GUI of one usage of the current document.
 */
public interface XmlGuiHostedJDevView
{
  XmlUsage getXmlUsage();

  /**
   * @return the GUI the view shows now, or null when it shows no document
   */
  XmlGui getCurrentXmlGui();
}
