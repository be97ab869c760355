/*
 * Provides a dockable debugger data window whose tree lists expressions gathered from the
 * locations most recently stopped at, or the frame's local variables when the VM reports language
 * value 16. The outer window creates a shared set of static actions once, builds its inner panel,
 * then registers that panel as the controller for every action, so that order matters in the
 * constructor. On each debugger update the inner panel records the current frame in a per-process
 * history, newest first and capped at ten entries. When the tree is filled, it merges the
 * expressions of the current location with those of earlier locations in the same method. The
 * history for a process is dropped when that process finishes.
 */
package oracle.jdevimpl.runner.debug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.Menubar;
import oracle.ide.layout.Layout;
import oracle.ide.util.IdeProfile;
import oracle.ide.util.ModelUtil;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdevimpl.debugger.support.DebugMethodInfo;
import oracle.jdevimpl.debugger.support.DebugStackFrameInfo;
import oracle.jdevimpl.debugger.support.DebugThreadInfo;
import oracle.jdevimpl.debugger.support.DebugVariableInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;
import oracle.jdevimpl.runner.RunMgrArb;

/**
 * Every SmartWindow shares the static actions and the cached settings menu item below, so they are
 * created once and reused by each instance and by the main menu.
 */
final class SmartWindow extends DataWindow {
	/**
	 * Settings object from SmartWindowSettings.getInstance(); it supplies the panel settings, the
	 * number of locations to merge, and whether expressions are sorted.
	 */
	private SmartWindowSettings smartWindowSettings;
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
	private static JMenuItem menuitemSettings;
	/**
	 * Command IDs are looked up or created by name, so any other code that uses the same name
	 * string gets the same ID; the panel matches actions against these IDs in update and
	 * handleEvent.
	 */
	private static final int VIEW_WHOLE_CMD_ID = Ide.findOrCreateCmdID("DebugSmartViewWhole");
	private static final int VIEW_ANNOTATIONS_CMD_ID = Ide.findOrCreateCmdID("DebugSmartViewAnnotations");
	private static final int VIEW_ANNOTATIONS_FOR_CLASS_CMD_ID = Ide.findOrCreateCmdID("DebugSmartViewAnnotationsForClass");
	private static final int ADJUST_RANGE_CMD_ID = Ide.findOrCreateCmdID("DebugSmartAdjustRange");
	private static final int TOGGLE_VALUE_CMD_ID = Ide.findOrCreateCmdID("DebugSmartToggleValue");
	private static final int MODIFY_VALUE_CMD_ID = Ide.findOrCreateCmdID("DebugSmartModifyValue");
	private static final int WATCH_CMD_ID = Ide.findOrCreateCmdID("DebugSmartWatch");
	private static final int INSPECT_CMD_ID = Ide.findOrCreateCmdID("DebugSmartInspect");
	private static final int WATCH_CLASSLOADER_CMD_ID = Ide.findOrCreateCmdID("DebugSmartWatchClassLoader");
	private static final int INSPECT_CLASSLOADER_CMD_ID = Ide.findOrCreateCmdID("DebugSmartInspectClassLoader");
	private static final int GOTO_CMD_ID = Ide.findOrCreateCmdID("DebugSmartGoto");
	private static final int GOTO_DECLARED_CMD_ID = Ide.findOrCreateCmdID("DebugSmartGotoDeclared");
	private static final int GOTO_FIELD_CMD_ID = Ide.findOrCreateCmdID("DebugSmartGotoField");
	private static final int USE_FILTERS_CMD_ID = Ide.findOrCreateCmdID("DebugSmartUseFilters");
	private static final int OBJECT_PREFERENCES_CMD_ID = Ide.findOrCreateCmdID("DebugSmartObjectPreferences");
	private static final int COLLAPSE_ALL_CMD_ID = Ide.findOrCreateCmdID("DebugSmartCollapseAll");
	private static final int SAVE_CMD_ID = Ide.findOrCreateCmdID("DebugSmartSave");
	private static final int SETTINGS_CMD_ID = Ide.findOrCreateCmdID("DebugSmartSettings");
	/**
	 * Same string that the constructor passes to the superclass as the window ID.
	 */
	static final String SMART_WINDOW_ID = "Debugger.SmartWindow";
	/**
	 * Created lazily by getTabIcon and then shared by all instances.
	 */
	private static Icon smartTabIcon;

