/*
 * Acts as the one shared controller that enables, disables and runs the SQL worksheet's commands
 * in the IDE. createActions registers the worksheet's IdeActions and hooks the instance to a few
 * IDE-wide commands. It also keeps the toolbar's per-connection open menu rebuilt as connections
 * are added or removed. The IDE calls update to set each command's enabled state and handleEvent
 * to run it; apart from the open commands, both act only when the context's view is a SqlEditor,
 * and both dispatch on the command id. menuWillShow and gatherDynamicActions add view-local copies
 * of the static actions to the editor's context menu and the menubar, so createActions must have
 * filled those fields first.
 */
package oracle.dbtools.sqlworksheet.sqlview;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.Collator;
import java.util.Arrays;
import java.util.Timer;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import oracle.bali.share.nls.StringUtils;
import oracle.dbdev.oviewer.base.PopupDescribe;
import oracle.dbtools.raptor.CommonArb;
import oracle.dbtools.raptor.controls.ConnectionSelectorUI;
import oracle.dbtools.raptor.controls.table.CopyableResultSetTableAdapter;
import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.Log;
import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.sqlworksheet.SQLWorksheetArb;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.ceditor.keymap.EditorKeyStrokes;
import oracle.ide.ceditor.keymap.KeymapManager;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.DynamicMenuListener;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.Menubar;
import oracle.ide.controls.JTreeTable;
import oracle.ide.db.model.SqlNode;
import oracle.ide.editor.EditorConstants;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Node;
import oracle.ide.util.ArrayResourceBundle;
import oracle.ide.view.View;
import oracle.ide.wizard.WizardManager;
import oracle.javatools.clipboard.ClipboardStack;
import oracle.javatools.db.Database;
import oracle.javatools.editor.BasicEditorPane;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdeveloper.cm.ConnectionEvent;
import oracle.jdeveloper.cm.ConnectionListener;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdevimpl.runner.run.RunArb;

