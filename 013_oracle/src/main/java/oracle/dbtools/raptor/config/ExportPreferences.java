/*
 * Preference page with one text field for the EXPORT_DELIMITER value, whose constructor default is
 * a comma. onEntry fills the field from the DBConfig stored in the traversal context under
 * DBConfig.KEY. onExit writes the field text back with setParameter, which notifies that object's
 * property listeners.
 */
package oracle.dbtools.raptor.config;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class ExportPreferences extends DefaultTraversablePanel
{
  private JTextField delimiterField;
  private static final long serialVersionUID = -2739487292165944123L;

  public ExportPreferences()
  {
    super();
    setHelpID("f1_dbworksheetExportparam_html");
    try
    {
      // Errors from building the layout are printed, not thrown.
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    setLayout(new GridBagLayout());
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    panel.setBorder(new TitledBorder(null, "Column Delimiter", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.weighty = 1.0D;
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridx = 0;
    // The titled panel fills its cell; its weighty of 1 against the filler's 10 gives it about one
    // eleventh of spare height.
    add(panel, gridBagConstraints);
    JLabel label = new JLabel();
    label.setText("Custom Export Delimiter");
    GridBagConstraints labelConstraints = new GridBagConstraints();
    labelConstraints.insets = new Insets(5, 5, 5, 5);
    // NORTHWEST keeps the label and the field at the top left of their cells.
    labelConstraints.anchor = GridBagConstraints.NORTHWEST;
    labelConstraints.weightx = 0.0D;
    // This weighty gives row 0 all of the inner panel's spare height.
    labelConstraints.weighty = 1.0D;
    labelConstraints.gridy = 0;
    labelConstraints.gridx = 0;
    panel.add(label, labelConstraints);
    this.delimiterField = new JTextField();
    // Preferred and minimum sizes are both 40 by 20, so the field keeps its width when the dialog
    // is narrow; weightx 1 widens its cell, not the field.
    this.delimiterField.setPreferredSize(new Dimension(40, 20));
    this.delimiterField.setMinimumSize(new Dimension(40, 20));
    GridBagConstraints fieldConstraints = new GridBagConstraints();
    fieldConstraints.insets = new Insets(5, 5, 5, 5);
    fieldConstraints.weightx = 1.0D;
    fieldConstraints.anchor = GridBagConstraints.NORTHWEST;
    fieldConstraints.gridy = 0;
    fieldConstraints.gridx = 1;
    panel.add(this.delimiterField, fieldConstraints);
    JPanel bottomPanel = new JPanel();
    GridBagConstraints bottomConstraints = new GridBagConstraints();
    // Filler below the titled panel; it takes most of the spare height, so the delimiter group
    // stays near the top.
    bottomConstraints.weighty = 10.0D;
    bottomConstraints.weightx = 1.0D;
    bottomConstraints.fill = GridBagConstraints.BOTH;
    bottomConstraints.gridy = 1;
    bottomConstraints.gridx = 0;
    add(bottomPanel, bottomConstraints);
  }

  @Override
  public void onEntry(TraversableContext tc)
  {
    DBConfig options = (DBConfig)tc.find(DBConfig.KEY);
    this.delimiterField.setText(options.getString("EXPORT_DELIMITER"));
  }

  @Override
  public void onExit(TraversableContext tc)
    throws TraversalException
  {
    DBConfig options = (DBConfig)tc.find(DBConfig.KEY);
    // The text is stored unchecked, so an empty or multi-character delimiter is accepted as typed.
    options.setParameter("EXPORT_DELIMITER", this.delimiterField.getText());
  }
}
