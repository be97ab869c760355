package oracle.jdevimpl.runner.debug;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.Menubar;
import oracle.ide.model.Project;
import oracle.ide.util.PropertyAccess;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdevimpl.runner.RunMgrArb;

/**
 * The WatchWindow displays a set of watched expressions and their values.
 */
final class WatchWindow extends DataWindow {
  //
  // Settings for WatchWindow.
  //
  private WatchWindowSettings watchWindowSettings = 
    WatchWindowSettings.getInstance();

  //
  // Actions specific to the WatchWindow.
  //
  private static IdeAction actionAddNewWatch;
  /**
   * Actions and menu items are static, so they are shared by every WatchWindow.
   */
  private static IdeAction actionEditWatch;
  private static IdeAction actionRemoveWatch;
  private static IdeAction actionPin;
  private static IdeAction actionUnpin;
  private static IdeAction actionViewWhole;
  private static IdeAction actionViewAnnotations;
  private static IdeAction actionViewAnnotationsForClass;
  private static IdeAction actionAdjustRange;
  private static IdeAction actionToggleValue;
  private static IdeAction actionModifyValue;
  private static IdeAction actionWatch;
  private static IdeAction actionInspect;
  private static IdeAction actionWatchClassLoader;
  private static IdeAction actionInspectClassLoader;
  private static IdeAction actionGoto;
  private static IdeAction actionGotoDeclared;
  private static IdeAction actionGotoField;
  private static IdeAction actionRemoveAllWatches;
  private static IdeAction actionUseFilters;
  private static IdeAction actionObjectPreferences;
  private static IdeAction actionCollapseAll;
  private static IdeAction actionSave;
  private static IdeAction actionSettings;

  //
  // Menu items specific to the WatchWindow.
  //
  private static JMenuItem menuitemAddNewWatch;
  /**
   * Each menu item is created the first time a popup shows it and is reused by later popups.
   */
  private static JMenuItem menuitemEditWatch;
  private static JMenuItem menuitemRemoveWatch;
  private static JMenuItem menuitemRemoveAllWatches;
  private static JMenuItem menuitemSettings;

  //
  // CmdIds for actions specific to the WatchWindow.
  //
  private static final int ADD_NEW_WATCH_CMD_ID = 
    Ide.findOrCreateCmdID("DebugWatchAddNewWatch");
  private static final int EDIT_WATCH_CMD_ID = 
    Ide.findOrCreateCmdID("DebugWatchEditWatch");
  private static final int REMOVE_WATCH_CMD_ID = 
    Ide.findOrCreateCmdID("DebugWatchRemoveWatch");
  private static final int PIN_CMD_ID = 
    Ide.findOrCreateCmdID("DebugWatchPin");
  private static final int UNPIN_CMD_ID = 
    Ide.findOrCreateCmdID("DebugWatchUnpin");
  private static final int VIEW_WHOLE_CMD_ID = 
    Ide.findOrCreateCmdID("DebugWatchViewWhole");
  private static final int VIEW_ANNOTATIONS_CMD_ID =
    Ide.findOrCreateCmdID("DebugWatchViewAnnotations");
  private static final int VIEW_ANNOTATIONS_FOR_CLASS_CMD_ID =
    Ide.findOrCreateCmdID("DebugWatchViewAnnotationsForClass");
  private static final int ADJUST_RANGE_CMD_ID = 
    Ide.findOrCreateCmdID("DebugWatchAdjustRange");
  private static final int TOGGLE_VALUE_CMD_ID = 
    Ide.findOrCreateCmdID("DebugWatchToggleValue");
  private static final int MODIFY_VALUE_CMD_ID = 
    Ide.findOrCreateCmdID("DebugWatchModifyValue");
  private static final int WATCH_CMD_ID = 
    Ide.findOrCreateCmdID("DebugWatchWatch");
  private static final int INSPECT_CMD_ID =
    Ide.findOrCreateCmdID("DebugWatchInspect");
  private static final int WATCH_CLASSLOADER_CMD_ID = 
    Ide.findOrCreateCmdID("DebugWatchWatchClassLoader");
  private static final int INSPECT_CLASSLOADER_CMD_ID =
    Ide.findOrCreateCmdID("DebugWatchInspectClassLoader");
  private static final int GOTO_CMD_ID = 
    Ide.findOrCreateCmdID("DebugWatchGoto");
  private static final int GOTO_DECLARED_CMD_ID = 
    Ide.findOrCreateCmdID("DebugWatchGotoDeclared");
  private static final int GOTO_FIELD_CMD_ID = 
    Ide.findOrCreateCmdID("DebugWatchGotoField");
  private static final int REMOVE_ALL_WATCHES_CMD_ID =
    Ide.findOrCreateCmdID("DebugWatchRemoveAllWatches");
  private static final int USE_FILTERS_CMD_ID = 
    Ide.findOrCreateCmdID("DebugWatchUseFilters");
  private static final int OBJECT_PREFERENCES_CMD_ID =
    Ide.findOrCreateCmdID("DebugWatchObjectPreferences");
  private static final int COLLAPSE_ALL_CMD_ID = 
    Ide.findOrCreateCmdID("DebugWatchCollapseAll");
  private static final int SAVE_CMD_ID = 
    Ide.findOrCreateCmdID("DebugWatchSave");
  private static final int SETTINGS_CMD_ID = 
    Ide.findOrCreateCmdID("DebugWatchSettings");

  //
  // The WATCH_WINDOW_ID String is used as the window id.
  //

  static final String WATCH_WINDOW_ID = "Debugger.WatchWindow";

  private static Icon watchTabIcon = null;
  
  //
  // expHistoryName is used as the expression history key when
  // the user creates or edits a watch.
  //

  private final static String expHistoryName = "DebuggerWatch";

  //
  // Property names for storing watches permanently in Ide properties.
  //

  private static final String WATCH_KEY_COUNT   = "Watch.Count";
  /**
   * Watches are stored as Watch.Count plus keys of the form Watch.<number>.<field>, for example
   * Watch.0.scope, Watch.0.expression, Watch.0.name and Watch.0.showPinnedDiscarded.
   */
  private static final String WATCH_KEY_PREFIX  = "Watch.";
  private static final String WATCH_KEY_DOT     = ".";
  private static final String WATCH_KEY_SCOPE   = "scope";
  private static final String WATCH_KEY_EXPRESSION  = "expression";
  private static final String WATCH_KEY_NAME    = "name";
  private static final String WATCH_KEY_SHOWPINNEDDISCARDED = "showPinnedDiscarded";

  //
  // Constant for the global watch scope.
  //
  private static final String GlobalWatchScope = "GlobalWatchScope";


  //-----------------------------------------------------------------------------

  WatchWindow() {
    super(WATCH_WINDOW_ID, DbgArb.getString(DbgArb.WATCH_WINDOW_TITLE), 
        "f1_deb_watchwindow_html");
    // The actions must exist before the panel is built, because the WatchPanel constructor copies
    // the static action references into its own fields.
    makeActions();
    setDataPanel(new WatchPanel());
    // Runs after setDataPanel because it hands dataPanel to JDebugger as the controller.
    setControllerForActions();
  }


