/*
 * A combo-box editor that shows the chosen search engine's icon in a label beside the query field
 * and remembers the last SearchListItem passed to setItem. setItem on an item sets the icon and
 * tooltips and clears the field. getItem then hands back that same item carrying the typed text,
 * so the selection stays an engine rather than turning into a plain string.
 */
package oracle.searchbar.addin;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class SearchListCellEditor extends BasicComboBoxEditor {

    private JPanel _panel = null;
    private JLabel _label = null;
    private SearchListItem _oldItem = null;
    
    public SearchListCellEditor(JComboBox comboBox) {
        super();
        _label = new JLabel();
        // editor is the JTextField inherited from BasicComboBoxEditor; the panel wraps it together
        // with the icon label.
        _panel = new SearchListCellEditorPanel(_label, editor, comboBox);
    }
    
    public Object getItem() {
        String text = editor.getText();
        
        if (_oldItem != null) {
            if (text.equals(_oldItem.getText())) {
                return _oldItem;
            } else {
                // newItem is the same object as _oldItem, not a copy, so the typed text is written
                // into the item that was passed to setItem.
                SearchListItem newItem = _oldItem;
                newItem.setText(editor.getText());
                return newItem;
            }
        }
        
        return text;
    }

    public void setItem(Object anObject) {
        if (anObject != null) {
            if (anObject instanceof SearchListItem) {
                SearchListItem item = (SearchListItem)anObject;
                _label.setIcon(item.getIcon());
                
                _label.setToolTipText(item.getDescription());
                editor.setToolTipText(item.getDescription());
                editor.setText("");
                _oldItem = (SearchListItem)anObject;
                
            } else {
                editor.setText(anObject.toString());
                _oldItem = null;
            }
            
        } else {
            editor.setText("");
        }
    }

    public Component getEditorComponent() {
        return _panel;
    }
}
