/*
 * Shows one debugger expression in a dockable tree-table window, with a context menu and main-menu
 * entries for acting on its values. The actions are static and built once by makeActions, so every
 * window, the main menu and each panel's hookUpActions share the same instances;
 * inspectorActiveView routes them to whichever panel's view is active. Window ids come from a
 * shared counter, and restored ids push that counter past their numeric suffix. The inner panel
 * holds the inspected EvaluatorItem, loads it from IDE properties keyed by window id when no
 * expression is given, saves it in shutDown and drops it in removeInspector. Its update enables or
 * disables actions for a context, and handleEvent runs edit-expression and settings itself,
 * passing other commands to the superclass.
 */
package oracle.jdevimpl.runner.debug;

import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.Menubar;
import oracle.ide.util.PropertyAccess;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdevimpl.runner.RunMgrArb;

/**
 * Each instance owns one InspectorPanel as its data panel, while the actions, menu items and id
 * counter below are shared by all instances.
 */
final class InspectorWindow extends DataWindow
{
  /**
   * Singleton settings whose data panel settings are handed to each InspectorPanel this window
   * builds.
   */
  private InspectorWindowSettings inspectorWindowSettings = 
    InspectorWindowSettings.getInstance();

  /**
   * Null until makeActions runs, and actionEditExpression doubles as the flag that says all of
   * them have been made.
   */
  private static IdeAction actionEditExpression;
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
  private static IdeAction actionUseFilters;
  private static IdeAction actionObjectPreferences;
  private static IdeAction actionCollapseAll;
  private static IdeAction actionSave;
  private static IdeAction actionSettings;

  /**
   * Created lazily by the popup builders on first use and then reused for every later popup in any
   * window.
   */
  private static JMenuItem menuitemEditExpression;
  private static JMenuItem menuitemSettings;

  /**
   * Command ids are looked up or registered by name once, at class load; update and handleEvent
   * compare against them, and hookUpActions copies them into the superclass fields.
   */
  private static final int EDIT_EXPRESSION_CMD_ID = 
    Ide.findOrCreateCmdID("DebugInspectorEditExpression");
  private static final int PIN_CMD_ID = 
    Ide.findOrCreateCmdID("DebugInspectorPin");
  private static final int UNPIN_CMD_ID = 
    Ide.findOrCreateCmdID("DebugInspectorUnpin");
  private static final int VIEW_WHOLE_CMD_ID = 
    Ide.findOrCreateCmdID("DebugInspectorViewWhole");
  private static final int VIEW_ANNOTATIONS_CMD_ID = 
    Ide.findOrCreateCmdID("DebugInspectorViewAnnotations");
  private static final int VIEW_ANNOTATIONS_FOR_CLASS_CMD_ID = 
    Ide.findOrCreateCmdID("DebugInspectorViewAnnotationsForClass");
  private static final int ADJUST_RANGE_CMD_ID = 
    Ide.findOrCreateCmdID("DebugInspectorAdjustRange");
  private static final int TOGGLE_VALUE_CMD_ID = 
    Ide.findOrCreateCmdID("DebugInspectorToggleValue");
  private static final int MODIFY_VALUE_CMD_ID =
    Ide.findOrCreateCmdID("DebugInspectorModifyValue");
  private static final int WATCH_CMD_ID =
    Ide.findOrCreateCmdID("DebugInspectorWatch");
  private static final int INSPECT_CMD_ID =
    Ide.findOrCreateCmdID("DebugInspectorInspect");
  private static final int WATCH_CLASSLOADER_CMD_ID =
    Ide.findOrCreateCmdID("DebugInspectorWatchClassLoader");
  private static final int INSPECT_CLASSLOADER_CMD_ID =
    Ide.findOrCreateCmdID("DebugInspectorInspectClassLoader");
  private static final int GOTO_CMD_ID =
    Ide.findOrCreateCmdID("DebugInspectorGoto");
  private static final int GOTO_DECLARED_CMD_ID =
    Ide.findOrCreateCmdID("DebugInspectorGotoDeclared");
  private static final int GOTO_FIELD_CMD_ID =
    Ide.findOrCreateCmdID("DebugInspectorGotoField");
  private static final int USE_FILTERS_CMD_ID =
    Ide.findOrCreateCmdID("DebugInspectorUseFilters");
  private static final int OBJECT_PREFERENCES_CMD_ID =
    Ide.findOrCreateCmdID("DebugInspectorObjectPreferences");
  private static final int COLLAPSE_ALL_CMD_ID =
    Ide.findOrCreateCmdID("DebugInspectorCollapseAll");
  private static final int SAVE_CMD_ID = 
    Ide.findOrCreateCmdID("DebugInspectorSave");
  private static final int SETTINGS_CMD_ID = 
    Ide.findOrCreateCmdID("DebugInspectorSettings");

