/*
 * Provides the debugger's heap window: a tree table of top-level folders, each showing either the
 * live instances of a named class or the reference ancestors of one pinned object in the current
 * debugging process. HeapWindow builds a shared set of static actions and menu items and hands
 * them to its inner HeapPanel, whose update and handleEvent methods enable and run them. HeapPanel
 * keeps class names per project scope, loads them from and saves them to the IDE properties, and
 * copies them into a per-process folder list that also holds ancestor entries. The root data items
 * mirror that process list index for index. Ancestor folders pin their object in the debuggee, and
 * three parallel lists track each pin so it can be released when the folder is removed, when the
 * object is discarded or when its process finishes.
 */
package oracle.jdevimpl.runner.debug;

import java.awt.Component;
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
import oracle.ide.Version;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.Menubar;
import oracle.ide.controls.WaitCursor;
import oracle.ide.layout.Layout;
import oracle.ide.model.Project;
import oracle.ide.util.PropertyAccess;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugDataCompositeInfo;
import oracle.jdevimpl.debugger.support.DebugHeapAncestor;
import oracle.jdevimpl.debugger.support.DebugHeapInfo;
import oracle.jdevimpl.debugger.support.DebugHeapSubsetAncestors;
import oracle.jdevimpl.debugger.support.DebugHeapSubsetClasses;
import oracle.jdevimpl.debugger.support.DebugPinListener;
import oracle.jdevimpl.debugger.support.DebugPinnedInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;
import oracle.jdevimpl.runner.RunMgrArb;

/**
 * Dockable debugger window whose content is a HeapPanel; the window itself only wires up actions,
 * menu entries and the settings object, and saves state on shutdown.
 */
final class HeapWindow extends DataWindow
{
	// Pinned objects, their debugging processes and their ancestor subsets, kept in parallel.

	private List pins;
	/**
	 * Entry i of pins, pinDebuggingProcesses and pinSubsets together describes one pin, so every
	 * add or remove must touch all three lists at the same index. All three stay null until pin is
	 * first called.
	 */
	private List pinDebuggingProcesses;
	private List pinSubsets;

	/**
	 * Shared settings instance; it must be set before the HeapPanel is built, because the panel's
	 * super call reads its data panel settings, and later code reads the ancestor depth and the
	 * soft/weak choice from it.
	 */
	private HeapWindowSettings heapWindowSettings;


	/**
	 * Order matters here: settings come first for the panel's super call, and makeActions must run
	 * before the panel is made because the HeapPanel constructor copies the static action fields
	 * into its base class, which would otherwise receive nulls. setControllerForActions then needs
	 * dataPanel to be set.
	 */
	HeapWindow()
	{
		super(HEAP_WINDOW_ID,
		      DbgArb.getString(DbgArb.HEAP_WINDOW_TITLE),
		      "f1_deb_heapwindow_html");

		this.heapWindowSettings = HeapWindowSettings.getInstance();

		makeActions();

		setDataPanel(new HeapPanel());
		setControllerForActions();
	}


	/**
	 * The layout argument is not consulted; every layout gets the same default of 0.
	 */
	public int getDefaultVisibility(Layout layout)
	{
		return 0;
	}


	/**
	 * Cached in a static field shared by all heap windows, and loaded on the first getTabIcon
	 * call.
	 */
	private static Icon heapTabIcon = null;
	
	public Icon getTabIcon() {
		if(heapTabIcon==null) {
			heapTabIcon = DbgArb.getIcon(DbgArb.VIEW_HEAP_MENUITEM_ICON);
		}
		return heapTabIcon;
	}
	
	/**
	 * Yields no title, rather than the title given to the constructor, whenever the debugger
	 * reports that it cannot show the heap window.
	 */
	public String getMenuTitle() {
		if (JDebugger.getInstance().canShowHeapWindow()) {
			return title;
		}
		else {
			return null;
		}
	}

	/**
	 * Same guard as getMenuTitle: no component is returned unless the debugger can show the heap
	 * window.
	 */
	public Component getGUI() {
		if (JDebugger.getInstance().canShowHeapWindow()) {
			return super.getGUI();
		}
		else {
			return null;
		}
	}

	/**
	 * Persists the window settings and then the class names of every scope, so the next HeapPanel
	 * constructor can reload them through loadHeap.
	 */
	void shutDown()
	{
		saveSettings();

		((HeapPanel) dataPanel).saveClasses(Ide.getIdeProperties());
	}


	// Actions.

	private static IdeAction actionAddNewClass;
	/**
	 * The actions are static, shared by every HeapWindow and created once by makeActions;
	 * HeapPanel.update decides which of them are enabled at any moment.
	 */
	private static IdeAction actionEditClass;
	private static IdeAction actionRemoveFolder;
	private static IdeAction actionShowAncestors;
	private static IdeAction actionExpandAncestor;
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
	private static IdeAction actionRemoveAllFolders;
	private static IdeAction actionUseFilters;
	private static IdeAction actionObjectPreferences;
	private static IdeAction actionCollapseAll;
	private static IdeAction actionSave;
	private static IdeAction actionSettings;


	// Menu and context menu items.

	private static JMenuItem menuitemAddNewClass;
	/**
	 * Each menu item is created from the first popup that needs it and then reused for every later
	 * popup.
	 */
	private static JMenuItem menuitemEditClass;
	private static JMenuItem menuitemRemoveFolder;
	private static JMenuItem menuitemShowAncestors;
	private static JMenuItem menuitemExpandAncestor;
	private static JMenuItem menuitemRemoveAllFolders;
	private static JMenuItem menuitemSettings;


	// Command IDs.

	private static final int ADD_NEW_CLASS_CMD_ID = Ide.findOrCreateCmdID("DebugHeapAddNewClass");
	/**
	 * Command IDs are looked up or registered by name once at class load; update and handleEvent
	 * compare an action's command ID against them to route it.
	 */
	private static final int EDIT_CLASS_CMD_ID = Ide.findOrCreateCmdID("DebugHeapEditClass");
	private static final int REMOVE_FOLDER_CMD_ID = Ide.findOrCreateCmdID("DebugHeapRemoveFolder");
	private static final int SHOW_ANCESTORS_CMD_ID = Ide.findOrCreateCmdID("DebugHeapShowAncestors");
	private static final int EXPAND_ANCESTOR_CMD_ID = Ide.findOrCreateCmdID("DebugHeapExpandAncestor");
	private static final int VIEW_WHOLE_CMD_ID = Ide.findOrCreateCmdID("DebugHeapViewWhole");
	private static final int VIEW_ANNOTATIONS_CMD_ID = Ide.findOrCreateCmdID("DebugHeapViewAnnotations");
	private static final int VIEW_ANNOTATIONS_FOR_CLASS_CMD_ID = Ide.findOrCreateCmdID("DebugHeapViewAnnotationsForClass");
	private static final int ADJUST_RANGE_CMD_ID = Ide.findOrCreateCmdID("DebugHeapAdjustRange");
	private static final int TOGGLE_VALUE_CMD_ID = Ide.findOrCreateCmdID("DebugHeapToggleValue");
	private static final int MODIFY_VALUE_CMD_ID = Ide.findOrCreateCmdID("DebugHeapModifyValue");
	private static final int WATCH_CMD_ID = Ide.findOrCreateCmdID("DebugHeapWatch");
	private static final int INSPECT_CMD_ID = Ide.findOrCreateCmdID("DebugHeapInspect");
	private static final int WATCH_CLASSLOADER_CMD_ID = Ide.findOrCreateCmdID("DebugHeapWatchClassLoader");
	private static final int INSPECT_CLASSLOADER_CMD_ID = Ide.findOrCreateCmdID("DebugHeapInspectClassLoader");
	private static final int GOTO_CMD_ID = Ide.findOrCreateCmdID("DebugHeapGoto");
	private static final int GOTO_DECLARED_CMD_ID = Ide.findOrCreateCmdID("DebugHeapGotoDeclared");
	private static final int GOTO_FIELD_CMD_ID = Ide.findOrCreateCmdID("DebugHeapGotoField");
	private static final int REMOVE_ALL_FOLDERS_CMD_ID = Ide.findOrCreateCmdID("DebugHeapRemoveAllFolders");
	private static final int USE_FILTERS_CMD_ID = Ide.findOrCreateCmdID("DebugHeapUseFilters");
	private static final int OBJECT_PREFERENCES_CMD_ID = Ide.findOrCreateCmdID("DebugHeapObjectPreferences");
	private static final int COLLAPSE_ALL_CMD_ID = Ide.findOrCreateCmdID("DebugHeapCollapseAll");
	private static final int SAVE_CMD_ID = Ide.findOrCreateCmdID("DebugHeapSave");
	private static final int SETTINGS_CMD_ID = Ide.findOrCreateCmdID("DebugHeapSettings");


