/*
 * Holds the process, virtual machine and thread last passed to updateStack, lists that thread's
 * frames in a four-column table, and keeps one frame chosen. Whenever the stack or the chosen row
 * changes, every attached data window is given the chosen frame, or cleared when no process,
 * machine or thread is set; evaluators get the same frame on request. The table is built lazily by
 * getGUI, so until then table is null and the first frame counts as chosen. Column widths come
 * from the stack window settings when the table is built and are written back by shutDown.
 */
package oracle.jdevimpl.runner.debug;

import java.awt.Component;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Menubar;
import oracle.ide.docking.DockableWindow;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.Layout;
import oracle.jdevimpl.debugger.support.DebugLocation;
import oracle.jdevimpl.debugger.support.DebugMethodInfo;
import oracle.jdevimpl.debugger.support.DebugStackFrameInfo;
import oracle.jdevimpl.debugger.support.DebugThreadInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

/**
 * The stack of the thread chosen in the threads window: one row a frame
 * (class, method, file, line). The chosen frame is the context of the data
 * windows (locals, watches, diagram, inspectors) and of the evaluators.
 */
final class StackWindow extends DockableWindow
{
  static final String STACK_WINDOW_ID = "Debugger.StackWindow";

  private static final int COLUMN_CLASS = 0;
  private static final int COLUMN_METHOD = 1;
  private static final int COLUMN_FILENAME = 2;
  private static final int COLUMN_LINE = 3;

  private final StackWindowSettings stackWindowSettings = StackWindowSettings.getInstance();

  private DebuggingProcess debuggingProcess;
  private DebugVirtualMachine vm;
  private DebugThreadInfo thread;
  /**
   * Never null; an empty array stands for no stack.
   */
  private DebugStackFrameInfo[] frames = new DebugStackFrameInfo[0];

  private LocalsWindow localsWindow;
  private WatchWindow watchWindow;
  private DiagramWindow diagramWindow;
  private final List inspectorWindows = new ArrayList();

  private final FramesModel model = new FramesModel();
  private JTable table;
  private Component gui;

  StackWindow()
  {
    super(STACK_WINDOW_ID);
  }

  /*
   * The windows that follow the chosen frame.
   */

  void setLocalsWindow(LocalsWindow localsWindow)
  {
    // Each setter hands the new window the current frame at once, so the window does not wait for
    // the next stack change.
    this.localsWindow = localsWindow;
    updateDataWindow(localsWindow);
  }

  void setWatchWindow(WatchWindow watchWindow)
  {
    this.watchWindow = watchWindow;
    updateDataWindow(watchWindow);
  }

  void setDiagramWindow(DiagramWindow diagramWindow)
  {
    this.diagramWindow = diagramWindow;
    updateDataWindow(diagramWindow);
  }

  void newInspectorWindow(InspectorWindow inspectorWindow)
  {
    inspectorWindows.add(inspectorWindow);
    updateDataWindow(inspectorWindow);
  }

  private void updateDataWindow(UpdateableDataWindow window)
  {
    // The frame may still be null here when the thread's stack is empty.
    if (window == null)
      return;
    DebugStackFrameInfo frame = getSelectedFrame();
    if (debuggingProcess != null && vm != null && thread != null)
      window.updateData(debuggingProcess, vm, thread, frame);
    else
      window.clearData();
  }

  private void updateDataWindows()
  {
    updateDataWindow(localsWindow);
    updateDataWindow(watchWindow);
    updateDataWindow(diagramWindow);
    for (Iterator i = inspectorWindows.iterator(); i.hasNext(); )
      updateDataWindow((UpdateableDataWindow) i.next());
  }

  /**
   * Sets the evaluator's context to the chosen frame.
   */
  void updateEvaluator(Evaluator evaluator)
  {
    evaluator.setDebugContext(vm, thread, getSelectedFrame());
  }

  /*
   * The stack.
   */

  DebugStackFrameInfo getSelectedFrame()
  {
    // Falls back to the top row when nothing valid is selected: with three frames and no
    // selection, row is -1 and frames[0] is returned.
    if (frames.length == 0)
      return null;
    int row = table != null ? table.getSelectedRow() : -1;
    return frames[row >= 0 && row < frames.length ? row : 0];
  }

  void updateStack(DebuggingProcess dp, DebugVirtualMachine vm, DebugThreadInfo thread)
  {
    this.debuggingProcess = dp;
    this.vm = vm;
    this.thread = thread;
    // Without a machine and a thread, or when listStack gives null, the stack becomes empty;
    // clearStack relies on this.
    DebugStackFrameInfo[] stack = (vm != null && thread != null) ? thread.listStack() : null;
    this.frames = stack != null ? stack : new DebugStackFrameInfo[0];
    // The model reads frames directly, so the new array must be in place before the table is told
    // to reload.
    model.fireTableDataChanged();
    if (table != null && frames.length > 0)
    {
      int row = 0;
      // Frames are compared by identity with the machine's current frame; if none is the same
      // object, row 0 stays chosen.
      DebugStackFrameInfo current = vm.getCurrentStackFrame();
      for (int i = 0; i < frames.length; i++)
      {
        if (frames[i] == current)
          row = i;
      }
      // Setting the selection also runs the table's selection listener before the data windows are
      // updated below.
      table.getSelectionModel().setSelectionInterval(row, row);
    }
    updateDataWindows();
  }

