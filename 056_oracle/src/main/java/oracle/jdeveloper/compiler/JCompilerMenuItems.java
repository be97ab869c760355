/*
 * Adds the compiler's make, rebuild, clean and cancel commands to the IDE's Run menu, and adds
 * matching items to the workspace navigator, editor and log context menus. initialize sets all of
 * this up only when the JCompiler instance is the IDE's current compiler. It then registers this
 * object as a context menu listener. After that, the IDE calls update to enable and relabel items
 * and handleEvent to send commands on to JCompiler.compile, cleanAll or stopBuild. Labels join a
 * prefix, chosen by element kind and the rebuild/clean flags, with either the element's short
 * label or the shared "selected" suffix. enableCancelBuild lets other package code switch the Run
 * menu between its building and idle states on the UI side.
 */
package oracle.jdeveloper.compiler;

import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.HashMap;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import oracle.ide.Addin;
import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.editor.EditorManager;
import oracle.ide.log.LogManager;
import oracle.ide.log.MessagePage;
import oracle.ide.model.Element;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.Locatable;
import oracle.ide.model.Project;
import oracle.ide.model.WorkingSet;
import oracle.ide.model.WorkingSets;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.view.View;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdeveloper.ant.AntNode;
import oracle.jdeveloper.cm.dt.CmJavaUtil;
import oracle.jdevimpl.runner.codecoach.CCResultPage;

/** Handles javac menu and context menu item activation,  enabling, etc.
 */
final class JCompilerMenuItems implements ContextMenuListener,Controller,Addin {
    /**
     * Set by initialize; if it is null or not the current compiler, initialize returns early, so
     * handleEvent and update depend on initialize having got past that check.
     */
    private JCompiler jcompiler;
    /**
     * Run-menu items built once by initializeMenuItems; update and enableCancelBuild change their
     * text, enabling and visibility in place.
     */
    private JMenuItem compileSelected;
    private JMenuItem rebuildSelected;
    private JMenuItem makeWorkingSet;
    private JMenuItem buildWorkingSet;

    private JMenuItem makeProject;
    private JMenuItem buildProject;

    private JMenuItem makeWorkspace;
    private JMenuItem buildWorkspace;

    private JMenuItem cancelBuild;
    private JMenuItem cleanAll;
    /**
     * Localized label prefixes, read once when the class loads; getPrefix returns these exact
     * references, and menuWillShow depends on that when it compares with CompileDB by reference.
     */
    private final static String CompileS =  CompArb.getString(CompArb.COMPILE_SELECTED); 
    private final static String RebuildS =  CompArb.getString(CompArb.REBUILD_SELECTED); 
    private final static String SelectedS =  CompArb.getString(CompArb.SELECTED_STRING);
    private final static String CleanS =  CompArb.getString(CompArb.CLEANALL);
    private final static String CompileDB = CompArb.getString(CompArb.COMPILE_SELECTED_DB);

    /**
     * Holds the most recently constructed object; getInstance returns null until the constructor
     * has run.
     */
    private static JCompilerMenuItems instance = null;
    /**
     * Created lazily by getMenuItem; it maps each IdeAction to one popup JMenuItem, so repeated
     * popups reuse that item instead of creating a new one each time.
     */
    private HashMap popupCachedMenuItems;

    JCompilerMenuItems() {
        super();    
        // Publishes this object for getInstance before initialize has run.
        instance = this;
    }

    static JCompilerMenuItems getInstance() {
        return instance;
    }

    /**
     * Addin entry point; it must succeed before any update, handleEvent or menuWillShow call,
     * since those use jcompiler and the menu item fields.
     */
    public void initialize() {
        jcompiler = JCompiler.getInstance();
        // Any other compiler as the IDE's current compiler leaves this object inert: no Run-menu
        // items and no context-menu listeners.
        if (jcompiler == null || jcompiler != oracle.ide.compiler.Compiler.getCompiler()) {
            return;
        }
        
        initializeMenuItems();
        // The null second argument is passed straight to the workspace navigator manager's
        // registration.
        NavigatorManager.getWorkspaceNavigatorManager().addContextMenuListener(this,null);

        // The editor and log context menus may be absent, so this object only attaches to them
        // when they exist.
        ContextMenu menu = EditorManager.getEditorManager().getContextMenu();
        if (menu != null) {
            menu.addContextMenuListener(this);
        }

            // Find the message page popup menu (compile messagepage)
        menu = LogManager.getLogManager().getContextMenu();
        if (menu != null) {
            menu.addContextMenuListener(this);
        }
    }

