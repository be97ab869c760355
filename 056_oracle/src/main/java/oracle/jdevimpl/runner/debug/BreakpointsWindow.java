/*
 * Shows breakpoints in a JTable inside a dockable window. setBreakpoints stores the workspace,
 * project and breakpoint lists; everythingChanged flattens those lists into rows; and the inner
 * model reads rows directly for each cell. getGUI builds the table and its scroll pane lazily and
 * restores the saved column widths that shutDown writes back. Edits, deletions, toggles and new
 * breakpoints go through the debugger, the options dialog or the breakpoint itself, and then the
 * table is refreshed.
 */
package oracle.jdevimpl.runner.debug;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Menubar;
import oracle.ide.docking.DockableWindow;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.Layout;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFileSystem;

/**
 * The breakpoints of the active workspace and project (and the IDE's): one
 * row a breakpoint with its description, type, status and group. Double
 * click (or Enter) edits a breakpoint, the space bar turns it on or off,
 * Delete removes it.
 */
final class BreakpointsWindow extends DockableWindow
{
  static final String BREAKPOINTS_WINDOW_ID = "Debugger.BreakpointsWindow";

  /**
   * Column indexes shared by getValue and getColumnName; getColumnCount's 6 must match them, and
   * any index past COLUMN_CONDITION falls to the scope case.
   */
  private static final int COLUMN_DESCRIPTION = 0;
  private static final int COLUMN_TYPE = 1;
  private static final int COLUMN_STATUS = 2;
  private static final int COLUMN_GROUP = 3;
  private static final int COLUMN_CONDITION = 4;
  private static final int COLUMN_SCOPE = 5;

  private final BreakpointsWindowSettings breakpointsWindowSettings =
    BreakpointsWindowSettings.getInstance();

  private Workspace workspace;
  private Project project;
  /**
   * Each list holds Breakpoint objects; rows is their concatenation in array order and is rebuilt
   * only by everythingChanged.
   */
  private List[] breakpointLists;
  private final List rows = new ArrayList();

  private final BreakpointsModel model = new BreakpointsModel();
  /**
   * Null until getGUI runs, which is why getSelectedBreakpoint and shutDown check it.
   */
  private JTable table;
  private Component gui;

  BreakpointsWindow(Workspace workspace, Project project, List[] breakpoints)
  {
    super(BREAKPOINTS_WINDOW_ID);
    setBreakpoints(workspace, project, breakpoints);
  }

  void setBreakpoints(Workspace workspace, Project project, List[] breakpoints)
  {
    this.workspace = workspace;
    this.project = project;
    this.breakpointLists = breakpoints;
    everythingChanged();
  }

  void everythingChanged()
  {
    // Rebuilding from scratch keeps rows in step with the lists after additions or removals; a
    // breakpoint held by two lists appears twice.
    rows.clear();
    if (breakpointLists != null)
    {
      for (int i = 0; i < breakpointLists.length; i++)
        rows.addAll(breakpointLists[i]);
    }
    model.fireTableDataChanged();
  }

  void breakpointDescriptionChanged()
  {
    // Description, status and filter changes leave the set of rows the same, so only the cell
    // values are refreshed.
    model.fireTableDataChanged();
  }

  void breakpointStatusChanged()
  {
    model.fireTableDataChanged();
  }

  void breakpointInstanceFiltersChanged()
  {
    model.fireTableDataChanged();
  }

  /**
   * The active debugging process changed, so did the breakpoints' status.
   */
  void processSelectionChanged()
  {
    model.fireTableDataChanged();
  }

  void shutDown()
  {
    if (table != null)
    {
      // Widths are read by model column index; getGUI applies them back the same way and skips
      // entries of 0 or less.
      int[] widths = new int[model.getColumnCount()];
      for (int i = 0; i < widths.length; i++)
        widths[i] = table.getColumnModel().getColumn(i).getWidth();
      breakpointsWindowSettings.setColumnWidth(widths);
    }
  }

  static void addContextMenuToMainMenu(Menubar menubar, JMenu menu)
  {
  }

  private String[] getGroupNames()
  {
    // A TreeSet drops duplicates and sorts: groups "b", "a", "b" and "" give {"a", "b"}.
    TreeSet names = new TreeSet();
    for (Iterator i = rows.iterator(); i.hasNext(); )
    {
      String group = ((Breakpoint) i.next()).getGroupName();
      if (group != null && group.length() > 0)
        names.add(group);
    }
    return (String[]) names.toArray(new String[names.size()]);
  }

  /**
   * Asks for the settings of a breakpoint made elsewhere (the gutter, a
   * field) and adds it when the user accepts.
   */
  void addNewBreakpoint(Breakpoint bp)
  {
    JDebugger.getInstance().addBreakpoint(bp, null);
    everythingChanged();
  }

  /**
   * Shows the breakpoint's dialog; on OK the changed breakpoint is put
   * again.
   */
  void editBreakpoint(Breakpoint bp)
  {
    BreakpointOptionsDialog dialog = BreakpointOptionsDialog.showBreakpointOptionsDialog(
      bp.getOwnerURL(), bp, getGroupNames());
    if (dialog != null)
    {
      // A non-null dialog result is taken as acceptance: all breakpoints are saved and the rows
      // rebuilt; otherwise nothing changes here.
      Breakpoint.saveBreakpoints();
      everythingChanged();
    }
  }

