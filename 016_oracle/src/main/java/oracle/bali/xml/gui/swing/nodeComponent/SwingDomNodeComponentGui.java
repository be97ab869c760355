package oracle.bali.xml.gui.swing.nodeComponent;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.model.XmlView;

/**
 * The Swing GUI of the DOM_NODE_COMPONENT usage: the component that edits one node. The host's
 * subclass adds what the host needs, such as help topics and mnemonics.
 */
public class SwingDomNodeComponentGui extends XmlGui
{
  public SwingDomNodeComponentGui(XmlView view)
  {
    super(view);
  }
}
