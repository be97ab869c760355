package oracle.jdeveloper.runner;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Ide;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.ResourceUtils;

/**
 * Asks for the values of a remote debugging connection (host, port...),
 * one field a value, and whether to connect without asking next time.
 */
public final class RemoteConnectDialog
{
  private RemoteConnectDialog()
  {
  }

  /**
   * Shows the dialog; on OK the values the user typed are put back in
   * values and save[0] tells whether to skip the dialog next time.
   *
   * @param allowBlanks whether a value may be left empty; OK is refused
   *        while a field that may not be empty is
   * @return true for OK, false for Cancel
   */
  public static boolean showRemoteConnectDialog(String title, String[] labels, String[] values,
                                                boolean[] allowBlanks, boolean[] save,
                                                String helpId)
  {
    JPanel panel = new JPanel(new GridBagLayout());
    final JTextField[] fields = new JTextField[labels.length];
    Insets insets = new Insets(2, 2, 2, 2);
    for (int i = 0; i < labels.length; i++)
    {
      JLabel label = new JLabel();
      ResourceUtils.resLabel(label, null, RunMgrArb.format(RunMgrArb.REMOTE_CONNECT_LABEL,
                                                           new Object[] { labels[i] }));
      fields[i] = new JTextField(values[i] != null ? values[i] : "", 20);
      label.setLabelFor(fields[i]);
      panel.add(label, new GridBagConstraints(0, i, 1, 1, 0, 0, GridBagConstraints.WEST,
                                              GridBagConstraints.NONE, insets, 0, 0));
      panel.add(fields[i], new GridBagConstraints(1, i, 1, 1, 1, 0, GridBagConstraints.WEST,
                                                  GridBagConstraints.HORIZONTAL, insets, 0, 0));
    }
    JCheckBox saveCheckBox = new JCheckBox();
    ResourceUtils.resButton(saveCheckBox, RunMgrArb.getString(RunMgrArb.REMOTE_CONNECT_SAVE_CHECKBOX));
    saveCheckBox.setSelected(save != null && save.length > 0 && save[0]);
    panel.add(saveCheckBox, new GridBagConstraints(0, labels.length, 2, 1, 1, 0,
                                                   GridBagConstraints.WEST,
                                                   GridBagConstraints.NONE, insets, 0, 0));

    JEWTDialog dialog = JEWTDialog.createDialog(Ide.getMainWindow(), title,
                                                JEWTDialog.BUTTON_DEFAULT);
    dialog.setContent(panel);
    if (helpId != null && HelpSystem.getHelpSystem() != null)
      HelpSystem.getHelpSystem().registerTopic(panel, helpId);
    while (true)
    {
      if (!WizardLauncher.runDialog(dialog))
        return false;
      boolean complete = true;
      for (int i = 0; i < fields.length; i++)
      {
        if (fields[i].getText().trim().length() == 0
            && (allowBlanks == null || !allowBlanks[i]))
        {
          fields[i].requestFocusInWindow();
          complete = false;
          break;
        }
      }
      if (complete)
        break;
    }
    for (int i = 0; i < fields.length; i++)
      values[i] = fields[i].getText().trim();
    if (save != null && save.length > 0)
      save[0] = saveCheckBox.isSelected();
    return true;
  }
}
