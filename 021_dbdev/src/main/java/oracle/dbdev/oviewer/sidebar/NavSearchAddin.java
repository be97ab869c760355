/*
 * Registers a dockable factory and adds a "Find DB Object" entry to the IDE's View menu; choosing
 * that entry activates the search sidebar window. initialize must run first: it stores the factory
 * in _fact and creates the command whose id, kept in _viewActionId, is what SController later
 * matches before it asks the factory for the dockable.
 */
package oracle.dbdev.oviewer.sidebar;

import javax.swing.JMenuItem;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockingParam;
import oracle.ide.layout.ViewId;
import oracle.javatools.icons.OracleIcons;

public class NavSearchAddin implements Addin  {
    private SideBarDockableFactory _fact;
    /**
     * Command id shared between createActions, which creates it, and SController.handleEvent,
     * which compares each incoming action against it.
     */
    private int _viewActionId;
    public NavSearchAddin() {
    }

    public void initialize() {
		_fact = new SideBarDockableFactory();
		DockStation.getDockStation().registerDockableFactory("oracle-dbtools-raptor-nav-search-TYPE",
			_fact);		
    	// Runs after the factory is set, so the controller attached here finds _fact already
    	// assigned.
    	createActions();
    }
    
    private void createActions() {
        _viewActionId = Ide.findOrCreateCmdID("ViewSearch");        
        String label = "Find DB Object";
        IdeAction firstAction = IdeAction.get(_viewActionId,
                                              null,
                                              StringUtils.stripMnemonic(label),
                                              IdeMainWindow.ACTION_CATEGORY_VIEW,
                                              new Integer(StringUtils.getMnemonicKeyCode(label)),
                                              OracleIcons.getIcon("find.png"),
                                              null,
                                              true);
        firstAction.addController(new SController());       

        Menubar menubar = Ide.getMenubar();
        // A weight 0.001 above the component palette's weight places this entry right next to that
        // item in the View menu.
        JMenuItem firstActionMenu = menubar.createMenuItem(firstAction, (MenuConstants.WEIGHT_VIEW_COMPONENT_PALETTE+.001f));
       
        menubar.add(firstActionMenu, MenuManager.getJMenu("View"));

        
    }
   
    private class SController implements Controller {

        public boolean update(IdeAction ideAction, Context ide) {
                return false;

        }

        public boolean handleEvent(IdeAction ideAction, Context ide) {
                int cmdId = ideAction.getCommandId();
                
                if (cmdId == _viewActionId) {
                        DockStation dockStation = DockStation.getDockStation();
                        DockingParam dockingParam = new DockingParam();
                        dockingParam.setPosition( 1 );
                        // The id pairs the type under which the factory was registered with a
                        // window name, joined by a dot.
                        Dockable dock = _fact.getDockable(new ViewId("oracle-dbtools-raptor-nav-search-TYPE.oracle-dbtools-raptor-nav-sidebar-drawers-Window"));
                        dockStation.activateDockable(dock);
                        return true;
                }
                // Any other command is left unhandled.
                return false;
        }
    }

    
}