    /**
     * Returns false for a null context or an unknown command id, leaving the event to other
     * controllers; every handled id returns true.
     */
    public boolean handleEvent(IdeAction action, Context context) {
        if (context == null) {
            return false;
        }
        int cmdId = action.getCommandId();

        // Cancel is checked before setCompileAction, so stopping a build never records a compile
        // action on the context.
        if (jcompiler.isBusy(null) && cmdId == JCompiler.CANCEL_BUILD_CMD_ID) {
            jcompiler.stopBuild(context);
            return true;
        }

        // Every command that gets past the cancel check is attached to the context here, including
        // clean and ids that end up unhandled.
        CompilerContext.setCompileAction(context, action);

        // Make commands pass false as the second argument to compile, while the build group below
        // passes true; folder make shares the make path.
        if (cmdId == JCompiler.MAKE_SELECTED_CMD_ID ||
            cmdId == JCompiler.MAKE_FOLDER_CMD_ID ||
            cmdId == JCompiler.MAKE_PROJECT_CMD_ID ||
            cmdId == JCompiler.MAKE_WORKINGSET_CMD_ID ||
            cmdId == JCompiler.MAKE_WORKSPACE_CMD_ID){
            jcompiler.compile(context, false, false);
            return true;
        }

        if (cmdId == JCompiler.BUILD_SELECTED_CMD_ID ||
            cmdId == JCompiler.BUILD_WORKINGSET_CMD_ID ||
            cmdId == JCompiler.BUILD_PROJECT_CMD_ID ||
            cmdId == JCompiler.BUILD_WORKSPACE_CMD_ID) {
            jcompiler.compile(context, true, false);
            return true;
        }

        // Cancel when no build is busy is still consumed, but does nothing.
        if (cmdId == JCompiler.CANCEL_BUILD_CMD_ID) {
            return true;
        }

        if (cmdId == JCompiler.CLEANALL_CMD_ID) {
            jcompiler.cleanAll(context);
            return true;
        }

        return false;
    }

    /**
     * Each known command id goes to a helper that sets enabling and the "Name" label; all helpers
     * return true, so only a null argument or an unknown id returns false.
     */
    public boolean update(IdeAction action, Context context) {
        if (context == null || action == null) {
            return false;
        }

        int cmdId = action.getCommandId();

        if (cmdId == JCompiler.MAKE_SELECTED_CMD_ID) {
            return setMenuItem(context, compileSelected, action, false, false);
        }
        else if (cmdId == JCompiler.BUILD_SELECTED_CMD_ID) {
            return setMenuItem(context, rebuildSelected, action, true, false);
        }
        else if (cmdId == JCompiler.MAKE_WORKINGSET_CMD_ID) {
            // Working-set commands look at the active project's working set, not the selection,
            // and are disabled while the compiler reports busy for this context.
            return setWSMenuItem(action,
                                 !jcompiler.isBusy(context),
                                 makeWorkingSet,
                                 getWorkingSet(Ide.getActiveProject()));
        }
        else if (cmdId == JCompiler.BUILD_WORKINGSET_CMD_ID) {
            return setWSMenuItem(action,
                                 !jcompiler.isBusy(context),
                                 buildWorkingSet,
                                 getWorkingSet(Ide.getActiveProject()));
        }
        else if (cmdId == JCompiler.MAKE_PROJECT_CMD_ID) {
            // Project and workspace commands are labelled from the IDE's active project or
            // workspace rather than from the context node.
            return setWPMenuItem(context, Ide.getActiveProject(),
                                 makeProject, action, false);
        }
        else if (cmdId == JCompiler.BUILD_PROJECT_CMD_ID) {
            return setWPMenuItem(context, Ide.getActiveProject(),
                                 buildProject, action, true);
        }
        else if (cmdId == JCompiler.MAKE_WORKSPACE_CMD_ID) {
            return setWPMenuItem(context, Ide.getActiveWorkspace(),
                                 makeWorkspace, action, false);
        }
        else if (cmdId == JCompiler.BUILD_WORKSPACE_CMD_ID) {
            return setWPMenuItem(context, Ide.getActiveWorkspace(),
                                 buildWorkspace, action, true);
        }
        else if (cmdId == JCompiler.MAKE_FOLDER_CMD_ID) {
            // A null menu item means only the action's enabled state and name are updated for
            // folder make.
            return setMenuItem(context, null, action, false, false);
        }
        else if (cmdId == JCompiler.CANCEL_BUILD_CMD_ID) {
            // Whether cancel is enabled depends only on the build system being alive, not on the
            // context or selection.
            boolean isCancellable = UnifiedBuildSystem.getInstance().isAlive();
            return setMenuItem(action, isCancellable, cancelBuild);          
        }
        else if (cmdId == JCompiler.CLEANALL_CMD_ID) {
            // The clean flag makes setMenuItem fall back to the owning project for non-project
            // selections.
            return setMenuItem(context, cleanAll, action, false, true);
        }
        else {
            return false;
        }
    } 
    
