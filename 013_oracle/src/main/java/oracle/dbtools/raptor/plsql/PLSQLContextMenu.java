/*
 * Listens on both the code editor's and the database navigator's context menus. When a menu opens
 * for a runnable source node, items bound to one command id are removed. If every selected element
 * is a PL/SQL node, the compile and compile-for-debug items held on the shared PLSQLController are
 * then added. handleDefaultAction passes a double click to the last selected element.
 */
package oracle.dbtools.raptor.plsql;

import javax.swing.JMenuItem;

import oracle.dbtools.raptor.navigator.DatabaseNavigatorManager;
import oracle.dbtools.raptor.navigator.impl.RunnableSourceNode;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.view.View;
import oracle.ideimpl.db.explorer.BaseElement;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdeveloper.compiler.JCompiler;

/** Context menu for the PL SQL controller class.
 * Adds the compile entries to the editor and navigator context menus.
 */
public class PLSQLContextMenu implements ContextMenuListener {

    /**
     * The controller singleton owns the actions and caches the menu items, so every menu built
     * here shares one item per action.
     */
    private PLSQLController _controller = PLSQLController.getInstance();

    public PLSQLContextMenu() {
        initializeListeners();
    }

    /** Add listeners to the menu. */
    private void initializeListeners() {
        EditorManager editorManager = EditorManager.getEditorManager();
        ContextMenu   menu          = editorManager.getContextMenu();
        menu.addContextMenuListener(this);
        
        NavigatorManager connectionNavigatorManager =  DatabaseNavigatorManager.getInstance();
        ContextMenu   contextMenu          = connectionNavigatorManager.getContextMenu();
    	contextMenu.addContextMenuListener(this);
    }

    @Override
    public void menuWillShow(ContextMenu popup) {
        

    	if (popup.getContext().getNode() instanceof RunnableSourceNode) {
    		
    		// Removing an item shifts the later ones down, so i is stepped back to recheck the
    		// same index. The cast assumes every item action here is an IdeAction.
    		for (int i = 0; i < popup.getGUI(true).getComponentCount(); i++) {
    			if (popup.getGUI(true).getComponent(i) instanceof JMenuItem) {
    				if (((JMenuItem)popup.getGUI(true).getComponent(i)).getAction() != null) {
    					if (((IdeAction)((JMenuItem)popup.getGUI(true).getComponent(i)).getAction()).getCommandId() == 57) {
    						popup.getGUI(true).remove(i);
    						i--;
    					}
    				}
    			}
    		}
    		
    		Context context = popup.getContext();
    		View view = context.getView();
    		if (view != null) {
    			Element[] selection = context.getSelection();
    			if (selection != null && selection.length > 0) {
    				boolean areAllPlSqlNodes = true;
    				// The scan stops at the first element that is not a PL/SQL node, and a null or
    				// empty selection adds nothing.
    				for (int i = 0;(areAllPlSqlNodes) &&  i < selection.length; i++) {
    					Element element = selection[i];
    					if (!(element instanceof PlSqlNode)) {
    						areAllPlSqlNodes = false;
    					}
    				}
    				
    				if (areAllPlSqlNodes) {
    					IdeAction action = IdeAction.find(JCompiler.MAKE_SELECTED_CMD_ID);
    					if (action != null) {
    						// For this command, update enables the action before its item is
    						// shown.
    						_controller.update(action, context);

    						// Each item is created on the first qualifying show and reused
    						// afterwards; the menu weight is fixed at that first creation.
    						if (_controller.compileMenu == null) {
    							_controller.compileMenu =
    								popup.createMenuItem(action, JDeveloperMenuConstants.WEIGHT_RUN_RUN_FILE);
    						}
    						popup.add(_controller.compileMenu, JDeveloperMenuConstants.SECTION_RUN_CTXT_MENU);
    						if (_controller.compileDebugMenu == null) {
    							_controller.compileDebugMenu =
									popup.createMenuItem(_controller.actionCompileDebug, JDeveloperMenuConstants.WEIGHT_RUN_RUN_FILE);
    						}
    						popup.add(_controller.compileDebugMenu, JDeveloperMenuConstants.SECTION_RUN_CTXT_MENU);

    					}
    				}
    			}
    		}
    	}

    }

    @Override
    public void menuWillHide(ContextMenu contextMenu) {

    }

    //handle default action for connection model double click. 
    public boolean handleDefaultAction(Context context) {
        Element[] els = context.getSelection();
        // Only the last selected element is checked, and an empty selection returns false.
        if (els.length > 0 && els[els.length - 1] instanceof BaseElement) {
            BaseElement el = (BaseElement) els[els.length - 1];
            
            el.handleDoubleClick();
            
            return true;
        }
        return false;
    } 
    
}
