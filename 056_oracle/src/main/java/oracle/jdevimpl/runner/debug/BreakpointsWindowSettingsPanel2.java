package oracle.jdevimpl.runner.debug;

import java.awt.BorderLayout;

import oracle.ide.help.HelpSystem;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

/**
 * The Default Actions page under Breakpoints: what a new breakpoint does
 * when hit (halt, beep, log, enable or disable a group). It edits the
 * defaults of the BreakpointsWindowSettings with the same actions panel the
 * breakpoint dialog uses.
 */
public final class BreakpointsWindowSettingsPanel2 extends DefaultTraversablePanel
{
  private final BreakpointActionsPanel _actionsPanel;

  public BreakpointsWindowSettingsPanel2()
  {
    HelpSystem.getHelpSystem().registerTopic(this, "f1_deb_breakpointsdefaultactions_html");
    _actionsPanel = new BreakpointActionsPanel(new String[0], false, this);
    setLayout(new BorderLayout());
    add(_actionsPanel, BorderLayout.CENTER);
  }

  public void onEntry(TraversableContext tc)
  {
    BreakpointsWindowSettings settings =
      (BreakpointsWindowSettings) tc.find(BreakpointsWindowSettings.KEY_SETTINGS);
    _actionsPanel.loadFrom(null, settings);
  }

  public void onExit(TraversableContext tc) throws TraversalException
  {
    String invalid = _actionsPanel.anythingInvalid();
    if (invalid != null)
      throw new TraversalException(invalid);
    BreakpointsWindowSettings settings =
      (BreakpointsWindowSettings) tc.find(BreakpointsWindowSettings.KEY_SETTINGS);
    _actionsPanel.commitDefaultsTo(settings);
  }
}