	/**
	 * Window ID passed to the DataWindow constructor.
	 */
	static final String HEAP_WINDOW_ID = "Debugger.HeapWindow";


	// Property keys used to save and restore the heap classes.

	private static final String HEAP_KEY_COUNT = "Heap.Count";
	/**
	 * Saved class n is stored under Heap.n.scope and Heap.n.class, with Heap.Count holding the
	 * number of entries; for example the third entry (n = 2) uses Heap.2.scope and Heap.2.class.
	 */
	private static final String HEAP_KEY_PREFIX = "Heap.";
	private static final String HEAP_KEY_DOT = ".";
	private static final String HEAP_KEY_SCOPE = "scope";
	private static final String HEAP_KEY_CLASS = "class";
	/**
	 * Scope for classes of processes that have no project or use the IDE default project, and the
	 * fallback when a saved entry has no scope.
	 */
	private static final String GlobalHeapScope = "GlobalHeapScope";


	/**
	 * Makes the actions and adds their menu items to the given submenu.
	 */
	static void addContextMenuToMainMenu(Menubar menubar, JMenu subMenu)
	{
		// Makes the actions first, so this static method works even before any HeapWindow has been
		// constructed.
		makeActions();

		// Each section += 1 inside an argument raises section before it is used, so the items fall
		// into five groups: AddNewClass at 1, EditClass through GotoField at 2, RemoveAllFolders
		// through ObjectPreferences at 3, CollapseAll at 4, and Save and Settings at 5.
		float section = 1.0F;
		menubar.add(menubar.createMenuItem(actionAddNewClass), subMenu, section);
		menubar.add(menubar.createMenuItem(actionEditClass), subMenu, section +=1);
		menubar.add(menubar.createMenuItem(actionRemoveFolder), subMenu, section);
		menubar.add(menubar.createMenuItem(actionShowAncestors), subMenu, section);
		menubar.add(menubar.createMenuItem(actionExpandAncestor), subMenu, section);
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
		menubar.add(menubar.createMenuItem(actionRemoveAllFolders), subMenu, section += 1);
		menubar.add(menubar.createMenuItem(actionUseFilters), subMenu, section);
		menubar.add(menubar.createMenuItem(actionObjectPreferences), subMenu, section);
		menubar.add(menubar.createMenuItem(actionCollapseAll), subMenu, section += 1);
		menubar.add(menubar.createMenuItem(actionSave), subMenu, section += 1);
		menubar.add(menubar.createMenuItem(actionSettings), subMenu, section);
	}


	// Action-related initialization.

