package oracle.jdevimpl.runner.debug;

import java.awt.event.MouseEvent;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuListener;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeConstants;
import oracle.ide.IdeEvent;
import oracle.ide.IdeListener;
import oracle.ide.ceditor.CEToolTipProvider;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.CodeEditorGutter;
import oracle.ide.ceditor.CursorListener;
import oracle.ide.cmd.ShutdownHook;
import oracle.ide.compiler.BuildSystemListener;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorListener;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.explorer.ExplorerWindow;
import oracle.ide.log.LogManager;
import oracle.ide.model.Observer;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectChangeEvent;
import oracle.ide.model.ProjectChangeListener;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.runner.Debugger;
import oracle.ide.runner.RunLogPage;
import oracle.ide.runner.RunnableItem;
import oracle.ide.util.MnemonicSolver;
import oracle.ide.view.ActiveViewEvent;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.View;
import oracle.ide.view.ViewSelectionEvent;
import oracle.ide.view.ViewSelectionListener;
import oracle.javatools.editor.gutter.Gutter;
import oracle.javatools.editor.gutter.GutterClickListener;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdeveloper.refactoring.RefactoringManager;
import oracle.jdeveloper.runner.Source;

/**
 * One instance serves as listener, controller and tooltip provider for every debugger hook in the
 * IDE. Menu items are created on the first popup that needs them and then reused, so the static
 * fields stay null until then.
 */
