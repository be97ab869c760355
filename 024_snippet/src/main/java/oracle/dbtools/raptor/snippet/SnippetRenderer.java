package oracle.dbtools.raptor.snippet;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Shows a snippet in the list by its name, with its description (or its code) as tool tip.
 */
class SnippetRenderer extends DefaultListCellRenderer {
    private static final long serialVersionUID = 1L;

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {
        JLabel c = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof Snippet) {
            Snippet snippet = (Snippet)value;
            c.setText(snippet.getName());
            String tip = snippet.getDescription();
            c.setToolTipText(tip != null && tip.length() > 0 ? tip : snippet.getCode());
        }
        return c;
    }
}
