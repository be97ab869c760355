/*
 * Lays out an update's name, version, author and description in a two-column GridBag form and
 * shows it in a one-page dialog with only an OK button. runDialog rebuilds the contents on each
 * call.
 */
package oracle.ideimpl.webupdate.wizard;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ideimpl.webupdate.UpdateArb;
import oracle.ideimpl.webupdate.UpdateInfo;

/**
 * Shows the details of an update: name, version, author and description.
 */
public class UpdateInfoPanel extends JPanel
{
  public UpdateInfoPanel()
  {
    super(new GridBagLayout());
  }

  /**
   * The label goes in column 0 with no weight; the value in column 1 takes all extra width, and a
   * null value shows as empty text.
   */
  private void row(int y, int label, String value)
  {
    add(new JLabel(UpdateArb.getString(label)),
        new GridBagConstraints(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                               GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
    add(new JLabel(value != null ? value : ""),
        new GridBagConstraints(1, y, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                               GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
  }

  /**
   * Shows the update's details in a dialog with an OK button.
   */
  public void runDialog(Component parent, UpdateInfo update)
  {
    // Clears the rows from an earlier call so the same panel can show another update.
    removeAll();
    row(0, 179, update.getName());
    row(1, 180, update.getVersion() != null ? update.getVersion().toString() : null);
    row(2, 181, update.getAuthor());
    // The description header spans both columns, with 5 pixels above it to set it apart from the
    // rows.
    add(new JLabel(UpdateArb.getString(182)),
        new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                               GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
    JTextArea description = new JTextArea(update.getDescription(), 6, 40);
    description.setEditable(false);
    description.setLineWrap(true);
    description.setWrapStyleWord(true);
    // Weight 1.0 in both directions with BOTH fill lets the scrolled description take whatever
    // space the dialog gives the panel.
    add(new JScrollPane(description),
        new GridBagConstraints(0, 4, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                               GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    OnePageWizardDialogFactory.runDialog(parent, this, description, update.getName(),
                                         JEWTDialog.BUTTON_OK, null);
  }
}