public final class JDebugger extends Debugger implements BuildSystemListener,
                                                         ViewSelectionListener,
                                                         IdeListener, ShutdownHook,
                                                         Addin, CursorListener,
                                                         Observer, MenuListener,
                                                         CEToolTipProvider,
                                                         GutterClickListener,
                                                         EditorListener,
                                                         Controller,
                                                         ContextMenuListener,
                                                         ActiveViewListener {
    // Becomes null when there is no focused view
    private View               activeView          = null;
    /**
     * Taken from the active view's context, so it can be null even when a view is active.
     */
    private CodeEditor         activeCodeEditor    = null;
    /**
     * Non-null only while the active view is an InspectorWindow. The inspector is told when it
     * gains or loses that status.
     */
    private InspectorWindow    activeInspector     = null;

    /**
     * Read on both editor open and close. If it changed in between, a provider could be added and
     * never removed.
     */
    private boolean            isToolTipProvider;
    /**
     * Built on the first tooltip request and kept for later ones.
     */
    private ToolTipEvaluator   toolTipEvaluator   = null;

    /*****************************************************************
     **************************** ACTIONS ****************************
     *****************************************************************/
    private static IdeAction actionDebugRunToCursor   = null; // runs to cursor location in code editor
    private static IdeAction actionDebugSetNextStatement  = null;

    /**
     * One action is shared by every popup. Its "UserData" value holds the context of the popup
     * being built.
     */
    private static IdeAction actionContextMenuDebug    = null; // item created dynamically for context menu

    private static IdeAction      actionNavigatorStopListening     = null;
    private static IdeAction      actionNavigatorDetachDebugger  = null;

    /**
     * Each menu item is created once and added again to later popups.
     */
    private static JMenuItem menuitemNavigatorStopListening = null;
    private static JMenuItem menuitemNavigatorDetachDebugger = null;

    private static IdeAction actionCodeEditorGutterToggleBreakpoint    = null;
    private static IdeAction actionCodeEditorToggleWatchpoint    = null;
    private static IdeAction actionCodeEditorGutterEnableBreakpoint    = null;
    private static IdeAction actionCodeEditorGutterDisableBreakpoint    = null;
    private static IdeAction actionCodeEditorGutterEditBreakpoint      = null;
    private static IdeAction actionCodeEditorWatch        = null;
    private static IdeAction actionCodeEditorInspect = null;

    private static JMenuItem menuitemCodeEditorGutterToggleBreakpoint = null;
    private static JMenuItem menuitemCodeEditorToggleWatchpoint    = null;
    private static JMenuItem menuitemCodeEditorGutterEnableBreakpoint = null;
    private static JMenuItem menuitemCodeEditorGutterDisableBreakpoint = null;
    private static JMenuItem menuitemCodeEditorGutterEditBreakpoint = null;
    private static JMenuItem menuitemCodeEditorRunToCursor = null;
    private static JMenuItem menuitemCodeEditorSetNextStatement = null;
    private static JMenuItem menuitemCodeEditorWatch = null;
    private static JMenuItem menuitemCodeEditorInspect = null;

    private static IdeAction actionStructureCreateWatchpoint = null;
    private static JMenuItem menuitemStructureCreateWatchpoint = null;

    private static IdeAction actionLogWindowCancelDebugConnection   = null;
    private static JMenuItem menuitemLogWindowCancelDebugConnection = null;

    /**
     * Looked up or created once, when the class loads.
     */
    private static final int CONTEXTMENU_DEBUG_CMD_ID = Ide.findOrCreateCmdID("ContextMenuDebug");
    

    // ContextMenuListener interface

    /**
     * This method is the ContextMenuListener interface implementation.
     */
    public void menuWillShow(ContextMenu popup) {
        // Items are added only for the view types below. Each action is updated against this
        // popup's context, and its item is added only if that leaves it enabled.
        Context context = popup.getContext();
        View view = context.getView();

        if (view instanceof NavigatorWindow) {
            // With neither an element nor a node, the popup gets no debugger items.
            if (context.getElement() != null || context.getNode() != null) {
                insertRunnableItems(popup, context);
                
                // These two navigator actions may be null, and are skipped when they are. The
                // editor and gutter actions are used without this check.
                if (actionNavigatorStopListening != null) {
                    update(actionNavigatorStopListening, context);

                    if (actionNavigatorStopListening.isEnabled()) {
                        if (menuitemNavigatorStopListening == null)  {
                            menuitemNavigatorStopListening = popup.createMenuItem(actionNavigatorStopListening);
                        }
                        popup.add(menuitemNavigatorStopListening, JDeveloperMenuConstants.SECTION_DEBUG_CTXT_MENU);
                    }
                }
                if (actionNavigatorDetachDebugger != null) {
                    update(actionNavigatorDetachDebugger, context);

                    if (actionNavigatorDetachDebugger.isEnabled()) {
                        if (menuitemNavigatorDetachDebugger == null)  {
                            menuitemNavigatorDetachDebugger = popup.createMenuItem(actionNavigatorDetachDebugger);
                        }
                        popup.add(menuitemNavigatorDetachDebugger, JDeveloperMenuConstants.SECTION_DEBUG_CTXT_MENU);
                    }
                }
            }
        }
        else if (view instanceof Editor) {
            if (context.getElement() != null || context.getNode() != null) {
                insertRunnableItems(popup, context);
                
                update(actionCodeEditorToggleWatchpoint, context);

                if (actionCodeEditorToggleWatchpoint.isEnabled()) {
                    if (menuitemCodeEditorToggleWatchpoint == null)  {
                        // This item is shared with the gutter menu. Whichever menu shows first
                        // creates it, with this weight, and the other reuses it.
                        menuitemCodeEditorToggleWatchpoint = popup.createMenuItem(actionCodeEditorToggleWatchpoint, JDeveloperMenuConstants.WEIGHT_DEBUG_TOGGLE_BREAKPOINT);
                    }
                    popup.add(menuitemCodeEditorToggleWatchpoint, JDeveloperMenuConstants.SECTION_DEBUG_CTXT_MENU);
                }
                update(actionDebugRunToCursor, context);

                if (actionDebugRunToCursor.isEnabled()) {
                    if (menuitemCodeEditorRunToCursor == null)  {
                        menuitemCodeEditorRunToCursor = popup.createMenuItem(actionDebugRunToCursor, JDeveloperMenuConstants.WEIGHT_DEBUG_RUN_TO_CURSOR);
                    }
                    popup.add(menuitemCodeEditorRunToCursor, JDeveloperMenuConstants.SECTION_DEBUG_CTXT_MENU);
                }
                update(actionDebugSetNextStatement, context);

                if (actionDebugSetNextStatement.isEnabled()) {
                    if (menuitemCodeEditorSetNextStatement == null) {
                        menuitemCodeEditorSetNextStatement = popup.createMenuItem(actionDebugSetNextStatement, JDeveloperMenuConstants.WEIGHT_DEBUG_SET_NEXT_STATEMENT);
                    }
                    popup.add(menuitemCodeEditorSetNextStatement, JDeveloperMenuConstants.SECTION_DEBUG_CTXT_MENU);
                }
                update(actionCodeEditorWatch, context);

                if (actionCodeEditorWatch.isEnabled()) {
                    if (menuitemCodeEditorWatch == null)  {
                        menuitemCodeEditorWatch = popup.createMenuItem(actionCodeEditorWatch, JDeveloperMenuConstants.WEIGHT_DEBUG_VIEW_WATCH);
                    }
                    popup.add(menuitemCodeEditorWatch, JDeveloperMenuConstants.SECTION_DEBUG_CTXT_MENU);
                }
                update(actionCodeEditorInspect, context);

                if (actionCodeEditorInspect.isEnabled()) {
                    if (menuitemCodeEditorInspect == null)  {
                        menuitemCodeEditorInspect = popup.createMenuItem(actionCodeEditorInspect, JDeveloperMenuConstants.WEIGHT_DEBUG_VIEW_INSPECT);
                    }
                    popup.add(menuitemCodeEditorInspect, JDeveloperMenuConstants.SECTION_DEBUG_CTXT_MENU);
                }                
            }
        }
        else if (view instanceof CodeEditorGutter.GutterView) {
            if (context.getElement() != null || context.getNode() != null) {
                if (!CodeEditorGutter.isMarkDroppingDown(context)) {
                    // don't put up a context menu if it is likely
                    //   that the user really meant "document-level drop"
                    update(actionCodeEditorGutterToggleBreakpoint, context);

                    if (actionCodeEditorGutterToggleBreakpoint.isEnabled()) {
                        if (menuitemCodeEditorGutterToggleBreakpoint == null)  {
                            menuitemCodeEditorGutterToggleBreakpoint = popup.createMenuItem(actionCodeEditorGutterToggleBreakpoint, JDeveloperMenuConstants.WEIGHT_DEBUG_TOGGLE_BREAKPOINT);
                        }
                        // All gutter items go into section 3.0F rather than the debug context-menu
                        // section.
                        popup.add(menuitemCodeEditorGutterToggleBreakpoint, 3.0F);
                    }
                    
                    update(actionCodeEditorToggleWatchpoint, context);

                    if (actionCodeEditorToggleWatchpoint.isEnabled()) {
                        if (menuitemCodeEditorToggleWatchpoint == null)  {
                            menuitemCodeEditorToggleWatchpoint = popup.createMenuItem(actionCodeEditorToggleWatchpoint, JDeveloperMenuConstants.WEIGHT_DEBUG_TOGGLE_BREAKPOINT);
                        }
                        popup.add(menuitemCodeEditorToggleWatchpoint, 3.0F);
                    }
                    
                    update(actionCodeEditorGutterEnableBreakpoint, context);

                    if (actionCodeEditorGutterEnableBreakpoint.isEnabled()) {
                        if (menuitemCodeEditorGutterEnableBreakpoint == null)  {
                            menuitemCodeEditorGutterEnableBreakpoint = popup.createMenuItem(actionCodeEditorGutterEnableBreakpoint, JDeveloperMenuConstants.WEIGHT_DEBUG_ENABLE_BREAKPOINT);
                        }
                        popup.add(menuitemCodeEditorGutterEnableBreakpoint, 3.0F);
                    }
                    update(actionCodeEditorGutterDisableBreakpoint, context);

                    if (actionCodeEditorGutterDisableBreakpoint.isEnabled()) {
                        if (menuitemCodeEditorGutterDisableBreakpoint == null)  {
                            menuitemCodeEditorGutterDisableBreakpoint = popup.createMenuItem(actionCodeEditorGutterDisableBreakpoint, JDeveloperMenuConstants.WEIGHT_DEBUG_ENABLE_BREAKPOINT);
                        }
                        popup.add(menuitemCodeEditorGutterDisableBreakpoint, 3.0F);
                    }
                    update(actionCodeEditorGutterEditBreakpoint, context);

                    if (actionCodeEditorGutterEditBreakpoint.isEnabled()) {
                        if (menuitemCodeEditorGutterEditBreakpoint == null)  {
                            menuitemCodeEditorGutterEditBreakpoint = popup.createMenuItem(actionCodeEditorGutterEditBreakpoint, JDeveloperMenuConstants.WEIGHT_DEBUG_EDIT_BREAKPOINT);
                        }
                        popup.add(menuitemCodeEditorGutterEditBreakpoint, 3.0F);
                    }
                }
            }
        }
        else if (view instanceof ExplorerWindow) {
            if (context.getElement() != null || context.getNode() != null) {
                update(actionStructureCreateWatchpoint, context);

                if (actionStructureCreateWatchpoint.isEnabled()) {
                    if (menuitemStructureCreateWatchpoint == null)  {
                        menuitemStructureCreateWatchpoint = popup.createMenuItem(actionStructureCreateWatchpoint, JDeveloperMenuConstants.WEIGHT_DEBUG_TOGGLE_BREAKPOINT);
                    }
                    popup.add(menuitemStructureCreateWatchpoint, JDeveloperMenuConstants.SECTION_DEBUG_CTXT_MENU);
                }
            }
        }
        else if (view instanceof RunLogPage) {
            // The cancel item is offered only when findDebuggingProcess returns a process for this
            // log page.
            DebuggingProcess connectingDebuggingProcess =
                findDebuggingProcess((RunLogPage) view, true);
            if (connectingDebuggingProcess != null) {
                update(actionLogWindowCancelDebugConnection, context);

                if (actionLogWindowCancelDebugConnection.isEnabled()) {
                    if (menuitemLogWindowCancelDebugConnection == null)  {
                        menuitemLogWindowCancelDebugConnection = popup.createMenuItem(actionLogWindowCancelDebugConnection);
                    }
                    popup.add(menuitemLogWindowCancelDebugConnection, JDeveloperMenuConstants.SECTION_DEBUG_CTXT_MENU);
                }
            }
        }
    }
    
    /**
     * This method is the ContextMenuListener interface implementation.
     */
    public void menuWillHide(ContextMenu popup) {
        // Runs after every popup closes, so the next popup starts from a reset state.
        RunnableItem.reset();
    }   
    
    public boolean handleDefaultAction(Context c) {
        // Returning false means this controller does not handle the default action.
        return false; // do nothing for double click
    }

    /***********************************************************
     ********************** HELPER METHODS *********************
     ***********************************************************/
    private void insertRunnableItems(ContextMenu popup, Context context)
    {
        // Add runnable items, if any
        JMenuItem menuitemContextMenuDebug = null;
        
        // Created on the first popup. Registering this as controller routes its update and
        // handling here.
        if (actionContextMenuDebug == null) {
            actionContextMenuDebug = IdeAction.get(CONTEXTMENU_DEBUG_CMD_ID, null,
                                                   DbgArb.getString(118),
                                                   null, DbgArb.getInteger(120),
                                                   DbgArb.getInstance(),
                                                   121, null, false);
            actionContextMenuDebug.putValue("NoCtxName", DbgArb.getString(118));
            actionContextMenuDebug.addController(this);
        }
        // Set before update so the update sees this popup's context.
        actionContextMenuDebug.putValue("UserData", context);                                            
        update(actionContextMenuDebug, context);

        if (actionContextMenuDebug.isEnabled()) {
            // Unlike the other items, this one is created anew for every popup.
            menuitemContextMenuDebug = 
                popup.createMenuItem(actionContextMenuDebug, JDeveloperMenuConstants.WEIGHT_DEBUG_DEBUG_FILE);
            popup.add(menuitemContextMenuDebug, JDeveloperMenuConstants.SECTION_DEBUG_CTXT_MENU);

            // After the item is added, the label the mnemonic solver holds for it is set back to
            // the same resource text.
            MnemonicSolver solver = popup.getMnemonicSolver();
            if (solver != null) {
                MnemonicSolver.MenuLabel mlabel = solver.findMenuLabel(menuitemContextMenuDebug);
                if (mlabel != null) {
                    mlabel.setText(DbgArb.getString(118));
                }
            }
        }
        else { 
            // clear the context held by the shared action
            actionContextMenuDebug.putValue("UserData", null);
        }
    }

    // the next 2 listeners track the addition / removal of code editors
    public void editorOpened(Editor editor) {
        if (editor instanceof CodeEditor) {
            CodeEditor ceditor = (CodeEditor)editor;
            
            // Paired with gutterDestroyed in editorClosed. Each code editor gets exactly one of
            // each call.
            SourceIcon.gutterCreated(ceditor);
            
            CodeEditorGutter gutter = ceditor.getGutter();
            
            // I am listening for clicks so I can toggle breakpoints
            gutter.addGutterClickListener(this);
            
            if (isToolTipProvider) {
                ceditor.addCEToolTipProvider(this);
            }           
        }
    }
    
    
    public void editorActivated(Editor editor) {
    }
    
    public void editorDeactivated(Editor editor) {
    }
    
    public void editorClosed(Editor editor) {
        if (editor instanceof CodeEditor) {
            CodeEditor ceditor = (CodeEditor)editor;
            
            SourceIcon.gutterDestroyed(ceditor);
            
            CodeEditorGutter gutter = ceditor.getGutter();
            
            // Undoes the registrations made in editorOpened, using the same isToolTipProvider
            // test.
            gutter.removeGutterClickListener(this);
            if (isToolTipProvider) {
                ceditor.removeCEToolTipProvider(this);
            }               
        }
    }    
                                   
    // GutterClickListener interface
    /**
     * This method is the GutterClickListener interface implementation.
     */
    public void lineClicked(Gutter gutter, int clickedLine, MouseEvent event) {
        // Only code-editor gutters toggle breakpoints. A gutter without a context ignores the
        // click.
        if (gutter instanceof CodeEditorGutter) {
            // Clicks on the gutter toggle the breakpoint on that line
            CodeEditorGutter codeEditorGutter = (CodeEditorGutter)gutter;
            Context context = codeEditorGutter.getContext();

            if (context != null)
                toggleBreakpoint(context, codeEditorGutter.getCodeEditor(), clickedLine);
        }
    }

    /**
     * This method is the CEToolTipProvider interface implementation.
     */
    public String getToolTipText(CodeEditor codeEditor, MouseEvent mouseEvent, int offset) {
        // Returning null leaves the tooltip to other providers.
        if (shouldProvideToolTip()) {
            if (toolTipEvaluator == null) 
                toolTipEvaluator = new ToolTipEvaluator(this);

            String toolTip = toolTipEvaluator.getToolTip(codeEditor, offset);

            return toolTip;
        }
        else
            return null;
    }
    
    // ActiveViewListener interface
    public void activeViewChanged(ActiveViewEvent e) {
        // Listeners come off the old view and editor before the fields change, so neither keeps
        // reporting here after losing focus.
        if (activeView != null) {
            activeView.removeViewSelectionListener(this);
        }
        if (activeCodeEditor != null) {
            activeCodeEditor.removeCursorListener(this);
        }

        // The old inspector is told it is inactive before the new one is told it is active.
        if (activeInspector != null) 
            activeInspector.inspectorActiveView(false);        

        // The view comes from the main window, not from the event, so passing a null event is
        // allowed.
        activeView = Ide.getMainWindow().getLastActiveView();

        if (activeView != null) {
            Context context = activeView.getContext();
            activeCodeEditor = Source.getCodeEditorFromContext(context);
        }
        else
            activeCodeEditor = null;

        if (activeView instanceof InspectorWindow)
            activeInspector = (InspectorWindow)activeView;
        else
            activeInspector = null;

        if (activeView != null) {
            activeView.addViewSelectionListener(this);
        }
        if (activeCodeEditor != null) {
            activeCodeEditor.addCursorListener(this);
        }

        if (activeInspector != null) 
            activeInspector.inspectorActiveView(true);            
        
        // Command state is refreshed only after all listeners have moved to the new view.
        checkCommandsBecauseActiveViewChanged();
    }

    /**
     * This method is the ViewSelectionListener interface implementation.
     */
    public void viewSelectionChanged(ViewSelectionEvent e) {
        // Command state is refreshed on each selection change in the active view.
        checkCommandsBecauseViewSelectionChanged();
    }
    
    // Observer interface

    /**
     * This method is the Observer interface implementation.
     */
    public void update(Object observed, final UpdateMessage change) {
        // May be called off the event thread -> must wrap for AWT thread.
        Runnable runnable = new Runnable() {
                public void run() {
                    int messageID = change.getMessageID();
                    // From the IDE system object, only the active-project change is acted on.
                    // Other message IDs are ignored.
                    if (observed == Ide.getSystem()) {
                        if (messageID == IdeConstants.ACTIVE_PROJECT_CHANGED) {
                            // Msg says active project changed.
                            activeProjectChanged();
                        }
                    }
                    else if (observed instanceof Workspace) {
                        // A rename of a workspace or project is passed to Breakpoint so
                        // breakpoints owned by it follow the rename.
                        if (messageID == UpdateMessage.OBJECT_RENAMED) {
                            Breakpoint.breakpointOwnerRenamed(change);
                        }
                    }   
                    else if (observed instanceof Project) {
                        if (messageID == UpdateMessage.OBJECT_RENAMED) {
                            Breakpoint.breakpointOwnerRenamed(change);
                        }
                    }
                }
            };
        if (SwingUtilities.isEventDispatchThread())
            runnable.run();
        else
            SwingUtilities.invokeLater(runnable);
    }
    
    // IdeListener interface
    /**
     * This method is the IdeListener interface implementation.
     */
    public void addinsLoaded(IdeEvent e) {
    }
    
    /**
     * This method is the IdeListener interface implementation.
     */
    public void mainWindowOpened(IdeEvent e) {
        // The listener is removed first so that this setup runs only once.
        Ide.removeIdeListener(this);
        
        Breakpoint.loadBreakpoints();
        
        registerPanels();
        SourceIcon.createHighlightStyles();
          
        // main window opened -> so set the current editor, etc.
        activeViewChanged(null);
        // Sets up the project state once at startup. Later changes arrive through update and the
        // project listener below.
        activeProjectChanged();
        
        // Attaching makes update receive the IDE system's messages.
        Ide.getSystem().attach(this);
        Ide.getMainWindow().addActiveViewListener(this);
        
        // There may be no compiler, in which case no build listener is added.
        oracle.ide.compiler.Compiler compiler = oracle.ide.compiler.Compiler.getCompiler();
        if (compiler != null)
            compiler.addBuildSystemListener(this);
        
        // The workspace navigator manager may be missing. The other context menus are used without
        // a null check.
        if (NavigatorManager.getWorkspaceNavigatorManager() != null)
            NavigatorManager.getWorkspaceNavigatorManager().addContextMenuListener(this, null);
        EditorManager.getEditorManager().getContextMenu().addContextMenuListener(this);
        LogManager.getLogManager().getContextMenu().addContextMenuListener(this);
        CodeEditorGutter.getGutterContextMenu().addContextMenuListener(this);
        ExplorerManager.getExplorerManager().getContextMenu().addContextMenuListener(this);
        
        // Register for the refactoring information
        RefactoringManager refactoringManager = RefactoringManager.getRefactoringManager();
        // The refactoring manager may be missing, in which case breakpoint URL handling is not
        // registered.
        if (refactoringManager != null) 
            refactoringManager.registerUrlHandler(Breakpoint.getRefactoringHandler(), 0.5D);
        
        Project.addProjectChangeListener("",
                                         new ProjectChangeListener() {
                // Start listening to active project changes
                public void projectOpened(Project project) {
                    // Only events for the active project cause a refresh. Other projects are
                    // ignored.
                    if (project == activeProject)
                        updateNowOrLater();
                }

                public void projectPropertiesChanged(ProjectChangeEvent e) {
                    if (e.getProject() == activeProject)
                    updateNowOrLater();
                }

                // Same event-thread rule as update: run now on the event thread, otherwise queue
                // the work.
                private void updateNowOrLater() {             
                    Runnable runnable = new Runnable() {
                            public void run() {
                                // The run configuration list and tracing are refreshed before
                                // command state is checked, so the check sees current values.
                                updateRunConfigurationList();
                                JDebugger.this.tracingChanged();

                                checkCommandsBecauseActiveProjectChanged();         
                            }
                        };
                    if (SwingUtilities.isEventDispatchThread())
                        runnable.run();
                    else
                        SwingUtilities.invokeLater(runnable);
                }
            });    
    }        
    
    
    
    /**
	 * This method is the IdeListener interface implementation.
	 */
    public void mainWindowClosing(IdeEvent e) {
        // Mirrors the registrations made in mainWindowOpened for the system, active view, compiler
        // and context menus.
        Ide.getSystem().detach(this);
        Ide.getMainWindow().removeActiveViewListener(this);
            
        oracle.ide.compiler.Compiler compiler = oracle.ide.compiler.Compiler.getCompiler();
        if (compiler != null)
            compiler.removeBuildSystemListener(this);              
      
        // Same null check as at registration, since the workspace navigator manager may be
        // missing.
        if (NavigatorManager.getWorkspaceNavigatorManager() != null)
            NavigatorManager.getWorkspaceNavigatorManager().removeContextMenuListener(this);
        EditorManager.getEditorManager().getContextMenu().removeContextMenuListener(this);
        LogManager.getLogManager().getContextMenu().removeContextMenuListener(this);
        CodeEditorGutter.getGutterContextMenu().removeContextMenuListener(this);
        ExplorerManager.getExplorerManager().getContextMenu().removeContextMenuListener(this);
    }    

    /**
     * This method is the CursorListener interface implementation.
     */
    public void cursorUpdate(CodeEditor codeEditor) {
        // Cursor moves come only from the active code editor, since activeViewChanged keeps this
        // listener on that editor alone.
        checkCommandsBecauseCursorMoved();
    }    

}
