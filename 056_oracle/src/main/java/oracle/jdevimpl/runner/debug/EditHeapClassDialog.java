package oracle.jdevimpl.runner.debug;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Project;
import oracle.ide.util.ResourceUtils;

/**
 * Asks for the fully qualified name of a class whose instances the heap
 * window shows.
 */
final class EditHeapClassDialog
  extends JPanel
{
  private final JLabel     classNameLabel = new JLabel();
  private final JTextField classNameTextField = new JTextField(30);

  private EditHeapClassDialog(String prompt, String name)
  {
    ResourceUtils.resLabel(classNameLabel, classNameTextField, prompt);
    classNameTextField.setText(name != null ? name : "");
    classNameTextField.selectAll();

    setLayout(new GridBagLayout());
    add(classNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0));
    add(classNameTextField, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    add(new JLabel(), new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Shows the dialog with name filled in. Returns the class name the user
   * accepted, or null when the dialog was cancelled or left empty.
   *
   * @param project the project of the debugging process
   * @param helpId  the help topic of the dialog
   */
  static String showEditHeapClassDialog(String title, String prompt, String name,
                                        Project project, String helpId)
  {
    EditHeapClassDialog panel = new EditHeapClassDialog(prompt, name);
    if (helpId != null)
      HelpSystem.getHelpSystem().registerTopic(panel, helpId);

    if (!OnePageWizardDialogFactory.runDialog(panel, panel.classNameTextField, title))
      return null;

    String result = panel.classNameTextField.getText().trim();
    return (result.length() > 0) ? result : null;
  }
}