    public void menuWillHide(ContextMenu popup) {
    }

    /**
     * Adds items in a fixed order: cancel for a busy log page, then compile, optional make working
     * set, rebuild and optional build working set, each filled in by update before it is added.
     */
    public void menuWillShow(ContextMenu popup) {
        boolean appendMenuItems = true;       // compile, rebuild selected
        IdeAction action;
        Context context = popup.getContext();      
        View view = context.getView();

        // Cancel is offered in a message page only while a build runs, and this happens before the
        // code-coach and selection checks, so it can appear even when no compile items follow.
        if (view instanceof MessagePage && jcompiler.isBusy(context)) {
            action = IdeAction.find(JCompiler.CANCEL_BUILD_CMD_ID);
            action.setEnabled(true);
            popup.add(getMenuItem(popup, action),
                      JDeveloperMenuConstants.SECTION_DYNAMIC_CTXT_MENU);
        }

        // Code-coach result pages get no compile items.
        if (view instanceof CCResultPage) {
            return;
        }
        
        Element selectedNode;
        Element[] elements = getElementsFromContext(context, false);

        // selectedNode is only assigned when the earlier tests pass; a null first element, an
        // AntNode, or an element that is neither BUILDABLE nor copyable stops all compile items.
        if (elements == null || elements.length == 0 || elements[0] == null ||
            ((selectedNode = elements[0]) instanceof AntNode) ||
            (!selectedNode.getAttributes().isSet(ElementAttributes.BUILDABLE) &&
             !JCompiler.isCopyable(selectedNode, context.getProject()))) {
            return;
        }

        // True only for the workspace navigator; it decides whether the working-set items are
        // offered.
        boolean isSystemNav = false;
        if (view instanceof NavigatorWindow) {
            NavigatorManager n = ((NavigatorWindow)view).getManager();
            isSystemNav = (n!=null) &&
                (n == NavigatorManager.getWorkspaceNavigatorManager());
        }

            // Context source changes if a code editor
        if (view instanceof CodeEditor) {
            CodeEditor codeEditor = (CodeEditor) view;
            context = codeEditor.getContext();
            appendMenuItems = false;
        }
        // The earlier length check ensures elements[0] exists here, so this is always the selected
        // node.
        Element element = elements.length >= 1 ? elements[0] : null;
        boolean isElementAProject = element instanceof Project;

            // compile
        action = IdeAction.find(isElementAProject ?
                                JCompiler.MAKE_PROJECT_CMD_ID :
                                JCompiler.MAKE_SELECTED_CMD_ID);
        if (action != null) {
            // update runs before add so the shared cached item shows the enabling and label for
            // the current selection.
            update(action, context);
            popup.add(getMenuItem(popup, action),
                      JDeveloperMenuConstants.SECTION_RUN_CTXT_MENU);
        }

            // make working set and on later, build working set
        if (isElementAProject && isSystemNav) {
            action = IdeAction.find(JCompiler.MAKE_WORKINGSET_CMD_ID);
            if (action != null) {
                update(action, context);
                JMenuItem m = getMenuItem(popup, action);
                // Passing true enables the action and popup item even while busy, replacing what
                // update just set; if there is no working set, nothing here changes.
                setWSMenuItem(action, true, m,
                              getWorkingSet(Ide.getActiveProject()));
                popup.add(m, JDeveloperMenuConstants.SECTION_RUN_CTXT_MENU);
            }
        }

            // rebuild
        action = IdeAction.find(isElementAProject ?
                                JCompiler.BUILD_PROJECT_CMD_ID :
                                JCompiler.BUILD_SELECTED_CMD_ID);
        // Reference comparison works because getPrefix returns the CompileDB constant itself;
        // elements with a CM URL get no rebuild item.
        if (action != null &&  getPrefix(element, false, false) != CompileDB) {
            update(action, context);
            popup.add(getMenuItem(popup, action),
                      JDeveloperMenuConstants.SECTION_RUN_CTXT_MENU);
        }

        if (isElementAProject && isSystemNav) {
            action = IdeAction.find(JCompiler.BUILD_WORKINGSET_CMD_ID);
            if (action != null) {
                update(action, context);
                JMenuItem m = getMenuItem(popup, action);
                setWSMenuItem(action, true, m,
                              getWorkingSet(Ide.getActiveProject()));
                popup.add(m, JDeveloperMenuConstants.SECTION_RUN_CTXT_MENU);
            }
        }
    }

