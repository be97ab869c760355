/*
 * Displays the explorer GUI's tree model, taking row text from the GUI's getTitle. Element rows
 * get the metadata's small icon when one exists.
 */
package oracle.bali.xml.gui.swing.explorer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.w3c.dom.Node;

/**
 * The tree of an explorer GUI: it shows the GUI's tree model with the GUI's titles and the
 * metadata's icons.
 */
public class XmlJTree extends JTree
{
  public XmlJTree(SwingExplorerGui gui)
  {
    // The model is set last, after the renderer and _gui are ready.
    super((javax.swing.tree.TreeModel)null);
    _gui = gui;
    setRootVisible(true);
    setShowsRootHandles(true);
    setCellRenderer(new DefaultTreeCellRenderer()
    {
      public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                                                    boolean expanded, boolean leaf, int row,
                                                    boolean hasFocus)
      {
        // The call to super sets the label text and the default folder or leaf icon, which the
        // metadata icon replaces only when non-null.
        super.getTreeCellRendererComponent(tree, _gui.getTitle(value), sel, expanded, leaf, row,
                                           hasFocus);
        // Rows that are not element nodes keep the default icon.
        if (value instanceof Node && ((Node)value).getNodeType() == Node.ELEMENT_NODE)
        {
          Icon icon = _gui.getView().getXmlMetadataResolver().getSmallIcon((Node)value);
          if (icon != null)
            setIcon(icon);
        }
        return this;
      }
    });
    setModel(gui.getTreeModel());
  }

  public SwingExplorerGui getGui()
  {
    return _gui;
  }

  public String convertValueToText(Object value, boolean selected, boolean expanded,
                                   boolean leaf, int row, boolean hasFocus)
  {
    // _gui is still null while JTree's own constructor runs, because the field is assigned after
    // super, so the value's string form is used then.
    return _gui == null ? String.valueOf(value) : _gui.getTitle(value);
  }

  private final SwingExplorerGui _gui;
}