	/**
	 * makeActions must run before the panel is built, because the SmartPanel constructor copies
	 * the static action fields. setControllerForActions must run after setDataPanel, because it
	 * passes this.dataPanel as the controller.
	 */
	SmartWindow() {
		super("Debugger.SmartWindow", DbgArb.getString(DbgArb.SMART_WINDOW_TITLE), "f1_deb_smartdatawindow_html");
		this.smartWindowSettings = SmartWindowSettings.getInstance();
		makeActions();
		setDataPanel(new SmartPanel());
		setControllerForActions();
	}

	public Icon getTabIcon() {
		if (smartTabIcon == null) {
			smartTabIcon = DbgArb.getIcon(DbgArb.VIEW_SMART_MENUITEM_ICON);
		}
		return smartTabIcon;
	}

	public int getDefaultVisibility(Layout layout) {
		// Keeps whatever flags the superclass returns and also sets the bit with value 4.
		return super.getDefaultVisibility(layout) | 4;
	}

	/**
	 * Can run before any SmartWindow exists, so it creates the actions itself. The section number
	 * is bumped with "+= 1.0F" to start new groups: the first thirteen items share section 1,
	 * use-filters and object preferences share 2, collapse-all is alone in 3, and save and
	 * settings share 4.
	 */
	static void addContextMenuToMainMenu(Menubar menubar, JMenu subMenu) {
		makeActions();
		float section = 1.0F;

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
		menubar.add(menubar.createMenuItem(actionUseFilters), subMenu, section += 1.0F);
		menubar.add(menubar.createMenuItem(actionObjectPreferences), subMenu, section);
		menubar.add(menubar.createMenuItem(actionCollapseAll), subMenu, section += 1.0F);
		menubar.add(menubar.createMenuItem(actionSave), subMenu, section += 1.0F);
		menubar.add(menubar.createMenuItem(actionSettings), subMenu, section);
	}