    /**
     * This controller never claims the default action.
     */
    public boolean handleDefaultAction(Context context) {
        return false;
    }
    
    /**
     * Each block looks up the command class through AddinManager, creates or fetches the
     * IdeAction, registers this object as its controller so update and handleEvent receive it,
     * then builds a Run-menu item with its weight.
     */
    private void initializeMenuItems() {
        IdeAction action;
        Menubar menuMgr = Ide.getMenubar();
        AddinManager addMgr = AddinManager.getAddinManager();
        String cmd;


        // The Run menu must exist; its text is used as the category of every action created below.
        JMenu runMenu = MenuManager.getJMenu("Run");

            // makeWorkspace
        cmd = addMgr.getCommand(JCompiler.MAKE_WORKSPACE_CMD_ID,
                                "oracle.jdeveloper.compiler.MakeWorkspaceCommand");
        action = IdeAction.get(JCompiler.MAKE_WORKSPACE_CMD_ID,
                               cmd,
                               CompArb.getString(CompArb.MAKE_WORKSPACE),
                               runMenu.getText(),
                               CompArb.getInteger(CompArb.MAKE_WORKSPACE_MNEMONIC),
                               CompArb.getInstance(),
                               25,
                               null,
                               false);
        // The plain label is stored under "NoCtxName", kept apart from "Name", which update later
        // rewrites with a selection-specific label.
        action.putValue("NoCtxName",CompArb.getString(CompArb.MAKE_WORKSPACE));
        // Without this controller registration, update and handleEvent would never be called for
        // this command.
        action.addController(this);
        makeWorkspace = 
            menuMgr.createMenuItem(action,
                                   JDeveloperMenuConstants.WEIGHT_RUN_MAKE_WORKSPACE);
        menuMgr.add(makeWorkspace, runMenu,
                    JDeveloperMenuConstants.SECTION_RUN_MAKE_REBUILD);

        // makeProject
        cmd = addMgr.getCommand(JCompiler.MAKE_PROJECT_CMD_ID,
                                "oracle.jdeveloper.compiler.MakeProjectCommand");
        action = IdeAction.get(JCompiler.MAKE_PROJECT_CMD_ID,
                               cmd,
                               CompArb.getString(CompArb.MAKE_PROJECT),
                               runMenu.getText(),
                               CompArb.getInteger(CompArb.MAKE_PROJECT_MNEMONIC),
                               CompArb.getInstance(),
                               19,
                               null,
                               false);
        action.putValue("NoCtxName",CompArb.getString(CompArb.MAKE_PROJECT));
        action.addController(this);
        makeProject = 
            menuMgr.createMenuItem(action,
                                   JDeveloperMenuConstants.WEIGHT_RUN_MAKE_PROJECT);
        menuMgr.add(makeProject, runMenu,
                    JDeveloperMenuConstants.SECTION_RUN_MAKE_REBUILD);

            //makeWorkingSet
        cmd = addMgr.getCommand(JCompiler.MAKE_WORKINGSET_CMD_ID,
                                "oracle.jdeveloper.compiler.MakeWorkingSetCommand");
        action = IdeAction.get(JCompiler.MAKE_WORKINGSET_CMD_ID,
                               cmd,
                               CompArb.getString(CompArb.MAKE_WORKINGSET),
                               runMenu.getText(),
                               CompArb.getInteger(CompArb.MAKE_WORKINGSET_MNEMONIC),
                               CompArb.getInstance(),
                               13,
                               null,
                               false);
        action.putValue("NoCtxName",CompArb.getString(CompArb.MAKE_WORKINGSET));
        action.addController(this);
        makeWorkingSet = 
            menuMgr.createMenuItem(action,
                                   JDeveloperMenuConstants.WEIGHT_RUN_MAKE_WORKSET);
        menuMgr.add(makeWorkingSet, runMenu,
                    JDeveloperMenuConstants.SECTION_RUN_MAKE_REBUILD);

            //buildWorkingSet
        cmd = addMgr.getCommand(JCompiler.BUILD_WORKINGSET_CMD_ID,
                                "oracle.jdeveloper.compiler.BuildWorkingSetCommand");
        action = IdeAction.get(JCompiler.BUILD_WORKINGSET_CMD_ID,
                               cmd,
                               CompArb.getString(CompArb.BUILD_WORKINGSET),
                               runMenu.getText(),
                               CompArb.getInteger(CompArb.BUILD_WORKINGSET_MNEMONIC),
                               CompArb.getInstance(),
                               16,
                               null,
                               false);
        action.putValue("NoCtxName",CompArb.getString(CompArb.BUILD_WORKINGSET));
        action.addController(this);
        buildWorkingSet = 
            menuMgr.createMenuItem(action,
                                   JDeveloperMenuConstants.WEIGHT_RUN_REBUILD_WORKSET);
        menuMgr.add(buildWorkingSet, runMenu,
                    JDeveloperMenuConstants.SECTION_RUN_MAKE_REBUILD);
            //makeFolder
        cmd = addMgr.getCommand(JCompiler.MAKE_FOLDER_CMD_ID,
                                "oracle.jdeveloper.compiler.MakeFolderCommand");
        // Folder make gets an action and controller but no Run-menu item here, and it reuses the
        // project mnemonic.
        action = IdeAction.get(JCompiler.MAKE_FOLDER_CMD_ID,
                               cmd,
                               CompArb.getString(CompArb.MAKE_SELECTED),
                               runMenu.getText(),
                               CompArb.getInteger(CompArb.MAKE_PROJECT_MNEMONIC),
                               CompArb.getInstance(),
                               25,
                               null,
                               false);
        action.putValue("NoCtxName",CompArb.getString(CompArb.MAKE_SELECTED));
        action.addController(this);


            //buildWorkspace
        cmd = addMgr.getCommand(JCompiler.BUILD_WORKSPACE_CMD_ID,
                                "oracle.jdeveloper.compiler.BuildWorkspaceCommand");
        action = IdeAction.get(JCompiler.BUILD_WORKSPACE_CMD_ID,
                               cmd,
                               CompArb.getString(CompArb.BUILD_WORKSPACE),
                               runMenu.getText(),
                               CompArb.getInteger(CompArb.BUILD_WORKSPACE_MNEMONIC),
                               CompArb.getInstance(),
                               28,
                               null,
                               false);
        action.putValue("NoCtxName",CompArb.getString(CompArb.BUILD_WORKSPACE));
        action.addController(this);
        buildWorkspace = 
            menuMgr.createMenuItem(action,
                                   JDeveloperMenuConstants.WEIGHT_RUN_REBUILD_WORKSPACE);
        menuMgr.add(buildWorkspace, runMenu,
                    JDeveloperMenuConstants.SECTION_RUN_MAKE_REBUILD);

            // buildProject
        cmd = addMgr.getCommand(JCompiler.BUILD_PROJECT_CMD_ID,
                                "oracle.jdeveloper.compiler.BuildProjectCommand");
        action = IdeAction.get(JCompiler.BUILD_PROJECT_CMD_ID,
                               cmd,
                               CompArb.getString(CompArb.BUILD_PROJECT),
                               runMenu.getText(),
                               CompArb.getInteger(CompArb.BUILD_PROJECT_MNEMONIC),
                               CompArb.getInstance(),
                               22,
                               null,
                               false);
        action.putValue("NoCtxName",CompArb.getString(CompArb.BUILD_PROJECT));
        action.addController(this);
        buildProject = 
            menuMgr.createMenuItem(action,
                                   JDeveloperMenuConstants.WEIGHT_RUN_REBUILD_PROJECT);
        menuMgr.add(buildProject, runMenu,
                    JDeveloperMenuConstants.SECTION_RUN_MAKE_REBUILD);

            // compileSelected
        cmd = addMgr.getCommand(JCompiler.MAKE_SELECTED_CMD_ID,
                                "oracle.jdeveloper.compiler.MakeSelectedCommand");
        // The selection commands use the cached static labels, the same strings getPrefix returns.
        action = IdeAction.get(JCompiler.MAKE_SELECTED_CMD_ID,
                               cmd,
                               CompileS,
                               runMenu.getText(),
                               CompArb.getInteger(CompArb.COMPILE_SELECTED_MNEMONIC),
                               CompArb.getInstance(),
                               6,
                               null,
                               false);
        action.putValue("NoCtxName",CompArb.getString(CompArb.COMPILE_SELECTED_STRING));
        action.addController(this);
        // This method builds the item without adding it to the Run menu; update still relabels it
        // for the selection command.
        compileSelected = 
            menuMgr.createMenuItem(action,
                                   JDeveloperMenuConstants.WEIGHT_RUN_MAKE_FILE);

            // rebuildSelected
        cmd = addMgr.getCommand(JCompiler.BUILD_SELECTED_CMD_ID,
                                "oracle.jdeveloper.compiler.BuildSelectedCommand");
        action = IdeAction.get(JCompiler.BUILD_SELECTED_CMD_ID,
                               cmd,
                               RebuildS,
                               runMenu.getText(),
                               CompArb.getInteger(CompArb.REBUILD_SELECTED_MNEMONIC),
                               CompArb.getInstance(),
                               10,
                               null,
                               false);
        action.putValue("NoCtxName",
                        CompArb.getString(CompArb.REBUILD_SELECTED_STRING));
        action.addController(this);
        rebuildSelected = 
            menuMgr.createMenuItem(action,
                                   JDeveloperMenuConstants.WEIGHT_RUN_REBUILD_FILE);

            // cancelBuild
        cmd = addMgr.getCommand(JCompiler.CANCEL_BUILD_CMD_ID,
                                "oracle.jdeveloper.compiler.CancelBuildCommand");
        action = IdeAction.get(JCompiler.CANCEL_BUILD_CMD_ID,
                               cmd,
                               CompArb.getString(CompArb.CANCEL_BUILD),
                               runMenu.getText(),
                               CompArb.getInteger(CompArb.CANCEL_BUILD_MNEMONIC),
                               CompArb.getInstance(),
                               31,
                               null,
                               false);
        // Cancel and clean set ShortDescription instead of NoCtxName.
        action.putValue("ShortDescription",CompArb.getString(CompArb.CANCEL_BUILD));
        action.addController(this);
        cancelBuild = 
            menuMgr.createMenuItem(action,
                                   JDeveloperMenuConstants.WEIGHT_RUN_CANCEL_BUILD);
        menuMgr.add(cancelBuild, runMenu,
                    JDeveloperMenuConstants.SECTION_RUN_MAKE_REBUILD);

        // cleanAll
        cmd = addMgr.getCommand(JCompiler.CLEANALL_CMD_ID,
                                "oracle.jdeveloper.compiler.CleanAllCommand");
        // The same clean label serves as both the action name and its short description.
        String prefix = CleanS;
        action = IdeAction.get(JCompiler.CLEANALL_CMD_ID,
                               cmd,
                               prefix,
                               runMenu.getText(),
                               CompArb.getInteger(CompArb.CLEANALL_MNEMONIC),
                               CompArb.getInstance(),
                               34,
                               null,
                               false);
        action.putValue("ShortDescription",prefix);
        action.addController(this);
        cleanAll = 
            menuMgr.createMenuItem(action,
                                   JDeveloperMenuConstants.WEIGHT_RUN_CLEANALL);
        menuMgr.add(cleanAll, runMenu,
                    JDeveloperMenuConstants.SECTION_RUN_MAKE_REBUILD);

    }