  void clearStack()
  {
    updateStack(null, null, null);
  }

  void everythingChanged()
  {
    model.fireTableDataChanged();
    updateDataWindows();
  }

  void processFinished(DebuggingProcess dp)
  {
    // Only the process currently shown is cleared; a different finished process leaves the stack
    // alone.
    if (dp == debuggingProcess)
      clearStack();
    // A copy is iterated so that hidden inspector windows can be removed from the list during the
    // loop.
    for (Iterator i = new ArrayList(inspectorWindows).iterator(); i.hasNext(); )
    {
      InspectorWindow inspectorWindow = (InspectorWindow) i.next();
      if (!inspectorWindow.isVisible())
        inspectorWindows.remove(inspectorWindow);
    }
  }

  void shutDown()
  {
    // Widths are saved only when the table was built.
    if (table != null)
    {
      int[] widths = new int[model.getColumnCount()];
      for (int i = 0; i < widths.length; i++)
        widths[i] = table.getColumnModel().getColumn(i).getWidth();
      stackWindowSettings.setColumnWidth(widths);
    }
  }

  static void addContextMenuToMainMenu(Menubar menubar, JMenu menu)
  {
  }

  private String getText(DebugStackFrameInfo frame, int column)
  {
    DebugLocation location = frame.getLocation();
    if (location == null)
      return "";
    switch (column)
    {
      case COLUMN_CLASS:
        String name = location.getClassInfo() != null ? location.getClassInfo().getName() : "";
        if (!stackWindowSettings.isShowPackages())
          name = name.substring(name.lastIndexOf('.') + 1);
        return name;
      case COLUMN_METHOD:
        DebugMethodInfo method = location.getMethod();
        return method != null ? method.getNameWithoutClassOrSignature() : "";
      case COLUMN_FILENAME:
        return location.getFilename() != null ? location.getFilename() : "";
      default:
        // The line column, and any other column number, shows the line, or nothing when the line
        // is not positive.
        return location.getLine() > 0 ? String.valueOf(location.getLine()) : "";
    }
  }

  private final class FramesModel extends AbstractTableModel
  {
    public int getRowCount()
    {
      return frames.length;
    }

    public int getColumnCount()
    {
      return 4;
    }

    public String getColumnName(int column)
    {
      switch (column)
      {
        case COLUMN_CLASS: return DbgArb.getString(DbgArb.STACK_COLUMN_CLASS);
        case COLUMN_METHOD: return DbgArb.getString(DbgArb.STACK_COLUMN_METHOD);
        case COLUMN_FILENAME: return DbgArb.getString(DbgArb.STACK_COLUMN_FILENAME);
        default: return DbgArb.getString(DbgArb.STACK_COLUMN_LINE);
      }
    }

    public Object getValueAt(int row, int column)
    {
      // Guards rows the table may still ask for after frames was replaced by a shorter array.
      return row < frames.length ? getText(frames[row], column) : "";
    }
  }

  /*
   * DockableWindow.
   */

  public Component getGUI()
  {
    if (gui == null)
    {
      table = new JTable(model);
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      table.getAccessibleContext().setAccessibleName(DbgArb.getString(DbgArb.STACK_WINDOW_TITLE));
      int[] widths = stackWindowSettings.getColumnWidth();
      // A stored width is applied only when it is positive and its column exists in the model;
      // missing or extra entries are ignored.
      for (int i = 0; widths != null && i < widths.length && i < model.getColumnCount(); i++)
      {
        if (widths[i] > 0)
          table.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
      }
      table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent e)
        {
          // Only the final event of a selection change is handled.
          if (e.getValueIsAdjusting())
            return;
          DebugStackFrameInfo frame = getSelectedFrame();
          // The machine's current frame moves only while the process is stopped; the data windows
          // are refreshed either way.
          if (vm != null && frame != null && debuggingProcess != null && debuggingProcess.isStopped())
            vm.setCurrentStackFrame(frame);
          updateDataWindows();
        }
      });
      gui = new JScrollPane(table);
    }
    return gui;
  }

  public ContextMenu getContextMenu()
  {
    return JDebugger.getInstance().getContextMenu();
  }

  public HelpInfo getHelpInfo()
  {
    return new HelpInfo("f1_deb_stackwindow_html");
  }

  public Context getContext(EventObject event)
  {
    return ContextBuilder.buildContext(null, this, event, debuggingProcess, null);
  }

  public int getDefaultVisibility(Layout layout)
  {
    return 0;
  }

  public String getTabName()
  {
    return DbgArb.getString(DbgArb.STACK_WINDOW_TITLE);
  }

  public String getTitleName()
  {
    return DbgArb.getString(DbgArb.STACK_WINDOW_TITLE);
  }

  public Icon getTabIcon()
  {
    return DbgArb.getIcon(DbgArb.VIEW_STACK_MENUITEM_ICON);
  }
}