	/**
	 * Lazy, one-time creation guarded only by actionViewWhole being null; all other actions are
	 * assumed to have been created at the same moment. Every action starts disabled and is enabled
	 * later through the panel's update method.
	 */
	private static void makeActions() {
		if (actionViewWhole == null) {
			actionViewWhole = IdeAction.get(VIEW_WHOLE_CMD_ID, null, DbgArb.getString(DbgArb.DATA_POPUP_VIEW_WHOLE), null, DbgArb.getInteger(DbgArb.DATA_POPUP_VIEW_WHOLE_MNEMONIC), null, -1, null, false);

			actionViewWhole.setEnabled(false);
			actionViewAnnotations = IdeAction.get(VIEW_ANNOTATIONS_CMD_ID, null, DbgArb.getString(DbgArb.DATA_POPUP_VIEW_ANNOTATIONS), null, DbgArb.getInteger(DbgArb.DATA_POPUP_VIEW_ANNOTATIONS_MNEMONIC), null, -1, null, false);

			// Stores the menu label under "NoCtxName" as well. Only view-annotations and the three
			// goto actions get this value.
			actionViewAnnotations.putValue("NoCtxName", DbgArb.getString(DbgArb.DATA_POPUP_VIEW_ANNOTATIONS));
			actionViewAnnotations.setEnabled(false);
			actionViewAnnotationsForClass = IdeAction.get(VIEW_ANNOTATIONS_FOR_CLASS_CMD_ID, null, DbgArb.getString(DbgArb.DATA_POPUP_VIEW_ANNOTATIONS_FOR_CLASS), null, DbgArb.getInteger(DbgArb.DATA_POPUP_VIEW_ANNOTATIONS_FOR_CLASS_MNEMONIC), null, -1, null, false);

			actionViewAnnotationsForClass.setEnabled(false);
			actionAdjustRange = IdeAction.get(ADJUST_RANGE_CMD_ID, null, DbgArb.getString(DbgArb.DATA_POPUP_ADJUST_RANGE), null, DbgArb.getInteger(DbgArb.DATA_POPUP_ADJUST_RANGE_MNEMONIC), null, -1, null, false);

			actionAdjustRange.setEnabled(false);
			actionToggleValue = IdeAction.get(TOGGLE_VALUE_CMD_ID, null, DbgArb.getString(DbgArb.DATA_POPUP_TOGGLE_VALUE), null, DbgArb.getInteger(DbgArb.DATA_POPUP_TOGGLE_VALUE_MNEMONIC), null, -1, null, false);

			actionToggleValue.setEnabled(false);
			actionModifyValue = IdeAction.get(MODIFY_VALUE_CMD_ID, null, DbgArb.getString(DbgArb.DATA_POPUP_MODIFY_VALUE), null, DbgArb.getInteger(DbgArb.DATA_POPUP_MODIFY_VALUE_MNEMONIC), null, -1, null, false);

			actionModifyValue.setEnabled(false);
			actionWatch = IdeAction.get(WATCH_CMD_ID, null, DbgArb.getString(DbgArb.DATA_POPUP_WATCH), null, DbgArb.getInteger(DbgArb.DATA_POPUP_WATCH_MNEMONIC), null, -1, null, false);

			actionWatch.setEnabled(false);
			actionInspect = IdeAction.get(INSPECT_CMD_ID, null, DbgArb.getString(DbgArb.DATA_POPUP_INSPECT), null, DbgArb.getInteger(DbgArb.DATA_POPUP_INSPECT_MNEMONIC), null, -1, null, false);

			actionInspect.setEnabled(false);
			actionWatchClassLoader = IdeAction.get(WATCH_CLASSLOADER_CMD_ID, null, DbgArb.getString(DbgArb.DATA_POPUP_WATCH_CLASSLOADER), null, DbgArb.getInteger(DbgArb.DATA_POPUP_WATCH_CLASSLOADER_MNEMONIC), null, -1, null, false);

			actionWatchClassLoader.setEnabled(false);
			actionInspectClassLoader = IdeAction.get(INSPECT_CLASSLOADER_CMD_ID, null, DbgArb.getString(DbgArb.DATA_POPUP_INSPECT_CLASSLOADER), null, DbgArb.getInteger(DbgArb.DATA_POPUP_INSPECT_CLASSLOADER_MNEMONIC), null, -1, null, false);

			actionInspectClassLoader.setEnabled(false);
			actionGoto = IdeAction.get(GOTO_CMD_ID, null, DbgArb.getString(DbgArb.DATA_POPUP_GOTO_ACTUAL_1), null, DbgArb.getInteger(DbgArb.DATA_POPUP_GOTO_ACTUAL_MNEMONIC), null, -1, null, false);

			actionGoto.putValue("NoCtxName", DbgArb.getString(DbgArb.DATA_POPUP_GOTO_ACTUAL_1));
			actionGoto.setEnabled(false);
			actionGotoDeclared = IdeAction.get(GOTO_DECLARED_CMD_ID, null, DbgArb.getString(DbgArb.DATA_POPUP_GOTO_DECLARED_1), null, DbgArb.getInteger(DbgArb.DATA_POPUP_GOTO_DECLARED_MNEMONIC), null, -1, null, false);

			actionGotoDeclared.putValue("NoCtxName", DbgArb.getString(DbgArb.DATA_POPUP_GOTO_DECLARED_1));
			actionGotoDeclared.setEnabled(false);
			actionGotoField = IdeAction.get(GOTO_FIELD_CMD_ID, null, DbgArb.getString(DbgArb.DATA_POPUP_GOTO_FIELD_1), null, DbgArb.getInteger(DbgArb.DATA_POPUP_GOTO_FIELD_MNEMONIC), null, -1, null, false);

			actionGotoField.putValue("NoCtxName", DbgArb.getString(DbgArb.DATA_POPUP_GOTO_FIELD_1));
			actionGotoField.setEnabled(false);
			actionUseFilters = IdeAction.get(USE_FILTERS_CMD_ID, null, DbgArb.getString(DbgArb.DATA_POPUP_USE_FILTERS), null, DbgArb.getInteger(DbgArb.DATA_POPUP_USE_FILTERS_MNEMONIC), null, -1, null, false);

			// Stores Boolean.TRUE under "Check" for the use-filters action; no other action gets
			// this value.
			actionUseFilters.putValue("Check", Boolean.TRUE);
			actionUseFilters.setEnabled(false);
			// The object-preferences label is formatted with an empty argument here, so its text
			// has no object name filled in.
			actionObjectPreferences = IdeAction.get(OBJECT_PREFERENCES_CMD_ID, null, DbgArb.format(DbgArb.DATA_POPUP_OBJECT_PREFERENCES, ""), null, DbgArb.getInteger(DbgArb.DATA_POPUP_OBJECT_PREFERENCES_MNEMONIC), null, -1, null, false);

			actionObjectPreferences.setEnabled(false);
			// Settings, collapse-all and export take their labels and mnemonics from RunMgrArb
			// rather than DbgArb.
			actionSettings = IdeAction.get(SETTINGS_CMD_ID, null, RunMgrArb.getString(RunMgrArb.COMMON_POPUP_SETTINGS), null, RunMgrArb.getInteger(RunMgrArb.COMMON_POPUP_SETTINGS_MNEMONIC), null, -1, null, false);

			actionSettings.setEnabled(false);
			actionCollapseAll = IdeAction.get(COLLAPSE_ALL_CMD_ID, null, RunMgrArb.getString(RunMgrArb.COMMON_POPUP_COLLAPSE_ALL), null, RunMgrArb.getInteger(RunMgrArb.COMMON_POPUP_COLLAPSE_ALL_MNEMONIC), null, -1, null, false);

			actionCollapseAll.setEnabled(false);
			actionSave = IdeAction.get(SAVE_CMD_ID, null, RunMgrArb.getString(RunMgrArb.COMMON_POPUP_EXPORT), null, RunMgrArb.getInteger(RunMgrArb.COMMON_POPUP_EXPORT_MNEMONIC), null, -1, null, false);

			actionSave.setEnabled(false);
		}
	}