  /**
   * Prefix of every inspector window id; getNewInspectorWindowId appends the counter, so the first
   * id is "Debugger.InspectorWindow0".
   */
  static final String INSPECTOR_WINDOW_ID = "Debugger.InspectorWindow";

  /**
   * Next free numeric suffix for window ids, shared by all windows; isInspectorWindowId accepts
   * only suffixes below it.
   */
  private static int countInspectorWindows = 0;

  /**
   * History key given to both the inspect dialog and the edit-expression dialog, so they offer the
   * same past entries.
   */
  private static final String expHistoryName = "DebuggerInspector";
  /**
   * Appended to the window id to form the property key, for example
   * "Debugger.InspectorWindow0.expression".
   */
  private static final String INSPECTOR_KEY_EXPRESSION = ".expression";

  /**
   * A non-null expression is wrapped directly; a null one means the window is being restored from
   * its id, so the panel reloads the saved expression and the id counter is raised.
   */
  InspectorWindow(String windowId,
                  Object expression)
  {
    super(windowId, DbgArb.getString(DbgArb.INSPECTOR_WINDOW_TITLE), 
          "f1_deb_inspectorwindow_html");

    // Must run before the panel is built, because hookUpActions copies the static action
    // references and would otherwise copy nulls.
    makeActions();

    if (expression != null)
    {
      setDataPanel(new InspectorPanel(expression));
    }
    else
    {
      setDataPanel(new InspectorPanel());
      // Keeps later ids from getNewInspectorWindowId from reusing the suffix of this restored
      // window.
      useInspectorWindowId(windowId);
    }
  }

  /**
   * Appends " - " and the item's name, or its expression when the name is null; an unnamed item
   * with expression "list" gives the window title followed by " - list".
   */
  public String getTitleName()
  {
    String titleWithExpression = title;

    if (dataPanel != null)
    {
      InspectorPanel inspectorPanel = (InspectorPanel)dataPanel;
      EvaluatorItem ei = inspectorPanel.ei;
      String name = ei.getName();
      if (name != null)
      {
        titleWithExpression += " - " + name;
      }
      else
      {
        titleWithExpression += " - " + ei.getExpression();
      }
    }

    return titleWithExpression;
  }

  /**
   * Saving the expression under this window's id key is what lets the no-expression constructor
   * reload it later.
   */
  void shutDown()
  {
    saveSettings();
    ((InspectorPanel)dataPanel).saveExpression(Ide.getIdeProperties());
  }