        // Get or create a temporary popup menuItem for the action 
    private JMenuItem getMenuItem(ContextMenu popup, IdeAction action) {
        if (popupCachedMenuItems == null) {
            popupCachedMenuItems = new HashMap();
        }
        JMenuItem menuItem = (JMenuItem)popupCachedMenuItems.get(action);
        if (menuItem == null) {
            menuItem = popup.createMenuItem(action,
                                            JDeveloperMenuConstants.WEIGHT_RUN_RUN_FILE);
            popupCachedMenuItems.put(action, menuItem);
        }
        return menuItem;
    }

    /**
     * Sets the action and the item together and always makes the item visible; the item must be
     * non-null.
     */
    private boolean setMenuItem(IdeAction action, boolean enabled, JMenuItem menuItem) {
        action.setEnabled(enabled);
        menuItem.setEnabled(enabled);
        menuItem.setVisible(true);
        return true;
    }

    /**
     * For project and workspace commands. With several selected elements, when there is no active
     * element or the first selected element is exactly the active element's class, the label is
     * prefix plus SelectedS; otherwise it is prefix plus the active element's short label. For
     * example, selecting two projects for build project gives RebuildS + SelectedS.
     */
    private boolean setWPMenuItem(Context context,
                                  Element element,
                                  JMenuItem menuItem,
                                  IdeAction action,
                                  boolean rebuild) {
        String name = "";
        Element[] elements = getElementsFromContext(context, true);
        // The check uses exact class equality on the first selected element, not instanceof, and
        // the other selected elements are not examined.
        if (elements != null && elements.length > 1 &&
            (element == null || elements[0].getClass() == element.getClass())) {
            name = getPrefix(elements[0], rebuild, false) + SelectedS;
        } else if (element != null){
            name = getPrefix(element, rebuild, false) +
                (inPopup(context) ? "" : element.getShortLabel());
        }

        // An empty name can only happen with no active project or workspace and at most one
        // selected element; the action is then disabled and the item's text is left as it was.
        if (name.length() > 0) {
            // The busy check uses a null context, so any build in progress disables these items.
            boolean isBusy = jcompiler.isBusy(null);
            menuItem.setText(name);
            menuItem.setEnabled(!isBusy);
            action.setEnabled(!isBusy);
            action.putValue("Name", name);
        } else {
            action.setEnabled(false);
        }
        return true;
    }

