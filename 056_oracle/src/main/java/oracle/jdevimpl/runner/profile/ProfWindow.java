package oracle.jdevimpl.runner.profile;

import oracle.ide.docking.DockableEvent;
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

  /**
   * The window's state changed; 3 means it was closed for good (its
   * dockable was closed). Subclasses react to the states they care about
   * and call this too.
   */
  public void stateChange(int newState)
  {
    if (newState == 3)
      ProfilerDockableFactory.removeProfWindow(this);
  }

  /**
   * A close of the dockable, unlike a hide, ends the window: state 3.
   */
  protected void dockableHidden(DockableEvent e)
  {
    super.dockableHidden(e);
    if (e != null && e.getID() == DockableEvent.DOCKABLE_CLOSED)
      stateChange(3);
  }
}
