package oracle.jdevimpl.runner.debug;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JComponent;

import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableFactory;
import oracle.ide.docking.DockableWindow;
import oracle.ide.docking.DockingParam;
import oracle.ide.docking.Site;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.layout.ViewId;
import oracle.ide.log.LogManager;
import oracle.ideri.util.Product;

// --------------------------------------------------------------------------
// DebugDockableFactory - Responsible for keeping track of the debugging
// dockables exposing them to the DockStation <->DockableFactory interface
// --------------------------------------------------------------------------
final class DebugDockableFactory implements DockableFactory
{
  // The JDebugger that we are factoring dockables for
  private JDebugger jdebugger;

  // Constructor
  public DebugDockableFactory(JDebugger jdebugger)
  {
    this.jdebugger = jdebugger;
    // We must register ourselves in case we are subsequently
    // asked to produce dockables with our ID
    DockStation dockStation = DockStation.getDockStation();
    // Registering under "Debugger" in the constructor means a later request for a dockable with
    // this id reaches getDockable.
    dockStation.registerDockableFactory("Debugger", this);
  }

  // Create the initial layout for the debugger
  public void install()
  {
    // Get the dock station
    DockStation dockStation = DockStation.getDockStation();

    // Get the central dockable (Structure pane)
    Dockable centralDockable = dockStation.findDockable(ExplorerManager.getExplorerManager().getDefaultViewId());

    // Get the log window (which serves as our bottom-most dock)
    Dockable bottomDockable = LogManager.getIdeLogWindow();

    // On Raptor the threads, classes, heap, monitors and diagram windows are not docked by
    // install.
    boolean isRaptor = Product.isRaptor();

    // --------------------
    // Tabbed at bottom
    // --------------------
    // Breakpoints window is added tabbed at the bottom
    // with the log window
    {
      Dockable dockable = this.jdebugger.getBreakpointsWindow(true);
      DockingParam dockingParam = new DockingParam();
      // With no IDE log window, the breakpoints window falls back to the fixed position 3.
      if (bottomDockable != null)
      {
        // If the bottom window exists
        // then our window is tabbed with it
        dockingParam.setTabbedWith(bottomDockable);
      }
      else
      {
        // Failing that, we dock ourselves
        // in a rational manner
        dockingParam.setPosition(3);
      }
      dockStation.dock(dockable, dockingParam);
    }
    // Not docked on Raptor
    // Threads window is tabbed with the central window
    if (!isRaptor)
    {
      Dockable dockable = this.jdebugger.getThreadsWindow(true);
      DockingParam dockingParam = new DockingParam();
      // With no central dockable, the threads window falls back to position 0. The stack window
      // below uses 3 instead.
      if (centralDockable != null)
      {
        // If the central window exists
        // then our window is tabbed with it
        dockingParam.setTabbedWith(centralDockable);
      }
      else
      {
        // Failing that, we dock
        // in a rational manner
        dockingParam.setPosition(0);
      }
      dockStation.dock(dockable, dockingParam);
    }
    // Not docked on Raptor
    // Classes window is docked at a fixed position
    if (!isRaptor)
    {
      Dockable dockable = this.jdebugger.getClassesWindow(true);
      DockingParam dockingParam = new DockingParam();
      dockingParam.setPosition(1);
      dockStation.dock(dockable, dockingParam);
    }

    // --------------------
    // Tabbed with central window
    // --------------------
    // Stack window is tabbed with the central window
    {
      Dockable dockable = this.jdebugger.getStackWindow(true);
      DockingParam dockingParam = new DockingParam();
      if (centralDockable != null)
      {
        // If the central window exists
        // then our window is tabbed with it
        dockingParam.setTabbedWith(centralDockable);
      }
      else
      {
        dockingParam.setPosition(3);
      }
      dockStation.dock(dockable, dockingParam);
    }

    // --------------------
    // Docked at bottom
    // --------------------
    // Smart window is docked at the bottom
    Dockable smartWindow = this.jdebugger.getSmartWindow(true);
    {
      DockingParam dockingParam = new DockingParam();
      dockingParam.setPosition(3);
      dockStation.dock(smartWindow, dockingParam);
    }

    // --------------------
    // Tabbed at bottom
    // --------------------
    // Locals window is tabbed with the smart window
    Dockable localsWindow = this.jdebugger.getLocalsWindow(true);
    {
      DockingParam dockingParam = new DockingParam();
      dockingParam.setTabbedWith(smartWindow);
      dockStation.dock(localsWindow, dockingParam);
    }

    // --------------------
    // Tabbed at bottom
    // --------------------
    // Watch window is tabbed with
    // the last window
    Dockable watchWindow = this.jdebugger.getWatchWindow(true);
    {
      DockingParam dockingParam = new DockingParam();
      dockingParam.setTabbedWith(localsWindow);
      dockStation.dock(watchWindow, dockingParam);
    }

    // --------------------
    // Tabbed at bottom
    // --------------------
    // Not docked on Raptor
    // Heap window is tabbed with
    // the last window
    if (!isRaptor)
    {
      Dockable newDockable = this.jdebugger.getHeapWindow(true);
      DockingParam dockingParam = new DockingParam();
      dockingParam.setTabbedWith(watchWindow);
      dockStation.dock(newDockable, dockingParam);
    }

    // --------------------
    // Floating
    // --------------------
    // Not docked on Raptor
    // Monitors window is floating
    if (!isRaptor)
    {
      Dockable dockable = this.jdebugger.getMonitorsWindow(true);
      DockingParam dockingParam = new DockingParam();
      // Set a floating position
      Point p = getCenterOfScreen(dockable);
      Rectangle geometry = new Rectangle(p.x, p.y, 400, 200);
      dockingParam.setFloatingPosition(geometry);
      dockStation.dock(dockable, dockingParam);
    }

    // --------------------
    // Floating
    // --------------------
    // Not docked on Raptor
    // Diagram window is floating
    if (!isRaptor)
    {
      Dockable diagramWindow = this.jdebugger.getDiagramWindow(true);
      DockingParam dockingParam = new DockingParam();
      // Set a floating position
      Point p = getCenterOfScreen(diagramWindow);
      Rectangle geometry = new Rectangle(p.x, p.y, 400, 200);
      dockingParam.setFloatingPosition(geometry);
      dockStation.dock(diagramWindow, dockingParam);
    }
  }

