package oracle.jdevimpl.runner.debug;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.ide.Ide;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.util.HistoryList;
import oracle.ide.util.ResourceUtils;

/**
 * Asks for a debugger expression (to watch or inspect) in an editable combo
 * box that offers the expressions entered before under the same history name.
 */
final class EditWatchDialog
  extends JPanel
{
  private final JLabel    expressionLabel = new JLabel();
  private final JComboBox expressionComboBox;

  private EditWatchDialog(String prompt, String[] history)
  {
    expressionComboBox = new JComboBox(history);
    expressionComboBox.setEditable(true);
    ResourceUtils.resLabel(expressionLabel, expressionComboBox, prompt);

    setLayout(new GridBagLayout());
    add(expressionLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0));
    add(expressionComboBox, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    add(new JLabel(), new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Shows the dialog with expression filled in. Returns the expression the
   * user accepted, or null when the dialog was cancelled or left empty. An
   * accepted expression goes to the top of the history.
   */
  static String showEditWatchDialog(String title, String prompt, String historyName,
                                    String expression)
  {
    HistoryList historyList = Ide.loadHistoryList(historyName);
    EditWatchDialog panel = new EditWatchDialog(prompt, historyList.getHistory());
    panel.expressionComboBox.getEditor().setItem(expression != null ? expression : "");

    if (!OnePageWizardDialogFactory.runDialog(panel, panel.expressionComboBox, title))
      return null;

    Object item = panel.expressionComboBox.getEditor().getItem();
    String result = (item != null) ? item.toString().trim() : "";
    if (result.length() == 0)
      return null;
    historyList.update(result);
    historyList.save();
    return result;
  }
}
