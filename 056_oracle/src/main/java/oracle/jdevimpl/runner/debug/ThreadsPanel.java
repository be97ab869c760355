/*
 * Shows the threads of a debugged virtual machine as rows of a tree table, built lazily by getGUI,
 * with one column each for name, status, group, priority and daemon. updateThreads stores the
 * process, machine and current thread; everythingChanged then empties the model's root list, lets
 * the subclass refill it through addThreadItems, reloads the tree and reselects the current
 * thread. A settings listener re-applies column widths and visibility and rebuilds the rows. As a
 * Controller and ContextMenuListener, the panel fills the popup menu, enables its GoTo and Save
 * actions, and makes the selected thread current on GoTo. Calls made before getGUI only store
 * state, which getGUI picks up when it builds the table.
 */
package oracle.jdevimpl.runner.debug;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EventObject;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.AbstractTreeTableModel;
import oracle.ide.controls.JFastTreeTable;
import oracle.ide.docking.DockableWindow;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdevimpl.debugger.support.DebugThreadGroupInfo;
import oracle.jdevimpl.debugger.support.DebugThreadInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

/**
 * A tree table of threads (and thread groups) of a debugged virtual
 * machine: name, status, group, priority and daemon columns. Subclasses
 * give the threads (addThreadItems) and the actions of their window.
 */