    private boolean setWSMenuItem(IdeAction action,
                                  boolean enabled,
                                  JMenuItem menuItem,
                                  WorkingSet workingSet) {
        // With no working set, because there is no active project, nothing is changed, yet true is
        // still returned.
        if (workingSet != null) {
            action.setEnabled(enabled);
            menuItem.setEnabled(enabled);
            menuItem.setVisible(true);
            
            // The label key is chosen by command id, one for make and one for build, and it never
            // includes the working set's name.
            String prefix =
                CompArb.getString(
                action.getCommandId() == JCompiler.MAKE_WORKINGSET_CMD_ID ?
                11 : 14 );
            
            menuItem.setText(prefix);

        } 
        return true;
    }

    /**
     * Uses the project's current working set, or else the one registered under the all-files
     * label; a null project gives null.
     */
    private WorkingSet getWorkingSet(Project prj) {
        if (prj == null) 
            return null;
        WorkingSets workingSets = WorkingSets.getInstance(prj);
        WorkingSet curWorkingSet = workingSets.getCurrentWorkingSet();
        
        if (curWorkingSet == null) {
            curWorkingSet = workingSets.getWorkingSet(WorkingSets.ALL_FILES_WORKING_SET_LABEL);
        }
        return curWorkingSet;
    }

    /**
     * Main enabling and labelling path for selection, folder and clean commands. The try/finally
     * means the label is set even on every early return, using a null element when nothing valid
     * is selected.
     */
    private boolean setMenuItem(Context context,
                                JMenuItem menuItem,
                                IdeAction action,
                                boolean rebuild,
                                boolean clean) {
        boolean allowMultipleSelections = true;
        String name;
        String prefix;
        String label;

        Element element = null;
        // Passing true means the context node stands in only when it is non-null, so elements may
        // be null, empty, or an unbuildable selection.
        Element[] elements = getElementsFromContext(context, true);
        try {
                // If no valid selection, disable the action
            if (elements == null || elements.length == 0 || elements[0] == null) {
                action.setEnabled(false);
                return true;
            } else {
                element = elements[0];
            }

            // Clean acts on a project: a selected workspace is enabled whenever there is an active
            // project, and any other non-project element is replaced by the context's project or,
            // failing that, the active project.
            if (clean) {
                if (element instanceof Workspace || element instanceof Workspaces) {
                    action.setEnabled(Ide.getActiveProject() != null);
                    return true;
                }

                if ( !(element instanceof Project) ) {
                    // Turning off the multi-selection suffix makes the clean label name the
                    // resolved project rather than SelectedS.
                    allowMultipleSelections = false;
                    element = context.getProject();
                    if (element == null) 
                        element = Ide.getActiveProject();
                    if (element == null) {
                        action.setEnabled(false);
                        return true;
                    }
                }
            }

            if (menuItem != null)
                menuItem.setVisible(true);

            // Because && binds tighter than ||, Workspaces enables the action regardless of the
            // other tests; anything else must be a Locatable or a possible container, not an
            // AntNode, and either BUILDABLE or copyable.
            if (( (element instanceof Locatable) || 
                  (element != null && element.mayHaveChildren()) ) &&
                !(element instanceof AntNode) &&
                (element.getAttributes().isSet(ElementAttributes.BUILDABLE) ||
                 JCompiler.isCopyable(element, context.getProject())) ||
                element instanceof Workspaces  ) {
                action.setEnabled(!jcompiler.isBusy(null));
            } else {
                action.setEnabled(false);
            }

        } finally {

            // When element is null, getPrefix falls through to the flag-based prefix, and the
            // label becomes empty.
            prefix = getPrefix(element, rebuild, clean);

            label = element == null ? "" : element.getShortLabel();
            if (label == null)
                label = "";

            // For example, two files selected for rebuild give RebuildS + SelectedS, while a
            // single file "A.java" gives RebuildS + "A.java" from a keyboard-driven menu and just
            // RebuildS from a mouse popup.
            name = prefix + 
                   (elements != null && elements.length > 1 && allowMultipleSelections ?
                      SelectedS :
                      (inPopup(context) ? "" : label));
    
            if (menuItem != null) {
                menuItem.setText(name);
            }
            action.putValue("Name", name);
        }
        return true;
    }

