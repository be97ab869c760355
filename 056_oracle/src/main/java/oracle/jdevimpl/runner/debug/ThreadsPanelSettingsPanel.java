/*
 * Owns the five thread-column checkboxes but is not a component itself. The hosting page adds the
 * panel that makeChooseColumnsPanel returns and forwards its own entry and exit calls with the
 * ThreadsPanelSettings to edit. onEntry loads visibility into the boxes, and onExit writes it back
 * into the settings object's array in place. The Name column always stays visible: its box is
 * forced on and disabled, and index 0 is set true on exit whatever it held before.
 */
package oracle.jdevimpl.runner.debug;

import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.Border;

import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.jdevimpl.runner.RunMgrArb;

/**
 * User options for the threads window / messagepage.
 */
final class ThreadsPanelSettingsPanel
{
  private void initFields()
  {
    showColumnNameCheckBox = new JCheckBox();
    showColumnStatusCheckBox = new JCheckBox();
    showColumnGroupCheckBox = new JCheckBox();
    showColumnPriorityCheckBox = new JCheckBox();
    showColumnDaemonCheckBox = new JCheckBox();
  }

  /**
   * Only sets the labels; the boxes are laid out when makeChooseColumnsPanel is called.
   */
  public ThreadsPanelSettingsPanel()
  {
    initFields();
    ResourceUtils.resButton(showColumnNameCheckBox,
      DbgArb.getString(DbgArb.THREADS_SETTINGS_SHOW_COLUMN_NAME_CHECKBOX));
    ResourceUtils.resButton(showColumnStatusCheckBox,
      DbgArb.getString(DbgArb.THREADS_SETTINGS_SHOW_COLUMN_STATUS_CHECKBOX));
    ResourceUtils.resButton(showColumnGroupCheckBox,
      DbgArb.getString(DbgArb.THREADS_SETTINGS_SHOW_COLUMN_GROUP_CHECKBOX));
    ResourceUtils.resButton(showColumnPriorityCheckBox,
      DbgArb.getString(DbgArb.THREADS_SETTINGS_SHOW_COLUMN_PRIORITY_CHECKBOX));
    ResourceUtils.resButton(showColumnDaemonCheckBox,
      DbgArb.getString(DbgArb.THREADS_SETTINGS_SHOW_COLUMN_DAEMON_CHECKBOX));
  }

  JPanel makeChooseColumnsPanel(Insets borderInsets)
  {
    // Two columns with rows as needed, so five boxes give three rows: Name and Status, Group and
    // Priority, then Daemon alone.
    JPanel p = new JPanel(new GridLayout(0, 2, 0, 0));
    Border b = BorderFactory.createTitledBorder
      (RunMgrArb.getString(RunMgrArb.COMMON_SETTINGS_COLUMNS));
    p.setBorder(b);
    // Reports the titled border's insets back through the caller's object so a later panel can
    // match its left and right margins; a null argument skips this.
    if (borderInsets != null)
    {
      Insets bi = b.getBorderInsets(p);
      borderInsets.top = bi.top;
      borderInsets.left = bi.left;
      borderInsets.bottom = bi.bottom;
      borderInsets.right = bi.right;
    }
    p.add(showColumnNameCheckBox);
    p.add(showColumnStatusCheckBox);
    p.add(showColumnGroupCheckBox);
    p.add(showColumnPriorityCheckBox);
    p.add(showColumnDaemonCheckBox);
    return p;
  }

  void onEntry(ThreadsPanelSettings threadsPanelSettings)
  {
    boolean[] columnVisible = threadsPanelSettings.getColumnVisible();
    // Ignores columnVisible[0]; the Name box is always shown checked and cannot be changed.
    showColumnNameCheckBox.setSelected(true);
    showColumnNameCheckBox.setEnabled(false);
    showColumnStatusCheckBox.setSelected(columnVisible[1]);
    showColumnGroupCheckBox.setSelected(columnVisible[2]);
    showColumnPriorityCheckBox.setSelected(columnVisible[3]);
    showColumnDaemonCheckBox.setSelected(columnVisible[4]);
  }

  void onExit(ThreadsPanelSettings threadsPanelSettings)
    throws TraversalException
  {
    // Writes straight into the live array returned by getColumnVisible, so no setter is needed;
    // all five indices get written.
    boolean[] columnVisible = threadsPanelSettings.getColumnVisible();
    columnVisible[0] = true;
    columnVisible[1] = showColumnStatusCheckBox.isSelected();
    columnVisible[2] = showColumnGroupCheckBox.isSelected();
    columnVisible[3] = showColumnPriorityCheckBox.isSelected();
    columnVisible[4] = showColumnDaemonCheckBox.isSelected();
  }

  private JCheckBox showColumnNameCheckBox;
  private JCheckBox showColumnStatusCheckBox;
  private JCheckBox showColumnGroupCheckBox;
  private JCheckBox showColumnPriorityCheckBox;
  private JCheckBox showColumnDaemonCheckBox;
}