abstract class ThreadsPanel
  implements Comparator, Controller, ContextMenuListener, TreeSelectionListener
{
  /**
   * Model column indices. The same order indexes column, columnDefaultWidth and getColumnName, and
   * COLUMN_COUNT sizes all three.
   */
  static final int COLUMN_NAME = 0;
  static final int COLUMN_STATUS = 1;
  static final int COLUMN_GROUP = 2;
  static final int COLUMN_PRIORITY = 3;
  static final int COLUMN_DAEMON = 4;
  private static final int COLUMN_COUNT = 5;

  protected final DockableWindow dockableWindow;
  protected final ThreadsPanelSettings threadsPanelSettings;

  /**
   * Set by updateThreads and cleared by clearThreads or processFinished. Cell values, the
   * highlighted row and the action states are all read from these fields.
   */
  protected DebuggingProcess debuggingProcess;
  protected DebugVirtualMachine vm;
  protected DebugThreadInfo currentThread;

  /**
   * These stay null until getGUI runs, which is why most methods check treeTable or model for null
   * first.
   */
  protected ThreadsTreeTableModel model;
  protected JFastTreeTable treeTable;
  private JScrollPane scrollPane;

  /**
   * Filled by getGUI from the table's column model, in COLUMN_* order. loadSettings and
   * saveSettings work on these objects.
   */
  protected TableColumn[] column = new TableColumn[COLUMN_COUNT];
  /**
   * A column gets its default width here when the settings give it no positive width.
   */
  protected int[] columnDefaultWidth = { 150, 100, 100, 60, 60 };
  protected int preferredVisibleRowCount = 10;
  protected boolean boldCurrentThreadName = true;

  protected IdeAction _actionGoTo;
  protected IdeAction _actionSave;
  /**
   * Each stays -1 until a subclass sets it. update and handleEvent compare an action's command id
   * against these values.
   */
  protected int _GOTO_CMD_ID = -1;
  protected int _SAVE_CMD_ID = -1;

  /**
   * Created the first time the popup shows the item, then reused on later shows.
   */
  private JMenuItem _menuitemGoTo;
  private JMenuItem _menuitemSave;

  private final ContextMenu contextMenu = new ContextMenu();

  ThreadsPanel(DockableWindow dockableWindow, ThreadsPanelSettings threadsPanelSettings)
  {
    this.dockableWindow = dockableWindow;
    this.threadsPanelSettings = threadsPanelSettings;
    threadsPanelSettings.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        // Every settings change reloads the columns and also rebuilds the rows.
        threadsPanelSettingsChanged(true);
      }
    });
  }

  /*
   * GUI.
   */

  Component getGUI()
  {
    // The GUI is built only once, and later calls return the same scroll pane. The root is an
    // empty ArrayList, and everythingChanged clears and refills that same list.
    if (scrollPane == null)
    {
      model = new ThreadsTreeTableModel(new ArrayList());
      treeTable = new JFastTreeTable(model);
      // The root list itself is hidden. Each thread or group item sits directly under it and is
      // shown as a top-level row.
      treeTable.getTree().setRootVisible(false);
      treeTable.getTree().setShowsRootHandles(true);
      treeTable.getTree().addTreeSelectionListener(this);
      // column must be filled before loadSettings and adjustGUI use it.
      for (int i = 0; i < COLUMN_COUNT; i++)
        column[i] = treeTable.getColumnModel().getColumn(i);
      contextMenu.addContextMenuListener(this);
      // Both press and release are checked because isPopupTrigger is true on press on some
      // platforms and on release on others.
      treeTable.addMouseListener(new MouseAdapter()
      {
        public void mousePressed(MouseEvent e)
        {
          maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e)
        {
          maybeShowPopup(e);
        }
      });
      // Columns are configured before the subclass adjusts the table. everythingChanged then fills
      // the rows, because updateThreads may already have stored a machine before the GUI existed.
      loadSettings();
      adjustGUI();
      scrollPane = new JScrollPane(treeTable);
      treeTable.setEnabled(vm != null);
      everythingChanged();
    }
    return scrollPane;
  }

  private void maybeShowPopup(MouseEvent e)
  {
    if (e.isPopupTrigger())
    {
      // Selects the row under the mouse so that the context, which is built from the selection,
      // matches the row clicked. A click below the last row keeps the current selection.
      int row = treeTable.rowAtPoint(e.getPoint());
      if (row >= 0)
        treeTable.getSelectionModel().setSelectionInterval(row, row);
      contextMenu.show(getContext(e));
    }
  }

  /**
   * Subclasses adjust the table once it is made.
   */
  protected void adjustGUI()
  {
  }

  void loadSettings()
  {
    boolean[] visible = threadsPanelSettings.getColumnVisible();
    int[] widths = threadsPanelSettings.getColumnWidth();
    for (int i = 0; i < COLUMN_COUNT; i++)
    {
      // Example: with widths {200, 0}, column 0 gets 200, column 1 falls back to its default of
      // 100, and columns 2 to 4 use defaults because the array is too short.
      int width = (widths != null && i < widths.length && widths[i] > 0) ? widths[i]
                                                                        : columnDefaultWidth[i];
      column[i].setPreferredWidth(width);
      // A column is hidden only when the visible array covers it and says false. A null or short
      // array shows the column. A hidden column gets zero for min, max and preferred width, so it
      // cannot be dragged open.
      boolean show = visible == null || i >= visible.length || visible[i];
      column[i].setMinWidth(show ? 15 : 0);
      column[i].setMaxWidth(show ? Integer.MAX_VALUE : 0);
      if (!show)
        column[i].setPreferredWidth(0);
    }
  }

  void saveSettings()
  {
    if (treeTable == null)
      return;
    // Only widths are written, taken from the columns' current widths. A hidden column saves 0,
    // which loadSettings later replaces with the default.
    int[] widths = new int[COLUMN_COUNT];
    for (int i = 0; i < COLUMN_COUNT; i++)
      widths[i] = column[i].getWidth();
    threadsPanelSettings.setColumnWidth(widths);
  }

  void threadsPanelSettingsChanged(boolean refresh)
  {
    if (treeTable == null)
      return;
    loadSettings();
    if (refresh)
      everythingChanged();
  }

  /*
   * Data.
   */

  protected List getRoot()
  {
    // The list handed to the model in getGUI.
    return (List) model.getRoot();
  }

  /**
   * Adds the rows of the threads to getRoot().
   */
  protected abstract void addThreadItems();

  /**
   * The state is stored even before the GUI exists. The table is enabled only while a machine is
   * known.
   */
  void updateThreads(DebuggingProcess dp, DebugVirtualMachine vm, DebugThreadInfo currentThread)
  {
    this.debuggingProcess = dp;
    this.vm = vm;
    this.currentThread = currentThread;
    if (treeTable != null)
    {
      treeTable.setEnabled(vm != null);
      everythingChanged();
    }
  }

  void clearThreads()
  {
    // The process is kept here, so a later updateThreads can refill the rows. processFinished also
    // clears it.
    this.vm = null;
    this.currentThread = null;
    if (treeTable != null)
    {
      getRoot().clear();
      model.fireChanged();
      treeTable.setEnabled(false);
    }
  }

  void processFinished(DebuggingProcess dp)
  {
    // Only the process this panel shows is cleared. Another process finishing leaves the rows
    // alone.
    if (this.debuggingProcess == dp)
    {
      clearThreads();
      this.debuggingProcess = null;
    }
  }

  void everythingChanged()
  {
    if (model == null)
      return;
    // The highlight is taken before the rows are rebuilt because fireChanged reloads the whole
    // tree and drops the selection. With no process or no machine, the root list stays empty.
    ThreadInfoPath highlight = getCurrentHighlight();
    getRoot().clear();
    if (debuggingProcess != null && vm != null)
      addThreadItems();
    model.fireChanged();
    if (highlight != null)
      select(highlight);
  }

  /**
   * The thread shown selected: the current thread of the process.
   */
  protected ThreadInfoPath getCurrentHighlight()
  {
    if (debuggingProcess != null && currentThread != null)
      return new ThreadInfoPath(debuggingProcess, currentThread);
    return null;
  }

  /**
   * Searches only the root's direct items and selects the first whose ThreadInfoPath equals the
   * highlight. If no item matches, the selection stays as the reload left it.
   */
  private void select(ThreadInfoPath highlight)
  {
    List root = getRoot();
    for (int i = 0; i < root.size(); i++)
    {
      ThreadItem item = (ThreadItem) root.get(i);
      if (debuggingProcess != null
          && highlight.equals(new ThreadInfoPath(debuggingProcess, item.info)))
      {
        TreePath path = new TreePath(new Object[] { root, item });
        treeTable.getTree().setSelectionPath(path);
        return;
      }
    }
  }

  ThreadItem getSelectedThreadItem()
  {
    if (treeTable == null)
      return null;
    TreePath path = treeTable.getTree().getSelectionPath();
    Object last = path != null ? path.getLastPathComponent() : null;
    // Null when there is no GUI, no selection, or the selected node is not a ThreadItem.
    return last instanceof ThreadItem ? (ThreadItem) last : null;
  }

  DebugThreadInfo getSelectedThreadInfo()
  {
    ThreadItem item = getSelectedThreadItem();
    // Null for a thread-group row, because only a DebugThreadInfo passes the check.
    return (item != null && item.info instanceof DebugThreadInfo) ? (DebugThreadInfo) item.info
                                                                  : null;
  }

  public void valueChanged(TreeSelectionEvent e)
  {
  }

  /**
   * Threads sort by name.
   */
  public int compare(Object o1, Object o2)
  {
    // Case-insensitive order by name. For example, "Finalizer" sorts before "main". A ThreadItem
    // compares by its toString, which is the thread's name or the group's text.
    return String.valueOf(nameOf(o1)).compareToIgnoreCase(String.valueOf(nameOf(o2)));
  }

  private static String nameOf(Object o)
  {
    if (o instanceof DebugThreadInfo)
      return ((DebugThreadInfo) o).getName();
    return String.valueOf(o);
  }

  /*
   * Columns.
   */

  static String getThreadStatus(int status)
  {
    // Any status code not listed gets the unknown-status text.
    switch (status)
    {
      case DebugThreadInfo.STATUS_COMPLETED: return DbgArb.getString(DbgArb.THREADS_WINDOW_STATUS_COMPLETED);
      case DebugThreadInfo.STATUS_RUNNABLE: return DbgArb.getString(DbgArb.THREADS_WINDOW_STATUS_RUNNABLE);
      case DebugThreadInfo.STATUS_SLEEPING: return DbgArb.getString(DbgArb.THREADS_WINDOW_STATUS_SLEEPING);
      case DebugThreadInfo.STATUS_BLOCKED: return DbgArb.getString(DbgArb.THREADS_WINDOW_STATUS_BLOCKED);
      case DebugThreadInfo.STATUS_WAITING: return DbgArb.getString(DbgArb.THREADS_WINDOW_STATUS_WAITING);
      case DebugThreadInfo.STATUS_NOT_STARTED: return DbgArb.getString(DbgArb.THREADS_WINDOW_STATUS_NOTSTARTED);
      default: return DbgArb.getString(DbgArb.THREADS_WINDOW_STATUS_UNKNOWN);
    }
  }

  /**
   * The priority and daemon columns of the thread; the virtual machine
   * doesn't tell them, so both are empty.
   */
  static String[] getPriorityDaemon(DebugThreadInfo thread)
  {
    return new String[] { "", "" };
  }

  /**
   * Whether the thread is in one of the process's deadlocks.
   */
  static boolean isDeadlocked(DebugThreadInfo thread, DebuggingProcess dp)
  {
    // False when there is no process, no machine or no deadlock list. Each inner array is one
    // group of threads, and null groups are skipped. Threads are matched with equals.
    DebugVirtualMachine vm = dp != null ? dp.getVM() : null;
    DebugThreadInfo[][] deadlocks = vm != null ? vm.getDeadlockedThreads() : null;
    if (deadlocks == null)
      return false;
    for (int i = 0; i < deadlocks.length; i++)
      for (int j = 0; deadlocks[i] != null && j < deadlocks[i].length; j++)
        if (thread.equals(deadlocks[i][j]))
          return true;
    return false;
  }

  Object getValueAt(ThreadItem item, int columnIndex)
  {
    // A group row shows its text in the name column and empty strings in every other column.
    if (!(item.info instanceof DebugThreadInfo))
      return columnIndex == COLUMN_NAME ? item.toString() : "";
    DebugThreadInfo thread = (DebugThreadInfo) item.info;
    switch (columnIndex)
    {
      case COLUMN_NAME:
        return thread.getName();
      case COLUMN_STATUS:
        // The base status text, then the suspended text, then the deadlocked text, each added with
        // a leading space when it applies. So a suspended thread that is waiting gets two words.
        String status = getThreadStatus(thread.getStatus());
        if (thread.isThreadSuspended())
          status += ' ' + DbgArb.getString(DbgArb.THREADS_WINDOW_STATUS_SUSPENDED);
        if (isDeadlocked(thread, debuggingProcess))
          status += ' ' + DbgArb.getString(DbgArb.THREADS_WINDOW_STATUS_DEADLOCKED);
        return status;
      case COLUMN_GROUP:
        return thread.getGroupName();
      case COLUMN_PRIORITY:
        return getPriorityDaemon(thread)[0];
      case COLUMN_DAEMON:
        return getPriorityDaemon(thread)[1];
      default:
        return "";
    }
  }

  /*
   * Context and menus.
   */

  Context getContext()
  {
    return getContext(null);
  }

  Context getContext(EventObject event)
  {
    ThreadItem item = getSelectedThreadItem();
    // The context carries the selected row, the window, the triggering event (null from
    // getContext()) and the process.
    return ContextBuilder.buildContext(item, dockableWindow, event, debuggingProcess, null);
  }

  public void menuWillShow(ContextMenu popup)
  {
    Context context = popup.getContext();
    // Thread-item entries are added only when a row is selected. The subclass hooks always run, in
    // this order, and the common entries come last.
    if (getSelectedThreadItem() != null)
      addPopupMenuItemsForThreadItem(popup, context);
    addPopupMenuItemsForThreads(popup, context);
    addPopupMenuItemsForTreeTable(popup, context);
    addPopupMenuItemsForCommon(popup, context);
  }

  public void menuWillHide(ContextMenu popup)
  {
  }

  public boolean handleDefaultAction(Context context)
  {
    return false;
  }

  protected void addPopupMenuItemsForThreadItem(ContextMenu popup, Context context)
  {
    // update runs first so the item is shown only while the action is enabled for this context.
    if (_actionGoTo != null)
    {
      update(_actionGoTo, context);
      if (_actionGoTo.isEnabled())
      {
        if (_menuitemGoTo == null)
          _menuitemGoTo = popup.createMenuItem(_actionGoTo);
        popup.add(_menuitemGoTo, JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
      }
    }
  }

  protected void addPopupMenuItemsForThreads(ContextMenu popup, Context context)
  {
  }

  protected void addPopupMenuItemsForTreeTable(ContextMenu popup, Context context)
  {
  }

  protected void addPopupMenuItemsForCommon(ContextMenu popup, Context context)
  {
    if (_actionSave != null)
    {
      update(_actionSave, context);
      if (_actionSave.isEnabled())
      {
        if (_menuitemSave == null)
          _menuitemSave = popup.createMenuItem(_actionSave);
        popup.add(_menuitemSave, JDeveloperMenuConstants.SECTION_TOOLS_CTXT_MENU);
      }
    }
  }

  public boolean handleEvent(IdeAction action, Context context)
  {
    int cmdId = action.getCommandId();
    // Only the GoTo command is handled here. It counts as handled even when no thread is selected
    // or no process is set. Every other command returns false.
    if (cmdId == _GOTO_CMD_ID)
    {
      DebugThreadInfo thread = getSelectedThreadInfo();
      if (thread != null && debuggingProcess != null)
        debuggingProcess.setCurrentThread(thread);
      return true;
    }
    return false;
  }

  public boolean update(IdeAction action, Context context)
  {
    int cmdId = action.getCommandId();
    if (cmdId == _GOTO_CMD_ID)
    {
      // GoTo needs a selected thread row and a stopped process. Save needs a built table that is
      // enabled, which means a machine is known.
      action.setEnabled(getSelectedThreadInfo() != null && debuggingProcess != null
                        && debuggingProcess.isStopped());
      return true;
    }
    if (cmdId == _SAVE_CMD_ID)
    {
      action.setEnabled(treeTable != null && treeTable.isEnabled());
      return true;
    }
    return false;
  }

  /*
   * The table model.
   */

  final class ThreadsTreeTableModel extends AbstractTreeTableModel
  {
    /**
     * Listeners are kept here. fireChanged is the only notification sent to them.
     */
    private final List listeners = new ArrayList();

    ThreadsTreeTableModel(List root)
    {
      super(root);
    }

    public Object getChild(Object parent, int index)
    {
      // Any List node is a branch and anything else is a leaf. With the ThreadItems added to the
      // root, the tree is one level deep.
      return parent instanceof List ? ((List) parent).get(index) : null;
    }

    public int getChildCount(Object parent)
    {
      return parent instanceof List ? ((List) parent).size() : 0;
    }

    public boolean isLeaf(Object node)
    {
      return !(node instanceof List);
    }

    public int getColumnCount()
    {
      return COLUMN_COUNT;
    }

    public String getColumnName(int columnIndex)
    {
      switch (columnIndex)
      {
        case COLUMN_NAME: return DbgArb.getString(DbgArb.THREADS_COLUMN_NAME);
        case COLUMN_STATUS: return DbgArb.getString(DbgArb.THREADS_COLUMN_STATUS);
        case COLUMN_GROUP: return DbgArb.getString(DbgArb.THREADS_COLUMN_GROUP);
        case COLUMN_PRIORITY: return DbgArb.getString(DbgArb.THREADS_COLUMN_PRIORITY);
        default: return DbgArb.getString(DbgArb.THREADS_COLUMN_DAEMON);
      }
    }

    public Class getColumnClass(int columnIndex)
    {
      // The name column reports the TreeTableModel class and every other column is a plain string.
      return columnIndex == COLUMN_NAME ? oracle.ide.controls.TreeTableModel.class : String.class;
    }

    public Object getValueAt(Object node, int columnIndex)
    {
      return node instanceof ThreadItem ? ThreadsPanel.this.getValueAt((ThreadItem) node, columnIndex)
                                        : "";
    }

    public void addTreeModelListener(TreeModelListener l)
    {
      listeners.add(l);
    }

    public void removeTreeModelListener(TreeModelListener l)
    {
      listeners.remove(l);
    }

    void fireChanged()
    {
      // treeStructureChanged at the root makes the tree reload everything, which loses the
      // expansion and selection. Listeners are called on a copy so one of them may add or remove
      // listeners during the loop.
      TreeModelEvent event = new TreeModelEvent(this, new Object[] { getRoot() });
      Object[] copy = listeners.toArray();
      for (int i = 0; i < copy.length; i++)
        ((TreeModelListener) copy[i]).treeStructureChanged(event);
    }

    void expandAll()
    {
      // getRowCount is read on every pass, so rows revealed by an expansion are expanded too.
      for (int row = 0; row < treeTable.getTree().getRowCount(); row++)
        treeTable.getTree().expandRow(row);
    }

    void collapseAll()
    {
      // Goes bottom-up so that collapsing a row does not shift the indices of rows not yet
      // visited.
      for (int row = treeTable.getTree().getRowCount() - 1; row >= 0; row--)
        treeTable.getTree().collapseRow(row);
    }
  }

  /**
   * A row: a thread or a thread group.
   */
  class ThreadItem extends BaseElement
  {
    /**
     * Holds a DebugThreadInfo or a DebugThreadGroupInfo, depending on the constructor used.
     */
    final Object info;

    ThreadItem(DebugThreadInfo thread)
    {
      this.info = thread;
    }

    ThreadItem(DebugThreadGroupInfo group)
    {
      this.info = group;
    }

    private DebugThreadInfo getThread()
    {
      return info instanceof DebugThreadInfo ? (DebugThreadInfo) info : null;
    }

    boolean canMakeCurrentThread()
    {
      // False for a group row, without a process, while the process runs, or when this is already
      // the current thread (an identity comparison).
      return getThread() != null && debuggingProcess != null && debuggingProcess.isStopped()
        && getThread() != currentThread;
    }

    void makeCurrentThread()
    {
      if (canMakeCurrentThread())
        debuggingProcess.setCurrentThread(getThread());
    }

    /*
     * The debugger's virtual machine interface has no way to suspend,
     * resume, interrupt or stop one thread, nor to reach the thread's
     * object or class loader, so these operations are never offered.
     */

    boolean canSuspendThread()
    {
      return false;
    }

    void suspendThread()
    {
    }

    boolean canResumeThread()
    {
      return false;
    }

    void resumeThread()
    {
    }

    boolean canInterruptThread()
    {
      return false;
    }

    void interruptThread()
    {
    }

    boolean canDebuggerStopThread()
    {
      return false;
    }

    void stopThread()
    {
    }

    boolean canWatchInspectThread()
    {
      return false;
    }

    void watchThread()
    {
    }

    void inspectThread()
    {
    }

    boolean canWatchInspectClassLoader()
    {
      return false;
    }

    void watchClassLoader()
    {
    }

    void inspectClassLoader()
    {
    }

    public String getShortLabel()
    {
      return toString();
    }

    public String toString()
    {
      DebugThreadInfo thread = getThread();
      // A group row is labelled with String.valueOf of its info.
      return thread != null ? thread.getName() : String.valueOf(info);
    }
  }
}
