package oracle.dbtools.raptor.controls.celleditor;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.dbtools.raptor.extendedtype.BFILEType;
import oracle.dbtools.raptor.extendedtype.ExtendedType;
import oracle.dbtools.raptor.utils.Translate;

/**
 *         Table pane for BFILE editing: shows the directory alias and file name the locator points
 *         at; Load points it at another directory alias and file name, which saveToDb writes.
 */
public class BFileEditPanel extends ExtendedTypeEditPanel {
  protected String dirAlias_new = null;
  protected String fileName_new = null;

  public BFileEditPanel(ExtendedType extendedType) {
    super(extendedType);
  }

  protected void createGUI() {
     createDefaultGUI();
  }

  /**
   * Each property that throws while being read is shown as an empty string.
   */
  protected String[][] getTableData() {
      BFILEType bfile = (BFILEType)extendedType;
      String dir = "";
      String name = "";
      String exists = "";
      String length = "";
      try {
          dir = bfile.getOrigBFile().getDirAlias();
      } catch (Exception e) {}
      try {
          name = bfile.getOrigBFile().getName();
      } catch (Exception e) {}
      try {
          exists = Boolean.toString(bfile.getOrigBFile().fileExists());
      } catch (Exception e) {}
      try {
          length = Long.toString(bfile.getOrigBFile().length());
      } catch (Exception e) {}
      return (new String[][] { {Translate.translate("Directory"), dir},
              {Translate.translate("File Name"), name}, {Translate.translate("Exists"), exists},
              {Translate.translate("Length"), length}});
  }

  /**
   * Asks for the directory alias and the file name the value is to point at. Both must be given;
   * a cancel or an empty field keeps the value as it was.
   */
  protected void load() {
    String[][] data = getTableData();
    JTextField dirField = new JTextField(data[0][1], 20);
    JTextField nameField = new JTextField(data[1][1], 20);
    JPanel panel = new JPanel(new GridBagLayout());
    panel.add(new JLabel(Translate.translate("Directory")), new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
    panel.add(dirField, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
    panel.add(new JLabel(Translate.translate("File Name")), new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
    panel.add(nameField, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
    if (JOptionPane.showConfirmDialog(this, panel, Translate.translate("Choose File"),
            JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
      String dir = dirField.getText().trim();
      String name = nameField.getText().trim();
      if (dir.length() > 0 && name.length() > 0) {
        dirAlias_new = dir;
        fileName_new = name;
      }
    }
  }

  /**
   * Returns true only when Load gave a new directory alias and file name; they are handed to the
   * value, which writes them on saveToDb.
   */
  protected boolean processExtendedType() {
    if (dirAlias_new == null || fileName_new == null) {
      return false;
    }
    BFILEType bfile = (BFILEType)extendedType;
    bfile.setDirAlias_new(dirAlias_new);
    bfile.setFileName_new(fileName_new);
    return true;
  }

  protected Component getDefaultComponent() {
      return this;
  }
}
