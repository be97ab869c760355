/*
 * Builds the debugger's Locals window: a DataWindow whose LocalsPanel fills a tree with the
 * current frame's exception, arguments, locals, captured outer values, raw stack slots, return
 * value and static class folders. The window's IdeActions are static and created once by
 * makeActions. The constructor creates them, installs the panel, and then registers that panel as
 * their controller. The panel copies the actions and command ids into fields inherited from
 * DataPanel, so shared DataPanel logic can drive them. This class handles only the Settings action
 * itself. addContextMenuToMainMenu reuses the same actions to fill a main-menu submenu.
 */
package oracle.jdevimpl.runner.debug;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.Menubar;
import oracle.ide.util.FastStringBuffer;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdeveloper.icons.JavaIcons;
import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugDataInfo;
import oracle.jdevimpl.debugger.support.DebugDataObjectInfo;
import oracle.jdevimpl.debugger.support.DebugFieldInfo;
import oracle.jdevimpl.debugger.support.DebugLocation;
import oracle.jdevimpl.debugger.support.DebugStackSlotInfo;
import oracle.jdevimpl.debugger.support.DebugVariableInfo;
import oracle.jdevimpl.runner.RunMgrArb;

final class LocalsWindow
  extends DataWindow
{
  /**
   * Each window keeps a reference to the shared settings object; the panel reads its data panel
   * settings at construction and its sort, hide-out-of-scope and static-folder flags each time
   * addDataItems runs.
   */
  private LocalsWindowSettings localsWindowSettings = LocalsWindowSettings.getInstance();
  /**
   * The actions are static, so every Locals window and the main-menu submenu share the same
   * objects; they stay null until makeActions runs.
   */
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
   * Cached across popups: created from actionSettings the first time the item is shown enabled,
   * then reused by every later popup.
   */
  private static JMenuItem menuitemSettings;
  /**
   * Each command id is looked up or registered by name when the class loads; update and
   * handleEvent tell actions apart by comparing these ids.
   */
  private static final int VIEW_WHOLE_CMD_ID = Ide.findOrCreateCmdID("DebugLocalsViewWhole");


  private static final int VIEW_ANNOTATIONS_CMD_ID = Ide.findOrCreateCmdID("DebugLocalsViewAnnotations");


  private static final int VIEW_ANNOTATIONS_FOR_CLASS_CMD_ID = Ide.findOrCreateCmdID("DebugLocalsViewAnnotationsForClass");


  private static final int ADJUST_RANGE_CMD_ID = Ide.findOrCreateCmdID("DebugLocalsAdjustRange");


  private static final int TOGGLE_VALUE_CMD_ID = Ide.findOrCreateCmdID("DebugLocalsToggleValue");


  private static final int MODIFY_VALUE_CMD_ID = Ide.findOrCreateCmdID("DebugLocalsModifyValue");


  private static final int WATCH_CMD_ID = Ide.findOrCreateCmdID("DebugLocalsWatch");


  private static final int INSPECT_CMD_ID = Ide.findOrCreateCmdID("DebugLocalsInspect");


  private static final int WATCH_CLASSLOADER_CMD_ID = Ide.findOrCreateCmdID("DebugLocalsWatchClassLoader");


  private static final int INSPECT_CLASSLOADER_CMD_ID = Ide.findOrCreateCmdID("DebugLocalsInspectClassLoader");


  private static final int GOTO_CMD_ID = Ide.findOrCreateCmdID("DebugLocalsGoto");


  private static final int GOTO_DECLARED_CMD_ID = Ide.findOrCreateCmdID("DebugLocalsGotoDeclared");


  private static final int GOTO_FIELD_CMD_ID = Ide.findOrCreateCmdID("DebugLocalsGotoField");


  private static final int USE_FILTERS_CMD_ID = Ide.findOrCreateCmdID("DebugLocalsUseFilters");


  private static final int OBJECT_PREFERENCES_CMD_ID = 
    Ide.findOrCreateCmdID("DebugLocalsObjectPreferences");
  private static final int COLLAPSE_ALL_CMD_ID = 
    Ide.findOrCreateCmdID("DebugLocalsCollapseAll");
  private static final int SAVE_CMD_ID = Ide.findOrCreateCmdID("DebugLocalsSave");


  private static final int SETTINGS_CMD_ID = Ide.findOrCreateCmdID("DebugLocalsSettings");


  /**
   * Same literal that the constructor passes to DataWindow as the window id.
   */
  static final String LOCALS_WINDOW_ID = "Debugger.LocalsWindow";
  /**
   * Filled lazily by getTabIcon and shared by all instances.
   */
  private static Icon localsTabIcon = null;

  /**
   * Order matters: makeActions must run before LocalsPanel is built, because the panel constructor
   * copies the static action fields and would otherwise copy nulls. setControllerForActions passes
   * the inherited dataPanel field, so it must come after setDataPanel.
   */
  LocalsWindow() {
    super("Debugger.LocalsWindow", DbgArb.getString(DbgArb.LOCALS_WINDOW_TITLE), 
          "f1_deb_datawindow_html");


    makeActions();


    setDataPanel(new LocalsPanel());











    setControllerForActions();
  }





  /**
   * Loads the icon on first call only; later calls return the cached static.
   */
  public Icon getTabIcon() {
    if (localsTabIcon == null) {
      localsTabIcon = JavaIcons.getIcon(2);
    }
    return localsTabIcon;
  }

  /**
   * Calls makeActions so the actions exist even if no Locals window has been opened yet. Items are
   * grouped by the float section: the view, modify, watch, inspect and goto items use 1.0; each
   * "section += 1.0F" yields the new value for that call and for the calls after it, so Use
   * Filters and Object Preferences land in 2.0, Collapse All in 3.0, and Save and Settings in 4.0.
   */
  static void addContextMenuToMainMenu(Menubar menubar, JMenu subMenu) {
    makeActions();
    float section = 1.0F;

    menubar.add(menubar.createMenuItem(actionViewWhole), subMenu, 
                section);
    menubar.add(menubar.createMenuItem(actionViewAnnotations), subMenu, 
                section);
    menubar.add(menubar.createMenuItem(actionViewAnnotationsForClass), 
                subMenu, section);
    menubar.add(menubar.createMenuItem(actionAdjustRange), subMenu, 
                section);
    menubar.add(menubar.createMenuItem(actionToggleValue), subMenu, 
                section);
    menubar.add(menubar.createMenuItem(actionModifyValue), subMenu, 
                section);
    menubar.add(menubar.createMenuItem(actionWatch), subMenu, section);
    menubar.add(menubar.createMenuItem(actionInspect), subMenu, section);
    menubar.add(menubar.createMenuItem(actionWatchClassLoader), subMenu, 
                section);
    menubar.add(menubar.createMenuItem(actionInspectClassLoader), subMenu, 
                section);
    menubar.add(menubar.createMenuItem(actionGoto), subMenu, section);
    menubar.add(menubar.createMenuItem(actionGotoDeclared), subMenu, 
                section);
    menubar.add(menubar.createMenuItem(actionGotoField), subMenu, 
                section);
    menubar.add(menubar.createMenuItem(actionUseFilters), subMenu, 
                section += 1.0F);

    menubar.add(menubar.createMenuItem(actionObjectPreferences), subMenu, 
                section);

    menubar.add(menubar.createMenuItem(actionCollapseAll), subMenu, 
                section += 1.0F);

    menubar.add(menubar.createMenuItem(actionSave), subMenu, 
                section += 1.0F);

    menubar.add(menubar.createMenuItem(actionSettings), subMenu, section);
  }






  /**
   * All actions are created together in one pass, so checking only actionViewWhole is enough to
   * tell whether the pass already ran. Every action starts disabled; the panel's update enables
   * each one based on context.
   */
  private static void makeActions()
  {
    if (actionViewWhole == null) {
      actionViewWhole = 
          IdeAction.get(VIEW_WHOLE_CMD_ID, null, DbgArb.getString(DbgArb.DATA_POPUP_VIEW_WHOLE), 
                        null, DbgArb.getInteger(DbgArb.DATA_POPUP_VIEW_WHOLE_MNEMONIC), null, -1, null, 
                        false);





      actionViewWhole.setEnabled(false);

      actionViewAnnotations = 
          IdeAction.get(VIEW_ANNOTATIONS_CMD_ID, null, DbgArb.getString(DbgArb.DATA_POPUP_VIEW_ANNOTATIONS), 
                        null, DbgArb.getInteger(DbgArb.DATA_POPUP_VIEW_ANNOTATIONS_MNEMONIC), null, -1, null, 
                        false);
      actionViewAnnotations.putValue("NoCtxName", DbgArb.getString(DbgArb.DATA_POPUP_VIEW_ANNOTATIONS));

      actionViewAnnotations.setEnabled(false);

      actionViewAnnotationsForClass = 
          IdeAction.get(VIEW_ANNOTATIONS_FOR_CLASS_CMD_ID, null, 
                        DbgArb.getString(DbgArb.DATA_POPUP_VIEW_ANNOTATIONS_FOR_CLASS), null, 
                        DbgArb.getInteger(DbgArb.DATA_POPUP_VIEW_ANNOTATIONS_FOR_CLASS_MNEMONIC), null, -1, null, false);








      actionViewAnnotationsForClass.setEnabled(false);

      actionAdjustRange = 
          IdeAction.get(ADJUST_RANGE_CMD_ID, null, DbgArb.getString(DbgArb.DATA_POPUP_ADJUST_RANGE), 
                        null, DbgArb.getInteger(DbgArb.DATA_POPUP_ADJUST_RANGE_MNEMONIC), null, -1, null, 
                        false);





      actionAdjustRange.setEnabled(false);

      actionToggleValue = 
          IdeAction.get(TOGGLE_VALUE_CMD_ID, null, DbgArb.getString(DbgArb.DATA_POPUP_TOGGLE_VALUE), 
                        null, DbgArb.getInteger(DbgArb.DATA_POPUP_TOGGLE_VALUE_MNEMONIC), null, -1, null, 
                        false);





      actionToggleValue.setEnabled(false);

      actionModifyValue = 
          IdeAction.get(MODIFY_VALUE_CMD_ID, null, DbgArb.getString(DbgArb.DATA_POPUP_MODIFY_VALUE), 
                        null, DbgArb.getInteger(DbgArb.DATA_POPUP_MODIFY_VALUE_MNEMONIC), null, -1, null, 
                        false);





      actionModifyValue.setEnabled(false);

      actionWatch = 
          IdeAction.get(WATCH_CMD_ID, null, DbgArb.getString(DbgArb.DATA_POPUP_WATCH), null, 
                        DbgArb.getInteger(DbgArb.DATA_POPUP_WATCH_MNEMONIC), null, -1, null, false);
      actionWatch.setEnabled(false);

      actionInspect = 
          IdeAction.get(INSPECT_CMD_ID, null, DbgArb.getString(DbgArb.DATA_POPUP_INSPECT), null, 
                        DbgArb.getInteger(DbgArb.DATA_POPUP_INSPECT_MNEMONIC), null, -1, null, false);
      actionInspect.setEnabled(false);

      actionWatchClassLoader = 
          IdeAction.get(WATCH_CLASSLOADER_CMD_ID, null, 
                        DbgArb.getString(DbgArb.DATA_POPUP_WATCH_CLASSLOADER), null, 
                        DbgArb.getInteger(DbgArb.DATA_POPUP_WATCH_CLASSLOADER_MNEMONIC), null, -1, null, false);













      actionWatchClassLoader.setEnabled(false);

      actionInspectClassLoader = 
          IdeAction.get(INSPECT_CLASSLOADER_CMD_ID, null, 
                        DbgArb.getString(DbgArb.DATA_POPUP_INSPECT_CLASSLOADER), null, 
                        DbgArb.getInteger(DbgArb.DATA_POPUP_INSPECT_CLASSLOADER_MNEMONIC), null, -1, null, false);













      actionInspectClassLoader.setEnabled(false);

      actionGoto = 
          IdeAction.get(GOTO_CMD_ID, null, DbgArb.getString(DbgArb.DATA_POPUP_GOTO_ACTUAL_1), null, 
                        DbgArb.getInteger(DbgArb.DATA_POPUP_GOTO_ACTUAL_MNEMONIC), null, -1, null, false);






      actionGoto.putValue("NoCtxName", DbgArb.getString(DbgArb.DATA_POPUP_GOTO_ACTUAL_1));
      actionGoto.setEnabled(false);

      actionGotoDeclared = 
          IdeAction.get(GOTO_DECLARED_CMD_ID, null, DbgArb.getString(DbgArb.DATA_POPUP_GOTO_DECLARED_1), 
                        null, DbgArb.getInteger(DbgArb.DATA_POPUP_GOTO_DECLARED_MNEMONIC), null, -1, null, 
                        false);






      actionGotoDeclared.putValue("NoCtxName", DbgArb.getString(DbgArb.DATA_POPUP_GOTO_DECLARED_1));
      actionGotoDeclared.setEnabled(false);

      actionGotoField = 
          IdeAction.get(GOTO_FIELD_CMD_ID, null, DbgArb.getString(DbgArb.DATA_POPUP_GOTO_FIELD_1), 
                        null, DbgArb.getInteger(DbgArb.DATA_POPUP_GOTO_FIELD_MNEMONIC), null, -1, null, 
                        false);






      actionGotoField.putValue("NoCtxName", DbgArb.getString(DbgArb.DATA_POPUP_GOTO_FIELD_1));
      actionGotoField.setEnabled(false);

      actionUseFilters = 
          IdeAction.get(USE_FILTERS_CMD_ID, null, DbgArb.getString(DbgArb.DATA_POPUP_USE_FILTERS), 
                        null, DbgArb.getInteger(DbgArb.DATA_POPUP_USE_FILTERS_MNEMONIC), null, -1, null, 
                        false);


      actionUseFilters.putValue("Check", Boolean.TRUE);


      actionUseFilters.setEnabled(false);

      actionObjectPreferences = 
          IdeAction.get(OBJECT_PREFERENCES_CMD_ID, null, 
                        DbgArb.format(DbgArb.DATA_POPUP_OBJECT_PREFERENCES, ""), null, 
                        DbgArb.getInteger(DbgArb.DATA_POPUP_OBJECT_PREFERENCES_MNEMONIC), null, -1, null, false);


      actionObjectPreferences.setEnabled(false);

      actionSettings = 
          IdeAction.get(SETTINGS_CMD_ID, null, RunMgrArb.getString(RunMgrArb.COMMON_POPUP_SETTINGS), 
                        null, RunMgrArb.getInteger(RunMgrArb.COMMON_POPUP_SETTINGS_MNEMONIC), null, -1, 
                        null, false);




      actionSettings.setEnabled(false);

      actionCollapseAll = 
          IdeAction.get(COLLAPSE_ALL_CMD_ID, null, RunMgrArb.getString(RunMgrArb.COMMON_POPUP_COLLAPSE_ALL), 
                        null, RunMgrArb.getInteger(RunMgrArb.COMMON_POPUP_COLLAPSE_ALL_MNEMONIC), null, -1, 
                        null, false);




      actionCollapseAll.setEnabled(false);

      actionSave = 
          IdeAction.get(SAVE_CMD_ID, null, RunMgrArb.getString(RunMgrArb.COMMON_POPUP_EXPORT), null, 
                        RunMgrArb.getInteger(RunMgrArb.COMMON_POPUP_EXPORT_MNEMONIC), null, -1, null, 
                        false);




      actionSave.setEnabled(false);
    }
  }
  /**
   * The array holds all eighteen static actions, Settings included, so this panel controls each of
   * them, including actionSettings, which the panel does not copy into its own fields.
   */
  private void setControllerForActions() {
    IdeAction[] actions = 
    { actionViewWhole, actionViewAnnotations, actionViewAnnotationsForClass, 
      actionAdjustRange, actionToggleValue, actionModifyValue, 
      actionWatch, actionInspect, actionWatchClassLoader, 
      actionInspectClassLoader, actionGoto, actionGotoDeclared, 
      actionGotoField, actionUseFilters, actionObjectPreferences, 
      actionSettings, actionCollapseAll, actionSave };






    // dataPanel is the inherited field set by the constructor's earlier setDataPanel call.
    JDebugger.setControllerForActions(actions, dataPanel);
  }

  /**
   * Inner, non-static class: it reads the enclosing window's localsWindowSettings both in its
   * constructor and while building items.
   */
  final class LocalsPanel
    extends DataPanel
  {
    /**
     * Copies every action except Settings, along with its command id, into the underscore fields
     * inherited from DataPanel. Settings is left out and handled here in update, handleEvent and
     * addPopupMenuItemsForCommon.
     */
    LocalsPanel() {
      super(LocalsWindow.this, 
            localsWindowSettings.getDataPanelSettings());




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


      _VIEW_WHOLE_CMD_ID = VIEW_WHOLE_CMD_ID;


      _VIEW_ANNOTATIONS_CMD_ID = VIEW_ANNOTATIONS_CMD_ID;


      _VIEW_ANNOTATIONS_FOR_CLASS_CMD_ID = 
          VIEW_ANNOTATIONS_FOR_CLASS_CMD_ID;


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
     * update runs first so that actionSettings has a current enabled state. The item is added only
     * when enabled; by update's logic this fails only when this panel owns the action and the tree
     * table is missing or the window is hidden.
     */
    protected void addPopupMenuItemsForCommon(ContextMenu popup, Context context) {
      super.addPopupMenuItemsForCommon(popup, context);
      update(actionSettings, context);
      if (actionSettings.isEnabled()) {
        if (menuitemSettings == null)
          menuitemSettings = popup.createMenuItem(actionSettings);
        popup.add(menuitemSettings, 
                  JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_COMMON_CTXT_MENU);
      }
    }

    /**
     * Returns true when it decided the state itself; otherwise it delegates to DataPanel.
     * Readiness checks apply only to actions whose "Debugger.actionOwner" value is this panel. A
     * missing tree table or hidden window disables every owned action. A disabled tree, no
     * debugging process or no VM disables every owned action except Settings, which is enabled
     * whenever the earlier checks do not disable it.
     */
    public boolean update(IdeAction action, Context context) {
      int cmdId = action.getCommandId();
      if (action.getValue("Debugger.actionOwner") == this) {
        if (treeTable == null || !dockableWindow.isVisible()) {
          action.setEnabled(false);
          return true;
        }  if (((!treeTable.isEnabled() || debuggingProcess == null || 


                 vm == null) && cmdId != LocalsWindow.SETTINGS_CMD_ID)) {
          action.setEnabled(false);
          return true;
        }
      }
      if (cmdId == LocalsWindow.SETTINGS_CMD_ID) {
        action.setEnabled(true);
        return true;
      }  return super.update(action, context);
    }

    /**
     * Settings opens the IDE settings dialog at the two-level debugger-then-locals page path;
     * every other command falls through to DataPanel.
     */
    public boolean handleEvent(IdeAction action, Context context) {
      int cmdId = action.getCommandId();
      if (cmdId == LocalsWindow.SETTINGS_CMD_ID) {
        Ide.getSettings().showDialog(Ide.getMainWindow(), 
                                     new String[] { DbgArb.getString(DbgArb.IDE_SETTINGS_DEBUGGER), DbgArb.getString(DbgArb.IDE_SETTINGS_LOCALS)

          
        });

        return true;
      }  return super.handleEvent(action, context);
    }


    /**
     * Appends items to the root list in a fixed order: the pending exception, the frame's
     * variables and captured values, raw slots when there is no variable table, the return value,
     * and finally the static class folders.
     */
    protected void addDataItems() {
      List root = getRoot();
      // The current exception is shown only for the top frame (number 0) of the thread the VM
      // treats as current.
      if (vm != null && thread != null && thread.equals(vm.getCurrentThread()) && frame != null && frame
        

        .getFrameNumber() == 0) {
        DebugDataObjectInfo currentThrow = vm.getCurrentThrow();
        if (currentThrow != null) {
          String part = BaseEvaluator.getThrowExpressionPart();
          root.add(new DataPanel.DataItem(currentThrow, part, part));
        } 
      } 
      int countArgSlots;
      if (frame != null) {
        DebugVariableInfo[] arguments = frame.listArguments();
        int argumentsLength = arguments.length;
        DebugVariableInfo[] locals = frame.listLocals();
        int localsLength = locals.length;
        // Captured outer values read as fields of "this"; they appear as ordinary entries among
        // the variables.
        DebugFieldInfo[] syntheticValues = getSyntheticValues(arguments);
        int syntheticValuesLength = syntheticValues.length;
        // Starts true if the frame reports any locals; a named, non-"this" variable met in the
        // loop also sets it. If it stays false, raw stack slots are appended below.
        boolean localVariableTablePresent = localsLength > 0;
        // Example: 2 arguments, 3 locals and 1 synthetic field give length 6, laid out as [a0, a1,
        // l0, l1, l2, s0] by the three arraycopy calls.
        int length = argumentsLength + localsLength + syntheticValuesLength;
        if (length > 0) {
          Object[] vars = new Object[length];
          int i, iSlot;
          if (argumentsLength > 0)
            System.arraycopy(arguments, 0, vars, 0, argumentsLength); 
          if (localsLength > 0)
            System.arraycopy(locals, 0, vars, argumentsLength, localsLength); 
          if (syntheticValuesLength > 0)
            System.arraycopy(syntheticValues, 0, vars, argumentsLength + localsLength, 
                             syntheticValuesLength); 
          // The case-insensitive sort goes by display names, so a captured field "val$count" sorts
          // as "count" among the locals. Arrays.sort on objects is stable, so entries with equal
          // names keep their argument-local-synthetic order.
          if (localsWindowSettings.isSortVarsByName()) {
            Arrays.sort(vars, new Comparator() {

                  public int compare(Object o1, Object o2) {
                    String name1 = LocalsWindow.LocalsPanel.this.getDisplayName(o1);
                    String name2 = LocalsWindow.LocalsPanel.this.getDisplayName(o2);
                    return name1.compareToIgnoreCase(name2);
                  }
  
  
                });
          }
          
          for (i = 0; i < length; i++) {
            // Only getSyntheticValues supplies DebugFieldInfo entries; the rest come from
            // listArguments or listLocals.
            if (vars[i] instanceof DebugFieldInfo) {
              DebugFieldInfo field = (DebugFieldInfo)vars[i];
              String realName = getDisplayName(field);
              root.add(new DataPanel.DataItem(field, realName, realName));
            } else {
              DebugVariableInfo var = (DebugVariableInfo)vars[i];
              // When the setting is on, out-of-scope variables are skipped and add no item.
              if (localsWindowSettings.isHideOutOfScopeVars() && 
                !var.isInScope()) {
              
              } else if (var.getName().startsWith("<")) {
                // Unnamed argument: show it by its argument slot index
                for (iSlot = 0; iSlot < argumentsLength && 
                  var != arguments[iSlot]; iSlot++);
                // The loop compares by identity, so iSlot is the position in the arguments array
                // rather than a sum of slot sizes. A "<"-named local is never found there and adds
                // no item. Example: an unnamed third argument is shown as the slot prefix followed
                // by 2.
                if (iSlot < argumentsLength) {
                  String slotExpr = BaseEvaluator.getSlotExpressionPartPrefix() + iSlot;
                  root.add(new DataPanel.DataItem(var, slotExpr, slotExpr));
                }
              } else {
                // "this" alone does not prove a variable table exists, because a frame compiled
                // without one can still report it.
                if (!var.getName().equals("this"))
                  localVariableTablePresent = true; 
                root.add(new DataPanel.DataItem(var));
              } 
            } 
          } 
        } 
        // Fallback without variable info: argument slots are skipped by summing each argument's
        // slot size. Example: with arguments reporting sizes 1 and 2, countArgSlots is 3, so slots
        // 3 through sLength-1 are listed, each named with the slot prefix plus its index.
        if (!localVariableTablePresent) {
          DebugStackSlotInfo[] slots = frame.listSlots();
          int sLength = slots.length;
          if (sLength > 0) {
            countArgSlots = 0;
            for (int i = 0; i < argumentsLength; i++)
              countArgSlots += arguments[i].getSlotSize(); 
            for (int i = countArgSlots; i < sLength; i++) {
              String slotExpr = BaseEvaluator.getSlotExpressionPartPrefix() + i;
              root.add(new DataPanel.DataItem(slots[i], slotExpr, slotExpr));
            } 
          } 
        } 
      } 
      // Only the top frame shows a return value. getReturnValue is preferred, and getReturnedValue
      // is tried only when the first gives nothing with data, so at most one such item is added.
      if (thread != null && frame != null && frame.getFrameNumber() == 0) {
        boolean addedReturnValue = false;
        DebugVariableInfo var = thread.getReturnValue();
        if (var != null) {
          DebugDataInfo data = var.getDataInfo();
          if (data != null) {
            String part = BaseEvaluator.getReturnExpressionPart();
            root.add(new DataPanel.DataItem(var, part, part));
            addedReturnValue = true;
          } 
        } 
        if (!addedReturnValue) {
          var = thread.getReturnedValue();
          if (var != null) {
            DebugDataInfo data = var.getDataInfo();
            if (data != null) {
              String part = BaseEvaluator.getReturnedExpressionPart();
              root.add(new DataPanel.DataItem(var, part, part));
            } 
          } 
        } 
      } 
      // Adds folders for static members of the frame's class when the setting is on.
      if (frame != null && localsWindowSettings.isShowStaticFolder()) {
        DebugLocation location = frame.getLocation();
        if (location != null) {
          DebugClassInfo clazz = location.getClassInfo();
          String className = clazz.getName();
          // A "$Oracle." name that is neither a package body nor a package spec adds no folder.
          if (className.startsWith("$Oracle.")) {
            if (className.startsWith("$Oracle.PackageBody.")) {
              DebugClassInfo bodyClass = clazz;
              DataPanel.DataItem bodyFolder = new DataPanel.DataItem(bodyClass);
              root.add(bodyFolder);
              // Drop "Body" to get the package spec class name
              FastStringBuffer sb = new FastStringBuffer(className);
              // "$Oracle." is 8 characters and "Package" 7, so index 15 is the "B" of "Body".
              // Removing the character there four times turns "$Oracle.PackageBody.X" into
              // "$Oracle.Package.X".
              for (int i = 0; i < 4; i++)
                sb.removeCharAt(15); 
              String specClassName = sb.toString();
              DebugClassInfo specClass = 
                vm.findFirstClassByName(specClassName);
              DataPanel.DataItem specFolder = new DataPanel.DataItem(specClass);
              root.add(specFolder);
            } else if (className.startsWith("$Oracle.Package.")) {
              DebugClassInfo specClass = clazz;
              DataPanel.DataItem specFolder = new DataPanel.DataItem(specClass);
              root.add(specFolder);
            } 
          } else if (clazz.getLanguage() != 8 && 
            clazz.getLanguage() != 16) {
            int firstDollar = className.indexOf('$');
            if (firstDollar != -1) {
              String outerClassName = className.substring(0, firstDollar);
              DebugClassInfo outerClass = 
                vm.findFirstClassByName(outerClassName);
              if (outerClass != null)
                clazz = outerClass; 
            } 
            DataPanel.DataItem staticFolder = new DataPanel.DataItem(clazz);
            root.add(staticFolder);
          } 
        } 
      } 
    }

    /**
     * Field names lose a leading "val$" and then a leading "v$", tested in that order, so "val$x"
     * and "v$x" both give "x", and "val$v$x" also ends as "x". Variable names are returned
     * unchanged.
     */
    private String getDisplayName(Object o) {
      String name;
      if (o instanceof DebugFieldInfo) {
        name = ((DebugFieldInfo)o).getName();
        if (name.startsWith("val$"))
          name = name.substring(4); 
        if (name.startsWith("v$"))
          name = name.substring(2); 
      } else {
        name = ((DebugVariableInfo)o).getName();
      } 
      return name;
    }

    /**
     * Looks only at the first argument named "this". If its value is an object whose class name
     * contains '$', it collects the fields named with a "val$" or "v$" prefix. The loop breaks
     * after that argument whatever it holds, and it also stops when the class is null or has no
     * '$' in its name.
     */
    private DebugFieldInfo[] getSyntheticValues(DebugVariableInfo[] args) {
      List temp = new ArrayList();
      for (int i = 0, length = args.length; i < length; i++) {
        if (!args[i].getName().equals("this"))
          continue; 
        DebugDataInfo data = args[i].getDataInfo();
        if (data instanceof DebugDataObjectInfo) {
          DebugDataObjectInfo o = (DebugDataObjectInfo)data;
          DebugClassInfo clazz = o.getClassInfo();
          if (clazz == null || clazz.getName().indexOf('$') == -1)
            break; 
          DebugFieldInfo[] fields = o.getFields(0, false, true, false);
          for (int f = 0, fieldsLength = fields.length; f < fieldsLength; f++) {
            DebugFieldInfo field = fields[f];
            String name = field.getName();
            if (name.startsWith("val$")) {
              temp.add(field);
              continue;
            } 
            if (name.startsWith("v$"))
              temp.add(field); 
          } 
        } 
        break;
      } 
      // Returns an empty array when nothing was collected, so callers can rely on length without a
      // null check.
      return (DebugFieldInfo[])temp.toArray(new DebugFieldInfo[temp.size()]);
    }
  }
}