	/**
	 * Gathers all eighteen shared actions, settings included, and hands them to JDebugger with
	 * this window's data panel as the controller.
	 */
	private void setControllerForActions() {
		IdeAction[] actions = { actionViewWhole, actionViewAnnotations, actionViewAnnotationsForClass, actionAdjustRange, actionToggleValue, actionModifyValue, actionWatch, actionInspect, actionWatchClassLoader,
				actionInspectClassLoader, actionGoto, actionGotoDeclared, actionGotoField, actionUseFilters, actionObjectPreferences, actionSettings, actionCollapseAll, actionSave };

		JDebugger.setControllerForActions(actions, this.dataPanel);
	}

	/**
	 * Evaluator panel that fills its tree from a history of visited frames. It maps each
	 * DebuggingProcess to a list of LocationInfo objects, held newest first.
	 */
	final class SmartPanel extends EvaluatorPanel {
		/**
		 * Key is the DebuggingProcess; value is a raw List of LocationInfo with the most recent
		 * location at index 0. Entries are added by insertCurrent and removed by processFinished.
		 */
		private Map map;

		SmartPanel() {
			super(SmartWindow.this, smartWindowSettings.getDataPanelSettings());
			this.map = new HashMap();

			// The pin and unpin actions are left null and their command IDs set to -1, so this
			// panel offers no pin or unpin. Every other action slot and ID is filled from the
			// outer window's shared statics.
			this._actionPin = null;
			this._actionUnpin = null;
			this._actionViewWhole = SmartWindow.actionViewWhole;
			this._actionViewAnnotations = SmartWindow.actionViewAnnotations;
			this._actionViewAnnotationsForClass = SmartWindow.actionViewAnnotationsForClass;
			this._actionAdjustRange = SmartWindow.actionAdjustRange;
			this._actionToggleValue = SmartWindow.actionToggleValue;
			this._actionModifyValue = SmartWindow.actionModifyValue;
			this._actionWatch = SmartWindow.actionWatch;
			this._actionInspect = SmartWindow.actionInspect;
			this._actionWatchClassLoader = SmartWindow.actionWatchClassLoader;
			this._actionInspectClassLoader = SmartWindow.actionInspectClassLoader;
			this._actionGoto = SmartWindow.actionGoto;
			this._actionGotoDeclared = SmartWindow.actionGotoDeclared;
			this._actionGotoField = SmartWindow.actionGotoField;
			this._actionUseFilters = SmartWindow.actionUseFilters;
			this._actionObjectPreferences = SmartWindow.actionObjectPreferences;
			this._actionCollapseAll = SmartWindow.actionCollapseAll;
			this._actionSave = SmartWindow.actionSave;
			this._PIN_CMD_ID = -1;
			this._UNPIN_CMD_ID = -1;
			this._VIEW_WHOLE_CMD_ID = SmartWindow.VIEW_WHOLE_CMD_ID;
			this._VIEW_ANNOTATIONS_CMD_ID = SmartWindow.VIEW_ANNOTATIONS_CMD_ID;
			this._VIEW_ANNOTATIONS_FOR_CLASS_CMD_ID = SmartWindow.VIEW_ANNOTATIONS_FOR_CLASS_CMD_ID;
			this._ADJUST_RANGE_CMD_ID = SmartWindow.ADJUST_RANGE_CMD_ID;
			this._TOGGLE_VALUE_CMD_ID = SmartWindow.TOGGLE_VALUE_CMD_ID;
			this._MODIFY_VALUE_CMD_ID = SmartWindow.MODIFY_VALUE_CMD_ID;
			this._WATCH_CMD_ID = SmartWindow.WATCH_CMD_ID;
			this._INSPECT_CMD_ID = SmartWindow.INSPECT_CMD_ID;
			this._WATCH_CLASSLOADER_CMD_ID = SmartWindow.WATCH_CLASSLOADER_CMD_ID;
			this._INSPECT_CLASSLOADER_CMD_ID = SmartWindow.INSPECT_CLASSLOADER_CMD_ID;
			this._GOTO_CMD_ID = SmartWindow.GOTO_CMD_ID;
			this._GOTO_DECLARED_CMD_ID = SmartWindow.GOTO_DECLARED_CMD_ID;
			this._GOTO_FIELD_CMD_ID = SmartWindow.GOTO_FIELD_CMD_ID;
			this._USE_FILTERS_CMD_ID = SmartWindow.USE_FILTERS_CMD_ID;
			this._OBJECT_PREFERENCES_CMD_ID = SmartWindow.OBJECT_PREFERENCES_CMD_ID;
			this._COLLAPSE_ALL_CMD_ID = SmartWindow.COLLAPSE_ALL_CMD_ID;
			this._SAVE_CMD_ID = SmartWindow.SAVE_CMD_ID;
		}

