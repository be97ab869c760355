package oracle.ideimpl.externaltools;

import java.awt.Component;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.DocumentExtensions;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.externaltools.ExternalTool;
import oracle.ide.keyboard.DefaultKeyStrokeContext;
import oracle.ide.keyboard.KeyStrokeMap;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.controls.JMenuSorter;

/**
 * Convenience class to manage the main menu items as well as the
 * main toolbar items.
 *
 */
final class MenuManager {
    
    /**
     * Both item lists are created lazily and set back to null once emptied, which is why every
     * remover checks for null before iterating.
     */
    private ExternalToolAddin m_externalToolAddin;
    
    private ArrayList               m_menuItems;                // Tools left menu items  
    private ArrayList               m_mainToolBarItems;         // All of the toolbar appendings
    private ToolKeyStrokeContext    m_keyStrokeContext;   
    
    /**
     * Resolved once when the class loads; getExternalToolsAction finds the dialog action by this
     * id.
     */
    private static final int EXTERNAL_TOOLS_CMD_ID =
      Ide.findCmdID("ExternalTools");
    
    /**
     * @param eta       Reference to external tool addin.
     */
    MenuManager(ExternalToolAddin eta) {
        super();
        m_externalToolAddin = eta;
    }
    
    /**
     * The action is derived from the tool's caption. Call this while the caption is unchanged, or
     * a different id is removed.
     */
    private void deregisterAction(ExternalTool t) {
        IdeAction action = getIdeActionForTool(t);
        
        if (null != action) {
            IdeAction.remove(action.getCommandId());
        }
    }
    
    /**
     * Disassociate this menu tool with the current set of menu items.
     */
    private void removeMenu(ExternalTool t) {
        // Integration 1 is the menu bar
        if ((m_menuItems == null) || !t.hasIntegration(1)) {
            return;  // Nothing to remove
        }
    
        IdeAction action = getIdeActionForTool(t);
        for (Iterator i = m_menuItems.iterator(); i.hasNext() ; ) {
            JMenuItem b = (JMenuItem)i.next();
            
            // Items are matched by action identity. Tools whose captions map to the same id share
            // one action, and only the first matching item is removed.
            if (b.getAction() == action) {
                Ide.getMenubar().remove(b, oracle.ide.controller.MenuManager.getJMenu("Tools"));
                b.setAction(null);
                // Removing from the list inside the iterator loop works only because the loop
                // exits right after; continuing to iterate would throw
                // ConcurrentModificationException.
                m_menuItems.remove(b);
                
                if (m_menuItems.size() == 0) {
                    m_menuItems = null;
                }
                
                break;
            }
        }
    }
    
    
    /**
     * Disassociate this toolbar tool with the current set of toolbar items.
     */
    private void removeToolBarItems(ExternalTool t) {
        // Integration 8 is the toolbar
        if ((m_mainToolBarItems == null) || !t.hasIntegration(8)) {
            return;  // Nothing to remove.
        }
    
        IdeAction action = getIdeActionForTool(t);
        for (Iterator i = m_mainToolBarItems.iterator(); i.hasNext();) {
            Object item = i.next();
            
            // The list also holds the separator added by createToolBarItems, which is not a
            // button.
            if (!(item instanceof AbstractButton)) {
                continue;   // Skip the separator
            }
            AbstractButton b = (AbstractButton)item;
            
            if (b.getAction() == action) {
                // Found it, dissociate it from its action and the collection
                Ide.getToolbar().remove(b);
                b.setAction(null);
                m_mainToolBarItems.remove(b);
                
                if (m_mainToolBarItems.size() == 0) {
                    m_mainToolBarItems = null;
                }
                
                // Force update & repaint
                Ide.getToolbar().invalidate();
                Ide.getToolbar().validate();
                Ide.getToolbar().repaint();    
                break;
            }
        }
    }
    