  public Icon getTabIcon() {
    // The icon is loaded once and shared by all windows.
    if (watchTabIcon == null) {
      watchTabIcon = DbgArb.getIcon(DbgArb.VIEW_WATCHES_MENUITEM_ICON);
    }
    return watchTabIcon;
  }


  /** 
   * Add a new Watch with the given expression.
   * @param expression the expression to be watched.
   * @return the added watch, or null if no watch could be added.
   */
  EvaluatorItem addWatch(Object expression) {
    // The data panel is always the WatchPanel set in the constructor.
    return ((WatchPanel)dataPanel).addWatch(expression);
  }

  /**
   * Remove a Watch.
   * @param ei the Watch to remove.
   * @return true if the Watch could be removed.
   */
  boolean removeWatch(EvaluatorItem ei) {
    return ((WatchPanel)dataPanel).removeWatch(ei);
  }

  /** 
   * Open the watch creation dialog, with the given default expression.
   * @param expression the initial expression to be watched.
   * @return true if the expression could be added as a new watch.
   */
  boolean addWatchDialog(String expression) {
    return ((WatchPanel)dataPanel).addWatchDialog(expression);
  }

  
  /**
   * @override shutDown in class DataWindow
   */
  void shutDown() {
    // Cause debugger settings to be saved.
    saveSettings();
    // Save all watches.
    ((WatchPanel)dataPanel).saveWatches(Ide.getIdeProperties());
  }


  static void addContextMenuToMainMenu(Menubar menubar, JMenu subMenu) {
    // This static method may run before any WatchWindow exists, so the actions are created here if
    // needed.
    makeActions();
    // Each ++section starts a new group. Group 1 holds Add New. Group 2 holds the item actions
    // from Edit Watch to Go to Field. Group 3 holds Remove All, filters and preferences. Group 4
    // holds Collapse All, and group 5 holds Save and Settings.
    float section = 1.0F;
    menubar.add(menubar.createMenuItem(actionAddNewWatch), subMenu, section);
    menubar.add(menubar.createMenuItem(actionEditWatch), subMenu, ++section);
    menubar.add(menubar.createMenuItem(actionRemoveWatch), subMenu, section);
    menubar.add(menubar.createMenuItem(actionPin), subMenu, section);
    menubar.add(menubar.createMenuItem(actionUnpin), subMenu, section);
    menubar.add(menubar.createMenuItem(actionViewWhole), subMenu, section);
    menubar.add(menubar.createMenuItem(actionViewAnnotations), subMenu,
                section);
    menubar.add(menubar.createMenuItem(actionViewAnnotationsForClass), subMenu,
                section);
    menubar.add(menubar.createMenuItem(actionAdjustRange), subMenu, section);
    menubar.add(menubar.createMenuItem(actionToggleValue), subMenu, section);
    menubar.add(menubar.createMenuItem(actionModifyValue), subMenu, section);
    menubar.add(menubar.createMenuItem(actionWatch), subMenu, section);
    menubar.add(menubar.createMenuItem(actionInspect), subMenu, section);
    menubar.add(menubar.createMenuItem(actionWatchClassLoader), subMenu, section);
    menubar.add(menubar.createMenuItem(actionInspectClassLoader), subMenu, section);
    menubar.add(menubar.createMenuItem(actionGoto), subMenu, section);
    menubar.add(menubar.createMenuItem(actionGotoDeclared), subMenu, section);
    menubar.add(menubar.createMenuItem(actionGotoField), subMenu, section);
    menubar.add(menubar.createMenuItem(actionRemoveAllWatches), subMenu, ++section);
    menubar.add(menubar.createMenuItem(actionUseFilters), subMenu, section);
    menubar.add(menubar.createMenuItem(actionObjectPreferences), subMenu, section);
    menubar.add(menubar.createMenuItem(actionCollapseAll), subMenu, ++section);
    menubar.add(menubar.createMenuItem(actionSave), subMenu, ++section);
    menubar.add(menubar.createMenuItem(actionSettings), subMenu, section);
  }

