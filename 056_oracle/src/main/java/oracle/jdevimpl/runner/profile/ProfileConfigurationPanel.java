package oracle.jdevimpl.runner.profile;

import java.awt.BorderLayout;

import javax.swing.JLabel;

import oracle.ide.panels.DefaultTraversablePanel;

/**
 * The Profiler page of a run configuration; its child pages hold the
 * settings of each kind of profiling.
 */
public class ProfileConfigurationPanel extends DefaultTraversablePanel
{
  public ProfileConfigurationPanel()
  {
    super();
    setLayout(new BorderLayout());
    add(new JLabel(ProfArb.getString(ProfArb.NAVIGABLE_PROFILER)), BorderLayout.NORTH);
  }
}
