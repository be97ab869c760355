/*
 * Shows the threads of the process being debugged in a dockable window, either as a flat list or
 * as a tree of thread groups, depending on the shared threads window settings. The outer window
 * holds title, icon, help and menu wiring and hands all data calls to one inner AllThreadsPanel,
 * which is also the controller for every action. The actions and their menu items are static, so
 * the main menu and the popup menu share them; makeActions creates them once, all disabled, and
 * update enables them for each context. When a thread is selected or the thread list changes, the
 * panel pushes the highlighted thread to the stack window. The panel can also write a full thread
 * dump with stack frames to a text or HTML file.
 */
package oracle.jdevimpl.runner.debug;

import java.awt.Component;
import java.io.BufferedOutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.Menubar;
import oracle.ide.controls.WaitCursor;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.docking.DockableWindow;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.Layout;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.IdeUtil;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdevimpl.debugger.shared.DebugShared;
import oracle.jdevimpl.debugger.support.DebugLocation;
import oracle.jdevimpl.debugger.support.DebugMethodInfo;
import oracle.jdevimpl.debugger.support.DebugStackFrameInfo;
import oracle.jdevimpl.debugger.support.DebugThreadGroupInfo;
import oracle.jdevimpl.debugger.support.DebugThreadInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;
import oracle.jdevimpl.runner.RunMgrArb;

/**
 *  Threads window dockable.
 */
final class ThreadsWindow extends DockableWindow
{
    /**
     * Read once in the constructor and returned by both getTabName and getTitleName.
     */
    private       String      title;
    /**
     * Built in the constructor after makeActions, receives every command through
     * setControllerForActions, and is returned by getController.
     */
    private       AllThreadsPanel    threadsPanel;
    /**
     * Stays null until the first getGUI call; the null check there makes the settings load and the
     * listener registration happen only once.
     */
    private       Component   gui;

    /**
     * Shared singleton; its threads panel settings go to AllThreadsPanel, and its thread group
     * structure flag picks tree or flat layout, root handles and whether Expand All and Collapse
     * All are enabled.
     */
    private ThreadsWindowSettings threadsWindowSettings =
        ThreadsWindowSettings.getInstance();

    /**
     *  Actions.
     */
    private static IdeAction    actionMakeCurrent;
    /**
     * Static, so every window and the main menu use the same objects; makeActions fills them all
     * in one block, and each one starts disabled until update enables it for a context.
     */
    private static IdeAction    actionSuspend;
    private static IdeAction    actionResume;
    private static IdeAction    actionInterrupt;
    private static IdeAction    actionDebuggerStop;
    private static IdeAction    actionWatchThread;
    private static IdeAction    actionInspectThread;
    private static IdeAction    actionWatchClassLoader;
    private static IdeAction    actionInspectClassLoader;
    private static IdeAction    actionGoTo;
    private static IdeAction    actionDump;
    private static IdeAction    actionExpandAll;
    private static IdeAction    actionCollapseAll;
    private static IdeAction    actionSave;
    private static IdeAction    actionSettings;

    /**
     *  Menu items.
     */
    private static JMenuItem    menuitemMakeCurrent;
    /**
     * Created on the first popup in which the matching action is enabled and then reused; Go To
     * and Save have no item here.
     */
    private static JMenuItem    menuitemSuspend;
    private static JMenuItem    menuitemResume;
    private static JMenuItem    menuitemInterrupt;
    private static JMenuItem    menuitemDebuggerStop;
    private static JMenuItem    menuitemWatchThread;
    private static JMenuItem    menuitemInspectThread;
    private static JMenuItem    menuitemWatchClassLoader;
    private static JMenuItem    menuitemInspectClassLoader;
    private static JMenuItem    menuitemDump;
    private static JMenuItem    menuitemExpandAll;
    private static JMenuItem    menuitemCollapseAll;
    private static JMenuItem    menuitemSettings;

    /**
     *  Command ids.
     *  A command id must be defined for each action.
     */
    private static final int    MAKE_CURRENT_CMD_ID      =
        Ide.findOrCreateCmdID("DebugThreadsMakeCurrent");
    /**
     * Resolved by name through Ide.findOrCreateCmdID; handleEvent and update compare an action's
     * command id with these values to choose a branch.
     */
    private static final int    SUSPEND_CMD_ID           =
        Ide.findOrCreateCmdID("DebugThreadsSuspend");
    private static final int    RESUME_CMD_ID            =
        Ide.findOrCreateCmdID("DebugThreadsResume");
    private static final int    INTERRUPT_CMD_ID         =
        Ide.findOrCreateCmdID("DebugThreadsInterrupt");
    private static final int    DEBUGGER_STOP_CMD_ID     =
        Ide.findOrCreateCmdID("DebugThreadsDebuggerStop");
    private static final int    WATCH_THREAD_CMD_ID      =
        Ide.findOrCreateCmdID("DebugThreadsWatchThread");
    private static final int    INSPECT_THREAD_CMD_ID    =
        Ide.findOrCreateCmdID("DebugThreadsInspectThread");
    private static final int    WATCH_CLASSLOADER_CMD_ID =
        Ide.findOrCreateCmdID("DebugThreadsWatchClassLoader");
    private static final int    INSPECT_CLASSLOADER_CMD_ID =
        Ide.findOrCreateCmdID("DebugThreadsInspectClassLoader");
    private static final int    GOTO_CMD_ID              =
        Ide.findOrCreateCmdID("DebugThreadsGoTo");
    private static final int    DUMP_CMD_ID              =
        Ide.findOrCreateCmdID("DebugThreadsDump");
    private static final int    EXPAND_ALL_CMD_ID        =
        Ide.findOrCreateCmdID("DebugThreadsExpandAll");
    private static final int    COLLAPSE_ALL_CMD_ID      =
        Ide.findOrCreateCmdID("DebugThreadsCollapseAll");
    private static final int    SAVE_CMD_ID              =
        Ide.findOrCreateCmdID("DebugThreadsSave");
    private static final int    SETTINGS_CMD_ID          =
        Ide.findOrCreateCmdID("DebugThreadsSettings");

    /**
     * Passed to the DockableWindow constructor as this dockable's id.
     */
    static final String THREADS_WINDOW_ID = "Debugger.ThreadsWindow";

    /**
     * Loaded on the first getTabIcon call and shared by all instances after that.
     */
    private static Icon threadsTabIcon = null;