  /**
   * Makes the actions first, then adds them to subMenu in four sections: everything through
   * go-to-field in section 1, filters and object preferences in 2, collapse-all in 3, and save and
   * settings in 4.
   */
  static void addContextMenuToMainMenu(Menubar menubar, JMenu subMenu)
  {
    makeActions();
    // Pre-increments below move later entries into the next section; a plain section argument
    // keeps them in the current one.
    float section = 1f;
    menubar.add(menubar.createMenuItem(actionEditExpression), subMenu,
                section);

    menubar.add(menubar.createMenuItem(actionPin), subMenu, section);

    menubar.add(menubar.createMenuItem(actionUnpin), subMenu, section);
    menubar.add(menubar.createMenuItem(actionViewWhole), subMenu, section);
    menubar.add(menubar.createMenuItem(actionViewAnnotations), subMenu, section);
    menubar.add(menubar.createMenuItem(actionViewAnnotationsForClass), subMenu, section);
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

    menubar.add(menubar.createMenuItem(actionUseFilters), subMenu, ++section);
    menubar.add(menubar.createMenuItem(actionObjectPreferences), subMenu, section);

    menubar.add(menubar.createMenuItem(actionCollapseAll), subMenu, ++section);
    menubar.add(menubar.createMenuItem(actionSave), subMenu, ++section);
    menubar.add(menubar.createMenuItem(actionSettings), subMenu, section);
  }

