/*
 * Provides the shared log-window plumbing for a log manager. Pages passed to addPage get one
 * shared mouse listener and are registered as views with the main window. A popup click on a page
 * builds a context menu once and then shows it. The menu holds clear and close commands, and this
 * manager is their controller. A listener re-adds the menu items and updates the close actions
 * each time the menu opens. Registered log recognizers are kept in a list that subclasses can
 * read. Page count, page list and popup context are left empty here.
 */
package oracle.ide.log;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.resource.LogArb;

public abstract class AbstractLogManager extends LogManager implements Controller {
  public static final int CLOSE_LOG_CMD_ID = Ide.findOrCreateCmdID("CLOSE_LOG_CMD_ID");

  protected static final int CLEAR_LOG_CMD_ID = Ide.findOrCreateCmdID("CLEAR_LOG_CMD_ID");
  protected static final int CLOSE_OTHER_LOGS_CMD_ID = Ide.findOrCreateCmdID("CLOSE_OTHER_LOGS_CMD_ID");
  protected static final int CLOSE_ALL_LOGS_CMD_ID = Ide.findOrCreateCmdID("CLOSE_ALL_LOGS_CMD_ID");
  protected static final int OPEN_FILE_CMD_ID = Ide.findOrCreateCmdID("OPEN_FILE_CMD_ID");

  /**
   * Built on the first getContextMenu call, together with the menu item and action fields below,
   * which the context menu listener reads each time the menu shows.
   */
  private ContextMenu _contextMenu;
  private JMenuItem _clearMenu;
  private JMenuItem _closeMenu;
  private JMenuItem _closeOtherMenu;
  private JMenuItem _closeAllMenu;
  private IdeAction _closeAction;
  private IdeAction _closeOtherAction;

  /**
   * One listener instance is shared by all pages, so removePage detaches the very object that
   * installMouseListener attached.
   */
  private MouseListener _mouseListener;
  private ContextMenuListener _contextMenuListener;
  private ArrayList _logRecognizers;

  private void initLogRecognizers() {
    _logRecognizers = new ArrayList();
  }

  public void addPage(LogPage page) {
    installMouseListener(page);
    Ide.getMainWindow().registerView(page.getLogPageView());
  }

  public void removePage(LogPage page) {
    page.removeMouseListener(_mouseListener);
    Ide.getMainWindow().unregisterView(page.getLogPageView());
  }

  public ContextMenu getContextMenu() {
    // Lazy build: the actions are fetched, turned into menu items and given this manager as
    // controller only once; later calls return the cached menu.
    if (_contextMenu == null) {
      _contextMenu = new ContextMenu();
      IdeAction action = IdeAction.get(CLEAR_LOG_CMD_ID, null, LogArb.getString(LogArb.CLEAR_LOG), null,
          LogArb.getInteger(LogArb.CLEAR_LOG_MNEMONIC), LogArb.getInstance(), LogArb.CLEAR_LOG_ICON, null, true);

      _clearMenu = _contextMenu.createMenuItem(action, MenuConstants.WEIGHT_LOG_WINDOW_CLEAR);
      action.addController(this);


      _closeAction = IdeAction.get(CLOSE_LOG_CMD_ID, null, LogArb.getString(LogArb.CLOSE_LOG), null,
          LogArb.getInteger(LogArb.CLOSE_LOG_MNEMONIC), LogArb.getInstance(), LogArb.CLOSE_LOG_ICON, null, true);

      _closeMenu = _contextMenu.createMenuItem(_closeAction, MenuConstants.WEIGHT_FILE_CLOSE);
      _closeAction.addController(this);

      _closeOtherAction = IdeAction.get(CLOSE_OTHER_LOGS_CMD_ID, null, LogArb.getString(LogArb.CLOSE_OTHER_LOGS), null,
          LogArb.getInteger(LogArb.CLOSE_OTHER_LOGS_MNEMONIC), LogArb.getInstance(), LogArb.CLOSE_OTHER_LOGS_ICON, null, true);

      _closeOtherMenu = _contextMenu.createMenuItem(_closeOtherAction, MenuConstants.WEIGHT_FILE_CLOSE_OTHERS);
      _closeOtherAction.addController(this);

      action = IdeAction.get(CLOSE_ALL_LOGS_CMD_ID, null, LogArb.getString(LogArb.CLOSE_ALL_LOGS), null,
          LogArb.getInteger(LogArb.CLOSE_ALL_LOGS_MNEMONIC), LogArb.getInstance(), LogArb.CLOSE_ALL_LOGS_ICON, null, true);

      _closeAllMenu = _contextMenu.createMenuItem(action, MenuConstants.WEIGHT_FILE_CLOSE_ALL);
      action.addController(this);
    
      
      
      // Must run after _contextMenu is assigned, because installContextMenuListener attaches its
      // listener to that field.
      installContextMenuListener();
    }
    return _contextMenu;
  }