    /**
     * Associates this tool with the menu items.
     */
    private void addMenu(ExternalTool t) {
        if (!t.hasIntegration(1)) {
            return;  // Nothing to add
        }
    
        if (m_menuItems == null) {
            m_menuItems = new ArrayList();
        }
        
        final JMenu toolsMenu = oracle.ide.controller.MenuManager.getJMenu("Tools");
        IdeAction action = getIdeActionForTool(t);
        JMenuItem  item = Ide.getMenubar().createMenuItem(action);
               
        m_menuItems.add(item);      
        Ide.getMenubar().add(item, toolsMenu, MenuConstants.SECTION_TOOLS_EXTERNAL_TOOLS);
        
        // If the Tools menu is sorted then add the new menu item for tools to
        // the exclusion list 
        if (JMenuSorter.isSorted(toolsMenu)) {
          JMenuSorter.registerExclusionGroup(toolsMenu, item);
        }     
    }
    
    /**
     * Creates the new set of menus, before these were theoretically 
     * removed of all old items.
     */
    private void createMenus() {
        // Expects removeMenus to have run first; otherwise items already in m_menuItems are added
        // again.
        for (Iterator i = m_externalToolAddin.getAllExternalTools() ; i.hasNext() ; ) {
            addMenu((ExternalTool)i.next());
        }
    }
    
    /**
     * Deregister all of the current external tool action singletons.
     */
    private void deregisterActions() {
        for (Iterator i = m_externalToolAddin.getAllExternalTools(); 
             i.hasNext();) {
            ExternalTool tool = (ExternalTool) i.next();
            
            deregisterAction(tool);
        }    
    }
    
    /**
     * Dispose of all external tool menu items for existing tools.
     */
    private void removeMenus() {
        if (m_menuItems == null) {
            // Nothing to remove
            return;
        }
    
        final JMenu toolsMenu = oracle.ide.controller.MenuManager.getJMenu("Tools");
        
        for (Iterator i = m_menuItems.iterator(); i.hasNext() ; ) {
            JMenuItem mi = (JMenuItem)(i.next());
            
            // The action is cleared so the removed item no longer refers to the tool action.
            mi.setAction(null);     // Release the old handler
            Ide.getMenubar().remove(mi, toolsMenu);
        }
        m_menuItems = null;                                        
    }
    
    /**
     * Adds a toolbar entry to the external tools.
     */
    private void addToolBarItem(ExternalTool t, boolean repaint) {
        // A tool added here never gets a separator of its own. The only separator comes from
        // createToolBarItems, and only when a toolbar tool existed at install time.
        if (!t.hasIntegration(8)) {
            return;  // Nothing to add
        }
    
        if (m_mainToolBarItems == null) {
            m_mainToolBarItems = new ArrayList();
        }
            
        IdeAction action = getIdeActionForTool(t);
        m_mainToolBarItems.add(Ide.getToolbar().add(action));
        
        if (repaint) {
            // Force update & repaint
            Ide.getToolbar().validate();
            Ide.getToolbar().repaint();
        } 
    }
    
    /**
     * Create the new toolbar items, before these were theoretically 
     * removed of old items.   
     */    
    private void createToolBarItems() {
        // One separator is added before the first toolbar tool only. With no toolbar tools there
        // is no separator and no repaint.
        boolean         needMainSep = true;
        // The list is replaced unconditionally, so removeToolBarItems must run first or components
        // tracked by the old list can no longer be removed.
        m_mainToolBarItems = new ArrayList();
        
        for (Iterator i = m_externalToolAddin.getAllExternalTools() ; 
             i.hasNext() ; ) {
            ExternalTool t = (ExternalTool)i.next();
            
            if (!t.hasIntegration(8)) {
                continue;   // Skip this tool
            }
            if (needMainSep) {
                // Add it to primary/common toolbar
                Ide.getToolbar().addSeparator();
                // The separator is read back as the last toolbar component right after adding it,
                // so it can later be removed together with the buttons.
                Component  c =  
                    Ide.getToolbar().
                        getComponentAtIndex(Ide.getToolbar().getComponentCount()-1);
                m_mainToolBarItems.add(c);
                needMainSep = false;
            }
            // Repaint is deferred to a single validate and repaint after the loop.
            addToolBarItem(t, false);            
        }
            
        if (!needMainSep) {
            // Force update & repaint
            Ide.getToolbar().validate();
            Ide.getToolbar().repaint();
        }              
    }  
    