  /**
   * Runs its body only once, since the first assignment makes actionEditExpression non-null. Every
   * action starts disabled, and update turns each on for the current context.
   */
  private static void makeActions()
  {
    if (actionEditExpression == null)
    {
      actionEditExpression = 
        IdeAction.get(EDIT_EXPRESSION_CMD_ID, null, 
                      DbgArb.getString(DbgArb.INSPECTOR_POPUP_EDIT_EXPRESSION), null, 
                      DbgArb.getInteger(DbgArb.INSPECTOR_POPUP_EDIT_EXPRESSION_MNEMONIC), 
                      null, -1, null, false);
      actionEditExpression.setEnabled(false);
 
      actionPin =
        IdeAction.get(PIN_CMD_ID, null, 
                      DbgArb.getString(DbgArb.EVALUATOR_POPUP_PIN), null, 
                      DbgArb.getInteger(DbgArb.EVALUATOR_POPUP_PIN_MNEMONIC), null, -1, null, false);
      actionPin.setEnabled(false);
 
      actionUnpin =
        IdeAction.get(UNPIN_CMD_ID, null, 
                      DbgArb.getString(DbgArb.EVALUATOR_POPUP_UNPIN), null, 
                      DbgArb.getInteger(DbgArb.EVALUATOR_POPUP_UNPIN_MNEMONIC), null, -1, null, false);
      actionUnpin.setEnabled(false);

      actionViewWhole = 
        IdeAction.get(VIEW_WHOLE_CMD_ID, null, 
                      DbgArb.getString(DbgArb.DATA_POPUP_VIEW_WHOLE), null, 
                      DbgArb.getInteger(DbgArb.DATA_POPUP_VIEW_WHOLE_MNEMONIC), null, -1, 
                      null, false);
      actionViewWhole.setEnabled(false);

      actionViewAnnotations = 
        IdeAction.get(VIEW_ANNOTATIONS_CMD_ID, null, 
                      DbgArb.getString(DbgArb.DATA_POPUP_VIEW_ANNOTATIONS), null, 
                      DbgArb.getInteger(DbgArb.DATA_POPUP_VIEW_ANNOTATIONS_MNEMONIC), null, -1, 
                      null, false);
      // A "NoCtxName" value equal to the menu label is set here and on the three go-to actions
      // only.
      actionViewAnnotations.putValue("NoCtxName", 
                                     DbgArb.getString(DbgArb.DATA_POPUP_VIEW_ANNOTATIONS));
      actionViewAnnotations.setEnabled(false);

      actionViewAnnotationsForClass = 
        IdeAction.get(VIEW_ANNOTATIONS_FOR_CLASS_CMD_ID, null, 
                      DbgArb.getString(DbgArb.DATA_POPUP_VIEW_ANNOTATIONS_FOR_CLASS), null,
                      DbgArb.getInteger(DbgArb.DATA_POPUP_VIEW_ANNOTATIONS_FOR_CLASS_MNEMONIC),
                      null, -1, null, false);
      actionViewAnnotationsForClass.setEnabled(false);

      actionAdjustRange = 
        IdeAction.get(ADJUST_RANGE_CMD_ID, null, 
                      DbgArb.getString(DbgArb.DATA_POPUP_ADJUST_RANGE), null, 
                      DbgArb.getInteger(DbgArb.DATA_POPUP_ADJUST_RANGE_MNEMONIC), null, -1, 
                      null, false);
      actionAdjustRange.setEnabled(false);

      actionToggleValue = 
        IdeAction.get(TOGGLE_VALUE_CMD_ID, null,
                      DbgArb.getString(DbgArb.DATA_POPUP_TOGGLE_VALUE), null,
                      DbgArb.getInteger(DbgArb.DATA_POPUP_TOGGLE_VALUE_MNEMONIC), null, -1,
                      null, false);
      actionToggleValue.setEnabled(false);

      actionModifyValue = 
        IdeAction.get(MODIFY_VALUE_CMD_ID, null, 
                      DbgArb.getString(DbgArb.DATA_POPUP_MODIFY_VALUE), null, 
                      DbgArb.getInteger(DbgArb.DATA_POPUP_MODIFY_VALUE_MNEMONIC), null, -1, 
                      null, false);
      actionModifyValue.setEnabled(false);

      actionWatch = 
        IdeAction.get(WATCH_CMD_ID, null, 
                      DbgArb.getString(DbgArb.DATA_POPUP_WATCH), null, 
                      DbgArb.getInteger(DbgArb.DATA_POPUP_WATCH_MNEMONIC), null, -1, null, false);
      actionWatch.setEnabled(false);

      actionInspect = 
        IdeAction.get(INSPECT_CMD_ID, null, 
                      DbgArb.getString(DbgArb.DATA_POPUP_INSPECT), null, 
                      DbgArb.getInteger(DbgArb.DATA_POPUP_INSPECT_MNEMONIC), null, -1, null, false);
      actionInspect.setEnabled(false);

      actionWatchClassLoader = 
        IdeAction.get(WATCH_CLASSLOADER_CMD_ID, null, 
                      DbgArb.getString(DbgArb.DATA_POPUP_WATCH_CLASSLOADER), null, 
                      DbgArb.getInteger(DbgArb.DATA_POPUP_WATCH_CLASSLOADER_MNEMONIC), null, -1,
                      null, false);
      actionWatchClassLoader.setEnabled(false);

      actionInspectClassLoader = 
        IdeAction.get(INSPECT_CLASSLOADER_CMD_ID, null, 
                      DbgArb.getString(DbgArb.DATA_POPUP_INSPECT_CLASSLOADER), null, 
                      DbgArb.getInteger(DbgArb.DATA_POPUP_INSPECT_CLASSLOADER_MNEMONIC), null, -1,
                      null, false);
      actionInspectClassLoader.setEnabled(false);

      actionGoto = 
        IdeAction.get(GOTO_CMD_ID, null, 
                      DbgArb.getString(DbgArb.DATA_POPUP_GOTO_ACTUAL_1), null, 
                      DbgArb.getInteger(DbgArb.DATA_POPUP_GOTO_ACTUAL_MNEMONIC), null, -1, null, false);
      actionGoto.putValue("NoCtxName", 
                          DbgArb.getString(DbgArb.DATA_POPUP_GOTO_ACTUAL_1));
      actionGoto.setEnabled(false);

      actionGotoDeclared = 
        IdeAction.get(GOTO_DECLARED_CMD_ID, null, 
                      DbgArb.getString(DbgArb.DATA_POPUP_GOTO_DECLARED_1), null, 
                      DbgArb.getInteger(DbgArb.DATA_POPUP_GOTO_DECLARED_MNEMONIC), null, -1, 
                      null, false);
      actionGotoDeclared.putValue("NoCtxName", 
                                  DbgArb.getString(DbgArb.DATA_POPUP_GOTO_DECLARED_1));
      actionGotoDeclared.setEnabled(false);

      actionGotoField = 
        IdeAction.get(GOTO_FIELD_CMD_ID, null, 
                      DbgArb.getString(DbgArb.DATA_POPUP_GOTO_FIELD_1), null, 
                      DbgArb.getInteger(DbgArb.DATA_POPUP_GOTO_FIELD_MNEMONIC), null, -1, 
                      null, false);
      actionGotoField.putValue("NoCtxName", 
                               DbgArb.getString(DbgArb.DATA_POPUP_GOTO_FIELD_1));
      actionGotoField.setEnabled(false);
 
      actionUseFilters = 
        IdeAction.get(USE_FILTERS_CMD_ID, null, 
                      DbgArb.getString(DbgArb.DATA_POPUP_USE_FILTERS), null, 
                      DbgArb.getInteger(DbgArb.DATA_POPUP_USE_FILTERS_MNEMONIC), null, -1, 
                      null, false);
      // The "Check" value is set on this action only.
      actionUseFilters.putValue("Check", Boolean.TRUE);
      actionUseFilters.setEnabled(false);

      // The label is formatted with an empty argument.
      actionObjectPreferences = 
        IdeAction.get(OBJECT_PREFERENCES_CMD_ID, null, 
                      DbgArb.format(DbgArb.DATA_POPUP_OBJECT_PREFERENCES, ""), null, 
                      DbgArb.getInteger(DbgArb.DATA_POPUP_OBJECT_PREFERENCES_MNEMONIC), 
                      null, -1, null, false);
      actionObjectPreferences.setEnabled(false);

      actionSettings = 
        IdeAction.get(SETTINGS_CMD_ID, null,
                      RunMgrArb.getString(RunMgrArb.COMMON_POPUP_SETTINGS), null,
                      RunMgrArb.getInteger(RunMgrArb.COMMON_POPUP_SETTINGS_MNEMONIC),
                      null, -1, null, false);
      actionSettings.setEnabled(false);

      actionCollapseAll = 
        IdeAction.get(COLLAPSE_ALL_CMD_ID, null, 
                      RunMgrArb.getString(RunMgrArb.COMMON_POPUP_COLLAPSE_ALL),
                      null, RunMgrArb.getInteger(RunMgrArb.COMMON_POPUP_COLLAPSE_ALL_MNEMONIC),
                      null, -1, null, false);
      actionCollapseAll.setEnabled(false);

      actionSave = 
        IdeAction.get(SAVE_CMD_ID, null, 
                      RunMgrArb.getString(RunMgrArb.COMMON_POPUP_EXPORT), null,
                      RunMgrArb.getInteger(RunMgrArb.COMMON_POPUP_EXPORT_MNEMONIC),
                      null, -1, null, false);
      actionSave.setEnabled(false);
    }
  }