		/**
		 * The settings item is created once, cached in a static field, and then reused for every
		 * popup. It is added only when update has just left the settings action enabled.
		 */
		protected void addPopupMenuItemsForCommon(ContextMenu popup, Context context) {
			super.addPopupMenuItemsForCommon(popup, context);
			update(SmartWindow.actionSettings, context);
			if (SmartWindow.actionSettings.isEnabled()) {
				if (SmartWindow.menuitemSettings == null) {
					SmartWindow.menuitemSettings = popup.createMenuItem(SmartWindow.actionSettings);
				}

				popup.add(SmartWindow.menuitemSettings, JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_COMMON_CTXT_MENU);
			}

		}

		/**
		 * Only applies the early disabling to actions whose "Debugger.actionOwner" value is this
		 * panel. A missing tree table or a hidden window disables every such action, settings
		 * included. A disabled tree, no process or no VM disables all but settings. Outside those
		 * cases settings is always enabled, and every other command is decided by the superclass.
		 */
		public boolean update(IdeAction action, Context context) {
			int cmdId = action.getCommandId();

			if (action.getValue("Debugger.actionOwner") == this) {
				if ((this.treeTable == null) || (!this.dockableWindow.isVisible())) {
					action.setEnabled(false);
					return true;
				}

				if (((!this.treeTable.isEnabled()) || (this.debuggingProcess == null) || (this.vm == null)) && (cmdId != SmartWindow.SETTINGS_CMD_ID)) {
					action.setEnabled(false);
					return true;
				}
			}

			if (cmdId == SmartWindow.SETTINGS_CMD_ID) {
				action.setEnabled(true);
				return true;
			}

			return super.update(action, context);
		}