public final class SqlEditorController
        implements Controller, ContextMenuListener, DynamicMenuListener {

    static final String ACCELERATOR_FILE = "oracle/dbtools/sqlworksheet/sqlview/accelerators.xml";

    /**
     * Lazily created by getInstance; every action this class registers points its controller at
     * this one object, so all worksheets share it.
     */
    private static SqlEditorController _instance;

    /**
     * Number of attachToContextMenu calls not yet matched by detachToContextMenu; the listener is
     * added on the step from 0 to 1 and removed on the step from 1 to 0.
     */
    private int ctxCount;

    /**
     * Property key under which createToolbarAction stores a connection name on an action;
     * handleEvent checks for it to tell a per-connection toolbar entry from every other command.
     */
    private static final String openToolbarEditor = "open.sqleditor";



    /**
     * Command ids are looked up by name once, when the class loads; update and handleEvent compare
     * each action's getCommandId against these constants.
     */
    static final int HISTORY_CMD_ID = Ide.findOrCreateCmdID("sqlworksheet.history");
    public static final int EXPLAIN_PLAN_CMD_ID = Ide.findOrCreateCmdID("SQL_ExpPl_Command");
    public static final int AUTOTRACE_CMD_ID = Ide.findOrCreateCmdID("SQL_Autotrace_Command");
    static final int EXECUTE_SQL_CMD_ID = Ide.findOrCreateCmdID("SQL_ExecSql_Command");
    static final int SCRIPT_RUNNER_CMD_ID = Ide.findOrCreateCmdID("Script_Runner_Command");
    static final int SW_OPEN_CMD_ID = Ide.findOrCreateCmdID("SQL Worksheet Open");
    static final int SW_SAVE_CMD_ID = Ide.findOrCreateCmdID("SQL Worksheet Save");
    static final int SW_PRINT_CMD_ID = Ide.findOrCreateCmdID("SQL Worksheet Print");
    static final int OPEN_SW_CMD_ID = Ide.findOrCreateCmdID("sqlworksheet.open_new");
    static final int CLEAR_CMD_ID = Ide.findOrCreateCmdID("sqlworksheet.clear");
    static final int CANCEL_CMD_ID = Ide.findOrCreateCmdID("sqlworksheet.cancel");
    static final int COMMIT_CMD_ID = Ide.findOrCreateCmdID("sqlworksheet.commit");
    static final int ROLLBACK_CMD_ID = Ide.findOrCreateCmdID("sqlworksheet.rollback");


    static final int POPUP_DESCR = Ide.findOrCreateCmdID("ws_popup_descr");


    /**
     * Static action fields are shared by all worksheets and stay null until createActions, or the
     * constructor's initializeIDEActions, assigns them; the menus only ever add view-local copies
     * of them.
     */
    private static IdeAction sqlWorksheetToolbarOpen;
    private static IdeAction executeSqlAction;
    private static IdeAction connClosedAction;
    private static IdeAction popupDescAction;
    private static IdeAction explainPlanAction;
    private static IdeAction autotraceAction;
    private static IdeAction scriptRunnerAction;
    private static IdeAction historyAction;
    private static IdeAction openAction;
    private static IdeAction saveAction;
    private static IdeAction printAction;
    private static IdeAction clearAction;
    private static IdeAction cancelAction;
    private static IdeAction ideCutAction;
    private static IdeAction ideCopyAction;
    private static IdeAction ideExtendedPasteAction;
    private static IdeAction idePasteAction;
    private static IdeAction ideDeleteAction;
    private static IdeAction ideSelectAllAction;

    private static IdeAction ideNavigateAction;
    private static IdeAction ideUndoAction;
    private static IdeAction ideRedoAction;
    private static IdeAction ideToggleBookmark;
    private static IdeAction commitAction;
    private static IdeAction rollbackAction;
    private static IdeAction ideRefresh;
    private static IdeAction[] woractions;
    /**
     * Connections singleton, read for the sorted connection names and for the connection manager
     * that the toolbar listener is attached to.
     */
    private static Connections _conns = Connections.getInstance();


    /**
     * Set by handleEvent to the id of the last run command that reached the editor, script runner
     * or execute SQL; it is 0 until one does.
     */
    private int lastRunCmd = 0;

    /**
     * Menu category label assigned at the start of createActions and passed to every database
     * action created there.
     */
    static String category = null;

    /**
     * Editor keystroke actions looked up by name in initializeIDEActions; update and handleEvent
     * read their command ids, so they must be set before either runs, which the constructor does.
     */
    private static IdeAction ideCompletionInsightAction;
    private static IdeAction ideSmartCompletionInsightAction;
    private static IdeAction ideParameterInsightAction;
    private static IdeAction ideToggleCommentsAction;
    private static IdeAction ideBlockIndentAction;
    private static IdeAction ideBlockOutdentAction;

    static void createActions() {
        // Commands 73 and 74, which handleEvent maps to previous and next tab, and 11, which it
        // maps to save, are routed to this controller so they work while a worksheet has focus.
        IdeAction.find(74).setEnabled(true);
        IdeAction.find(73).setEnabled(true);

        // The first getInstance call constructs the singleton, and in doing so also looks up the
        // editor keystroke actions.
        IdeAction.find(73).addController(getInstance());
        IdeAction.find(74).addController(getInstance());
        IdeAction.find(11).addController(getInstance());


        // The category is read before any action is built, because each createAction call below
        // takes it.
        category =
                ConnectionArb.getString(ConnectionArb.DB_MENU_ACTION_CATEGORY);
        // The five-argument overload takes the resource bundle along with the icon index; the
        // four-argument form used for commit, rollback, history and explain plan defaults to
        // ConnectionArb.
        executeSqlAction =
                createAction(EXECUTE_SQL_CMD_ID, SQLWorksheetArb.getString(SQLWorksheetArb.EXECUTE_STATEMENT), 3,
                             category, RunArb.getInstance());


        connClosedAction =
                createAction(IDBEditor.CONN_CLOSED_CMD_ID, "Connection Closed", 3,
                             category, RunArb.getInstance());
        popupDescAction =
                createAction(POPUP_DESCR, "Popup Describe", -1,
                             category, RunArb.getInstance());

        commitAction =
                createAction(COMMIT_CMD_ID, SQLWorksheetArb.getString(SQLWorksheetArb.COMMIT),
                             606, category);
        rollbackAction =
                createAction(ROLLBACK_CMD_ID, SQLWorksheetArb.getString(SQLWorksheetArb.ROLLBACK),
                             607, category);

        historyAction =
                createAction(HISTORY_CMD_ID, ConnectionArb.getString(ConnectionArb.HISTORY_MENUITEM),
                             173, category);
        explainPlanAction =
                createAction(EXPLAIN_PLAN_CMD_ID, ConnectionArb.getString(ConnectionArb.EXPLAIN_MENUITEM),
                             153, category);

        autotraceAction =
                createAction(AUTOTRACE_CMD_ID, SQLWorksheetArb.getString(SQLWorksheetArb.AUTOTRACE_MENUITEM),
                             45, category,
                             SQLWorksheetArb.getInstance());
        scriptRunnerAction =
                createAction(SCRIPT_RUNNER_CMD_ID,
                             SQLWorksheetArb.getString(SQLWorksheetArb.RUN_SCRIPT),
                             37, category,
                             SQLWorksheetArb.getInstance());

        // Save, print, open, clear and cancel are filed under the IDE's File category rather than
        // the database category.
        saveAction =
                createAction(SW_SAVE_CMD_ID, SQLWorksheetArb.getString(SQLWorksheetArb.SAVE_FILE),
                             18, IdeMainWindow.ACTION_CATEGORY_FILE,
                             SQLWorksheetArb.getInstance());
        printAction =
                createAction(SW_PRINT_CMD_ID, SQLWorksheetArb.getString(SQLWorksheetArb.PRINT_FILE),
                             40, IdeMainWindow.ACTION_CATEGORY_FILE,
                             SQLWorksheetArb.getInstance());

        openAction =
                createAction(SW_OPEN_CMD_ID, SQLWorksheetArb.getString(SQLWorksheetArb.OPEN_FILE),
                             17, IdeMainWindow.ACTION_CATEGORY_FILE,
                             SQLWorksheetArb.getInstance());
        clearAction =
                createAction(CLEAR_CMD_ID, SQLWorksheetArb.getString(SQLWorksheetArb.SQLWORKSHEET_CLEAR),
                             6, IdeMainWindow.ACTION_CATEGORY_FILE,
                             SQLWorksheetArb.getInstance());
        cancelAction =
                createAction(CANCEL_CMD_ID, SQLWorksheetArb.getString(SQLWorksheetArb.SQLWORKSHEET_CANCEL),
                             8, IdeMainWindow.ACTION_CATEGORY_FILE,
                             SQLWorksheetArb.getInstance());

        // Registered directly through IdeAction.get, with the mnemonic stripped from the label and
        // passed separately, as createAction does, but with CommonArb and icon index 0; it is then
        // re-fetched by id below.
        IdeAction.get(OPEN_SW_CMD_ID, null,
                StringUtils.stripMnemonic(SQLWorksheetArb.getString(SQLWorksheetArb.OPEN_NEW_SW)),
                category,
                new Integer(StringUtils.getMnemonicKeyCode(SQLWorksheetArb.getString(SQLWorksheetArb.OPEN_NEW_SW))),
                CommonArb.getInstance(), 0, null, false);

        sqlWorksheetToolbarOpen = IdeAction.get(OPEN_SW_CMD_ID);
        sqlWorksheetToolbarOpen.addController(getInstance());
        sqlWorksheetToolbarOpen.setEnabled(true);
        // The drop-down list under the open button holds one action per connection, in collated
        // name order.
        sqlWorksheetToolbarOpen.putValue("ActionMenuActions",
                                         getConnectionActions());
        // Keep the toolbar's connection menu in step with the defined connections
        _conns.getCm().addConnectionListener(new ConnectionListener() {
                   // The whole list is rebuilt, so a newly added connection lands in its sorted
                   // position rather than at the end.
                   public void connectionAdded(ConnectionEvent connectionEvent) {
                       sqlWorksheetToolbarOpen.putValue("ActionMenuActions",
                                                        getConnectionActions());
                   }

                   public void connectionRemoved(ConnectionEvent connectionEvent) {
                       sqlWorksheetToolbarOpen.putValue("ActionMenuActions",
                                                        getConnectionActions());

                   }

                   // No rebuild happens on modify, open or close; the menu keeps its entries until
                   // the next add or remove.
                   public void connectionModified(ConnectionEvent connectionEvent) {
                   }

                   public void connectionOpened(ConnectionEvent connectionEvent) {
                   }

                   public void connectionClosed(ConnectionEvent connectionEvent) {
                   }
               });
    }

    /**
     * Sorting uses the default-locale Collator instead of String order; under a typical English
     * locale, "alpha" then sorts before "Beta", although 'B' has the lower code. With no
     * connections the result is a zero-length array.
     */
    private static IdeAction[] getConnectionActions() {
        String[] names = _conns.getConnNames();
        Arrays.sort(names, Collator.getInstance());
        IdeAction[] actions = new IdeAction[names.length];
        for (int i = 0; i < names.length; i++) {
            actions[i] = createToolbarAction(names[i]);
        }
        return actions;
    }

    private static void renameRunAction(String name) {
    }

    /**
     * The command id name is SW_OPEN_CMD_ID's number, a slash and the connection name, which gives
     * one command per connection name. The stored name is what handleEvent later passes to
     * toolbarAction.
     */
    private static IdeAction createToolbarAction(String connName) {
        IdeAction action =
            IdeAction.get(Ide.findOrCreateCmdID(SW_OPEN_CMD_ID + "/" + connName), (String)null,
                          connName);
        action.setEnabled(true);
        action.addController(getInstance());
        action.putValue(openToolbarEditor, connName);
        return action;
    }

    private static IdeAction createAction(int id, String name, int icon, String category) {
        return createAction(id, name, icon, category, ConnectionArb.getInstance());
    }


    /**
     * The label has its mnemonic marker removed, and the mnemonic key code is taken from the same
     * unstripped string, so one resource string supplies both.
     */
    private static IdeAction createAction(int id, String name, int icon, String category,
                                          ArrayResourceBundle resource) {

        String label = StringUtils.stripMnemonic(name);
        Integer mnemonic = new Integer(StringUtils.getMnemonicKeyCode(name));

        return IdeAction.get(id, null, label, category, mnemonic, resource, icon,
                             null, false);
    }

    /**
     * synchronized so that two first calls racing cannot each construct an instance.
     */
    static synchronized SqlEditorController getInstance() {
        if (_instance == null) {
            _instance = new SqlEditorController();
        }
        return _instance;
    }

    /**
     * Create the controller and activate it.
     */
    private SqlEditorController() {
        // We want to know about the main Ide Menubar so that we can attach
        // ourselves to it via a DynamicMenuListener
        Ide.getMainWindow().addDynamicMenuListener(this);

        // Must run before the addController calls below, because those six fields are null until
        // it fills them.
        initializeIDEActions();
        ideCompletionInsightAction.addController(this);
        ideSmartCompletionInsightAction.addController(this);
        ideParameterInsightAction.addController(this);
        ideToggleCommentsAction.addController(this);
        ideBlockIndentAction.addController(this);
        ideBlockOutdentAction.addController(this);
    }

    /**
     * Guards setupTimer so the shared task is scheduled only once; java.util.Timer throws
     * IllegalStateException when a TimerTask that is already scheduled is scheduled again.
     */
    private static boolean _timerInit = false;
    /**
     * Runs the shared SqlEditorTempFileTimer on a new Timer thread, first after 5000 ms and then
     * every 60000 ms; at a fixed rate, runs that start late are caught up rather than shifted.
     */
    public static void setupTimer(){
        if (!_timerInit){
            long initialDelay = 5000; // start after 5 secs.
            long period = 60000; // every minute.
            Timer timer = new Timer();
            timer.scheduleAtFixedRate(SqlEditorTempFileTimer.getInstance(), initialDelay, period);
            _timerInit=true;
        }
    }

    /**
     * Reference-counted: only the first attach registers the listener with the editor context
     * menu, and later calls just raise the count.
     */
    void attachToContextMenu() {
        if (ctxCount++ == 0) {
            EditorManager.getEditorManager().getContextMenu().addContextMenuListener(this,
                                                                                     null);
        }
    }

    /**
     * Each call must match an earlier attach; the listener is removed only when the count falls
     * back to 0, so other worksheets that are still attached keep their menu items.
     */
    void detachToContextMenu() {
        if (--ctxCount == 0) {
            EditorManager.getEditorManager().getContextMenu().removeContextMenuListener(this);
        }
    }

    /**
     * IDE actions are fetched by command id, and the editor keystroke actions by name from the
     * keymap; the same names are later passed to invokeAction on the SQL pane in handleEvent.
     */
    private static void initializeIDEActions() {
        ideCutAction = IdeAction.find(17);
        ideCopyAction = IdeAction.find(18);
        ideExtendedPasteAction = IdeAction.find(78);
        idePasteAction = IdeAction.find(19);
        ideDeleteAction = IdeAction.find(20);
        ideSelectAllAction = IdeAction.find(22);
        ideNavigateAction = IdeAction.find(57);
        ideUndoAction = IdeAction.find(5);
        ideRedoAction = IdeAction.find(6);
        ideToggleBookmark = IdeAction.find(79);
        ideRefresh=IdeAction.find(51);
        KeymapManager keymapManager = KeymapManager.getInstance();
        EditorKeyStrokes editorContext = keymapManager.getEditorKeyStrokes();
        ideCompletionInsightAction =
                editorContext.lookupAction("completion-insight");
        ideSmartCompletionInsightAction =
                editorContext.lookupAction("smart-completion-insight");
        ideParameterInsightAction =
                editorContext.lookupAction("tooltip-insight");
        ideToggleCommentsAction =
                editorContext.lookupAction("toggle-java-comments");
        ideBlockIndentAction =
                editorContext.lookupAction("block-indent");
        ideBlockOutdentAction =
                editorContext.lookupAction("block-outdent");
    }

    /**
     * Returns true when this controller has decided the action's enabled state, and false to leave
     * the command to other controllers. Every branch past the view check works from the focused
     * component and the flags computed below.
     */
    public boolean update(IdeAction action, Context context) {
        int cmdId = action.getCommandId();
        // The open-new command answers true for any view, even outside a worksheet, and leaves its
        // enabled state as createActions set it.
        if (cmdId == OPEN_SW_CMD_ID) {
            return true;
        }
        View view = context.getView();
        if (!(view instanceof SqlEditor))
            return false;

        SqlEditor editor = (SqlEditor)view;
        Component component = editor.getFocusedComponent();
        boolean isOracle = Connections.getInstance().isOracle(editor.getConnectionName());

        boolean editorHasText = editor.hasText();

        boolean isExecuting = editor.isExecuteInProgress();
        // isdbready is true only when the editor has a database attached; several commands below
        // require it.
        boolean isdbready=false;
        if (editor.getDatabase()!=null){
            isdbready=true;
        }
        // Command 14 is always disabled inside a worksheet.
        if (cmdId == 14) {
            action.setEnabled(false);
            return true;
        } else if (cmdId == 17) {
            action.setEnabled(canPerformCut(component));
            return true;
        } else if (cmdId == 18) {
            action.setEnabled(canPerformCopy(editor, component));
            return true;
        } else if (cmdId == 19 ||
                   cmdId == 78) {
            action.setEnabled(canPerformPaste(component));
            return true;
        } else if (cmdId == 20) {
            action.setEnabled(canPerformDelete(component));
            return true;
        } else if (cmdId == 22) {
            action.setEnabled(canPerformSelectAll(component));
            return true;
        } else if (cmdId == 57) {
            action.setEnabled(false);
            return false;
        } else if (cmdId == EXPLAIN_PLAN_CMD_ID) {

            boolean isExplainPlanAllowed = editor.isExplainPlanAllowed();
            action.setEnabled(isOracle &&
                              isExplainPlanAllowed &&
                              editorHasText &&
                              !isExecuting && isdbready);
            return true;
        } else if (cmdId == AUTOTRACE_CMD_ID) {

            boolean isAutotraceAllowed = editor.isExplainPlanAllowed();
            action.setEnabled(isOracle &&
                              isAutotraceAllowed &&
                              editorHasText &&
                              !isExecuting && isdbready);
            return true;
        } else if (cmdId == SCRIPT_RUNNER_CMD_ID) {
            boolean isScriptRunnerAllowed = editor.isScriptRunnerAllowed();
            action.setEnabled(isScriptRunnerAllowed && editorHasText &&
                              !isExecuting);
            return true;

        } else if (cmdId == EXECUTE_SQL_CMD_ID) {

            action.setEnabled(editorHasText && !isExecuting);
            return true;
        } else if (cmdId == IDBEditor.CONN_CLOSED_CMD_ID) {
            action.setEnabled(true);
            return true;
        } else if (cmdId == SW_SAVE_CMD_ID) {
            action.setEnabled(!isExecuting);
            return true;
        } else if (cmdId == SW_PRINT_CMD_ID) {
            action.setEnabled(!isExecuting);
            return true;
        } else if (cmdId == SW_OPEN_CMD_ID) {
            action.setEnabled(!isExecuting);
            return true;
        } else if (cmdId == HISTORY_CMD_ID) {
            // History is enabled only when it holds at least one entry; an empty history (size 0)
            // disables it.
            int size = editor.getHistorySize();
            action.setEnabled(size > 0 && !isExecuting);
            return true;
        } else if (cmdId == 51 && editor.getDatabase() != null) {

            // don't refresh while executing
            action.setEnabled(editor.canRefreshView() && !isExecuting);
            return true;
        } else if (cmdId == CLEAR_CMD_ID) {
            action.setEnabled(!isExecuting);
            return true;
        } else if (cmdId == CANCEL_CMD_ID && editor.getDatabase() != null) {
            action.setEnabled(false);
            if (isExecuting) {
                action.setEnabled(true);
            }
            return true;
        } else if (cmdId == 11) {
            action.setEnabled(true);
            return true;
        } else if (cmdId == 73 || cmdId == 74) {
            action.setEnabled(true);
            return true;
        } else if (cmdId == COMMIT_CMD_ID) {
            action.setEnabled(isdbready && !isExecuting);
            return true;
        } else if (cmdId == ROLLBACK_CMD_ID) {
            action.setEnabled(isdbready && !isExecuting);
            return true;
        }  else if (cmdId == POPUP_DESCR) {
            action.setEnabled(isdbready);
            return true;
        }  //comments,smartcomplete,indent, outdent
        else if (cmdId == ideCompletionInsightAction.getCommandId() || 
            cmdId == ideSmartCompletionInsightAction.getCommandId() ||
            cmdId == ideParameterInsightAction.getCommandId() || 
            cmdId == ideToggleCommentsAction.getCommandId() ||
            cmdId == ideBlockIndentAction.getCommandId() || 
            cmdId == ideBlockOutdentAction.getCommandId()) {
            action.setEnabled(true);
            return true;
        }  
            else
            if (cmdId == 77) {
                if (editor.getContext().getNode() instanceof SqlEditorNode && ((SqlEditorNode)editor.getContext().getNode()).isTempFile()) {
                    action.setEnabled(false); 
                            
                } else {
                    action.setEnabled(true);
                }
                return true;
            } 
        return false; // Unknown command
    }

    /**
     * Returns true when the command was consumed. Open commands are handled before the view check,
     * while everything else needs a SqlEditor view and a component to act on.
     */
    public boolean handleEvent(IdeAction action, Context context) {
        final int cmdId = action.getCommandId();

        if (cmdId == OPEN_SW_CMD_ID) {
            // A null connection name opens the wizard with no connection preselected.
            toolbarAction(null);
            return true;
        } else {
            // Any action carrying the connection property opens the wizard for that connection.
            // The event is then reported as handled, without the worksheet checks below.
            if (action.getValue(openToolbarEditor) != null) { //from toolbar menu
                toolbarAction((String)action.getValue(openToolbarEditor));
                return true;
            }
        }
        View view = context.getView();
        if (!(view instanceof SqlEditor))
            return false;

        SqlEditor editor = (SqlEditor)view;
        // A status message is posted and the editor's timer refreshed for every command that
        // reaches a worksheet, before it is known whether any branch handles it.
        Log.status(Translate.translate(""));
        editor.refreshTimer();

        Component component = editor.getFocusedComponent();
        // When nothing has focus, the default focus component is used; if that is null too, false
        // is returned before any branch runs, even for commands such as save that never touch the
        // component.
        if (component == null) {
            if ((component = editor.getDefaultFocusComponent()) == null) {
                return false;
            }
        }

        // Each clipboard command acts on the component and then gives focus back to it.
        if (cmdId == 17) {
            performCut(component);
            component.requestFocus();
            return true;
        } else if (cmdId == 18) {
            performCopy(editor, component);
            component.requestFocus();
            return true;
        } else if (cmdId == 19) {
            performPaste(component);
            component.requestFocus();
            return true;
        } else if (cmdId == 78) {
            ClipboardStack.adjustCurrentClipboard();
            component.requestFocus();
            return true;
        } else if (cmdId == 20) {
            performDelete(component);
            component.requestFocus();
            return true;
        } else if (cmdId == 22) {
            performSelectAll(component);
            component.requestFocus();
            return true;
        } else if (cmdId == POPUP_DESCR) {
            if (context.getView() instanceof IDBEditor) {
                Database db = ((IDBEditor)context.getView()).getDatabase();
                PopupDescribe.showPopup(editor.view.getSqlStatement(), db);
            }
            return true;


        } else if (cmdId == EXPLAIN_PLAN_CMD_ID && editor.getDatabase() != null) {
            editor.executeExplainPlan();
            component.requestFocus();
            return true;
        } else if (cmdId == AUTOTRACE_CMD_ID && editor.getDatabase() != null) {
            editor.autotrace();
            component.requestFocus();
            return true;
        } else if (cmdId == SCRIPT_RUNNER_CMD_ID) {
            if (editor.getDatabase() == null) {
                getOrCreateConnection(editor);
            }
            if (editor.getDatabase() == null) {
                return true;
            }
            editor.executeScriptRunnerPlan();
            component.requestFocus();
            lastRunCmd = SCRIPT_RUNNER_CMD_ID;
            return true;
        } else if (cmdId == EXECUTE_SQL_CMD_ID) {
            if (editor.getDatabase() == null) {
                getOrCreateConnection(editor);
            }
            if (editor.getDatabase() == null) {
                return true;
            }
            editor.executeSql();
            // Any exception from requestFocus is caught here, so a focus failure cannot stop
            // lastRunCmd being recorded and true returned.
            try {
                component.requestFocus();
            } catch (Exception ex) {
            }
            lastRunCmd = EXECUTE_SQL_CMD_ID;
            return true;

        } else if (cmdId == IDBEditor.CONN_CLOSED_CMD_ID) {
            // The database is detached first, so the toolbar refresh and the disconnected message
            // reflect the closed state.
            editor.setDb(null);
            SqlEditor.updateToolbarActions(editor.getToolbar());
            Log.status(SQLWorksheetArb.getString(SQLWorksheetArb.WS_DISCONNECTED));
            return true;
        } else if (cmdId == HISTORY_CMD_ID) {
            editor.doHistoryList();
            return true;
        } else if (cmdId == SW_SAVE_CMD_ID) {
            editor.saveWorksheet();
            return true;
        } else if (cmdId == SW_PRINT_CMD_ID) {
            editor.printWorksheet();
            return true;
        } else if (cmdId == SW_OPEN_CMD_ID) {
            // After a file is opened, focus moves to the default focus component rather than the
            // one captured above.
            editor.openWorksheet();
            Component c = editor.getDefaultFocusComponent();
            c.requestFocus();
            return true;
        } else if (cmdId == CLEAR_CMD_ID) {
            // The text is emptied and the toolbar refreshed to match the editor's new contents.
            editor.setText("");
            SqlEditor.updateToolbarActions(editor.getToolbar());
            return true;
        } else if (cmdId == CANCEL_CMD_ID) {
            editor.cancelExecute();
            return true;
        } else if (cmdId == 11 || cmdId == 13) {
            editor.saveWorksheet();
            return true;
        } else if (cmdId == 12) {
            editor.saveWorksheet(true);
            return true;
        } else if (cmdId == 74) {
            editor.setFocusOnNextTab();
            return true;
        } else if (cmdId == 73) {
            editor.setFocusOnPreviousTab();
            return true;
        } else if (cmdId == COMMIT_CMD_ID) {
            editor.commit();
            return true;
        } else if (cmdId == ROLLBACK_CMD_ID) {
            editor.rollback();
            return true;
        } else if (cmdId == ideBlockOutdentAction.getCommandId()) {                                                                   
                editor.getView().getSQLEditorPane().requestFocus(); 
                editor.getView().getSQLEditorPane().invokeAction("block-outdent");                               
                return true;      
        } else if (cmdId == ideBlockIndentAction.getCommandId()) { 
               editor.getView().getSQLEditorPane().requestFocus(); 
               editor.getView().getSQLEditorPane().invokeAction("block-indent"); 
                return true;      
        }else if (cmdId == ideCompletionInsightAction.getCommandId()) {
                editor.getView().getSQLEditorPane().requestFocus();  
                editor.getView().getSQLEditorPane().invokeAction("completion-insight");
                return true;             
        } else if (cmdId == ideSmartCompletionInsightAction.getCommandId()) {
                editor.getView().getSQLEditorPane().requestFocus();  
                editor.getView().getSQLEditorPane().invokeAction("smart-completion-insight");
                return true;                
        } else if (cmdId == ideToggleCommentsAction.getCommandId()) {
                editor.getView().getSQLEditorPane().requestFocus();                                  
                editor.getView().getSQLEditorPane().invokeAction("toggle-java-comments"); 
                return true;  
        }  
        else {
            // For a temp-file worksheet, command 77 is consumed with no action, consistent with
            // update disabling it; for other nodes, false lets other controllers run it.
            if (cmdId == 77) {
                if (editor.getContext().getNode() instanceof SqlEditorNode && ((SqlEditorNode)editor.getContext().getNode()).isTempFile()) {
                    return true;                                    
                }        
            } 
        
        return false;
    }
    }

    /**
     * Shows the connection chooser, then hands the chosen name to the editor's database selector;
     * callers must re-check getDatabase, because the choice may not attach one.
     */
    private void getOrCreateConnection(SqlEditor editor) {
        String connName = "";
        connName =
                ConnectionSelectorUI.getConnection(ConnectionArb.getString(ConnectionArb.SQL_VIEWER_CONNECTION_CHOICE_TITLE),
                                                   ConnectionArb.getString(ConnectionArb.SQL_VIEWER_CONNECTION_CHOICE_LABEL),
                                                   connName, "CLASS_DATABASE", false);
        editor.getView().getDbSelector().setCurrentConnection(connName);
    }

    private static IdeAction createAction(String actionName, int cmd_id) {
        IdeAction action = IdeAction.get(cmd_id, (String)null, actionName);
        action.setEnabled(true);
        action.addController(getInstance());
        action.putValue("sqlworksheet.run", actionName);
        return action;
    }

    /**
     * Items are added only for a worksheet view whose node is a SqlEditorNode or a SqlNode.
     * History goes in the dynamic section, and the other items go, in the order added, into a
     * section 0.01 below it, which groups them apart from history.
     */
    public void menuWillShow(ContextMenu popup) {
        Context context = popup.getContext();
        View view = context.getView();
        Node doc = context.getNode();
        if (view instanceof SqlEditor &&
            (doc instanceof SqlEditorNode || doc instanceof SqlNode)) {
            float section;
            JMenuItem mItem;

            mItem =
                popup.createMenuItem(createLocalAction(historyAction, view));
            // Each item wraps a view-local copy made by createLocalAction, so the menu starts with
            // the enabled state the shared action has now.
            popup.add(mItem,
                      JDeveloperMenuConstants.SECTION_DYNAMIC_CTXT_MENU);
            section =
                    JDeveloperMenuConstants.SECTION_DYNAMIC_CTXT_MENU - 0.01f;
            mItem =
                    popup.createMenuItem(createLocalAction(executeSqlAction, view));
            popup.add(mItem, section);
            mItem =
                    popup.createMenuItem(createLocalAction(explainPlanAction, view));
            popup.add(mItem, section);
            mItem =
                    popup.createMenuItem(createLocalAction(autotraceAction, view));
            popup.add(mItem, section);
            mItem =
                    popup.createMenuItem(createLocalAction(scriptRunnerAction, view));
            popup.add(mItem, section);
            mItem =
                    popup.createMenuItem(createLocalAction(openAction, view));
            popup.add(mItem, section);
            mItem =
                    popup.createMenuItem(createLocalAction(saveAction, view));
            popup.add(mItem, section);
            mItem =
                    popup.createMenuItem(createLocalAction(printAction, view));
            popup.add(mItem, section);
            mItem =
                    popup.createMenuItem(createLocalAction(clearAction, view));
            popup.add(mItem, section);
            mItem =
                    popup.createMenuItem(createLocalAction(cancelAction, view));
            popup.add(mItem, section);
            // Remove the source navigate menu option
            popup.remove(EditorConstants.NAVIGATE_ITEM);
        }
        
    }

    public void menuWillHide(ContextMenu popup) {
    }


    /**
     * Returns false, so this controller never claims a default action.
     */
    public boolean handleDefaultAction(Context context) {
        return false;
    }

    /**
     * Return True if the component has features that a cut can run on.
     * @param component Component
     * @return boolean
     */
    private static boolean canPerformCut(Component component) {
        // Text components get cut/copy/paste contextual menu options.
        if (component instanceof JTextComponent) {
            // A BasicEditorPane decides for itself; another text component must be editable,
            // enabled and have a selection, so a read-only field with selected text cannot be cut.
            if (component instanceof BasicEditorPane) {
                return ((BasicEditorPane)component).canCut();
            } else {
                JTextComponent textComponent = (JTextComponent)component;
                return textComponent.isEditable() &&
                        textComponent.isEnabled() && hasSelection(textComponent);
            }
        }
        return false;
    }

    /**
     * Return True if the component has something that can be copied.
     * @param   editor the SQL editor owning the component
     * @param   component Any AWT component
     * @return  boolean
     */
    private boolean canPerformCopy(SqlEditor editor, Component component) {
        // Text components get cut/copy/paste contextual menu options.
        if (component instanceof JTextComponent) {

            // Unlike cut, copy does not require the component to be editable.
            if (component instanceof BasicEditorPane) {
                return ((BasicEditorPane)component).canCopy();
            } else {

                JTextComponent textComponent = (JTextComponent)component;
                return textComponent.isEnabled() &&
                        hasSelection(textComponent);
            }
        } else if (component instanceof JTreeTable) {
            CopyableResultSetTableAdapter copier =
                editor.view.southAutotracePanel.copyAdapter;

            return copier.canCopy();
        } else if (component instanceof JTable) {
            CopyableResultSetTableAdapter copier =
                editor.getCopyableJTableAdapter();
            return copier.canCopy();
        } else {
            return false;
        }

    }

    /**
     * Return True if text can be pasted into the component.
     * @param   component Any AWT component
     * @return  boolean
     */
    private static boolean canPerformPaste(Component component) {
        // Text components get cut/copy/paste contextual menu options.
        if (component instanceof JTextComponent) {
            // Paste needs no selection; a plain text component only has to be enabled and
            // editable.
            if (component instanceof BasicEditorPane) {
                return ((BasicEditorPane)component).canPaste();
            } else {
                JTextComponent textComponent = (JTextComponent)component;
                return textComponent.isEnabled() && textComponent.isEditable();
            }
        }
        return false;
    }

    /**
     * Return True if the component has features that a delete can run on.
     * @param component Component
     * @return boolean
     */
    private boolean canPerformDelete(Component component) {
        // Unlike cut and paste, there is no BasicEditorPane case here, so an editor pane is judged
        // by the generic enabled-and-editable test.
        if (component instanceof JTextComponent) {
            JTextComponent textComponent = (JTextComponent)component;
            return textComponent.isEnabled() && textComponent.isEditable();
        }
        return false;
    }

    /**
     * Return True if the component has features that a select all can run on.
     * @param component Component
     * @return boolean
     */
    private static boolean canPerformSelectAll(Component component) {
        if (component instanceof JTextComponent) {
            JTextComponent textComponent = (JTextComponent)component;
            return textComponent.isEnabled();
        }
        // Any focused table can always select all, whatever its state.
        if (component instanceof JTable) {
            return true;
        }    
        return false;
    }

    /**
     * Cut the selected text out of the text component and into the clipboard.
     * @param component Component
     */
    private void performCut(Component component) {
        // Only text components can be cut; other components are left untouched, which matches
        // canPerformCut returning false for them.
        if (component instanceof JTextComponent) {
            JTextComponent textComponent = (JTextComponent)component;
            textComponent.cut();
        }
    }

    /**
     * Copy the selection into the clipboard.
     * @param component Component
     */
    private void performCopy(SqlEditor editor, Component component) {
        // Branch order matches canPerformCopy, so each component type copies through the same
        // adapter that approved the copy.
        if (component instanceof JTextComponent) {
            JTextComponent textComponent = (JTextComponent)component;
            textComponent.copy();
        } else if (component instanceof JTreeTable) {
            CopyableResultSetTableAdapter copier =
                editor.view.southAutotracePanel.copyAdapter;

            copier.copyToClipboard();
        } else if (component instanceof JTable) {
            CopyableResultSetTableAdapter copier =
                editor.getCopyableJTableAdapter();
            copier.copyToClipboard();
        }

    }

    /**
     * Paste the clipboard text into the text component.
     * @param component Component
     */
    private void performPaste(Component component) {
        // Only text components receive a paste; this matches canPerformPaste.
        if (component instanceof JTextComponent) {
            JTextComponent textComponent = (JTextComponent)component;
            textComponent.paste();
        }
    }

    /**
     * Invoke the delete-next action on the text component.
     * @param component Component
     */
    private void performDelete(Component component) {
        if (component instanceof JTextComponent) {
            // An editor pane runs its own delete-next action. Other text components look up the
            // Swing "delete-next" action in their ActionMap and fire it with a synthesized
            // ActionEvent; if the map or the action is missing, nothing happens.
            if (component instanceof BasicEditorPane) {
                BasicEditorPane editor = (BasicEditorPane)component;
                editor.invokeAction("delete-next");
            } else {
                JTextComponent textComponent = (JTextComponent)component;
                String actionName = "delete-next";
                ActionMap am = textComponent.getActionMap();
                if (am != null) {
                    Action action = am.get(actionName);
                    if (action != null) {
                        ActionEvent fakeEvent =
                            new ActionEvent(textComponent, ActionEvent.ACTION_PERFORMED,
                                            actionName);
                        // Forward the event to the action
                        action.actionPerformed(fakeEvent);
                    }
                }
            }
        }
    }

    /**
     * Selects everything in the text component or table.
     * @param component Component
     */
    private void performSelectAll(Component component) {
        // Text components select all of their text and tables select all of their rows; any other
        // component is ignored.
        if (component instanceof JTextComponent) {
            JTextComponent textComponent = (JTextComponent)component;
            textComponent.selectAll();
        } else if (component instanceof JTable) {
            JTable table = (JTable)component;
            table.selectAll();
        }
    }

    /**
     * Return True if there is any selected text available to act upon in
     * the text component.
     * @param textComponent JTextComponent
     * @return boolean
     */
    private static boolean hasSelection(JTextComponent textComponent) {
        // A collapsed selection has equal ends; for example, a caret at offset 5 with nothing
        // selected gives start 5 and end 5, which means no selection.
        int start = textComponent.getSelectionStart();
        int end = textComponent.getSelectionEnd();
        return (start != end);
    }

    /**
     * Called by the IDE to modify the default menubar
     * @param context IDE Context for the menu
     * @return menu components
     */
    public JComponent[] gatherDynamicActions(Context context) {
        // Unlike the context menu, the menubar list also carries the connection-closed and
        // popup-describe actions; for views other than a worksheet, the shared empty array adds
        // nothing.
        View view = context.getView();

        if (view instanceof SqlEditor) {
            Menubar mbr = Ide.getMenubar();
            return new JComponent[] { // the order of this list is the order in which they appear
                    mbr.createMenuItem(createLocalAction(executeSqlAction,
                                                         view)),
                    mbr.createMenuItem(createLocalAction(connClosedAction,
                                                         view)),
                    mbr.createMenuItem(createLocalAction(popupDescAction,
                                                         view)),
                    mbr.createMenuItem(createLocalAction(scriptRunnerAction,
                                                         view)),
                    mbr.createMenuItem(createLocalAction(explainPlanAction,
                                                         view)),
                    mbr.createMenuItem(createLocalAction(autotraceAction,
                                                         view)),
                    mbr.createMenuItem(createLocalAction(openAction, view)),
                    mbr.createMenuItem(createLocalAction(saveAction, view)),
                    mbr.createMenuItem(createLocalAction(printAction, view)),                                    
                    mbr.createMenuItem(createLocalAction(historyAction,
                                                         view)),
                    mbr.createMenuItem(createLocalAction(clearAction, view)),
                    mbr.createMenuItem(createLocalAction(cancelAction, view))                                        
                    
            };
        } else {
            return EMPTY_MENUS;
        }
    }

    /**
     * The copy is bound to the given view, and its enabled flag is seeded from the shared action,
     * so the menu item starts out matching it.
     */
    private static IdeAction createLocalAction(IdeAction action, View view) {
        IdeAction local = action.newLocalAction(view);
        local.setEnabled(action.isEnabled());
        return local;
    }

    /**
     * The connection name, when given, is placed in the wizard context under "Connections.db_name"
     * so the wizard can preselect it. SELECTOR_ACTIVE is raised only around the invokeWizard call.
     */
    private static void toolbarAction(String connName) {
        // Create a wizard context
        Context ctx = Context.newIdeContext();
        ConnectionSelectorUI.SELECTOR_ACTIVE = true;
        if (connName != null) {
            ctx.setProperty("Connections.db_name", connName);
        }
        // Invoke the wizard
        WizardManager.getInstance().invokeWizard(new SqlEditorWizard(), ctx,
                                                 null, null);
        ConnectionSelectorUI.SELECTOR_ACTIVE = false;
    }

    /**
     * A shared zero-length array returned for every view that is not a worksheet.
     */
    private static final JComponent[] EMPTY_MENUS = new JComponent[0];


    /**
     * Unlike setupTimer, this has no once-only guard and schedules a fresh SqlEditorTempFileTimer
     * on a new Timer for each call, with the same 5-second delay and 60-second period.
     */
    public static void createTempTimer() {                                                                             
        int initialDelay = 5*1000; // start after 5 secs.                             
        int period = 60*1000; // every minute.                                                      
        Timer timer = new Timer();                                                                                
        timer.scheduleAtFixedRate(new SqlEditorTempFileTimer(), initialDelay, period);
    }

}
