package oracle.jdevimpl.runner.debug;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.util.ResourceUtils;

/**
 * Lets the user choose which elements of an array the data windows show: it
 * shows the array's original start index and count and asks for a new start
 * index and count within them.
 */
final class AdjustRangeDialog
  extends JPanel
{
  private final JSpinner startSpinner;
  private final JSpinner countSpinner;

  private AdjustRangeDialog(String actualType, String displayName,
                            int start, int count, int rangeStart, int rangeCount)
  {
    int last = start + Math.max(count, 1) - 1;
    startSpinner = new JSpinner(new SpinnerNumberModel(
      Math.min(Math.max(rangeStart, start), last), start, last, 1));
    countSpinner = new JSpinner(new SpinnerNumberModel(
      Math.min(Math.max(rangeCount, 1), Math.max(count, 1)), 1, Math.max(count, 1), 1));

    JLabel nameLabel = new JLabel(displayName + " (" + actualType + ")");
    JLabel previousStartLabel = new JLabel(DbgArb.getString(DbgArb.ADJUST_RANGE_PREVIOUS_START_LABEL));
    JLabel previousStartValue = new JLabel(Integer.toString(start));
    JLabel previousCountLabel = new JLabel(DbgArb.getString(DbgArb.ADJUST_RANGE_PREVIOUS_COUNT_LABEL));
    JLabel previousCountValue = new JLabel(Integer.toString(count));
    JLabel startLabel = new JLabel();
    ResourceUtils.resLabel(startLabel, startSpinner, DbgArb.getString(DbgArb.ADJUST_RANGE_NEW_START_LABEL));
    JLabel countLabel = new JLabel();
    ResourceUtils.resLabel(countLabel, countSpinner, DbgArb.getString(DbgArb.ADJUST_RANGE_NEW_COUNT_LABEL));

    setLayout(new GridBagLayout());
    int y = 0;
    add(nameLabel, new GridBagConstraints(0, y++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 8, 0), 0, 0));
    add(previousStartLabel, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 4, 8), 0, 0));
    add(previousStartValue, new GridBagConstraints(1, y++, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 4, 0), 0, 0));
    add(previousCountLabel, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 8, 8), 0, 0));
    add(previousCountValue, new GridBagConstraints(1, y++, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 8, 0), 0, 0));
    add(startLabel, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 4, 8), 0, 0));
    add(startSpinner, new GridBagConstraints(1, y++, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 0), 0, 0));
    add(countLabel, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 0, 0));
    add(countSpinner, new GridBagConstraints(1, y++, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    add(new JLabel(), new GridBagConstraints(0, y, 2, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Shows the dialog. Returns it, holding the chosen start index and count,
   * when the user pressed OK, or null when the dialog was cancelled.
   *
   * @param start       the array's original start index
   * @param count       the array's original element count
   * @param rangeStart  the start index shown now
   * @param rangeCount  the count shown now
   */
  static AdjustRangeDialog showAdjustRangeDialog(String actualType, String displayName,
                                                 int start, int count,
                                                 int rangeStart, int rangeCount)
  {
    AdjustRangeDialog dialog =
      new AdjustRangeDialog(actualType, displayName, start, count, rangeStart, rangeCount);
    if (OnePageWizardDialogFactory.runDialog(dialog, dialog.startSpinner,
                                             DbgArb.getString(DbgArb.ADJUST_RANGE_TITLE)))
      return dialog;
    return null;
  }

  int getStart()
  {
    return ((Number) startSpinner.getValue()).intValue();
  }

  int getCount()
  {
    return ((Number) countSpinner.getValue()).intValue();
  }
}
