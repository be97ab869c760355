/*
 * Provides a dockable debugger window that lists the monitors a debugged virtual machine has in
 * use and, for the selected monitor, shows its owner, waiting and blocked threads in three smaller
 * tables. The outer window owns one monitors tree panel and three thread panels, lays them out in
 * a split pane built lazily on the first getGUI call, and sends controller and context requests to
 * whichever panel holds focus. Actions and command ids are static and created once by makeActions,
 * which both the constructor and the main menu builder call before touching them. Selection
 * changes, notify commands and data clears in the monitors panel push the chosen monitor's threads
 * into the thread panels. Settings are loaded when the GUI is first built and saved on shutDown.
 */
package oracle.jdevimpl.runner.debug;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.Menubar;
import oracle.ide.docking.DockableWindow;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.Layout;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdevimpl.debugger.support.DebugMonitorInfo;
import oracle.jdevimpl.debugger.support.DebugThreadInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;
import oracle.jdevimpl.runner.RunMgrArb;

/**
 * Dockable window listing the monitors in use together with their
 * owning, waiting and blocked threads.
 */ 
final class MonitorsWindow extends DockableWindow 
{  
  
  /**
   * Each command id is obtained from Ide.findOrCreateCmdID by name when the class loads, while the
   * IdeAction declared next to it stays null until makeActions builds it, so no code may read an
   * action field before makeActions has run.
   */
  private static final int NOTIFY_CMD_ID = Ide.findOrCreateCmdID("DebugMonitorsNotify");
  private static IdeAction actionNotify;
  private static final int NOTIFY_ALL_CMD_ID = Ide.findOrCreateCmdID("DebugMonitorsNotifyAll");
  private static IdeAction actionNotifyAll;
  private static final int VIEW_WHOLE_CMD_ID = Ide.findOrCreateCmdID("DebugMonitorsViewWhole");
  private static IdeAction actionViewWhole;
  private static final int VIEW_ANNOTATIONS_CMD_ID = Ide.findOrCreateCmdID("DebugMonitorsViewAnnotations");
  private static IdeAction actionViewAnnotations;
  private static final int VIEW_ANNOTATIONS_FOR_CLASS_CMD_ID = Ide.findOrCreateCmdID("DebugMonitorsViewAnnotationsForClass");
  private static IdeAction actionViewAnnotationsForClass;
  private static final int ADJUST_RANGE_CMD_ID = Ide.findOrCreateCmdID("DebugMonitorsAdjustRange");
  private static IdeAction actionAdjustRange;
  private static final int TOGGLE_VALUE_CMD_ID = Ide.findOrCreateCmdID("DebugMonitorsToggleValue");
  private static IdeAction actionToggleValue;
  private static final int MODIFY_VALUE_CMD_ID = Ide.findOrCreateCmdID("DebugMonitorsModifyValue");
  private static IdeAction actionModifyValue;
  private static final int WATCH_CLASSLOADER_CMD_ID = Ide.findOrCreateCmdID("DebugMonitorsWatchClassLoader");
  private static IdeAction actionWatchClassLoader;
  private static final int INSPECT_CLASSLOADER_CMD_ID = Ide.findOrCreateCmdID("DebugMonitorsInspectClassLoader");
  private static IdeAction actionInspectClassLoader;
  private static final int GOTO_CMD_ID = Ide.findOrCreateCmdID("DebugMonitorsGoto");
  private static IdeAction actionGoto;
  private static final int GOTO_DECLARED_CMD_ID = Ide.findOrCreateCmdID("DebugMonitorsGotoDeclared");
  private static IdeAction actionGotoDeclared;
  private static final int GOTO_FIELD_CMD_ID = Ide.findOrCreateCmdID("DebugMonitorsGotoField");
  private static IdeAction actionGotoField;
  private static final int USE_FILTERS_CMD_ID = Ide.findOrCreateCmdID("DebugMonitorsUseFilters");
  private static IdeAction actionUseFilters;
  private static final int OBJECT_PREFERENCES_CMD_ID = Ide.findOrCreateCmdID("DebugMonitorsObjectPreferences");
  private static IdeAction actionObjectPreferences;
  private static final int COLLAPSE_ALL_CMD_ID = Ide.findOrCreateCmdID("DebugMonitorsCollapseAll");
  private static IdeAction actionCollapseAll;
  private static final int SAVE_CMD_ID = Ide.findOrCreateCmdID("DebugMonitorsSave");
  private static IdeAction actionSave;
  private static final int SETTINGS_CMD_ID = Ide.findOrCreateCmdID("DebugMonitorsSettings");
  private static IdeAction actionSettings;
  /**
   * Popup menu items are created from their action the first time the item is shown and reused on
   * every later popup; being static, each one is shared by every MonitorsWindow instance.
   */
  private static JMenuItem menuitemNotify;
  private static JMenuItem menuitemNotifyAll;
  private static JMenuItem menuitemSettings;

  /**
   * The three thread panels each get their own GoTo, Save and Settings command ids, so the same
   * label in two panels still maps to distinct commands, which setControllerForActions binds to
   * different panels.
   */
  private static final int OWNING_THREAD_GOTO_CMD_ID = Ide.findOrCreateCmdID("DebugMonitorsOwningThreadGoTo");
  private static IdeAction actionOwningThreadGoTo;
  private static final int OWNING_THREAD_SAVE_CMD_ID = Ide.findOrCreateCmdID("DebugMonitorsOwningThreadSave");
  private static IdeAction actionOwningThreadSave;
  private static final int OWNING_THREAD_SETTINGS_CMD_ID = Ide.findOrCreateCmdID("DebugMonitorsOwningThreadSettings");
  private static IdeAction actionOwningThreadSettings;

  private static final int WAITING_THREADS_GOTO_CMD_ID = Ide.findOrCreateCmdID("DebugMonitorsWaitingThreadsGoTo");
  private static IdeAction actionWaitingThreadsGoTo;
  private static final int WAITING_THREADS_SAVE_CMD_ID = Ide.findOrCreateCmdID("DebugMonitorsWaitingThreadsSave");
  private static IdeAction actionWaitingThreadsSave;
  private static final int WAITING_THREADS_SETTINGS_CMD_ID = Ide.findOrCreateCmdID("DebugMonitorsWaitingThreadsSettings");
  private static IdeAction actionWaitingThreadsSettings;

  private static final int BLOCKED_THREADS_GOTO_CMD_ID = Ide.findOrCreateCmdID("DebugMonitorsBlockedThreadsGoTo");
  private static IdeAction actionBlockedThreadsGoTo;
  private static final int BLOCKED_THREADS_SAVE_CMD_ID = Ide.findOrCreateCmdID("DebugMonitorsBlockedThreadsSave");
  private static IdeAction actionBlockedThreadsSave;
  private static final int BLOCKED_THREADS_SETTINGS_CMD_ID = Ide.findOrCreateCmdID("DebugMonitorsBlockedThreadsSettings");
  private static IdeAction actionBlockedThreadsSettings;

  /**
   * Passed to the DockableWindow constructor as this window's id.
   */
  static final String MONITORS_WINDOW_ID = "Debugger.MonitorsWindow";
  /**
   * Loaded lazily by getTabIcon and kept in a static field, so later calls and other instances
   * reuse the first icon fetched.
   */
  private static Icon monitorsTabIcon  = null;
  
