/*
 * Builds a settings page with one check box per Breakpoints window column and three radio buttons
 * for the scope of new breakpoints. Both onEntry and onExit look up the BreakpointsWindowSettings
 * under KEY_SETTINGS in the traversable context. onEntry copies that object's values into the
 * controls, and onExit copies the controls back into the same object. Column 0 is forced on in
 * both directions, and any scope other than global or project is treated as workspace.
 */
package oracle.jdevimpl.runner.debug;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import oracle.ide.help.HelpSystem;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.jdevimpl.runner.RunMgrArb;

/**
 * The Breakpoints page of the debugger settings: which columns the
 * Breakpoints window shows and the scope new breakpoints get (global,
 * workspace or project). The settings are those found under
 * BreakpointsWindowSettings.KEY_SETTINGS in the traversable context.
 */
public final class BreakpointsWindowSettingsPanel extends DefaultTraversablePanel
{
  /**
   * Column labels in column order; column 0 (description) is always shown.
   */
  private static final int[] COLUMN_LABELS = { 749, 750, 751, 752, 753, 754, 755, 756, 757, 758 };

  /**
   * One box per entry of COLUMN_LABELS, holding the same index as the column in the settings'
   * visibility array.
   */
  private final JCheckBox[] _columnCheckBoxes = new JCheckBox[COLUMN_LABELS.length];
  private final JRadioButton _scopeGlobalRadio = new JRadioButton();
  private final JRadioButton _scopeWorkspaceRadio = new JRadioButton();
  private final JRadioButton _scopeProjectRadio = new JRadioButton();

  public BreakpointsWindowSettingsPanel()
  {
    HelpSystem.getHelpSystem().registerTopic(this, "f1_deb_breakpointswinsetpanel_html");

    // Zero rows with two columns lets the grid add rows as needed, so the ten boxes fill five rows
    // of two.
    JPanel columns = new JPanel(new GridLayout(0, 2, 0, 0));
    columns.setBorder(BorderFactory.createTitledBorder(RunMgrArb.getString(RunMgrArb.COMMON_SETTINGS_COLUMNS)));
    for (int i = 0; i < COLUMN_LABELS.length; i++)
    {
      _columnCheckBoxes[i] = new JCheckBox();
      // The label text is the DbgArb string whose id sits at the same index of COLUMN_LABELS.
      ResourceUtils.resButton(_columnCheckBoxes[i], DbgArb.getString(COLUMN_LABELS[i]));
      columns.add(_columnCheckBoxes[i]);
    }

    ResourceUtils.resButton(_scopeGlobalRadio, DbgArb.getString(DbgArb.BREAKPOINTS_SETTINGS_SCOPE_GLOBAL_RADIO));
    ResourceUtils.resButton(_scopeWorkspaceRadio, DbgArb.getString(DbgArb.BREAKPOINTS_SETTINGS_SCOPE_WORKSPACE_RADIO));
    ResourceUtils.resButton(_scopeProjectRadio, DbgArb.getString(DbgArb.BREAKPOINTS_SETTINGS_SCOPE_PROJECT_RADIO));
    // The group keeps at most one scope button selected at a time.
    ButtonGroup scopeGroup = new ButtonGroup();
    scopeGroup.add(_scopeGlobalRadio);
    scopeGroup.add(_scopeWorkspaceRadio);
    scopeGroup.add(_scopeProjectRadio);
    JPanel scope = new JPanel(new GridLayout(0, 1, 0, 0));
    scope.setBorder(BorderFactory.createTitledBorder(DbgArb.getString(DbgArb.BREAKPOINTS_SETTINGS_SCOPE_LABEL)));
    scope.add(_scopeGlobalRadio);
    scope.add(_scopeWorkspaceRadio);
    scope.add(_scopeProjectRadio);

    setLayout(new GridBagLayout());
    add(columns, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
    add(scope, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 5), 0, 0));
    // This empty label has vertical weight 1, so it takes all spare height and keeps both groups
    // pinned to the top of the page.
    add(new JLabel(), new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.WEST,
        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  }

  public void onEntry(TraversableContext tc)
  {
    BreakpointsWindowSettings settings =
      (BreakpointsWindowSettings) tc.find(BreakpointsWindowSettings.KEY_SETTINGS);
    boolean[] visible = settings.getColumnVisible();
    for (int i = 0; i < _columnCheckBoxes.length; i++)
      _columnCheckBoxes[i].setSelected(i == 0 || (i < visible.length && visible[i]));
    // Disabled so the user cannot uncheck the column that is always shown.
    _columnCheckBoxes[0].setEnabled(false);

    String scope = settings.getBreakpointScope();
    // The constant is on the left of equals, so a null scope does not throw and falls through to
    // the workspace button, as does any unknown value.
    if (BreakpointsWindowSettings.BREAKPOINT_SCOPE_GLOBAL.equals(scope))
      _scopeGlobalRadio.setSelected(true);
    else if (BreakpointsWindowSettings.BREAKPOINT_SCOPE_PROJECT.equals(scope))
      _scopeProjectRadio.setSelected(true);
    else
      _scopeWorkspaceRadio.setSelected(true);
  }

  public void onExit(TraversableContext tc) throws TraversalException
  {
    BreakpointsWindowSettings settings =
      (BreakpointsWindowSettings) tc.find(BreakpointsWindowSettings.KEY_SETTINGS);
    // Written in place, as the other window settings pages do.
    boolean[] visible = settings.getColumnVisible();
    // Only indexes inside the settings array are written. Boxes beyond its length are dropped, and
    // element 0 is set true whatever its box says.
    for (int i = 0; i < _columnCheckBoxes.length && i < visible.length; i++)
      visible[i] = i == 0 || _columnCheckBoxes[i].isSelected();

    // When neither the global nor the project button is selected, including when none is selected,
    // workspace is stored.
    if (_scopeGlobalRadio.isSelected())
      settings.setBreakpointScope(BreakpointsWindowSettings.BREAKPOINT_SCOPE_GLOBAL);
    else if (_scopeProjectRadio.isSelected())
      settings.setBreakpointScope(BreakpointsWindowSettings.BREAKPOINT_SCOPE_PROJECT);
    else
      settings.setBreakpointScope(BreakpointsWindowSettings.BREAKPOINT_SCOPE_WORKSPACE);
  }
}
