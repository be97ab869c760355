package oracle.jdevimpl.runner.profile;

import oracle.ide.docking.DockableWindow;

/**
 * A window of the profiler showing one profile. Each gets its own view id
 * and is known to the profiler's dockable factory while it is open.
 */
public abstract class ProfWindow extends DockableWindow
{
  private static int s_count;

  protected ProfWindow()
  {
    super("Profiler.Window" + nextNumber()); // NOI18N
    ProfilerDockableFactory.addProfWindow(this);
  }

  private static synchronized int nextNumber()
  {
    return ++s_count;
  }

  /**
   * The window's profile changed its settings; it shows them again.
   */
  public void updateSettings()
  {
  }
}