  private static void makeActions() {
    // All actions are created together, so one null check is enough. Each starts disabled, and
    // update enables it for the current selection.
    if (actionEditWatch == null) {
      actionEditWatch =
          IdeAction.get(EDIT_WATCH_CMD_ID, null,
                        DbgArb.getString(DbgArb.WATCH_POPUP_EDIT_WATCH),
                        null, /* no keystroke */
                        DbgArb.getInteger(DbgArb.WATCH_POPUP_EDIT_WATCH_MNEMONIC),
                        null, /* no small icon */
                        -1, /* no large icon */
                        null /* no tool tip */, false);
      actionEditWatch.setEnabled(false);

      actionRemoveWatch =
          IdeAction.get(REMOVE_WATCH_CMD_ID, null,
                        DbgArb.getString(DbgArb.WATCH_POPUP_REMOVE_WATCH),
                        null, /* no keystroke */
                        DbgArb.getInteger(DbgArb.WATCH_POPUP_REMOVE_WATCH_MNEMONIC),
                        null, /* no small icon */
                        -1, /* no large icon */
                        null /* no tool tip */, false);
      actionRemoveWatch.setEnabled(false);

      actionPin =
          IdeAction.get(PIN_CMD_ID, null,
                        DbgArb.getString(DbgArb.EVALUATOR_POPUP_PIN),
                        null, /* no keystroke */
                        DbgArb.getInteger(DbgArb.EVALUATOR_POPUP_PIN_MNEMONIC),
                        null, /* no small icon */ 
                        -1, /* no large icon */
                        null /* no tool tip */, false);
      actionPin.setEnabled(false);

      actionUnpin =
          IdeAction.get(UNPIN_CMD_ID, null,
                        DbgArb.getString(DbgArb.EVALUATOR_POPUP_UNPIN),
                        null, /* no keystroke */
                        DbgArb.getInteger(DbgArb.EVALUATOR_POPUP_UNPIN_MNEMONIC),
                        null, /* no small icon */ 
                        -1, /* no large icon */
                        null /* no tool tip */, false);
      actionUnpin.setEnabled(false);

      actionViewWhole =
          IdeAction.get(VIEW_WHOLE_CMD_ID, null,
                        DbgArb.getString(DbgArb.DATA_POPUP_VIEW_WHOLE),
                        null, /* no keystroke */
                        DbgArb.getInteger(DbgArb.DATA_POPUP_VIEW_WHOLE_MNEMONIC),
                        null, /* no small icon */
                        -1, /* no large icon */
                        null /* no tool tip */, false);
      actionViewWhole.setEnabled(false);


      actionViewAnnotations =
          IdeAction.get(VIEW_ANNOTATIONS_CMD_ID, null,
                        DbgArb.getString(DbgArb.DATA_POPUP_VIEW_ANNOTATIONS),
                        null, /* no keystroke */
                        DbgArb.getInteger(DbgArb.DATA_POPUP_VIEW_ANNOTATIONS_MNEMONIC),
                        null, /* no small icon */
                        -1, /* no large icon */
                        null /* no tool tip */, false);
      actionViewAnnotations.putValue("NoCtxName",
                                     DbgArb.getString(DbgArb.DATA_POPUP_VIEW_ANNOTATIONS));
      actionViewAnnotations.setEnabled(false);

      actionViewAnnotationsForClass =
          IdeAction.get(VIEW_ANNOTATIONS_FOR_CLASS_CMD_ID, null,
                        DbgArb.getString(DbgArb.DATA_POPUP_VIEW_ANNOTATIONS_FOR_CLASS),
                        null, /* no keystroke */
                        DbgArb.getInteger(DbgArb.DATA_POPUP_VIEW_ANNOTATIONS_FOR_CLASS_MNEMONIC),
                        null, /* no small icon */
                        -1, /* no large icon */
                        null /* no tool tip */, false);
      actionViewAnnotationsForClass.setEnabled(false);

      actionAdjustRange =
          IdeAction.get(ADJUST_RANGE_CMD_ID, null,
                        DbgArb.getString(DbgArb.DATA_POPUP_ADJUST_RANGE),
                        null, /* no keystroke */
                        DbgArb.getInteger(DbgArb.DATA_POPUP_ADJUST_RANGE_MNEMONIC),
                        null, /* no small icon */
                        -1, /* no large icon */
                        null /* no tool tip */, false);
      actionAdjustRange.setEnabled(false);

      actionToggleValue =
          IdeAction.get(TOGGLE_VALUE_CMD_ID, null,
                        DbgArb.getString(DbgArb.DATA_POPUP_TOGGLE_VALUE),
                        null, /* no keystroke */
                        DbgArb.getInteger(DbgArb.DATA_POPUP_TOGGLE_VALUE_MNEMONIC),
                        null, /* no small icon */
                        -1, /* no large icon */
                        null /* no tool tip */, false);
      actionToggleValue.setEnabled(false);

      actionModifyValue =
          IdeAction.get(MODIFY_VALUE_CMD_ID, null,
                        DbgArb.getString(DbgArb.DATA_POPUP_MODIFY_VALUE),
                        null, /* no keystroke */
                        DbgArb.getInteger(DbgArb.DATA_POPUP_MODIFY_VALUE_MNEMONIC),
                        null, /* no small icon */
                        -1, /* no large icon */
                        null /* no tool tip */, false);
      actionModifyValue.setEnabled(false);

      actionWatch =
          IdeAction.get(WATCH_CMD_ID, null,
                        DbgArb.getString(DbgArb.DATA_POPUP_WATCH),
                        null, /* no keystroke */
                        DbgArb.getInteger(DbgArb.DATA_POPUP_WATCH_MNEMONIC),
                        null, /* no small icon */
                        -1, /* no large icon */
                        null /* no tool tip */, false);
      actionWatch.setEnabled(false);

      actionInspect =
          IdeAction.get(INSPECT_CMD_ID, null,
                        DbgArb.getString(DbgArb.DATA_POPUP_INSPECT),
                        null, /* no keystroke */
                        DbgArb.getInteger(DbgArb.DATA_POPUP_INSPECT_MNEMONIC),
                        null, /* no small icon */
                        -1, /* no large icon */
                        null /* no tool tip */, false);
      actionInspect.setEnabled(false);

      actionWatchClassLoader =
          IdeAction.get(WATCH_CLASSLOADER_CMD_ID, null,
                        DbgArb.getString(DbgArb.DATA_POPUP_WATCH_CLASSLOADER),
                        null, /* no keystroke */
                        DbgArb.getInteger(DbgArb.DATA_POPUP_WATCH_CLASSLOADER_MNEMONIC),
                        null, /* no small icon */
                        -1, /* no large icon */
                        null /* no tool tip */, false);
      actionWatchClassLoader.setEnabled(false);

      actionInspectClassLoader =
          IdeAction.get(INSPECT_CLASSLOADER_CMD_ID, null,
                        DbgArb.getString(DbgArb.DATA_POPUP_INSPECT_CLASSLOADER),
                        null, /* no keystroke */
                        DbgArb.getInteger(DbgArb.DATA_POPUP_INSPECT_CLASSLOADER_MNEMONIC),
                        null, /* no small icon */
                        -1, /* no large icon */
                        null /* no tool tip */, false);
      actionInspectClassLoader.setEnabled(false);

      actionGoto =
          IdeAction.get(GOTO_CMD_ID, null,
                        DbgArb.getString(DbgArb.DATA_POPUP_GOTO_ACTUAL_1),
                        null, /* no keystroke */
                        DbgArb.getInteger(DbgArb.DATA_POPUP_GOTO_ACTUAL_MNEMONIC),
                        null, /* no small icon */
                        -1, /* no large icon */
                        null /* no tool tip */, false);
      actionGoto.putValue("NoCtxName",
                             DbgArb.getString(DbgArb.DATA_POPUP_GOTO_ACTUAL_1));
      actionGoto.setEnabled(false);

      actionGotoDeclared =
          IdeAction.get(GOTO_DECLARED_CMD_ID, null,
                        DbgArb.getString(DbgArb.DATA_POPUP_GOTO_DECLARED_1),
                        null, /* no keystroke */
                        DbgArb.getInteger(DbgArb.DATA_POPUP_GOTO_DECLARED_MNEMONIC),
                        null, /* no small icon */
                        -1,
                        null /* no tool tip */, false);
      actionGotoDeclared.putValue("NoCtxName",
                                     DbgArb.getString(DbgArb.DATA_POPUP_GOTO_DECLARED_1));
      actionGotoDeclared.setEnabled(false);

      actionGotoField =
          IdeAction.get(GOTO_FIELD_CMD_ID, null,
                        DbgArb.getString(DbgArb.DATA_POPUP_GOTO_FIELD_1),
                        null, /* no keystroke */
                        DbgArb.getInteger(DbgArb.DATA_POPUP_GOTO_FIELD_MNEMONIC),
                        null, /* no small icon */
                        -1,
                        null /* no tool tip */, false);
      actionGotoField.putValue("NoCtxName",
                                     DbgArb.getString(DbgArb.DATA_POPUP_GOTO_FIELD_1));
      actionGotoField.setEnabled(false);

      actionAddNewWatch = 
          IdeAction.get(ADD_NEW_WATCH_CMD_ID, null,
                        DbgArb.getString(DbgArb.WATCH_POPUP_ADD_NEW_WATCH),
                        null, /* no keystroke */
                        DbgArb.getInteger(DbgArb.WATCH_POPUP_ADD_NEW_WATCH_MNEMONIC),
                        null, /* no small icon */
                        -1, /* no large icon */
                        null /* no tool tip */, false);
      actionAddNewWatch.setEnabled(false);

      actionRemoveAllWatches =
          IdeAction.get(REMOVE_ALL_WATCHES_CMD_ID, null,
                        DbgArb.getString(DbgArb.WATCH_POPUP_REMOVE_ALL_WATCHES),
                        null, /* no keystroke */
                        DbgArb.getInteger(DbgArb.WATCH_POPUP_REMOVE_ALL_WATCHES_MNEMONIC),
                        null, /* no small icon */
                        -1, /* no large icon */
                        null /* no tool tip */, false);
      actionRemoveAllWatches.setEnabled(false);

      actionUseFilters =
          IdeAction.get(USE_FILTERS_CMD_ID, null,
                        DbgArb.getString(DbgArb.DATA_POPUP_USE_FILTERS),
                        null, /* no keystroke */
                        DbgArb.getInteger(DbgArb.DATA_POPUP_USE_FILTERS_MNEMONIC),
                        null, /* no small icon */
                        -1, /* no large icon */
                        null /* no tool tip */, false);
      actionUseFilters.putValue("Check", Boolean.TRUE);
      actionUseFilters.setEnabled(false);

      actionObjectPreferences =
          IdeAction.get(OBJECT_PREFERENCES_CMD_ID, null,
                        DbgArb.format(DbgArb.DATA_POPUP_OBJECT_PREFERENCES, ""),
                        null, /* no keystroke */
                        DbgArb.getInteger(DbgArb.DATA_POPUP_OBJECT_PREFERENCES_MNEMONIC),
                        null, /* no small icon */
                        -1, /* no large icon */
                        null /* no tool tip */, false);
      actionObjectPreferences.setEnabled(false);

      actionSettings = 
          IdeAction.get(SETTINGS_CMD_ID, null,
                        RunMgrArb.getString(RunMgrArb.COMMON_POPUP_SETTINGS),
                        null, /* no keystroke */
                        RunMgrArb.getInteger(RunMgrArb.COMMON_POPUP_SETTINGS_MNEMONIC),
                        null, /* no small icon */
                        -1, /* no large icon */
                        null /* no tool tip */, false);
      actionSettings.setEnabled(false);

      actionCollapseAll = 
          IdeAction.get(COLLAPSE_ALL_CMD_ID, null,
                        RunMgrArb.getString(RunMgrArb.COMMON_POPUP_COLLAPSE_ALL),
                        null, /* no keystroke */
                        RunMgrArb.getInteger(RunMgrArb.COMMON_POPUP_COLLAPSE_ALL_MNEMONIC),
                        null, /* no small icon */
                        -1, /* no large icon */
                        null /* no tool tip */, false);
      actionCollapseAll.setEnabled(false);
      
      actionSave = 
          IdeAction.get(SAVE_CMD_ID, null,
                        RunMgrArb.getString(RunMgrArb.COMMON_POPUP_EXPORT),
                        null, /* no keystroke */
                        RunMgrArb.getInteger(RunMgrArb.COMMON_POPUP_EXPORT_MNEMONIC),
                        null, /* no small icon */
                        -1, /* no large icon */
                        null /* no tool tip */, false);
      actionSave.setEnabled(false);
      
    }
  }