  /**
   * Fetched once in the constructor and returned unchanged by getMenuTitle (when the window may be
   * shown), getTabName and getTitleName.
   */
  private String title;

  /**
   * The order of steps matters here: makeActions must run before the panels are constructed,
   * because MonitorsPanel and MonitorsThreadsPanel copy the static action references into their
   * own fields, and setControllerForActions must run last, because it binds those actions to the
   * panel objects created here. The monitorsWindowSettings field is already set at this point,
   * since field initializers run right after the super call and before this body.
   */
  MonitorsWindow() 
  {
    super(MONITORS_WINDOW_ID);
    title = DbgArb.getString(DbgArb.MONITORS_WINDOW_TITLE);
    makeActions();
    // The owning-thread panel asks for one visible row because setThread gives it at most one
    // thread; the waiting and blocked panels ask for two.
    owningThreadPanel = new MonitorsThreadsPanel(OWNING_THREAD_PANEL_ID,
                                                 DbgArb.getString(DbgArb.MONITORS_OWNING_THREAD_ACCESSIBLE),
                                                 1);
    waitingThreadsPanel = new MonitorsThreadsPanel(WAITING_THREADS_PANEL_ID,
                                                   DbgArb.getString(DbgArb.MONITORS_WAITING_THREADS_ACCESSIBLE),
                                                   2);
    blockedThreadsPanel = new MonitorsThreadsPanel(BLOCKED_THREADS_PANEL_ID,
                                                   DbgArb.getString(DbgArb.MONITORS_BLOCKED_THREADS_ACCESSIBLE),
                                                   2);
    // The monitors panel keeps references to the three thread panels so it can refill them
    // whenever its selection or its data changes.
    monitorsPanel = new MonitorsPanel(owningThreadPanel,
                                      waitingThreadsPanel,
                                      blockedThreadsPanel);
    setControllerForActions();
  }

  public int getDefaultVisibility(Layout layout) 
  {
    return 0;
  }

  public Icon getTabIcon() 
  {
    // Resolved on the first call only; if DbgArb.getIcon returned null, the lookup would simply be
    // repeated on the next call.
    if (monitorsTabIcon == null)
    {
      monitorsTabIcon = DbgArb.getIcon(DbgArb.VIEW_MONITORS_MENUITEM_ICON);
    }

    return monitorsTabIcon;
  }

  /**
   * Builds the split pane once; callers treat a non-null splitPane as the sign that the GUI
   * already exists. A resize weight of 0.5 gives each side half of any extra width, so 200 spare
   * pixels become 100 for the monitors side and 100 for the threads side.
   */
  private void makeSplitPane() {
    if (splitPane == null) {
      splitPane = new JSplitPane();
      splitPane.setLeftComponent(makeLeftPanel());
      splitPane.setRightComponent(makeRightPanel());
      splitPane.setResizeWeight(0.5);
    }
  }

  /**
   * Stacks the monitors label over the monitors table in a one-column GridBagLayout. A gridwidth
   * of 0 is GridBagConstraints.REMAINDER, so each component ends its row, and the post-increment
   * of gridy places the label in row 0 and the table in row 1.
   */
  private JPanel makeLeftPanel() {
    JPanel panel = new JPanel(new GridBagLayout());
    JLabel label = new JLabel();
    Component gui = monitorsPanel.getGUI();
    ResourceUtils.resLabel(label, gui, DbgArb.getString(DbgArb.MONITORS_MONITORS_LABEL));
    int gridy = 0;
    panel.add(label, new GridBagConstraints(0, gridy ++, 0, 1, 0.0, 0.0, 
                                            GridBagConstraints.WEST, 
                                            GridBagConstraints.NONE, 
                                            new Insets(5, 5, 0, 5), 0, 0));
    // Only the table has nonzero weights and fills in both directions, so it takes all extra space
    // while the label keeps its preferred size.
    panel.add(gui, new GridBagConstraints(0, gridy, 0, 1, 1.0, 1.0, 
                                          GridBagConstraints.WEST, 
                                          GridBagConstraints.BOTH, 
                                          new Insets(0, 5, 5, 5), 0, 0));
    return panel;
  }

  /**
   * Stacks three label and table pairs for the owning, waiting and blocked threads. The tables'
   * weighty values 0.2, 0.4 and 0.4 split extra height 1:2:2, so with 100 spare pixels the
   * owning-thread table gets 20 and the other two get 40 each, while the labels, weighted 0, keep
   * their preferred height.
   */
  private JPanel makeRightPanel() {
    JPanel panel = new JPanel(new GridBagLayout());
    JLabel owningThreadLabel = new JLabel();
    JLabel waitingThreadsLabel = new JLabel();
    JLabel blockedThreadsLabel = new JLabel();
    Component owningThreadComponent = owningThreadPanel.getGUI();
    Component waitingThreadsComponent = waitingThreadsPanel.getGUI();
    Component blockedThreadsComponent = blockedThreadsPanel.getGUI();
    ResourceUtils.resLabel(owningThreadLabel, owningThreadComponent, DbgArb.getString(DbgArb.MONITORS_OWNING_THREAD_LABEL));
    ResourceUtils.resLabel(waitingThreadsLabel, waitingThreadsComponent, DbgArb.getString(DbgArb.MONITORS_WAITING_THREADS_LABEL));
    ResourceUtils.resLabel(blockedThreadsLabel, blockedThreadsComponent, DbgArb.getString(DbgArb.MONITORS_BLOCKED_THREADS_LABEL));
    // gridy advances after each add, giving rows 0 to 5 in order; the final add uses gridy without
    // incrementing since nothing follows it.
    int gridy = 0;
    panel.add(owningThreadLabel, new GridBagConstraints(0, gridy ++, 0, 1, 0.0, 0.0, 
                                         GridBagConstraints.WEST, 
                                         GridBagConstraints.NONE, 
                                         new Insets(5, 5, 0, 5), 0, 0));
    panel.add(owningThreadComponent, new GridBagConstraints(0, gridy ++, 0, 1, 1.0, 0.2, 
                                         GridBagConstraints.WEST, 
                                         GridBagConstraints.BOTH, 
                                         new Insets(0, 5, 5, 5), 0, 0));
    panel.add(waitingThreadsLabel, new GridBagConstraints(0, gridy ++, 0, 1, 0.0, 0.0, 
                                         GridBagConstraints.WEST, 
                                         GridBagConstraints.NONE, 
                                         new Insets(5, 5, 0, 5), 0, 0));
    panel.add(waitingThreadsComponent, new GridBagConstraints(0, gridy ++, 0, 1, 1.0, 0.4, 
                                         GridBagConstraints.WEST, 
                                         GridBagConstraints.BOTH, 
                                         new Insets(0, 5, 5, 5), 0, 0));
    panel.add(blockedThreadsLabel, new GridBagConstraints(0, gridy ++, 0, 1, 0.0, 0.0, 
                                         GridBagConstraints.WEST, 
                                         GridBagConstraints.NONE, 
                                         new Insets(5, 5, 0, 5), 0, 0));
    panel.add(blockedThreadsComponent, new GridBagConstraints(0, gridy, 0, 1, 1.0, 0.4, 
                                         GridBagConstraints.WEST, 
                                         GridBagConstraints.BOTH, 
                                         new Insets(0, 5, 5, 5), 0, 0));
    return panel;
  }

