/*
 * Renders diff tree nodes by restyling the label of a lazily created DefaultTreeCellRenderer.
 * Reconcile nodes get their icon, background, font weight and text from their highlight and
 * shuttle state, while plain tree nodes holding a String get a folder icon for that name. Both
 * borders are static, so every renderer instance shares them once they are created.
 */
package oracle.ideimpl.db.transfer.reconcile;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import oracle.ide.db.DBTypeDisplayRegistry;

public class CompareTreeCellRenderer
  implements TreeCellRenderer {

  private TreeCellRenderer m_treeDelegate;
  private boolean m_iconify;
 
  private static LineBorder m_lineBorder;
  private static EmptyBorder m_emptyBorder;

  private void initialize() {
    m_iconify = true;
  }

  public CompareTreeCellRenderer() {
    initialize();
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                boolean selected,
                                                boolean expanded,
                                                boolean leaf, int row,
                                                boolean hasFocus) {
    if (m_treeDelegate == null) {
      m_treeDelegate = new DefaultTreeCellRenderer();
    }

    //This would be my default component
    JLabel retval =
      (JLabel)(m_treeDelegate.getTreeCellRendererComponent(tree, value,
                                                           selected, expanded,
                                                           leaf, row,
                                                           hasFocus));
    // The delegate hands back the same label for every row, so opacity and colours are reset here
    // before any node-specific styling is applied.
    retval.setOpaque(false);
    retval.setBackground(Color.WHITE);
    retval.setForeground(Color.BLACK);
    
    int ih = 1, iv = 1;
    // Focused rows get an orange line border; other rows get a one-pixel empty border on every
    // side.
    if (hasFocus) {
      if (m_lineBorder == null) {
        m_lineBorder = new LineBorder(Color.ORANGE);
      }
      retval.setBorder(m_lineBorder);
    } else {
      if (m_emptyBorder == null) {
        m_emptyBorder = new EmptyBorder(ih, iv, ih, iv);
      }
      retval.setBorder(m_emptyBorder);
    }

    if (value instanceof ReconcileTreeNode) {
      ReconcileTreeNode rtn = (ReconcileTreeNode)value;
      retval.setIcon(rtn.isShuttled() ? rtn.getShuttledIcon() : rtn.getIcon());
      retval.setOpaque(true);
      retval.setBackground(rtn.getBackground());
      // Set to plain first so that a bold font from an earlier highlighted row does not carry over
      // to this one.
      retval.setFont(retval.getFont().deriveFont(Font.PLAIN));
      // Background precedence is highlight, then the node's own shuttled state, then a shuttled
      // child, else the node's normal background.
      if (rtn.isHighLighted()) {
        retval.setFont(retval.getFont().deriveFont(Font.BOLD));
        retval.setBackground(rtn.getHighLightBackground());
      } else if (rtn.isShuttled()) {
        retval.setBackground(rtn.getShuttledBackground());
      } else if (rtn.isChildShuttled()) {
        retval.setBackground(rtn.getShuttledBackground());
      }
      // The shuttled text is shown when the node itself or a child reports shuttled.
      retval.setText(!rtn.isShuttled() && !rtn.isChildShuttled() ?
                     rtn.getText() : rtn.getShuttledText());
    } else if (value instanceof DefaultMutableTreeNode) {
      Object obj = ((DefaultMutableTreeNode)value).getUserObject();
      if (obj instanceof String && m_iconify) {
        retval.setIcon(DBTypeDisplayRegistry.getFolderIcon((String)obj));
      }
    }

    return retval;
  }
}