  public void registerLogRecognizer(LogRecognizer logRecognizer) {
    _logRecognizers.add(logRecognizer);
  }

  public void unregisterLogRecognizer(LogRecognizer logRecognizer) {
    _logRecognizers.remove(logRecognizer);
  }

  /**
   * Returns zero here, and getPages returns an empty array; neither reflects the pages passed to
   * addPage.
   */
  public int getPageCount() {
    return 0;
  }

  public LogPage[] getPages() {
    return new LogPage[0];
  }

  /**
   * Returns null here, so triggerPopup shows the menu with a null context unless a subclass
   * overrides this.
   */
  protected Context getContext(EventObject event) {
    return null;
  }

  protected void triggerPopup(MouseEvent e) {
    // Called on both press and release because Swing may report the popup trigger on either,
    // depending on platform.
    if (e.isPopupTrigger()) {
      Component component = e.getComponent();
      component.requestFocus();
      ContextMenu menu = getContextMenu();

      if (menu == null)
        return;

      // For a tree, a popup click on a node that is not already selected replaces the selection
      // with that node. A click inside an existing multi-selection keeps it. A click on empty
      // space changes nothing.
      if (component instanceof JTree) {
        JTree tree = (JTree)component;
        TreePath current = tree.getPathForLocation(e.getX(), e.getY());
        if (current != null) {
          TreePath[] paths = tree.getSelectionPaths();
          boolean isSelected = false;
          if (paths != null) {
            for (int i = 0; i < paths.length; i++) {
              if (paths[i].getLastPathComponent() == current.getLastPathComponent()) {
                isSelected = true;
                break;
              }
            }
          }
          if (!isSelected) {
            tree.setSelectionPath(current);
          }
        }
      }

      Context context = getContext(e);
      menu.show(context);
    }
  }

  protected void installContextMenuListener() {
    // The listener object is created once, but it is added to the menu each time this method runs.
    if (_contextMenuListener == null) {
      _contextMenuListener = new ContextMenuListener() {
        public void menuWillShow(ContextMenu popup) {
          // Items are re-added to their sections on every show, and the two close actions are
          // updated with the popup's context so they follow the page that was clicked.
          popup.add(_clearMenu, MenuConstants.SECTION_LOG_WINDOW_CTXT_MENU);
          popup.add(_closeMenu, MenuConstants.SECTION_LOG_WINDOW_CLOSE_CTXT_MENU);
          popup.add(_closeOtherMenu, MenuConstants.SECTION_LOG_WINDOW_CLOSE_CTXT_MENU);
          popup.add(_closeAllMenu, MenuConstants.SECTION_LOG_WINDOW_CLOSE_CTXT_MENU);
          _closeAction.updateAction(popup.getContext());
          _closeOtherAction.updateAction(popup.getContext());
        }

        public void menuWillHide(ContextMenu popup) {
        }

        public boolean handleDefaultAction(Context context) {
          return false;
        }
      };
    }

    _contextMenu.addContextMenuListener(_contextMenuListener);
  }

  protected void installMouseListener(LogPage page) {
    if (_mouseListener == null) {
      _mouseListener = new MouseAdapter() {
          public void mousePressed(MouseEvent e) {
            triggerPopup(e);
          }

          public void mouseReleased(MouseEvent e) {
            triggerPopup(e);
          }
        };
    }

    page.addMouseListener(_mouseListener);
  }

  /**
   * Returns the live list, not a copy, so changes made by the caller alter the registered
   * recognizers.
   */
  protected List getLogRecognizers() {
    return _logRecognizers;
  }

  /**
   * The recognizer list exists from construction on, so register and unregister never see a null
   * list.
   */
  public AbstractLogManager() {
    super();
    initLogRecognizers();
  }
}