  /**
   * Persists the current settings of all four panels; nothing else is torn down here.
   */
  void shutDown() {
    saveSettings();
  }

  /**
   * Restores each panel's stored settings; getGUI calls this right after the split pane is built
   * and before the debug window settings are applied.
   */
  private void loadSettings() {
    monitorsPanel.loadSettings();
    owningThreadPanel.loadSettings();
    waitingThreadsPanel.loadSettings();
    blockedThreadsPanel.loadSettings();
  }

  /**
   * Only the monitors panel reacts to the global debug window settings; the listener added in
   * getGUI calls this on every change.
   */
  private void debugWindowSettingsChanged(DebugWindowSettings dbgSettings) {
    monitorsPanel.debugWindowSettingsChanged(dbgSettings);
  }

  /**
   * Forwards the filter flag to the monitors panel only; the thread panels are not affected.
   */
  void setUseFilters(boolean useFilters) {
    monitorsPanel.setUseFilters(useFilters);
  }

  /**
   * Saves in the same panel order that loadSettings restores.
   */
  private void saveSettings() {
    monitorsPanel.saveSettings();
    owningThreadPanel.saveSettings();
    waitingThreadsPanel.saveSettings();
    blockedThreadsPanel.saveSettings();
  }

  /**
   * Adds four submenus to subMenu, one per panel, each built from the static actions. makeActions
   * is called first because this static method may run before any MonitorsWindow exists. The float
   * given to menubar.add is the section for the item: in the monitors submenu the data item
   * commands use 1.0, filters and object preferences 2.0, collapse all 3.0, and save and settings
   * 4.0.
   */
  static void addContextMenuToMainMenu(Menubar menubar, JMenu subMenu) {
    makeActions();
    //
    // Monitors panel menu
    //
    JMenu menu = menubar.createSubMenu(DbgArb.getString(DbgArb.CONTEXT_MONITORS_MONITORS_SUBMENU),
                                       DbgArb.getInteger(DbgArb.CONTEXT_MONITORS_MONITORS_SUBMENU_MNEMONIC));
    float sectionValue = 1.0F;
    menubar.add(menubar.createMenuItem(actionNotify),
                menu, sectionValue);
    menubar.add(menubar.createMenuItem(actionNotifyAll),
                menu, sectionValue);
    menubar.add(menubar.createMenuItem(actionViewWhole),
                menu, sectionValue);
    menubar.add(menubar.createMenuItem(actionViewAnnotations),
                menu, sectionValue); 
    menubar.add(menubar.createMenuItem(actionViewAnnotationsForClass),
                menu, sectionValue); 
    menubar.add(menubar.createMenuItem(actionAdjustRange),
                menu, sectionValue);
    menubar.add(menubar.createMenuItem(actionToggleValue),
                menu, sectionValue);
    menubar.add(menubar.createMenuItem(actionModifyValue),
                menu, sectionValue); 
    menubar.add(menubar.createMenuItem(actionWatchClassLoader),
                menu, sectionValue);
    menubar.add(menubar.createMenuItem(actionInspectClassLoader),
                menu, sectionValue); 
    menubar.add(menubar.createMenuItem(actionGoto),
                menu, sectionValue); 
    menubar.add(menubar.createMenuItem(actionGotoDeclared),
                menu, sectionValue); 
    menubar.add(menubar.createMenuItem(actionGotoField),
                menu, sectionValue); 
    ++sectionValue;
    menubar.add(menubar.createMenuItem(actionUseFilters),
                menu, sectionValue); 
    menubar.add(menubar.createMenuItem(actionObjectPreferences),
                menu, sectionValue); 
    ++sectionValue;
    menubar.add(menubar.createMenuItem(actionCollapseAll),
                menu, sectionValue); 
    ++sectionValue;
    menubar.add(menubar.createMenuItem(actionSave),
                menu, sectionValue); 
    menubar.add(menubar.createMenuItem(actionSettings),
                menu, sectionValue); 
    subMenu.add(menu);

    //
    // Owning thread panel menu
    //
    menu = menubar.createSubMenu(DbgArb.getString(DbgArb.CONTEXT_MONITORS_OWNING_THREAD_SUBMENU),
                                 DbgArb.getInteger(DbgArb.CONTEXT_MONITORS_OWNING_THREAD_SUBMENU_MNEMONIC));
    sectionValue = 1.0F;
    menubar.add(menubar.createMenuItem(actionOwningThreadGoTo),
                menu, sectionValue);
    // The pre-increment is evaluated before the call, so Save and the following Settings both use
    // section 2.0 while GoTo stays at 1.0.
    menubar.add(menubar.createMenuItem(actionOwningThreadSave),
                menu, ++sectionValue); 
    menubar.add(menubar.createMenuItem(actionOwningThreadSettings),
                menu, sectionValue); 
    subMenu.add(menu);

    //
    // Waiting threads panel menu
    //
    menu = menubar.createSubMenu(DbgArb.getString(DbgArb.CONTEXT_MONITORS_WAITING_THREADS_SUBMENU),
                                 DbgArb.getInteger(DbgArb.CONTEXT_MONITORS_WAITING_THREADS_SUBMENU_MNEMONIC));
    sectionValue = 1.0F;
    menubar.add(menubar.createMenuItem(actionWaitingThreadsGoTo),
                menu, sectionValue);
    // Same layout as the owning thread submenu: GoTo in section 1.0, Save and Settings in 2.0.
    menubar.add(menubar.createMenuItem(actionWaitingThreadsSave),
                menu, ++sectionValue); 
    menubar.add(menubar.createMenuItem(actionWaitingThreadsSettings),
                menu, sectionValue); 
    subMenu.add(menu);

    //
    // Blocked threads panel menu
    //
    menu = menubar.createSubMenu(DbgArb.getString(DbgArb.CONTEXT_MONITORS_BLOCKED_THREADS_SUBMENU),
                                 DbgArb.getInteger(DbgArb.CONTEXT_MONITORS_BLOCKED_THREADS_SUBMENU_MNEMONIC));
    sectionValue = 1.0F;
    menubar.add(menubar.createMenuItem(actionBlockedThreadsGoTo),
                menu, sectionValue);
    // Same section layout again for the blocked threads submenu.
    menubar.add(menubar.createMenuItem(actionBlockedThreadsSave),
                menu, ++sectionValue); 
    menubar.add(menubar.createMenuItem(actionBlockedThreadsSettings),
                menu, sectionValue); 
    subMenu.add(menu);
  }