    /**
     *  Constructor.
     */
    ThreadsWindow()
    {
        super(THREADS_WINDOW_ID);

        // Resolved once; a change of locale after construction does not change the tab or title
        // text.
        this.title = DbgArb.getString(DbgArb.THREADS_WINDOW_TITLE);

        //  Make the IdeActions used in this window.
        makeActions();

        // Must come after makeActions, because the AllThreadsPanel constructor copies actionGoTo
        // and actionSave into its fields; created earlier, it would copy nulls on the first
        // construction.
        this.threadsPanel = new AllThreadsPanel();

        //  Set AllThreadsPanel as the controller of all the actions
        //  defined by this window.
        setControllerForActions();
    }

    void setStackWindow(StackWindow stackWindow)
    {
        // The panel stores the window and at once pushes the current highlighted thread's stack to
        // it.
        threadsPanel.setStackWindow(stackWindow);
    }

    //  Called when Ide shuts down.
    void shutDown()
    {
        // Only the panel has settings to write; the window settings object is not saved here.
        threadsPanel.saveSettings();
    }

    //  Called when the threads window settings change.
    void threadsWindowSettingsChanged(boolean userChange)
    {
        // treeTable is only created by threadsPanel.getGUI(), which getGUI() calls, so a settings
        // change that arrives earlier is ignored and applied later when getGUI() calls this method
        // itself.
        if (threadsPanel.treeTable == null)
            //  getGUI() has not been called; nothing to do yet.
            return;

        //  Root handles are shown only when the thread group
        //  structure is shown.
        threadsPanel.treeTable.getTree().
            setShowsRootHandles(threadsWindowSettings.isShowThreadGroupStructure());
    }

    /**
     *  Called from the code which makes the IDE Main Menu. The method registers
     *  the menu items into the menu.
     */
    static void addContextMenuToMainMenu(Menubar menubar, JMenu menu)
    {
        // Calling makeActions here lets the main menu be built before any ThreadsWindow exists;
        // the null guard in makeActions keeps a later constructor call from making new actions.
        makeActions();
        // Menubar weights group the items: the first ten share 1.0, then each "weight += 1.0f"
        // raises the value before use, so Dump gets 2.0, Expand All and Collapse All 3.0, and Save
        // and Settings 4.0.
        float weight = 1.0f;

        menubar.add(menubar.createMenuItem(actionMakeCurrent), menu, weight);
        menubar.add(menubar.createMenuItem(actionSuspend), menu, weight);
        menubar.add(menubar.createMenuItem(actionResume), menu, weight);
        menubar.add(menubar.createMenuItem(actionInterrupt), menu, weight);
        menubar.add(menubar.createMenuItem(actionDebuggerStop), menu, weight);
        menubar.add(menubar.createMenuItem(actionWatchThread), menu, weight);
        menubar.add(menubar.createMenuItem(actionInspectThread), menu, weight);
        menubar.add(menubar.createMenuItem(actionWatchClassLoader), menu, weight);
        menubar.add(menubar.createMenuItem(actionInspectClassLoader), menu, weight);
        menubar.add(menubar.createMenuItem(actionGoTo), menu, weight);

        menubar.add(menubar.createMenuItem(actionDump), menu, weight += 1.0f);

        menubar.add(menubar.createMenuItem(actionExpandAll), menu, weight += 1.0f);
        menubar.add(menubar.createMenuItem(actionCollapseAll), menu, weight);

        menubar.add(menubar.createMenuItem(actionSave), menu, weight += 1.0f);

        menubar.add(menubar.createMenuItem(actionSettings), menu, weight);
    }