  /**
   * Asks for a new breakpoint of any kind and adds it.
   */
  void newBreakpoint()
  {
    // Passing null as the breakpoint asks the dialog for a new one; only a non-null result is
    // added.
    URL ownerURL = JDebugger.getNewBreakpointOwnerURL(workspace, project);
    BreakpointOptionsDialog dialog =
      BreakpointOptionsDialog.showBreakpointOptionsDialog(ownerURL, null, getGroupNames());
    if (dialog != null && dialog.getBreakpoint() != null)
      addNewBreakpoint(dialog.getBreakpoint());
  }

  private Breakpoint getSelectedBreakpoint()
  {
    // The view row is used directly as an index into rows, which holds because no sorter is set on
    // the table; no selection or an out-of-range row gives null.
    int row = table != null ? table.getSelectedRow() : -1;
    return (row >= 0 && row < rows.size()) ? (Breakpoint) rows.get(row) : null;
  }

  private String getValue(Breakpoint bp, int column)
  {
    switch (column)
    {
      case COLUMN_DESCRIPTION:
        return bp.getDescription();
      case COLUMN_TYPE:
        return bp.getTypeString();
      case COLUMN_STATUS:
        return bp.isEnabled() ? DbgArb.getString(DbgArb.BREAKPOINT_STATUS_ENABLED)
                              : DbgArb.getString(DbgArb.BREAKPOINT_STATUS_DISABLED);
      case COLUMN_GROUP:
        return bp.getGroupName() != null ? bp.getGroupName() : "";
      case COLUMN_CONDITION:
        return bp.getCondition() != null ? bp.getCondition() : "";
      default:
        // The scope column, and any unknown column, shows the owner's file name, or "" when the
        // breakpoint has no owner URL.
        URL owner = bp.getOwnerURL();
        return owner != null ? URLFileSystem.getFileName(owner) : "";
    }
  }

  private final class BreakpointsModel extends AbstractTableModel
  {
    public int getRowCount()
    {
      return rows.size();
    }

    public int getColumnCount()
    {
      return 6;
    }

    public String getColumnName(int column)
    {
      switch (column)
      {
        case COLUMN_DESCRIPTION: return DbgArb.getString(DbgArb.BREAKPOINTS_COLUMN_DESCRIPTION);
        case COLUMN_TYPE: return DbgArb.getString(DbgArb.BREAKPOINTS_COLUMN_TYPE);
        case COLUMN_STATUS: return DbgArb.getString(DbgArb.BREAKPOINTS_COLUMN_STATUS);
        case COLUMN_GROUP: return DbgArb.getString(DbgArb.BREAKPOINTS_COLUMN_GROUP);
        case COLUMN_CONDITION: return DbgArb.getString(DbgArb.BREAKPOINTS_COLUMN_CONDITION);
        default: return DbgArb.getString(DbgArb.BREAKPOINTS_COLUMN_SCOPE);
      }
    }

    public Object getValueAt(int row, int column)
    {
      // Returns "" for a row index beyond the current list instead of throwing.
      return row < rows.size() ? getValue((Breakpoint) rows.get(row), column) : "";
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
      table.getAccessibleContext().setAccessibleName(DbgArb.getString(DbgArb.BREAKPOINTS_WINDOW_TITLE));
      int[] widths = breakpointsWindowSettings.getColumnWidth();
      // Stops at the shorter of the saved array and the column count, so a missing or differently
      // sized saved array does no harm.
      for (int i = 0; widths != null && i < widths.length && i < model.getColumnCount(); i++)
      {
        if (widths[i] > 0)
          table.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
      }
      table.addMouseListener(new MouseAdapter()
      {
        public void mouseClicked(MouseEvent e)
        {
          if (e.getClickCount() == 2)
          {
            Breakpoint bp = getSelectedBreakpoint();
            if (bp != null)
              editBreakpoint(bp);
          }
        }
      });
      table.addKeyListener(new KeyAdapter()
      {
        public void keyPressed(KeyEvent e)
        {
          Breakpoint bp = getSelectedBreakpoint();
          switch (e.getKeyCode())
          {
            // Delete, space and Enter act only when a row is selected and consume the key just
            // then; Insert always opens a new breakpoint and is always consumed. Consuming stops
            // the table's own key bindings, such as Enter moving the selection down a row.
            case KeyEvent.VK_DELETE:
              if (bp != null)
              {
                bp.removeBreakpoint();
                everythingChanged();
                e.consume();
              }
              break;
            case KeyEvent.VK_SPACE:
              if (bp != null)
              {
                // Toggling changes only the status column, so a data-changed event is enough; rows
                // are not rebuilt.
                bp.setEnabled(!bp.isEnabled());
                breakpointStatusChanged();
                e.consume();
              }
              break;
            case KeyEvent.VK_ENTER:
              if (bp != null)
              {
                editBreakpoint(bp);
                e.consume();
              }
              break;
            case KeyEvent.VK_INSERT:
              newBreakpoint();
              e.consume();
              break;
            default:
              break;
          }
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
    return new HelpInfo("f1_deb_breakpointswindow_html");
  }

  public Context getContext(EventObject event)
  {
    // A new Context on each call carries the current workspace, project, this view and the
    // triggering event.
    Context context = new Context(workspace, project);
    context.setView(this);
    context.setEvent(event);
    return context;
  }

  public int getDefaultVisibility(Layout layout)
  {
    return 0;
  }

  public String getTabName()
  {
    return DbgArb.getString(DbgArb.BREAKPOINTS_WINDOW_TITLE);
  }

  public String getTitleName()
  {
    return DbgArb.getString(DbgArb.BREAKPOINTS_WINDOW_TITLE);
  }

  public Icon getTabIcon()
  {
    return DbgArb.getIcon(DbgArb.VIEW_BREAKPOINTS_MENUITEM_ICON);
  }
}