  /**
   * Every action here, including Add New, Remove All and Settings, gets the data panel as
   * controller, so the panel's update and handleEvent decide each action's state and effect.
   */
  private void setControllerForActions() {
    // set the data panel as controller for all WatchWindow actions.
    IdeAction[] actions =
           { actionEditWatch, actionRemoveWatch, actionPin, actionUnpin,
             actionViewWhole, actionViewAnnotations, actionViewAnnotationsForClass,
             actionAdjustRange,
             actionToggleValue, actionModifyValue, actionWatch, actionInspect,
             actionWatchClassLoader, actionInspectClassLoader,
             actionGoto, actionGotoDeclared, actionGotoField,
             actionAddNewWatch, actionRemoveAllWatches,
             actionUseFilters, actionObjectPreferences,
             actionSettings, actionCollapseAll, actionSave};
    JDebugger.setControllerForActions(actions, dataPanel);
               
  }
  

  //-------------------------------------------------------------------------

  final class WatchPanel extends EvaluatorPanel {
    private Map<String, List<EvaluatorItem>> allWatches;

    WatchPanel() {
      super(WatchWindow.this,
      watchWindowSettings.getDataPanelSettings());

      // Load all saved watches.
      loadWatches(Ide.getIdeProperties());

      //------------------------------------------------------------
      // Set up pointers to global IdeActions for this panel.
      //------------------------------------------------------------
      
      _actionPin = actionPin;
      _actionUnpin = actionUnpin;
      _actionViewWhole = actionViewWhole;
      _actionViewAnnotations = actionViewAnnotations;
      _actionViewAnnotationsForClass = actionViewAnnotationsForClass;
      _actionAdjustRange = actionAdjustRange;
      _actionToggleValue = actionToggleValue;
      _actionModifyValue = actionModifyValue;
      _actionWatch = actionWatch;
      _actionInspect = actionInspect;
      _actionWatchClassLoader = actionWatchClassLoader;
      _actionInspectClassLoader = actionInspectClassLoader;
      _actionGoto = actionGoto;
      _actionGotoDeclared = actionGotoDeclared;
      _actionGotoField = actionGotoField;
      _actionUseFilters = actionUseFilters;
      _actionObjectPreferences = actionObjectPreferences;
      _actionCollapseAll = actionCollapseAll;
      _actionSave = actionSave;

      //------------------------------------------------------------
      // Set up command IDs appropriate for this panel.
      //------------------------------------------------------------

      _PIN_CMD_ID = PIN_CMD_ID;
      _UNPIN_CMD_ID = UNPIN_CMD_ID;
      _VIEW_WHOLE_CMD_ID = VIEW_WHOLE_CMD_ID;
      _VIEW_ANNOTATIONS_CMD_ID = VIEW_ANNOTATIONS_CMD_ID;
      _VIEW_ANNOTATIONS_FOR_CLASS_CMD_ID = VIEW_ANNOTATIONS_FOR_CLASS_CMD_ID;
      _ADJUST_RANGE_CMD_ID = ADJUST_RANGE_CMD_ID;
      _TOGGLE_VALUE_CMD_ID = TOGGLE_VALUE_CMD_ID;
      _MODIFY_VALUE_CMD_ID = MODIFY_VALUE_CMD_ID;
      _WATCH_CMD_ID = WATCH_CMD_ID;
      _INSPECT_CMD_ID = INSPECT_CMD_ID;
      _WATCH_CLASSLOADER_CMD_ID = WATCH_CLASSLOADER_CMD_ID;
      _INSPECT_CLASSLOADER_CMD_ID = INSPECT_CLASSLOADER_CMD_ID;
      _GOTO_CMD_ID = GOTO_CMD_ID;
      _GOTO_DECLARED_CMD_ID = GOTO_DECLARED_CMD_ID;
      _GOTO_FIELD_CMD_ID = GOTO_FIELD_CMD_ID;      
      _USE_FILTERS_CMD_ID = USE_FILTERS_CMD_ID;
      _OBJECT_PREFERENCES_CMD_ID = OBJECT_PREFERENCES_CMD_ID;
      _COLLAPSE_ALL_CMD_ID = COLLAPSE_ALL_CMD_ID;
      _SAVE_CMD_ID = SAVE_CMD_ID;
    }

    
    