  // Get the dockable with the specified ViewID
  public Dockable getDockable(ViewId viewId)
  {
    String strId = viewId.getId();
    // Unknown ids return null.
    return getDockable(strId);
  }

  // Get the dockable based on the ID
  // of it's view
  private Dockable getDockable(String strId)
  {
    Dockable ret = null;

    // Return the correct window based on the String ID
    if (strId.equals("Debugger.BreakpointsWindow"))
      ret = this.jdebugger.getBreakpointsWindow(true);
    else if (strId.equals("Debugger.ThreadsWindow"))
      ret = this.jdebugger.getThreadsWindow(true);
    else if (strId.equals("Debugger.StackWindow"))
      ret = this.jdebugger.getStackWindow(true);
    else if (strId.equals("Debugger.LocalsWindow"))
      ret = this.jdebugger.getLocalsWindow(true);
    else if (strId.equals("Debugger.WatchWindow"))
      ret = this.jdebugger.getWatchWindow(true);
    else if (strId.equals("Debugger.SmartWindow"))
      ret = this.jdebugger.getSmartWindow(true);
    else if (strId.equals("Debugger.HeapWindow"))
      ret = this.jdebugger.getHeapWindow(true);
    else if (strId.equals("Debugger.ClassesWindow"))
      ret = this.jdebugger.getClassesWindow(true);
    else if (strId.equals("Debugger.MonitorsWindow"))
      ret = this.jdebugger.getMonitorsWindow(true);
    else if (strId.equals("Debugger.DiagramWindow"))
      ret = this.jdebugger.getDiagramWindow(true);
    else if (strId.startsWith("Debugger.InspectorWindow"))
      ret = this.jdebugger.getInspectorWindow(strId);

    return ret;
  }

  // Float a window in the
  // middle of the screen
  void floatWindow(DockableWindow window)
  {
    DockStation dockStation = DockStation.getDockStation();
    Point p = getCenterOfScreen(window);
    // Windows floated here get 400x300, while install uses 400x200.
    Rectangle geometry = new Rectangle(p.x, p.y, 400, 300);
    DockingParam dockingParam = new DockingParam();
    dockingParam.setFloatingPosition(geometry);
    dockStation.dock(window, dockingParam);
    // Docking alone does not show the window, so it is made visible and then activated.
    dockStation.setDockableVisible(window, true);
    dockStation.activateDockable(window);
  }

  // Update the site geometry
  // for a given dockable
  static void updateSiteGeometry(Dockable dockable)
  {
    // Base the site geometry
    // on the preferred size
    // of the component
    JComponent hostedComponent = dockable.getHostedComponent();
    // With no hosted component the site geometry is left as it was. The site itself is assumed to
    // be non-null.
    if (hostedComponent != null)
    {
      Dimension prefSize = hostedComponent.getPreferredSize();
      Site site = dockable.getSite();
      site.geometry.width = prefSize.width;
      site.geometry.height = prefSize.height;
    }
  }

  // get the center of the screen
  // adjusting for the size of the
  // specified dockable
  private Point getCenterOfScreen(Dockable dockable)
  {
    // Get the screen size
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    // Uses the default toolkit screen size.
    Dimension dim = toolkit.getScreenSize();
    // Integer division truncates. A width of 1365 gives x = 682.
    Point p = new Point(dim.width / 2, dim.height / 2);

    // Adjust for the size of the dockable
    Site site = dockable.getSite();
    // The result can be negative when the site is larger than the screen.
    p.x -= site.geometry.width / 2;
    p.y -= site.geometry.height / 2;

    return p;
  }
}
