package oracle.jdevimpl.runner.debug;

import java.awt.AWTKeyStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.JFastTreeTable;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.docking.DockableWindow;
import oracle.jdevimpl.debugger.support.DebugAnnotationInfo;
import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugStackFrameInfo;
import oracle.jdevimpl.debugger.support.DebugThreadInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

// Base of the debugger's data windows: a tree table of data items
// with configurable columns, context menu and drag and drop.
abstract class DataPanel
  implements UpdateableDataWindow, ColumnMenuListener, ContextMenuListener, Controller,
               DropTargetListener, DragSourceListener, DragGestureListener,
               TreeSelectionListener, TreeExpansionListener {
  protected DockableWindow dockableWindow;
  protected String title;
  protected DataTreeTableModel model;
  protected JFastTreeTable treeTable;
  private JScrollPane scrollPane;
  private DataTreeCellRenderer dataTreeCellRenderer;
  private DataTableCellRenderer dataTableCellRenderer;

  private boolean skippedUpdate = true;

  protected DebuggingProcess debuggingProcess;
  protected DebugVirtualMachine vm;
  protected DebugThreadInfo thread;
  protected DebugStackFrameInfo frame;

  private boolean useFilters;
  private ObjectPreferences objectPreferences;
  private static final String BREAKPOINT_INSTANCE_FILTER_CMD_PREFIX = "DebugDataInstanceFilter";
  private Map breakpointInstanceFilterActions;
  private Map arrayRanges;

  protected boolean selectFirstRowIfNoPreviousSelection = false;
  private DataPanelSettings dataPanelSettings;
  protected int preferredVisibleRowCount = 6;

  protected Font ancestorDepthZeroFont = null;
  protected Font heapAncestorOutsideHeapFont = null;

  protected IdeAction _actionViewWhole;
  protected IdeAction _actionViewAnnotations;
  protected IdeAction _actionViewAnnotationsForClass;
  protected IdeAction _actionAdjustRange;
  protected IdeAction _actionToggleValue;
  protected IdeAction _actionModifyValue;
  protected IdeAction _actionDiagram;
  protected IdeAction _actionWatch;
  protected IdeAction _actionInspect;
  protected IdeAction _actionWatchClassLoader;
  protected IdeAction _actionInspectClassLoader;
  protected IdeAction _actionGoto;
  protected IdeAction _actionGotoDeclared;
  protected IdeAction _actionGotoField;
  protected IdeAction _actionUseFilters;
  protected IdeAction _actionObjectPreferences;
  protected IdeAction _actionCollapseAll;
  protected IdeAction _actionSave;

  protected JMenuItem _menuitemViewWhole;
  protected JMenuItem _menuitemViewAnnotations;
  protected JMenuItem _menuitemViewAnnotationsForClass;
  protected JMenuItem _menuitemAdjustRange;
  protected JMenuItem _menuitemToggleValue;
  protected JMenuItem _menuitemModifyValue;
  protected JMenuItem _menuitemDiagram;
  protected JMenuItem _menuitemWatch;
  protected JMenuItem _menuitemInspect;
  protected JMenuItem _menuitemWatchClassLoader;
  protected JMenuItem _menuitemInspectClassLoader;
  protected JMenuItem _menuitemGoto;
  protected JMenuItem _menuitemGotoDeclared;
  protected JMenuItem _menuitemGotoField;
  protected JMenuItem _menuitemUseFilters;
  protected JMenuItem _menuitemObjectPreferences;
  protected JMenuItem _menuitemCollapseAll;
  protected JMenuItem _menuitemSave;

  protected int _VIEW_WHOLE_CMD_ID;
  protected int _VIEW_ANNOTATIONS_CMD_ID;
  protected int _VIEW_ANNOTATIONS_FOR_CLASS_CMD_ID;
  protected int _ADJUST_RANGE_CMD_ID;
  protected int _TOGGLE_VALUE_CMD_ID;
  protected int _MODIFY_VALUE_CMD_ID;
  protected int _DIAGRAM_CMD_ID;
  protected int _WATCH_CMD_ID;
  protected int _INSPECT_CMD_ID;
  protected int _WATCH_CLASSLOADER_CMD_ID;
  protected int _INSPECT_CLASSLOADER_CMD_ID;
  protected int _GOTO_CMD_ID;
  protected int _GOTO_DECLARED_CMD_ID;
  protected int _GOTO_FIELD_CMD_ID;
  protected int _USE_FILTERS_CMD_ID;
  protected int _OBJECT_PREFERENCES_CMD_ID;
  protected int _COLLAPSE_ALL_CMD_ID;
  protected int _SAVE_CMD_ID;

  /**
   * Column indices.
   */
  final static int COLUMN_NAME          = 0;
  final static int COLUMN_VALUE         = 1;
  final static int COLUMN_ACTUAL_TYPE   = 2;
  final static int COLUMN_DECLARED_TYPE = 3;
  final static int COLUMN_HEX_VALUE     = 4;
  final static int COLUMN_ADDRESS       = 5;
  final static int COLUMN_ID            = 6;
  final static int NUMBER_OF_COLUMNS    = 7;

  protected TableColumn[] column;
  protected int[] columnDefaultWidth;

  private boolean[] columnShowing;

  /**
   * Data flavors for drag and drop.
   */
  private static DataFlavor expressionFlavor    = null;
  private static DataFlavor heapObjectFlavor    = null;
  private static DataFlavor[] transferFlavors;

  /**
   * Shared icons.
   */
  private static Icon primitiveIcon         = null;
    private static Icon primitiveIconGray     = null;
  private static Icon objectIcon            = null;
    private static Icon objectIconGray        = null;
  private static Icon arrayIcon             = null;
    private static Icon arrayIconGray         = null;
  private static Icon staticFolderIcon      = null;
  private static Icon heapFolderIcon        = null;
  private static Icon evaluationIcon        = null;

  private static final String NOT_AVAILABLE = "";

  private static int defaultArrayRangeMax = 0;

  // True once adjustColumnsAfterResize() has run.
  private boolean adjustColumnsAlreadyDone;

  /**
   * This repeats the field initializers and allocates the per-column arrays, sized by
   * NUMBER_OF_COLUMNS.
   */
  private void initialize()
  {
    skippedUpdate = true;
    preferredVisibleRowCount = 6;
    ancestorDepthZeroFont = null;
    heapAncestorOutsideHeapFont = null;

    // Initialize arrays of columns.
    column = new TableColumn[NUMBER_OF_COLUMNS];
    columnDefaultWidth = new int[NUMBER_OF_COLUMNS];
    columnShowing = new boolean[NUMBER_OF_COLUMNS];

    adjustColumnsAlreadyDone = false;
  }

  /**
   * Utility method to show annotations in a dialog.
   *   title gives the title of the dialog.
   *   dataPanelSettings is used to configure this dialog. If it is
   *     null, then the localsWindow settings are used.
   *   debuggingProcess, vm, thread and frame give the context
   *     in which the data is shown.
   *   annotations is the annotations to show.
   */
  static void showAnnotationsDialog(String title,
                                    DataPanelSettings dataPanelSettings,
                                    DebuggingProcess debuggingProcess,
                                    DebugVirtualMachine vm,
                                    DebugThreadInfo thread,
				    DebugStackFrameInfo frame,
				    DebugAnnotationInfo[] annotations)
  {
    // A null settings object falls back to the locals window settings. The private constructor
    // registers a listener on the settings, so they must not be null.
    if (dataPanelSettings == null) {
      dataPanelSettings = LocalsWindowSettings.getInstance().getDataPanelSettings();
    }
    // The anonymous subclass lists one top-level item per annotation, shown as "@" plus its type
    // name. An empty array gives an empty table.
    DataPanel dataPanel = new DataPanel(title, dataPanelSettings) {
        protected void addDataItems() {
          List root = getRoot();
          for (int i = 0; i < annotations.length; i++) {
	    DebugAnnotationInfo annotation = annotations[i];
	    DebugClassInfo annotationType = annotation.getClassInfo();
	    String displayName = "@" + makeType(null, annotationType, false);
	    root.add(new DataItem(annotation, displayName, null));
	  }
        }
      };
    // The GUI is obtained before the settings and data steps below, because those steps and the
    // expansion read dataPanel.treeTable.
    Component dataPanelGUI = dataPanel.getGUI();

    dataPanel.loadSettings();
    dataPanel.debugWindowSettingsChanged(DebugWindowSettings.getInstance());
    dataPanel.dataPanelSettingsChanged(false);
    dataPanel.updateData(debuggingProcess, vm, thread, frame);
    // Only a single annotation is expanded, so its members are visible at once. With several, all
    // rows stay collapsed. The row check covers the case where no item was added.
    if (annotations.length == 1 &&
        dataPanel.treeTable.getModel().getRowCount() > 0) {
      TreePath treePath = dataPanel.treeTable.getTree().getPathForRow(0);
      if (treePath != null) {
        dataPanel.treeTable.getTree().expandPath(treePath);
      }
    }

    OnePageWizardDialogFactory.runDialog(dataPanelGUI,
                                         dataPanel.treeTable,
                                         title,
                                         1);
  }

  DataPanel(String title, DataPanelSettings dataPanelSettings)
  {
    this(dataPanelSettings);
    this.title = title;
  }

  /**
   * Creates a data panel shown in the given dockable window.
   */
  DataPanel(DockableWindow dockableWindow,
            DataPanelSettings dataPanelSettings)
  {
    this(dataPanelSettings);
    this.dockableWindow = dockableWindow;
    title = dockableWindow.getTitleName();
  }

  /**
   * Every public constructor runs this first. initialize() must precede everything else because it
   * allocates the column arrays.
   */
  private DataPanel(DataPanelSettings dataPanelSettings)
  {
    initialize();
    this.dataPanelSettings = dataPanelSettings;

    JDebugger jdebugger = JDebugger.getInstance();
    objectPreferences = jdebugger.getObjectPreferences();
    breakpointInstanceFilterActions = new HashMap<>(10);
    arrayRanges = new HashMap<>();

    jdebugger.getContextMenu().addContextMenuListener(this);

    dataPanelSettings.addChangeListener(new ChangeListener() {
	public void stateChanged(ChangeEvent e) {
          dataPanelSettingsChanged(true);
	}
      });
  }

  /**
   * A docked panel follows its window's visibility. Without a dockable window, an existing scroll
   * pane means the panel is in a dialog. Before the GUI is built, the panel counts as not visible.
   */
  private boolean isParentVisible() {
    if (dockableWindow != null)
      return dockableWindow.isVisible();
    else if (scrollPane != null)
      // For dialog
      return true;
    else
      return false;
  }


  /**
   * Method to be called if making column index visible.
   */
  public void showColumn(int index) {
    // Don't do anything for the 0th column.
    if (index == COLUMN_NAME)
      return;

    columnShowing[index] = true;
    if (dataPanelSettings != null) {
      boolean[] show = dataPanelSettings.getColumnVisible();
      show[index] = true;
    }

    // Add column at end of table.
    treeTable.addColumn(column[index]);
  }

  /**
   * Method to be called if making column index hidden.
   */
  public void hideColumn(int index) {
    // Don't do anything for the 0th column.
    if (index == COLUMN_NAME)
      return;

    columnShowing[index] = false;
    if (dataPanelSettings != null) {
      boolean[] show = dataPanelSettings.getColumnVisible();
      show[index] = false;
    }

    // Remove column
    treeTable.removeColumn(column[index]);
  }

  private void createGUI()
  {
    // Create table of variables.
    model = new DataTreeTableModel(new ArrayList<>());
    treeTable = new JFastTreeTable(model);
    treeTable.setKeySearchNavigable(true);
    treeTable.getAccessibleContext().setAccessibleName(title);
    treeTable.setAutoResizeMode(DebugWindowSettings.getInstance().getTableResizeMode());

    // Disable the TAB/Shift-TAB focus traversal keys on the table.
    Set<AWTKeyStroke> emptySet = Collections.emptySet();
    treeTable.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
                                        emptySet);
    treeTable.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
                                        emptySet);

    // Set up initial columns
    TableColumnModel tableColumnModel = treeTable.getColumnModel();
    // This assumes the model supplies at least NUMBER_OF_COLUMNS columns in the order of the
    // COLUMN_ constants. The default widths are read here before any are changed below.
    for (int i = 0; i < NUMBER_OF_COLUMNS; i++) {
      column[i] = tableColumnModel.getColumn(i);
      columnDefaultWidth[i] = column[i].getPreferredWidth();
      columnShowing[i] = true;
    }

    // Add columns menu.
    boolean[] showColumnInMenu = new boolean[NUMBER_OF_COLUMNS];
    Arrays.fill(showColumnInMenu, true);
    showColumnInMenu[COLUMN_NAME] = false;
    JDebugger.addColumnsMenu(treeTable, this, showColumnInMenu);

    // Adjust column sizes
    columnDefaultWidth[COLUMN_NAME] *= 2;
    column[COLUMN_NAME].setPreferredWidth(columnDefaultWidth[COLUMN_NAME]);
    columnDefaultWidth[COLUMN_VALUE] *= 2;
    column[COLUMN_VALUE].setPreferredWidth(columnDefaultWidth[COLUMN_VALUE]);

    // Configure selection model in table.
    ListSelectionModel listSelectionModel = treeTable.getSelectionModel();
    // The table and the tree both use single selection, so the two selections cannot disagree.
    listSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // Configure tree.
    JTree tree = treeTable.getTree();
    // The root is hidden, so its children appear as top-level rows and need root handles to be
    // expandable.
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    TreeSelectionModel treeSelectionModel = tree.getSelectionModel();
    treeSelectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.addTreeExpansionListener(this);
    tree.addTreeSelectionListener(this);

    // Configure rendering.
    dataTreeCellRenderer = new DataTreeCellRenderer();
    tree.setCellRenderer(dataTreeCellRenderer);
    dataTableCellRenderer = new DataTableCellRenderer();
    treeTable.setDefaultRenderer(String.class, dataTableCellRenderer);
    column[COLUMN_VALUE].setCellEditor(new ValueCellEditor());

    JTableHeader tableHeader = treeTable.getTableHeader();
    // The original header renderer is captured before it is replaced. The wrapper delegates to it,
    // so fetching it after replacement would make the wrapper call itself.
    final TableCellRenderer headerRenderer = tableHeader.getDefaultRenderer();
    tableHeader.setDefaultRenderer(new DefaultTableCellRenderer() {
      public Component getTableCellRendererComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     boolean hasFocus,
                                                     int row, int column) {
        if (headerRenderer instanceof DefaultTableCellRenderer) {
          // Always left-align the header text.
          DefaultTableCellRenderer defaultTableCellRenderer =
            (DefaultTableCellRenderer) headerRenderer;
          // Left alignment is forced on every call, overriding whatever alignment the look and
          // feel sets.
          defaultTableCellRenderer.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
        }

        return headerRenderer.getTableCellRendererComponent(
               table, value, isSelected, hasFocus,
               row, column);
      }
    });

    // Add context menu.
    treeTable.addMouseListener(new MouseAdapter() {
      // The popup is checked on both press and release because platforms differ on which event is
      // the popup trigger.
      public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger())
          showPopup(e);
      }

      public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger())
          showPopup(e);
      }

      public void mouseClicked(MouseEvent e) {
        // This only warns when the process is absent or running. It does not return, so the
        // double-click action below is still attempted.
        if (debuggingProcess == null || !debuggingProcess.isStopped()) {
          Toolkit.getDefaultToolkit().beep();
          DebuggingProcess.showStatus(DbgArb.format(369, title));
        }

        if (JDebugger.isDoubleClickInTreeTable(treeTable, e)) {
          // Convert from the x position to the view column and then to the model index, because
          // the view order can differ from the model order.
          int columnAtX = treeTable.getColumnModel().getColumnIndexAtX(e.getX());
	  int column = treeTable.convertColumnIndexToModel(columnAtX);
          handleDoubleClickOrEnter(e, column);
        }
      }
    });

    tableHeader.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (debuggingProcess == null || !debuggingProcess.isStopped()) {
          Toolkit.getDefaultToolkit().beep();
          DebuggingProcess.showStatus(DbgArb.format(369, title));
        }
      }
    });

    treeTable.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        int key = e.getKeyCode();

         switch (key) {
          case KeyEvent.VK_ENTER:
          {
            int selectedColumn = treeTable.getSelectedColumn();
            // -1 means no cell is selected, so there is nothing to act on.
            if (selectedColumn == -1)
              return;
            int column = treeTable.convertColumnIndexToModel(selectedColumn);
            // Only consume Enter when an action ran, so that otherwise the table's default Enter
            // handling still applies.
            if (handleDoubleClickOrEnter(e, column)) {
              e.consume();
            }
          }
        }
      }
    });

    scrollPane = new JScrollPane(treeTable);

    // Use the table's background color for the empty area
    // of the scroll pane.
    Color background = treeTable.getBackground();
    scrollPane.setBackground(background);
    scrollPane.getViewport().setBackground(background);

    // remove empty border in top-left corner, if any
    scrollPane.setBorder(BorderFactory.createEmptyBorder());

    // Don't remove this because we want the popup menu
    // to show when in empty space below rows.
    scrollPane.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger())
          showPopup(e);
      }

      public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger())
          showPopup(e);
      }

      public void mouseClicked(MouseEvent e) {
        if (debuggingProcess == null || !debuggingProcess.isStopped()) {
          Toolkit.getDefaultToolkit().beep();
          DebuggingProcess.showStatus(DbgArb.format(369, title));
        }
      }
    });

    scrollPane.addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        adjustColumnsAfterResize();
      }
    });

    treeTable.addHierarchyListener(new HierarchyListener() {
      public void hierarchyChanged(HierarchyEvent e) {
	// For a dialog (no dockable window), nowShown() runs on every showing change, including when
	// the dialog is hidden.
	if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
	  // Bring the data up to date once the panel becomes visible.
	  if (treeTable.isShowing() || dockableWindow == null)
	    nowShown();
	}
      }
    });

    // Set up drag and drop.
    DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(treeTable, DnDConstants.ACTION_COPY, this);
    // Drop targets on the table, its viewport and the scroll pane let drops land on the empty
    // space below the rows as well. All of them accept copy only.
    new DropTarget(treeTable, DnDConstants.ACTION_COPY, this);
    new DropTarget(scrollPane.getViewport(), DnDConstants.ACTION_COPY, this);
    new DropTarget(scrollPane, DnDConstants.ACTION_COPY, this);

    adjustGUI();
  }

  /**
   * A hook for subclasses. It is called last in createGUI, after every component and listener
   * exists.
   */
  protected void adjustGUI() {}

  /**
   * Performs default action for event.
   */
  private boolean handleDoubleClickOrEnter(EventObject e, int column)
  {
    IdeAction action = null;
    switch (column) {
     case COLUMN_NAME:
      action = _actionGotoField;
      break;

     case COLUMN_VALUE:
     case COLUMN_HEX_VALUE:
     case COLUMN_ADDRESS:
      action = _actionModifyValue;
      break;

     case COLUMN_ACTUAL_TYPE:
      action = _actionGoto;
      break;

     case COLUMN_DECLARED_TYPE:
      action = _actionGotoDeclared;
      break;
    }

    if (action != null) {
      Context context = getContext(e);
      update(action, context);
      if (action.isEnabled()) {
	handleEvent(action, context);
	return true;
      }
    }

    return false;
  }

  private void adjustColumnsAfterResize()
  {
    // The automatic fit runs only on the first resize. Later resizes keep the widths the user has
    // set.
    if (adjustColumnsAlreadyDone) {
      return;
    }
    adjustColumnsAlreadyDone = true;

    JDebugger.adjustColumnsAfterResize(scrollPane, treeTable);
  }

  /**
   * The font is taken once from the tree and cached, so later font changes on the tree are not
   * picked up. The bold fonts are derived from this one. treeTable must already exist.
   */
  protected Font getNormalFont() {
    if (normalFont == null) {
      normalFont = treeTable.getTree().getFont();
    }
    return normalFont;
  }

  protected Font getBoldFont() {
    if (boldFont == null) {
      boldFont = getNormalFont().deriveFont(Font.BOLD);
    }
    return boldFont;
  }

  protected Font getBoldItalicFont() {
    if (boldItalicFont == null) {
      boldItalicFont = getNormalFont().deriveFont(Font.BOLD | Font.ITALIC);
    }
    return boldItalicFont;
  }

  private Font normalFont;
  private Font boldFont;
  private Font boldItalicFont;
}