	private static void makeActions()
	{
		// The null check on actionShowAncestors guards the whole block, so the actions are built
		// once per class load even though both the constructor and addContextMenuToMainMenu call
		// this. Every action starts disabled; HeapPanel.update enables those that apply to the
		// current selection and process.
		if (actionShowAncestors == null)
		{
			actionShowAncestors = IdeAction.get(SHOW_ANCESTORS_CMD_ID,
			                                    null,
			                                    DbgArb.getString(DbgArb.HEAP_POPUP_SHOW_ANCESTORS),
			                                    null,
			                                    DbgArb.getInteger(DbgArb.HEAP_POPUP_SHOW_ANCESTORS_MNEMONIC),
			                                    null,
			                                    -1,
			                                    null,
			                                    false);
			actionShowAncestors.setEnabled(false);

			actionExpandAncestor = IdeAction.get(EXPAND_ANCESTOR_CMD_ID,
			                                     null,
			                                     DbgArb.getString(DbgArb.HEAP_POPUP_EXPAND_ANCESTOR),
			                                     null,
			                                     DbgArb.getInteger(DbgArb.HEAP_POPUP_EXPAND_ANCESTOR_MNEMONIC),
			                                     null,
			                                     -1,
			                                     null,
			                                     false);
			actionExpandAncestor.setEnabled(false);

			actionEditClass = IdeAction.get(EDIT_CLASS_CMD_ID,
			                                null,
			                                DbgArb.getString(DbgArb.HEAP_POPUP_EDIT_CLASS),
			                                null,
			                                DbgArb.getInteger(DbgArb.HEAP_POPUP_EDIT_CLASS_MNEMONIC),
			                                null,
			                                -1,
			                                null,
			                                false);
			actionEditClass.setEnabled(false);

			actionRemoveFolder = IdeAction.get(REMOVE_FOLDER_CMD_ID,
			                                   null,
			                                   DbgArb.getString(DbgArb.HEAP_POPUP_REMOVE_FOLDER),
			                                   null,
			                                   DbgArb.getInteger(DbgArb.HEAP_POPUP_REMOVE_FOLDER_MNEMONIC),
			                                   null,
			                                   -1,
			                                   null,
			                                   false);
			actionRemoveFolder.setEnabled(false);

			actionViewWhole = IdeAction.get(VIEW_WHOLE_CMD_ID,
			                                null,
			                                DbgArb.getString(DbgArb.DATA_POPUP_VIEW_WHOLE),
			                                null,
			                                DbgArb.getInteger(DbgArb.DATA_POPUP_VIEW_WHOLE_MNEMONIC),
			                                null,
			                                -1,
			                                null,
			                                false);
			actionViewWhole.setEnabled(false);

			actionViewAnnotations = IdeAction.get(VIEW_ANNOTATIONS_CMD_ID,
			                                null,
			                                DbgArb.getString(DbgArb.DATA_POPUP_VIEW_ANNOTATIONS),
			                                null,
			                                DbgArb.getInteger(DbgArb.DATA_POPUP_VIEW_ANNOTATIONS_MNEMONIC),
			                                null,
			                                -1,
			                                null,
			                                false);
			actionViewAnnotations.putValue("NoCtxName", 
			                               DbgArb.getString(DbgArb.DATA_POPUP_VIEW_ANNOTATIONS));
			actionViewAnnotations.setEnabled(false);

			actionViewAnnotationsForClass = IdeAction.get(VIEW_ANNOTATIONS_FOR_CLASS_CMD_ID,
			                                null,
			                                DbgArb.getString(DbgArb.DATA_POPUP_VIEW_ANNOTATIONS_FOR_CLASS),
			                                null,
			                                DbgArb.getInteger(DbgArb.DATA_POPUP_VIEW_ANNOTATIONS_FOR_CLASS_MNEMONIC),
			                                null,
			                                -1,
			                                null,
			                                false);
			actionViewAnnotationsForClass.setEnabled(false);

			actionAdjustRange = IdeAction.get(ADJUST_RANGE_CMD_ID,
			                                  null,
			                                  DbgArb.getString(DbgArb.DATA_POPUP_ADJUST_RANGE),
			                                  null,
			                                  DbgArb.getInteger(DbgArb.DATA_POPUP_ADJUST_RANGE_MNEMONIC),
			                                  null,
			                                  -1,
			                                  null,
			                                  false);
			actionAdjustRange.setEnabled(false);

			actionToggleValue = IdeAction.get(TOGGLE_VALUE_CMD_ID,
			                                  null,
			                                  DbgArb.getString(DbgArb.DATA_POPUP_TOGGLE_VALUE),
			                                  null,
			                                  DbgArb.getInteger(DbgArb.DATA_POPUP_TOGGLE_VALUE_MNEMONIC),
			                                  null,
			                                  -1,
			                                  null,
			                                  false);
			actionToggleValue.setEnabled(false);

			actionModifyValue = IdeAction.get(MODIFY_VALUE_CMD_ID,
			                                  null,
			                                  DbgArb.getString(DbgArb.DATA_POPUP_MODIFY_VALUE),
			                                  null,
			                                  DbgArb.getInteger(DbgArb.DATA_POPUP_MODIFY_VALUE_MNEMONIC),
			                                  null,
			                                  -1,
			                                  null,
			                                  false);
			actionModifyValue.setEnabled(false);

			actionWatch = IdeAction.get(WATCH_CMD_ID,
			                            null,
			                            DbgArb.getString(DbgArb.DATA_POPUP_WATCH),
			                            null,
			                            DbgArb.getInteger(DbgArb.DATA_POPUP_WATCH_MNEMONIC),
			                            null,
			                            -1,
			                            null,
			                            false);
			actionWatch.setEnabled(false);

			actionInspect = IdeAction.get(INSPECT_CMD_ID,
			                              null,
			                              DbgArb.getString(DbgArb.DATA_POPUP_INSPECT),
			                              null,
			                              DbgArb.getInteger(DbgArb.DATA_POPUP_INSPECT_MNEMONIC),
			                              null,
			                              -1,
			                              null,
			                              false);
			actionInspect.setEnabled(false);

			actionWatchClassLoader = IdeAction.get(WATCH_CLASSLOADER_CMD_ID,
			                                       null,
			                                       DbgArb.getString(DbgArb.DATA_POPUP_WATCH_CLASSLOADER),
			                                       null,
			                                       DbgArb.getInteger(DbgArb.DATA_POPUP_WATCH_CLASSLOADER_MNEMONIC),
			                                       null,
			                                       -1,
			                                       null,
			                                       false);
			actionWatchClassLoader.setEnabled(false);

			actionInspectClassLoader = IdeAction.get(INSPECT_CLASSLOADER_CMD_ID,
			                                         null,
			                                         DbgArb.getString(DbgArb.DATA_POPUP_INSPECT_CLASSLOADER),
			                                         null,
			                                         DbgArb.getInteger(DbgArb.DATA_POPUP_INSPECT_CLASSLOADER_MNEMONIC),
			                                         null,
			                                         -1,
			                                         null,
			                                         false);
			actionInspectClassLoader.setEnabled(false);

			actionGoto = IdeAction.get(GOTO_CMD_ID,
			                                         null,
			                                         DbgArb.getString(DbgArb.DATA_POPUP_GOTO_ACTUAL_1),
			                                         null,
			                                         DbgArb.getInteger(DbgArb.DATA_POPUP_GOTO_ACTUAL_MNEMONIC),
			                                         null,
			                                         -1,
			                                         null,
			                                         false);
			actionGoto.putValue("NoCtxName",
			                    DbgArb.getString(DbgArb.DATA_POPUP_GOTO_ACTUAL_1));
			actionGoto.setEnabled(false);

			actionGotoDeclared = IdeAction.get(GOTO_DECLARED_CMD_ID,
			                                         null,
			                                         DbgArb.getString(DbgArb.DATA_POPUP_GOTO_DECLARED_1),
			                                         null,
			                                         DbgArb.getInteger(DbgArb.DATA_POPUP_GOTO_DECLARED_MNEMONIC),
			                                         null,
			                                         -1,
			                                         null,
			                                         false);
			actionGotoDeclared.putValue("NoCtxName",
			                            DbgArb.getString(DbgArb.DATA_POPUP_GOTO_DECLARED_1));
			actionGotoDeclared.setEnabled(false);

			actionGotoField = IdeAction.get(GOTO_FIELD_CMD_ID,
			                                         null,
			                                         DbgArb.getString(DbgArb.DATA_POPUP_GOTO_FIELD_1),
			                                         null,
			                                         DbgArb.getInteger(DbgArb.DATA_POPUP_GOTO_FIELD_MNEMONIC),
			                                         null,
			                                         -1,
			                                         null,
			                                         false);
			actionGotoField.putValue("NoCtxName",
			                         DbgArb.getString(DbgArb.DATA_POPUP_GOTO_FIELD_1));
			actionGotoField.setEnabled(false);

			actionAddNewClass = IdeAction.get(ADD_NEW_CLASS_CMD_ID,
			                                  null,
			                                  DbgArb.getString(DbgArb.HEAP_POPUP_ADD_NEW_CLASS),
			                                  null,
			                                  DbgArb.getInteger(DbgArb.HEAP_POPUP_ADD_NEW_CLASS_MNEMONIC),
			                                  null,
			                                  -1,
			                                  null,
			                                  false);
			actionAddNewClass.setEnabled(false);

			actionRemoveAllFolders = IdeAction.get(REMOVE_ALL_FOLDERS_CMD_ID,
			                                       null,
			                                       DbgArb.getString(DbgArb.HEAP_POPUP_REMOVE_ALL_FOLDERS),
			                                       null,
			                                       DbgArb.getInteger(DbgArb.HEAP_POPUP_REMOVE_ALL_FOLDERS_MNEMONIC),
			                                       null,
			                                       -1,
			                                       null,
			                                       false);
			actionRemoveAllFolders.setEnabled(false);

			actionUseFilters = IdeAction.get(USE_FILTERS_CMD_ID,
			                                 null,
			                                 DbgArb.getString(DbgArb.DATA_POPUP_USE_FILTERS),
			                                 null,
			                                 DbgArb.getInteger(DbgArb.DATA_POPUP_USE_FILTERS_MNEMONIC),
			                                 null,
			                                 -1,
			                                 null,
			                                 false);
			actionUseFilters.putValue("Check", Boolean.TRUE);
			actionUseFilters.setEnabled(false);

			actionObjectPreferences = IdeAction.get(OBJECT_PREFERENCES_CMD_ID,
			                                        null,
			                                        DbgArb.format(DbgArb.DATA_POPUP_OBJECT_PREFERENCES,
			                                                      ""),
			                                        null,
			                                        DbgArb.getInteger(DbgArb.DATA_POPUP_OBJECT_PREFERENCES_MNEMONIC),
			                                        null,
			                                        -1,
			                                        null,
			                                        false);
			actionObjectPreferences.setEnabled(false);

			actionSettings = IdeAction.get(SETTINGS_CMD_ID,
			                               null,
			                               RunMgrArb.getString(RunMgrArb.COMMON_POPUP_SETTINGS),
			                               null,
			                               RunMgrArb.getInteger(RunMgrArb.COMMON_POPUP_SETTINGS_MNEMONIC),
			                               null,
			                               -1,
			                               null,
			                               false);
			actionSettings.setEnabled(false);

			actionCollapseAll = IdeAction.get(COLLAPSE_ALL_CMD_ID,
			                                  null,
			                                  RunMgrArb.getString(RunMgrArb.COMMON_POPUP_COLLAPSE_ALL),
			                                  null,
			                                  RunMgrArb.getInteger(RunMgrArb.COMMON_POPUP_COLLAPSE_ALL_MNEMONIC),
			                                  null,
			                                  -1,
			                                  null,
			                                  false);
			actionCollapseAll.setEnabled(false);

			actionSave = IdeAction.get(SAVE_CMD_ID,
			                           null,
			                           RunMgrArb.getString(RunMgrArb.COMMON_POPUP_EXPORT),
			                           null,
			                           RunMgrArb.getInteger(RunMgrArb.COMMON_POPUP_EXPORT_MNEMONIC),
			                           null,
			                           -1,
			                           null,
			                           false);
			actionSave.setEnabled(false);
		}
	}