    //----------------------------------------------------------------------

    /**
     * @override adjustGUI in class DataPanel
     * Adjust or set up GUI.
     */
    protected void adjustGUI() {
      // Delete removes the selected watch. The action is updated first so that its enabled state
      // matches the current selection, and the key event is consumed only when the removal ran.
      treeTable.addKeyListener(new KeyAdapter() { 
          public void keyPressed(KeyEvent e) {
            int key = e.getKeyCode();
            switch (key) {
            case KeyEvent.VK_DELETE:
              Context context = getContext(e);
              update(actionRemoveWatch, context);
              if (actionRemoveWatch.isEnabled()) {
                // Consume handled DEL events.
                handleEvent(actionRemoveWatch, context);
                e.consume();
              }
            // Delete also falls through to here, which only breaks.
            default:
              // take no action on other keys
              break;
            }        
          } });
    }
    
    
    //----------------------------------------------------------------------

    /** 
     * @override processFinished in class DataPanel
     * Called when the debuggee has finished.
     * Unpin all Watches and remove temporary Watches of the just-finished 
     * debuggee.
     * @param debuggingProcess the debuggee that has finished.
     */
    void processFinished(DebuggingProcess debuggingProcess) {
      // Temporary and pinned watches should be removed or unpinned.
      List list = getWatchesForProject(debuggingProcess);
      if (list != null) {
        int size = list.size();
        // The list is walked from the end so that list.remove(i) only shifts entries that were
        // already visited. Every watch pinned for the finished process is unpinned. A watch is
        // dropped only when its temporary process is exactly the finished one, so temporary
        // watches of other processes in the same project stay.
        for (int i = size-1; i >= 0; i--) {
          EvaluatorItem ei = (EvaluatorItem) list.get(i);
          if (ei.isPinned(debuggingProcess)) {
            ei.unpin(debuggingProcess);
          }
          if (ei.getTemporary() == debuggingProcess) {
            list.remove(i);
          }
        }
      }
      // The watch list is cleaned up before the inherited handling runs.
      super.processFinished(debuggingProcess);
    }

    /**
     * @override checkDrag in class EvaluatorPanel.
     * Check for application-specific drag flavors.
     */
    protected void checkDrag(DropTargetDragEvent e) {
      // Drags are accepted here only for these four flavors, and only when the source offers
      // exactly copy or copy-or-move. A move-only source, or any other flavor, is left to the
      // inherited checkDrag.
      if (e.isDataFlavorSupported(ClassesWindow.getClassFlavor()) ||
          e.isDataFlavorSupported(ClassesWindow.getInterfaceFlavor()) ||
          e.isDataFlavorSupported(DataPanel.getExpressionFlavor()) ||
          e.isDataFlavorSupported(DataFlavor.stringFlavor))
      {
        int action = e.getSourceActions();
        if (action == DnDConstants.ACTION_COPY || 
            action == DnDConstants.ACTION_COPY_OR_MOVE) 
        {
          // The source's own action is accepted, so a copy-or-move source keeps both choices.
          e.acceptDrag(action);
          return;
        }
      }
      super.checkDrag(e);
    }

    /**
     * @override checkDrop in class EvaluatorPanel.
     * Check for application-specific drop flavors.
     */
    protected void checkDrop(DropTargetDropEvent e) {
      // Only transfers from inside this application are handled here; anything else goes straight
      // to the inherited checkDrop.
      if (e.isLocalTransfer()) {
        // The flavors are tested in this order: class, interface, expression, then plain string.
        // Only the first one the drop supports is tried. If reading or adding that flavor throws,
        // the drop falls through to super.checkDrop without trying the later flavors.
        if (e.isDataFlavorSupported(ClassesWindow.getClassFlavor())) {
          try {
            Transferable t = e.getTransferable();
            ClassesWindow.ClassFlavorData data = 
                (ClassesWindow.ClassFlavorData)t.getTransferData(ClassesWindow.getClassFlavor());
            JDebugger.getInstance().addWatch(data.getName());
            // The drop is accepted as a copy only after the watch was added, so an exception from
            // addWatch leaves it unaccepted here.
            e.acceptDrop(DnDConstants.ACTION_COPY);
            e.getDropTargetContext().dropComplete(true);
            return;
          } catch (Exception ex) {}
        }
        else if (e.isDataFlavorSupported(ClassesWindow.getInterfaceFlavor())) {
          try {
            Transferable t = e.getTransferable();
            ClassesWindow.ClassFlavorData data = 
              (ClassesWindow.ClassFlavorData)t.getTransferData(ClassesWindow.getInterfaceFlavor());
            JDebugger.getInstance().addWatch(data.getName());
            e.acceptDrop(DnDConstants.ACTION_COPY);
            e.getDropTargetContext().dropComplete(true);
            return;
          } catch (Exception ex) {}
        }
        else if (e.isDataFlavorSupported(DataPanel.getExpressionFlavor())) {
          try {
            Transferable t = e.getTransferable();
            Expression expression = (Expression) t.getTransferData(DataPanel.getExpressionFlavor());
            // Class and interface drops add the name as text, while a dropped Expression is
            // wrapped in a new EvaluatorItem first.
            JDebugger.getInstance().addWatch(new EvaluatorItem(expression));
            e.acceptDrop(DnDConstants.ACTION_COPY);
            e.getDropTargetContext().dropComplete(true);
            return;
          } catch (Exception ex) {}
        }
        else if (e.isDataFlavorSupported(DataFlavor.stringFlavor)) {
          try {
            Transferable t = e.getTransferable();
            String s = (String) t.getTransferData(DataFlavor.stringFlavor);
            JDebugger.getInstance().addWatch(s);
            e.acceptDrop(DnDConstants.ACTION_COPY);
            e.getDropTargetContext().dropComplete(true);
            return;
          } catch (Exception ex) {}
        }
      }
      super.checkDrop(e);
    }

    //----------------------------------------------------------------------
    
