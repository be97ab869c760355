package oracle.dbtools.raptor.controls;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.model.Node;

/**
 * Shows a connection name with the icon of its connection node; a name with no node (or the
 * empty entry) shows as plain text.
 */
public class DBConnectionNameCellRenderer extends DefaultListCellRenderer {

  public Component getListCellRendererComponent(JList list, Object value, int index,
                                                boolean isSelected, boolean cellHasFocus) {
    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    if (value instanceof String && ((String)value).length() > 0) {
      try {
        Node node = Connections.getInstance().getDBConnectionNode((String)value);
        if (node != null) {
          setIcon(node.getIcon());
        }
      } catch (RuntimeException e) {
        // no node for this name: the name alone is shown
      }
    }
    return this;
  }
}
