package oracle.jdevimpl.help;

import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableFactory;
import oracle.ide.docking.DockingParam;
import oracle.ide.layout.ViewId;

/**
 *  Dockable factory class  for Help window
 *
 */
public class HelpSystemDockableFactory implements DockableFactory {

  public static final String VIEW_TYPE = "HelpSystemAddin";
  private HelpWindow _helpWindow;

  public HelpSystemDockableFactory() {
    super();
  }

  /**
   * Gets the Dockable for Help Window
   *
   * @param viewId View id of Help Window
   * @return Dockable for Help Window, null if dockable for Help Window cannot be found
   */
  public Dockable getDockable(ViewId viewId) {
    String name = viewId.getName();
    // Only the view name "HelpWindow" is recognised. Any other name returns null.
    if (name.equals("HelpWindow")) {
      return getHelpWindow();
    }
    return null;
  }

  /**
   * Dock the Help Window (HelpWindow) to main window.
   * @see oracle.ide.docking.Dockable  
   * @see HelpWindow 
   */
  public void install() {
    DockStation dockStation = DockStation.getDockStation();
    DockingParam param = new DockingParam();
    param.setPosition(1);
    dockStation.dock(getHelpWindow(), param);
  }

  /**
   * Gets a HelpWindow instance, create it if not already created.
   * @return the HelpWindow instance
   */
  private HelpWindow getHelpWindow() {
    // Created lazily and kept, so getDockable and install always hand out the same HelpWindow.
    if (_helpWindow == null) {
      _helpWindow = new HelpWindow("HelpSystemAddin.HelpWindow");
    }
    return _helpWindow;
  }
}