    /**
     * Load all saved watches from the Ide properties, grouped by scope.
     * Watches are specific to projects; the list for a project is
     * looked up in getWatchesForProject().
     * @param properties the IdeProperties used to load the watches in question.
     */
    private void loadWatches(PropertyAccess properties) {
      // The map is replaced, not merged, so any watches held before loading are dropped.
      allWatches = new HashMap<String, List<EvaluatorItem>>();
      String s = properties.getProperty(WATCH_KEY_COUNT, null);
      if (s != null) {
        try {
          // A count that is not a number loads nothing. An exception from loadWatch ends the loop,
          // but the watches loaded before it are kept.
          int count = Integer.parseInt(s);
          for (int i = 0; i < count; i++) {
            loadWatch(properties, i);
          }
        } catch (Exception e) {}
      }
    }

    
    /**
     * Load the Watch with the given number from the IdeProperties.
     * @param properties the IdeProperties to load the Watch from.
     * @param number the number of the Watch to load, starting from 0.
     */
    private void loadWatch(PropertyAccess properties, int number) {
      String prefix = WATCH_KEY_PREFIX + number + WATCH_KEY_DOT;
      // A missing scope key puts the watch in the global scope.
      String scope = properties.getProperty(prefix + WATCH_KEY_SCOPE, 
                                            GlobalWatchScope);
      String exp = properties.getProperty(prefix + WATCH_KEY_EXPRESSION, null);
      // Entries with a missing or empty expression are skipped; the other numbers still load, so
      // gaps in the numbering are harmless.
      if (exp != null && exp.length() > 0) {
        // The scope list is created on first use, so only scopes that receive at least one loaded
        // watch get an entry here.
        List<EvaluatorItem> list = allWatches.get(scope);
        if (list == null) {
          list = new ArrayList<EvaluatorItem>();
          allWatches.put(scope, list);
        }
        EvaluatorItem ei = new EvaluatorItem(exp);
        String name = properties.getProperty(prefix + WATCH_KEY_NAME, null);
        // Options are applied only when a name is stored. showPinnedDiscarded is true only when
        // its value is "true" in any case; a missing value counts as false.
        if (name != null) {
          String s = 
              properties.getProperty(prefix + WATCH_KEY_SHOWPINNEDDISCARDED,
                                     null);
          boolean bsdp = Boolean.valueOf(s).booleanValue();
          ei.setOptions(name,bsdp,null);
        }
        list.add(ei);
      }
    }

    //----------------------------------------------------------------------

    /**
     * Save all watches as properties in IdeProperties of the Ide.
     * This method re-writes the entire watch array to IdeProperties.
     * @param properties the IdeProperties into which to save the watches.
     */
    private void saveWatches(PropertyAccess properties) {
      // This code is set up to deal with the possibility that
      // there are now fewer watches than there were previously.

      //  Get and remember the current count.. will need it later.
      int oldCount = 0;
      // The old count is read before anything is written, so that entries past the new count can
      // be cleared afterwards. If it is missing or not a number, it stays 0 and no cleanup
      // happens.
      String s = properties.getProperty(WATCH_KEY_COUNT, null);
      if (s != null) {
        try {
          oldCount = Integer.parseInt(s);
        } catch (Exception e) {}
      }

      int count = 0;
      // Numbers follow the iteration order of the scopes map, so a watch may get a different
      // number on each save. Loading relies only on the stored scope, not on the number.
      Iterator scopes = allWatches.keySet().iterator();
      while (scopes.hasNext()) {
        String scope = (String) scopes.next();
        List list = (List) allWatches.get(scope);
        Iterator exps = list.iterator();
        while (exps.hasNext()) {
          EvaluatorItem ei = (EvaluatorItem) exps.next();
          String expression = ei.getExpression();
          // Watches without an expression are not saved and do not use up a number, so the saved
          // numbers run from 0 to count-1 without gaps.
          if (expression != null) {
            saveWatch(properties, count, scope, ei);
            count++;
          }
        }
      }
    
      //  Remove the extra properties.
      for (int i = count; i < oldCount; i++) {
        removeSavedWatch(properties, i);
      }
      
      // The count is written last, after all numbered entries are in place.
      properties.setProperty(WATCH_KEY_COUNT, Integer.toString(count));
    }


    /**
     * Store the given Watch in the IdeProperties.
     * @param properties the IdeProperties to store the Watch into.
     * @param number the number of the Watch to save, starting from 0.
     * @param scope the String designating the scope of the watch.
     * @param ei the EvaluatorItem to store.
     */
    private void saveWatch(PropertyAccess properties, int number,
                           String scope, EvaluatorItem ei) {
      String prefix = WATCH_KEY_PREFIX + number + WATCH_KEY_DOT;
      properties.setProperty(prefix + WATCH_KEY_SCOPE, scope);
      properties.setProperty
        (prefix + WATCH_KEY_EXPRESSION, ei.getExpression());
      // Save name and showPinnedDiscarded properties only if a name has been set.
      String name = ei.getName();
      // The flag key is set to null whenever it should not hold true. This is the same value
      // removeSavedWatch uses, so a true written for an earlier watch at this number is
      // overwritten.
      if (name != null) {
        properties.setProperty(prefix + WATCH_KEY_NAME, name);
        if (ei.isShowPinnedDiscarded()) {
          properties.setProperty(prefix + WATCH_KEY_SHOWPINNEDDISCARDED,
                                 Boolean.toString(true));
        }
        else {
          properties.setProperty(prefix + WATCH_KEY_SHOWPINNEDDISCARDED,
                                 null);
        }
      }
      else {
        properties.setProperty(prefix + WATCH_KEY_NAME, null);
        properties.setProperty(prefix + WATCH_KEY_SHOWPINNEDDISCARDED, null);
      }
    }

    /**
     * Remove the Watch with the given number from the IdeProperties.
     * @param properties the IdeProperties to remove the Watch from.
     * @param number the number of the Watch to remove, starting from 0.
     */
    private void removeSavedWatch(PropertyAccess properties,
                                         int number) {
      // Sets all four keys of one numbered entry to null.
      String prefix = WATCH_KEY_PREFIX + number + WATCH_KEY_DOT;
      properties.setProperty(prefix + WATCH_KEY_SCOPE, null);
      properties.setProperty(prefix + WATCH_KEY_EXPRESSION, null);
      properties.setProperty(prefix + WATCH_KEY_NAME, null);
      properties.setProperty(prefix + WATCH_KEY_SHOWPINNEDDISCARDED, null);
    }
    
    //----------------------------------------------------------------------
    

    /**
     * @override addPopupMenuItemsForNew in class DataPanel
     * @pre context != null
     */
    protected void addPopupMenuItemsForNew(ContextMenu popup, Context context) {
      //---------------------------------------------
      // Set up Add New Watch item
      //---------------------------------------------
      update(actionAddNewWatch, context);
      if (actionAddNewWatch.isEnabled()) {
        // The item is kept in a static field after first use, so later popups add the same
        // instance.
        if (menuitemAddNewWatch == null) {
          menuitemAddNewWatch = popup.createMenuItem(actionAddNewWatch);
        }
        popup.add(menuitemAddNewWatch, 
                  JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_NEW_ITEM_CTXT_MENU);
      }
      // The inherited items are added after this panel's own items.
      super.addPopupMenuItemsForNew(popup, context);
    }
  
