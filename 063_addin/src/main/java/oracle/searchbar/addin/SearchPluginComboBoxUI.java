package oracle.searchbar.addin;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * Combo box look for the search box: no arrow button, because the icon label in the editor
 * (see SearchListCellEditorPanel) opens and closes the list.
 */
public class SearchPluginComboBoxUI extends BasicComboBoxUI {

    protected JButton createArrowButton() {
        return null;
    }
}
