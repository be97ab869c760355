package oracle.jdevimpl.runner.debug;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;

import oracle.ide.Ide;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.jdevimpl.debugger.probe.DebugProbeArb;

/**
 * Preferences page of the PL/SQL debugger: whether PL/SQL is debugged through the probe API
 * rather than JDWP. The choice is the IDE property DatabaseDebuggerDisableJDWP that
 * DatabaseDebuggingHelperImpl reads (set: probe; absent: JDWP where the database supports it).
 */
public final class PlSqlUseProbeSettingsPanel extends DefaultTraversablePanel {
  private static final String DISABLE_JDWP = "DatabaseDebuggerDisableJDWP";

  private final JCheckBox _chkUseProbe = new JCheckBox();

  public PlSqlUseProbeSettingsPanel() {
    ResourceUtils.resButton(_chkUseProbe, DebugProbeArb.getString(0));
    setLayout(new GridBagLayout());
    add(_chkUseProbe, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST,
                                             GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }

  @Override
  public void onEntry(TraversableContext tc) {
    _chkUseProbe.setSelected(Ide.getProperty(DISABLE_JDWP) != null);
  }

  @Override
  public void onExit(TraversableContext tc)
    throws TraversalException
  {
    Ide.setProperty(DISABLE_JDWP, _chkUseProbe.isSelected() ? "true" : null);
  }
}