    /**
     * Remove the existing toolbar items.
     */
    private void removeToolBarItems() {
        // First remove toolbars from main menu
        if (m_mainToolBarItems != null) {
            for (Iterator i = m_mainToolBarItems.iterator(); i.hasNext() ; ) {
                Component item = (Component)i.next();
                
                Ide.getToolbar().remove(item);
                
                if (item instanceof AbstractButton) {
                    ((AbstractButton)item).setAction(null);
                }
            }

            // Force update & repaint
            Ide.getToolbar().invalidate();
            Ide.getToolbar().validate();
            Ide.getToolbar().repaint();            
            m_mainToolBarItems = null;
        }
        
    }
    
    /**
     * Builds a unique ide action id based on the external tool caption. 
     */
    IdeAction getIdeActionForTool(ExternalTool t) {
        // Only spaces are replaced, so the id depends on the exact caption. For example, "Run My
        // Tool" with no mnemonic gives "ExternalTool.Run_My_Tool". Captions that differ only by
        // mnemonic, or by a space versus an underscore, share one id.
        String strippedTitle = 
            "ExternalTool." + 
           StringUtils.stripMnemonic(t.getCaption()).replace(' ', '_');
        return ExternalToolAction.getExternalToolAction
                    (Ide.findOrCreateCmdID(strippedTitle),
                     t);
    }
    
    /** 
     * Return the ide action that invokes the tools dialog.
     */
    private IdeAction getExternalToolsAction() {
        return (IdeAction.find(EXTERNAL_TOOLS_CMD_ID));
    }
        
    /**
     * Add the main Tools->External Tools... menu item.
     */
    void addToolsMenuItem() {
        //
        // Now Add the singleton ide action to the tools menu
        //
        JMenu toolsMenu = oracle.ide.controller.MenuManager.getJMenu("Tools");
        JMenuItem  editItem = Ide.getMenubar().createMenuItem(getExternalToolsAction(), 1.0f);
        
        Ide.getMenubar().add(editItem, toolsMenu,
                             MenuConstants.SECTION_TOOLS_EXTERNAL_TOOLS);
        
        // If the Tools menu is sorted then add the new menu item for tools to
        // the exclusion list 
        if (JMenuSorter.isSorted(toolsMenu)){
          JMenuSorter.registerExclusionGroup(toolsMenu, editItem);
        }
    }
    
    /**
     * Add an external tool to the system, re-iterate
     * over the statically defined tools, and associate them with
     * the appropriate menubar/menu and toolbars
     */
    void addItem(ExternalTool t) {    
        // Keystrokes are rebuilt so the new context's action set includes the added tool.
        addMenu(t);         
        addToolBarItem(t, true);
        deinstallKeystrokes();
        installKeystrokes();
    }
    
    /**
     * Remove an external tool from the system, dissociate it from
     * the menubar/menu and toolbars and deregister its action
     */
    void removeItem(ExternalTool t) {      
        // Menu and toolbar items are found by the tool's action, so they are removed before the
        // action is deregistered. The keystroke context is dropped before deregistering and
        // rebuilt afterwards.
        removeMenu(t);
        removeToolBarItems(t);
        deinstallKeystrokes();
        deregisterAction(t);
        installKeystrokes();
    } 

    /**
     * Adds the external tools menu items.
     */
    void installItems() {
        createMenus();
        createToolBarItems();   
        installKeystrokes();
    }

    /**
     * Removes the external tools menu items. 
     */
    void uninstallItems() {
        removeMenus();      
        removeToolBarItems();
        deinstallKeystrokes();
        // Actions are deregistered last because the earlier removal steps look items up by those
        // actions.
        deregisterActions();
    }  
        
    
    /**
     * Add key stroke mappings from external tool mapping, if there is a 
     * shortcut defined.
     */
    private void installKeystrokes() {
        // A new context is created each time. deinstallKeystrokes must run first, or the previous
        // context stays registered with no reference kept to it.
        m_keyStrokeContext = new ToolKeyStrokeContext();
        Ide.getKeyStrokeContextRegistry().addContext(m_keyStrokeContext);
        Ide.getSettings().getKeyStrokeOptions().solvePostponedMaps();
    }
    
    /**
     * Removed the keystroke contexts.
     */
    private void deinstallKeystrokes() {
        // Null only before the first install; the field is not cleared after removal.
        if (null != m_keyStrokeContext) {
            Ide.getKeyStrokeContextRegistry().removeContext(m_keyStrokeContext);
        }
    }  
    
    
    /**
     * True only for a Locatable element with a URL. Availabilities 1 to 3 all require this.
     */
    private static boolean isValidElement(Element e) {
        return ((e != null) && 
                (e instanceof Locatable) && 
                (((Locatable)e).getURL() != null));
    }