  /**
   * The actions are static, so they are given to this window's panel only while its view is active
   * and detached again when it goes inactive.
   */
  void inspectorActiveView(boolean active)
  {
    if ( active )
    {
      setControllerForActions();
    }
    else
    {
      clearControllerForActions();
    }
  }
  
  /**
   * Builds a new array on each call holding all 21 static actions, which the controller helpers
   * below walk.
   */
  private IdeAction[] getActions()
  {
    return new IdeAction[] {actionEditExpression,
                            actionPin,
                            actionUnpin,
                            actionViewWhole,
                            actionViewAnnotations,
                            actionViewAnnotationsForClass,
                            actionAdjustRange,
                            actionToggleValue,
                            actionModifyValue,
                            actionWatch,
                            actionInspect,
                            actionWatchClassLoader,
                            actionInspectClassLoader,
                            actionGoto,
                            actionGotoDeclared,
                            actionGotoField,
                            actionUseFilters,
                            actionObjectPreferences,
                            actionSettings,
                            actionCollapseAll,
                            actionSave,
                            };
  }
  
  /**
   * Makes this window's data panel the controller of the shared actions.
   */
  private void setControllerForActions()
  {
    IdeAction[] actions = getActions();
    JDebugger.setControllerForActions(actions, dataPanel);
  }
  