		/**
		 * The settings command opens the IDE settings dialog at a two-level path: the debugger
		 * page, then its smart-data page. Every other command goes to the superclass.
		 */
		public boolean handleEvent(IdeAction action, Context context) {
			int cmdId = action.getCommandId();

			if (cmdId == SmartWindow.SETTINGS_CMD_ID) {
				String[] path = new String[2];

				path[0] = DbgArb.getString(DbgArb.IDE_SETTINGS_DEBUGGER);
				path[1] = DbgArb.getString(DbgArb.IDE_SETTINGS_SMART);
				Ide.getSettings().showDialog(Ide.getMainWindow(), path);
				return true;
			}

			return super.handleEvent(action, context);
		}

		/**
		 * Drops the stored location history so the map keeps no entries for processes that have
		 * ended.
		 */
		void processFinished(DebuggingProcess debuggingProcess) {
			super.processFinished(debuggingProcess);
			this.map.remove(debuggingProcess);
		}

		/**
		 * The profiling start and end calls are both guarded by the same flag at index 11, so the
		 * handle is only used when a start event was recorded.
		 */
		public void updateData(DebuggingProcess debuggingProcess, DebugVirtualMachine vm, DebugThreadInfo thread, DebugStackFrameInfo frame) {
			int handle = -1;

			if (ProfilingEvents.eventOn[11]) {
				handle = IdeProfile.startEvent(ProfilingEvents.eventId[11], this.dockableWindow.getTitleName());
			}

			// A location is recorded only when all four arguments are present and the frame
			// differs from the newest stored one, so repeated updates at the same frame do not
			// fill the history with copies. This happens before super.updateData, so the new entry
			// is already there if the tree is refilled.
			if ((debuggingProcess != null) && (vm != null) && (thread != null) && (frame != null) && (!sameAsLastFrame(debuggingProcess, frame))) {
				insertCurrent(debuggingProcess, vm, thread, frame);
			}

			super.updateData(debuggingProcess, vm, thread, frame);
			if (ProfilingEvents.eventOn[11]) {
				IdeProfile.endEvent(handle);
			}
		}

		/**
		 * Compares only against the head of the list, which is the latest entry. A frame equal to
		 * an older entry still counts as new and is inserted again.
		 */
		private boolean sameAsLastFrame(DebuggingProcess debuggingProcess, DebugStackFrameInfo frame) {
			List listOfInfo = (List) this.map.get(debuggingProcess);

			if ((listOfInfo != null) && (listOfInfo.size() > 0)) {
				LocationInfo lastInfo = (LocationInfo) listOfInfo.get(0);

				if (lastInfo.isSameFrame(frame)) {
					return true;
				}
			}

			return false;
		}

		/**
		 * Creates the list on the first location seen for a process.
		 */
		private void insertCurrent(DebuggingProcess debuggingProcess, DebugVirtualMachine vm, DebugThreadInfo thread, DebugStackFrameInfo frame) {
			List listOfInfo = (List) this.map.get(debuggingProcess);

			if (listOfInfo == null) {
				listOfInfo = new ArrayList();
				this.map.put(debuggingProcess, listOfInfo);
			}

			LocationInfo info = new LocationInfo(debuggingProcess, frame);

			// Newest location first; only the latest ten are kept.
			listOfInfo.add(0, info);
			int max = 10;

			while (listOfInfo.size() > 10) {
				listOfInfo.remove(10);
			}

		}

