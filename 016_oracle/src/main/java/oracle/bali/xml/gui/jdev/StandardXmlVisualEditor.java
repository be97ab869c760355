/*
 * Shows the layout editor usage's current XML GUI: getGUI refills one panel with that GUI's
 * component if it is a Swing explorer or list GUI, else leaves it empty.
 */
package oracle.bali.xml.gui.jdev;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.swing.explorer.SwingExplorerGui;
import oracle.bali.xml.gui.swing.explorer.SwingListGui;
import oracle.bali.xml.model.XmlUsage;

/**
 * The visual editor of an XML document: it shows the layout editor GUI of the document.
 */
public class StandardXmlVisualEditor extends AbstractXmlVisualEditor
{
  public StandardXmlVisualEditor()
  {
    super(XmlUsage.LAYOUT_EDITOR);
  }

  public Component getGUI()
  {
    // Clearing first stops an earlier GUI's component from staying in the panel once the current
    // GUI changes.
    _panel.removeAll();
    XmlGui gui = getCurrentXmlGui();
    Component c = null;
    if (gui instanceof SwingExplorerGui)
      c = ((SwingExplorerGui)gui).getComponent();
    else if (gui instanceof SwingListGui)
      c = ((SwingListGui)gui).getComponent();
    if (c != null)
      _panel.add(c, BorderLayout.CENTER);
    return _panel;
  }

  private final JPanel _panel = new JPanel(new BorderLayout());
}