	private void setControllerForActions()
	{
		// dataPanel is registered with JDebugger as the controller for every action that
		// makeActions creates, heap-specific and shared data actions alike.
		IdeAction[] actions =
			{
				actionShowAncestors,
				actionExpandAncestor,
				actionEditClass,
				actionRemoveFolder,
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
				actionAddNewClass,
				actionRemoveAllFolders,
				actionUseFilters,
				actionObjectPreferences,
				actionSettings,
				actionCollapseAll,
				actionSave
			};

		JDebugger.setControllerForActions(actions, dataPanel);
	}


	/**
	 * Delegates to the panel with highlighting on, so a class that already has a folder is
	 * selected rather than added twice.
	 */
	void addHeapClass(String name)
	{
		((HeapPanel) dataPanel).addClass(name);
	}


	// Our data panel.

	final class HeapPanel extends DataPanel
		implements DebugPinListener
	{
		/**
		 * Class names per project scope, keyed by the project URL string or GlobalHeapScope, each
		 * a List of Strings; this is the data that loadHeap fills and saveClasses writes.
		 */
		private Map mapProjectHeapFolders;
		/**
		 * Folder list per DebuggingProcess, seeded from the project list on first use and then
		 * mixing class-name Strings with HeapAncestorSubset entries. Its order matches the root
		 * data items, so a root index is also an index into this list.
		 */
		private Map mapProcessHeapFolders;

		/**
		 * Loads the saved classes before any process exists, then copies the heap window's actions
		 * and command IDs into the base DataPanel fields so the base class works with these same
		 * action instances.
		 */
		HeapPanel()
		{
			super(HeapWindow.this,
			      heapWindowSettings.getDataPanelSettings());

			mapProjectHeapFolders = new HashMap();
			mapProcessHeapFolders = new HashMap();

			loadHeap(Ide.getIdeProperties());

			// Initialize our action fields in the base class.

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

			// Initialize our command ID fields in the base class.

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


		protected void adjustGUI()
		{
			// In debug builds an extra bold font is set for ancestors outside the heap and
			// depth-zero ancestors get bold italic; otherwise depth-zero ancestors are only bold.
			if (Version.DEBUG_BUILD != 0)
			{
				heapAncestorOutsideHeapFont = getBoldFont();
				ancestorDepthZeroFont = getBoldItalicFont();
			}
			else
			{
				ancestorDepthZeroFont = getBoldFont();
			}

			// Delete removes the selected folder only when update leaves the action enabled for
			// the current context; the key event is consumed only in that case, so Delete on other
			// rows is left for other listeners.
			treeTable.addKeyListener(new KeyAdapter()
				{
					public void keyPressed(KeyEvent e)
					{
						int key = e.getKeyCode();

						switch (key)
						{
							case KeyEvent.VK_DELETE:
							{
								Context context = getContext(e);

								update(actionRemoveFolder, context);

								if (actionRemoveFolder.isEnabled())
								{
									handleEvent(actionRemoveFolder, context);

									e.consume();
								}
							}
						}
					}
				});
		}


		// Methods to save and restore the specified heap classes.

		private void loadHeap(PropertyAccess properties)
		{
			// Reads Heap.Count and loads entries 0 to count-1. A missing count loads nothing, and
			// a count that is not a number is caught and ignored, leaving the scope map empty.
			// Entries without a class are skipped by loadHeapItem, so a gap does not stop the
			// loop.
			String s = properties.getProperty(HEAP_KEY_COUNT, null);

			if (s != null)
			{
				try
				{
					int count = Integer.parseInt(s);

					for (int i = 0; i < count; i++)
					{
						loadHeapItem(properties, i);
					}

					return;
				}
				catch (Exception e)
				{
				}
			}
		}

		private boolean loadHeapItem(PropertyAccess properties,
		                             int number)
		{
			// For number 4 the keys are Heap.4.scope and Heap.4.class. A missing scope falls back
			// to GlobalHeapScope; an absent or empty class leaves the maps untouched and returns
			// false.
			String prefix = HEAP_KEY_PREFIX + number + HEAP_KEY_DOT;
			String scope = properties.getProperty(prefix + HEAP_KEY_SCOPE, GlobalHeapScope);
			String s = properties.getProperty(prefix + HEAP_KEY_CLASS, null);

			if (s != null && s.length() > 0)
			{
				// Add new class to the map.

				List list = (List) mapProjectHeapFolders.get(scope);

				// A scope's list is created on its first entry, so loaded names end up grouped by
				// scope in load order.
				if (list == null)
				{
					list = new ArrayList();
					mapProjectHeapFolders.put(scope, list);
				}

				list.add(s);

				return true;
			}

			return false;
		}

		/**
		 * Writes every name of every scope as entries 0 to count-1, numbered straight across
		 * scopes in map iteration order, then clears the leftover higher entries of the previous
		 * save and finally stores the new count.
		 */
		private void saveClasses(PropertyAccess properties)
		{
			// Determine how many previously saved entries may need to be
			// removed.
			int previousCount = 0;

			{
				// A missing or unparsable old count stays 0, in which case no old entries are
				// cleared.
				String s = properties.getProperty(HEAP_KEY_COUNT, null);

				if (s != null)
				{
					try
					{
						previousCount = Integer.parseInt(s);
					}
					catch (Exception e)
					{
					}
				}
			}

			int count = 0;

			Iterator iScope = mapProjectHeapFolders.keySet().iterator();

			while (iScope.hasNext())
			{
				String scope = (String) iScope.next();
				List list = (List) mapProjectHeapFolders.get(scope);

				Iterator i = list.iterator();

				while (i.hasNext())
				{
					String name = (String) i.next();

					saveClass(properties,
					          count,
					          scope,
					          name);

					count++;
				}
			}

			// Remove previous set of properties.

			for (int i = count; i < previousCount; i++)
			{
				// Example: with 5 entries saved last time and 3 now, entries 3 and 4 get both of
				// their keys set to null.
				removeSavedClass(properties, i);
			}

			// Save the overall count.

			properties.setProperty(HEAP_KEY_COUNT, Integer.toString(count));
		}

		private void saveClass(PropertyAccess properties,
		                       int number,
		                       String scope,
		                       String name)
		{
			String prefix = HEAP_KEY_PREFIX + number + HEAP_KEY_DOT;
			properties.setProperty(prefix + HEAP_KEY_SCOPE, scope);
			properties.setProperty(prefix + HEAP_KEY_CLASS, name);
		}

		private void removeSavedClass(PropertyAccess properties,
		                              int number)
		{
			String prefix = HEAP_KEY_PREFIX + number + HEAP_KEY_DOT;
			properties.setProperty(prefix + HEAP_KEY_SCOPE, null);
			properties.setProperty(prefix + HEAP_KEY_CLASS, null);
		}


		protected void addPopupMenuItemsForNew(ContextMenu popup,
		                                       Context context)
		{
			// The item is added only if update leaves the action enabled; its menu item is built
			// on first use and reused.
			update(actionAddNewClass, context);

			if (actionAddNewClass.isEnabled())
			{
				if (menuitemAddNewClass == null)
				{
					menuitemAddNewClass =
						popup.createMenuItem(actionAddNewClass);
				}

				popup.add(menuitemAddNewClass,
				          JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_NEW_ITEM_CTXT_MENU);
			}

			super.addPopupMenuItemsForNew(popup, context);
		}

		protected void addPopupMenuItemsForDataItem(ContextMenu popup,
		                                            Context context)
		{
			// Each heap item action is updated against the context first and added only if
			// enabled, so the popup offers only commands valid for the selected row; the base
			// class then adds its generic data item entries.
			update(actionEditClass, context);

			if (actionEditClass.isEnabled())
			{
				if (menuitemEditClass == null)
				{
					menuitemEditClass =
						popup.createMenuItem(actionEditClass);
				}

				popup.add(menuitemEditClass, JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
			}

			update(actionRemoveFolder, context);

			if (actionRemoveFolder.isEnabled())
			{
				if (menuitemRemoveFolder == null)
				{
					menuitemRemoveFolder =
						popup.createMenuItem(actionRemoveFolder);
				}

				popup.add(menuitemRemoveFolder, JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
			}

			update(actionShowAncestors, context);

			if (actionShowAncestors.isEnabled())
			{
				if (menuitemShowAncestors == null)
				{
					menuitemShowAncestors =
						popup.createMenuItem(actionShowAncestors);
				}

				popup.add(menuitemShowAncestors, JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
			}

			update(actionExpandAncestor, context);

			if (actionExpandAncestor.isEnabled())
			{
				if (menuitemExpandAncestor == null)
				{
					menuitemExpandAncestor =
						popup.createMenuItem(actionExpandAncestor);
				}

				popup.add(menuitemExpandAncestor, JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
			}

			super.addPopupMenuItemsForDataItem(popup, context);
		}

		protected void addPopupMenuItemsForData(ContextMenu popup,
		                                        Context context)
		{
			// Remove All Folders goes in the view-specific section only when canRemoveAllFolders
			// finds at least one folder for the current process.
			update(actionRemoveAllFolders, context);

			if (actionRemoveAllFolders.isEnabled())
			{
				if (menuitemRemoveAllFolders == null)
				{
					menuitemRemoveAllFolders =
						popup.createMenuItem(actionRemoveAllFolders);
				}

				popup.add(menuitemRemoveAllFolders, JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_SPECIFIC_CTXT_MENU);
			}

			super.addPopupMenuItemsForData(popup, context);
		}

		protected void addPopupMenuItemsForCommon(ContextMenu popup,
		                                          Context context)
		{
			// The base class's common items come first, so Settings is placed after them.
			super.addPopupMenuItemsForCommon(popup, context);

			update(actionSettings, context);

			if (actionSettings.isEnabled())
			{
				if (menuitemSettings == null)
				{
					menuitemSettings =
						popup.createMenuItem(actionSettings);
				}

				popup.add(menuitemSettings, JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_COMMON_CTXT_MENU);
			}
		}


		/**
		 * Returns true for every command decided here and defers the rest to DataPanel.update. For
		 * actions whose Debugger.actionOwner value is this panel, it first disables all of them
		 * when there is no tree table or the window is hidden, and all but Settings when the tree
		 * is disabled or there is no process or VM.
		 */
		public boolean update(IdeAction action,
		                      Context context)
		{
			int cmdId = action.getCommandId();

			if (action.getValue("Debugger.actionOwner") == this)
			{
				if ((treeTable == null) || (!dockableWindow.isVisible()))
				{
					action.setEnabled(false);
					return true;
				}
				if (((!treeTable.isEnabled()) ||
				    (debuggingProcess == null) ||
				    (vm == null)) &&
				    (cmdId != SETTINGS_CMD_ID))
				{
					action.setEnabled(false);
					return true;
				}
			}

			// Show Ancestors needs a selected item whose object address is nonzero.
			if (cmdId == SHOW_ANCESTORS_CMD_ID)
			{
				DataItem dataItem = getSelectedDataItem();

				if (dataItem != null)
				{
					action.setEnabled(canShowAncestors(dataItem));
				}
				else
				{
					action.setEnabled(false);
				}

				return true;
			}
			else if (cmdId == EXPAND_ANCESTOR_CMD_ID)
			{
				// Expand Ancestor needs both a selected item and its tree path, plus the ancestor
				// conditions in canExpandAncestor.
				DataItem dataItem = getSelectedDataItem();
				TreePath treePath = getSelectedTreePath();

				if ((dataItem != null) && (treePath != null))
				{
					action.setEnabled(canExpandAncestor(dataItem));
				}
				else
				{
					action.setEnabled(false);
				}

				return true;
			}
			else if (cmdId == EDIT_CLASS_CMD_ID)
			{
				// Only class folders can be edited; ancestors folders and ordinary rows cannot.
				DataItem dataItem = getSelectedDataItem();
				TreePath treePath = getSelectedTreePath();

				if ((dataItem instanceof HeapClassFolderDataItem) && (treePath != null))
				{
					action.setEnabled(true);
				}
				else
				{
					action.setEnabled(false);
				}

				return true;
			}
			else if (cmdId == REMOVE_FOLDER_CMD_ID)
			{
				// Both folder kinds derive from HeapDataItem, so either can be removed; ordinary
				// data rows cannot.
				DataItem dataItem = getSelectedDataItem();

				if (dataItem instanceof HeapDataItem)
				{
					action.setEnabled(true);
				}
				else
				{
					action.setEnabled(false);
				}

				return true;
			}
			else if (cmdId == ADD_NEW_CLASS_CMD_ID)
			{
				// Always enabled at this point; only the owner checks above can disable it.
				action.setEnabled(true);

				return true;
			}
			else if (cmdId == REMOVE_ALL_FOLDERS_CMD_ID)
			{
				action.setEnabled(canRemoveAllFolders());

				return true;
			}
			else if (cmdId == SETTINGS_CMD_ID)
			{
				action.setEnabled(true);

				return true;
			}

			return super.update(action, context);
		}

		/**
		 * Runs the heap-specific commands and returns true for them; any other command goes to
		 * DataPanel.handleEvent and its result is returned. The selection is checked again here,
		 * as it is in update, before any folder is touched.
		 */
		public boolean handleEvent(IdeAction action,
		                           Context context)
		{
			int cmdId = action.getCommandId();

			if (cmdId == SHOW_ANCESTORS_CMD_ID)
			{
				DataItem dataItem = getSelectedDataItem();

				if (dataItem != null)
				{
					// The ancestor search runs with the wait cursor shown, and the cursor is
					// hidden once showAncestors returns.
					WaitCursor wc = Ide.getWaitCursor();
					
					wc.show();

					showAncestors(dataItem);
					
					wc.hide();
				}
			}
			else if (cmdId == EXPAND_ANCESTOR_CMD_ID)
			{
				DataItem dataItem = getSelectedDataItem();
				TreePath treePath = getSelectedTreePath();

				if ((dataItem != null) && (treePath != null))
				{
					WaitCursor wc = Ide.getWaitCursor();
					
					wc.show();

					expandAncestor(dataItem, treePath);
					
					wc.hide();
				}
			}
			else if (cmdId == EDIT_CLASS_CMD_ID)
			{
				DataItem dataItem = getSelectedDataItem();
				TreePath treePath = getSelectedTreePath();

				if ((dataItem instanceof HeapClassFolderDataItem) && (treePath != null))
				{
					editClass((HeapClassFolderDataItem) dataItem, treePath);
				}
			}
			else if (cmdId == REMOVE_FOLDER_CMD_ID)
			{
				DataItem dataItem = getSelectedDataItem();

				if (dataItem instanceof HeapDataItem)
				{
					removeFolder((HeapDataItem) dataItem);
				}
			}
			else if (cmdId == ADD_NEW_CLASS_CMD_ID)
			{
				addNewClass();
			}
			else if (cmdId == REMOVE_ALL_FOLDERS_CMD_ID)
			{
				removeAllFolders();
			}
			else if (cmdId == SETTINGS_CMD_ID)
			{
				// Opens the IDE settings dialog at the debugger's heap page, which is addressed by
				// a two-part path of localized page names.
				String[] path = new String[2];
				path[0] = DbgArb.getString(DbgArb.IDE_SETTINGS_DEBUGGER);
				path[1] = DbgArb.getString(DbgArb.IDE_SETTINGS_HEAP);
				
				Ide.getSettings().showDialog(Ide.getMainWindow(), path);
			}
			else
			{
				return super.handleEvent(action, context);
			}

			return true;
		}


		// Builds the root folder items from the heap folders of the
		// current debugging process.

		protected void addDataItems()
		{
			// Rebuilds the root in the same order as the process list, so root index i matches
			// list entry i; a null process adds nothing. Strings become class folders and
			// HeapAncestorSubset entries become ancestors folders, each one querying the VM again
			// for current heap data.
			List processHeapFolders = getProcessHeapFolders(debuggingProcess);

			if (processHeapFolders != null)
			{
				List root = getRoot();

				Iterator i = processHeapFolders.iterator();

				while (i.hasNext())
				{
					Object o = i.next();

					if (o instanceof String)
					{
						String name = (String) o;

						Object info = makeHeapSubsetForClass(name);

						HeapClassFolderDataItem heapClassFolderDataItem =
							new HeapClassFolderDataItem(info);

						root.add(heapClassFolderDataItem);
					}
					else if (o instanceof HeapAncestorSubset)
					{
						HeapAncestorSubset has = (HeapAncestorSubset) o;

						Object info = makeHeapSubsetForAncestors(has);

						HeapAncestorsFolderDataItem heapAncestorsFolderDataItem =
							new HeapAncestorsFolderDataItem(info, has);

						root.add(heapAncestorsFolderDataItem);
					}
				}
			}
		}

		/**
		 * Builds a subset holding just the named class. If a VM is present and returns heap info,
		 * that info is used; otherwise the bare subset is returned, so a folder can still be built
		 * without a VM.
		 */
		private Object makeHeapSubsetForClass(String name)
		{
			DebugHeapSubsetClasses subset = new DebugHeapSubsetClasses(name);
			subset.addClass(name, false);

			if (vm != null)
			{
				DebugHeapInfo heap = vm.getHeap(subset);

				if (heap != null)
				{
					return heap;
				}
			}

			return subset;
		}


		// Besides the data accepted by DataPanel, this panel accepts class
		// and array flavor data from the Classes Window, which adds the
		// class to the heap, and heap objects, whose ancestors are then
		// shown.

		protected void checkDrag(DropTargetDragEvent e)
		{
			// Class, array and heap object flavors are accepted as copy drags; anything else is
			// left to DataPanel.checkDrag.
			if (e.isDataFlavorSupported(ClassesWindow.getClassFlavor()) ||
			    e.isDataFlavorSupported(ClassesWindow.getArrayFlavor()) ||
			    e.isDataFlavorSupported(getHeapObjectFlavor()))
			{
				e.acceptDrag(DnDConstants.ACTION_COPY);
			}
			else
			{
				super.checkDrag(e);
			}
		}

		protected void checkDrop(DropTargetDropEvent e)
		{
			// Only drops from within this JVM are handled here; a foreign transfer, an unsupported
			// flavor or an exception in any branch falls through to DataPanel.checkDrop.
			if (e.isLocalTransfer())
			{
				if (e.isDataFlavorSupported(ClassesWindow.getClassFlavor()))
				{
					try
					{
						Transferable t = e.getTransferable();

						ClassesWindow.ClassFlavorData data =
							(ClassesWindow.ClassFlavorData) t.getTransferData(ClassesWindow.getClassFlavor());

						// Class drops add the class with highlighting, then ask the debugger to
						// view the heap before completing the drop.
						addClass(data.getName());

						JDebugger.getInstance().viewHeap();

						e.acceptDrop(DnDConstants.ACTION_COPY);
						e.getDropTargetContext().dropComplete(true);

						return;
					}
					catch (Exception ex)
					{
					}
				}
				else if (e.isDataFlavorSupported(ClassesWindow.getArrayFlavor()))
				{
					try
					{
						Transferable t = e.getTransferable();

						ClassesWindow.ClassFlavorData data =
							(ClassesWindow.ClassFlavorData) t.getTransferData(ClassesWindow.getArrayFlavor());

						// Array types are added by name in the same way as classes.
						addClass(data.getName());

						JDebugger.getInstance().viewHeap();

						e.acceptDrop(DnDConstants.ACTION_COPY);
						e.getDropTargetContext().dropComplete(true);

						return;
					}
					catch (Exception ex)
					{
					}
				}
				else if (e.isDataFlavorSupported(getHeapObjectFlavor()))
				{
					try
					{
						Transferable t = e.getTransferable();

						DebugDataCompositeInfo data =
							(DebugDataCompositeInfo) t.getTransferData(getHeapObjectFlavor());

						// A dropped heap object opens, or reselects, the ancestors folder for that
						// object's address.
						showAncestors(data);

						JDebugger.getInstance().viewHeap();

						e.acceptDrop(DnDConstants.ACTION_COPY);
						e.getDropTargetContext().dropComplete(true);

						return;
					}
					catch (Exception ex)
					{
					}
				}
			}

			super.checkDrop(e);
		}


		// Override parent method to cleanup outstanding pins on processes.

		void processFinished(DebuggingProcess debuggingProcess)
		{
			// Loops backward so that removing entry i does not shift the entries still to be
			// checked. These pins are dropped without unpinObject, and the process's folder list
			// is discarded, so a later process of the same project starts again from the project
			// list.
			if (pinDebuggingProcesses != null)
			{
				for (int i = pinDebuggingProcesses.size() - 1; i >= 0; i--)
				{
					if (debuggingProcess.equals(pinDebuggingProcesses.get(i)))
					{
						pins.remove(i);
						pinDebuggingProcesses.remove(i);
						pinSubsets.remove(i);
					}
				}
			}

			mapProcessHeapFolders.remove(debuggingProcess);

			super.processFinished(debuggingProcess);
		}


		/**
		 * Returns null for a null process. On first access the list is a copy of the project list,
		 * so a class name added or changed later must be put into both lists by the caller, as
		 * addClass, editClass and removeFolder do.
		 */
		private List getProcessHeapFolders(DebuggingProcess debuggingProcess)
		{
			if (debuggingProcess != null)
			{
				List list = (List) mapProcessHeapFolders.get(debuggingProcess);

				if (list == null)
				{
					list = new ArrayList(getProjectHeapFolders(debuggingProcess));

					mapProcessHeapFolders.put(debuggingProcess, list);
				}

				return list;
			}

			return null;
		}

		private List getProjectHeapFolders(DebuggingProcess debuggingProcess)
		{
			if (debuggingProcess != null)
			{
				String scope;

				Project project = debuggingProcess.getProject();

				// A real project keys its classes by its URL string; no project and the IDE
				// default project share GlobalHeapScope.
				if ((project != null) && (project != Ide.getDefaultProject()))
				{
					scope = project.getURL().toString();
				}
				else
				{
					scope = GlobalHeapScope;
				}

				List list = (List) mapProjectHeapFolders.get(scope);

				// For any non-null process a list is returned, an empty one being created for a
				// new scope.
				if (list == null)
				{
					list = new ArrayList();

					mapProjectHeapFolders.put(scope, list);
				}

				return list;
			}

			return null;
		}

		/**
		 * Counts the Strings before index, which gives the position of the same class name in the
		 * project list, since that list holds only Strings. Example: for a process list of A, an
		 * ancestors entry, then B, index 2 gives 1, which is B's position in the project list of A
		 * and B.
		 */
		private int convertProcessHeapFolderIndexToProjectHeapFolderIndex(List processHeapFolders, int index)
		{
			int count = 0;

			for (int i = 0; i < index; i++)
			{
				Object o = processHeapFolders.get(i);

				if (o instanceof String)
				{
					count++;
				}
			}

			return count;
		}

		private void editClass(HeapClassFolderDataItem heapClassFolderDataItem,
		                       TreePath treePath)
		{
			// The folder's root index is also its process list index, so entry i is the class name
			// String for this folder.
			int i = getRoot().indexOf(heapClassFolderDataItem);

			if (i != -1)
			{
				List processHeapFolders = getProcessHeapFolders(debuggingProcess);

				if (processHeapFolders != null)
				{
					// Only class folders are kept in the project heap
					// folders, so map the index accordingly.

					int index = convertProcessHeapFolderIndexToProjectHeapFolderIndex(processHeapFolders, i);

					String name = (String) processHeapFolders.get(i);
					String title = DbgArb.getString(DbgArb.HEAP_EDIT_CLASS_TITLE);
					String prompt = DbgArb.getString(DbgArb.HEAP_EDIT_CLASS_PROMPT);
					String helpId = "f1_deb_edit_heap_classdialog_html";

					// The dialog starts from the current name; a null result leaves both lists and
					// the folder unchanged.
					name = EditHeapClassDialog.showEditHeapClassDialog(title, prompt, name, debuggingProcess.getProject(), helpId);

					if (name != null)
					{
						// Update our process list.

						processHeapFolders.set(i, name);

						// Update our unbound project list.

						List projectHeapFolders = getProjectHeapFolders(debuggingProcess);
						// index was computed from the process list before any change; both lists
						// are updated before the folder is rebuilt so that they stay in step.
						projectHeapFolders.set(index, name);

						// Update our class folder.

						Object info = makeHeapSubsetForClass(name);

						// The folder item is kept and given new heap info, so its position in the
						// root does not move.
						heapClassFolderDataItem.modifyClass(info, treePath);
					}
				}
			}
		}

		private void removeFolder(HeapDataItem heapDataItem)
		{
			int i = getRoot().indexOf(heapDataItem);

			if (i != -1)
			{
				List processHeapFolders = getProcessHeapFolders(debuggingProcess);

				if (processHeapFolders != null)
				{
					// The project index has to be computed before the process entry is removed,
					// because the conversion counts the Strings before position i; it stays -1 for
					// an ancestors folder, which has no project entry.
					int index = -1;

					if (heapDataItem instanceof HeapClassFolderDataItem)
					{
						// Only class folders are kept in the project heap
						// folders, so map the index accordingly.

						index = convertProcessHeapFolderIndexToProjectHeapFolderIndex(processHeapFolders, i);
					}

					// Root item, process entry and project entry are removed at matching positions
					// so the root-to-list index match still holds afterwards.
					removeTopDataItem(i);

					processHeapFolders.remove(i);

					if (heapDataItem instanceof HeapClassFolderDataItem)
					{
						List projectHeapFolders = getProjectHeapFolders(debuggingProcess);
						projectHeapFolders.remove(index);
					}

					if (heapDataItem instanceof HeapAncestorsFolderDataItem)
					{
						HeapAncestorsFolderDataItem hasFolder =
							(HeapAncestorsFolderDataItem) heapDataItem;

						// Releases the debuggee pin of an ancestors folder and drops its entries
						// from the three pin lists.
						hasFolder.has.unpin();
					}

					// Selection moves to the folder that slid into position i, or else to the one
					// before it. Example: removing the last of 3 folders (i = 2) leaves size 2, so
					// folder 1 is selected; removing the only folder leaves size 0 and selects
					// nothing.
					int size = processHeapFolders.size();

					if (i < size)
					{
						selectTopDataItem(i);
					}
					else if (0 <= --i && i < size)
					{
						selectTopDataItem(i);
					}
				}
			}
		}

		private void addNewClass()
		{
			String title = DbgArb.getString(DbgArb.HEAP_ADD_CLASS_TITLE);
			String prompt = DbgArb.getString(DbgArb.HEAP_ADD_CLASS_PROMPT);
			String helpId = "f1_deb_add_class_folder_dialog_html";

			// Opens the dialog with no initial name; a non-null result is added with highlighting.
			String name = EditHeapClassDialog.showEditHeapClassDialog(title, prompt, null, debuggingProcess.getProject(), helpId);

			if (name != null)
			{
				addClass(name);
			}
		}

		/**
		 * Makes sure the object's class has a folder, without highlighting it, then scans that
		 * folder's children for the row whose address equals the object's and makes it visible and
		 * selected; if no child matches, nothing is selected.
		 */
		private void addClass(DebugDataCompositeInfo data)
		{
			WaitCursor wc = Ide.getWaitCursor();
					
			wc.show();

			long address = data.getAddressOfObject();

			DebugClassInfo classInfo = data.getClassInfo();

			HeapClassFolderDataItem folder = addClass(classInfo.getName(), false);

			TreePath treePath = new TreePath(getRoot()).pathByAddingChild(folder);

			Iterator i = model.getChildren(folder);

			while (i.hasNext())
			{
				DataItem item = (DataItem) i.next();

				if (item.getAddressOfObject() == address)
				{
					TreePath treePathToSelect = treePath.pathByAddingChild(item);

					treeTable.getTree().makeVisible(treePathToSelect);

					JDebugger.getInstance().selectTreeTablePath(treeTable, treePathToSelect, true);

					break;
				}
			}

			wc.hide();
		}

		HeapClassFolderDataItem addClass(String name)
		{
			return addClass(name, true);
		}

		/**
		 * Returns null when there is no current process. A name already in the process list is not
		 * added again; its existing root item is returned, and selected only when highlight is
		 * true.
		 */
		HeapClassFolderDataItem addClass(String name, boolean highlight)
		{
			List processHeapFolders = getProcessHeapFolders(debuggingProcess);
			int index;

			if (processHeapFolders != null)
			{
				if ((index = processHeapFolders.indexOf(name)) == -1)
				{
					// A new name is appended to the process list, the project list and the root,
					// so all three keep the same order.
					index = processHeapFolders.size();

					processHeapFolders.add(name);
					index = processHeapFolders.size() - 1;

					List projectHeapFolders = getProjectHeapFolders(debuggingProcess);

					projectHeapFolders.add(name);

					Object info = makeHeapSubsetForClass(name);

					HeapClassFolderDataItem heapClassFolderDataItem =
						new HeapClassFolderDataItem(info);

					addTopDataItem(heapClassFolderDataItem, highlight);

					return heapClassFolderDataItem;
				}
				else
				{
					if (highlight)
					{
						selectTopDataItem(index);
					}

					// The cast relies on a String entry in the process list having a class folder
					// at the same root index.
					return (HeapClassFolderDataItem) getRoot().get(index);
				}
			}

			return null;
		}

		private boolean canRemoveAllFolders()
		{
			List processHeapFolders = getProcessHeapFolders(debuggingProcess);

			// True only when the current process has at least one folder of either kind.
			return ((processHeapFolders != null) && (processHeapFolders.size() > 0));
		}

		private void removeAllFolders()
		{
			// Pins must be released while the ancestors entries are still in the process list, so
			// this runs before the list is cleared.
			unpinAncestorFolders();

			List processHeapFolders = getProcessHeapFolders(debuggingProcess);

			if (processHeapFolders != null)
			{
				processHeapFolders.clear();
			}

			List projectHeapFolders = getProjectHeapFolders(debuggingProcess);

			if (projectHeapFolders != null)
			{
				// The project list is cleared as well, so this scope's class names are absent from
				// the next save.
				projectHeapFolders.clear();
			}

			everythingChanged();
		}


		private boolean canShowAncestors(DataItem dataItem)
		{
			// Items whose object address is 0 cannot have their ancestors shown.
			return (dataItem.getAddressOfObject() != 0L);
		}

		private void showAncestors(DataItem dataItem)
		{
			// Only composite data infos are handled; any other item does nothing.
			Object data = dataItem.getDataInfo();

			if (data instanceof DebugDataCompositeInfo)
			{
				DebugDataCompositeInfo datac = (DebugDataCompositeInfo) data;

				showAncestors(datac);
			}
		}

		private void showAncestors(DebugDataCompositeInfo datac)
		{
			long address = datac.getAddressOfObject();

			// HeapAncestorSubset equality is by address, so indexOf finds an existing folder for
			// the same object, which is then selected instead of a second folder being made and
			// pinned.
			HeapAncestorSubset has = new HeapAncestorSubset(address);

			List processHeapFolders = getProcessHeapFolders(debuggingProcess);
			int index;

			if (processHeapFolders != null)
			{
				if ((index = processHeapFolders.indexOf(has)) == -1)
				{
					processHeapFolders.add(has);
					index = processHeapFolders.size() - 1;

					// The pin is recorded against the current process before the folder is built
					// and added to the root.
					pin(datac, has);

					Object info = makeHeapSubsetForAncestors(has);

					HeapAncestorsFolderDataItem heapAncestorsFolderDataItem =
						new HeapAncestorsFolderDataItem(info, has);

					addTopDataItem(heapAncestorsFolderDataItem);
				}
				else
				{
					selectTopDataItem(index);
				}
			}
		}

		private void pin(DebugDataCompositeInfo datac, HeapAncestorSubset has)
		{
			// This panel is passed as the pin listener, matching its pinnedObjectDiscarded method.
			DebugPinnedInfo pin = datac.pinObject(this);

			if (pins == null)
			{
				pins = new ArrayList();
			}

			if (pinDebuggingProcesses == null)
			{
				pinDebuggingProcesses = new ArrayList();
			}

			if (pinSubsets == null)
			{
				pinSubsets = new ArrayList();
			}

			// Appending to all three lists together keeps entry i of each describing the same pin.
			pins.add(pin);
			pinDebuggingProcesses.add(debuggingProcess);
			pinSubsets.add(has);
		}

		private void unpinAncestorFolders()
		{
			List processHeapFolders = getProcessHeapFolders(debuggingProcess);

			if (processHeapFolders != null)
			{
				// unpin edits only the pin lists, never the process list, so iterating the process
				// list here is not disturbed.
				Iterator i = processHeapFolders.iterator();

				while (i.hasNext())
				{
					Object o = i.next();

					if (o instanceof HeapAncestorSubset)
					{
						HeapAncestorSubset has = (HeapAncestorSubset) o;

						has.unpin();
					}
				}
			}
		}

		/**
		 * Called with the VM whose pinned object was discarded. Every ancestors entry of that VM's
		 * process with the same address is marked discarded and its pin entries removed; the
		 * folder's heap info is not rebuilt here, so the discarded label appears when
		 * makeHeapSubsetForAncestors next runs for it.
		 */
		public void pinnedObjectDiscarded(DebugVirtualMachine vm, DebugPinnedInfo pin)
		{
			long address = pin.getAddressOfObject();

			// Obtain an instance of the DebuggingProcess that owns vm.

			DebuggingProcess debuggingProcess = JDebugger.getInstance().findDebuggingProcess(vm);

			if (debuggingProcess != null)
			{
				List processHeapFolders = getProcessHeapFolders(debuggingProcess);

				if (processHeapFolders != null)
				{
					Iterator i = processHeapFolders.iterator();

					while (i.hasNext())
					{
						Object o = i.next();

						if (o instanceof HeapAncestorSubset)
						{
							HeapAncestorSubset has = (HeapAncestorSubset) o;

							if (has.address == address)
							{
								has.discarded();
							}
						}
					}
				}
			}
		}

		private Object makeHeapSubsetForAncestors(HeapAncestorSubset has)
		{
			String name = DbgArb.format(DbgArb.HEAP_ANCESTOR_SUBSET_NAME,
			                            "@" + Long.toHexString(has.address).toUpperCase());

			if (has.discarded)
			{
				name += " " + DbgArb.getString(DbgArb.HEAP_ANCESTOR_SUBSET_DISCARDED);
			}

			// The ignore level depends on whether soft and weak references
			// are to be ignored.

			int ignoreLevel = heapWindowSettings.isIgnoreSoftWeak() ?
				4 :
				2;

			// Depth and ignore level are read from the settings on each call, so a settings change
			// applies whenever an ancestors folder is next built.
			int depth = heapWindowSettings.getMaximumDepth();

			DebugHeapSubsetAncestors subset =
				new DebugHeapSubsetAncestors(name, has.address, depth, ignoreLevel);

			if (!has.discarded && vm != null)
			{
				DebugHeapInfo heap = vm.getHeap(subset);

				if (heap != null)
				{
					return heap;
				}
			}

			return subset;
		}

		private boolean canExpandAncestor(DataItem dataItem)
		{
			// Expandable when the item has ancestor heap info and is either an ancestor itself or
			// at a nonzero ancestor depth.
			return ((dataItem.ancestorHeapInfo != null) &&
			        ((dataItem.info instanceof DebugHeapAncestor) ||
			         (dataItem.ancestorDepth != 0)));
		}

		/**
		 * Follows the chain downward: at each level the first child flagged ancestorShortestDepth
		 * is taken, the current path is expanded and the walk recurses on that child. It stops at
		 * an item that cannot expand or that has no such child.
		 */
		private void expandAncestor(DataItem dataItem, TreePath treePath)
		{
			if (canExpandAncestor(dataItem))
			{
				Iterator i = dataItem.getChildren();

				while (i.hasNext())
				{
					DataItem child = (DataItem) i.next();

					if (child.ancestorShortestDepth)
					{
						treeTable.getTree().expandPath(treePath);

						expandAncestor(child, treePath.pathByAddingChild(child));

						break;
					}
				}
			}
		}


		// Subclasses of DataItem.

		protected abstract class HeapDataItem extends DataItem
		{
			/**
			 * Common base of both top-level folder kinds, which lets update and handleEvent treat
			 * any folder as removable.
			 */
			HeapDataItem(Object info)
			{
				super(info);
			}
		}

		protected final class HeapClassFolderDataItem extends HeapDataItem
		{
			HeapClassFolderDataItem(Object info)
			{
				super(info);
			}

			/**
			 * Replaces this folder's heap info in place at treePath; editClass uses it after the
			 * class name changes.
			 */
			void modifyClass(Object info, TreePath treePath)
			{
				modifyInfo(info, null, null, treePath);
			}
		}

		protected final class HeapAncestorsFolderDataItem extends HeapDataItem
		{
			/**
			 * The ancestors entry this folder shows, needed to unpin its object when the folder is
			 * removed.
			 */
			HeapAncestorSubset has;

			HeapAncestorsFolderDataItem(Object info, HeapAncestorSubset has)
			{
				super(info);
				this.has = has;
			}
		}


		// Represents a heap ancestors entry in our folder list.

		final class HeapAncestorSubset
		{
			/**
			 * Key of an ancestors folder in the process list and in pinSubsets; two entries with
			 * the same address are equal.
			 */
			final long address;
			boolean discarded;

			HeapAncestorSubset(long address)
			{
				this.address = address;
				this.discarded = false;
			}

			private void unpin()
			{
				// Releases the debuggee pin and removes the matching entries from all three lists;
				// if this subset has no pin entry, for example after it was discarded or its
				// process finished, nothing happens.
				int i = pinSubsets.indexOf(this);

				if (i != -1)
				{
					DebugPinnedInfo pin = (DebugPinnedInfo) pins.get(i);

					pin.unpinObject();

					pins.remove(i);
					pinDebuggingProcesses.remove(i);
					pinSubsets.remove(i);
				}
			}

			private void discarded()
			{
				// The object is already gone, so the pin entries are removed without calling
				// unpinObject; the flag adds the discarded suffix to the name and stops further
				// heap queries.
				discarded = true;

				int i = pinSubsets.indexOf(this);

				if (i != -1)
				{
					pins.remove(i);
					pinDebuggingProcesses.remove(i);
					pinSubsets.remove(i);
				}
			}

			/**
			 * Uses the low 32 bits of the address, so equal addresses give equal hashes, as equals
			 * requires.
			 */
			public int hashCode()
			{
				return (int) address;
			}

			public boolean equals(Object o)
			{
				if (o instanceof HeapAncestorSubset)
				{
					return (this.address == ((HeapAncestorSubset) o).address);
				}

				return false;
			}
		}
	}
}