  /**
   * Creates every action in one pass, guarded by actionNotify alone: the first caller, either the
   * constructor or addContextMenuToMainMenu, builds all of them, and later calls return at once.
   * Every action starts disabled; the panels' update methods enable them later from the current
   * state and selection.
   */
  private static void makeActions() {
    if (actionNotify == null) {
      actionNotify = IdeAction.get(NOTIFY_CMD_ID,
                                   null,
                                   DbgArb.getString(DbgArb.MONITORS_POPUP_NOTIFY),
                                   null,
                                   DbgArb.getInteger(DbgArb.MONITORS_POPUP_NOTIFY_MNEMONIC),
                                   null,
                                   -1,
                                   null,
                                   false);
      actionNotify.setEnabled(false);
      actionNotifyAll = IdeAction.get(NOTIFY_ALL_CMD_ID,
                                      null,
                                      DbgArb.getString(DbgArb.MONITORS_POPUP_NOTIFY_ALL),
                                      null,
                                      DbgArb.getInteger(DbgArb.MONITORS_POPUP_NOTIFY_ALL_MNEMONIC),
                                      null,
                                      -1,
                                      null,
                                      false);
      actionNotifyAll.setEnabled(false);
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
      // The same label is also stored under the "NoCtxName" key; Goto, GotoDeclared and GotoField
      // below do the same with their own labels.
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
      actionGoto.putValue("NoCtxName", DbgArb.getString(DbgArb.DATA_POPUP_GOTO_ACTUAL_1));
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
      actionGotoDeclared.putValue("NoCtxName", DbgArb.getString(DbgArb.DATA_POPUP_GOTO_DECLARED_1));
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
      actionGotoField.putValue("NoCtxName", DbgArb.getString(DbgArb.DATA_POPUP_GOTO_FIELD_1));
      actionGotoField.setEnabled(false);
      actionUseFilters = IdeAction.get(USE_FILTERS_CMD_ID,
                                       null,
                                       DbgArb.getString(DbgArb.DATA_POPUP_USE_FILTERS),
                                       null,
                                       DbgArb.getInteger(DbgArb.DATA_POPUP_USE_FILTERS_MNEMONIC),
                                       null,
                                       -1,
                                       null,
                                       false);
      // Use filters is the only action here given the "Check" property, set to true.
      actionUseFilters.putValue("Check", Boolean.TRUE);
      actionUseFilters.setEnabled(false);
      actionObjectPreferences = IdeAction.get(OBJECT_PREFERENCES_CMD_ID,
                                              null,
                                              DbgArb.format(DbgArb.DATA_POPUP_OBJECT_PREFERENCES, ""),
                                              null,
                                              DbgArb.getInteger(DbgArb.DATA_POPUP_OBJECT_PREFERENCES_MNEMONIC),
                                              null,
                                              -1,
                                              null,
                                              false);
      actionObjectPreferences.setEnabled(false);
      // Settings, collapse all and save take their labels from RunMgrArb rather than DbgArb, and
      // the thread panel actions further down reuse the settings and export labels with their own
      // command ids.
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

      // Each thread panel gets its own GoTo, Settings and Save actions built from identical labels
      // and mnemonics; they differ only in command id.
      actionOwningThreadGoTo = IdeAction.get(OWNING_THREAD_GOTO_CMD_ID,
                                             null,
                                             DbgArb.getString(DbgArb.THREADS_POPUP_GOTO),
                                             null,
                                             DbgArb.getInteger(DbgArb.THREADS_POPUP_GOTO_MNEMONIC),
                                             null,
                                             -1,
                                             null,
                                             false);
      actionOwningThreadGoTo.setEnabled(false);
      actionOwningThreadSettings = IdeAction.get(OWNING_THREAD_SETTINGS_CMD_ID,
                                                 null,
                                                 RunMgrArb.getString(RunMgrArb.COMMON_POPUP_SETTINGS),
                                                 null,
                                                 RunMgrArb.getInteger(RunMgrArb.COMMON_POPUP_SETTINGS_MNEMONIC),
                                                 null,
                                                 -1,
                                                 null,
                                                 false);
      actionOwningThreadSettings.setEnabled(false);
      actionOwningThreadSave = IdeAction.get(OWNING_THREAD_SAVE_CMD_ID,
                                             null,
                                             RunMgrArb.getString(RunMgrArb.COMMON_POPUP_EXPORT),
                                             null,
                                             RunMgrArb.getInteger(RunMgrArb.COMMON_POPUP_EXPORT_MNEMONIC),
                                             null,
                                             -1,
                                             null,
                                             false);
      actionOwningThreadSave.setEnabled(false);

      actionWaitingThreadsGoTo = IdeAction.get(WAITING_THREADS_GOTO_CMD_ID,
                                               null,
                                               DbgArb.getString(DbgArb.THREADS_POPUP_GOTO),
                                               null,
                                               DbgArb.getInteger(DbgArb.THREADS_POPUP_GOTO_MNEMONIC),
                                               null,
                                               -1,
                                               null,
                                               false);
      actionWaitingThreadsGoTo.setEnabled(false);
      actionWaitingThreadsSettings = IdeAction.get(WAITING_THREADS_SETTINGS_CMD_ID,
                                                   null,
                                                   RunMgrArb.getString(RunMgrArb.COMMON_POPUP_SETTINGS),
                                                   null,
                                                   RunMgrArb.getInteger(RunMgrArb.COMMON_POPUP_SETTINGS_MNEMONIC),
                                                   null,
                                                   -1,
                                                   null,
                                                   false);
      actionWaitingThreadsSettings.setEnabled(false);
      actionWaitingThreadsSave = IdeAction.get(WAITING_THREADS_SAVE_CMD_ID,
                                               null,
                                               RunMgrArb.getString(RunMgrArb.COMMON_POPUP_EXPORT),
                                               null,
                                               RunMgrArb.getInteger(RunMgrArb.COMMON_POPUP_EXPORT_MNEMONIC),
                                               null,
                                               -1,
                                               null,
                                               false);
      actionWaitingThreadsSave.setEnabled(false);

      actionBlockedThreadsGoTo = IdeAction.get(BLOCKED_THREADS_GOTO_CMD_ID,
                                               null,
                                               DbgArb.getString(DbgArb.THREADS_POPUP_GOTO),
                                               null,
                                               DbgArb.getInteger(DbgArb.THREADS_POPUP_GOTO_MNEMONIC),
                                               null,
                                               -1,
                                               null,
                                               false);
      actionBlockedThreadsGoTo.setEnabled(false);
      actionBlockedThreadsSettings = IdeAction.get(BLOCKED_THREADS_SETTINGS_CMD_ID,
                                                   null,
                                                   RunMgrArb.getString(RunMgrArb.COMMON_POPUP_SETTINGS),
                                                   null,
                                                   RunMgrArb.getInteger(RunMgrArb.COMMON_POPUP_SETTINGS_MNEMONIC),
                                                   null,
                                                   -1,
                                                   null,
                                                   false);
      actionBlockedThreadsSettings.setEnabled(false);
      actionBlockedThreadsSave = IdeAction.get(BLOCKED_THREADS_SAVE_CMD_ID,
                                               null,
                                               RunMgrArb.getString(RunMgrArb.COMMON_POPUP_EXPORT),
                                               null,
                                               RunMgrArb.getInteger(RunMgrArb.COMMON_POPUP_EXPORT_MNEMONIC),
                                               null,
                                               -1,
                                               null,
                                               false);
      actionBlockedThreadsSave.setEnabled(false);
    }
  }

