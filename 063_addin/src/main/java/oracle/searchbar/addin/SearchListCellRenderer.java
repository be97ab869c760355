package oracle.searchbar.addin;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Shows a search plugin in the list by its icon and name, with its description as tool tip.
 * Other values are shown as text.
 */
public class SearchListCellRenderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean isSelected, boolean cellHasFocus) {
        JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, 
                                                                   isSelected, cellHasFocus);
        label.setToolTipText(null);
        if (value instanceof SearchListItem) {
            SearchListItem item = (SearchListItem)value;
            label.setIcon(item.getIcon());
            label.setText(item.getName());
            label.setToolTipText(item.getDescription());
        }
        return label;
    }
}
