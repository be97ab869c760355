/*
 * Dockable IDE window listing recently viewed database objects, its content being a lazily built
 * RecentObjectsPanel. When the IDE asks for context, the URL selected in that panel is turned into
 * a DBObject and stored on the context under the ObjectAction.DBOBJECT property. The window starts
 * closed in every layout.
 */
package oracle.dbdev.oviewer.sidebar;

import java.awt.Component;
import java.util.EventObject;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.docking.DockableWindow;
import oracle.ide.layout.Layout;
import oracle.javatools.db.DBException;

public class RecentObjects extends DockableWindow {
    static final String VIEW_ID = "oracle-dbtools-raptor-nav-recent-Window";
    private Logger logger  = Logger.getLogger(RecentObjects.class.getName());
    private RecentObjectsPanel _gui;
    public RecentObjects() {
        super("oracle-dbtools-raptor-nav-search-TYPE.oracle-dbtools-raptor-nav-recent-Window");
    }
    public Controller getController() {
        return super.getController();
    }

    public Context getContext(EventObject eventObject) {
        Context ctx = super.getContext(eventObject);
        logger.info("Search Context");
        // Reads _gui, so getGUI must have built the panel before the IDE requests a context.
        if (_gui.getSelectedURL()!=null) {
	        try {
				ctx.setProperty("ObjectAction.DBOBJECT", 
						new DBObject(_gui.getSelectedURL()));
			} catch (DBException e) {
				// A URL that DBObject rejects is logged, and the context is returned without the
				// property.
				logger.log(Level.SEVERE, "Bad URL",e);
			}

        }
        return ctx;
    }

    public Icon getTabIcon() {
        return RaptorImagesArb.getIcon(RaptorImagesArb.RECENTACTIVITIES_QUALIFIER);
    }

    public Component getGUI() {
        // Built once and reused across calls.
        if(_gui == null) {
            _gui = new RecentObjectsPanel();           
        }
        return _gui;
    }

    public int getDefaultVisibility(Layout layout) {
        return CLOSED;
    }


    public String getTabName() {
        return "Recent Objects";
    }

    public String getTitleName() {
        return getTabName();
    }
    public String getIdImpl() {
        return "oracle-dbtools-raptor-nav-search-TYPE.oracle-dbtools-raptor-nav-recent-Window";
    }
   
}