    /**
     *  Create the IdeActions used by this window.
     */
    private static void makeActions()
    {
        // All fifteen actions are created together inside this block, so a non-null actionGoTo
        // means every action already exists and the whole block is skipped.
        if (actionGoTo == null)
        {
            // Each action takes its text and mnemonic from DbgArb resource keys; the remaining
            // arguments are the same null, -1 and false values for every action in this method.
            actionGoTo = IdeAction.get(GOTO_CMD_ID,
                                       null,
                                       DbgArb.getString(DbgArb.THREADS_POPUP_GOTO),
                                       null,
                                       DbgArb.getInteger(DbgArb.THREADS_POPUP_GOTO_MNEMONIC),
                                       null,
                                       -1,
                                       null,
                                       false);

            // Every action starts disabled; AllThreadsPanel.update turns it on when the context
            // allows.
            actionGoTo.setEnabled(false);

            actionMakeCurrent =
                IdeAction.get(MAKE_CURRENT_CMD_ID,
                              null,
                              DbgArb.getString(DbgArb.THREADS_POPUP_MAKE_CURRENT),
                              null,
                              DbgArb.getInteger(DbgArb.THREADS_POPUP_MAKE_CURRENT_MNEMONIC),
                              null,
                              -1,
                              null,
                              false);
            actionMakeCurrent.setEnabled(false);

            actionSuspend =
                IdeAction.get(SUSPEND_CMD_ID,
                              null,
                              DbgArb.getString(DbgArb.THREADS_POPUP_SUSPEND),
                              null,
                              DbgArb.getInteger(DbgArb.THREADS_POPUP_SUSPEND_MNEMONIC),
                              null,
                              -1,
                              null,
                              false);
            actionSuspend.setEnabled(false);

            actionResume =
                IdeAction.get(RESUME_CMD_ID,
                              null,
                              DbgArb.getString(DbgArb.THREADS_POPUP_RESUME),
                              null,
                              DbgArb.getInteger(DbgArb.THREADS_POPUP_RESUME_MNEMONIC),
                              null,
                              -1,
                              null,
                              false);
            actionResume.setEnabled(false);

            actionInterrupt =
                IdeAction.get(INTERRUPT_CMD_ID,
                              null,
                              DbgArb.getString(DbgArb.THREADS_POPUP_INTERRUPT),
                              null,
                              DbgArb.getInteger(DbgArb.THREADS_POPUP_INTERRUPT_MNEMONIC),
                              null,
                              -1,
                              null,
                              false);
            actionInterrupt.setEnabled(false);

            actionDebuggerStop =
                IdeAction.get(DEBUGGER_STOP_CMD_ID,
                              null,
                              DbgArb.getString(DbgArb.THREADS_POPUP_STOP),
                              null,
                              DbgArb.getInteger(DbgArb.THREADS_POPUP_STOP_MNEMONIC),
                              null,
                              -1,
                              null,
                              false);
            actionDebuggerStop.setEnabled(false);

            actionWatchThread =
                IdeAction.get(WATCH_THREAD_CMD_ID,
                              null,
                              DbgArb.getString(DbgArb.THREADS_POPUP_WATCH_THREAD),
                              null,
                              DbgArb.getInteger(DbgArb.THREADS_POPUP_WATCH_THREAD_MNEMONIC),
                              null,
                              -1,
                              null,
                              false);
            actionWatchThread.setEnabled(false);

            actionInspectThread =
                IdeAction.get(INSPECT_THREAD_CMD_ID,
                              null,
                              DbgArb.getString(DbgArb.THREADS_POPUP_INSPECT_THREAD),
                              null,
                              DbgArb.getInteger(DbgArb.THREADS_POPUP_INSPECT_THREAD_MNEMONIC),
                              null,
                              -1,
                              null,
                              false);
            actionInspectThread.setEnabled(false);

            actionWatchClassLoader =
                IdeAction.get(WATCH_CLASSLOADER_CMD_ID,
                              null,
                              DbgArb.getString(DbgArb.THREADS_POPUP_WATCH_CLASSLOADER),
                              null,
                              DbgArb.getInteger(DbgArb.THREADS_POPUP_WATCH_CLASSLOADER_MNEMONIC),
                              null,
                              -1,
                              null,
                              false);
            actionWatchClassLoader.setEnabled(false);

            actionInspectClassLoader =
                IdeAction.get(INSPECT_CLASSLOADER_CMD_ID,
                              null,
                              DbgArb.getString(DbgArb.THREADS_POPUP_INSPECT_CLASSLOADER),
                              null,
                              DbgArb.getInteger(DbgArb.THREADS_POPUP_INSPECT_CLASSLOADER_MNEMONIC),
                              null,
                              -1,
                              null,
                              false);
            actionInspectClassLoader.setEnabled(false);

            // Settings, Expand All, Collapse All and Save use the shared COMMON_POPUP strings from
            // RunMgrArb instead of thread-specific DbgArb strings.
            actionSettings =
                IdeAction.get(SETTINGS_CMD_ID,
                              null,
                              RunMgrArb.getString(RunMgrArb.COMMON_POPUP_SETTINGS),
                              null,
                              RunMgrArb.getInteger(RunMgrArb.COMMON_POPUP_SETTINGS_MNEMONIC),
                              null,
                              -1,
                              null,
                              false);
            actionSettings.setEnabled(false);

            actionExpandAll =
                IdeAction.get(EXPAND_ALL_CMD_ID,
                              null,
                              RunMgrArb.getString(RunMgrArb.COMMON_POPUP_EXPAND_ALL),
                              null,
                              RunMgrArb.getInteger(RunMgrArb.COMMON_POPUP_EXPAND_ALL_MNEMONIC),
                              null,
                              -1,
                              null,
                              false);
            actionExpandAll.setEnabled(false);

            actionCollapseAll =
                IdeAction.get(COLLAPSE_ALL_CMD_ID,
                              null,
                              RunMgrArb.getString(RunMgrArb.COMMON_POPUP_COLLAPSE_ALL),
                              null,
                              RunMgrArb.getInteger(RunMgrArb.COMMON_POPUP_COLLAPSE_ALL_MNEMONIC),
                              null,
                              -1,
                              null,
                              false);
            actionCollapseAll.setEnabled(false);

            actionSave =
                IdeAction.get(SAVE_CMD_ID,
                              null,
                              RunMgrArb.getString(RunMgrArb.COMMON_POPUP_EXPORT),
                              null,
                              RunMgrArb.getInteger(RunMgrArb.COMMON_POPUP_EXPORT_MNEMONIC),
                              null,
                              -1,
                              null,
                              false);
            actionSave.setEnabled(false);

            actionDump =
                IdeAction.get(DUMP_CMD_ID,
                              null,
                              DbgArb.getString(DbgArb.THREADS_POPUP_DUMP),
                              null,
                              DbgArb.getInteger(DbgArb.THREADS_POPUP_DUMP_MNEMONIC),
                              null,
                              -1,
                              null,
                              false);
            actionDump.setEnabled(false);
        }
    }

    private void setControllerForActions()
    {
        // Lists all fifteen actions, including Go To and Save, which this class's handleEvent and
        // update pass on to ThreadsPanel.
        IdeAction[] actions = new IdeAction[]
        {
            actionGoTo,
            actionMakeCurrent,
            actionSuspend,
            actionResume,
            actionInterrupt,
            actionDebuggerStop,
            actionWatchThread,
            actionInspectThread,
            actionWatchClassLoader,
            actionInspectClassLoader,
            actionSettings,
            actionExpandAll,
            actionCollapseAll,
            actionSave,
            actionDump,
        };

        // After this call the panel is the controller for these actions, so its handleEvent and
        // update receive them.
        JDebugger.setControllerForActions(actions, threadsPanel);
    }