  /**
   * Hands each group of actions to the panel that handles them: 18 to the monitors panel and 3 to
   * each thread panel. It reads the static action fields, so makeActions must already have run,
   * and it needs all four panels, so the constructor calls it last.
   */
  private void setControllerForActions() {
    IdeAction[] actions = new IdeAction[] 
    {
      actionNotify,
      actionNotifyAll,
      actionViewWhole,
      actionViewAnnotations,
      actionViewAnnotationsForClass,
      actionAdjustRange,
      actionToggleValue,
      actionModifyValue,
      actionWatchClassLoader,
      actionInspectClassLoader,
      actionGoto,
      actionGotoDeclared,
      actionGotoField,
      actionUseFilters,
      actionObjectPreferences,
      actionSettings,
      actionCollapseAll,
      actionSave
    };
    JDebugger.setControllerForActions(actions, monitorsPanel);

    actions = new IdeAction[] 
    {
      actionOwningThreadGoTo,
      actionOwningThreadSettings,
      actionOwningThreadSave
    };
    JDebugger.setControllerForActions(actions, owningThreadPanel);
    actions = new IdeAction[] 
    {
      actionWaitingThreadsGoTo,
      actionWaitingThreadsSettings,
      actionWaitingThreadsSave
    };
    JDebugger.setControllerForActions(actions, waitingThreadsPanel);
    actions = new IdeAction[] 
    {
      actionBlockedThreadsGoTo,
      actionBlockedThreadsSettings,
      actionBlockedThreadsSave
    };
    JDebugger.setControllerForActions(actions, blockedThreadsPanel);
  }

  /**
   * Returns null while JDebugger reports that the monitors window cannot be shown, otherwise the
   * title fetched in the constructor.
   */
  public String getMenuTitle() 
  {
    if (!JDebugger.getInstance().canShowMonitorsWindow())
    {
      return null;
    }

    return title;
  }