    /**
     * A Locatable whose URL CmJavaUtil reports as a CM URL always gets CompileDB, whatever the
     * flags; otherwise rebuild takes priority over clean, and a null element gets the plain
     * prefix.
     */
    private String getPrefix(Element elem, boolean rebuild, boolean clean) {
        if ( (elem instanceof Locatable) &&
             CmJavaUtil.isCMUrl(((Locatable)elem).getURL()) )
            return CompileDB;
        return rebuild ?  RebuildS : ( clean ?  CleanS :  CompileS );
    }

    /**
     * A Workspace node always counts as not in a popup, so its label is shown; otherwise a missing
     * event or a mouse event counts as a popup, and a keyboard event does not.
     */
    private boolean inPopup(Context context) {
        if(context.getNode() instanceof Workspace) {
            return false;
        }
        EventObject event = context.getEvent();
        return event == null || (event instanceof MouseEvent);
    }

    /**
     * Falls back to a one-element array holding the context node when the selection is null or
     * empty, or when its first element is not BUILDABLE. With checkActiveNode the fallback happens
     * only if the node is non-null; without it the result can be {null}, which callers test
     * through elements[0].
     */
    private Element[] getElementsFromContext(Context context, boolean checkActiveNode) {
        Element[] elements = context.getSelection();
        if ((elements == null || 
            (elements.length == 0) ||
             (elements[0] != null && 
             !elements[0].getAttributes().isSet(ElementAttributes.BUILDABLE)))
            && (!checkActiveNode || context.getNode() != null)) {
            elements = new Element[] { context.getNode() };
        }
        return elements;
    }

    /**
     * A true argument enables cancel and disables project make and build; false does the reverse.
     * The item fields are read when the runnable runs, so initializeMenuItems must have created
     * them by then.
     */
    void enableCancelBuild(final boolean enable) {
        // Without a UI there are no menu items to change, so nothing is queued.
        if (Ide.getIdeArgs().getCreateUI()) {
            JCompiler.invokeAsap(
                new Runnable() {
                    public void run() {
                        setMenuItem(IdeAction.find(JCompiler.CANCEL_BUILD_CMD_ID),
                                    enable, JCompilerMenuItems.this.cancelBuild);
                        setMenuItem(IdeAction.find(JCompiler.MAKE_PROJECT_CMD_ID),
                                    !enable, JCompilerMenuItems.this.makeProject);
                        setMenuItem(IdeAction.find(JCompiler.BUILD_PROJECT_CMD_ID),
                                    !enable, JCompilerMenuItems.this.buildProject);
                    }
                });
        }
    }

}
