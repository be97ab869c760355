package oracle.dbtools.raptor;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuFilter;
import oracle.ide.controls.MenuItem;
import oracle.ide.editor.EditorConstants;
import oracle.ide.navigator.NavigatorConstants;
import oracle.ideri.util.Product;

/**
 * MenuFilter object used to remove Context menu items as they become
 * unsupported in Raptor.
 */
public class ContextMenuFilter implements MenuFilter {
  
  /**
   * Single shared instance, created on first request under the class lock.
   */
  private static ContextMenuFilter _instance;
  
  public static synchronized ContextMenuFilter getInstance() {
    if (_instance == null) {
      _instance = new ContextMenuFilter();
    }
    return _instance;
  }
  
  /**
   * Constructor scoped to use 'getInstance()'
   */
  private ContextMenuFilter() {
    super();
  }
  
  /**
   * Remove specific context menu items, that are actually present,
   * so they are not displayed. Other components are controlled accordingly.
   */
  public boolean accept(Component component) {
    // Outside Raptor, every component is accepted.
    if (Product.isRaptor()) {
      if (component instanceof MenuItem) {
        // Every MenuItem's action must be an IdeAction; any other action type throws
        // ClassCastException here.
        int cmdId = ((IdeAction) ((MenuItem) component).getAction()).getCommandId();
        if (cmdId == EditorConstants.OPEN_EDITOR_CMD_ID ||
            cmdId == Ide.findCmdID("OPEN_EDITOR_CMD_ID").intValue() ||
            cmdId == 52) {
          return false;
        }
      }
      else if (component instanceof JMenu) {
        // A submenu is hidden as a whole if any item in it is rejected. The recursive call also
        // covers nested submenus.
        JPopupMenu pop = ((JMenu) component).getPopupMenu();
        if (pop != null) {
          for (int i = 0; i < pop.getComponentCount(); i++) {
            Component comp = pop.getComponent(i);
            if (!accept(comp)) {
              return false;
            }
          }
        }
      }
      // The New item is matched by identity, not by command.
      if (component == NavigatorConstants.New)
        return false;
    }
    return true;
  }

}