    static boolean isToolEnabledInContext(ExternalTool tool, Context ctx) {
        Element e;
        // The element takes precedence over the node. If both are null, only availability 0 can
        // return true.
        if (ctx.getElement() != null) {
            e = ctx.getElement();
        }
        else {
            e = ctx.getNode();
        }
        
        // Availability: 0 always, 1 for files, 2 for a path pattern, 3 for document types
        if (tool.getAvailability() == ExternalTool.AVAIL_ALWAYS) {
            return true;
            
        } else if (tool.getAvailability() == ExternalTool.AVAIL_SELECTION) {
            return isValidElement(e);
            
        } else if (tool.getAvailability() == ExternalTool.AVAIL_REGEXP) {
            if (isValidElement(e)) {
                try {
                    URL                u = ((Locatable)e).getURL();
                    String             path = URLFileSystem.getPlatformPathName(u);
                    Pattern            pattern = 
                        Pattern.compile(tool.getAvailabilityExpression());
                    Matcher            matcher = pattern.matcher(path);
                    return matcher.matches();
                } catch (PatternSyntaxException pse) {
                    // Invalid regex, will never succeed
                    return false;
                }
            }
        } else if (tool.getAvailability() == ExternalTool.AVAIL_TYPES) {
            if (isValidElement(e)) {
                URL                      u = ((Locatable)e).getURL();
                String                   fileExtension = URLFileSystem.getSuffix(u);                
                List                     types = tool.getAvailableTypes();
                DocumentExtensions       de = 
                    (DocumentExtensions) Ide.getSettings().getData("document-extensions-options");
                // Extension comparison follows the case sensitivity of the local file system:
                // "Java" and "java" differ only where that file system is case-sensitive.
                boolean                  caseSensitive = URLFileSystem.isLocalFileSystemCaseSensitive();
                
                // Without document-extensions settings, this falls through to the final false.
                if (de != null) {
                    Collection      c = de.getDocuments();

                    for (Iterator i = c.iterator();i.hasNext();) {
                        DocumentExtensions.DocRecord   r = (DocumentExtensions.DocRecord)i.next();
                        
                        // types holds document class names. A tool is available when any extension
                        // registered for one of those classes matches the file's suffix.
                        if (types.contains(r.getDocClassName())) {
                            for (Iterator j = r.getExtensions().iterator();j.hasNext();) {
                                DocumentExtensions.ExtInfo extInfo = (DocumentExtensions.ExtInfo)j.next();
                                String                thisExtension = extInfo.getExtension();
                                
                                if (caseSensitive && thisExtension.equals(fileExtension)) {
                                    return true;
                                } else if (!caseSensitive && thisExtension.equalsIgnoreCase(fileExtension)) {
                                    return true;
                                } 
                            }
                        }
                    }  
                    
                    // All variants exhausted
                    return false;
                }
            } 
        }
        // Reached for unknown availability values, an element that is not valid, or missing
        // settings.
        return false;  // Don't know, so default to false.                
    }
    
    private class ToolKeyStrokeContext extends DefaultKeyStrokeContext {
        /**
         * @return context name
         */
        public String getName() {
          return "ToolManager";
        }

        /**
         * @return actions of this context
         */
        public Set getAllActions(boolean global) {
            // Only the global request gets actions; a non-global request gets null.
            if (global) {
                HashSet         set = new HashSet();
                
                // These implicitly register our actions...
                for (Iterator i = m_externalToolAddin.getAllExternalTools(); 
                i.hasNext();) {
                    ExternalTool tool = (ExternalTool) i.next();
                    
                    set.add(getIdeActionForTool(tool));
                }       
                
                // Must add the builtin external tools action to the global list
                set.add(getExternalToolsAction());
                return set;
            } else {
                return null;
            }
        }

        /**
         * Add map of acceptors for current context.
         * @param keyStrokeMap
         */
        protected void addGlobalKeyStrokes(KeyStrokeMap keyStrokeMap) {
        }
      }    
}