  /**
   * Detaches this window's data panel from the shared actions.
   */
  private void clearControllerForActions()
  {
    IdeAction[] actions = getActions();
    JDebugger.clearControllerForActions(actions, dataPanel);
  }
  
  /**
   * Shows the edit-watch dialog with the inspector title and prompt and the shared history key,
   * and returns whatever the dialog returns, including null.
   */
  static String inspectDialog(String expression)
  {
    String title = DbgArb.getString(DbgArb.ADD_INSPECTOR_TITLE);
    String prompt = DbgArb.getString(DbgArb.ADD_INSPECTOR_PROMPT);

    expression = EditWatchDialog.showEditWatchDialog(title, prompt, 
      expHistoryName, expression);

    if (expression != null)
    {
      return expression;
    }
    else
    {
      return null;
    }
  }

  /**
   * Post-increment: with the counter at 0 this returns "Debugger.InspectorWindow0" and leaves the
   * counter at 1.
   */
  static String getNewInspectorWindowId()
  {
    return INSPECTOR_WINDOW_ID + countInspectorWindows++;
  }

  /**
   * Raises the shared counter past the numeric suffix of a restored id. For example,
   * "Debugger.InspectorWindow5" with the counter at 2 sets it to 6. A suffix that is not a number
   * throws inside the try, and the counter is left as it was.
   */
  private static void useInspectorWindowId(String windowId)
  {
    if (windowId.startsWith(INSPECTOR_WINDOW_ID))
    {
      try
      {
        int i;
        String  s = windowId.substring(INSPECTOR_WINDOW_ID.length());
        Integer num = Integer.valueOf(s);
        i = num.intValue();
        if (countInspectorWindows <= i)
        {
          countInspectorWindows = i + 1;
        }
      }
      catch(Exception e)
      {
    
      }
    }
  }

  /**
   * True only for the known prefix followed by a number below the counter. With the counter at 3,
   * suffix 2 gives true, suffix 3 gives false, and a non-numeric suffix throws inside the try and
   * falls through to false.
   */
  static boolean isInspectorWindowId(String windowId)
  {
    if (windowId.startsWith(INSPECTOR_WINDOW_ID))
    {
      int len = INSPECTOR_WINDOW_ID.length();
      String s = windowId.substring(len);

      try
      {
        Integer num = Integer.valueOf(s);
        int i = num.intValue();
        return i < countInspectorWindows;
      }
      catch(Exception e)
      {

      }
    }

    return false;
  }

  /**
   * Adds bit 1 to whatever type the superclass reports.
   */
  public int getType()
  {
    return super.getType()|1;
  }

  /**
   * The superclass handles the state first; only when the new state is 3 is this window removed
   * from the debugger's inspector list.
   */
  public void stateChange(int newState)
  {
    super.stateChange(newState);
    if (newState == 3)
    {
      JDebugger.getInstance().removeInspectorWindow(this);
    }
  }
    
  /**
   * Drops the saved expression and unpins the item, through the panel.
   */
  void removeInspector()
  {
    ((InspectorPanel)dataPanel).removeInspector();
  }

  /**
   * Evaluator panel whose tree holds exactly one data item, the inspected EvaluatorItem added by
   * addDataItems.
   */
  final class InspectorPanel extends EvaluatorPanel
  {
    /**
     * Set in each constructor; the whole panel shows this one item and reports on it.
     */
    private EvaluatorItem ei;

    /**
     * Restore path: the expression saved under this window's id key becomes the item.
     */
    InspectorPanel()
    {
      super(InspectorWindow.this, inspectorWindowSettings.getDataPanelSettings());
      loadExpression(Ide.getIdeProperties());
      hookUpActions();
    }

