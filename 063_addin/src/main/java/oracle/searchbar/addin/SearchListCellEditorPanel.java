/*
 * Places the icon label to the left of the editor's text field and toggles the combo box popup
 * when the label is left-clicked. paint draws a small downward arrow at the label's lower right
 * over the finished children, so the label serves as the drop-down button.
 */
package oracle.searchbar.addin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class SearchListCellEditorPanel extends JPanel {
    
    JLabel _label;
    JTextField _textField;
    JComboBox _comboBox;
    
    SearchListCellEditorPanel(JLabel label, JTextField textField, 
                              JComboBox comboBox) {
        
        super(new BorderLayout(2, 0));
        _label = label;
        _textField = textField;
        _comboBox = comboBox;
        
        add(_label, BorderLayout.WEST);
        add(_textField, BorderLayout.CENTER);
        // Label and panel take the field's background so the three read as one control; the erase
        // pass in paint uses this same colour.
        _label.setBackground(_textField.getBackground());
        setBackground(_textField.getBackground());
        
        _label.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    if (_comboBox.isPopupVisible()) {
                        _comboBox.hidePopup();
                    } else {
                        _comboBox.showPopup();
                    }
                }
            }
        });
    }
    
    public void paint (Graphics g) {
        // Children are painted first so the arrow lands on top of the label. Example: a 20 by 22
        // label gives baseX 15 and baseY 18; the arrow rows are 7, 5, 3 and 1 pixels wide, running
        // from x 15 to 21 at y 18 down to x 18 at y 21.
        super.paint(g);
        
        int baseY = _label.getHeight() - 4;
        int baseX = _label.getWidth() - 5;
        
        Color oldColor = g.getColor();
        
        // draw arrow
        g.setColor(Color.black);
        g.drawLine (baseX + 0, baseY + 0, baseX + 6, baseY + 0);
        g.drawLine (baseX + 1, baseY + 1, baseX + 5, baseY + 1);
        g.drawLine (baseX + 2, baseY + 2, baseX + 4, baseY + 2);
        g.drawLine (baseX + 3, baseY + 3, baseX + 3, baseY + 3);
        
        // erase left hand side of arrow to create impression that label
        // has faded.
        g.setColor(_label.getBackground());
        g.drawLine (baseX - 1, baseY - 1, baseX + 6, baseY - 1);
        g.drawLine (baseX - 1, baseY + 0, baseX - 1, baseY + 0);
        g.drawLine (baseX - 0, baseY + 1, baseX - 0, baseY + 1);
        g.drawLine (baseX + 1, baseY + 2, baseX + 1, baseY + 2);
        g.drawLine (baseX + 2, baseY + 3, baseX + 2, baseY + 3);

        // The Graphics object is used for later painting, so the caller's colour is put back.
        g.setColor(oldColor);
    }        
}
