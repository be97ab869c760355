package oracle.jdevimpl.runner.debug;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import oracle.ide.help.HelpSystem;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.jdeveloper.runner.RunConfigurationEditorUtil;

/**
 * The Debugger page of a run configuration: the classes and packages the
 * debugger traces (steps into) and those it steps over. The lists are kept
 * in the DebugConfiguration of the run configuration being edited.
 */
public final class DebugConfigurationPanel extends DefaultTraversablePanel
{
  private final TracingPanel _tracingPanel = new TracingPanel();

  public DebugConfigurationPanel()
  {
    HelpSystem.getHelpSystem().registerTopic(this, "f1_deb_runconfig_debugger_html");
    _tracingPanel.setBorder(BorderFactory.createTitledBorder(DbgArb.getString(DbgArb.TRACING_DIALOG_TITLE)));
    setLayout(new GridBagLayout());
    add(_tracingPanel, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
    add(new JLabel(), new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST,
        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  }

  private static DebugConfiguration getDebugConfiguration(TraversableContext tc)
  {
    return DebugConfiguration.getInstance(RunConfigurationEditorUtil.getRunConfiguration(tc));
  }

  public void onEntry(TraversableContext tc)
  {
    _tracingPanel.loadFrom(getDebugConfiguration(tc));
  }

  public void onExit(TraversableContext tc) throws TraversalException
  {
    _tracingPanel.commitTo(getDebugConfiguration(tc));
  }
}