    /**
     * An EvaluatorItem is used as given and a String is wrapped in a new item; any other type
     * leaves ei unset.
     */
    InspectorPanel(Object expression)
    {
      super(InspectorWindow.this, inspectorWindowSettings.getDataPanelSettings());
      if (expression instanceof EvaluatorItem)
      {
        ei = (EvaluatorItem)expression;
      }
      else if (expression instanceof String)
      {
        ei = new EvaluatorItem((String)expression);
      }
      hookUpActions();
    }

    /**
     * Copies the shared actions and command ids into the superclass fields so the inherited
     * update, handleEvent and popup code act on the inspector's commands. Edit-expression and
     * settings are not copied, because this class handles them itself.
     */
    private void hookUpActions()
    {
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

    /**
     * A pin tied to the finished process is released before the superclass reacts. The window
     * closes itself when its item is temporary for that same process.
     */
    void processFinished(DebuggingProcess debuggingProcess)
    {
      if (ei.isPinned(debuggingProcess))
      {
        ei.unpin(debuggingProcess);
      }
      super.processFinished(debuggingProcess);
      if (ei.getTemporary() == debuggingProcess)
      {
        InspectorWindow.this.close();
      }
    }

    /**
     * The dockable window id, so each inspector window saves under its own key.
     */
    private String getKeyPrefix()
    {
      return dockableWindow.getId();
    }
            
    /**
     * A missing key yields the default "", so a restored window with nothing saved still gets an
     * item, with an empty expression.
     */
    private void loadExpression(PropertyAccess properties)
    {
      String prefix = getKeyPrefix();
      String expression = properties.getProperty(prefix+
                                                 INSPECTOR_KEY_EXPRESSION, "");
      if (expression != null)
      {
        ei = new EvaluatorItem(expression);
      }
      else
      {
        ei = new EvaluatorItem("");
      }
    }

    /**
     * Writes the current expression, which may have been changed by editExpression since loading.
     */
    private void saveExpression(PropertyAccess properties)
    {
      String prefix = getKeyPrefix();
      String expression = ei.getExpression();
      properties.setProperty(prefix+INSPECTOR_KEY_EXPRESSION, expression);
    }

    /**
     * Setting the key to null drops it, so a later window restored with the same id does not
     * reload this expression.
     */
    private void removeSavedExpression(PropertyAccess properties)
    {
      String prefix = getKeyPrefix();
      properties.setProperty(prefix+INSPECTOR_KEY_EXPRESSION, null);
    }

    /**
     * Unpins the item for every process after clearing its saved key.
     */
    private void removeInspector()
    {
      removeSavedExpression(Ide.getIdeProperties());
      if (ei != null)
      {
        ei.unpinForAll();
      }
    }

    /**
     * The edit-expression state is refreshed for this context before it is checked, and the item
     * is added only when enabled; the superclass items follow.
     */
    protected void addPopupMenuItemsForDataItem(ContextMenu popup,
                                                Context context)
    {
      update(actionEditExpression, context);

      if (actionEditExpression.isEnabled())
      {
        if (menuitemEditExpression == null)
        {
          menuitemEditExpression = popup.createMenuItem(actionEditExpression);
        }
        popup.add(menuitemEditExpression,
                  JDeveloperMenuConstants.
                    SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
      }
      super.addPopupMenuItemsForDataItem(popup, context);
    }
      
    /**
     * The common items come first, then settings, which is added only if update enabled it.
     */
    protected void addPopupMenuItemsForCommon(ContextMenu popup, 
                                              Context context)
    {
      super.addPopupMenuItemsForCommon(popup, context);

      update(actionSettings, context);

      if (actionSettings.isEnabled())
      {
        if (menuitemSettings == null)
        {
          menuitemSettings = popup.createMenuItem(actionSettings);
        }
        popup.add(menuitemSettings,
                  JDeveloperMenuConstants.
                    SECTION_DEBUGBER_VIEW_COMMON_CTXT_MENU);
      }
    }

    /**
     * Returns true when it has decided the state itself. For actions whose "Debugger.actionOwner"
     * is this panel, a missing tree table or hidden window disables the action; a disabled tree
     * table, or no process or VM, disables everything but settings.
     */
    public boolean update(IdeAction action, Context context)
    {
      int cmdId = action.getCommandId();

      if (action.getValue("Debugger.actionOwner") == this)
      {
        if ((treeTable == null) || !dockableWindow.isVisible())
        {
          action.setEnabled(false);
          return true;
        }

        // Settings stays available even without an active debugging process
        if ((!treeTable.isEnabled() || (debuggingProcess == null) 
                                    || (vm == null)) &&
            (cmdId != SETTINGS_CMD_ID))
        {
          action.setEnabled(false);
          return true;
        }
      }

      // Enabled only when the selection is an evaluator data item with a tree path and that item
      // allows its expression to be edited.
      if ( cmdId == EDIT_EXPRESSION_CMD_ID )
      {
        DataPanel.DataItem dataItem = getSelectedDataItem();
        TreePath treePath = getSelectedTreePath();
      
        if (dataItem instanceof EvaluatorPanel.EvaluatorDataItem 
            && treePath != null)
        {
          EvaluatorPanel.EvaluatorDataItem evaluatorDataItem =
            (EvaluatorPanel.EvaluatorDataItem)dataItem;
          action.setEnabled(evaluatorDataItem.canEditExpression());
        }
        else
        {
          action.setEnabled(false);
        }
        return true;
      }

      // Settings is always enabled once the owner checks above pass.
      if (cmdId == SETTINGS_CMD_ID)
      {
        action.setEnabled(true);
        return true;
      }

      return super.update(action, context);
    }

    /**
     * Handles edit-expression and settings and passes every other command to the superclass.
     */
    public boolean handleEvent(IdeAction action, Context context)
    {
      int cmdId = action.getCommandId();

      // Rechecks the selection, since it may change between update and the call; returns true even
      // when nothing was edited.
      if (cmdId == EDIT_EXPRESSION_CMD_ID)
      {
        DataPanel.DataItem dataItem = getSelectedDataItem();
        TreePath treePath = getSelectedTreePath();

        if (dataItem instanceof EvaluatorPanel.EvaluatorDataItem
            && treePath != null)
        {
          EvaluatorPanel.EvaluatorDataItem evaluatorDataItem = 
            (EvaluatorPanel.EvaluatorDataItem)dataItem;
          if (evaluatorDataItem.canEditExpression())
          {
            editExpression(evaluatorDataItem, treePath);
          }
        }
        return true;
      }

      else if (cmdId == SETTINGS_CMD_ID)
      {
        // Path of the settings page that opens, the debugger group and then its inspector page.
        String[] path = new String[] {
          DbgArb.getString(DbgArb.IDE_SETTINGS_DEBUGGER),
          DbgArb.getString(DbgArb.IDE_SETTINGS_INSPECTOR)
        };

        Ide.getSettings().showDialog(Ide.getMainWindow(), path);

        return true;
      }
      else
      {
        return super.handleEvent(action, context);
      }
    }

    /**
     * Refreshes the window title only when the edit reports success, since getTitleName may show
     * the expression.
     */
    private void editExpression(EvaluatorPanel.EvaluatorDataItem
                                evaluatorDataItem,
                                TreePath treePath)
    {
      if (evaluatorDataItem.editExpression(DbgArb.getString(DbgArb.EDIT_EXPRESSION_TITLE),
                                           DbgArb.getString(DbgArb.EDIT_EXPRESSION_PROMPT),
                                           expHistoryName,
                                           treePath))
      {
        dockableWindow.updateTitle(null);
      }
    }

    /**
     * The one inspected item is the only entry added under the root.
     */
    protected void addDataItems()
    {
      List root = getRoot();
      addDataItem(root, ei, false, false);
    }
  }
}
