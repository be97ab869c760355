/*
 * Keeps a shared static list of open profiler windows and registers itself with the dock station
 * under "Profiler", so the station can ask it for a window by view id. Windows add and remove
 * themselves, and enumerateProfWindow makes each one reload the settings. Every access to the list
 * holds the class lock.
 */
package oracle.jdevimpl.runner.profile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableFactory;
import oracle.ide.layout.ViewId;

/**
 * Keeps the profiler's windows for the dock station, and tells them when
 * the profiler settings change.
 */
final class ProfilerDockableFactory implements DockableFactory
{
  private static final List s_windows = new ArrayList();

  ProfilerDockableFactory()
  {
    DockStation dockStation = DockStation.getDockStation();
    if (dockStation != null)
      dockStation.registerDockableFactory("Profiler", this); // NOI18N
  }

  static synchronized void addProfWindow(ProfWindow window)
  {
    s_windows.add(window);
  }

  static synchronized void removeProfWindow(ProfWindow window)
  {
    s_windows.remove(window);
  }

  /**
   * Every open profiler window shows the settings again.
   */
  static void enumerateProfWindow()
  {
    List windows;
    synchronized (ProfilerDockableFactory.class)
    {
      // The copy is taken under the lock, and updateSettings runs outside it, on the copy.
      windows = new ArrayList(s_windows);
    }
    for (Iterator i = windows.iterator(); i.hasNext(); )
      ((ProfWindow) i.next()).updateSettings();
  }

  public Dockable getDockable(ViewId viewId)
  {
    synchronized (ProfilerDockableFactory.class)
    {
      for (Iterator i = s_windows.iterator(); i.hasNext(); )
      {
        ProfWindow window = (ProfWindow) i.next();
        // Returns the first window whose id equals the view's id; null means no open window
        // matches.
        if (window.getId().equals(viewId.getId()))
          return window;
      }
    }
    return null;
  }

  public void install()
  {
  }
}