  /**
   * Returns null while the monitors window cannot be shown; otherwise it builds the GUI on the
   * first call and returns the same split pane on every later call.
   */
  public Component getGUI() 
  {
    if (!JDebugger.getInstance().canShowMonitorsWindow())
    {
      return null;
    }

    if (splitPane == null) {
      // On the first build: create the panes, load stored settings, apply the current debug window
      // settings, let each panel apply its own settings, then size the split pane and update the
      // dock site geometry.
      final DebugWindowSettings dbgSettings = DebugWindowSettings.getInstance();
      makeSplitPane();
      loadSettings();
      debugWindowSettingsChanged(dbgSettings);
      monitorsPanel.dataPanelSettingsChanged(false);
      owningThreadPanel.threadsPanelSettingsChanged(false);
      waitingThreadsPanel.threadsPanelSettingsChanged(false);
      blockedThreadsPanel.threadsPanelSettingsChanged(false);
      splitPane.resetToPreferredSizes(); 
      DebugDockableFactory.updateSiteGeometry(this);
      // The listener is added only inside this first-build branch, so repeated getGUI calls never
      // register it twice; it reapplies the debug window settings to the monitors panel on each
      // change.
      dbgSettings.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          debugWindowSettingsChanged(dbgSettings);
        }
      });
    }
    return splitPane;
  }
  
  public ContextMenu getContextMenu()
  {
    // Uses the debugger's shared context menu rather than one owned by this window.
    return JDebugger.getInstance().getContextMenu();
  }

  /**
   * Returns a new HelpInfo on each call, keyed by the fixed help topic id.
   */
  public HelpInfo getHelpInfo() {
    return new HelpInfo("f1_deb_monitorswindow_html");
  }

  /**
   * Returns the focused panel when it is a Controller; if focus lies outside all four panels, or
   * the GUI has not been built, the monitors panel handles commands by default.
   */
  public Controller getController() {
    Object f = findFocus();
    if (f instanceof Controller) {
      return (Controller) f;
    }
    return monitorsPanel;
  }

  public Context getContext(EventObject event) {
    // Asks the focused panel for the context, falling back to the monitors panel when findFocus
    // returns null.
    Object f = findFocus();
    if (f == monitorsPanel) {
      return monitorsPanel.getContext(event);
    }
    else if (f == owningThreadPanel) {
      return owningThreadPanel.getContext(event);
    }
    else if (f == waitingThreadsPanel) {
      return waitingThreadsPanel.getContext(event);
    }
    else if (f == blockedThreadsPanel) {
      return blockedThreadsPanel.getContext(event);
    }
    return monitorsPanel.getContext(event);
  }

  public String getTabName() {  // shown as the tab text for this dockable
    return title;
  }

  public String getTitleName() {
    return title;
  }

  /** Returns the panel that holds the keyboard focus, or null. */
  private Object findFocus() {
    // First climbs from the split pane to its enclosing Window; if splitPane is still null or is
    // not inside any Window, c ends as null and the method returns null.
    Component c;
    for (c = splitPane; c != null; c = c.getParent()) {
      if (c instanceof Window) {
        break;
      }
    }
    if (c == null) {
      return null;
    }
    Window w = (Window) c;
    // A window with no focus owner means no panel is focused.
    Component focus = w.getFocusOwner();
    if (focus == null) {
      return null;
    }
    // Walks up from the focus owner and returns the first panel whose GUI is an ancestor of it, so
    // focus on a child component deep inside a table still maps to that table's panel; focus
    // anywhere else yields null.
    Component monitorsPanelGUI = monitorsPanel.getGUI();
    Component owningThreadPanelGUI = owningThreadPanel.getGUI();
    Component waitingThreadsPanelGUI = waitingThreadsPanel.getGUI();
    Component blockedThreadsPanelGUI = blockedThreadsPanel.getGUI();
    for (c = focus; c != null; c = c.getParent()) {
      if (c == monitorsPanelGUI) {
        return monitorsPanel;
      }
      else if (c == owningThreadPanelGUI) {
        return owningThreadPanel;
      }
      else if (c == waitingThreadsPanelGUI) {
        return waitingThreadsPanel;
      }
      else if (c == blockedThreadsPanelGUI) {
        return blockedThreadsPanel;
      }
    }
    return null;
  }

  void everythingChanged() {
    // Forwarded to the monitors panel only.
    monitorsPanel.everythingChanged();
  }

  void updateMonitors(DebuggingProcess debuggingProcess, DebugVirtualMachine vm) {
    // This window supplies only the process and the virtual machine; the last two arguments of
    // updateData are always null here.
    monitorsPanel.updateData(debuggingProcess, vm, null, null);
  }

  void clearMonitors() {
    // MonitorsPanel.clearData also refreshes the three thread panels after clearing the tree.
    monitorsPanel.clearData();
  }

  void processFinished(DebuggingProcess debuggingProcess) {
    // MonitorsPanel handles this itself and then forwards it to the three thread panels.
    monitorsPanel.processFinished(debuggingProcess);
  }

  /**
   * Tree table of monitors in use, built on DataPanel. It fills the base class's action slots with
   * this window's actions, lists deadlocked monitors first, and drives the three thread panels
   * from its current selection.
   */
  final class MonitorsPanel extends DataPanel {
    
    /**
     * Same objects as the outer window's thread panel fields, passed in by the constructor.
     */
    private MonitorsThreadsPanel owningThreadPanel;
    private MonitorsThreadsPanel waitingThreadsPanel;
    private MonitorsThreadsPanel blockedThreadsPanel;
    private static final String MONITORS_ID = ".Monitors";
    
    MonitorsPanel(MonitorsThreadsPanel owningThreadPanel, MonitorsThreadsPanel waitingThreadsPanel,
      MonitorsThreadsPanel blockedThreadsPanel)
    {
      // monitorsWindowSettings is read from the enclosing window, whose field initializer has
      // already run.
      super(MonitorsWindow.this, monitorsWindowSettings.getDataPanelSettings());
      selectFirstRowIfNoPreviousSelection = true;
      this.owningThreadPanel = owningThreadPanel;
      this.waitingThreadsPanel = waitingThreadsPanel;
      this.blockedThreadsPanel = blockedThreadsPanel;
      _actionViewWhole = MonitorsWindow.actionViewWhole;
      _actionViewAnnotations = MonitorsWindow.actionViewAnnotations;
      _actionViewAnnotationsForClass = MonitorsWindow.actionViewAnnotationsForClass;
      _actionAdjustRange = MonitorsWindow.actionAdjustRange;
      _actionToggleValue = MonitorsWindow.actionToggleValue;
      _actionModifyValue = MonitorsWindow.actionModifyValue;
      // Watch and inspect are left out of this panel: their actions are null and their command ids
      // are -1.
      _actionWatch = null;
      _actionInspect = null;
      _actionWatchClassLoader = MonitorsWindow.actionWatchClassLoader;
      _actionInspectClassLoader = MonitorsWindow.actionInspectClassLoader;
      _actionGoto = MonitorsWindow.actionGoto;
      _actionGotoDeclared = MonitorsWindow.actionGotoDeclared;
      _actionGotoField = MonitorsWindow.actionGotoField;
      _actionUseFilters = MonitorsWindow.actionUseFilters;
      _actionObjectPreferences = MonitorsWindow.actionObjectPreferences;
      _actionCollapseAll = MonitorsWindow.actionCollapseAll;
      _actionSave = MonitorsWindow.actionSave;
      _VIEW_WHOLE_CMD_ID = MonitorsWindow.VIEW_WHOLE_CMD_ID;
      _VIEW_ANNOTATIONS_CMD_ID = MonitorsWindow.VIEW_ANNOTATIONS_CMD_ID;
      _VIEW_ANNOTATIONS_FOR_CLASS_CMD_ID = MonitorsWindow.VIEW_ANNOTATIONS_FOR_CLASS_CMD_ID;
      _ADJUST_RANGE_CMD_ID = MonitorsWindow.ADJUST_RANGE_CMD_ID;
      _TOGGLE_VALUE_CMD_ID = MonitorsWindow.TOGGLE_VALUE_CMD_ID;
      _MODIFY_VALUE_CMD_ID = MonitorsWindow.MODIFY_VALUE_CMD_ID;
      _WATCH_CMD_ID = -1;
      _INSPECT_CMD_ID = -1;
      _WATCH_CLASSLOADER_CMD_ID = MonitorsWindow.WATCH_CLASSLOADER_CMD_ID;
      _INSPECT_CLASSLOADER_CMD_ID = MonitorsWindow.INSPECT_CLASSLOADER_CMD_ID;
      _GOTO_CMD_ID = MonitorsWindow.GOTO_CMD_ID;
      _GOTO_DECLARED_CMD_ID = MonitorsWindow.GOTO_DECLARED_CMD_ID;
      _GOTO_FIELD_CMD_ID = MonitorsWindow.GOTO_FIELD_CMD_ID;
      _USE_FILTERS_CMD_ID = MonitorsWindow.USE_FILTERS_CMD_ID;
      _OBJECT_PREFERENCES_CMD_ID = MonitorsWindow.OBJECT_PREFERENCES_CMD_ID;
      _COLLAPSE_ALL_CMD_ID = MonitorsWindow.COLLAPSE_ALL_CMD_ID;
      _SAVE_CMD_ID = MonitorsWindow.SAVE_CMD_ID;
    }

    /**
     * The doubled value is stored back into columnDefaultWidth before being applied, so a default
     * of 80 ends as 160 in both the stored default and the preferred width.
     */
    protected void adjustGUI() {
      // Double the default width of the third column.
      columnDefaultWidth[2] *= 2;
      column[2].setPreferredWidth(columnDefaultWidth[2]);
    }
    
    /** Adds the notify items for the selected monitor ahead of the
        base class's data item entries. */
    protected void addPopupMenuItemsForDataItem(ContextMenu popup, Context context) {
      // update sets the enabled state from the current selection; each notify item is added only
      // when a selected monitor allows notify, and its menu item is created once and then reused.
      update(MonitorsWindow.actionNotify, context);
      if (MonitorsWindow.actionNotify.isEnabled()) {
        if (menuitemNotify == null) {
          menuitemNotify = popup.createMenuItem(MonitorsWindow.actionNotify);
        }
        popup.add(menuitemNotify, JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
      }
      update(MonitorsWindow.actionNotifyAll, context);
      if (MonitorsWindow.actionNotifyAll.isEnabled()) {
        if (menuitemNotifyAll == null) {
          menuitemNotifyAll = popup.createMenuItem(MonitorsWindow.actionNotifyAll);
        }
        popup.add(menuitemNotifyAll, JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
      }
      super.addPopupMenuItemsForDataItem(popup, context);
    }

    protected void addPopupMenuItemsForCommon(ContextMenu popup, Context context) {
      // The settings item goes into the common section after the base class's own common items,
      // using the shared static menu item.
      super.addPopupMenuItemsForCommon(popup, context);
      update(MonitorsWindow.actionSettings, context);
      if (MonitorsWindow.actionSettings.isEnabled()) {
        if (menuitemSettings == null) {
          menuitemSettings = popup.createMenuItem(MonitorsWindow.actionSettings);
        }
        popup.add(menuitemSettings, JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_COMMON_CTXT_MENU);
      }
    }

    /**
     * Returning true tells the caller this panel decided the state. For actions bound to this
     * panel, the state is forced off when there is no table or the window is hidden, and every
     * action except settings is off while the table is disabled or no process or virtual machine
     * is attached. Actions bound elsewhere skip that gate and go straight to the command checks.
     */
    public boolean update(IdeAction action, Context context) {
      int cmdid = action.getCommandId();
      Object owner = action.getValue("Debugger.actionOwner");
      if (owner == this) {
        if (treeTable == null || !dockableWindow.isVisible()) {
          action.setEnabled(false);
          return true;
        }
        if (!treeTable.isEnabled() || debuggingProcess == null || vm == null) {
          if (cmdid != SETTINGS_CMD_ID) {
            action.setEnabled(false);
            return true;
          }
        }
      }

      // Notify and notify-all share one rule: enabled only when a monitor is selected and its
      // canDoNotify returns true.
      if (cmdid == NOTIFY_CMD_ID || 
          cmdid == NOTIFY_ALL_CMD_ID)
      {
        DebugMonitorInfo mon = getSelectedMonitorInfo();
        if ((mon != null) && mon.canDoNotify()) {
          action.setEnabled(true);
        } else {
          action.setEnabled(false);
        }
        return true;
      } else if (cmdid == SETTINGS_CMD_ID) {
        action.setEnabled(true);
        return true;
      }

      // All other commands are decided by DataPanel.
      return super.update(action, context);
    }

    /**
     * Notify and notify-all check the selection and canDoNotify again when run, since state may
     * have changed since update; a failed check still returns true, so the event counts as handled
     * and does nothing.
     */
    public boolean handleEvent(IdeAction action, Context context) {
      int cmdid = action.getCommandId();
      if (cmdid == NOTIFY_CMD_ID) {
        DebugMonitorInfo mon = getSelectedMonitorInfo();
        if ((mon != null) && mon.canDoNotify()) {
          mon.doNotify();
          // A notify changes which threads wait on the monitor, so the thread panels are refreshed
          // right away.
          updateOtherPanels();
        }
        return true;
      } else if (cmdid == NOTIFY_ALL_CMD_ID) {
        DebugMonitorInfo mon = getSelectedMonitorInfo();
        if ((mon != null) && mon.canDoNotify()) {
          mon.doNotifyAll();
          updateOtherPanels();
        }
        return true;
      } else if (cmdid == SETTINGS_CMD_ID) {
        // Opens the IDE settings dialog at a two-level page path, debugger and then monitors.
        String[] path = new String[2];
        path[0] = DbgArb.getString(DbgArb.IDE_SETTINGS_DEBUGGER);
        path[1] = DbgArb.getString(DbgArb.IDE_SETTINGS_MONITORS);
        Ide.getSettings().showDialog(Ide.getMainWindow(), path);
        return true;
      }

      return super.handleEvent(action, context);
    }

    protected void addDataItems() {
      // Without a virtual machine the tree stays empty.
      if (vm == null) {
        // nothing to add to the tree
        return;
      }
      List root = getRoot();
      DebugMonitorInfo[] monitors = vm.listMonitorsInUse();
      int numItems = monitors.length;
      // Deadlock state is worked out once per monitor and kept in a parallel array so the two
      // passes below do not recompute it.
      boolean[] deadlocked = new boolean[numItems];
      for (int i = 0; i < numItems; i++) {
        DebugMonitorInfo mon = monitors[i];
        deadlocked[i] = isDeadlocked(mon);
      }
      // deadlocked monitors first, then the rest
      for (int i = 0; i < numItems; i++) {
        // Both passes keep the order returned by listMonitorsInUse within each group: for monitors
        // A, B and C with only B deadlocked, the root becomes B, A, C.
        if (deadlocked[i]) {
          DebugMonitorInfo mon = monitors[i];
          root.add(new MonitorDataItem(mon, true));
        }
      }
      for (int i = 0; i < numItems; i++) {
        if (!deadlocked[i]) {
          DebugMonitorInfo mon = monitors[i];
          root.add(new MonitorDataItem(mon, false));
        }
      }
    }

    // NOTE: scans every deadlocked thread for each monitor
    private boolean isDeadlocked(DebugMonitorInfo mon) {
      // getDeadlocks gives groups of threads; the monitor counts as deadlocked when any thread in
      // any group is blocked waiting for it. Because the test is mon.equals(mon2), a thread with
      // no blocking monitor does not match, and an empty result marks no monitor at all.
      DebugThreadInfo[][] deadlockInfo = debuggingProcess.getDeadlocks();
      for (int i = 0, n = deadlockInfo.length; i < n; ++i) {
        for (int j = 0, m = deadlockInfo[i].length; j < m; ++j) {
          DebugThreadInfo t = deadlockInfo[i][j];
          DebugMonitorInfo mon2 = t.getMonitorThreadBlockedFor();
          if (mon.equals(mon2)) {
            return true;
          }
        }
      }
      return false;
    }

    public void valueChanged(TreeSelectionEvent e) {
      // After the base class handles the selection, the thread panels are refilled for the newly
      // selected monitor, or emptied if none is selected.
      super.valueChanged(e);
      updateOtherPanels();
    }

    public void clearData() {
      // Refreshes the thread panels after the tree is cleared so they stop showing threads of a
      // monitor that is no longer listed.
      super.clearData();
      updateOtherPanels();
    }

    void processFinished(DebuggingProcess debuggingProcess) {
      // The thread panels are told after the monitors panel has handled the finished process.
      super.processFinished(debuggingProcess);
      owningThreadPanel.processFinished(debuggingProcess);
      waitingThreadsPanel.processFinished(debuggingProcess);
      blockedThreadsPanel.processFinished(debuggingProcess);
    }

    private DebugMonitorInfo getSelectedMonitorInfo() {
      // Walks the selected path from leaf to root and returns the info of the nearest
      // MonitorDataItem holding a DebugMonitorInfo, so selecting a child row under a monitor still
      // yields that monitor. For the path root, monitor, child it checks child, then monitor, and
      // returns there. Returns null when nothing is selected or no such item lies on the path.
      TreePath selPath = treeTable.getTree().getSelectionPath();
      if (selPath != null) {
        Object[] path = selPath.getPath();
        for (int i = path.length - 1; i >= 0; i--) {
          Object pathObject = path[i];
          if (pathObject instanceof MonitorDataItem) {
            MonitorDataItem monitorDataItem = (MonitorDataItem) pathObject;
            Object info = monitorDataItem.getInfo();
            if (info instanceof DebugMonitorInfo) {
              return (DebugMonitorInfo) info;
            }
          }
        }
      }
      return null;
    }

    private void updateOtherPanels() {
      // Three outcomes: with an enabled table and an attached process and virtual machine, load
      // the selected monitor's threads (or none) and update; with an enabled table but no process
      // or virtual machine, update with nulls; with no table or a disabled one, clear all three
      // panels.
      if (treeTable != null && treeTable.isEnabled()) {
        if (debuggingProcess != null && vm != null) {
          DebugMonitorInfo sel = getSelectedMonitorInfo();
          if (sel != null) {
            // The owner is a single thread, so setThread wraps it in a one-element array; waiting
            // and blocked threads already come as arrays.
            owningThreadPanel.setThread(sel.getOwnerThread());
            waitingThreadsPanel.setThreads(sel.listWaitingThreads());
            blockedThreadsPanel.setThreads(sel.listBlockedThreads());
          } else {
            // With no selection all three panels hold null, and addThreadItems then adds no rows.
            owningThreadPanel.setThreads(null);
            waitingThreadsPanel.setThreads(null);
            blockedThreadsPanel.setThreads(null);
          }
          owningThreadPanel.updateThreads(debuggingProcess, vm, null);
          waitingThreadsPanel.updateThreads(debuggingProcess, vm, null);
          blockedThreadsPanel.updateThreads(debuggingProcess, vm, null);
        } else {
          owningThreadPanel.updateThreads(null, null, null);
          waitingThreadsPanel.updateThreads(null, null, null);
          blockedThreadsPanel.updateThreads(null, null, null);
        }
      } else {
        owningThreadPanel.clearThreads();
        waitingThreadsPanel.clearThreads();
        blockedThreadsPanel.clearThreads();
      }
    }

    /**
     * Tree row for one monitor that remembers whether addDataItems found it deadlocked.
     */
    protected final class MonitorDataItem extends DataItem {

      boolean deadlocked;

      MonitorDataItem(Object info, boolean deadlocked) {
        super(info);
        this.deadlocked = deadlocked;
      }

      /**
       * Only column 0 uses the bold font, and only for deadlocked monitors; every other cell keeps
       * the base class's font.
       */
      protected Font getFont(int col) {
        // Render the items that are involved in deadlocks in bold
        if (col == 0 && deadlocked) {
          return MonitorsPanel.this.getBoldFont();
        }
        return super.getFont(col);
      }
    }
  }

  /**
   * Thread list used for the owning, waiting and blocked panes. The panel id chooses which of the
   * three action sets it uses, and the threads to show are pushed in by the monitors panel through
   * setThreads or setThread before updateThreads rebuilds the rows.
   */
  final class MonitorsThreadsPanel extends ThreadsPanel {
    
    private String accessibleName;
    /**
     * Threads to show on the next rebuild; null means no rows.
     */
    private DebugThreadInfo[] threads;
    /**
     * Per-panel settings action, its cached menu item and its command id, filled in by the
     * constructor from the panel id.
     */
    private IdeAction _actionSettings;
    private JMenuItem _menuitemSettings;
    private int _SETTINGS_CMD_ID;

    MonitorsThreadsPanel(int panelId, String accessibleName, int preferredVisibleRowCount) {
      // Each of the three thread panels takes its base settings from the same
      // MonitorsWindowSettings instance held by the enclosing window.
      super(MonitorsWindow.this, monitorsWindowSettings.getThreadsPanelSettings());
      this.accessibleName = accessibleName;
      this.preferredVisibleRowCount = preferredVisibleRowCount;
      boldCurrentThreadName = false;

      // OWNING_THREAD_PANEL_ID, WAITING_THREADS_PANEL_ID and BLOCKED_THREADS_PANEL_ID (1, 2 and 3)
      // select the matching GoTo, Settings and Save actions and command ids.
      switch (panelId) {
        case OWNING_THREAD_PANEL_ID:
          _actionGoTo = actionOwningThreadGoTo;
          _actionSettings = actionOwningThreadSettings;
          _actionSave = actionOwningThreadSave;
          _GOTO_CMD_ID = OWNING_THREAD_GOTO_CMD_ID;
          _SETTINGS_CMD_ID = OWNING_THREAD_SETTINGS_CMD_ID;
          _SAVE_CMD_ID = OWNING_THREAD_SAVE_CMD_ID;
          break;
        case WAITING_THREADS_PANEL_ID:
          _actionGoTo = actionWaitingThreadsGoTo;
          _actionSettings = actionWaitingThreadsSettings;
          _actionSave = actionWaitingThreadsSave;
          _GOTO_CMD_ID = WAITING_THREADS_GOTO_CMD_ID;
          _SETTINGS_CMD_ID = WAITING_THREADS_SETTINGS_CMD_ID;
          _SAVE_CMD_ID = WAITING_THREADS_SAVE_CMD_ID;
          break;
        case BLOCKED_THREADS_PANEL_ID:
          _actionGoTo = actionBlockedThreadsGoTo;
          _actionSettings = actionBlockedThreadsSettings;
          _actionSave = actionBlockedThreadsSave;
          _GOTO_CMD_ID = BLOCKED_THREADS_GOTO_CMD_ID;
          _SETTINGS_CMD_ID = BLOCKED_THREADS_SETTINGS_CMD_ID;
          _SAVE_CMD_ID = BLOCKED_THREADS_SAVE_CMD_ID;
          break;
      }
    }

    protected void adjustGUI() {
      // Gives the table the accessible name passed to the constructor; the doubled column width is
      // stored back as well, so a default of 90 becomes 180 in both places.
      treeTable.getAccessibleContext().setAccessibleName(accessibleName);
      // Double the default width of the second column.
      columnDefaultWidth[1] *= 2;
      column[1].setPreferredWidth(columnDefaultWidth[1]);
    }

    void setThreads(DebugThreadInfo[] threads) {
      // Keeps the array reference as given; null leaves no rows at the next rebuild.
      this.threads = threads;
    }

    void setThread(DebugThreadInfo thread) {
      // Wraps a single thread as a one-element array so addThreadItems treats the owner like the
      // other lists; a null thread leaves no rows.
      if (thread != null) {
        threads = new DebugThreadInfo[1];
        threads[0] = thread;
      } else {
        threads = null;
      }
    }

    void clearThreads() {
      // Drops the held threads first so a later rebuild cannot bring back the old rows, then lets
      // the base class clear the table.
      threads = null;
      super.clearThreads();
    }

    /**
     * Unlike the monitors panel, the settings menu item is cached per panel instance, and it is
     * placed in the tools section of the context menu.
     */
    protected void addPopupMenuItemsForCommon(ContextMenu popup, Context context) {
      super.addPopupMenuItemsForCommon(popup, context);
      update(_actionSettings, context);
      if (_actionSettings.isEnabled()) {
        if (_menuitemSettings == null) {
          _menuitemSettings = popup.createMenuItem(_actionSettings);
        }
        popup.add(_menuitemSettings, JDeveloperMenuConstants.SECTION_TOOLS_CTXT_MENU);
      }
    }

    public boolean handleEvent(IdeAction action, Context context) {
      int cmdid = action.getCommandId();
      // Settings opens a three-level page path: debugger, monitors, then the monitors threads
      // page; any other command goes to ThreadsPanel.
      if (cmdid == _SETTINGS_CMD_ID) {
        String[] path = new String[3];
        path[0] = DbgArb.getString(DbgArb.IDE_SETTINGS_DEBUGGER);
        path[1] = DbgArb.getString(DbgArb.IDE_SETTINGS_MONITORS);
        path[2] = DbgArb.getString(DbgArb.IDE_SETTINGS_MONITORS_THREADS);
        Ide.getSettings().showDialog(Ide.getMainWindow(), path);
        return true;
      }

      return super.handleEvent(action, context);
    }

    /**
     * Same gate as MonitorsPanel.update, keyed to this panel's own settings id: everything is off
     * without a table or a visible window, and only settings stays on while the table is disabled
     * or no session is attached.
     */
    public boolean update(IdeAction action, Context context) {
      int cmdid = action.getCommandId();
      Object owner = action.getValue("Debugger.actionOwner");
      if (owner == this) {
        if (treeTable == null || !dockableWindow.isVisible()) {
          action.setEnabled(false);
          return true;
        }
        if (!treeTable.isEnabled() || debuggingProcess == null || vm == null) {
          if (cmdid != _SETTINGS_CMD_ID) {
            action.setEnabled(false);
            return true;
          }
        }
      }

      if (cmdid == _SETTINGS_CMD_ID) {
        action.setEnabled(true);
        return true;
      }

      return super.update(action, context);
    }

    protected void addThreadItems() {
      // Returns with no rows when threads is null.
      if (threads == null) {
        // nothing to add to the tree
        return;
      }
      List root = getRoot();
      // Sorts the held array in place with this panel as the Comparator, then adds one ThreadItem
      // per thread in the sorted order.
      Arrays.sort(threads, this);
      for (int i = 0; i < threads.length; i++) {
        root.add(new ThreadsPanel.ThreadItem(threads[i]));
      }
    }
  }

  /**
   * Null until getGUI first builds the GUI; makeSplitPane, getGUI and findFocus all test it.
   */
  private JSplitPane  splitPane;
  /**
   * Created by the constructor and never reassigned in the shown code.
   */
  private MonitorsPanel monitorsPanel;
  private MonitorsThreadsPanel owningThreadPanel;
  private MonitorsThreadsPanel waitingThreadsPanel;
  private MonitorsThreadsPanel blockedThreadsPanel;
  /**
   * Initialized as a field so it is set before the constructor body runs; the inner panel
   * constructors read it in their super calls.
   */
  private MonitorsWindowSettings monitorsWindowSettings = MonitorsWindowSettings.getInstance();
  
  /**
   * Ids matched by the switch in the MonitorsThreadsPanel constructor to pick each panel's
   * actions.
   */
  static final int OWNING_THREAD_PANEL_ID = 1;
  static final int WAITING_THREADS_PANEL_ID = 2;
  static final int BLOCKED_THREADS_PANEL_ID = 3;
}
