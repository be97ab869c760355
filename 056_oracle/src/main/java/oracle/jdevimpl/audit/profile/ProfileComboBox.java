/*
 * Shows profiles in a combo box by name: the renderer swaps each Profile value for its name before
 * the default list renderer draws it, and a prototype value fixes the box's width.
 */
package oracle.jdevimpl.audit.profile;

import java.awt.Component;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

import oracle.jdeveloper.audit.service.Profile;

/**
 * Combo box that displays profiles by name.
 */
public class ProfileComboBox extends JComboBox {

  public ProfileComboBox(ComboBoxModel model) {
    super(model);
    
    setRenderer(new ProfileRenderer());
    // The width comes from this prototype string rather than the entries, so a long profile name
    // does not widen the box.
    setPrototypeDisplayValue("01234567890123456789012345678901234567890");
  }
  
  private static class ProfileRenderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value,
      int index, boolean isSelected, boolean cellHasFocus) {
      if (value instanceof Profile) {
        value = ((Profile) value).getName();
      }

      return super.getListCellRendererComponent(list, value, index,
        isSelected, cellHasFocus);
    }
  }
}