		/**
		 * Returns an empty list when the process has no history. Otherwise the current location is
		 * always taken, even if the setting is zero or less, and then older entries in the same
		 * method are added until the setting is reached. Example: the history holds methods A, B,
		 * A, A, C and the setting is 3. Indexes 0, 2 and 3 are taken, and the search stops before
		 * reaching C.
		 */
		private List<String> getExpressions(DebuggingProcess debuggingProcess) {
			List<String> expressions = new ArrayList();
			List listOfInfo = (List) this.map.get(debuggingProcess);

			if (listOfInfo != null) {
				int listSize = listOfInfo.size();

				if (listSize > 0) {
					// Read on each call, so a change to the setting applies the next time the tree
					// is filled.
					int numLocations = SmartWindow.this.smartWindowSettings.getNumberOfLocations();
					List locations = new ArrayList();
					int count = 0;
					LocationInfo currentInfo = (LocationInfo) listOfInfo.get(0);
					DebugMethodInfo currentMethod = currentInfo.getMethod();

					locations.add(currentInfo);
					count++;
					if (count < numLocations) {
						for (int i = 1; i < listSize; i++) {
							LocationInfo info = (LocationInfo) listOfInfo.get(i);
							DebugMethodInfo method = info.getMethod();

							// ModelUtil.areEqual is used to compare methods, rather than calling
							// equals on the method objects directly.
							if (ModelUtil.areEqual(method, currentMethod)) {
								locations.add(info);
								++count;
								if (count >= numLocations) {
									break;
								}

							}

						}

					}

					// Goes from the oldest selected location to the newest, so expressions from
					// earlier locations come first. When the same expression appears more than
					// once, only its first (oldest) appearance is kept. In the example above the
					// order is index 3, then 2, then 0.
					for (int i = count - 1; i >= 0; i--) {
						LocationInfo info = (LocationInfo) locations.get(i);
						// vm, thread and frame here are the panel's current fields, not values
						// stored in the LocationInfo, so older locations are evaluated against the
						// current stop.
						List infoExpressions = info.getExpressions(SmartWindow.this.smartWindowSettings, vm, thread, frame);

						if (infoExpressions != null) {
							int size = infoExpressions.size();

							for (int e = 0; e < size; e++) {
								String expression = (String) infoExpressions.get(e);

								if (!expressions.contains(expression)) {
									expressions.add(expression);
								}

							}

						}

					}

					return expressions;
				}
			}

			return expressions;
		}

		/**
		 * Both branches add nothing when there is no current frame.
		 */
		protected void addDataItems() {
			// When the VM reports language value 16, the frame's local variables are shown
			// directly and the expression history is not used.
			if (this.vm.getLanguages() == 16) {
				if (this.frame == null) {
					return;
				}

				List root = getRoot();

				DebugVariableInfo[] dis = this.frame.listLocals();

				for (int i = 0; i < dis.length; i++) {
					DataPanel.DataItem di = new DataPanel.DataItem(dis[i]);

					// Locals go under the root list when getRoot returns one; otherwise each one
					// is added as a top-level item.
					if (root != null) {
						root.add(di);
					} else
						addTopDataItem(di);
				}
			} else {
				if (this.frame == null) {
					return;
				}

				List<String> expressions = getExpressions(this.debuggingProcess);
				int size = expressions.size();

				if (size > 0) {
					// Sorting is optional and done in place. Without it, the oldest-first order
					// from getExpressions is kept.
					if (SmartWindow.this.smartWindowSettings.isSortExpressions()) {
						Collections.sort(expressions);
					}

					List root = getRoot();
					for (int i = 0; i < size; i++) {
						String s = expressions.get(i);
						// Each expression string becomes an EvaluatorItem under the root, so the
						// tree shows the evaluated expressions rather than raw variables.
						EvaluatorItem ei = new EvaluatorItem(s);

						addDataItem(root, ei, true, true);
					}
				}
			}
		}
	}
}
