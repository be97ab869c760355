/*
 * Provides the "Search" drawer view: a dockable window, closed by default, whose SearchPanel GUI
 * and controller are each created on first request, and whose controller declines every action.
 * When the IDE asks it for a context, it puts a DBObject built from the panel's selected URL under
 * "ObjectAction.DBOBJECT", so object actions work on the chosen object.
 */
package oracle.dbdev.oviewer.sidebar;

import java.awt.Component;
import java.util.EventObject;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.docking.DockableWindow;
import oracle.ide.layout.Layout;
import oracle.javatools.db.DBException;
import oracle.javatools.icons.OracleIcons;

public class SearchWindow extends DockableWindow {

  private Logger                     logger                          =
    Logger.getLogger(SearchWindow.class.getName());
  static final String VIEW_ID = "oracle-dbtools-raptor-nav-search-Window";
  private Controller _controller;
  private SearchPanel _gui;
  
  /**
   * Both methods answer false for every action and context.
   */
  class SController implements Controller{
    public boolean handleEvent(IdeAction idAction, Context idContext) {
      return false;
    }

    public boolean update(IdeAction idAction, Context idContext) {
      return false;
    }
    
  }

  public SearchWindow() {
    // The id is the factory's view type, a dot, then VIEW_ID, the same string getIdImpl returns.
    super(SideBarDockableFactory.VIEW_TYPE+"."+VIEW_ID);
    
  }

  public Controller getController() {
    if (_controller == null)
    {
      _controller = new SController();
    }
    return _controller;
  }

  public Component getGUI() {
    if (_gui == null)
    {
      _gui = new SearchPanel();
    }
    return _gui;
  }

  public int getDefaultVisibility(Layout layout) {
    return CLOSED;
  }

  public String getTabName() {
    return "Search";
  }

  public Icon getTabIcon() {
    return OracleIcons.getIcon("find.png");
  }

  public String getTitleName() {
    return "Find Database Object";
  }

  public String getIdImpl() {
    return SideBarDockableFactory.VIEW_TYPE+"."+VIEW_ID;
  }
  
  
  @Override 
  public Context getContext(EventObject event)
  {
    Context ctx = super.getContext(event);
    logger.info("Search Context");
    // With no selected URL the context is returned as the superclass built it; a URL that DBObject
    // rejects is logged and likewise leaves the property unset.
    if (_gui.getSelectedURL() != null)
    {
      try
      {
        ctx.setProperty("ObjectAction.DBOBJECT", new DBObject(_gui.getSelectedURL()));
      }
      catch(DBException e)
      {
        logger.log(Level.SEVERE, "Bad URL", e);
      }
    }
    
    return ctx;
  }

}
