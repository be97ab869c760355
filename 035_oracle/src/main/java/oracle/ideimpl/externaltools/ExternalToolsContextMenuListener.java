package oracle.ideimpl.externaltools;

import java.util.Iterator;

import javax.swing.JMenuItem;

import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.externaltools.ExternalTool;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.view.View;

/**
 * External Tools context menu listener
 */
final class ExternalToolsContextMenuListener implements ContextMenuListener {
    
    /**
     * Null expression constructor
     */
    public ExternalToolsContextMenuListener() {
        super();
    }
    
    /**
     * Convenience method to return the ExternalToolAddin singleton.
     */
    private ExternalToolAddin getExternalToolAddin() {
        // The addin is looked up on every call rather than cached; the cast assumes the addin
        // registered under ExternalToolAddin.class is of that type.
        return ((ExternalToolAddin)AddinManager.getAddinManager().getAddin(ExternalToolAddin.class));
    }
    
    /**
     * Convenience method to return the MenuManager for the tool addin.
     */
    private MenuManager getMenuManager() {
        return (getExternalToolAddin().getMenuManager());
    }
    
    /**
     * Population time for any ContextMenus originating from: navigator, and 
     * code editor(s).
     */
    public void menuWillShow(ContextMenu popup) {
        // Scope is different for each tool
        // If the caller's browser or editor has support for a right click menu
        
        // Add each tool as a context menu
        Iterator i = getExternalToolAddin().getAllExternalTools();
        // Each tool is tested on its own. Since a popup has a single view, a tool with both
        // navigator and editor integration still adds at most one item per popup.
        while (i.hasNext()) {
            ExternalTool t = (ExternalTool)i.next();
            // Integration 4 is the navigator, 2 the code editor
            boolean isRightView = ((t.hasIntegration(4) && 
                                    (popup.getContext().getView() instanceof NavigatorWindow)) ||
                                   (t.hasIntegration(2) && 
                                    isCodeEditor(popup.getContext().getView())));
            if (isRightView) {
                // It's enabled for right click, but is it enabled for this
                // context?  Check the availability condition
                if (MenuManager.isToolEnabledInContext(t, popup.getContext())) {
                    IdeAction action = getMenuManager().getIdeActionForTool(t);
                    JMenuItem item = popup.createMenuItem(action);
                    float section = MenuConstants.SECTION_TOOLS_EXTERNAL_TOOLS;
                    // An editor popup places the item at SECTION_TOOLS_EXTERNAL_TOOLS plus 0.05,
                    // while a navigator popup uses the plain section value.
                    if (isCodeEditor(popup.getContext().getView())) {
                      // We are showing a context menu from code editor so
                      // place it in a slightly later section
                      section += 0.05f;
                    }
                    popup.add(item, section);
                }
            }
        }
    }

    /**
     * Nothing to do when the context menu is hidden.
     */
    public void menuWillHide(ContextMenu contextMenu) {
    }

    /**
     * Does not handle default actions for navigator w/ this context menu.
     */
    public boolean handleDefaultAction(Context context) {
        // Always false: this listener never claims the default action.
        return false;
    }
    
    /**
     * Checks by class name if the view is the Code Editor.
     */
    private boolean isCodeEditor(View view) {
        // The match is by exact class name, so no compile-time reference to the editor class is
        // needed. A subclass with another name does not match, and a null view gives false.
        return (view != null) && "oracle.ide.ceditor.CodeEditor".equals(view.getClass().getName());
    }
    
}