  /**
     * @override addPopupMenuItemsForDataItem in class DataPanel
     * @pre context != null
     */
    protected void addPopupMenuItemsForDataItem(ContextMenu popup, 
                                                Context context) {
      //---------------------------------------------
      // Set up  Edit Watch item
      //---------------------------------------------
      update(actionEditWatch, context);
      if (actionEditWatch.isEnabled()) {
        if (menuitemEditWatch == null) {
          menuitemEditWatch = popup.createMenuItem(actionEditWatch);
        }
        popup.add(menuitemEditWatch, 
                  JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
      }

      //---------------------------------------------
      // Set up  Remove Watch item
      //---------------------------------------------
      update(actionRemoveWatch, context);
      if (actionRemoveWatch.isEnabled()) {
        if (menuitemRemoveWatch == null) {
          menuitemRemoveWatch = popup.createMenuItem(actionRemoveWatch);
        }
        popup.add(menuitemRemoveWatch, 
                  JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
      }
      super.addPopupMenuItemsForDataItem(popup, context);
    }

    protected void addPopupMenuItemsForData(ContextMenu popup, 
                                            Context context) {
      //---------------------------------------------
      // Set up  Remove All Watches item
      //---------------------------------------------
      update(actionRemoveAllWatches, context);
      if (actionRemoveAllWatches.isEnabled()) {
        if (menuitemRemoveAllWatches == null) {
          menuitemRemoveAllWatches =
            popup.createMenuItem(actionRemoveAllWatches);
        }
        popup.add(menuitemRemoveAllWatches, 
                  JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_SPECIFIC_CTXT_MENU);
      }
      super.addPopupMenuItemsForData(popup, context);
    }

    protected void addPopupMenuItemsForCommon(ContextMenu popup, 
                                              Context context) {
      // Unlike the other popup builders, this one adds the inherited items before Settings.
      super.addPopupMenuItemsForCommon(popup, context);
      update(actionSettings, context);
      if (actionSettings.isEnabled()) {
        if (menuitemSettings == null) {
          menuitemSettings = popup.createMenuItem(actionSettings);
        }
        popup.add(menuitemSettings, 
                  JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_COMMON_CTXT_MENU);
      }
    }
    
    
    /**
     * @override update in class DataPanel
     */
    public boolean update(IdeAction action, Context context) {
      int cmdId = action.getCommandId();

      //---------------------------------------------
      // Handle all removable actions by disabling appropriately
      //---------------------------------------------

      if (action.getValue("Debugger.actionOwner") == this) {
        // Prevent operation when treeTable is not available or the
        // window is not visible.
        if (treeTable == null || !dockableWindow.isVisible()) {
          // These checks apply only to actions owned by this panel; other actions skip them. With
          // no table or a hidden window, every owned action is disabled, Settings included.
          action.setEnabled(false);
          return true;
        }
        else if (!treeTable.isEnabled() || debuggingProcess == null || 
                 vm == null) {
          // With a table that is disabled, or with no process or VM, every owned action but
          // Settings is disabled. Settings falls through to its own case below and is enabled
          // there.
          if (cmdId != SETTINGS_CMD_ID) {
            // Leave Settings command enabled when no debug process is running.
            action.setEnabled(false);
            return true;
          }
        }
      }

      //----------------------------------------------
      // Handle  Edit Watch item
      //----------------------------------------------
      if (cmdId == EDIT_WATCH_CMD_ID) {
        DataItem dataItem = getSelectedDataItem();
        TreePath treePath = getSelectedTreePath();
        // Editing needs a tree path as well as an evaluator item, because editExpression is given
        // that path. The item itself decides whether its expression may be edited.
        if (dataItem instanceof EvaluatorDataItem && treePath != null) {
          EvaluatorDataItem evaluatorDataItem = (EvaluatorDataItem)dataItem;
          action.setEnabled(evaluatorDataItem.canEditExpression());
        }
        else {
          action.setEnabled(false);
        }
        return true;
      }

      //----------------------------------------------
      // Handle Remove Watch 
      //----------------------------------------------
      else if (cmdId == REMOVE_WATCH_CMD_ID) {
        DataItem dataItem = getSelectedDataItem();
        // Any selected evaluator item can be removed, even one whose expression cannot be edited.
        if (dataItem instanceof EvaluatorDataItem) {
          action.setEnabled(true);
        }
        else {
          action.setEnabled(false);
        }
        return true;
      }

      //----------------------------------------------
      // Handle "Add New" Watch
      //----------------------------------------------
      else if (cmdId == ADD_NEW_WATCH_CMD_ID) {
        // Debugging needn't be in progress to create a watch dialog.
        action.setEnabled(true);
        // Reached only if the owner checks above did not already disable the action.
        return true;
      }

      //----------------------------------------------
      // Handle "Remove All" Watches
      //----------------------------------------------
      else if (cmdId == REMOVE_ALL_WATCHES_CMD_ID) {
        // Enabled when the current project's watch list is not empty, counting temporary watches
        // of any process.
        action.setEnabled(canRemoveAllWatches());
        return true;
      }

      //----------------------------------------------
      // Handle Settings command
      //----------------------------------------------
      else if (cmdId == SETTINGS_CMD_ID) {
        action.setEnabled(true);
        return true;
      }
      
      // handle other actions with inherited behavior
      else {
        // Every other command, including the shared ones wired up in the WatchPanel constructor,
        // uses the inherited enable logic.
        return super.update(action, context);
      }
    }
  
    /**
     * @override handleEvent in class DataPanel
     */
    public boolean handleEvent(IdeAction action, Context context) {
      int cmdId = action.getCommandId();

      if (cmdId == EDIT_WATCH_CMD_ID) {
        DataItem dataItem = getSelectedDataItem();
        TreePath treePath = getSelectedTreePath();
        // Repeats the checks made in update, so an item whose expression cannot be edited is
        // ignored here too.
        if (dataItem instanceof EvaluatorDataItem && treePath != null) {
          EvaluatorDataItem evaluatorDataItem = (EvaluatorDataItem)dataItem;
          if (evaluatorDataItem.canEditExpression()) {
            editWatch(evaluatorDataItem, treePath);
          }
        }
        return true;
      }

      else if (cmdId == REMOVE_WATCH_CMD_ID) {
        DataItem dataItem = getSelectedDataItem();
        if (dataItem instanceof EvaluatorDataItem) {
          removeWatch(((EvaluatorDataItem)dataItem).ei);
        }
        return true;
      }

      else if (cmdId == ADD_NEW_WATCH_CMD_ID) {
        // The dialog starts with no default expression.
        addWatchDialog(null);
        return true;
      }

      else if (cmdId == REMOVE_ALL_WATCHES_CMD_ID) {
        removeAllWatches();
        return true;
      }

      else if (cmdId == SETTINGS_CMD_ID) {
        // The settings dialog opens at the page named by this two-level path.
        String[] path = {DbgArb.getString(DbgArb.IDE_SETTINGS_DEBUGGER),
                         DbgArb.getString(DbgArb.IDE_SETTINGS_WATCHES)};
        Ide.getSettings().showDialog(Ide.getMainWindow(), path);
        return true;
      }

      // handle other events with inherited behavior
      else {
        return super.handleEvent(action, context);
      }


    }

    //----------------------------------------------------------------------

    /**
     * For all watches in this TreeTable add DataItems to the DataTree.
     */
    protected void addDataItems() {
      // Only watches that are not temporary, or are temporary for this very process, become rows.
      // With no process, nothing is added.
      EvaluatorItem watches[] = getWatchesForProcess(debuggingProcess);
      if (watches != null) {
        List localRoot = getRoot();
        int length = watches.length;
        for (int i=0; i < length; i++) {
          addDataItem(localRoot, watches[i], false, false);
        }
      }
    }

    
    //----------------------------------------------------------------------
    //  Watch-specific convenience functions.
    //----------------------------------------------------------------------

    /**
     * Return the list of watches for the project of the given
     * DebuggingProcess, creating an empty list if there is none yet.
     * Watches of the default project or of no project use the global scope.
     * @param debuggingProcess the DebuggingProcess to be watched.
     * @return the list of watches, or null if debuggingProcess is null.
     */

    private List getWatchesForProject(DebuggingProcess debuggingProcess) {
      if (debuggingProcess != null) {
        // Get the project context for the new debugging process.
        Project project = debuggingProcess.getProject();
        String scope;
        // The default project and a process without a project share the global scope. Any other
        // project is keyed by its URL string, which is also the scope saved to the properties.
        if (project == null || project == Ide.getDefaultProject()) {
          scope = GlobalWatchScope;
        }
        else {
          scope = project.getURL().toString();
        }
        // A missing list is created and stored, so even a lookup leaves an entry in allWatches; an
        // empty entry writes nothing on save. The list returned is the live one, so changes made
        // by callers are what gets saved.
        List list = (List)allWatches.get(scope);
        if (list == null){
          list = new ArrayList();
          allWatches.put(scope, list);
        }
        return list;
      }
      return null;
    }

    /**
     * Return an array of the watches of the project of the given
     * DebuggingProcess that are either not temporary or temporary for
     * this DebuggingProcess.
     * @param debuggingProcess the DebuggingProcess to be watched.
     * @return the sought watches, possibly containing zero elements,
     *   or null if debuggingProcess is null.
     */
    private EvaluatorItem[] getWatchesForProcess(DebuggingProcess debuggingProcess) {
      List list = getWatchesForProject(debuggingProcess);
      if (list != null) {
        List watches = new ArrayList();
        int size = list.size();
        for (int i = 0; i < size; i++) {
          EvaluatorItem ei = (EvaluatorItem) list.get(i);
          DebuggingProcess dp = ei.getTemporary();
          // Watches with no temporary process are shown for every process of the project.
          if (dp == debuggingProcess || dp == null) {
            watches.add(ei);
          }
        }
        // The result is a copy, so changing it does not change the stored list.
        return (EvaluatorItem[]) watches.toArray
            (new EvaluatorItem[watches.size()]);
      }
      return null;
    }

    //----------------------------------------------------------------------

    /**
     * Edit the selected watch.
     * <br>Reset the expression in the selected watch.
     */
    private void editWatch(EvaluatorDataItem evaluatorDataItem,
                                  TreePath treePath) {
      String title = DbgArb.getString(DbgArb.EDIT_WATCH_TITLE);
      String prompt = DbgArb.getString(DbgArb.EDIT_WATCH_PROMPT);
      evaluatorDataItem.editExpression(title, 
                                       prompt, 
                                       expHistoryName, 
                                       treePath);
    }

    /**
     * Open the watch creation dialog, with the given default expression.
     * <br>Add the expression as a new watch.
     * @param expression the initial expression to be watched.
     * @return true if the expression could be added as a new watch.
     */
    boolean addWatchDialog(String expression) {
      // Open dialog to edit new watch expression.
      String title = DbgArb.getString(DbgArb.ADD_WATCH_TITLE);
      String prompt = DbgArb.getString(DbgArb.ADD_WATCH_PROMPT);
      expression = 
          EditWatchDialog.showEditWatchDialog(title, prompt, 
                                              expHistoryName, expression);
      // A null result from the dialog adds nothing and returns false. The result of addWatch is
      // not checked, so true only reports that the dialog gave an expression.
      if (expression != null) {
        addWatch(expression);
        return true;
      }
      else {
        return false;
      }
    }

    /**
     * Add the given watch to this TreeTable.
     * @param watch can be an EvaluatorItem or String object.
     * @return the added Watch, or null if none was added.
     */
    EvaluatorItem addWatch(Object watch) {
      List list = getWatchesForProject(debuggingProcess);
      // Without a debugging process there is no list, so nothing is added and null is returned.
      // Objects that are neither an EvaluatorItem nor a String are ignored.
      if (list != null) {
        EvaluatorItem ei = null;
        if (watch instanceof EvaluatorItem) {
          ei = (EvaluatorItem)watch;
        }
        else if (watch instanceof String) {
          ei = new EvaluatorItem((String)watch);
        }
        if (ei != null) {
          // The watch joins the project list, which is what gets saved, and then gets a row in the
          // tree.
          list.add(ei);
          addDataItem(null, ei, false, false);
          return ei;
        }
      }
      return null;
    }

    /**
     * This method removes the given Watch from the WatchPanel's
     * allWatches list.  If the Watch is PINNED, then it will be unpinned.
     * If the Watch is one of the rootItems, then it will be removed from 
     * its DataTree.
     * @return true if the Watch was removed from the allWatches list
     * for the currentProcess.
     * @param ei The EvaluatorItem that is to be removed.
     */
    boolean removeWatch(EvaluatorItem ei) {
      List list = getWatchesForProject(debuggingProcess);
      // A call without a debugging process, or for a watch not in the project list, returns false
      // and leaves pins and the tree untouched.
      if (list != null && list.remove(ei)) {
        if (ei.isPinned(debuggingProcess)) {
          ei.unpin(debuggingProcess);
        }
        // The given watch may occur only as a root of the tree.
        List localRoot = getRoot();
        // j holds the root count taken before the loop; it stays correct because the loop breaks
        // right after the one removal.
        for (int i=0, j=localRoot.size(); i<j; i++) {
          Object di = localRoot.get(i);
          if ((di instanceof EvaluatorDataItem) && 
              (((EvaluatorDataItem)di).ei == ei)) {
            removeTopDataItem(i);
            // The top item at index i has just been removed, so j is decremented to the new root
            // count. If an item still sits at i, it is the former next item and gets selected.
            // Otherwise i was the last index, and the previous item is selected instead. With
            // three roots and i == 2, j becomes 2, the test fails and index 1 is selected. With a
            // single root, i becomes -1 and nothing is selected.
            if (i < --j) { // The "next" Item has i++
              selectTopDataItem(i);
              break;
            } else if (0<=--i && i<j) { // The previous Item has i--.
              selectTopDataItem(i);
            }
            break; 
          }
        }
        return true;
      }
      return false;
    }

    
    //----------------------------------------------------------------------
    // Support for "Remove All Watches" actions.
    //----------------------------------------------------------------------

    /**
     * Return true iff there is at least one watch for the
     * current debugging process.
     * @return true iff there is at least one watch for the
     * current debugging process.
     */
    private boolean canRemoveAllWatches() {
      List list = getWatchesForProject(debuggingProcess);
      return (list != null && list.size() > 0);
    }

    /**
     * Remove all Watches for the current debugging process.
     */
    private void removeAllWatches() {
      List list = getWatchesForProject(debuggingProcess);
      if (list != null) {
        // Clears every watch of the current project, including temporary ones of other processes,
        // then refreshes the whole tree. Watches of other scopes stay.
        list.clear();
        everythingChanged();
      }
    }
  }

}