    public Component getGUI()
    {
        if (gui == null)
        {
            // Creates the panel's treeTable; the calls below need it and would do nothing without
            // it.
            gui = threadsPanel.getGUI();

            //  Let the ThreadsPanels load their settings.
            threadsPanel.loadSettings();

            //  Let the ThreadsPanels adjust their GUIs to reflect
            //  the settings just loaded. 
            threadsWindowSettingsChanged(false);
            // false marks a programmatic change, while the listener below passes true for changes
            // made by the user.
            threadsPanel.threadsPanelSettingsChanged(false);

            //  Update the whole set of sites registered for this
            //  dockable, possibly affecting the geometry of this
            //  dockable.
            DebugDockableFactory.updateSiteGeometry(this);

            //  Synchronize GUI to current debugging states.
            everythingChanged();

            // Registered only once because it sits inside the gui == null block; a second getGUI
            // call would otherwise add another listener.
            threadsWindowSettings.addChangeListener(new ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                    threadsWindowSettingsChanged(true);
                }
            });
        }
        return gui;
    }

    public ContextMenu getContextMenu()
    {
        // The window has no menu of its own and uses the debugger-wide context menu from
        // JDebugger.
        return JDebugger.getInstance().getContextMenu();
    }

    public HelpInfo getHelpInfo()
    {
        // Help topic key used when the user asks for help on this window.
        return new HelpInfo("f1_deb_threadswindow_html");
    }

    public Controller getController()
    {
        return threadsPanel;
    }

    public Context getContext(EventObject eo)
    {
        return threadsPanel.getContext(eo);
    }

    public int getDefaultVisibility(Layout layout)
    {
        // Returns 0 for every layout, whatever it is.
        return 0;
    }

    public String getTabName()
    {
        return this.title;
    }

    public Icon getTabIcon()
    {
        // Loaded lazily and kept in a static field, so the resource lookup happens once per class,
        // not once per window.
        if (ThreadsWindow.threadsTabIcon == null)
            ThreadsWindow.threadsTabIcon = DbgArb.getIcon(DbgArb.VIEW_THREADS_MENUITEM_ICON);
        return ThreadsWindow.threadsTabIcon;
    }

    public String getTitleName()
    {
        return this.title;
    }

    /**
     *  Synchronize GUI to current debugging states.
     */
    void everythingChanged()
    {
        // Each of these package-level methods forwards unchanged to the panel, which holds all
        // debugging state.
        threadsPanel.everythingChanged();
    }

    void updateThreads(DebuggingProcess dp, DebugVirtualMachine vm,
                       DebugThreadInfo highlightThread)
    {
        threadsPanel.updateThreads(dp, vm, highlightThread);
    }

    void clearThreads()
    {
        threadsPanel.clearThreads();
    }

    void processFinished(DebuggingProcess dp)
    {
        threadsPanel.processFinished(dp);
    }

    /**
     *  AllThreadsPanel is a ThreadsPanel that shows all the threads in the
     *  currently debugged process, using a thread group hierarchy if desired.
     */
    final class AllThreadsPanel extends ThreadsPanel
    {
        /**
         * The thread whose stack the stack window shows; set by a selection or by updateThreads,
         * and cleared when its process finishes.
         */
        private DebugThreadInfo highlightThread;
        /**
         * May stay null; updateStack checks it before each use.
         */
        private StackWindow stackWindow;

        AllThreadsPanel()
        {
            // The enclosing window goes to the base class, which update later reads as
            // dockableWindow to check visibility.
            super(ThreadsWindow.this,
                  threadsWindowSettings.getThreadsPanelSettings());
            // Gives ThreadsPanel the Go To and Save actions and ids, since handleEvent and update
            // here have no branches for them and leave them to super.
            this._actionGoTo = actionGoTo;
            this._actionSave = actionSave;
            this._GOTO_CMD_ID = GOTO_CMD_ID;
            this._SAVE_CMD_ID = SAVE_CMD_ID;
        }

        void setStackWindow(StackWindow stackWindow)
        {
            this.stackWindow = stackWindow;
            // Pushes the current highlight to the new stack window at once, so it does not stay
            // empty until the next selection.
            updateStack();
        }

        protected void addPopupMenuItemsForThreadItem(ContextMenu popup,
                                                      Context context)
        {
            // Each thread action follows the same pattern: update sets its enabled state for this
            // context, and its menu item is created once and added to the item section only when
            // the action is enabled, so disabled actions are left out of the popup.
            update(actionMakeCurrent, context);
            if (actionMakeCurrent.isEnabled())
            {
                if (menuitemMakeCurrent == null)
                    menuitemMakeCurrent = popup.createMenuItem(actionMakeCurrent);
                popup.add(menuitemMakeCurrent,
                          JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
            }

            update(actionSuspend, context);
            if (actionSuspend.isEnabled())
            {
                if (menuitemSuspend == null)
                    menuitemSuspend = popup.createMenuItem(actionSuspend);
                popup.add(menuitemSuspend,
                          JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
            }

            update(actionResume, context);
            if (actionResume.isEnabled())
            {
                if (menuitemResume == null)
                    menuitemResume = popup.createMenuItem(actionResume);
                popup.add(menuitemResume,
                          JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
            }

            update(actionInterrupt, context);
            if (actionInterrupt.isEnabled())
            {
                if (menuitemInterrupt == null)
                    menuitemInterrupt = popup.createMenuItem(actionInterrupt);
                popup.add(menuitemInterrupt,
                          JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
            }

            update(actionDebuggerStop, context);
            if (actionDebuggerStop.isEnabled())
            {
                if (menuitemDebuggerStop == null)
                    menuitemDebuggerStop = popup.createMenuItem(actionDebuggerStop);
                popup.add(menuitemDebuggerStop,
                          JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
            }

            update(actionWatchThread, context);
            if (actionWatchThread.isEnabled())
            {
                if (menuitemWatchThread == null)
                    menuitemWatchThread = popup.createMenuItem(actionWatchThread);
                popup.add(menuitemWatchThread,
                          JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
            }

            update(actionInspectThread, context);
            if (actionInspectThread.isEnabled())
            {
                if (menuitemInspectThread == null)
                    menuitemInspectThread = popup.createMenuItem(actionInspectThread);
                popup.add(menuitemInspectThread,
                          JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
            }

            update(actionWatchClassLoader, context);
            if (actionWatchClassLoader.isEnabled())
            {
                if (menuitemWatchClassLoader == null)
                    menuitemWatchClassLoader = popup.createMenuItem(actionWatchClassLoader);
                popup.add(menuitemWatchClassLoader,
                          JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
            }

            update(actionInspectClassLoader, context);
            if (actionInspectClassLoader.isEnabled())
            {
                if (menuitemInspectClassLoader == null)
                    menuitemInspectClassLoader = popup.createMenuItem(actionInspectClassLoader);
                popup.add(menuitemInspectClassLoader,
                          JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
            }

            //  Let the parent class add its variations last.
            super.addPopupMenuItemsForThreadItem(popup, context);
        }

        protected void addPopupMenuItemsForThreads(ContextMenu popup,
                                                   Context context)
        {
            // update enables Dump whenever the owner checks pass, so with a live process and a
            // visible window it is always offered.
            update(actionDump, context);
            if (actionDump.isEnabled())
            {
                if (menuitemDump == null)
                    menuitemDump = popup.createMenuItem(actionDump);
                popup.add(menuitemDump,
                          JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_SPECIFIC_CTXT_MENU);
            }

            //  Let the parent class add its variations last.
            super.addPopupMenuItemsForThreads(popup, context);
        }

        protected void addPopupMenuItemsForTreeTable(ContextMenu popup,
                                                     Context context)
        {
            // Expand All and Collapse All appear only in tree mode, because update ties them to
            // the thread group structure setting.
            update(actionExpandAll, context);
            if (actionExpandAll.isEnabled())
                {
                if (menuitemExpandAll == null)
                    menuitemExpandAll = popup.createMenuItem(actionExpandAll);
                popup.add(menuitemExpandAll,
                          JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_TREE_CTXT_MENU);
            }

            update(actionCollapseAll, context);
            if (actionCollapseAll.isEnabled())
                {
                if (menuitemCollapseAll == null)
                    menuitemCollapseAll = popup.createMenuItem(actionCollapseAll);
                popup.add(menuitemCollapseAll,
                          JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_TREE_CTXT_MENU);
            }

            //  Let the parent class add its variations last.
            super.addPopupMenuItemsForTreeTable(popup, context);
        }

        protected void addPopupMenuItemsForCommon(ContextMenu popup,
                                                  Context context)
        {
            // Unlike the other popup builders, the base class goes first here, so Settings is
            // added after the common items.
            super.addPopupMenuItemsForCommon(popup, context);

            update(actionSettings, context);
            if (actionSettings.isEnabled())
            {
                if (menuitemSettings == null)
                    menuitemSettings = popup.createMenuItem(actionSettings);
                popup.add(menuitemSettings,
                          JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_COMMON_CTXT_MENU);
            }
        }

        public boolean handleEvent(IdeAction action, Context context)
        {
            // Dispatches on command id. Each thread command acts on the selected thread item; with
            // nothing selected it does nothing but still returns true, so the command counts as
            // handled.
            int cmdID = action.getCommandId();
            if (cmdID == MAKE_CURRENT_CMD_ID)
            {
                ThreadItem ti = getSelectedThreadItem();
                if (ti != null)
                    ti.makeCurrentThread();
                return true;
            }

            if (cmdID == SUSPEND_CMD_ID)
            {
                ThreadItem ti = getSelectedThreadItem();
                if (ti != null)
                    ti.suspendThread();
                return true;
            }

            if (cmdID == RESUME_CMD_ID)
            {
                ThreadItem ti = getSelectedThreadItem();
                if (ti != null)
                    ti.resumeThread();
                return true;
            }

            if (cmdID == WATCH_THREAD_CMD_ID)
            {
                ThreadItem ti = getSelectedThreadItem();
                if (ti != null)
                    ti.watchThread();
                return true;
            }

            if (cmdID == INSPECT_THREAD_CMD_ID)
            {
                ThreadItem ti = getSelectedThreadItem();
                if (ti != null)
                    ti.inspectThread();
                return true;
            }

            if (cmdID == WATCH_CLASSLOADER_CMD_ID)
            {
                ThreadItem ti = getSelectedThreadItem();
                if (ti != null)
                    ti.watchClassLoader();
                return true;
            }

            if (cmdID == INSPECT_CLASSLOADER_CMD_ID)
            {
                ThreadItem ti = getSelectedThreadItem();
                if (ti != null)
                    ti.inspectClassLoader();
                return true;
            }

            // Opens the IDE settings dialog at the Debugger > Threads page, built from two
            // localized path entries.
            if (cmdID == SETTINGS_CMD_ID)
            {
                String[] path =
                    {
                        DbgArb.getString(DbgArb.IDE_SETTINGS_DEBUGGER),
                        DbgArb.getString(DbgArb.IDE_SETTINGS_THREADS)
                    };
                Ide.getSettings().showDialog(Ide.getMainWindow(), path);
                return true;
            }

            if (cmdID == EXPAND_ALL_CMD_ID)
            {
                // model is inherited from ThreadsPanel; expanding or collapsing changes only the
                // view, not the thread data.
                model.expandAll();
                return true;
            }

            if (cmdID == COLLAPSE_ALL_CMD_ID)
            {
                model.collapseAll();
                return true;
            }

            if (cmdID == DUMP_CMD_ID)
            {
                fullThreadDump();
                return true;
            }

            if (cmdID == INTERRUPT_CMD_ID)
            {
                ThreadItem ti = getSelectedThreadItem();
                if (ti != null)
                    ti.interruptThread();
                return true;
            }

            if (cmdID == DEBUGGER_STOP_CMD_ID)
            {
                ThreadItem ti = getSelectedThreadItem();
                if (ti != null)
                    ti.stopThread();
                return true;
            }

            // Ids not matched above, such as Go To and Save, are handled by ThreadsPanel.
            return super.handleEvent(action, context);
        }

        public boolean update(IdeAction action, Context context)
        {
            int cmdID = action.getCommandId();
            // The visibility and process checks below apply only to actions whose
            // Debugger.actionOwner value is this panel; other actions go straight to the id
            // checks.
            boolean idecommand = action.getValue("Debugger.actionOwner") == this;
            if (idecommand)
                {
                // Before getGUI or while the dockable is hidden, every action owned by this panel
                // is disabled.
                if (treeTable == null || !dockableWindow.isVisible())
                {
                    action.setEnabled(false);
                    return true;
                }

                // With the table disabled or no process or VM, every owned action except Settings
                // is disabled; for example, after the debugged process ends and debuggingProcess
                // is null, Suspend is off but Settings stays on.
                if ((!treeTable.isEnabled() || debuggingProcess == null ||
                     vm == null) &&
                    cmdID != SETTINGS_CMD_ID)
                {
                    action.setEnabled(false);
                    return true;
                }
            }

            if (cmdID == MAKE_CURRENT_CMD_ID)
            {
                // Each thread action asks the selected ThreadItem whether the operation applies,
                // and disables itself when nothing is selected.
                ThreadItem ti = getSelectedThreadItem();
                if (ti != null)
                    action.setEnabled(ti.canMakeCurrentThread());
                else
                    action.setEnabled(false);
                return true;
            }

            if (cmdID == SUSPEND_CMD_ID)
            {
                ThreadItem ti = getSelectedThreadItem();
                if (ti != null)
                    action.setEnabled(ti.canSuspendThread());
                else
                    action.setEnabled(false);
                return true;
            }

            if (cmdID == RESUME_CMD_ID)
            {
                ThreadItem ti = getSelectedThreadItem();
                if (ti != null)
                    action.setEnabled(ti.canResumeThread());
                else
                    action.setEnabled(false);
                return true;
            }

            if (cmdID == WATCH_THREAD_CMD_ID)
            {
                ThreadItem ti = getSelectedThreadItem();
                // Watch and Inspect Thread share the same check, canWatchInspectThread.
                if (ti != null)
                    action.setEnabled(ti.canWatchInspectThread());
                else
                    action.setEnabled(false);
                return true;
            }

            if (cmdID == INSPECT_THREAD_CMD_ID)
            {
                ThreadItem ti = getSelectedThreadItem();
                if (ti != null)
                    action.setEnabled(ti.canWatchInspectThread());
                else
                    action.setEnabled(false);
                return true;
            }

            // Watch and Inspect Class Loader share one check, so they are always enabled or
            // disabled together.
            if (cmdID == WATCH_CLASSLOADER_CMD_ID ||
                cmdID == INSPECT_CLASSLOADER_CMD_ID)
            {
                ThreadItem ti = getSelectedThreadItem();
                if (ti != null)
                    action.setEnabled(ti.canWatchInspectClassLoader());
                else
                    action.setEnabled(false);
                return true;
            }

            if (cmdID == SETTINGS_CMD_ID)
            {
                action.setEnabled(true);
                return true;
            }

            // In the flat list there is no hierarchy to expand or collapse, so both actions follow
            // the thread group structure setting.
            if (cmdID == EXPAND_ALL_CMD_ID || cmdID == COLLAPSE_ALL_CMD_ID)
            {
                action.setEnabled(threadsWindowSettings.isShowThreadGroupStructure());
                return true;
            }

            if (cmdID == DUMP_CMD_ID)
            {
                action.setEnabled(true);
                return true;
            }

            if (cmdID == INTERRUPT_CMD_ID)
            {
                ThreadItem ti = getSelectedThreadItem();
                if (ti != null)
                    action.setEnabled(ti.canInterruptThread());
                else
                    action.setEnabled(false);
                return true;
            }

            if (cmdID == DEBUGGER_STOP_CMD_ID)
            {
                ThreadItem ti = getSelectedThreadItem();
                if (ti != null)
                    action.setEnabled(ti.canDebuggerStopThread());
                else
                    action.setEnabled(false);
                return true;
            }

            // Any other action, including Go To and Save, gets its enabled state from
            // ThreadsPanel.
            return super.update(action, context);
        }

        /**
         *  Add root nodes for this panel.
         */
        protected void addThreadItems()
        {
            // Adds the top-level items to the root list from getRoot, choosing tree or flat layout
            // from the current settings.
            List root = getRoot();

            if (threadsWindowSettings.isShowThreadGroupStructure())
            {
                //  Show the threads in a hierarchy of thread groups.
                DebugThreadGroupInfo[] groups = vm.listTopThreadGroups();
                // The panel itself is the comparator, so thread groups and threads are sorted the
                // same way here and in the dump; the sort reorders the array returned by the VM.
                Arrays.sort(groups, this);
                for (int i = 0; i < groups.length; i++)
                    root.add(new ThreadItem(groups[i]));
            }
            else
            {
                //  Show the threads in a flat list.
                DebugThreadInfo[] threads = vm.listThreads();
                // The flat list takes every thread from the VM directly, with no thread group
                // items.
                Arrays.sort(threads, this);
                for (int i = 0; i < threads.length; i++)
                    root.add(new ThreadItem(threads[i]));
            }
        }

        private void fullThreadDump()
        {
            String dlgTitle = DbgArb.getString(DbgArb.THREADS_DUMP_TITLE);
            // Starts at the URL of the last saved file, which JDebugger keeps in a static field
            // shared with other debugger exports.
            URLChooser chooser = DialogUtil.newURLChooser(getContext());
            if (JDebugger.lastSavedFile != null)
                chooser.setSelectedURL(JDebugger.lastSavedFile);
            int ok = chooser.showSaveDialog(Ide.getMainWindow(), dlgTitle);
            // Only a return value of 0 from showSaveDialog leads to writing; any other value
            // leaves the method without touching a file.
            if (ok == 0)
            {
                URL url = chooser.getSelectedURL();
                if (url != null)
                {
                    // Recorded before writing starts, so a failed write still sets the default for
                    // the next save dialog.
                    JDebugger.lastSavedFile = url;
                    // Since every Exception is caught below, wc.hide() is reached whether or not
                    // writing fails.
                    WaitCursor wc = Ide.getWaitCursor();
                    wc.show();
                    Exception exceptionOccurred = null;
                    PrintWriter out = null;
                    try
                    {
                        // The suffix is upper-cased before the compare, so "dump.html", "dump.HTM"
                        // and "dump.Htm" give HTML output, while "dump.txt" or any other suffix
                        // gives tab-separated text.
                        String suffixUpper =
                            URLFileSystem.getSuffix(url).toUpperCase();
                        boolean html = (suffixUpper.equals(".HTML") ||
                                        suffixUpper.equals(".HTM"));
                        if (html)
                        {
                            // printHtmlHeader opens the stream, writes the page start with the
                            // given title and returns the writer the rest of the dump uses.
                            out =
                                JDebugger.printHtmlHeader(url,
                                                          DbgArb.getString(DbgArb.THREADS_DUMP_HTML_TITLE));
                        }
                        else
                        {
                            out =
                                new PrintWriter(new BufferedOutputStream(URLFileSystem.openOutputStream(url)));
                        }

                        // With no VM, HTML output has only the header and footer and text output
                        // is empty.
                        if (vm != null)
                        {
                            // Both headers are built once and reused; the stack header is printed
                            // again before each thread's frames.
                            String threadsHeader = getThreadsHeader(html);
                            String stackHeader = getStackHeader(html);

                            StringBuffer sb;
                            DebugThreadInfo[] threads;

                            if (html)
                                out.println("<table border=\"1\">");
                            out.println(threadsHeader);

                            sb = new StringBuffer();
                            // The dump always lists every thread as a flat list, even when the
                            // window shows the thread group tree.
                            threads = vm.listThreads();
                            Arrays.sort(threads, this);
                            for (int i = 0, n = threads.length; i < n; i++)
                            {
                                DebugThreadInfo thread = threads[i];
                                // One StringBuffer is reused for every row and cleared with
                                // setLength(0) before each thread.
                                sb.setLength(0);
                                if (html)
                                    sb.append("<tr>");
                                // nColumns counts the visible table columns and later sets the
                                // colspan of the nested stack table.
                                int nColumns = 0;
                                int column = 0;

                                //  For each column in the treeTable...
                                TableColumnModel tcModel =
                                    treeTable.getColumnModel();
                                for (Enumeration e = tcModel.getColumns();
                                     e.hasMoreElements();)
                                {
                                    ++nColumns;
                                    TableColumn iColumn =
                                        (TableColumn)e.nextElement();
                                    column = iColumn.getModelIndex();
                                    String text = null;

                                    // getPriorityDaemon returns a pair: element 0 is the priority
                                    // text and element 1 the daemon text.
                                    String[] priorityDaemon = null;
                                    switch (column)
                                    {
                                    // Model indices: 0 name, 1 status, 2 group, 3 priority, 4
                                    // daemon. Any other index leaves text null, which gives
                                    // "&nbsp;" in HTML and an empty field in text.
                                    case 0: //  name
                                        text = thread.getName();
                                        break;
                                    case 1: //  status
                                    {
                                        // Status text gets labels appended; a suspended,
                                        // deadlocked thread gives the status word, then a space
                                        // and the suspended label, then a space and the deadlocked
                                        // label.
                                        text =
                                                getThreadStatus(thread.getStatus());
                                        if (thread.isThreadSuspended())
                                            text += (' ' +
                                                     DbgArb.getString(DbgArb.THREADS_WINDOW_STATUS_SUSPENDED));
                                        if (isDeadlocked(thread,
                                                         debuggingProcess))
                                            text += (' ' +
                                                     DbgArb.getString(DbgArb.THREADS_WINDOW_STATUS_DEADLOCKED));
                                    }
                                    break;
                                    case 2: //  group name
                                        text = thread.getGroupName();
                                        break;
                                    case 3: //  priority
                                        if (priorityDaemon == null)
                                            priorityDaemon =
                                                    getPriorityDaemon(thread);
                                        text = priorityDaemon[0];
                                        break;
                                    case 4: //  daemon
                                        if (priorityDaemon == null)
                                            priorityDaemon =
                                                    getPriorityDaemon(thread);
                                        text = priorityDaemon[1];
                                        break;
                                    default:
                                        break;
                                    }
                                    if (html)
                                    {
                                        sb.append("<td>");
                                        if (text != null)
                                        {
                                            // Reserved HTML characters in thread or group names
                                            // are escaped before they go into the cell.
                                            text =
                                                    IdeUtil.replaceHTMLReservedCharacters(text);
                                            // Empty or null text becomes "&nbsp;", so every HTML
                                            // cell has content.
                                            if (text.length() > 0)
                                                sb.append(text);
                                            else
                                                sb.append("&nbsp;");
                                        }
                                        else
                                            sb.append("&nbsp;");
                                        sb.append("</td>");
                                    }
                                    else
                                    {
                                        if (text != null)
                                            sb.append(text);
                                        // Tabs go only between fields, so three visible columns
                                        // give "a\tb\tc" with no trailing tab.
                                        if (e.hasMoreElements())
                                            sb.append('\t');
                                    }
                                } //  end, header columns
                                if (html)
                                    sb.append("</tr>");
                                out.println(sb.toString());
                                int ss;
                                // A thread with no frames gets no stack section; only its row is
                                // written.
                                DebugStackFrameInfo[] stack = thread.listStack();
                                final int n2 = stack.length;
                                if (n2 > 0)
                                {
                                    if (html)
                                    {
                                        // The nested stack table sits in a row whose first cell is
                                        // empty and whose second cell spans the other columns;
                                        // with 5 visible columns that gives colspan=4.
                                        out.println("<tr><td></td><td colspan=" +
                                                    (nColumns - 1) +
                                                    "><table border=\"1\">");
                                    }
                                    out.println(stackHeader);
                                    for (int j = 0; j < n2; j++)
                                    {
                                        DebugStackFrameInfo frame = stack[j];
                                        DebugLocation location =
                                            frame.getLocation();
                                        // Frames without a location or without a method write no
                                        // line, so the dump can list fewer frames than the stack
                                        // has.
                                        if (location != null)
                                        {
                                            DebugMethodInfo method =
                                                location.getMethod();
                                            if (method != null)
                                            {
                                                // The method text comes from
                                                // DebugShared.makeCourtesyMethodName with this
                                                // frame; both flags are passed as true.
                                                String text =
                                                    DebugShared.makeCourtesyMethodName(method,
                                                                                       true,
                                                                                       true,
                                                                                       frame);
                                                // Despite the variable name, this is the file name
                                                // from the location, shown under the file name
                                                // column of the stack header.
                                                String classname =
                                                    location.getFilename();
                                                ss = location.getLine();
                                                sb.setLength(0);
                                                if (html)
                                                {
                                                    sb.append("<tr><td>");
                                                    text =
                                                            IdeUtil.replaceHTMLReservedCharacters(text);
                                                    sb.append(text);
                                                    sb.append("</td><td>");
                                                    if (classname != null)
                                                    {
                                                        classname =
                                                                IdeUtil.replaceHTMLReservedCharacters(classname);
                                                        sb.append(classname);
                                                    }
                                                    else
                                                        sb.append("&nbsp;");
                                                    sb.append("</td><td>");
                                                    // A line number of 0 or less is treated as unknown.
                                                    // It prints as "&nbsp;" in HTML and as an empty
                                                    // field in text.
                                                    if (ss > 0)
                                                        sb.append(ss);
                                                    else
                                                        sb.append("&nbsp;");
                                                    sb.append("</td></tr>");
                                                }
                                                else
                                                {
                                                    // Each text frame line starts with a tab, lining up
                                                    // with the stack header, which also puts a tab
                                                    // before every column name.
                                                    sb.append('\t');
                                                    sb.append(text);
                                                    sb.append('\t');
                                                    if (classname != null)
                                                        sb.append(classname);
                                                    sb.append('\t');
                                                    if (ss > 0)
                                                        sb.append(ss);
                                                }
                                                out.println(sb.toString());
                                            }
                                        }
                                    }
                                    if (html)
                                        out.println("</table></td></tr>");
                                }
                                // In text output a blank line ends each thread block; HTML relies
                                // on table rows instead.
                                if (!html)
                                    out.println();
                            }
                            if (html)
                                out.println("</table>");
                        }

                        // Closes the HTML page that printHtmlHeader opened.
                        if (html)
                            JDebugger.printHtmlFooter(out);

                        // Flushes the buffered output before close so the last rows reach the
                        // file.
                        out.flush();
                    }
                    catch (Exception e)
                    {
                        exceptionOccurred = e;
                    }
                    finally
                    {
                        // out is still null if opening the stream failed, so close is called only
                        // on a writer that exists.
                        if (out != null)
                            out.close();
                    }
                    wc.hide();
                    // The error dialog names the target as a platform path, built from the same
                    // URL that was remembered above.
                    if (exceptionOccurred != null)
                    {
                        String message =
                            DbgArb.format(DbgArb.ERROR_DURING_DUMP,
                                          URLFileSystem.getPlatformPathName(url));
                        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                            exceptionOccurred,
                                                            dlgTitle, message,
                                                            null);
                    }
                }
            }
        }

        /**
         * Builds the thread table header from the visible columns in view order. In HTML it is one
         * row of th cells; in text it is the tab-separated names, a line separator, then a line of
         * dashes under each name.
         */
        private String getThreadsHeader(boolean html)
        {
            StringBuffer sb = new StringBuffer();
            StringBuffer line2 = new StringBuffer();
            if (html)
                sb.append("<tr>");
            TableColumnModel tcModel = treeTable.getColumnModel();
            for (Enumeration e = tcModel.getColumns(); e.hasMoreElements(); )
            {
                TableColumn iColumn = (TableColumn)e.nextElement();
                int column = iColumn.getModelIndex();
                // Column 0 uses a dump-specific label for the thread name instead of the table
                // model's column name.
                String text = column == 0             ?
                    DbgArb.getString(DbgArb.THREADS_DUMP_THREADNAME) :
                    model.getColumnName(column);

                if (html)
                {
                    sb.append("<th>");
                    text = IdeUtil.replaceHTMLReservedCharacters(text.toString());
                    sb.append(text);
                    sb.append("</th>");
                }
                else
                {
                    sb.append(text);
                    // The loop runs from the name's length down to 0, so each name gets one dash
                    // more than its length; "Name" (4 chars) gets 5 dashes.
                    for (int k = text.length(); k >= 0; k--)
                        line2.append('-');
                    if (e.hasMoreElements())
                    {
                        sb.append('\t');
                        line2.append('\t');
                    }
                }
            }
            if (html)
                sb.append("</tr>");
            if (!html)
            {
                // The platform line separator separates the names from the dash line, while the
                // rest of the dump uses println.
                sb.append(System.getProperty("line.separator"));
                sb.append(line2.toString());
            }

            return sb.toString();
        }

        /**
         * Builds the header for the fixed three stack columns: method, file name and line. HTML
         * adds a caption row spanning those 3 columns before the column row.
         */
        private String getStackHeader(boolean html)
        {
            StringBuffer sb = new StringBuffer();
            StringBuffer line2 = new StringBuffer();
            if (html)
            {
                sb.append("<tr><th colspan=3>");
                sb.append(DbgArb.getString(DbgArb.THREADS_DUMP_STACK));
                sb.append("</th></tr>");
                sb.append("<tr>");
            }
            int nColumns = 3;
            String[] columnNames = new String[nColumns];
            columnNames[0] = DbgArb.getString(DbgArb.STACK_COLUMN_METHOD);
            columnNames[1] = DbgArb.getString(DbgArb.STACK_COLUMN_FILENAME);
            columnNames[2] = DbgArb.getString(DbgArb.STACK_COLUMN_LINE);
            for (int i = 0; i < nColumns; i++)
            {
                String text = columnNames[i];
                if (!html)
                {
                    // A tab before each column name, rather than between names, indents the header
                    // to match frame lines, which also start with a tab.
                    sb.append('\t');
                    sb.append(text);
                    line2.append('\t');
                    // As in the thread header, each name gets one more dash than its length;
                    // "Line" (4 chars) gets 5 dashes.
                    for (int k = text.length(); k >= 0; k--)
                        line2.append('-');
                }
                else
                {
                    sb.append("<th>");
                    text = IdeUtil.replaceHTMLReservedCharacters(text.toString());
                    sb.append(text);
                    sb.append("</th>");
                }
            }
            if (html)
                sb.append("</tr>");
            if (!html)
            {
                sb.append(System.getProperty("line.separator"));
                sb.append(line2.toString());
            }

            return sb.toString();
        }

        public void valueChanged(TreeSelectionEvent e)
        {
            // The base class handles the selection first; then, only while the table is showing,
            // the selected thread becomes the highlight.
            super.valueChanged(e);
            //
            //  On selection of a thread, update the stack window.
            //
            if (treeTable.isShowing())
            {
                // With no thread selected this sets highlightThread to null, but the stack window
                // is not updated, so it keeps its previous content.
                this.highlightThread = getSelectedThreadInfo();
                if (this.highlightThread != null)
                    updateStack();
            }
        }

        protected ThreadInfoPath getCurrentHighlight()
        {
            // The highlight is paired with the process that owns it; without either, the base
            // class decides.
            if (debuggingProcess != null && highlightThread != null)
                return new ThreadInfoPath(debuggingProcess, highlightThread);
            return super.getCurrentHighlight();
        }

        //  Overridden to update the stack window with the new
        //  highlight thread, stored in member field 'highlightThread'.
        void updateThreads(DebuggingProcess dp, DebugVirtualMachine vm,
                           DebugThreadInfo highlightThread)
        {
            // The field is stored before the base call, so the highlight is already set while
            // super.updateThreads runs.
            this.highlightThread = highlightThread;
            super.updateThreads(dp, vm, this.highlightThread);

            //  Update the stack if the threads are not visible or there's
            //  no thread to highlight.
            if (!treeTable.isShowing() || this.highlightThread == null)
                updateStack();
        }

        //  Overridden to update the stack window.
        void clearThreads()
        {
            // After the base class clears the threads, updateStack sends the stack window whatever
            // state is left.
            super.clearThreads();
            updateStack();
        }

        //  Overridden to update the stack window.
        void processFinished(DebuggingProcess dp)
        {
            // The highlight is dropped only when the finished process is the one being shown; a
            // different process ending leaves it unchanged.
            if (debuggingProcess == dp)
                highlightThread = null;
            super.processFinished(dp);
            // The stack window is told about the finished process directly, whatever the highlight
            // was.
            if (stackWindow != null)
                stackWindow.processFinished(dp);
        }

        //
        //  Update the stack source window, if any.
        //
        void updateStack()
        {
            // There are three outcomes: with the table missing or disabled the stack is cleared;
            // with the table enabled but no process or VM the stack window gets three nulls;
            // otherwise it gets the current process, VM and highlight thread, which may itself be
            // null.
            if (stackWindow != null)
            {
                if (treeTable != null && treeTable.isEnabled())
                {
                    if (debuggingProcess != null && vm != null)
                        stackWindow.updateStack(debuggingProcess, vm,
                                                highlightThread);
                    else
                        stackWindow.updateStack(null, null, null);
                }
                else
                    stackWindow.clearStack();
            }
        }
    }
}
