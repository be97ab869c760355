/*
 * Shows a debugger's data as an expandable tree table, and serves as the base that concrete
 * debugger windows extend by adding top-level rows in addDataItems. DataPanel builds the table,
 * its columns, renderers, listeners and drag-and-drop setup the first time getGUI is called. It
 * keeps the debugging process, VM, thread and frame passed to updateData, and acts as Controller
 * and context-menu listener for the IdeAction fields it holds. DataTreeTableModel owns the root
 * list and rebuilds it on each context change, saving the selection and expanded branches as
 * DataInfoPath keys so both survive the rebuild. Each DataItem wraps one debugger info object,
 * computes its column texts on demand with per-column caches, and builds its children lazily
 * through the panel's makeDataItemsFor methods. DataPanelSettings supplies column widths, order,
 * visibility and filtering choices, and saveSettings writes widths and order back.
 */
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
import java.awt.Dimension;
import java.awt.Point;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import javax.swing.Action;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import oracle.ide.util.IdeUtil;
import oracle.jdevimpl.debugger.support.DebugBreakpoint;
import oracle.jdevimpl.debugger.support.DebugDataInfo;
import oracle.jdevimpl.debugger.support.DebugDataObjectInfo;
import oracle.jdevimpl.debugger.support.JDIInformationProvider;
import java.io.BufferedOutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import javax.swing.JMenu;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controls.WaitCursor;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.IdeProfile;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdevimpl.runner.Helpers;
import oracle.jdevimpl.runner.RunMgrArb;
import java.util.Comparator;
import oracle.jdevimpl.debugger.shared.DebugShared;
import oracle.jdevimpl.debugger.support.DebugArrayElementInfo;
import oracle.jdevimpl.debugger.support.DebugDataArrayInfo;
import oracle.jdevimpl.debugger.support.DebugDataCompositeInfo;
import oracle.jdevimpl.debugger.support.DebugFieldInfo;
import oracle.jdevimpl.debugger.support.DebugHeapAncestor;
import oracle.jdevimpl.debugger.support.DebugHeapAncestorInStack;
import oracle.jdevimpl.debugger.support.DebugHeapAncestorInStatic;
import oracle.jdevimpl.debugger.support.DebugHeapInfo;
import oracle.jdevimpl.debugger.support.DebugHeapObjectInfo;
import oracle.jdevimpl.debugger.support.DebugHeapSubset;
import oracle.jdevimpl.debugger.support.DebugHeapSubsetAncestors;
import oracle.jdevimpl.debugger.support.DebugHeapSubsetClasses;
import oracle.jdevimpl.debugger.support.DebugVariableInfo;
import oracle.jdevimpl.runner.xslt.XSLTRunnerAddin;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.accessibility.AccessibleContext;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultTreeCellRenderer;
import oracle.bali.inspector.swing.AbstractTableCellEditor;
import oracle.ide.resource.IdeIcons;
import oracle.ide.util.Encodings;
import oracle.ide.util.FastStringBuffer;
import oracle.jdeveloper.icons.JavaIcons;
import oracle.jdevimpl.debugger.support.DebugDataPrimitiveInfo;
import oracle.jdevimpl.debugger.support.DebugStackSlotInfo;
import oracle.ide.controls.AbstractTreeTableModel;
import oracle.ide.controls.TreeTableModel;
import java.awt.datatransfer.Transferable;
import oracle.ide.util.Assert;
import oracle.jdevimpl.debugger.support.DebugHeapAncestorInPinTable;
import oracle.jdevimpl.debugger.support.DebugHeapAncestorInRegister;
import oracle.jdevimpl.debugger.support.DebugHeapAncestorInsideHeap;
import oracle.jdevimpl.debugger.support.DebugHeapAncestorOutsideHeap;
import oracle.jdevimpl.debugger.support.DebugMethodInfo;
import oracle.jdevimpl.debugger.support.DebugMonitorInfo;
import oracle.jdevimpl.debugger.support.DebugRegisterInfo;
import java.awt.datatransfer.UnsupportedFlavorException;
import oracle.ideri.util.Product;
import oracle.jdevimpl.debugger.shared.GenericSignature;
import oracle.jdevimpl.debugger.support.DebugHasAnnotations;
import oracle.jdevimpl.debugger.support.DebugClassLoaderInfo;

/**
 * Panel that presents debugger data in a tree table.
 */
abstract class DataPanel
    extends Object
    implements ContextMenuListener,
               Controller,
               DragGestureListener,
               DragSourceListener,
               DropTargetListener,
               TreeExpansionListener,
               TreeSelectionListener,
               ColumnMenuListener,
               UpdateableDataWindow
{
  /**
   * Window that hosts the panel; it stays null for the dialog form built by the title-only
   * constructor. isParentVisible, menuWillShow, the hierarchy listener and the model's skip logic
   * all branch on whether it is null.
   */
  protected DockableWindow    dockableWindow;
  /**
   * Used as the table's accessible name, in the status message shown when the process is running,
   * and in the export dialog title and error text.
   */
  protected String            title;
    
    /**
     * Created by createGUI, so it is null until getGUI has run; everythingChanged and
     * processFinished check it for that reason.
     */
    protected DataTreeTableModel model;
  /**
   * Null until createGUI runs, and many entry points return early while it is null. Its enabled
   * state also acts as a flag: clearData disables it, and every DataItem cache getter refuses to
   * compute a value while it is disabled.
   */
  protected JFastTreeTable          treeTable;
  /**
   * Outer component returned by getGUI; a non-null value marks the GUI as built, and
   * isParentVisible treats it as proof that a dialog panel is showing.
   */
  private       JScrollPane      scrollPane;

  /**
   * Kept so DataTreeTableModel.updateDataForModel can clear the row remembered for tooltips before
   * the root list is rebuilt.
   */
  private   DataTreeCellRenderer    dataTreeCellRenderer;
  private   DataTableCellRenderer   dataTableCellRenderer;

  /**
   * Set when a refresh arrived while a docked panel was not showing, so nowShown rebuilds once the
   * panel appears. It starts true so that the first showing of the panel triggers a build.
   */
  private boolean skippedUpdate = true;

  /**
   * The debug context set by updateData. clearData resets vm, thread and frame but keeps the
   * process; processFinished resets all four when its process ends.
   */
  protected     DebuggingProcess      debuggingProcess = null;
  protected     DebugVirtualMachine   vm = null;
  protected DebugThreadInfo        thread;
  protected     DebugStackFrameInfo   frame = null;
          
                             // the object-preferences associated with this data-panel
  private       boolean     useFilters;
  /**
   * Shared preferences from the JDebugger instance; they supply expand expressions, value
   * expressions, the hide-all-fields choice and hidden-field lists used while building children.
   */
  private       ObjectPreferences    objectPreferences;
  private static final String BREAKPOINT_INSTANCE_FILTER_CMD_PREFIX = "DebugDataInstanceFilter";

                             // so we can update the state 
                             // of the 'Breakpoint Instance Filter'
                             // menus between instance filtered and instance unfiltered 
  private       Map  breakpointInstanceFilterActions;
  /**
   * Maps each DebugDataArrayInfo to the DataArrayRange the user set for it. adjustRange stores
   * entries, getArrayRange looks them up, and processFinished removes entries owned by a finished
   * process.
   */
  private   Map                     arrayRanges;

  /**
   * When true, restoreHighlight selects row 0 if the earlier selection cannot be found in the
   * rebuilt tree; it is false by default.
   */
  protected boolean selectFirstRowIfNoPreviousSelection = false;
          
  /**
   * Per-window settings; the private constructor registers a change listener on it, and column
   * widths, order and visibility are read from and written to it.
   */
  private       DataPanelSettings dataPanelSettings;
  /**
   * Number of rows dataPanelSettingsChanged uses for the scroll pane's preferred height. For
   * example, a 20-pixel header, 16-pixel rows and a 15-pixel scroll bar with 6 rows give 20 + 96 +
   * 15 = 131 pixels.
   */
  protected int preferredVisibleRowCount = 6;

  /**
   * Optional fonts for column 0. DataItem.getFont uses the first for depth-zero rows that are not
   * ancestor nodes and the second for ancestors outside the heap; while they stay null, the normal
   * font is used.
   */
  protected Font ancestorDepthZeroFont = null;
  protected Font heapAncestorOutsideHeapFont = null;

  /**
   * Actions matched by command id in handleEvent and update, and offered by the popup builders
   * when enabled. Among the popup builders only the diagram, watch and inspect actions are checked
   * for null before use.
   */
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

  protected IdeAction               _actionObjectPreferences;
  protected IdeAction _actionCollapseAll;
  protected IdeAction _actionSave;

  /**
   * Menu items are created from their actions the first time each action is offered in a popup and
   * reused on later popups.
   */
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

  /**
   * Command ids compared with IdeAction.getCommandId() in handleEvent, update,
   * DataItem.canShowSource and DataItem.showSource.
   */
  protected     int _VIEW_WHOLE_CMD_ID;
  protected     int _VIEW_ANNOTATIONS_CMD_ID;
  protected     int _VIEW_ANNOTATIONS_FOR_CLASS_CMD_ID;
  protected     int _ADJUST_RANGE_CMD_ID;
  protected     int _TOGGLE_VALUE_CMD_ID;
  protected     int _MODIFY_VALUE_CMD_ID;
  protected     int _DIAGRAM_CMD_ID;
  protected     int _WATCH_CMD_ID;
  protected     int _INSPECT_CMD_ID;
  protected     int _WATCH_CLASSLOADER_CMD_ID;
  protected     int _INSPECT_CLASSLOADER_CMD_ID;
  protected     int _GOTO_CMD_ID;
  protected     int _GOTO_DECLARED_CMD_ID;
  protected     int _GOTO_FIELD_CMD_ID;
  protected     int _USE_FILTERS_CMD_ID;
  protected     int _OBJECT_PREFERENCES_CMD_ID;
  protected     int _COLLAPSE_ALL_CMD_ID;
  protected     int _SAVE_CMD_ID;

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
  /**
   * Model column indices; the switch statements in handleDoubleClickOrEnter, getValueOfColumn,
   * getNameOfColumn and clearCacheForColumn all use this numbering, and several loops use the
   * literal 7 for the same count.
   */
  final static int NUMBER_OF_COLUMNS    = 7;

  /**
   * Every TableColumn captured from the column model in createGUI, hidden ones included, so a
   * column removed from the view can be re-added later.
   */
  protected     TableColumn[]                                 column;
  /**
   * Preferred widths read when the columns are created, with the name and value columns doubled.
   */
  protected int[] columnDefaultWidth;
  /**
   * Current visibility per model column; dataPanelSettingsChanged compares it with the settings
   * array and changes only the columns whose state differs.
   */
  private   boolean[]               columnShowing;


  // -- draggable objects --------------------------------------------------------

  private static DataFlavor expressionFlavor = null;
  /**
   * Both flavors are created on first use by getExpressionFlavor and getHeapObjectFlavor.
   */
  private static DataFlavor heapObjectFlavor    = null;

  /**
   * Flavors chosen by the most recent drag gesture. The field is static, so it is shared by every
   * panel, and each DataItem reports it as its Transferable flavors.
   */
  private static DataFlavor[]            transferFlavors;


  /**
   * Icons are loaded on first use and shared by all panels; the gray variants mark variables that
   * have no value yet.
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
    /**
     * Zero means the limit has not been read yet; getDefaultArrayRangeMax fills it once and later
     * calls reuse it.
     */
    private static int defaultArrayRangeMax = 0;

  // True once adjustColumnsAfterResize() has run.
  private boolean adjustColumnsAlreadyDone;

  /**
   * Resets per-instance state and allocates the three column arrays; the private constructor calls
   * it first, so createGUI can later fill the arrays.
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
    // Falls back to the shared locals window settings so the dialog still has column widths, order
    // and visibility to apply.
    if (dataPanelSettings == null) {
      dataPanelSettings = LocalsWindowSettings.getInstance().getDataPanelSettings();
    }
    // Anonymous subclass whose addDataItems turns each annotation into a top-level row named '@'
    // followed by the type text from makeType. The annotations array is read on every rebuild, so
    // each rebuild shows the same rows.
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
    // getGUI must run before the settings calls below, because loadSettings and
    // dataPanelSettingsChanged use the table and the column array that createGUI fills.
    Component dataPanelGUI = dataPanel.getGUI();

    dataPanel.loadSettings();
    // Copies the use-filters flag, then dataPanelSettingsChanged(false) applies column visibility
    // and row-count sizing without queuing an extra rebuild.
    dataPanel.debugWindowSettingsChanged(DebugWindowSettings.getInstance());
    dataPanel.dataPanelSettingsChanged(false);
    // Sets the context and rebuilds the rows through addDataItems. With no dockable window the
    // model never skips the update, even though the table is not yet showing.
    dataPanel.updateData(debuggingProcess, vm, thread, frame);
    // A single annotation is expanded at once so its properties are visible without a click; with
    // several annotations every row stays collapsed.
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

  /**
   * Dialog form with no dockable window. menuWillShow then responds only to context menus whose
   * view is also null, and the hierarchy listener calls nowShown on every showing change.
   */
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
    // Docked form: the title comes from the window's title name, and rebuilds are deferred while
    // the table is not showing.
    this(dataPanelSettings);
    this.dockableWindow = dockableWindow;
    title = dockableWindow.getTitleName();
  }

  private DataPanel(DataPanelSettings dataPanelSettings)
  {
    // initialize must come first because it allocates the column arrays that createGUI fills
    // later.
    initialize();
    this.dataPanelSettings = dataPanelSettings;

    JDebugger jdebugger = JDebugger.getInstance();
    // The preferences object is shared from JDebugger rather than owned by the panel, so changes
    // made in one window affect every panel.
    objectPreferences = jdebugger.getObjectPreferences();
    breakpointInstanceFilterActions = new HashMap<>(10);
    arrayRanges = new HashMap<>();

    // Registers with the debugger's shared context menu so menuWillShow runs for every popup;
    // menuWillShow then ignores menus that belong to other views.
    jdebugger.getContextMenu().addContextMenuListener(this);

    // Any settings change reapplies column visibility and, by passing true, queues a full rebuild
    // so sorting and hiding choices take effect.
    dataPanelSettings.addChangeListener(new ChangeListener() {
	public void stateChanged(ChangeEvent e) {
          dataPanelSettingsChanged(true);
	}
      });
  }

  /**
   * A dialog panel has a scroll pane but no dockable window and counts as visible; before getGUI
   * neither exists and the panel counts as hidden. update disables the panel's own actions while
   * this is false.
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

    // Records the choice in columnShowing and in the array from getColumnVisible. addColumn
    // appends, so a column shown again appears at the right end rather than at its former
    // position.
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

    // removeColumn only takes the column out of the view; the TableColumn stays in the column
    // array so showColumn can add it back.
    columnShowing[index] = false;
    if (dataPanelSettings != null) {
      boolean[] show = dataPanelSettings.getColumnVisible();
      show[index] = false;
    }

    // Remove column
    treeTable.removeColumn(column[index]);
  }

  /**
   * Builds the tree table and all its listeners. It runs only from getGUI while scrollPane is
   * null, and ends by calling the adjustGUI hook once every component exists.
   */
  private void createGUI()
  {
    // Create table of variables.
    model = new DataTreeTableModel(new ArrayList<>());
    // The model starts with an empty root list; rows appear only when updateDataForModel runs
    // during the first refresh.
    treeTable = new JFastTreeTable(model);
    treeTable.setKeySearchNavigable(true);
    treeTable.getAccessibleContext().setAccessibleName(title);
    // The resize mode comes from the global debugger window settings rather than from this panel's
    // settings.
    treeTable.setAutoResizeMode(DebugWindowSettings.getInstance().getTableResizeMode());

    // Disable the TAB/Shift-TAB focus traversal keys on the table.
    Set<AWTKeyStroke> emptySet = Collections.emptySet();
    treeTable.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
                                        emptySet);
    treeTable.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
                                        emptySet);

    // Set up initial columns
    TableColumnModel tableColumnModel = treeTable.getColumnModel();
    // Captures all seven columns while every one is still in the column model, so array index and
    // model index agree; later code indexes the array with model column numbers.
    for (int i = 0; i < NUMBER_OF_COLUMNS; i++) {
      column[i] = tableColumnModel.getColumn(i);
      columnDefaultWidth[i] = column[i].getPreferredWidth();
      columnShowing[i] = true;
    }

    // Add columns menu.
    boolean[] showColumnInMenu = new boolean[NUMBER_OF_COLUMNS];
    // The name column is left out of the columns menu, matching showColumn and hideColumn, which
    // ignore index 0.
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
    // Single selection keeps getSelectedDataItem, the context builders and the actions working on
    // exactly one row.
    listSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // Configure tree.
    JTree tree = treeTable.getTree();
    // The root is a plain List, not a DataItem, so it stays hidden and its children show as
    // top-level rows; root handles let those rows be expanded.
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    TreeSelectionModel treeSelectionModel = tree.getSelectionModel();
    treeSelectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    // Expansion events keep the model's list of expanded paths current; selection events reach
    // valueChanged, which does nothing.
    tree.addTreeExpansionListener(this);
    tree.addTreeSelectionListener(this);

    // Configure rendering.
    dataTreeCellRenderer = new DataTreeCellRenderer();
    tree.setCellRenderer(dataTreeCellRenderer);
    dataTableCellRenderer = new DataTableCellRenderer();
    // Only columns whose class is String get this renderer; getColumnClass returns String for
    // every column except the tree column.
    treeTable.setDefaultRenderer(String.class, dataTableCellRenderer);
    // The value column's editor shows the value with a button that opens object preferences; it
    // does not accept typed values.
    column[COLUMN_VALUE].setCellEditor(new ValueCellEditor());

    JTableHeader tableHeader = treeTable.getTableHeader();
    // Wraps the look-and-feel header renderer so every header cell is left aligned. The alignment
    // is set on each call because the wrapped renderer is shared by all header cells.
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
          defaultTableCellRenderer.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
        }

        return headerRenderer.getTableCellRendererComponent(
               table, value, isSelected, hasFocus,
               row, column);
      }
    });

    // Add context menu.
    treeTable.addMouseListener(new MouseAdapter() {
      // Popups are checked on both press and release because platforms differ on which of the two
      // events is the popup trigger.
      public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger())
          showPopup(e);
      }

      public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger())
          showPopup(e);
      }

      public void mouseClicked(MouseEvent e) {
        // Clicks while no process is stopped beep and show a status message, but the double-click
        // handling below still runs.
        if (debuggingProcess == null || !debuggingProcess.isStopped()) {
          Toolkit.getDefaultToolkit().beep();
          DebuggingProcess.showStatus(DbgArb.format(DbgArb.PROCESS_RUNNING_STATUS, title));
        }

        if (JDebugger.isDoubleClickInTreeTable(treeTable, e)) {
          // The x position gives a view column, which is then mapped to a model column because
          // columns can be moved or hidden.
          int columnAtX = treeTable.getColumnModel().getColumnIndexAtX(e.getX());
	  int column = treeTable.convertColumnIndexToModel(columnAtX);
          handleDoubleClickOrEnter(e, column);
        }
      }
    });

    // Header clicks give the same running-process feedback as clicks on the rows.
    tableHeader.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (debuggingProcess == null || !debuggingProcess.isStopped()) {
          Toolkit.getDefaultToolkit().beep();
          DebuggingProcess.showStatus(DbgArb.format(DbgArb.PROCESS_RUNNING_STATUS, title));
        }
      }
    });

    treeTable.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        int key = e.getKeyCode();

         // Enter runs the same default action as a double-click on the selected column and
         // consumes the event only when that action ran, so the table's own Enter handling
         // proceeds otherwise.
         switch (key) {
          case KeyEvent.VK_ENTER:
          {
            int selectedColumn = treeTable.getSelectedColumn();
            if (selectedColumn == -1)
              return;
            int column = treeTable.convertColumnIndexToModel(selectedColumn);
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
          DebuggingProcess.showStatus(DbgArb.format(DbgArb.PROCESS_RUNNING_STATUS, title));
        }
      }
    });

    // Each resize calls adjustColumnsAfterResize, which fits the columns only once; loadSettings
    // also blocks the fit when saved widths exist.
    scrollPane.addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        adjustColumnsAfterResize();
      }
    });

    // For a dialog panel, any change in showing state calls nowShown; for a docked panel only a
    // change to showing does.
    treeTable.addHierarchyListener(new HierarchyListener() {
      public void hierarchyChanged(HierarchyEvent e) {
	if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
	  // Bring the data up to date once the panel becomes visible.
	  if (treeTable.isShowing() || dockableWindow == null)
	    nowShown();
	}
      }
    });

    // Set up drag and drop.
    DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(treeTable, DnDConstants.ACTION_COPY, this);
    // The table, the viewport and the scroll pane are all drop targets, so a drop anywhere over
    // the panel reaches checkDrag and checkDrop; the base versions reject every drop.
    new DropTarget(treeTable, DnDConstants.ACTION_COPY, this);
    new DropTarget(scrollPane.getViewport(), DnDConstants.ACTION_COPY, this);
    new DropTarget(scrollPane, DnDConstants.ACTION_COPY, this);

    adjustGUI();
  }

  /**
   * Hook run at the end of createGUI after every component and listener exists; empty in this
   * class.
   */
  protected void adjustGUI() {}

  /**
   * Performs default action for event.
   */
  private boolean handleDoubleClickOrEnter(EventObject e, int column)
  {
    // Maps the model column to its default action: the name goes to the field's source, the value,
    // hex and address columns open modification, and the two type columns go to their classes. The
    // ID column has no action and returns false.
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
      // update runs first so the action's enabled state reflects the current row. For example,
      // double-clicking the actual-type column of a row whose class has no source file name leaves
      // the goto action disabled, and the method returns false.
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
    // The fit runs only once per panel; loadSettings sets the same flag when saved widths exist so
    // that stored widths are not overwritten.
    if (adjustColumnsAlreadyDone) {
      return;
    }
    adjustColumnsAlreadyDone = true;

    JDebugger.adjustColumnsAfterResize(scrollPane, treeTable);
  }

  /**
   * The normal font is read from the tree on first use and cached, so the GUI must exist before
   * the first call; the bold fonts are derived from it.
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


  /**
   * Creates the GUI on the first call and returns the same scroll pane on every later call.
   */
  Component getGUI() {
    if (this.scrollPane == null)
      createGUI();
    
    return this.scrollPane;
  }

  
  /**
   * Applies saved widths and column order to the table; createGUI must have run, since the column
   * array and table are used without checks.
   */
  void loadSettings() {
    int[] columnGeometry = dataPanelSettings.getColumnWidth();
    for (int col = 0; col < 7; col++) {
      // if the column-width is 0, it indicates that debugger is
      // being restarted for the very first time
      // --> calculate the column width after restart
      if (columnGeometry[col] != 0) {
        // something has been changed related to the column-width
        // --> don't recalculate the columnwidth in the restart
        adjustColumnsAlreadyDone = true;
        column[col].setPreferredWidth(columnGeometry[col]);
      }
    }
    TableColumnModel ctm = treeTable.getColumnModel();
    // The order string is a comma-separated list of column identifiers as written by saveSettings,
    // which ends it with a trailing comma.
    String c = dataPanelSettings.getColumnOrder();
    if (c != null) {
      // Position i receives the column whose identifier is the i-th name; for example, an order
      // starting 'Value,Name,' moves Value to position 0 and then Name to 1. An empty name, from
      // the trailing comma, ends the loop.
      for (int i = 0; i < 7; i++) {
        int colTrm = c.indexOf(',');
        String cname;
        if (colTrm != -1) {
          cname = c.substring(0, colTrm);
          c = c.substring(colTrm + 1);
        } else
          cname = c;
        if (cname.length() == 0)
          break;
        try {
          // getColumnIndex throws when the identifier is not in the view, for example for a hidden
          // column; such names are skipped without moving anything.
          int oldcol = ctm.getColumnIndex(cname);
          if (oldcol != i)
            treeTable.moveColumn(oldcol, i);
        } catch (Exception e) {
        }
      }
    }
  }

  void debugWindowSettingsChanged(DebugWindowSettings dbgSettings) {
    if (treeTable == null)      return;

    // Only the flag is recorded here; rows are not rebuilt, so the new choice shows on the next
    // refresh.
    useFilters = dbgSettings.isUseFilters();
  }

  void dataPanelSettingsChanged(boolean sortFieldsChanged) {
    if (treeTable == null)      return;

    boolean[] columnVisibleAttrib = dataPanelSettings.getColumnVisible();
    // Only columns whose visibility differs from the settings are added or removed, so calling
    // this repeatedly never adds a column twice.
    for (int i = 0; i < 7; i++) {
      if (columnShowing[i] != columnVisibleAttrib[i]) {
        columnShowing[i] = columnVisibleAttrib[i];
        if (columnVisibleAttrib[i])
          treeTable.addColumn(column[i]);
        else
          treeTable.removeColumn(column[i]);
      }
    }
    
    // The full rebuild is queued on the event thread and is skipped while the table is disabled
    // after clearData.
    if (sortFieldsChanged && treeTable.isEnabled())
      SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            everythingChanged();
          }});
    
    // The preferred height is header height plus preferredVisibleRowCount rows plus the horizontal
    // scroll bar; the width stays the table's preferred width.
    Dimension pSize = treeTable.getPreferredSize();
    pSize.height = treeTable.getTableHeader().getPreferredSize().height +
                      this.preferredVisibleRowCount * treeTable.getRowHeight() +
                      this.scrollPane.getHorizontalScrollBar().getPreferredSize().height;
    this.scrollPane.setPreferredSize(pSize);
  }

  void saveSettings() {
    if (treeTable == null)      return;

    int[] columnGeometry = dataPanelSettings.getColumnWidth();
    // Stores the current width of all seven columns, including the last width of hidden ones, into
    // the array from getColumnWidth.
    for (int col = 0; col < 7; col++) {
      columnGeometry[col] = column[col].getWidth();
    }
    
    TableColumnModel ctm = treeTable.getColumnModel();
    // Builds 'id,id,...,' from the columns in view order; hidden columns are not in the column
    // model and are left out, which loadSettings tolerates.
    String c = "";
    for (Enumeration e = ctm.getColumns(); e.hasMoreElements();) {
      TableColumn col = (TableColumn)e.nextElement();
      c += col.getIdentifier() + ",";
    }
    dataPanelSettings.setColumnOrder(c);
  }

  Context getContext() {
    return getContext(null);
  }
  
  /**
   * The context is built from the selected row, passing its data when it provides JDI information;
   * JDI information from the panel's frame and from the row's info object is then added when they
   * provide it.
   */
  Context getContext(EventObject event) {
    DataItem dataItem = getSelectedDataItem();
    
    JDIInformationProvider dataItemInfo = null;
    if (dataItem != null) {
      Object result = dataItem.getDataInfo();
      if (result instanceof JDIInformationProvider)
        dataItemInfo = (JDIInformationProvider)result;
    }

    Context context = ContextBuilder.buildContext(dataItem, dockableWindow,
                                                  event, debuggingProcess,
                                                  dataItemInfo);
    
    if (this.frame instanceof JDIInformationProvider)
      ContextBuilder.addJDIInformation(context, (JDIInformationProvider)this.frame);
    if (dataItem != null) {
      Object result = dataItem.getInfo();
      if (result instanceof JDIInformationProvider)
        ContextBuilder.addJDIInformation(context, (JDIInformationProvider)result);
    }

    return context;
  }



  //
  //interface TreeSelectionListener
  //
  public void valueChanged(TreeSelectionEvent e) {
  }

  //
  //interface TreeExpansionListener
  //
  public void treeExpanded(TreeExpansionEvent event) {
    // The model remembers the path and re-expands the children that were expanded before.
    DataTreeTableModel.mav$branchExpanded(model, event.getPath());
  }

  /**
   * The model forgets the path but keeps the descendants' entries, so reopening it also reopens
   * them.
   */
  public void treeCollapsed(TreeExpansionEvent event) {
    DataTreeTableModel.mav$branchCollapsed(model, event.getPath());
  }
  //
  //interface DragGestureListener
  //
  public void dragGestureRecognized(DragGestureEvent e) {
    // Only copy gestures start a drag. The row under the origin decides the flavors, and a row
    // that offers none leaves the drag unstarted.
    if (e.getDragAction() == DnDConstants.ACTION_COPY) {
      Point p = e.getDragOrigin();
      TreePath treePath = this.model.getTreePathAtPoint(p);
      DataItem item = this.model.getDataItemForTreePath(treePath);
      // check whether allows drag at all
      transferFlavors = item.canDrag(treePath);
      if (transferFlavors != null) {
        try {  
          // A one-pixel opaque image is passed as the drag image at a zero offset; exceptions from
          // startDrag, such as when a drag is already running, are ignored.
          BufferedImage tempImage = new BufferedImage(1, 1, BufferedImage.TYPE_4BYTE_ABGR);
          tempImage.setRGB(0, 0, 0xff000000);
          Point offset = new Point(0, 0);
  
          e.startDrag(null,
                      tempImage,
                      offset,
                      item,
                      this);
        } catch (Exception ex) {
        }
      }
    }
  }
  
  //
  //interface DragSourceListener
  //
  public void dragEnter(DragSourceDragEvent e) {
  }

  public void dropActionChanged(DragSourceDragEvent e) {
  }
  
  public void dragDropEnd(DragSourceDropEvent e) {
  }

  public void dragExit(DragSourceEvent e) {
  }

  public void dragOver(DragSourceDragEvent e) {
  }
  
  //
  //interface DropTargetListener
  //
  public void dragEnter(DropTargetDragEvent e) {
    // Both drag-over events use checkDrag, so a subclass overriding it decides acceptance in one
    // place.
    checkDrag(e);
  }
  
  public void dragOver(DropTargetDragEvent e) {
    checkDrag(e);
  }
  
  public void dragExit(DropTargetEvent e) {
  }
  
  public void drop(DropTargetDropEvent e) {
    checkDrop(e);
  }
  
  public void dropActionChanged(DropTargetDragEvent e) {
  }

  /**
   * The base panel accepts no drops; subclasses may override checkDrag and checkDrop to accept
   * them.
   */
  protected void checkDrag(DropTargetDragEvent e) {
    e.rejectDrag();
  }

  protected void checkDrop(DropTargetDropEvent e) {
    e.rejectDrop();
  }

  
  //
  //interface Controller 
  //
  public boolean handleEvent(IdeAction action, Context context) {
    // Each known command id is applied to the selected row. Handled commands return true even when
    // no row is selected, so the IDE treats them as consumed.
    int cmdId = action.getCommandId();
    if (cmdId == _VIEW_WHOLE_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null)
        dataItem.viewWhole();
      return true;
    }
    if (cmdId == _VIEW_ANNOTATIONS_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null)
        dataItem.viewAnnotations();
      return true;
    }
    if (cmdId == _VIEW_ANNOTATIONS_FOR_CLASS_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null)
        dataItem.viewAnnotationsForClass();
      return true;
    }
    // Range, watch and inspect also need the tree path, because the children or expression depend
    // on the row's ancestors.
    if (cmdId == _ADJUST_RANGE_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      TreePath treePath = getSelectedTreePath();
      if (dataItem != null && treePath != null)
        dataItem.adjustRange(treePath);
      return true;
    }
    if (cmdId == _TOGGLE_VALUE_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null)
        dataItem.toggleValue();
      return true;
    }
    if (cmdId == _MODIFY_VALUE_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null)
        dataItem.modifyValue();
      return true;
    }
    if (cmdId == _WATCH_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      TreePath treePath = getSelectedTreePath();
      if (dataItem != null && treePath != null)
        dataItem.watch(treePath);
      return true;
    }
    if (cmdId == _INSPECT_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      TreePath treePath = getSelectedTreePath();
      if (dataItem != null && treePath != null)
        dataItem.inspect(treePath);
      return true;
    }
    if (cmdId == _WATCH_CLASSLOADER_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null)
        dataItem.watchClassLoader();
      return true;
    }
    if (cmdId == _INSPECT_CLASSLOADER_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null)
        dataItem.inspectClassLoader();
      return true;
    }
    // The three goto commands share one branch; showSource picks the actual class, the declared
    // class or the field from the id.
    if (cmdId == _GOTO_CMD_ID || cmdId == _GOTO_DECLARED_CMD_ID || cmdId == _GOTO_FIELD_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null)
        dataItem.showSource(cmdId);
      return true;
    }

    if (cmdId == _USE_FILTERS_CMD_ID) {
      // The action's checkbox state is passed to JDebugger; this panel's useFilters changes only
      // through setUseFilters or debugWindowSettingsChanged.
      JDebugger.getInstance().setUseFilters(action.getState());
      return true;
    }
    
    if (cmdId == _OBJECT_PREFERENCES_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      // Needs an object value with a known actual class; the dialog lists fields sorted by name
      // when the settings ask for it.
      if (dataItem != null && dataItem.data instanceof DebugDataObjectInfo && DataItem.ra$actualClassInfo(dataItem) != null)
        ObjectPreferencesPanel.showObjectPreferencesDialog(DataItem.ra$actualClassInfo(dataItem), dataPanelSettings.isSortFieldsByName());
      
      return true;
    }
    
    if (cmdId == _COLLAPSE_ALL_CMD_ID) {
      DataTreeTableModel.mav$collapseAll(model);
      return true;
    }
    if (cmdId == _SAVE_CMD_ID) {
      saveToFile();
      return true;
    }
    // copy the focused cell's value to the clipboard
    if (cmdId == 18) {
      // Copies the text of the selected row's value at the selected column index; nothing is
      // copied when no column is selected or the value is null.
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null) {
        int iFocusedColumn = this.treeTable.getSelectedColumn();
        if (iFocusedColumn != -1) {
          Object o = dataItem.getValueOfColumn(iFocusedColumn);
          if (o != null)
            IdeUtil.copyToClipboard(o.toString());
        }
      }
      return true;
    }

    // Remaining actions may be the per-breakpoint instance-filter checkboxes built by
    // addBreakpointInstanceFilterActions for the last popup; any other action falls through and
    // returns false.
    DebugBreakpoint dbp = (DebugBreakpoint)this.breakpointInstanceFilterActions.get(action);
    if (dbp != null) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null) {
        DebugDataInfo ddi = dataItem.getDataInfo();
        if (ddi instanceof DebugDataObjectInfo) {
          DebugDataObjectInfo data = (DebugDataObjectInfo) ddi;
          // UserData holds the checkbox state captured when the menu was built: when set, the
          // object is removed from the breakpoint's instance filter, otherwise it is added.
          Boolean isInstanceFilterSet = (Boolean) action.getValue("UserData");
          if (isInstanceFilterSet.booleanValue()) {
            dbp.removeInstanceFilter(data);
          } else {
            dbp.addInstanceFilter(data);
          }
  
          // The breakpoints window is told to refresh so it shows the changed instance filters.
          JDebugger.getInstance().updateBreakpointsWindowInstanceFilters();
        }
      }
      
      return true;
    }

    return false;
  }
 
  
  public boolean update(IdeAction action, Context context) {
    int cmdId = action.getCommandId();
    

    // Actions tagged as owned by this panel are disabled while the panel is unbuilt, hidden or
    // disabled, or has no process or VM; untagged actions skip this gate and go straight to the
    // checks below.
    if (action.getValue("Debugger.actionOwner") == this) {
      if (treeTable == null || !isParentVisible()) {
        action.setEnabled(false);
        return true;
      }
      
      if (!treeTable.isEnabled() || debuggingProcess == null || vm == null) {
        action.setEnabled(false);
        return true;
      }
    }

    if (cmdId == _VIEW_WHOLE_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null) {
        action.setEnabled(dataItem.canViewWhole());
      } else {
        action.setEnabled(false);
      }
      return true;
    }
    if (cmdId == _VIEW_ANNOTATIONS_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null) {
        // A non-null result becomes the menu text and enables the action; otherwise the action is
        // disabled and renamed back to its NoCtxName value.
        String name = dataItem.canViewAnnotations(action);
        if (name != null) {
          action.setEnabled(true);
          action.putValue(Action.NAME, name);
        } else {
          action.setEnabled(false);
          action.putValue(Action.NAME, action.getValue("NoCtxName"));
        }
      } else {
        action.setEnabled(false);
        action.putValue(Action.NAME, action.getValue("NoCtxName"));
      }

      return true;
    }
    if (cmdId == _VIEW_ANNOTATIONS_FOR_CLASS_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null) {
        action.setEnabled(dataItem.canViewAnnotationsForClass());
      } else {
        action.setEnabled(false);
      }
      return true;
    }
    if (cmdId == _ADJUST_RANGE_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null) {
        action.setEnabled(dataItem.canAdjustRange());
      } else {
        action.setEnabled(false);
      }
      return true;
    }
    if (cmdId == _TOGGLE_VALUE_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null) {
        action.setEnabled(dataItem.canToggleValue());
      } else {
        action.setEnabled(false);
      }
      return true;
    }
    if (cmdId == _MODIFY_VALUE_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null) {
        action.setEnabled(dataItem.canModifyValue());
      } else {
        action.setEnabled(false);
      }
      return true;
    }
    // Diagramming needs the selected path as well as the row; with either missing the action is
    // disabled.
    if (cmdId == _DIAGRAM_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      TreePath treePath = getSelectedTreePath();
      if (dataItem != null && treePath != null) {
        action.setEnabled(dataItem.canDiagram(treePath));
      } else {
        action.setEnabled(false);
      }
      return true;
    }
    if (cmdId == _WATCH_CMD_ID || cmdId == _INSPECT_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      TreePath treePath = getSelectedTreePath();
      if (dataItem != null && treePath != null) {
        action.setEnabled(dataItem.canWatchAndInspect(treePath));
      } else {
        action.setEnabled(false);
      }
      return true;
    }
    if (cmdId == _WATCH_CLASSLOADER_CMD_ID || cmdId == _INSPECT_CLASSLOADER_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null) {
        action.setEnabled(dataItem.canWatchInspectClassLoader());
      } else {
        action.setEnabled(false);
      }
      return true;
    }
    // As with annotations, the text from canShowSource becomes the menu label, and null disables
    // the action and restores its NoCtxName label.
    if (cmdId == _GOTO_CMD_ID || cmdId == _GOTO_DECLARED_CMD_ID || cmdId == _GOTO_FIELD_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null) {
        String name = dataItem.canShowSource(cmdId);
        if (name != null) {
          action.setEnabled(true);
          action.putValue(Action.NAME, name);
        } else {
          action.setEnabled(false);
          action.putValue(Action.NAME, action.getValue("NoCtxName"));
        }
      } else {
        action.setEnabled(false);
        action.putValue(Action.NAME, action.getValue("NoCtxName"));
      }
      return true;
    }

    // The checkbox mirrors this panel's flag, and the action is enabled only when some hidden
    // fields are configured.
    if (cmdId == _USE_FILTERS_CMD_ID) {
      action.setState(this.useFilters);
      
      action.setEnabled(!objectPreferences.isHiddenFieldsEmpty());
      
      return true;
    }

    if (cmdId == _OBJECT_PREFERENCES_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null && dataItem.data instanceof DebugDataObjectInfo && DataItem.ra$actualClassInfo(dataItem) != null) {
        action.setEnabled(true);
      } else {
        action.setEnabled(false);
      }
      return true;  
    }
    
    // Collapse-all and save are enabled whenever the ownership gate above lets them through.
    if (cmdId == _COLLAPSE_ALL_CMD_ID) {
      action.setEnabled(true);
      return true;
    }
    if (cmdId == _SAVE_CMD_ID) {
      action.setEnabled(true);
      return true;
    }
    // copy the focused cell's value to the clipboard
    if (cmdId == 18) {
      // Enabled when a row and a column are both selected.
      DataItem dataItem = getSelectedDataItem();
      int iFocusedColumn = this.treeTable.getSelectedColumn();
      action.setEnabled((dataItem != null && iFocusedColumn != -1));
      return true;
    }

    DebugBreakpoint dbp = (DebugBreakpoint)this.breakpointInstanceFilterActions.get(action);
    // Enabled only when the selected row holds an object value; the map holds actions only from
    // the latest popup.
    if (dbp != null) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null) {
        DebugDataInfo ddi = dataItem.getDataInfo();
        if (ddi instanceof DebugDataObjectInfo) {
          action.setEnabled(true);
        }
      }

      return true;
    }

    
    return false;
  }

  ///////////////////////////////////////////////////////////////////////////

  public void menuWillShow(ContextMenu contextmenu)
  {
    Context context = contextmenu.getContext();
    // Make sure that either the tree table or the scroll pane is the
    // source of the event...
    if ((this.treeTable == null) ||
        (context.getView() != this.dockableWindow) ||
        ((!Helpers.contextMatchesSource(context, this.treeTable)) &&
         (!Helpers.contextMatchesSource(context, this.scrollPane))))
    {
      // The context's graphical element does not descend from this class
      // or context's view is a different dockable window
      return;
    }
    
    // Items are added through a fixed order of hooks: new items, row items only when a row is
    // selected, data items, tree items and common items; each hook can be overridden.
    addPopupMenuItemsForNew(contextmenu, context);

    DataItem dataItem = getSelectedDataItem();
    if (dataItem != null)
    {
      addPopupMenuItemsForDataItem(contextmenu, context);
    }
    addPopupMenuItemsForData(contextmenu, context);
    addPopupMenuItemsForTreeTable(contextmenu, context);
    addPopupMenuItemsForCommon(contextmenu, context);
  }

  public void menuWillHide(ContextMenu contextmenu)
  {
  }

  /**
   * Returns false so the panel never claims the default action for a context.
   */
  public boolean handleDefaultAction(Context context)
  {
    return false;
  }

  // Customizer method - called before any context menu actions are added
  protected void addPopupMenuItemsForNew(ContextMenu contextmenu, Context context)
  {
  }

  protected void addPopupMenuItemsForDataItem(ContextMenu contextmenu,
                                              Context context)
  {
    // Each action is updated against the popup's context and added only if enabled; the
    // view-related items share one menu section.
    update(this._actionViewWhole, context);
    if (this._actionViewWhole.isEnabled())
    {
      if (this._menuitemViewWhole == null)
      {
        this._menuitemViewWhole = contextmenu.createMenuItem(this._actionViewWhole);
      }
      contextmenu.add(this._menuitemViewWhole,
                      JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
    }
    update(this._actionViewAnnotations, context);
    if (this._actionViewAnnotations.isEnabled())
    {
      if (this._menuitemViewAnnotations == null)
      {
        this._menuitemViewAnnotations = contextmenu.createMenuItem(this._actionViewAnnotations);
      }
      contextmenu.add(this._menuitemViewAnnotations,
                      JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
    }
    update(this._actionViewAnnotationsForClass, context);
    if (this._actionViewAnnotationsForClass.isEnabled())
    {
      if (this._menuitemViewAnnotationsForClass == null)
      {
        this._menuitemViewAnnotationsForClass = contextmenu.createMenuItem(this._actionViewAnnotationsForClass);
      }
      contextmenu.add(this._menuitemViewAnnotationsForClass,
                      JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
    }
    update(this._actionAdjustRange, context);
    if (this._actionAdjustRange.isEnabled())
    {
      if (this._menuitemAdjustRange == null)
      {
        this._menuitemAdjustRange = contextmenu.createMenuItem(this._actionAdjustRange);
      }
      contextmenu.add(this._menuitemAdjustRange,
                      JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
    }

    update(this._actionToggleValue, context);
    if (this._actionToggleValue.isEnabled())
    {
      if (this._menuitemToggleValue == null)
      {
        this._menuitemToggleValue = contextmenu.createMenuItem(this._actionToggleValue);
      }
      contextmenu.add(this._menuitemToggleValue,
                      JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
    }
    update(this._actionModifyValue, context);
    if (this._actionModifyValue.isEnabled())
    {
      if (this._menuitemModifyValue == null)
      {
        this._menuitemModifyValue = contextmenu.createMenuItem(this._actionModifyValue);
      }
      contextmenu.add(this._menuitemModifyValue,
                      JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
    }

    // Only the diagram, watch and inspect actions are checked for null here; the other actions are
    // used directly.
    if (this._actionDiagram != null)
    {
      update(this._actionDiagram, context);
      if (this._actionDiagram.isEnabled())
      {
        if (this._menuitemDiagram == null)
        {
          this._menuitemDiagram = contextmenu.createMenuItem(this._actionDiagram);
        }
        contextmenu.add(this._menuitemDiagram,
                        JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
      }
    }

    if (this._actionWatch != null)
    {
      update(this._actionWatch, context);
      if (this._actionWatch.isEnabled())
      {
        if (this._menuitemWatch == null)
        {
          this._menuitemWatch = contextmenu.createMenuItem(this._actionWatch);
        }
        contextmenu.add(this._menuitemWatch,
                        JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
      }
    }

    if (this._actionInspect != null)
    {
      update(this._actionInspect, context);
      if (this._actionInspect.isEnabled())
      {
        if (this._menuitemInspect == null)
        {
          this._menuitemInspect = contextmenu.createMenuItem(this._actionInspect);
        }
        contextmenu.add(this._menuitemInspect,
                        JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
      }
    }

    update(this._actionWatchClassLoader, context);
    if (this._actionWatchClassLoader.isEnabled())
    {
      if (this._menuitemWatchClassLoader == null)
      {
        this._menuitemWatchClassLoader = contextmenu.createMenuItem(this._actionWatchClassLoader);
      }
      contextmenu.add(this._menuitemWatchClassLoader,
                      JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
    }
    update(this._actionInspectClassLoader, context);
    if (this._actionInspectClassLoader.isEnabled())
    {
      if (this._menuitemInspectClassLoader == null)
      {
        this._menuitemInspectClassLoader = contextmenu.createMenuItem(this._actionInspectClassLoader);
      }
      contextmenu.add(this._menuitemInspectClassLoader,
                      JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
    }

    // Goto items go into the navigation section rather than the view-item section.
    update(this._actionGoto, context);
    if (this._actionGoto.isEnabled())
    {
      if (this._menuitemGoto == null)
      {
        this._menuitemGoto = contextmenu.createMenuItem(this._actionGoto);
      }
      contextmenu.add(this._menuitemGoto,
                      JDeveloperMenuConstants.SECTION_NAVIGATE_CTXT_MENU);
    }
    update(this._actionGotoDeclared, context);
    if (this._actionGotoDeclared.isEnabled())
    {
      if (this._menuitemGotoDeclared == null)
      {
        this._menuitemGotoDeclared = contextmenu.createMenuItem(this._actionGotoDeclared);
      }
      contextmenu.add(this._menuitemGotoDeclared,
                      JDeveloperMenuConstants.SECTION_NAVIGATE_CTXT_MENU);
    }
    update(this._actionGotoField, context);
    if (this._actionGotoField.isEnabled())
    {
      if (this._menuitemGotoField == null)
      {
        this._menuitemGotoField = contextmenu.createMenuItem(this._actionGotoField);
      }
      contextmenu.add(this._menuitemGotoField,
                      JDeveloperMenuConstants.SECTION_NAVIGATE_CTXT_MENU);
    }

    // Instance-filter items are rebuilt on every popup because they depend on the selected object
    // and on the current breakpoints.
    addBreakpointInstanceFilterActions(contextmenu, context);
  }

  private void addBreakpointInstanceFilterActions(ContextMenu contextmenu,
                                                  Context     context)
  {
    // Forgets the previous popup's actions first, so handleEvent and update only react to the ones
    // built for this menu.
    this.breakpointInstanceFilterActions.clear();

    DataItem item = getSelectedDataItem();
    if (item == null)
    {
      return;
    }
    DebugDataInfo data = item.getDataInfo();
    if (!(data instanceof DebugDataObjectInfo))
    {
      return;
    }
    DebugDataObjectInfo objectInfo = (DebugDataObjectInfo)data;

    // The same set is passed to every isInstanceFilterAppropriate call while the breakpoints are
    // scanned.
    Set classNames = new HashSet();
    Map breakpoints = new HashMap();
    // Breakpoints come grouped in lists for the context's workspace and project; each is mapped to
    // its debugger-side breakpoint in this panel's process, and unmapped ones are skipped.
    List[] breakpointLists = Breakpoint.getBreakpoints(context.getWorkspace(),
                                                       context.getProject());
    int n = breakpointLists.length;
    for (int i = 0; i < n; i++)
    {
      List breakpointList = breakpointLists[i];
      Iterator iter = breakpointList.iterator();
      while (iter.hasNext())
      {
        Breakpoint breakpoint = (Breakpoint)iter.next();
        DebugBreakpoint debugBreakpoint = breakpoint.getDebugBreakpoint(this.debuggingProcess);
        if (debugBreakpoint != null &&
            debugBreakpoint.isInstanceFilterAppropriate(objectInfo, classNames))
        {
          Boolean checkboxState = debugBreakpoint.isInstanceFilterSet(objectInfo) ?
                                  Boolean.TRUE :
                                  Boolean.FALSE;
          // Maps each applicable breakpoint to whether this object is already in its instance
          // filter; that value becomes the checkbox state.
          breakpoints.put(breakpoint, checkboxState);
        }
      }
    }
    if (breakpoints.isEmpty())
    {
      return;
    }

    JMenu submenu = contextmenu.createSubMenu(DbgArb.getString(DbgArb.DATA_POPUP_INSTANCE_FILTERS),
                                              DbgArb.getInteger(DbgArb.DATA_POPUP_INSTANCE_FILTERS_MNEMONIC));
    // Command names are built as 'DebugDataInstanceFilter' plus a running count in HashMap
    // iteration order, so the same names recur on each popup.
    int j = 0;
    Iterator iter = breakpoints.keySet().iterator();
    while (iter.hasNext())
    {
      Breakpoint breakpoint = (Breakpoint)iter.next();
      Boolean checkboxState = (Boolean)breakpoints.get(breakpoint);
      String description = DbgArb.format(DbgArb.DATA_POPUP_INSTANCE_FILTERS_ITEM,
                                         breakpoint.getTypeString(),
                                         breakpoint.getDescription());
      int cmdId = Ide.findOrCreateCmdID("DebugDataInstanceFilter"+j++);
      IdeAction action = IdeAction.get(cmdId,
                                       null,
                                       description,
                                       null,
                                       null,
                                       null,
                                       -1,
                                       checkboxState,
                                       true);
      // UserData carries the state that handleEvent later reads to decide between adding and
      // removing the filter.
      action.putValue("Name", description);
      action.putValue("UserData", checkboxState);
      action.putValue("Check", Boolean.TRUE);
      action.setState(checkboxState);
      // Making the panel the controller routes handleEvent and update for these actions back here.
      action.addController(this);
      this.breakpointInstanceFilterActions.put(action,
                                               breakpoint.getDebugBreakpoint(this.debuggingProcess));
      JMenuItem menuitem = contextmenu.createMenuItem(action);
      submenu.add(menuitem);
    }
    contextmenu.add(submenu, JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
  }

  protected void addPopupMenuItemsForData(ContextMenu contextmenu,
                                          Context context)
  {
    // The use-filters and object-preferences items go into the view-specific section of the menu.
    update(this._actionUseFilters, context);
    if (this._actionUseFilters.isEnabled())
    {
      if (this._menuitemUseFilters == null)
      {
        this._menuitemUseFilters = contextmenu.createMenuItem(this._actionUseFilters);
      }
      contextmenu.add(this._menuitemUseFilters,
                      JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_SPECIFIC_CTXT_MENU);
    }

    update(this._actionObjectPreferences, context);
    if (this._actionObjectPreferences.isEnabled())
    {
      if (this._menuitemObjectPreferences == null)
      {
        this._menuitemObjectPreferences = contextmenu.createMenuItem(this._actionObjectPreferences);
      }
      contextmenu.add(this._menuitemObjectPreferences,
                      JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_SPECIFIC_CTXT_MENU);
    }
  }

  protected void addPopupMenuItemsForTreeTable(ContextMenu contextmenu,
                                               Context context)
  {
    // Collapse-all goes into the tree section; update enables it whenever the ownership gate
    // passes.
    update(this._actionCollapseAll, context);
    if (this._actionCollapseAll.isEnabled())
    {
      if (this._menuitemCollapseAll == null)
      {
        this._menuitemCollapseAll = contextmenu.createMenuItem(this._actionCollapseAll);
      }
      contextmenu.add(this._menuitemCollapseAll,
                      JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_TREE_CTXT_MENU);
    }
  }

  protected void addPopupMenuItemsForCommon(ContextMenu contextmenu,
                                            Context context)
  {
    // Save goes into the common section; update enables it whenever the ownership gate passes.
    update(this._actionSave, context);
    if (this._actionSave.isEnabled())
    {
      if (this._menuitemSave == null)
      {
        this._menuitemSave = contextmenu.createMenuItem(this._actionSave);
      }
      contextmenu.add(this._menuitemSave,
                      JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_COMMON_CTXT_MENU);
    }
  }

  /**
   * Shows a popup menu for the current selection and event.
   */
  void showPopup(final MouseEvent event)
  {
    // Delegates to the debugger's shared context menu, which later calls menuWillShow on every
    // registered listener.
    JDebugger.getInstance().showContextMenu(event,
                                            this.dockableWindow,
                                            this.treeTable);
  }

  private void saveToFile()
  {
    // The dialog title includes the panel title, and the file chooser starts at the last saved URL
    // when there is one.
    String title = RunMgrArb.format(RunMgrArb.COMMON_EXPORT_TITLE, this.title);
    URLChooser urlchooser = DialogUtil.newURLChooser(getContext());
    if (JDebugger.lastSavedFile != null)
    {
      urlchooser.setSelectedURL(JDebugger.lastSavedFile);
    }
    int result = urlchooser.showSaveDialog(Ide.getMainWindow(), title);
    if (result == 0)
    {
      // Only a chosen URL is written; it is remembered in JDebugger.lastSavedFile before writing,
      // so a failed export still updates it.
      URL url = urlchooser.getSelectedURL();
      if (url != null)
      {
        JDebugger.lastSavedFile = url;
        PrintWriter out = null;
        Exception exception = null;

        WaitCursor waitcursor = Ide.getWaitCursor();
        waitcursor.show();
        try
        {
          // A suffix of .html or .htm, in any case, selects HTML output with a header and footer;
          // any other suffix writes tab-separated text.
          String suffix = URLFileSystem.getSuffix(url).toUpperCase();
          boolean isHTML = suffix.equals(".HTML") ||
                           suffix.equals(".HTM");
          if (isHTML)
          {
            out = JDebugger.printHtmlHeader(url,
                                            this.title);
          }
          else
          {
            out = new PrintWriter(new BufferedOutputStream(URLFileSystem.openOutputStream(url)));
          }
          // Writes the header and visible rows in view column order; collapsed branches are not
          // written.
          DataTreeTableModel.mav$save(this.model, out, isHTML);
          if (isHTML)
          {
            JDebugger.printHtmlFooter(out);
          }
          out.flush();
          out.close();
        }
        catch (Exception e)
        {
          // Any failure closes the writer if it was opened and is reported in a dialog after the
          // wait cursor is hidden.
          exception = e;
          if (out != null)
          {
            out.close();
          }
        }
        waitcursor.hide();
        if (exception != null)
        {
          String exceptionMessage = DbgArb.format(DbgArb.ERROR_DURING_EXPORT, this.title, URLFileSystem.getPlatformPathName(url));
          ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                              exception,
                                              title,
                                              exceptionMessage,
                                              null);
        }
      }
    }
  }

  void nowShown()
  {
    // Rebuilds only when an earlier refresh was skipped and the table is enabled, so showing the
    // panel again without a context change costs nothing.
    if (this.skippedUpdate && this.treeTable.isEnabled())
    {
      everythingChanged();
    }
  }

  void everythingChanged()
  {
    // A full rebuild through the model; it does nothing before the GUI exists.
    if (this.model != null)
    {
      this.model.updateDataForModel();
    }
  }

  private void updateColumn(int columnIndex)
  {
    // Clears one column's cache in every row already built, then tells the table that column
    // changed for all rows; for example, with 10 rows and column 1 the event covers rows 0 to 9.
    DataTreeTableModel.mav$clearCacheForColumn(this.model, columnIndex);
    TableModel tablemodel = this.treeTable.getModel();
    TableModelEvent event = new TableModelEvent(tablemodel,
                                                0,
                                                tablemodel.getRowCount()-1,
                                                columnIndex);
    if (tablemodel instanceof AbstractTableModel)
    {
      ((AbstractTableModel)tablemodel).fireTableChanged(event);
    }
    // Column 0 also drives the tree, so the tree structure is refired with the selection saved
    // before and restored after.
    if (columnIndex == 0)
    {
      DataTreeTableModel.mav$saveHighlight(this.model);
      this.model.fireChanged();
      DataTreeTableModel.mav$restoreHighlight(this.model, false);
    }
  }

  /**
   * Rebuilds at once so hidden fields appear or disappear without waiting for the next context
   * change.
   */
  void setUseFilters(boolean aUseFilters) { this.useFilters = aUseFilters;
                                            everythingChanged(); }

  /**
   * Invoked when the debug context has changed.
   */
  protected void debugContextChanged() { }

  /**
   *  Implements UpdateableDataWindow.  Display stuff for a new debug context.
   *  @see UpdateableDataWindow
   */
  public void updateData(DebuggingProcess aDebuggingProcess,
                         DebugVirtualMachine aVM,
                         DebugThreadInfo aThread,
                         DebugStackFrameInfo aFrame)
  {
    // The profiling event is started and ended only when its flag is on; otherwise eventId stays
    // -1 and is not used.
    int eventId = -1;
    if (ProfilingEvents.eventOn[4])
    {
      eventId = IdeProfile.startEvent(ProfilingEvents.eventId[4],
                                      this.title);
    }
    // All four context values are replaced together before the hook and the rebuild run, so both
    // see a consistent context.
    this.debuggingProcess = aDebuggingProcess;
    this.vm               = aVM;
    this.thread           = aThread;
    this.frame            = aFrame;
    
    debugContextChanged();
    if (this.treeTable != null)
    {
      // Enabling reverses clearData, letting DataItem getters fill their caches again during the
      // rebuild.
      this.treeTable.setEnabled(true);
      everythingChanged();
    }
    if (ProfilingEvents.eventOn[4])
    {
      IdeProfile.endEvent(eventId);
    }
  }

  /**
   *  Implements UpdateableDataWindow.
   *  @see UpdateableDataWindow
   */
  public void clearData()
  {
    if (this.treeTable == null)
    {
      return;
    }
    int eventId = -1;
    if (ProfilingEvents.eventOn[9])
    {
      eventId = IdeProfile.startEvent(ProfilingEvents.eventId[9],
                                      this.title);
    }
    // Disabling first makes DataItem getters stop computing values; the rows then drop their
    // debugger references while staying in the tree. The debugging process itself is kept.
    this.treeTable.setEnabled(false);
    this.model.clearDataForModel();
    this.vm     = null;
    this.thread = null;
    this.frame  = null;
    debugContextChanged();
    if (ProfilingEvents.eventOn[9])
    {
      IdeProfile.endEvent(eventId);
    }
  }

  /**
   * Called by the model during a rebuild, only while both a process and a VM are set, to add
   * top-level rows to the list from getRoot().
   */
  protected abstract void addDataItems();

  ///////////////////////////////////////////////////////////////////////////

  /**
   *  Called to notify the data panel that a process has finished
   */
  void processFinished(final DebuggingProcess finishedProcess)
  {
    // Tree model
    if (this.model != null)
    {
      // The model drops expanded paths and array ranges of the finished process even when this
      // panel currently shows another process.
      this.model.processFinished(finishedProcess);
    }
    // Panel itself
    if (this.debuggingProcess == finishedProcess)
    {
      // Only when the finished process is the one shown is the context cleared and the rows
      // rebuilt, which leaves an empty table since addDataItems needs a process.
      this.debuggingProcess = null;
      this.vm     = null;
      this.thread = null;
      this.frame  = null;
      debugContextChanged();
      if (this.treeTable != null)
      {
        this.treeTable.setEnabled(true);
        everythingChanged();
      }
    }
  }

    /**
     * Returned by getNumberOfColumns as the model's column count.
     */
    private static final int NUMCOLS = 7;
    
    /**
     * The start and count of elements to show for one array, tied to the process that produced it
     * so processFinished can drop it.
     */
    private final class DataArrayRange {    
        private DebuggingProcess debuggingProcess;
        private int start;
        private int count;
        DataArrayRange(DebuggingProcess debuggingProcess, DebugDataArrayInfo array)
        {
            super();

            this.debuggingProcess = debuggingProcess;
            this.start = array.getArrayStart();
            this.count = array.getArrayCount();

            // A count of -1, or one above the maximum, is capped; for example, an array count of
            // 5000 with the default maximum of 100 gives a count of 100.
            int max = DataPanel.getDefaultArrayRangeMax();
            if ((this.count == -1) || (this.count > max))
                this.count = max;
        }

        DebuggingProcess getDebuggingProcess()
        {
            return this.debuggingProcess;
        }

        int getStart()
        {
            return this.start;
        }

        void setStart(int start)
        {
            this.start = start;
        }

        int getCount()
        {
            return this.count;
        }

	void setCount(int count) {
		this.count = count;
	}}
    
    private DataArrayRange getArrayRange(DebugDataArrayInfo array) {      
      // A stored range is removed and put back under the same key and then returned. A miss builds
      // a default range that is not stored; adjustRange stores it once the user changes it.
      DataArrayRange arrayRange = (DataArrayRange)arrayRanges.get(array);
      if (arrayRange != null) {
        arrayRanges.remove(array);
        arrayRanges.put(array, arrayRange);
      } 
      else {
        arrayRange = new DataArrayRange(debuggingProcess, array);
      }
      return arrayRange;
    }
    
    /**
     * Compares field names ignoring case; for example, 'alpha' sorts before 'Beta' although 'B'
     * precedes 'a' in plain string order.
     */
    static Comparator<DebugFieldInfo> getComparatorForFields() {
        return new Comparator<DebugFieldInfo>() {
                public int compare(DebugFieldInfo field1, DebugFieldInfo field2) {
                    return field1.getName().compareToIgnoreCase(field2.getName());
                }
            };
    }
        
    //
    // Return the items that would be displayed by a particular debugger data node,
    // i.e. the children underneath the node.
    //
    // Sort order affects the arrangement of the children.
    //
    private DataItem[] makeDataItemsForObject(DataItem parent, DebugDataObjectInfo dataObject) {
      List dataItems = new ArrayList();
        
      if (parent.ancestorHeapInfo != null) {
        // going upwards, through the ancestors of a heap object

        DebugHeapInfo heap = parent.ancestorHeapInfo;

        // Takes all fields with final fields kept and static fields hidden, whatever the user's
        // hide settings say.
        DebugFieldInfo[] fields = dataObject.getFields(-1, false, true);
        if (dataPanelSettings.isSortFieldsByName())
          Arrays.sort(fields, getComparatorForFields());
            
        // figure out the depth of each field, and find the depth of the shallowest fields
        int length = fields.length;
        // depths[i] stays -1 for fields that are not composite or get no depth from the heap.
        // shortestDepth is the smallest non-negative depth: depths -1, 3, 1, 1 give 1, and both
        // depth-1 fields are marked shortest.
        int[] depths = new int[length];
        Arrays.fill(depths, -1);
        
        int shortestDepth = -1;
        for (int i = 0; i < length; i++) {
          DebugFieldInfo field = fields[i];
          DebugDataInfo data = field.getDataInfo();
          if (data instanceof DebugDataCompositeInfo) {

            int depth = depths[i] = heap.getDepth((DebugDataCompositeInfo)data);
            if (0 <= depth) 
              if (shortestDepth == -1 || depth < shortestDepth) 
                shortestDepth = depth;
          }
        }
      
        // either create all items, or only those related to the heap
        for (int i = 0; i < length; i++) {
          int depth = depths[i];
          // With hide-unrelated on, only fields with a depth of 0 or more are kept; otherwise
          // every field is listed and the unrelated ones are drawn disabled.
          if (!dataPanelSettings.isHideUnrelated() || depth >= 0) {
            dataItems.add(new DataItem(fields[i], null, heap, depth, depth == shortestDepth));
          }
        }
      }
      else {
        // default presentation as non-heap top-level objects or in hierarchical mode
          
        // expand expression
        String expression = objectPreferences.getExpandExpression(dataObject);
        // Rows from the expand expression come first and field rows follow, unless the preferences
        // hide all fields.
        if (expression != null) {
          List dataItemsForExpandExpression = makeDataItemsForObjectExpandExpression(dataObject, expression);
          if (dataItemsForExpandExpression != null)
            dataItems.addAll(dataItemsForExpandExpression);
        }
            
        boolean hideAllFields = objectPreferences.getHideAllFields(dataObject);
        if (!hideAllFields) {
          List dataItemsForFields = makeDataItemsForObjectFields(dataObject);
          if (dataItemsForFields != null)
            dataItems.addAll(dataItemsForFields);
        }        
      }
      return (DataItem[])dataItems.toArray(new DataItem[dataItems.size()]);  
    } 
    
    /**
     * Evaluates each token of the expand expression in the object's context. Tokens that yield no
     * data are dropped, and any exception makes the whole result null, so the caller then shows
     * only fields.
     */
    private List makeDataItemsForObjectExpandExpression(DebugDataObjectInfo dataObject, String expression) {
      try {
        List dataItems = new ArrayList();
        Evaluator evaluator = new Evaluator(true);
        evaluator.setDebugContext(dataObject);
        String[] tokens = ObjectPreferences.tokenizeExpandExpression(expression); 
        int tokensLength = tokens.length;
        for (int itoken = 0; itoken < tokensLength; itoken++) {
          String token = tokens[itoken];
          Object evaluated = evaluator.evaluate(token);
          DebugDataInfo data = Evaluator.getDataInfo(evaluated);
          if (data != null) {
            String expressionPartOverride; 
            // Each row's expression part appends to the parent's expression: '.x' stays, 'this.x'
            // becomes '.x' by dropping the first four characters, and 'x' becomes '.x'.
            if (token.startsWith("."))
              expressionPartOverride = token;
            else if (token.startsWith("this."))
              expressionPartOverride = token.substring(4);
            else
              expressionPartOverride = "." + token;

            // When the expression is a single token that yields an array, its elements are listed
            // directly as '[0]', '[1]' and so on, with parts like '.items[0]'.
            if (data instanceof DebugDataArrayInfo && itoken == 0 && tokensLength == 1) {
              DebugDataArrayInfo array = (DebugDataArrayInfo) data;
              DebugArrayElementInfo[] arrayElements = array.getArrayElements();
              int arrayElementsLength = arrayElements.length;
              for (int i = 0; i < arrayElementsLength; i++) {
                DebugArrayElementInfo arrayElement = arrayElements[i]; 
                String displayNameOverride = "[" + i + "]";
                DataItem dataItem = new DataItem(arrayElement, displayNameOverride, expressionPartOverride + "[" + i + "]");
                dataItems.add(dataItem);
              }
            }
            else {
              String displayNameOverride = token;
              dataItems.add(new DataItem(data, displayNameOverride, expressionPartOverride));
            }
          }
        }
        return dataItems;
      }
      catch (Exception e) {        
        return null;
      }
    }    
                
    private List makeDataItemsForObjectFields(DebugDataObjectInfo dataObject) {
        List dataItems = new ArrayList();
        
        // Field selection follows the settings for hiding final and static fields; the name sort
        // applies when enabled.
        DebugFieldInfo[] fields = dataObject.getFields(-1, dataPanelSettings.isHideFinalFields(), dataPanelSettings.isHideStaticFields());
        if (dataPanelSettings.isSortFieldsByName())
          Arrays.sort(fields, getComparatorForFields());
        
        int fieldsLength = fields.length;
        for (int i = 0; i < fieldsLength; i++) {
          DebugFieldInfo field = fields[i];
          // With filters on, fields listed as hidden for their declaring class are dropped; a
          // hidden name 'count' for class A hides A's own count but not a field of the same name
          // declared in another class.
          if (useFilters) {
            String className = field.getDeclaringClassInfo().getName();
            List hiddenFields = objectPreferences.getHiddenFields(className);
            if (hiddenFields != null) {
              String fieldName = field.getName();
              if (hiddenFields.contains(fieldName))
                continue;
            }
          }
          // Synthetic fields are dropped unless shouldSkipField keeps them.
          if (!shouldSkipField(field))
            dataItems.add(new DataItem(field));
        }
        return dataItems;
    }
    
    //
    // Sort order affects the arrangement of the children.
    //
    private DataItem[] makeDataItemsForArray(DataItem parent, DebugDataArrayInfo array, DataArrayRange arrayRange) {
        if (parent.ancestorHeapInfo != null) {
          // going upwards, through the ancestors of a heap object

          DebugHeapInfo heap = parent.ancestorHeapInfo;
        
          // if unrelated to heap objects should be hidden, then always set nonNullOnly
          // else set nonNullOnly if null array elements should be hidden AND array element class is not null AND not primitive
          
          boolean nonNullOnly = false;
          // Hiding unrelated items implies listing only non-null elements, since a null element
          // has no depth in the heap.
          if (dataPanelSettings.isHideUnrelated()) {
            nonNullOnly = true;
          } else 
          if (dataPanelSettings.isHideNullArrayElements()) {
            DebugClassInfo clazz = array.getArrayElementClassInfo();
            if (clazz != null && !clazz.isPrimitive())
              nonNullOnly = true;
          }

          
          // This branch lists from the array's own start rather than the user's range, so the
          // whole array is searched for heap paths.
          DebugArrayElementInfo[] arrayElements = array.getArrayElements(array.getArrayStart(), -1, nonNullOnly);
          
          // figure out the depth of each element, and find the shortest depth
          int length = arrayElements.length;
          int[] depths = new int[length];
          Arrays.fill(depths, -1);
          
          
          int shortestDepth = -1;
          for (int i = 0; i < length; i++) {
            DebugArrayElementInfo arrayElement = arrayElements[i];
            DebugDataInfo data = arrayElement.getDataInfo();
            if (data instanceof DebugDataCompositeInfo) {
              // Same depth search as for object fields: -1 marks elements with no heap depth, and
              // the smallest non-negative depth is marked as shortest.
              int depth = depths[i] = heap.getDepth((DebugDataCompositeInfo)data);
              if (0 <= depth) 
                if (shortestDepth == -1 || depth < shortestDepth) 
                  shortestDepth = depth;
            }
          }
      
          List dataItems = new ArrayList();        
          for (int i = 0; i < length; i++) {
            int depth = depths[i];
            if (!dataPanelSettings.isHideUnrelated() || depth >= 0)
              dataItems.add(new DataItem(arrayElements[i], null, heap, depth, depth == shortestDepth));
          }
        
          return (DataItem[])dataItems.toArray(new DataItem[dataItems.size()]);
        }
        else {
          // default presentation as non-heap top-level objects or in hierarchical mode
          
          // if null array elements should be hidden, class is not null, and not primitive
          boolean nonNullOnly = false;
          // Hiding null elements only applies to arrays of object type; primitive arrays can hold
          // no nulls.
          if (dataPanelSettings.isHideNullArrayElements()) {
            DebugClassInfo clazz = array.getArrayElementClassInfo();
            if (clazz != null && !clazz.isPrimitive())
              nonNullOnly = true;
          }
            
          // Uses the stored or default range; for example, start 0 and count 100 request elements
          // 0 to 99.
          DebugArrayElementInfo[] arrayElements = array.getArrayElements(arrayRange.getStart(), arrayRange.getCount(), nonNullOnly);
          
          int length = arrayElements.length;
          DataItem[] dataItems = new DataItem[length];
          for (int i = 0; i < length; i++)
            dataItems[i] = new DataItem(arrayElements[i]);
          return dataItems;
        }
    }
    
    private DataItem[] makeDataItemsForClass(DataItem parent, DebugClassInfo clazz) {
      // Only static fields, honoring the hide-final setting; synthetic ones are filtered by
      // shouldSkipField.
      DebugFieldInfo[] fields = clazz.getStaticFields(-1, dataPanelSettings.isHideFinalFields());
      if (dataPanelSettings.isSortFieldsByName())
        Arrays.sort(fields, getComparatorForFields());
      
      List dataItems = new ArrayList();
      int fieldsLength = fields.length;
      for (int i = 0; i < fieldsLength; i++) {
        DebugFieldInfo field = fields[i];
        if (!shouldSkipField(field))
          dataItems.add(new DataItem(fields[i]));
      }
      return (DataItem[])dataItems.toArray(new DataItem[dataItems.size()]);
    }
    
    // Synthetic fields are skipped, except outer-instance and captured-variable fields
    static boolean shouldSkipField(DebugFieldInfo field) {
        // Bit 0x1000 of the access flags is the class-file synthetic flag. A synthetic field named
        // 'this$0' or 'val$x' stays, while any other synthetic name is skipped.
        int access = field.getAccess();
        if ((access & 0x1000) != 0) {
            String name = field.getName();
            return !(name.startsWith("this$") || name.startsWith("val$") || name.startsWith("v$"));
        }
        return false;
    }
    
    private DataItem[] makeDataItemsForHeapInfo(DataItem parent, DebugHeapInfo heap) {
        // Return the heap contents and ancestors
        DebugHeapSubset subset = heap.getHeapSubset();
        // A class subset lists every heap object, named '@' plus its address in upper-case hex
        // when the address is known; for example, address 0x1a2b shows as '@1A2B'.
        if (subset instanceof DebugHeapSubsetClasses) {
          DebugHeapObjectInfo[] objects = heap.getHeapObjects(0, heap.countHeapObjects());
          int objectsLength = objects.length;
          DataItem[] dataItems = new DataItem[objectsLength];
          for (int i = 0; i < objectsLength; i++) {
            DebugDataCompositeInfo info = objects[i].getDataInfo();
              
            long address = info.getAddressOfObject();
            if (address != 0) {
                
                String name = "@" + Long.toHexString(address).toUpperCase();
                dataItems[i] = new DataItem(info, name, null);
            }
            else
              dataItems[i] = new DataItem(info);
            
          }
          return dataItems;
        
        }
        else
        if (subset instanceof DebugHeapSubsetAncestors) {

          DebugHeapAncestor[] insideHeap;
          // When only root ancestors are wanted, ancestors inside the heap are dropped and only
          // those outside it are kept.
          if (dataPanelSettings.isShowOnlyRootAncestors())
            insideHeap = new DebugHeapAncestor[0]; 
          else
            insideHeap = heap.getAncestorsInsideHeap(); 

            
          DebugHeapAncestor[] outsideHeap = heap.getAncestorsOutsideHeap();
          int length = insideHeap.length + outsideHeap.length;
          DebugHeapAncestor[] ancestors = new DebugHeapAncestor[length];
          System.arraycopy(insideHeap, 0, ancestors, 0, insideHeap.length);
          System.arraycopy(outsideHeap, 0, ancestors, insideHeap.length, outsideHeap.length);  
        
          if (length > 0) {
            // Sorted by ascending depth so the nearest ancestors come first; for example, depths
            // 3, 0, 2 become 0, 2, 3.
            Arrays.sort(ancestors, new Comparator<DebugHeapAncestor>() {
                public int compare(DebugHeapAncestor a1, DebugHeapAncestor a2) {
                return a1.getDepth() - a2.getDepth();
              }
            }); 
  
            DataItem[] dataItems = new DataItem[length];
  
            for (int i = 0; i < length; i++) {
              DebugHeapAncestor ancestor = ancestors[i];
              int depth = ancestor.getDepth();
              // Each ancestor row carries the heap and is marked shortest, so its children use the
              // ancestor presentation.
              dataItems[i] = new DataItem(ancestor, null, heap, depth, true);
            }
            return dataItems;
          }
        }
        // An empty ancestor list, or any other kind of subset, yields no children.
        return new DataItem[0];
    }    

    private DataItem[] makeDataItemsForHeapAncestor(DataItem parent, DebugHeapAncestor ancestor) {
      // Produces one child, the ancestor's object, named by its address, or by the stack variable
      // or static field name when those are known.
      DebugHeapInfo heap = parent.ancestorHeapInfo;
        
      DebugDataCompositeInfo data = ancestor.getDataInfo();
      if (data != null) {
        long address = data.getAddressOfObject();

        String name = "@" + Long.toHexString(address).toUpperCase();
      
        if (ancestor instanceof DebugHeapAncestorInStack) {
          DebugHeapAncestorInStack ancestorInStack = (DebugHeapAncestorInStack) ancestor;
          DebugVariableInfo var = ancestorInStack.getVariableInfo();
          if (var != null) {
            name = var.getName();
          }
        }
        else if (ancestor instanceof DebugHeapAncestorInStatic) {
          DebugHeapAncestorInStatic ancestorInStatic = (DebugHeapAncestorInStatic) ancestor;
          DebugFieldInfo field = ancestorInStatic.getFieldInfo();
          if (field != null) 
            name = field.getName();
        }
        
        // The child's depth is looked up again in the heap rather than copied from the ancestor.
        int depth = heap.getDepth(data);
        DataItem[] dataItems = new DataItem[1];
        dataItems[0] = new DataItem(data, name, heap, depth, true);
        return dataItems;
      }
      return new DataItem[0];
    }
    
    private DataItem[] makeDataItemsForAnnotation(DataItem parent, DebugAnnotationInfo annotation) {
      List dataItems = new ArrayList();

      // One row per property, named by its key, in the order the map returns its entries.
      Map<String,DebugDataInfo> properties = annotation.getProperties();
      for (Map.Entry<String,DebugDataInfo> entry: properties.entrySet()) {
        String name = entry.getKey();
        DebugDataInfo propertyData = entry.getValue();
        dataItems.add(new DataItem(propertyData, name, null));
      }  
      
      return (DataItem[])dataItems.toArray(new DataItem[dataItems.size()]);
    }
  
    protected int getNumberOfColumns() {
        return NUMCOLS;
    }

    protected String getNameOfColumn(int column) {
        // Indices outside 0 to 6 give an empty name.
        switch (column) {
            case 0:
                return DbgArb.getString(DbgArb.DATA_COLUMN_NAME);
            case 1:
                return DbgArb.getString(DbgArb.DATA_COLUMN_VALUE);
            case 2:
                return DbgArb.getString(DbgArb.DATA_COLUMN_ACTUAL_TYPE);
            case 3:
                return DbgArb.getString(DbgArb.DATA_COLUMN_DECLARED_TYPE);
            case 4:
                return DbgArb.getString(DbgArb.DATA_COLUMN_HEX_VALUE);
            case 5:
                return DbgArb.getString(DbgArb.DATA_COLUMN_ADDRESS);
            case 6:
                return DbgArb.getString(DbgArb.DATA_COLUMN_ID);
        }
        return "";
    }
    
    protected List getRoot() {
        // The root is the ArrayList created in createGUI; addDataItems adds to it directly during
        // a rebuild, before fireChanged announces the change.
        return (List)model.getRoot();
    } 
  
    protected void addTopDataItem(DataItem dataItem) {
        // The single-argument form adds the row and selects it.
        model.addTopDataItem(dataItem);
    }
    
    protected void addTopDataItem(DataItem dataItem, boolean highlight) {
        model.addTopDataItem(dataItem, highlight);
    }
    
    protected void removeTopDataItem(int i) {
        model.removeTopDataItem(i);
    }
    
    protected void selectTopDataItem(int i) {
        model.selectTopDataItem(i);
    }
    
    TreePath getSelectedTreePath() {
      // Returns null when nothing is selected; it must not be called before the GUI exists.
      return treeTable.getTree().getSelectionPath();
    }
    
    DataItem getSelectedDataItem() {
      // Null before the GUI exists, with no selection, or when the selected node is not a
      // DataItem.
      if (treeTable != null) {
        TreePath treePath = treeTable.getTree().getSelectionPath();
        return model.getDataItemForTreePath(treePath);
      }
      return null;
    }

    private static synchronized int getDefaultArrayRangeMax() {        
      // Reads the DebuggerDefaultArrayRangeMax IDE property once; 100 applies when it is unset or
      // not a number. Synchronized because the cached value is static and shared by all panels.
      if (defaultArrayRangeMax == 0) {
        defaultArrayRangeMax = 100;
        String max = Ide.getProperty("DebuggerDefaultArrayRangeMax"); 
        if (max != null) {
          try {
            defaultArrayRangeMax = Integer.parseInt(max);
          }
          catch (Exception e) {
          }
        }
      }
      return defaultArrayRangeMax;
    }

    private String prepareDisplayName(Object info, String override, String def) {
        // the courtesy name is more important than the name, in the interest of brevity
        String courtesyName = DebugShared.makeCourtesyName(info);
        // For example, with no courtesy name an override of '[3]' wins over a default of 'items'.
        if (courtesyName != null)
            return courtesyName;
        
        // use an override if it's specified
        if (override != null)
            return override;
        
        // apply the default
        return def;
    }
      
    static String makeDisplayName(Object info, boolean showPackage) {
        // Only class infos get a name: a message index chosen from the class-name prefix selects
        // the format that wraps the courtesy class name. Every other info gives an empty string.
        if (info instanceof DebugClassInfo) {
            DebugClassInfo clazz = (DebugClassInfo)info;
      
            String fullClassName = clazz.getName();
            int index = 318;
      
            if (fullClassName.startsWith("$Oracle.")) {        
                if (fullClassName.startsWith("$Oracle.Package.")) {
                    index = 319;
                } else if (fullClassName.startsWith("$Oracle.PackageBody.")) {
                    index = 320;
                } 
                else if (fullClassName.startsWith("$Oracle.Type.")) {
                    index = 320;
                } else if (fullClassName.startsWith("$Oracle.TypeBody.")) {
                    index = 320;
                }

            } else if (fullClassName.startsWith(XSLTRunnerAddin.getXSLTPackage())) {
                index = 323;
            }            
  
            String courtesyClassName = DebugShared.makeCourtesyClassName(clazz, showPackage);      
            return DbgArb.format(index, courtesyClassName);
        }
        else {
            return "";
        }
    }
  
    static String makeType(DebugDataInfo data, boolean showPackage) {
      // These overloads fill missing arguments with null and reach the five-argument form; the
      // ones without a class read data.getClassInfo(), so data must be non-null there.
      return makeType(data, data.getClassInfo(), showPackage, null);
    }
    
    static String makeType(DebugDataInfo data, DebugClassInfo clazz, boolean showPackage) {
      return makeType(data, clazz, showPackage, null, null);
    }
    
    static String makeType(DebugDataInfo data, DebugClassInfo clazz, boolean showPackage, Object fieldOrVariable) {
      return makeType(data, clazz, showPackage, fieldOrVariable, null);
    }
    
    static String makeType(DebugDataInfo data, boolean showPackage, String typeParams) {
      return makeType(data, data.getClassInfo(), showPackage, typeParams);
    }


  static String   makeType(DebugDataInfo    data,
                           DebugClassInfo   clazz,
                           boolean          showPackage,
                           String           typeParams)
  {
    return makeType(data, clazz, showPackage, null, typeParams);
  }


  static String   makeType(DebugDataInfo    data,
                           DebugClassInfo   clazz,
                           boolean          showPackage,
                           Object           fieldOrVariable,
                           String           typeParams)
  {
    // Returns an empty string, never null, when there is no class or no courtesy type.
    if (clazz != null)
    {
      String t = DebugShared.makeCourtesyType(data, clazz, showPackage, fieldOrVariable, typeParams);
      if (t != null)
        return t;
    }

    return "";
  }


  private static String evaluateDataValue(DebugDataObjectInfo   dataObject,
                                          Set                   setOfEvaluatedDataObjects,
                                          String[]              expressionUsed)
  {
    // The set records objects already evaluated in this chain, so a value expression that leads
    // back to the same object returns null there instead of recursing without end.
    if (setOfEvaluatedDataObjects.add(dataObject))
    {
      ObjectPreferences objectPreferences = JDebugger.getInstance().getObjectPreferences();

      // Only objects with a value expression in the shared preferences are evaluated; others
      // return null so the caller uses the courtesy or raw value.
      String expression = objectPreferences.getValueExpression(dataObject);
      if (expression != null)
      {
        Evaluator evaluator = new Evaluator(true);
        evaluator.setDebugContext(dataObject);

        Object info = evaluator.evaluate(expression);
        if (info != null)
        {
          DebugDataInfo data = Evaluator.getDataInfo(info);

          // The result is formatted with the same set, so nested value expressions are followed
          // one level at a time.
          String s = makeDataValue(info, data, setOfEvaluatedDataObjects);
          // For example, an expression yielding "abc" for an object that is not a String or
          // StringBuffer shows abc, while those two types keep the quotes.
          if (s != null)
          {
            // strip quotes unless the object itself is a String or StringBuffer
            if (s.startsWith("\"") && s.endsWith("\"") && ( false == ( ( "java.lang.String".equals( dataObject.getClassInfo().getName() ) ) ||
                                                                       ( "java.lang.StringBuffer".equals( dataObject.getClassInfo().getName() ) ) ) ) )
              s = s.substring(1, s.length() - 1);
          }

          // The expression is reported only through a one-element array; getValue stores it so the
          // cell shows the evaluation button and becomes editable.
          if ((expressionUsed != null) &&
              (expressionUsed.length == 1))
          {
            expressionUsed[0] = expression;
          }

          return s;
        }
      }
    }

    return null;
  }


  static String   makeDataValue(DebugDataInfo data)
  {
    return makeDataValue(null, data);
  }


  static String   makeDataValue(Object              info,
                                DebugDataInfo       data)
  {
    // Each top-level call starts a fresh set of evaluated objects.
    return makeDataValue(info, data, new HashSet(), null);
  }


  static String   makeDataValue(Object              info,
                                DebugDataInfo       data,
                                Set                 setOfEvaluatedDataObjects)
  {
    return makeDataValue(info, data, setOfEvaluatedDataObjects, null);
  }


  static String   makeDataValue(Object              info,
                                DebugDataInfo       data,
                                String[]            expressionUsed)
  {
    return makeDataValue(info, data, new HashSet(), expressionUsed);
  }


  static String   makeDataValue(Object              info,
                                DebugDataInfo       data,
                                Set                 setOfEvaluatedDataObjects,
                                String[]            expressionUsed)
  {
    if (data != null)
    {
      String v = null;

      // Composite values try, in order, the object's value expression, the courtesy value and then
      // the raw value.
      if (data instanceof DebugDataCompositeInfo)
      {
        if (data instanceof DebugDataObjectInfo)
          v = evaluateDataValue((DebugDataObjectInfo) data, setOfEvaluatedDataObjects, expressionUsed);

        if (v == null)
          v = DebugShared.makeCourtesyValue((DebugDataCompositeInfo) data, true, false);

        if (v == null)
          v = data.getValue();
      }
      else
      {
        // Non-composite values start from the raw value text; primitives may then get a suffix
        // below.
        v = data.getValue();

        if (data instanceof DebugDataPrimitiveInfo)
        {
          try
          {
           DebugClassInfo ci = data.getClassInfo();
            if (ci != null)
            {
              String className = ci.getName();
              if (className.equals("char"))
              {
                // show char values in decimal format
                String hex = data.getHexValue();
                // For example, hex '41' appends four spaces and '65' after the char value.
                if (hex != null && hex.length() > 0)
                {
                  int num = Integer.parseInt(hex, 16);
                  v += "    " + num;
                }
              }
              else if (className.equals("byte"))
              {
                // show ascii value when printable
                String hex = data.getHexValue();
                if (hex != null && hex.length() > 0)
                {
                  // For example, value '65' with hex '41' becomes 65, five spaces and then 'A' in
                  // quotes, so the quote starts at character 7. Hex above 7F makes parseByte
                  // throw, and the exception is ignored so only the number shows.
                  byte[] b = new byte[1];
                  b[0] = Byte.parseByte(hex, 16);
                  String s = new String(b, Encodings.getDefaultEncoding());
                  if (s.length() == 1)
                  {
                    // insert ascii value after numeric value
                    FastStringBuffer fsb = new FastStringBuffer(v);
                    fsb.append(' ');
                    for (int i = v.length() + 1; i < 7; i++)
                      fsb.append(' ');
                    fsb.append('\'');
                    fsb.append(s);
                    fsb.append('\'');
                    v = fsb.toString();
                  }
                }
              }
            }
          }
          catch (Exception e)
          {
            ; // ignore
          }
        }
      }

      if (v != null)
        return v;
    }
    else
    {
      // Without data, the value comes from an evaluation result or a stack slot; a variable
      // without data shows the out-of-scope text.
      if (info instanceof EvaluationInfo)
        return ((EvaluationInfo) info).getValue();
      else if (info instanceof DebugVariableInfo)
        return DbgArb.getString(DbgArb.DATA_WINDOW_OUT_OF_SCOPE);
      else if (info instanceof DebugStackSlotInfo)
        return ((DebugStackSlotInfo) info).getValue();
    }

    return "";
  }


  static String   makeHexValue(Object              info,
                               DebugDataInfo       data)
  {
    // Upper-cases the hex text and adds '0x'; for example, 'ff' gives '0xFF'. A null or empty hex
    // gives an empty string.
    if (data != null)
    {
      String hex = data.getHexValue();
      if (hex != null && hex.length() > 0)
        return "0x" + hex.toUpperCase();
    }
    else
    {
      // Without data, the same sources as in makeDataValue supply the hex text, and a variable
      // shows the out-of-scope text.
      if (info instanceof EvaluationInfo)
        return "0x" + ((EvaluationInfo) info).getHexValue().toUpperCase();
      else if (info instanceof DebugVariableInfo)
        return DbgArb.getString(DbgArb.DATA_WINDOW_OUT_OF_SCOPE);
      else if (info instanceof DebugStackSlotInfo)
        return "0x" + ((DebugStackSlotInfo) info).getHexValue().toUpperCase();
    }

    return "";
  }

  static Icon   getPrimitiveIcon()
  {
    // Each icon getter loads its icon on the first call and caches it in the static field.
    if (primitiveIcon == null)
    {
      primitiveIcon = JavaIcons.getIcon(2);
    }

    return primitiveIcon;
  }

  private static Icon getPrimitiveIconGray()
  {
    // Gray versions of the base icons, used for variables whose value has not been set yet.
    if (primitiveIconGray == null)
      primitiveIconGray = IdeUtil.grayIcon(getPrimitiveIcon());

    return primitiveIconGray;
  }

  static Icon getObjectIcon()
  {
    if (objectIcon == null)
    {
      objectIcon = JavaIcons.getIcon(0);
    }

    return objectIcon;
  }

  private static Icon getObjectIconGray()
  {
    if (objectIconGray == null)
      objectIconGray = IdeUtil.grayIcon(getObjectIcon());

    return objectIconGray;
  }

  static Icon getArrayIcon()
  {
    if (arrayIcon == null)
      arrayIcon = DbgArb.getIcon(DbgArb.DATA_WINDOW_ARRAY_ICON);

    return arrayIcon;
  }

  private static Icon getArrayIconGray()
  {
    if (arrayIconGray == null)
      arrayIconGray = IdeUtil.grayIcon(getArrayIcon());

    return arrayIconGray;
  }

  private static Icon getStaticFolderIcon()
  {
    if (staticFolderIcon == null)
      staticFolderIcon = DbgArb.getIcon(DbgArb.DATA_WINDOW_STATIC_FOLDER_ICON);

    return staticFolderIcon;
  }

  private static Icon getHeapFolderIcon()
  {
    if (heapFolderIcon == null)
      heapFolderIcon = DbgArb.getIcon(DbgArb.DATA_WINDOW_HEAP_FOLDER_ICON);

    return heapFolderIcon;
  }

  private static Icon getEvaluationIcon()
  {
    if (evaluationIcon == null)
      evaluationIcon = IdeIcons.getIcon(20);

    return evaluationIcon;
  }

  protected static DataFlavor   getExpressionFlavor()
  {
    // Flavor whose representation class is Expression; DataItem.getTransferData returns an
    // Expression for it.
    if (expressionFlavor == null)
      expressionFlavor = new DataFlavor(Expression.class, "Expression");

    return expressionFlavor;
  }

  protected static DataFlavor  getHeapObjectFlavor()
  {
    // Flavor for heap objects; the transfer data is the item's composite data.
    if (heapObjectFlavor == null)
      heapObjectFlavor = new DataFlavor(DebugDataCompositeInfo.class, "HeapObject");

    return heapObjectFlavor;
  }

  static Map ra$arrayRanges(DataPanel panel)
  {
    // Static accessors that let the nested classes read or change private members of a given
    // panel.
    return panel.arrayRanges;
  }

  static DataTreeCellRenderer ra$dataTreeCellRenderer(DataPanel panel)
  {
    return panel.dataTreeCellRenderer;
  }

  static DataTableCellRenderer ra$dataTableCellRenderer(DataPanel panel)
  {
    return panel.dataTableCellRenderer;
  }

  static void wa$skippedUpdate(DataPanel panel, boolean skippedUpdate)
  {
    panel.skippedUpdate = skippedUpdate;
  }

  static boolean[] ra$columnShowing(DataPanel panel)
  {
    return panel.columnShowing;
  }

  static DataPanelSettings ra$dataPanelSettings(DataPanel panel)
  {
    return panel.dataPanelSettings;
  }

  static DataItem[] mav$makeDataItemsForObject(DataPanel panel, DataItem item, DebugDataObjectInfo info)
  {
    return panel.makeDataItemsForObject(item, info);
  }

  static DataItem[] mav$makeDataItemsForArray(DataPanel panel, DataItem item, DebugDataArrayInfo info,
                                              DataArrayRange range)
  {
    return panel.makeDataItemsForArray(item, info, range);
  }

  static DataItem[] mav$makeDataItemsForClass(DataPanel panel, DataItem item, DebugClassInfo info)
  {
    return panel.makeDataItemsForClass(item, info);
  }

  static DataItem[] mav$makeDataItemsForHeapInfo(DataPanel panel, DataItem item, DebugHeapInfo info)
  {
    return panel.makeDataItemsForHeapInfo(item, info);
  }

  static DataItem[] mav$makeDataItemsForHeapAncestor(DataPanel panel, DataItem item, DebugHeapAncestor ancestor)
  {
    return panel.makeDataItemsForHeapAncestor(item, ancestor);
  }

  static DataItem[] mav$makeDataItemsForAnnotation(DataPanel panel, DataItem item, DebugAnnotationInfo info)
  {
    return panel.makeDataItemsForAnnotation(item, info);
  }

  static DataFlavor[] ra$transferFlavors()
  {
    return transferFlavors;
  }

  static String mav$prepareDisplayName(DataPanel panel, Object info, String override, String def)
  {
    return panel.prepareDisplayName(info, override, def);
  }

  static DataArrayRange mav$getArrayRange(DataPanel panel, DebugDataArrayInfo info)
  {
    return panel.getArrayRange(info);
  }

  static boolean mav$handleDoubleClickOrEnter(DataPanel panel, EventObject event, int column)
  {
    return panel.handleDoubleClickOrEnter(event, column);
  }

  static void mav$adjustColumnsAfterResize(DataPanel panel)
  {
    panel.adjustColumnsAfterResize();
  }


  // -- renderers --------------------------------------------------------

  class DataTreeCellRenderer extends DefaultTreeCellRenderer
  {
    /**
     * Remembers the last rendered row so getToolTipText can describe it; clear() empties it before
     * a rebuild so no stale row is kept.
     */
    private TreePath treePath;
    private DataItem dataItem;

    public Component getTreeCellRendererComponent(JTree   tree,
                                                  Object  value,
                                                  boolean sel,
                                                  boolean expanded,
                                                  boolean leaf,
                                                  int     row,
                                                  boolean hasFocus)
    {
      // The superclass sets text, colors and the default icon first; the item-specific settings
      // below then replace the icon and font.
      super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

      if (value instanceof DataItem)
      {
        // get treePath; will be needed for getToolTipText()
        treePath = treeTable.getTree().getPathForRow(row);

        // get dataItem
        dataItem = (DataItem) value;

        // set icon, font, enabled
        setIcon(dataItem.getIcon());
        setFont(dataItem.getFont(0));
        // Rows unrelated to the heap ancestor tree are drawn disabled.
        setEnabled(!DataItem.mav$isUnrelated(dataItem));

        // see if we have an accessible name
        AccessibleContext ac = getAccessibleContext();
        String accessibleName = DataTreeTableModel.mav$getAccessibleNameAt(model, dataItem, 0);

        // Expandable rows get their accessible name adjusted for the expanded or collapsed state.
        if (dataItem.mayHaveChildren())
          accessibleName = JDebugger.fixTreeCellAccessibleName(accessibleName, expanded);

        if (accessibleName != null)
          ac.setAccessibleName(accessibleName);
      }
      else
      {
        // clear dataItem
        dataItem = null;

        // set icon, font, enabled; clear tool tip text
        setIcon(null);
        setFont(getNormalFont());
        setEnabled(true);
        setToolTipText(null);
      }

      return this;
    }


    public String getToolTipText(MouseEvent event)
    {
      // need to determine row in order to return proper value for item rendered
      // therefore definition is deferred to method itself
      if (dataItem != null && treePath != null)
        return dataItem.getToolTip(0, treePath);
      else
        return null;
    }


    void clear()
    {
      this.treePath = null;
      this.dataItem = null;
    }}  // class DataTreeCellRenderer



  class DataTableCellRenderer extends DefaultTableCellRenderer
  {
    /**
     * Remembers the last rendered cell for tooltips, as the tree renderer does, plus the model
     * column that picks the tooltip text.
     */
    private TreePath treePath;
    private DataItem dataItem;
    private int modelColumn;
    private JPanel panel;

    public Component getTableCellRendererComponent(JTable  table,
                                                   Object  value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int     row,
                                                   int     column)
    {
      // Colors and the value text come from the superclass before the font and accessible name are
      // set.
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      // get treePath and dataItem; will be needed for getToolTipText()
      treePath = treeTable.getTree().getPathForRow(row);
      // The row's DataItem is found through the tree path for the same row index.
      dataItem = model.getDataItemForTreePath(treePath);

      // get modelColumn; will be needed for getToolTipText()
      modelColumn = table.convertColumnIndexToModel(column);

      // set font
      setFont(dataItem.getFont(modelColumn));

      // see if we have an accessible name
      AccessibleContext ac = getAccessibleContext();
      String accessibleName = DataTreeTableModel.mav$getAccessibleNameAt(model, dataItem, modelColumn);

      if (accessibleName != null)
        ac.setAccessibleName(accessibleName);

      // have panel display/hide as needed (model column 1 is the value column)
      if ((modelColumn == 1) &&
          (dataItem.getValueExpressionUsed() != null))
      {
        // The panel is created on first need and the renderer is placed in it each time; other
        // cells take the renderer out of the panel so it is returned alone.
        if (panel == null)
          makePanel();

        panel.add(this, BorderLayout.CENTER);

        return panel;
      }
      else
      {
        Container parent = getParent();
        if (parent != null)
          parent.remove(this);

        return this;
      }
    }


    public String getToolTipText(MouseEvent event)
    {
      // need to determine column in order to return proper value for cell rendered
      // therefore definition is deferred to method itself
      if (dataItem != null && treePath != null)
        return dataItem.getToolTip(modelColumn, treePath);
      else
        return null;
    }


    void clear()
    {
      this.treePath = null;
      this.dataItem = null;
    }


    private void makePanel()
    {
      // Tooltips over the panel come from the renderer so they match the cell.
      panel = new JPanel(new BorderLayout(0, 0))
      {
        public String getToolTipText(MouseEvent event)
        {
          return DataTableCellRenderer.this.getToolTipText(event);
        }
      };

      // The button is only painted here; renderer components get no clicks, and clicking is
      // handled by the ValueCellEditor's own button.
      JButton iconButton = new JButton(getEvaluationIcon());
      iconButton.setMargin(new Insets(2, 2, 2, 2));
      panel.add(iconButton, BorderLayout.EAST);
    }}  // class DataTableCellRenderer



  class ValueCellEditor extends AbstractTableCellEditor
  {
    /**
     * Shown in place of a value cell that has a value expression; it holds a label with the value
     * and a button that opens object preferences.
     */
    private JPanel  panel;
    private JLabel  label;

    ValueCellEditor()
    {
      panel = new JPanel(new BorderLayout(0, 0));

      label = new JLabel();
      label.setOpaque(true);
      label.setBorder(new EmptyBorder(1, 1, 1, 1));
      panel.add(label, BorderLayout.CENTER);

      JButton iconButton = new JButton(getEvaluationIcon());
      iconButton.setMargin(new Insets(2, 2, 2, 2));
      iconButton.addActionListener(new ActionListener() {
                                     public void actionPerformed(ActionEvent e)
                                     {
                                       // Editing is cancelled first so the table leaves edit mode
                                       // before the dialog opens; the action is updated against a
                                       // fresh context and runs only if enabled.
                                       cancelCellEditing();

                                       Context context = DataPanel.this.getContext(e);
                                       DataPanel.this.update(_actionObjectPreferences, context);

                                       if (_actionObjectPreferences.isEnabled())
                                         DataPanel.this.handleEvent(_actionObjectPreferences, context);
                                     }
                                   });
      panel.add(iconButton, BorderLayout.EAST);
    }

    public Component getTableCellEditorComponent(JTable   table,
                                                 Object   value,
                                                 boolean  isSelected,
                                                 int      row,
                                                 int      column)
    {
      // Drawn in selection colors, since editing starts on the row being clicked.
      label.setForeground(table.getSelectionForeground());
      label.setBackground(table.getSelectionBackground());
      label.setFont(table.getFont());
      label.setText((value == null) ? "" : value.toString());

      return panel;
    }


    public Object getCellEditorValue()
    {
      // Returns null; the editor exists to host the button rather than to change the value.
      return null;
    }

    public boolean isCellEditable(EventObject anEvent)
    {
      // Only mouse events start editing; editing started by the keyboard or programmatically is
      // refused.
      if (anEvent instanceof MouseEvent)
        return true;
      else
        return false;
    }}

  /**
   * A data item identification path, which includes a reference to the
   * DebuggingProcess.
   */
  private final class DataInfoPath {

    /**
     * A path of info objects that names a row without relying on DataItem instances, so it
     * survives a rebuild. Two paths are equal only with the same process instance and equal info
     * objects at every position.
     */
    private DebuggingProcess debuggingProcess;

    private List list;

	DataInfoPath(DebuggingProcess debuggingProcess, Object[] dataInfoArray) {
		this.debuggingProcess = debuggingProcess;
		// Arrays.asList wraps the given array without copying it; convertTreePathToDataInfoPath
		// passes a fresh array each time.
		this.list = Arrays.asList(dataInfoArray);
	}

	DebuggingProcess getDebuggingProcess() {
		return this.debuggingProcess;
	}

	int size() {
		return this.list.size();
	}

	Object getDataInfo(int index) {
		return this.list.get(index);
	}

	@Override
	public int hashCode() {
		// Equal paths share the same process and equal lists, so they give the same sum.
		return this.debuggingProcess.hashCode() + this.list.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof DataInfoPath) {
			DataInfoPath other = (DataInfoPath)o;
			return this.debuggingProcess == other.debuggingProcess &&
				   this.list.equals(other.list);
		}
		return false;
	}}

  final class DataTreeTableModel extends AbstractTreeTableModel {

    private List root;

    /**
     * The DataInfoPath of each expanded branch, without duplicates; restoreExpanded reads it after
     * every structure change.
     */
    private List expanded;

    /**
     * The last saved selection; saveHighlight keeps it when nothing is selected, and
     * processFinished clears it.
     */
    private DataInfoPath highlight;

    DataTreeTableModel(List root) {

      super(root);
      this.root = root;
      expanded = new ArrayList();
    }

    void updateDataForModel() {

      // Order matters: the selection is saved before the root is cleared, the renderers forget
      // stale rows, rows are rebuilt, and then the structure change and selection restore run on
      // the new rows.
      saveHighlight();
      DataPanel.ra$dataTreeCellRenderer(DataPanel.this).clear();
      DataPanel.ra$dataTableCellRenderer(DataPanel.this).clear();
      root.clear();
      // A docked panel that is not showing only marks the update as skipped and leaves the root
      // empty until nowShown; the structure event still fires so no stale rows remain.
      if (!treeTable.isShowing() && dockableWindow != null)
        DataPanel.wa$skippedUpdate(DataPanel.this, true);
      else {
        DataPanel.wa$skippedUpdate(DataPanel.this, false);
        if (debuggingProcess != null && vm != null)
          addDataItems();
      }
      fireChanged();
      restoreHighlight(false);
    }

    void fireChanged() {

      // Announces that the whole tree changed, which collapses its branches in the JTree, then
      // re-expands the remembered branches from the root down.
      TreePath rootTreePath = new TreePath(root);
      fireTreeStructureChanged(this, rootTreePath.getPath(), null, null);
      restoreExpanded(rootTreePath);
    }

    void fireChanged(TreePath path) {

      // Refreshes only the subtree at path; remembered children are not re-expanded here.
      fireTreeStructureChanged(this, path.getPath(), null, null);
    }

    void clearDataForModel() {

      // Saves the selection and drops the debugger references of built rows, while the rows
      // themselves stay in the tree.
      saveHighlight();
      clearAll();
    }

    void addTopDataItem(DataItem dataItem) {

      addTopDataItem(dataItem, true);
    }

    void addTopDataItem(DataItem dataItem, boolean highlight) {

      // Without highlighting, the selection is saved before and restored after the change; with
      // it, the new row is selected at the index equal to the old size.
      if (!highlight)
        saveHighlight();
      int i = root.size();
      root.add(dataItem);
      fireChanged();
      if (highlight)
        selectTopDataItem(i);
      else
        restoreHighlight(false);
    }

    void removeTopDataItem(int i) {

      // The index must be valid; the selection is restored afterwards when the selected row still
      // exists.
      saveHighlight();
      root.remove(i);
      fireChanged();
      restoreHighlight(false);
    }

    void selectTopDataItem(int i) {

      // The path is the root followed by the i-th top row, so i must be a valid index.
      Object[] path = new Object[2];
      path[0] = root;
      path[1] = root.get(i);
      TreePath treePath = new TreePath(path);
      JDebugger.getInstance().selectTreeTablePath(treeTable, treePath, true);
    }

    /**
     * Clears the expanded tree nodes and array ranges for the debugging
     * process affected, and clears the highlight.
     *
     * @param   debuggingProcess  Debugging process affected.
     */
    void processFinished(DebuggingProcess debuggingProcess) {

      // Entries are collected first and removed afterwards, so the list is not changed while it is
      // being iterated; array ranges are handled the same way below.
      List remove = new ArrayList();
      Iterator i = expanded.iterator();
      while (i.hasNext()) {
        DataInfoPath dataInfoPath = (DataInfoPath) i.next();
        if (dataInfoPath.getDebuggingProcess() == debuggingProcess)
          remove.add(dataInfoPath);
      }
      for (i = remove.iterator(); i.hasNext();) {
        Object o = i.next();
        expanded.remove(o);
      }
      highlight = null;
      List needToRemove = new ArrayList();
      for (i = DataPanel.ra$arrayRanges(DataPanel.this).keySet().iterator();
           i.hasNext();) {
        Object key = i.next();
        DataArrayRange arrayRange =
          (DataArrayRange) DataPanel.ra$arrayRanges(DataPanel.this).get(key);
        if (arrayRange.getDebuggingProcess() == debuggingProcess)
          needToRemove.add(key);
      }
      for (int i2 = needToRemove.size() - 1; i2 >= 0; i2--)
        DataPanel.ra$arrayRanges(DataPanel.this).remove(needToRemove.get(i2));
    }

    private void clearAll() {

      // Walks only children already built, so clearing never creates new rows.
      clearAll(treeTable.getTree(), new TreePath(root));
    }

    private void clearAll(JTree tree,
                          TreePath treePath) {

      Object node = treePath.getLastPathComponent();
      if (node instanceof DataItem)
        ((DataItem) node).clearDataForItem();
      Iterator children = getLazyChildren(node);
      while (children.hasNext()) {
        Object child = children.next();
        clearAll(tree, treePath.pathByAddingChild(child));
      }
    }

    private void clearCacheForColumn(int column) {

      // Same walk as clearAll, clearing one column's cache instead of the data references.
      clearCacheForColumn(treeTable.getTree(), new TreePath(root), column);
    }

    private void clearCacheForColumn(JTree tree,
                                     TreePath treePath,
                                     int column) {

      Object node = treePath.getLastPathComponent();
      if (node instanceof DataItem)
        ((DataItem) node).clearCacheForColumn(column);
      Iterator children = getLazyChildren(node);
      while (children.hasNext()) {
        Object child = children.next();
        clearCacheForColumn(tree, treePath.pathByAddingChild(child), column);
      }
    }

    /**
     * Works only under an expanded path. Each child whose DataInfoPath is remembered is expanded,
     * and that expansion event reaches branchExpanded, which calls this again for the child, so
     * nested expansions are restored level by level.
     */
    private void restoreExpanded(TreePath treePath) {

      JTree tree = treeTable.getTree();
      if (tree.isExpanded(treePath)) {
        Object node = treePath.getLastPathComponent();
        // getChildren builds children when needed, unlike getLazyChildren.
        Iterator children = getChildren(node);
        while (children.hasNext()) {
          Object child = children.next();
          TreePath childTreePath = treePath.pathByAddingChild(child);
          DataInfoPath dataInfoPath =
            convertTreePathToDataInfoPath(childTreePath);
          if (expanded.contains(dataInfoPath))
            tree.expandPath(childTreePath);
        }
      }
    }

    private void branchExpanded(TreePath treePath) {

      // Marks the item expanded first; only then may its children build their own children in
      // getChildNodes.
      DataItem dataItem = getDataItemForTreePath(treePath);
      if (dataItem != null)
        DataItem.wa$isExpanded(dataItem, true);
      DataInfoPath dataInfoPath = convertTreePathToDataInfoPath(treePath);
      if (dataInfoPath != null) {
        // Prevent any duplicates from being stored.
        int i = expanded.indexOf(dataInfoPath);
        // Removing and re-adding keeps one entry per path, placed at the end of the list.
        if (i != -1)
          expanded.remove(i);
        expanded.add(dataInfoPath);
        restoreExpanded(treePath);
      }
    }

    private void branchCollapsed(TreePath treePath) {

      // The path's own entry is removed, but its descendants' entries stay, so reopening the
      // branch also reopens them.
      DataItem dataItem = getDataItemForTreePath(treePath);
      if (dataItem != null)
        DataItem.wa$isExpanded(dataItem, false);
      DataInfoPath dataInfoPath = convertTreePathToDataInfoPath(treePath);
      if (dataInfoPath != null)
        expanded.remove(dataInfoPath);
    }

    private void saveHighlight() {

      // A missing selection does not erase the saved one, so a selection lost during a rebuild can
      // still be restored later.
      DataInfoPath highlight = getCurrentHighlight();
      if (highlight != null)
        this.highlight = highlight;
    }

    private void restoreHighlight(boolean scrollToVisible) {

      // The saved path is looked up in the new tree; if it is gone, row 0 is chosen when
      // selectFirstRowIfNoPreviousSelection is set.
      TreePath treePath = null;
      if (highlight != null)
        treePath = makeVisible(highlight);
      if (treePath == null && selectFirstRowIfNoPreviousSelection)
        treePath = treeTable.getTree().getPathForRow(0);
      if (treePath != null)
        JDebugger.getInstance().selectTreeTablePath(treeTable, treePath,
                                                    scrollToVisible);
    }

    TreePath makeVisible(DataInfoPath dataInfoPath) {

      // Expands the ancestors of a found path so the selected row becomes visible.
      TreePath treePath = convertDataInfoPathToTreePath(dataInfoPath);
      if (treePath != null)
        treeTable.getTree().makeVisible(treePath);
      return treePath;
    }

    DataInfoPath getCurrentHighlight() {

      TreePath treePath = treeTable.getTree().getSelectionPath();
      if (treePath != null)
        return convertTreePathToDataInfoPath(treePath);
      else
        return null;
    }

    TreePath getTreePathAtPoint(Point pt) {

      // rowAtPoint returns -1 outside the rows, and getPathForRow then returns null.
      int row = treeTable.rowAtPoint(pt);
      return treeTable.getTree().getPathForRow(row);
    }

    DataItem getDataItemForTreePath(TreePath treePath) {

      DataItem dataItem = null;
      if (treePath != null) {
        Object node = treePath.getLastPathComponent();
        if (node instanceof DataItem)
          dataItem = (DataItem) node;
      }
      return dataItem;
    }

    DataInfoPath convertTreePathToDataInfoPath(TreePath treePath) {

      // Position 0 is the root list and stays null; each DataItem position holds its info. For
      // example, root, variable v and field f give [null, v, f]. A path with only null infos
      // returns null, so such rows are neither remembered nor reselected.
      boolean foundOneDataInfo = false;
      Object[] path = treePath.getPath();
      int pathLength = path.length;
      Object[] dataInfoArray = new Object[pathLength];
      for (int i = 0; i < pathLength; i++) {
        Object node = path[i];
        if (node instanceof DataItem) {
          dataInfoArray[i] = ((DataItem) node).getInfo();
          if (dataInfoArray[i] != null)
            foundOneDataInfo = true;
        }
      }
      // The panel's current process is attached, so a path saved under one process never matches
      // under another.
      if (foundOneDataInfo)
        return new DataInfoPath(debuggingProcess, dataInfoArray);
      else
        return null;
    }

    TreePath convertDataInfoPathToTreePath(DataInfoPath dataInfoPath) {

      // Walks down from the root, taking at each level the first child whose info equals the
      // stored one; when a level has no match, the result is null. Children are built by
      // getChildren along the way.
      int dataInfoPathSize = dataInfoPath.size();
      if (dataInfoPathSize == 0)
        return null;
      //
      // The root DataInfoPath element is always the root object.
      //
      Object node = root;
      TreePath treePath = new TreePath(node);
      // Index 0 is skipped because it stands for the root list itself.
      for (int i = 1; i < dataInfoPathSize; i++) {
        Object dataInfo = dataInfoPath.getDataInfo(i);
        Object nextNode = null;
        Iterator iChild = getChildren(node);
        while (iChild.hasNext()) {
          Object child = iChild.next();
          if (!(child instanceof DataItem))
            continue;
          Object nextDataInfo = ((DataItem) child).getInfo();
          if (nextDataInfo == null ? dataInfo == null :
              nextDataInfo.equals(dataInfo)) {
            nextNode = child;
            break;
          }
        }
        if (nextNode == null)
          return null;
        else {
          node = nextNode;
          treePath = treePath.pathByAddingChild(node);
        }
      }
      return treePath;
    }

    private void collapseAll() {

      // Shows the wait cursor during the walk, which may visit many built rows.
      WaitCursor wc = Ide.getWaitCursor();
      wc.show();
      collapseAll(treeTable.getTree(), new TreePath(root));
      wc.hide();
    }

    private void collapseAll(JTree tree,
                             TreePath treePath) {

      // Children are collapsed before their parent, over built children only; the root stays
      // expanded, and each collapse event also removes the path from expanded.
      Object node = treePath.getLastPathComponent();
      Iterator children = getLazyChildren(node);
      while (children.hasNext()) {
        Object child = children.next();
        collapseAll(tree, treePath.pathByAddingChild(child));
      }
      if (!node.equals(root))
        tree.collapsePath(treePath);
    }

    private void save(PrintWriter out,
                      boolean html) {

      // Writes the header and then each visible row in view column order; HTML output is wrapped
      // in a bordered table.
      if (html)
        out.println("<table border=\"1\">");
      saveHeader(out, html);
      save(treeTable.getTree(), new TreePath(root), out, html, "");
      if (html)
        out.println("</table>");
    }

    private void saveHeader(PrintWriter out,
                            boolean html) {

      // Plain text writes the names separated by tabs and a second line of dashes, one more dash
      // than each name has characters; for example, 'Name' gets five dashes.
      StringBuffer sb = new StringBuffer();
      StringBuffer sb2 = new StringBuffer();
      if (html)
        sb.append("<tr>");
      TableColumnModel tableColumnModel =
        treeTable.getColumnModel();
      Enumeration e = tableColumnModel.getColumns();
      while (e.hasMoreElements()) {
        TableColumn column = (TableColumn) e.nextElement();
        int i = column.getModelIndex();
        String columnName = getColumnName(i);
        if (html) {
          sb.append("<th>");
          columnName = IdeUtil.replaceHTMLReservedCharacters(columnName.toString());
          sb.append(columnName);
          sb.append("</th>");
        } else {
          sb.append(columnName);
          for (int ii = columnName.length(); ii >= 0; ii--)
            sb2.append('-');
          if (e.hasMoreElements()) {
            sb.append('\t');
            sb2.append('\t');
          }
        }
      }
      if (html)
        sb.append("</tr>");
      out.println(sb.toString());
      if (!html)
        out.println(sb2.toString());
    }

    private void save(JTree tree,
                      TreePath treePath,
                      PrintWriter out,
                      boolean html,
                      String indent) {

      // Only visible rows are written, meaning rows whose ancestors are all expanded, together
      // with their visible descendants.
      if (tree.isVisible(treePath)) {
        Object node = treePath.getLastPathComponent();
        if (node instanceof DataItem) {
          DataItem dataItem = (DataItem) node;
          StringBuffer sb = new StringBuffer();
          if (html)
            sb.append("<tr>");
          TableColumnModel tableColumnModel =
            treeTable.getColumnModel();
          Enumeration e = tableColumnModel.getColumns();
          while (e.hasMoreElements()) {
            TableColumn column = (TableColumn) e.nextElement();
            int i = column.getModelIndex();
            Object columnValue = getValueAt(node, i);
            if (html) {
              sb.append("<td>");
              if (i == 0) {
                sb.append("<tt>");
                if (indent != null)
                  sb.append(indent);
                // The marker is '-' for an expanded row, '+' for a collapsed row that may have
                // children, and blanks for a leaf.
                if (tree.isExpanded(treePath))
                  sb.append("-&nbsp;");
                else if (dataItem.mayHaveChildren())
                  sb.append("+&nbsp;");
                else
                  sb.append("&nbsp;&nbsp;");
                sb.append("</tt>");
              }
              String columnValueString =
                IdeUtil.replaceHTMLReservedCharacters(columnValue.toString());
              if (columnValueString.length() > 0)
                sb.append(columnValueString);
              else
                sb.append("&nbsp;");
              sb.append("</td>");
            } else {
              if (i == 0) {
                if (indent != null)
                  sb.append(indent);
                if (tree.isExpanded(treePath))
                  sb.append("- ");
                else if (dataItem.mayHaveChildren())
                  sb.append("+ ");
                else
                  sb.append("  ");
              }
              sb.append(columnValue);
              if (e.hasMoreElements())
                sb.append('\t');
            }
          }
          if (html)
            sb.append("</tr>");
          out.println(sb.toString());
        }
        // The indent grows by four spaces, or four non-breaking spaces in HTML, for each level
        // below the top rows; the root adds none.
        if (node != root) {
          if (html)
            indent += "&nbsp;&nbsp;&nbsp;&nbsp;";
          else
            indent += "    ";
        }
        // getLazyChildren avoids building children of unexpanded rows, which would not be written
        // anyway.
        Iterator children = getLazyChildren(node);
        while (children.hasNext()) {
          Object child = children.next();
          save(tree, treePath.pathByAddingChild(child), out, html, indent);
        }
      }
    }

    public boolean isLeaf(Object node) {

      // The root is never a leaf; other nodes are leaves unless they may have children. Errors
      // print a trace and count as a leaf.
      try {
        if (node == root)
          return false;
        else {
          DataItem dataItem = (DataItem) node;
          return !dataItem.mayHaveChildren();
        }
      } catch (Exception e) {
        e.printStackTrace();
        return true;
      }
    }

    Iterator getChildren(Object parent) {

      // getChildren builds children as needed, while getLazyChildren below only returns those
      // already built.
      if (parent == root)
        return root.iterator();
      else {
        DataItem dataItem = (DataItem) parent;
        return dataItem.getChildren();
      }
    }

    Iterator getLazyChildren(Object parent) {

      if (parent == root)
        return root.iterator();
      else {
        DataItem dataItem = (DataItem) parent;
        return dataItem.getLazyChildren();
      }
    }

    public Object getChild(Object parent,
                           int index) {

      // Errors, such as an index out of range, print a trace and return null.
      try {
        if (parent == root)
          return root.get(index);
        else {
          DataItem dataItem = (DataItem) parent;
          return dataItem.getChildNodes()[index];
        }
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }

    public int getChildCount(Object parent) {

      // Counting builds the children of the node when they do not exist yet.
      try {
        if (parent == root)
          return root.size();
        else {
          DataItem dataItem = (DataItem) parent;
          return dataItem.countChildNodes();
        }
      } catch (Exception e) {
        e.printStackTrace();
        return 0;
      }
    }

    public int getColumnCount() {

      return getNumberOfColumns();
    }

    public String getColumnName(int column) {

      return getNameOfColumn(column);
    }

    public Class getColumnClass(int column) {

      // TreeTableModel.class marks column 0 as the tree column; every other column is reported as
      // String so the table renderer applies.
      if (column == 0)
        return TreeTableModel.class;
      else
        return String.class;
    }

    /**
     * Only the second column, which displays values, is editable, and only
     * where there is a value expression.
     *
     * @param   node    Tree node.
     * @param   column  Column number.
     * @return          True if editable; otherwise false.
     */
    public boolean isCellEditable(Object node,
                                  int column) {

      // Value cells with a value expression are editable so the ValueCellEditor's button can be
      // used; everything else defers to the base class.
      try {
        if (column == 1 && node != root) {
          DataItem dataItem = (DataItem) node;
          if (dataItem.getValueExpressionUsed() != null)
            return true;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return super.isCellEditable(node, column);
    }

    public Object getValueAt(Object node,
                             int column) {

      // The root row has empty values; errors print a trace and return null.
      try {
        if (node == root)
          return "";
        else {
          DataItem item = (DataItem) node;
          return item.getValueOfColumn(column);
        }
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }

    private String getAccessibleNameAt(DataItem dataItem,
                                       int column) {

      // The format combines the column name with the value; empty values use the blank text so an
      // assistive tool still announces something.
      int id = 309;
      String columnName = getColumnName(column);
      String value = (String) getValueAt(dataItem, column);
      if (value == null || value.length() == 0)
        value = DbgArb.getString(DbgArb.ACCESSIBILITY_BLANK);

      return DbgArb.format(id, columnName, value);
    }

    // Accessors used by the enclosing panel.

    static void mav$clearCacheForColumn(DataTreeTableModel model, int column) {

      // Static accessors that let the panel and DataItem call the model's private methods.
      model.clearCacheForColumn(column);
    }

    static void mav$saveHighlight(DataTreeTableModel model) {

      model.saveHighlight();
    }

    static void mav$restoreHighlight(DataTreeTableModel model, boolean scrollToVisible) {

      model.restoreHighlight(scrollToVisible);
    }

    static void mav$save(DataTreeTableModel model, PrintWriter writer, boolean html) {

      model.save(writer, html);
    }
        static void mav$collapseAll(DataTreeTableModel model)
        {
            model.collapseAll();
        }

        static void mav$branchCollapsed(DataTreeTableModel model, TreePath path)
        {
            model.branchCollapsed(path);
        }

        static void mav$branchExpanded(DataTreeTableModel model, TreePath path)
        {
            model.branchExpanded(path);
        }

        static String mav$getAccessibleNameAt(DataTreeTableModel model, DataItem item, int column)
        {
            return model.getAccessibleNameAt(item, column);
        }}


    //-------------------------------------------------------------------------
    // DataPanel.DataItem Class
    //-------------------------------------------------------------------------

    protected class DataItem
        extends BaseElement
        implements Transferable
    {
        /**
         * Instantiates a new <code>DataItem</code>.
         */
        DataItem(Object info)
        {
            // No overrides and no heap ancestor information.
            this(info, null, null);
        }

        /**
         * Instantiates a new <code>DataItem</code>.
         */
        DataItem(Object info, String displayNameOverride, String expressionPartOverride)
        {
            super();

            // A depth of -1 means no heap depth and not shortest.
            this.ancestorHeapInfo = null;
            this.ancestorDepth = -1;
            this.ancestorShortestDepth = false;

            setInfo(info, displayNameOverride, expressionPartOverride);
        }

        /**
         * Instantiates a new <code>DataItem</code>.
         */
        DataItem(Object info, String displayNameOverride, DebugHeapInfo ancestorHeapInfo, int ancestorDepth, boolean ancestorShortestDepth)
        {
            // Heap form: a depth of -1 marks the row as unrelated, which draws it disabled and may
            // hide it.
            super();

            this.ancestorHeapInfo = ancestorHeapInfo;
            this.ancestorDepth = ancestorDepth;
            this.ancestorShortestDepth = ancestorShortestDepth;

            setInfo(info, displayNameOverride, null);
        }

        void modifyInfo(Object info, String displayNameOverride, String expressionPartOverride, TreePath treePath)
        {
            // The stored expansion is collapsed first and re-expanded afterwards, so children
            // rebuilt for the new info are expanded again as remembered.
            boolean expanded = DataPanel.this.treeTable.getTree().isExpanded(treePath);
            if (expanded)
                DataTreeTableModel.mav$branchCollapsed(DataPanel.this.model, treePath);

            setInfo(info, displayNameOverride, expressionPartOverride);
            clearChildren(treePath);

            if (expanded)
                DataTreeTableModel.mav$branchExpanded(DataPanel.this.model, treePath);
        }

        private void setInfo(Object info, String displayNameOverride, String expressionPartOverride)
        {
            // Clears every column cache and the icon first, so a reused item keeps nothing from
            // its old info.
            clearCacheForColumn(-1);

            setIcon(null);

            this.info = info;
            // Both flags are cached here for getFont, which checks them on every paint.
            this.isDebugHeapAncestor = info instanceof DebugHeapAncestor;
            this.isDebugHeapAncestorOutsideHeap = info instanceof DebugHeapAncestorOutsideHeap;

            this.displayNameOverridden = displayNameOverride != null;

            // Children, the array range and the saved expression all derive from info and are
            // dropped.
            this.children = null;
            this.arrayRange = null;
            this.expressionSaved = null;

            // Each branch sets data, the declared and actual classes, the expression part and the
            // display name for one kind of info; the actual class falls back to the declared class
            // while there is no value yet.
            if (info instanceof DebugVariableInfo)
            {
                DebugVariableInfo var = (DebugVariableInfo) info;
                this.data = var.getDataInfo();
                this.declaredClassInfo = var.getClassInfo();
                if (this.data != null)
                    this.actualClassInfo = this.data.getClassInfo();
                else
                    this.actualClassInfo = this.declaredClassInfo;

                String name = var.getName();
                this.expressionPart = (expressionPartOverride != null) ? expressionPartOverride : name;

                // A returned value with a non-empty name uses the returned-value format instead of
                // the plain name.
                if (var.isReturned() && name != null && name.length() > 0)
                    this.displayName = DbgArb.format(DbgArb.LOCALS_WINDOW_RETURNED_DISPLAY, name);
                else
                    this.displayName = DataPanel.mav$prepareDisplayName(DataPanel.this, info, displayNameOverride, this.expressionPart);
            }
            else if (info instanceof DebugStackSlotInfo)
            {
                // Stack slots have no name of their own; both names come from the overrides and
                // may stay null.
                DebugStackSlotInfo slot = (DebugStackSlotInfo) info;
                this.data = slot.getDataInfo();
                this.declaredClassInfo = null;
                if (this.data != null)
                    this.actualClassInfo = this.data.getClassInfo();
                else
                    this.actualClassInfo = null;

                this.expressionPart = expressionPartOverride;
                this.displayName = displayNameOverride;
            }
            else if (info instanceof DebugFieldInfo)
            {
                // Fields use their name as the expression part unless an override is given.
                DebugFieldInfo field = (DebugFieldInfo) info;
                this.data = field.getDataInfo();
                this.declaredClassInfo = field.getClassInfo();
                if (this.data != null)
                    this.actualClassInfo = this.data.getClassInfo();
                else
                    this.actualClassInfo = this.declaredClassInfo;

                this.expressionPart = (expressionPartOverride != null) ? expressionPartOverride : field.getName();
                this.displayName = DataPanel.mav$prepareDisplayName(DataPanel.this, info, displayNameOverride, this.expressionPart);
            }
            else if (info instanceof DebugArrayElementInfo)
            {
                // Array elements use their own name as the expression part unless an override is
                // given.
                DebugArrayElementInfo arrayElement = (DebugArrayElementInfo) info;
                this.data = arrayElement.getDataInfo();
                this.declaredClassInfo = arrayElement.getClassInfo();
                if (this.data != null)
                    this.actualClassInfo = this.data.getClassInfo();
                else
                    this.actualClassInfo = this.declaredClassInfo;

                this.expressionPart = (expressionPartOverride != null) ? expressionPartOverride : arrayElement.getName();
                this.displayName = DataPanel.mav$prepareDisplayName(DataPanel.this, info, displayNameOverride, this.expressionPart);
            }
            else if (info instanceof DebugDataInfo)
            {
                // Raw data has no declared class; the names come from the overrides.
                this.data = (DebugDataInfo) info;
                this.declaredClassInfo = null;
                this.actualClassInfo = this.data.getClassInfo();

                this.expressionPart = expressionPartOverride;
                this.displayName = DataPanel.mav$prepareDisplayName(DataPanel.this, info, displayNameOverride, this.expressionPart);
            }
            else if (info instanceof DebugClassInfo)
            {
                // Class rows list static fields; the expression part is the class name, and the
                // display name is computed later by makeDisplayName.
                this.data = null;
                this.declaredClassInfo = null;
                this.actualClassInfo = null;

                this.expressionPart = ((DebugClassInfo) info).getName();
                this.displayName = null;
                setIcon(DataPanel.getStaticFolderIcon());
            }
            else if (info instanceof DebugHeapSubset)
            {
                // Subsets only show a named folder and never have children.
                this.data = null;
                this.declaredClassInfo = null;
                this.actualClassInfo = null;

                this.expressionPart = expressionPartOverride;
                this.displayName = ((DebugHeapSubset) info).getName();
                setIcon(DataPanel.getHeapFolderIcon());
            }
            else if (info instanceof DebugHeapInfo)
            {
                DebugHeapInfo heap = (DebugHeapInfo) info;
                DebugHeapSubset subset = heap.getHeapSubset();

                this.data = null;
                this.declaredClassInfo = null;
                this.actualClassInfo = null;
                this.expressionPart = expressionPartOverride;
                if (subset instanceof DebugHeapSubsetClasses)
                {
                    // For example, a subset named 'Foo' holding 12 objects shows 'Foo 12'.
                    this.displayName = subset.getName() + " " + heap.countHeapObjects();
                }
                else if (subset instanceof DebugHeapSubsetAncestors)
                {
                    // The actual class comes from the heap object at the subset's address, when
                    // that address is non-zero and an object is found.
                    long address = ((DebugHeapSubsetAncestors) subset).getAddress();
                    if (address != 0)
                    {
                        DebugHeapObjectInfo heapObject = DataPanel.this.vm.getHeapObjectAtAddress(address);
                        if (heapObject != null)
                            this.actualClassInfo = heapObject.getClassInfo();
                    }
                    this.displayName = subset.getName();
                }

                setIcon(DataPanel.getHeapFolderIcon());
            }
            else if (info instanceof EvaluationInfo)
            {
                EvaluationInfo eval = (EvaluationInfo) info;
                this.data = null;
                this.declaredClassInfo = null;
                this.actualClassInfo = eval.getClassInfo();
                this.expressionPart = expressionPartOverride;
                this.displayName = DataPanel.mav$prepareDisplayName(DataPanel.this, info, displayNameOverride, this.expressionPart);
            }
            else if (info instanceof EvaluatorItem)
            {
                this.declaredClassInfo = null;
                this.actualClassInfo = null;
                this.data = null;
                this.expressionPart = expressionPartOverride;
                this.displayName = DataPanel.mav$prepareDisplayName(DataPanel.this, info, displayNameOverride, this.expressionPart);
                // Evaluator items get fixed cached values, '?' for value and types and empty
                // address and ID, and never have children.
                this.cachedMayHaveChildren = Boolean.FALSE;
                this.cachedActualType = "?";
                this.cachedDeclaredType = "?";
                this.cachedValue = "?";
                this.cachedHexValue = "?";
                this.cachedAddress = "";
                this.cachedID = "";
            }
            else if (info instanceof DebugMonitorInfo)
            {
                DebugMonitorInfo monitor = (DebugMonitorInfo) info;
                this.data = monitor.getAssociatedObject();
                this.declaredClassInfo = null;
                this.actualClassInfo = this.data.getClassInfo();
                this.expressionPart = expressionPartOverride;
                String name = null;
                // Named '@' plus the object number in upper-case hex; for example, number 255
                // gives '@FF'.
                long number = JDebugger.getObjectNumber((DebugDataCompositeInfo) this.data);
                name = "@" + Long.toHexString(number).toUpperCase();
                this.displayName = DataPanel.mav$prepareDisplayName(DataPanel.this, info, displayNameOverride, name);
            }
            else if (info instanceof DebugHeapAncestor)
            {
                this.data = null;
                this.declaredClassInfo = null;
                this.actualClassInfo = null;
                this.expressionPart = expressionPartOverride;

                // Every ancestor shows its depth in the value column; the branches below set the
                // name and type text.
                int depth = ((DebugHeapAncestor) info).getDepth();
                this.displayValue = DbgArb.format(DbgArb.HEAP_ANCESTOR_DEPTH, Integer.toString(depth));

                if (info instanceof DebugHeapAncestorInsideHeap)
                {
                    DebugHeapAncestorInsideHeap ancestorInsideHeap = (DebugHeapAncestorInsideHeap) info;
                    // Objects inside the heap are named by address, with a different format for
                    // arrays and other objects.
                    this.data = ancestorInsideHeap.getDataInfo();
                    this.declaredClassInfo = null;
                    this.actualClassInfo = this.data.getClassInfo();
                    long address = ancestorInsideHeap.getAddress();

                    if (this.actualClassInfo.isArray())
                        this.displayName = DbgArb.format(DbgArb.HEAP_ANCESTOR_ARRAY, "@" + Long.toHexString(address).toUpperCase());
                    else
                        this.displayName = DbgArb.format(DbgArb.HEAP_ANCESTOR_OBJECT, "@" + Long.toHexString(address).toUpperCase());
                }
                else if (info instanceof DebugHeapAncestorInPinTable)
                {
                    DebugHeapAncestorInPinTable ancestorInPinTable = (DebugHeapAncestorInPinTable) info;
                    DebugDataCompositeInfo d = ancestorInPinTable.getDataInfo();
                    DebugClassInfo c = d.getClassInfo();
                    // Pinned entries are named by their pinned address, and their type text is
                    // built from the pinned object's class.
                    long pinnedAddress = ancestorInPinTable.getPinnedAddress();

                    if (c.isArray())
                        this.displayName = DbgArb.format(DbgArb.HEAP_ANCESTOR_PINNED_ARRAY, "@" + Long.toHexString(pinnedAddress).toUpperCase());
                    else
                        this.displayName = DbgArb.format(DbgArb.HEAP_ANCESTOR_PINNED_OBJECT, "@" + Long.toHexString(pinnedAddress).toUpperCase());

                    this.displayType = DataPanel.makeType(d, c, DataPanel.ra$dataPanelSettings(DataPanel.this).isShowPackages());
                }
                else if (info instanceof DebugHeapAncestorInRegister)
                {
                    DebugHeapAncestorInRegister ancestorInRegister = (DebugHeapAncestorInRegister) info;

                    // Register roots show the register name and the thread that owns it.
                    DebugRegisterInfo regInfo = ancestorInRegister.getRegister();
                    DebugThreadInfo thread = ancestorInRegister.getThread();

                    this.displayName = DbgArb.format(DbgArb.HEAP_ANCESTOR_REGISTER_1, regInfo.getName());
                    this.displayType = DbgArb.format(DbgArb.HEAP_ANCESTOR_REGISTER_2, thread.getName());
                }
                else if (info instanceof DebugHeapAncestorInStack)
                {
                    DebugHeapAncestorInStack ancestorInStack = (DebugHeapAncestorInStack) info;

                    // Stack roots show the method when a variable is known, and otherwise the
                    // thread whose stack area holds the reference.
                    if (ancestorInStack.getVariableInfo() != null)
                    {
                        DebugMethodInfo method = ancestorInStack.getStackFrame().getLocation().getMethod();
                        this.displayName = DbgArb.getString(DbgArb.HEAP_ANCESTOR_STACK_VARIABLE_1);
                        this.displayType = DbgArb.format(DbgArb.HEAP_ANCESTOR_STACK_VARIABLE_2, DebugShared.makeCourtesyMethodName(method, true, false, null));
                    }
                    else
                    {
                        DebugThreadInfo thread = ancestorInStack.getThread();
                        this.displayName = DbgArb.getString(DbgArb.HEAP_ANCESTOR_STACK_AREA_1);
                        this.displayType = DbgArb.format(DbgArb.HEAP_ANCESTOR_STACK_AREA_2, thread.getName());
                    }
                }
                else if (info instanceof DebugHeapAncestorInStatic)
                {
                    // Static roots show the declaring class with its package.
                    DebugHeapAncestorInStatic ancestorInStatic = (DebugHeapAncestorInStatic) info;
                    DebugClassInfo clazz = ancestorInStatic.getClassInfo();
                    this.displayName = DbgArb.getString(DbgArb.HEAP_ANCESTOR_STATIC_FIELD_1);
                    this.displayType = DbgArb.format(DbgArb.HEAP_ANCESTOR_STATIC_FIELD_2, DebugShared.makeCourtesyClassName(clazz, true));
                }
            }
            else if (info instanceof DebugAnnotationInfo)
            {
                DebugAnnotationInfo annotation = (DebugAnnotationInfo) info;
                this.declaredClassInfo = this.actualClassInfo = annotation.getClassInfo();
                this.data = null;
                this.expressionPart = expressionPartOverride;
                this.displayName = DataPanel.mav$prepareDisplayName(DataPanel.this, info, displayNameOverride, this.expressionPart);
            }
            else if (info == null)
            {
                // Unknown or null infos only report through Assert and leave the fields as they
                // were set above.
                Assert.println("DataPanel$DataItem.setInfo: info is null");
            }
            else
            {
                Assert.println("DataPanel$DataItem.setInfo: info is not recognized: " + info.getClass().getName());
            }

            // Enum values are shown by their constant name.
            if (this.actualClassInfo != null && this.actualClassInfo.isEnum())
                this.displayValue = getEnumValueDisplayName(this.data);

            // Folder icons set above are kept; otherwise the icon follows the value's class, or a
            // gray one for a variable without a value.
            if (getIcon() == null)
            {
                if (this.data == null && info instanceof DebugVariableInfo)
                {
                    // This is the case where we are partially representing
                    // a variable whose value has not yet been set.
                    if (this.declaredClassInfo != null)
                    {
                        if (this.declaredClassInfo.isPrimitive())
                            setIcon(DataPanel.getPrimitiveIconGray());
                        else if (this.declaredClassInfo.isArray())
                            setIcon(DataPanel.getArrayIconGray());
                        else
                            setIcon(DataPanel.getObjectIconGray());
                    }
                    else
                    {
                        setIcon(DataPanel.getObjectIconGray());
                    }
                }
                else if (this.actualClassInfo != null && !(info instanceof DebugHeapAncestor))
                {
                    // The icon reflects the actual class of the value.
                    if (this.actualClassInfo.isPrimitive())
                        setIcon(DataPanel.getPrimitiveIcon());
                    else if (this.actualClassInfo.isArray())
                        setIcon(DataPanel.getArrayIcon());
                    else
                        setIcon(DataPanel.getObjectIcon());
                }
            }

            // Array data takes its element range from the panel, either the stored range or a new
            // default one.
            if (this.data instanceof DebugDataArrayInfo)
                this.arrayRange = DataPanel.mav$getArrayRange(DataPanel.this, (DebugDataArrayInfo) this.data);
        }

        void clearDataForItem()
        {
            // Drops the references to debugger objects; caches and children stay, and the getters
            // stop recomputing while the table is disabled.
            this.info = null;
            this.data = null;
            this.declaredClassInfo = null;
            this.actualClassInfo = null;
            this.ancestorHeapInfo = null;
            this.arrayRange = null;
        }

        // A column of -1 clears the caches of every column.
        void clearCacheForColumn(int column)
        {
            // Column 0 also clears the children flag, since the tree column decides whether the
            // row can expand.
            switch (column)
            {
            case -1:
                this.cachedMayHaveChildren = null;
                this.cachedDisplayName = null;
                this.cachedActualType = null;
                this.cachedDeclaredType = null;
                this.cachedValue = null;
                this.cachedHexValue = null;
                this.cachedAddress = null;
                this.cachedID = null;
                break;
            case 0:
                this.cachedMayHaveChildren = null;
                this.cachedDisplayName = null;
                break;
            case 1:
                this.cachedValue = null;
                break;
            case 2:
                this.cachedActualType = null;
                break;
            case 3:
                this.cachedDeclaredType = null;
                break;
            case 4:
                this.cachedHexValue = null;
                break;
            case 5:
                this.cachedAddress = null;
                break;
            case 6:
                this.cachedID = null;
                break;
            }
        }

        public Object getInfo()
        {
            return this.info;
        }

        public DebugDataInfo getDataInfo()
        {
            return this.data;
        }

        protected Font getFont(int column)
        {
            // Special fonts apply only to the tree column; every other column uses the normal
            // font.
            if (column == 0)
            {
                if (DataPanel.this.ancestorDepthZeroFont != null && this.ancestorDepth == 0 && !this.isDebugHeapAncestor)
                    return DataPanel.this.ancestorDepthZeroFont;
                else if (DataPanel.this.heapAncestorOutsideHeapFont != null && this.isDebugHeapAncestorOutsideHeap)
                    return DataPanel.this.heapAncestorOutsideHeapFont;
            }

            return DataPanel.this.getNormalFont();
        }

        private boolean isUnrelated()
        {
            // A row is unrelated when it belongs to a heap ancestor tree but has no depth.
            if ((ancestorHeapInfo != null) && (ancestorDepth == -1))
                return true;
            return false;
        }
  /**
   * The debugger object this row shows; it is null after clearDataForItem.
   */
  protected Object           info;
        private boolean isDebugHeapAncestor;
        private boolean isDebugHeapAncestorOutsideHeap;
        /**
         * The value behind the info, when the info has one; it decides children, icon and most
         * column texts.
         */
        protected DebugDataInfo data;

        /**
         * Runtime class of the value; for variables and fields it falls back to the declared class
         * while data is null.
         */
        private DebugClassInfo actualClassInfo;

        private DebugClassInfo declaredClassInfo;
        /**
         * Non-null for rows in a heap ancestor tree; the makeDataItemsFor methods then switch to
         * the depth-based presentation.
         */
        protected DebugHeapInfo ancestorHeapInfo;
  protected int              ancestorDepth;
        protected boolean ancestorShortestDepth;

        /**
         * True when a display name override was given; makeNameToolTip then uses the display name
         * instead of the expression part.
         */
        protected boolean displayNameOverridden;
  protected String           displayName;
  /**
   * Fragment that makeNameToolTip and prepareExpression append to build the full expression of the
   * row.
   */
  protected String           expressionPart;
  /**
   * Fixed actual-type text for some heap ancestors; it replaces the computed type.
   */
  protected String           displayType;
  /**
   * Fixed value text for heap ancestors and enum constants; it replaces makeDataValue's result.
   */
  protected String           displayValue;

  /**
   * Null until getChildNodes builds them; getLazyChildren reports only built ones.
   */
  private DataItem[]         children;
        private DataArrayRange arrayRange;

        /**
         * Built once by makeExpression and then reused.
         */
        private Expression expressionSaved;
  /**
   * Per-column caches, filled only while the table is enabled and reset by clearCacheForColumn.
   */
  private Boolean            cachedMayHaveChildren;
  private String             cachedDisplayName;
  private String             cachedActualType;
  private String             cachedDeclaredType;
  private String             cachedValue;
  /**
   * Value expression used for the cached value; null when none applied.
   */
  private String             cachedValueExpressionUsed;
  private String             cachedHexValue;
  private String             cachedAddress;
  private String             cachedID;
  /**
   * Set when the parent builds this item; getChildNodes checks the parent's expanded flag.
   */
  private DataItem           parentDataItem;
  /**
   * Mirrors the JTree state, set through the model's branchExpanded and branchCollapsed.
   */
  private boolean            isExpanded;


  String getToolTip(int col, TreePath path)
  {
    // Column 0 shows the full expression or the name, column 1 adds the value expression when one
    // was used, column 2 shows the type with packages, and column 3 the declared type. Empty text
    // becomes null so no tooltip shows.
    String toolTip = null;
    switch (col)
    {
    case 0:
      toolTip = makeNameToolTip(path);
      if (toolTip == null || toolTip.length() == 0) {
        toolTip = displayName;
      }
      break;
    case 1:
      toolTip = (String) getValueOfColumn(col);
      String exp = getValueExpressionUsed();
      if (exp != null) {
        toolTip = DbgArb.format(DbgArb.TOOLTIP_EVALUATION, exp, toolTip);
      }
      break;
    case 2:
      toolTip = getActualType(true, true);
      break;
    case 3:
      if (declaredClassInfo != null) {
        toolTip = makeType(null, declaredClassInfo, true, info);
      }
      break;
    default:
      toolTip = (String) getValueOfColumn(col);
      break;
    }
    if (toolTip != null && toolTip.length() > 0) {
      return toolTip;
    }
    return null;
  }


  @Override
  public String getShortLabel()
  {
    // The short label is the display name, so the tree text, toString and the string drag flavor
    // all match.
    return getDisplayName();
  }

  /** The tree shows the item by its name. */
  @Override
  public String toString()
  {
    return getShortLabel();
  }

  @Override
  public Object getData()
  {
    // The item itself is returned as its data.
    return this;
  }

  @Override
  public boolean mayHaveChildren()
  {
    // Computed once and cached while the table is enabled; a disabled table gives false without
    // caching.
    if ((cachedMayHaveChildren == null) && treeTable.isEnabled())
    {
      // Depth-zero rows in a heap ancestor tree become leaves when unrelated objects are hidden.
      if ((ancestorDepth == 0) && !(info instanceof DebugHeapAncestor)
          && ra$dataPanelSettings(DataPanel.this).isHideUnrelated())
      {
        cachedMayHaveChildren = Boolean.FALSE;
      }
      else if (data instanceof DebugDataCompositeInfo)
      {
        // Null references have no children; in the product mode checked by Product, classes whose
        // names have the built-in prefix tested here have none either.
        if (((DebugDataCompositeInfo) data).isNull())
        {
          cachedMayHaveChildren = Boolean.FALSE;
        }
        else if (Product.isRaptor()
                 && actualClassInfo != null
                 && actualClassInfo.getName().startsWith("$Oracle.Builtin."))
        {
          cachedMayHaveChildren = Boolean.FALSE;
        }
        else
        {
          cachedMayHaveChildren = Boolean.TRUE;
        }
      }
      else if (info instanceof DebugClassInfo)
      {
        cachedMayHaveChildren = Boolean.TRUE;
      }
      else if (info instanceof DebugHeapSubset)
      {
        // Subsets are folders without children, while heap infos, ancestors and annotations always
        // offer to expand.
        cachedMayHaveChildren = Boolean.FALSE;
      }
      else if (info instanceof DebugHeapInfo)
      {
        cachedMayHaveChildren = Boolean.TRUE;
      }
      else if (info instanceof DebugHeapAncestor)
      {
        cachedMayHaveChildren = Boolean.TRUE;
      }
      else if (info instanceof DebugAnnotationInfo)
      {
        cachedMayHaveChildren = Boolean.TRUE;
      }
      else
      {
        cachedMayHaveChildren = Boolean.FALSE;
      }

    }

    return (cachedMayHaveChildren != null) ? cachedMayHaveChildren.booleanValue() : false;
  }

  @Override
  public Iterator getChildren()
  {
    // Builds the children when needed.
    return Arrays.asList(getChildNodes()).iterator();
  }

  public DataFlavor[] getTransferDataFlavors()
  {
    return ra$transferFlavors();
  }

  public boolean isDataFlavorSupported(DataFlavor dataFlavor)
  {
    // Compares against the static flavors of the last drag gesture.
    int      cFlavors = ra$transferFlavors().length;

    for (int i = 0; i < cFlavors; i++)
    {
      if (dataFlavor.equals(ra$transferFlavors()[i]))
        return true;
    }

    return false;
  }

  public Object getTransferData(DataFlavor flavor)
      throws UnsupportedFlavorException
  {
    // First, try to get it from the object's represented values.
    if (flavor.equals(getExpressionFlavor()))
    {
      // For the expression flavor, an item without an expression falls through to the string check
      // and then throws.
      Expression expr = makeExpression(null);
      if (expr != null)
      {
        return expr;
      }
    }
    else if (flavor.equals(getHeapObjectFlavor()) &&
             getAddressOfObject() != 0)
    {
      return (data);
    }

    // Otherwise fall back to the short label as plain text.
    if (flavor.equals(DataFlavor.stringFlavor))
    {
      return getShortLabel();
    }

    throw new UnsupportedFlavorException(flavor);
  }

  protected Object getValueOfColumn(int i)
  {
    // Maps a model column to its getter; unknown indices give an empty string.
    switch (i)
    {
    case 0:
      return (getDisplayName());
    case 1:
      return getValue();
    case 2:
      return getActualType();
    case 3:
      return getDeclaredType();
    case 4:
      return getHexValue();
    case 5:
      return getAddress();
    case 6:
      return getID();
    default:
      return "";
    }
  }

  String getExpressionPart()
  {
    return expressionPart;
  }

  String getDisplayName()
  {
    // A fixed display name wins; otherwise makeDisplayName builds a class name, which is empty for
    // other kinds of info.
    if ((cachedDisplayName == null) && treeTable.isEnabled())
    {
      if (displayName != null)
      {
        cachedDisplayName = displayName;
      }
      else
      {
        cachedDisplayName = makeDisplayName(info, ra$dataPanelSettings(DataPanel.this)
            .isShowPackages());
      }
    }

    return (cachedDisplayName != null) ? cachedDisplayName : "";
  }

  String getActualType()
  {
    return getActualType(false, false);
  }

  String getActualType(boolean ignoreCached, boolean showPackage)
  {
    // With ignoreCached the text is computed fresh and not stored, so tooltips can show packages
    // without changing the cell.
    if (ignoreCached)
    {
      return getTheActualType(showPackage);
    }
    else
    {
      if ((cachedActualType == null) && treeTable.isEnabled())
      {
        if (displayType != null)
        {
          cachedActualType = displayType;
        }
        else
        {
          cachedActualType = getTheActualType(showPackage);
        }
      }
      return (cachedActualType != null) ? cachedActualType : "";
    }
  }

  private String getTheActualType(boolean showPackage)
  {
    // Actual Type is determined by the String argument of a
    // generic signature, if it is present, otherwise default to
    // the classInfo attrib of our data object.
    String result = null;
    // For generic variables and fields, the type arguments from the first '<' onward are passed to
    // makeType; for example, a processed signature of 'List<String>' passes '<String>' as the type
    // parameters.
    if ( (info != null) && (info instanceof DebugVariableInfo) &&
         (((DebugVariableInfo)info).getGenericSignature() != null))
    {
      result = GenericSignature.processGenericSignature(
        ((DebugVariableInfo)info).getGenericSignature(), true);    
      if (result != null)
      {
        String strippedName = null;
        int index = result.indexOf('<');
        if (index != -1)
        {
          strippedName = result.substring(index);
        }
        result = makeType(((DebugVariableInfo)info).getDataInfo(), 
          actualClassInfo, (showPackage || ra$dataPanelSettings(DataPanel.this).isShowPackages()), 
          strippedName);
      }      
    }
    else if ( (info != null) && (info instanceof DebugFieldInfo) &&
             (((DebugFieldInfo)info).getGenericSignature() != null))
    {
      result = GenericSignature.processGenericSignature(
        ((DebugFieldInfo)info).getGenericSignature(),
        (showPackage || ra$dataPanelSettings(DataPanel.this).isShowPackages()));
      if (result != null)
      {
        String strippedName = null;
        int index = result.indexOf('<');
        if (index != -1)
        {
          strippedName = result.substring(index);
        }

        result = makeType(((DebugFieldInfo)info).getDataInfo(), 
          actualClassInfo, (showPackage || ra$dataPanelSettings(DataPanel.this).isShowPackages()),
          strippedName);
      }
    }
    
    // Without a generic signature, or when it cannot be processed, the plain type of the data's
    // class is used.
    if (result == null)
    {
      result = makeType(data, actualClassInfo, (showPackage || ra$dataPanelSettings(DataPanel.this).isShowPackages()));
    }
    return result;
  }

  String getDeclaredType()
  {
    if ((cachedDeclaredType == null) && treeTable.isEnabled())
    {
      // The field or variable is passed along so it can shape the type text.
      cachedDeclaredType = makeType(null, declaredClassInfo,
          ra$dataPanelSettings(DataPanel.this).isShowPackages(),
          info);
    }

    return (cachedDeclaredType != null) ? cachedDeclaredType : "";
  }

  String getValue()
  {
    if ((cachedValue == null) && treeTable.isEnabled())
    {
      // Reset before recomputing so an expression from an older value does not linger.
      cachedValueExpressionUsed = null;
      if (displayValue != null)
      {
        cachedValue = displayValue;
      }
      else
      {
        // The one-element array receives the value expression, if one was applied.
        String[] expressionUsed = new String[1];
        cachedValue = makeDataValue(info, data, expressionUsed);
        if (expressionUsed[0] != null) {
          cachedValueExpressionUsed = expressionUsed[0];
        }
      }
    }

    return (cachedValue != null) ? cachedValue : "";
  }

  String getValueExpressionUsed()
  {
    return cachedValueExpressionUsed;
  }

  String getHexValue()
  {
    // The hex text is computed once and cached while the table is enabled.
    if ((cachedHexValue == null) && treeTable.isEnabled())
    {
      cachedHexValue = makeHexValue(info, data);
    }

    return (cachedHexValue != null) ? cachedHexValue : "";
  }

  String getAddress()
  {
    if ((cachedAddress == null) && treeTable.isEnabled())
    {
      // Set to empty before computing, so an address of 0 caches as empty instead of being
      // recomputed; for example, 0x7f3a shows as '0x7F3A'.
      cachedAddress = "";

      long address = getAddressOfObject();
      if (address != 0)
      {
        cachedAddress = "0x" + Long.toHexString(address).toUpperCase();
      }
    }

    return (cachedAddress != null) ? cachedAddress : "";
  }

  String getID()
  {
    if ((cachedID == null) && treeTable.isEnabled())
    {
      // Only composite data with a non-zero unique ID shows one; everything else caches an empty
      // string.
      cachedID = "";

      if (data instanceof DebugDataCompositeInfo)
      {
        long id = ((DebugDataCompositeInfo) data).getUniqueID();
        if (id != 0)
        {
          cachedID = Long.toString(id);
        }
      }
    }

    return (cachedID != null) ? cachedID : "";
  }

  // Returns the children created so far without creating any.
  public Iterator getLazyChildren()
  {
    if( children != null )
      return Arrays.asList(children).iterator();
    else
      return Arrays.asList(new Object[0]).iterator();
  }

  int countChildNodes()
  {
    // Counting builds the children if needed.
    return (getChildNodes()).length;
  }

  DataItem[] getChildNodes()
  {
    if (children == null) {
      // The empty array returned while the parent is collapsed is not stored, so the real children
      // are built after the parent expands.
      if (parentDataItem != null && !parentDataItem.isExpanded) {
        return new DataItem[0]; // no children until the parent is expanded
      }
      // The first matching kind builds the children; kinds not listed get an empty array.
      if (data instanceof DebugDataObjectInfo)
      {
        children = mav$makeDataItemsForObject(DataPanel.this, this,
            (DebugDataObjectInfo) data);
      }
      else if (data instanceof DebugDataArrayInfo)
      {
        children = mav$makeDataItemsForArray(DataPanel.this, this,
            (DebugDataArrayInfo) data, arrayRange);
      }
      else if (info instanceof DebugClassInfo)
      {
        children = mav$makeDataItemsForClass(DataPanel.this, this,
            (DebugClassInfo) info);
      }
      else if (info instanceof DebugHeapSubset)
      {
        children = new DataItem[0];
      }
      else if (info instanceof DebugHeapInfo)
      {
        children = mav$makeDataItemsForHeapInfo(DataPanel.this, this,
            (DebugHeapInfo) info);
      }
      else if (info instanceof DebugHeapAncestor)
      {
        children = mav$makeDataItemsForHeapAncestor(DataPanel.this, this,
            (DebugHeapAncestor) info);
      }
      else if (info instanceof DebugAnnotationInfo)
      {
        children = mav$makeDataItemsForAnnotation(DataPanel.this, this,
            (DebugAnnotationInfo) info);
      }

      if (children == null) {
        children = new DataItem[0];
      }

      // Each child records its parent so its own getChildNodes can check the parent's expansion.
      for (int i = 0; i < children.length; i++) {
        children[i].parentDataItem = this;
      }
    }

    return children;
  }

  void clearChildren(TreePath path)
  {
    // Drops the built children and refreshes that subtree, keeping the selection.
    DataTreeTableModel.mav$saveHighlight(model);
    children = null;
    model.fireChanged(path);
    DataTreeTableModel.mav$restoreHighlight(model, false);
  }

  boolean canViewWhole()
  {
    // Only composite data that can return its whole contents offers the whole-view dialog.
    return ( data instanceof DebugDataCompositeInfo &&
        ((DebugDataCompositeInfo) data).canGetWholeThing() );
  }

  void viewWhole()
  {
    if ( data instanceof DebugDataCompositeInfo )
    {
      DebugDataCompositeInfo dci =
          (DebugDataCompositeInfo) data;

      String dlgTitle = DbgArb.getString(DbgArb.DATA_VIEW_WHOLE_TITLE);

      MemoViewDialog.showMemoViewDialog ( dlgTitle,
          getActualType(), getDisplayName(), dci);
    }
  }

  String canViewAnnotations(IdeAction action) {
    // Returns the menu text for the field or parameter case; other annotated infos give null,
    // which keeps the action disabled.
    if (info instanceof DebugHasAnnotations && 
        ((DebugHasAnnotations)info).countAnnotations() > 0) {
      if (info instanceof DebugFieldInfo) {
        return DbgArb.getString(DbgArb.DATA_POPUP_VIEW_ANNOTATIONS_FIELD);
      }
      if (info instanceof DebugVariableInfo) {
        return DbgArb.getString(DbgArb.DATA_POPUP_VIEW_ANNOTATIONS_PARAMETER);
      }
    }
    return null;
  }

  void viewAnnotations() {
    // Opens a nested data panel in a dialog, using this panel's settings and debug context.
    if ((info instanceof DebugFieldInfo || info instanceof DebugVariableInfo) && 
        info instanceof DebugHasAnnotations) {
      DebugAnnotationInfo[] annos = ((DebugHasAnnotations)info).getAnnotations();
      
      String type = getDeclaredType();
      String name = getDisplayName();

      String dlgTitle;
      if (info instanceof DebugFieldInfo) {
        dlgTitle = DbgArb.format(DbgArb.DATA_VIEW_ANNOTATIONS_FOR_FIELD_TITLE, type, name);
      } else {
        dlgTitle = DbgArb.format(DbgArb.DATA_VIEW_ANNOTATIONS_FOR_PARAMETER_TITLE, type, name);
      }

      showAnnotationsDialog(dlgTitle, ra$dataPanelSettings(DataPanel.this),
          debuggingProcess, vm, thread, frame, annos);
    }
  }

  boolean canViewAnnotationsForClass() {
    // True only when the actual class carries at least one annotation.
    return actualClassInfo instanceof DebugHasAnnotations && 
      ((DebugHasAnnotations)actualClassInfo).countAnnotations() > 0;
  }

  void viewAnnotationsForClass() {
    if (actualClassInfo instanceof DebugHasAnnotations) {
      DebugAnnotationInfo[] annos = ((DebugHasAnnotations)actualClassInfo).getAnnotations(); 

      String className = actualClassInfo.getName();
      String dlgTitle = DbgArb.format(DbgArb.DATA_VIEW_ANNOTATIONS_FOR_CLASS_TITLE, className);

      showAnnotationsDialog(dlgTitle, ra$dataPanelSettings(DataPanel.this),
          debuggingProcess, vm, thread, frame, annos);
    }
  }    

  boolean canAdjustRange()
  {
    // Only arrays outside heap ancestor trees use a user range.
    return ancestorHeapInfo == null && data instanceof DebugDataArrayInfo;
  }

  void adjustRange(TreePath path)
  {
    DebugDataArrayInfo array = (DebugDataArrayInfo) data;
    // The dialog gets the whole array's start and count and the current range; a null result means
    // the dialog was cancelled.
    int start = array.getArrayStart();
    int count = array.getArrayCount();
    AdjustRangeDialog dialog = AdjustRangeDialog.showAdjustRangeDialog
        (getActualType(), getDisplayName(), start, count,
            arrayRange.getStart(), arrayRange.getCount());

    if (dialog != null)
    {
      arrayRange.setStart(dialog.getStart());
      arrayRange.setCount(dialog.getCount());
      // Storing the range keeps it through later rebuilds; clearChildren then rebuilds the
      // elements with it.
      ra$arrayRanges(DataPanel.this).put(array, arrayRange);
      clearChildren(path);
    }
  }

  boolean canToggleValue()
  {
    // Only modifiable boolean primitives can be toggled.
    if ( data != null &&
         actualClassInfo.isPrimitive () &&
         actualClassInfo.getName().equals( "boolean" ) &&
         data.canModifyDataWithString() )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  void toggleValue()
  {
    // Parses the shown text: only 'true', ignoring case, counts as true, so any other text becomes
    // 'true'.
    String value = getValue();
    Boolean bValue = Boolean.valueOf( value );
    String newValue = ( new Boolean( !bValue.booleanValue() )).toString();

    if ( ModifyValueDialog.toggleValue ( data, newValue ))
    {
      JDebugger.getInstance().dataHasBeenModified();
    }
  }

  boolean canModifyValue()
  {
    // Booleans use toggling instead, so modification is off for them, and rows without data cannot
    // be modified.
    if ( canToggleValue() ||  data == null )
    {
        return false;
    }

    // The actual field value can be changed if...
    boolean isWritable = false;
    // true if we can edit the value of this field
    if( data != null )
        isWritable = data.canModifyDataWithString();

    // an object/array can be nullified if this is true
    // .. or if the contents of an object/array can be changed if this is true
    boolean isAddressWritable = false;
    boolean isAddressNullable = false;
    if( data instanceof DebugDataCompositeInfo )
    {
        DebugDataCompositeInfo dci = (DebugDataCompositeInfo) data;
        //true if we can change the address value of this field
        isAddressWritable = dci.canSetAddressOfObject();
        //true if we can nullify this field
        isAddressNullable = dci.canSetAddressOfObjectToNull();
    }
    // Enabled when the value can be set from text or the reference can be changed or set to null.
    if( isWritable || isAddressWritable || isAddressNullable )
    {
        return true;
    }

    return false;
  }

        void modifyValue() {
            if (this.data != null) {
                boolean canModifyDataWithString=
                  this.data.canModifyDataWithString();
                boolean canSetAddressOfObject = false;
                boolean canSetAddressOfObjectToNull = false;
                if (this.data instanceof DebugDataCompositeInfo) {
                    DebugDataCompositeInfo dci =
                      (DebugDataCompositeInfo)this.data;
                    canSetAddressOfObject = dci.canSetAddressOfObject();
                    canSetAddressOfObjectToNull = dci.canSetAddressOfObjectToNull();
                }
                if (canModifyDataWithString||
                    canSetAddressOfObject||
                    canSetAddressOfObjectToNull) {
                    // Quotes around string values are stripped for the dialog; for example, "abc"
                    // becomes abc.
                    String currentValue = getValue();
                    if (currentValue.startsWith("\"") && currentValue.endsWith("\"")) {
                        currentValue = currentValue.substring(1, currentValue.length()-1);
                    }
                    // When the hex column is showing, the hex text is appended after four spaces.
                    if (ra$columnShowing(DataPanel.this)[4]) {
                        String hex = getHexValue();
                        if (hex != null && hex.length() > 0) {
                            currentValue += ("    " + hex);
                        }
                    }
                    String currentAddress = null;
                    // Addresses are offered only when the VM reports that it can get them.
                    if (vm != null && vm.getCapabilities().canGetAddresses()) {
                        currentAddress = getAddress();
                    }
                    boolean ok =
                      ModifyValueDialog.showModifyValueDialog(
                                                             getDeclaredType(),
                                                             getDisplayName(),
                                                             currentValue,
                                                             currentAddress,
                                                             this.actualClassInfo,
                                                             this.data,
                                                             canModifyDataWithString,
                                                             canSetAddressOfObject,
                                                             canSetAddressOfObjectToNull);
                    if (ok) {
                        JDebugger.getInstance().dataHasBeenModified();
                    }
                }
            }
        }

        DataFlavor[] canDrag(TreePath treePath) {
            // Collects the flavors this row can offer; a row offering no expression and no heap
            // object returns null, which stops the drag.
            List temp = new ArrayList();
            if (canWatchAndInspect(treePath)) {
                /*
                 * If this node represents a value that can be watched/inspected
                 * then offer that to be dragged as an Expression.
                 */
                temp.add(getExpressionFlavor());
            }
            if (getAddressOfObject() != 0L) {
                /*
                 * If this node represents an object on the heap (without regard
                 * to whether it can be watched/inspected or not), then offer
                 * that to be dragged as a HeapObject.
                 */
                 temp.add(getHeapObjectFlavor());
            }
            if (temp.size() > 0) {
                /*
                 * Always offer dragging as a String too, so that a drop
                 * target that only accepts text still gets the value.
                 */
                temp.add(DataFlavor.stringFlavor);
                return (DataFlavor[])temp.toArray(new DataFlavor[temp.size()]);
            }
            return null;
        }

        boolean canDiagram(TreePath treePath) {
            // Any composite value can be diagrammed; the path is not used.
            return (this.data instanceof DebugDataCompositeInfo);
        }

        boolean canWatchAndInspect(TreePath treePath) {
            // A variable without a value cannot be watched or inspected; otherwise the answer is
            // whether an expression can be built from the path.
            if (this.data == null && this.info instanceof DebugVariableInfo) {
                /*
                 * If we don't have any data for the variable then we
                 * can't watch or inspect
                 */
                return false;
            }
            return makeExpression(treePath) != null;
        }

        private String makeNameToolTip(TreePath treePath) {
            if (treePath == null) {
                return null;
            }
            // Builds a readable expression from the root down: variables and slots add their part,
            // classes their courtesy name, array elements their name or override, and fields a '.'
            // and their name. For example, variable 'list' then field 'size' gives 'list.size'; an
            // unknown kind stops the tooltip.
            String expression = "";
            Object[] path = treePath.getPath();
            for (int i=0, n=path.length; i<n; i++) {
                Object node = path[i];
                if (node instanceof DataItem) {
                    DataItem dataItem = (DataItem)node;
                    Object dataItemInfo = dataItem.getInfo();
                    if (dataItemInfo instanceof DebugVariableInfo ||
                          dataItemInfo instanceof DebugStackSlotInfo) {
                        expression += dataItem.getExpressionPart();
                    } else if (dataItemInfo instanceof DebugClassInfo) {
                        DebugClassInfo dci =
                          (DebugClassInfo)dataItemInfo;
                        expression += DebugShared.makeCourtesyClassName(dci, true);
                    } else if (dataItemInfo instanceof DebugArrayElementInfo) {
                        if (dataItem.displayNameOverridden) {
                            expression += dataItem.getDisplayName();
                        } else {
                            expression += dataItem.getExpressionPart();
                        }
                    } else if (dataItemInfo instanceof DebugFieldInfo) {
                        if (expression.length()>0) {
                            expression += ".";
                        }
                        if (dataItem.displayNameOverridden) {
                            expression += dataItem.getDisplayName();
                        } else {
                            expression += dataItem.getExpressionPart();
                        }
                    } else if (dataItemInfo instanceof DebugDataInfo) {
                        // Raw data without an expression part cannot be named, so no tooltip is
                        // given.
                        String s = dataItem.getExpressionPart();
                        if (s == null) {
                            return null;
                        } else {
                            expression += s;
                        }
                    } else if (dataItemInfo instanceof EvaluationInfo) {
                        /*
                         * Only when this item is the second of a two node
                         * path does the path become just this item's
                         * expression.
                         */
                        if (path.length!=2 || i!=1) {
                            continue;
                        }
                        expression = dataItem.getExpressionPart();
                    } else {
                        return null;
                    }
                }
            }
            if (expression != null && expression.length()>0) {
                return expression;
            }
            return null;
        }

        private Expression makeExpression(TreePath treePath) {
            // Built only once per item; each DataItem on the path appends its part through
            // prepareExpression, and a refusal makes the result null. An empty expression is not
            // saved, so later calls try again.
            if (this.expressionSaved == null && treePath != null) {
                Expression expression = new Expression("");
                Object[] path = treePath.getPath();
                for (int i=0, n=path.length; i<n; i++) {
                    Object node = path[i];
                    if (node instanceof DataItem) {
                        DataItem dataItem = (DataItem)node;
                        boolean ok =
                          dataItem.prepareExpression(path, i, expression);
                        if (!ok) {
                            return null;
                        }
                    }
                }
                if (expression != null && expression.getExpression().length()>0) {
                    this.expressionSaved = expression;
                }
            }
            return this.expressionSaved;
        }

        /*
         * Return false if the expression cannot be made because
         * of a missing expression part for an object.
         * Return true otherwise, even if the expression
         * is "".
         */
        protected boolean prepareExpression(
          Object[] path, int i, Expression expression) {
            // The name grows alongside the expression, using the courtesy class name for classes;
            // for example, a class row 'a.B' followed by field 'x' yields the expression 'a.B.x'.
            String exp = expression.getExpression();
            String name = expression.getName();
            String add = null;
            String addName = null;
            if (this.info instanceof DebugVariableInfo ||
                  this.info instanceof DebugStackSlotInfo ||
                  this.info instanceof DebugArrayElementInfo) {
                add = getExpressionPart();
            } else if (this.info instanceof DebugClassInfo) {
                add = getExpressionPart();
                DebugClassInfo dci = (DebugClassInfo)this.info;
                addName = DebugShared.makeCourtesyClassName(dci, true);
            } else if (this.info instanceof DebugDataInfo) {
                String s = getExpressionPart();
                if (s == null) {
                    return false;
                } else {
                    add = s;
                }
            } else if (this.info instanceof DebugFieldInfo) {
                // A field appends '.name' after an existing expression, or only its name at the
                // start of one.
                if (exp.length()>0) {
                    add = "."+getExpressionPart();
                } else {
                    add = getExpressionPart();
                }
            } else if (this.info instanceof EvaluationInfo ||
                   this.info instanceof EvaluatorItem) {
                // Evaluation rows contribute only when they are the second and last item of a
                // two-node path; elsewhere they add nothing but do not refuse.
                if (path.length!=2 || i!=1) {
                    /*
                     * Only treat the path as being this EvaluationInfo if this
                     * is the second and last component of a two node path.
                     */
                    return true;
                } else {
                    add = getExpressionPart();
                }
            } else {
                return false;
            }
            // Kinds that add nothing leave the expression and name unchanged.
            if(add != null) {
                expression.setExpression(exp+add);
                if (name != null) {
                    if (addName != null) {
                        expression.setName(name+addName);
                    } else {
                        expression.setName(name+add);
                    }
                } else {
                    if (addName != null) {
                        expression.setName(addName);
                    }
                }
            }
            return true;
        }

        void watch(TreePath treePath) {
            // A watch gets a new EvaluatorItem over the built expression; rows without an
            // expression add nothing.
            Expression expression = makeExpression(treePath);
            if (expression != null) {
                EvaluatorItem ei = new EvaluatorItem(expression);
                JDebugger.getInstance().addWatch(ei);
            }
        }

        void inspect(TreePath treePath) {
            // Inspect uses the same expression as watch, sent to the inspector instead.
            Expression expression = makeExpression(treePath);
            if (expression != null) {
                EvaluatorItem ei = new EvaluatorItem(expression);
                JDebugger.getInstance().inspect(ei);
            }
        }

        boolean canWatchInspectClassLoader() {
            // Needs a class loader with an object that is not null.
            if (this.actualClassInfo != null) {
                DebugClassLoaderInfo classLoader =
                  this.actualClassInfo.getClassLoader();
                if (classLoader != null) {
                    DebugDataObjectInfo classLoaderObject =
                      classLoader.getClassLoaderObject();
                    if (classLoaderObject != null &&
                          !classLoaderObject.isNull()) {
                        return true;
                    }
                }
            }
            return false;
        }

        void watchClassLoader() {
            // Makes a temporary evaluator item named after the loader and holding its object, then
            // adds it as a watch.
            if (this.actualClassInfo != null) {
                DebugClassLoaderInfo classLoader =
                  this.actualClassInfo.getClassLoader();
                if (classLoader != null) {
                    DebugDataObjectInfo classLoaderObject =
                      classLoader.getClassLoaderObject();
                    if (classLoaderObject != null &&
                          !classLoaderObject.isNull()) {
                        String name =
                          ClassesWindow.makeClassLoaderName(classLoader);
                        EvaluatorItem ei =
                          debuggingProcess.makeTemporaryEvaluatorItem(name,
                                                                      classLoaderObject);
                        JDebugger.getInstance().addWatch(ei);
                    }
                }
            }
        }

        void inspectClassLoader() {
            if (this.actualClassInfo != null) {
                DebugClassLoaderInfo classLoader =
                  this.actualClassInfo.getClassLoader();
                if (classLoader != null) {
                    DebugDataObjectInfo classLoaderObject =
                      classLoader.getClassLoaderObject();
                    if (classLoaderObject != null &&
                          !classLoaderObject.isNull()) {
                        String name =
                          ClassesWindow.makeClassLoaderName(classLoader);
                        EvaluatorItem ei =
                          debuggingProcess.makeTemporaryEvaluatorItem(name,
                                                                      classLoaderObject);
                        JDebugger.getInstance().inspect(ei);
                    }
                }
            }
        }

        String canShowSource(int cmdId) {
            // Returns the menu text only when the target class has a primary source file name. The
            // declared-type goto also needs the declared column showing and a declared class
            // different from the actual one.
            DebugClassInfo clazz = null;
            String name = null;
            if (cmdId == _GOTO_CMD_ID) {
                if (this.actualClassInfo != null) {
                    clazz = this.actualClassInfo;
                    name = DbgArb.format(DbgArb.DATA_POPUP_GOTO_ACTUAL_2, getActualType());
                }
            } else if (cmdId == _GOTO_DECLARED_CMD_ID) {
                if (ra$columnShowing(DataPanel.this)[3]) {
                    if (this.declaredClassInfo != null &&
                          this.declaredClassInfo != this.actualClassInfo) {
                        clazz = this.declaredClassInfo;
                        name =
                            DbgArb.format(DbgArb.DATA_POPUP_GOTO_DECLARED_2, getDeclaredType());
                    }
                }
            } else if (cmdId == _GOTO_FIELD_CMD_ID) {
                DebugFieldInfo field = null;
                // The field comes from a field row or from a static-field heap ancestor.
                if (this.info instanceof DebugFieldInfo) {
                    field = (DebugFieldInfo)this.info;
                } else if (this.info instanceof DebugHeapAncestorInStatic) {
                    DebugHeapAncestorInStatic ancestor = (DebugHeapAncestorInStatic)this.info;
                    field = ancestor.getFieldInfo();
                }
                if (field != null) {
                    clazz = field.getDeclaringClassInfo();
                    String className =
                        makeType(null, clazz, ra$dataPanelSettings(DataPanel.this).isShowPackages());
                    name = DbgArb.format(DbgArb.DATA_POPUP_GOTO_FIELD_2, className+"."+field.getName());
                }
            }
            // A class with no primary source file name gives null, which disables the action.
            if (clazz != null) {
                String sourceFilename = clazz.getPrimarySourceFilename();
                if (sourceFilename != null && sourceFilename.length()>0) {
                    return name;
                }
            }
            return null;
        }
        
        void showSource(int cmdId) {
            // The type gotos open the class's source; the field goto opens the field's
            // declaration.
            if (cmdId == _GOTO_CMD_ID || cmdId ==
              _GOTO_DECLARED_CMD_ID) {
                DebugClassInfo clazz = null;
                if (cmdId == _GOTO_CMD_ID) {
                    clazz = this.actualClassInfo;
                } else if (cmdId == _GOTO_DECLARED_CMD_ID) {
                    clazz = this.declaredClassInfo;
                }
                if (clazz != null) {
                    debuggingProcess.showSourceFile(clazz);
                }
            } else if (cmdId == _GOTO_FIELD_CMD_ID) {
                DebugFieldInfo field = null;
                if (this.info instanceof DebugFieldInfo) {
                    field = (DebugFieldInfo)this.info;
                } else if (this.info instanceof DebugHeapAncestorInStatic) {
                    DebugHeapAncestorInStatic ancestor = (DebugHeapAncestorInStatic)this.info;
                    field = ancestor.getFieldInfo();
                }
                if (field != null) {
                    debuggingProcess.showSourceFile(field);
                }
            }
        }

        long getAddressOfObject() {
            // Returns 0 for non-composite data; callers treat 0 as no address.
            if (this.data instanceof DebugDataCompositeInfo) {
                DebugDataCompositeInfo dci =
                  (DebugDataCompositeInfo)this.data;
                return dci.getAddressOfObject();
            } else {
                return 0L;
            }
        }

        // Looks up the name of the enum constant whose value matches data.
        private String getEnumValueDisplayName(DebugDataInfo data) {
            // Without data, the current displayValue is kept.
            if (data==null) {return this.displayValue;}
            // Compares the value's hash code with those of the enum class's field values and
            // returns the name of the first match, or displayValue when none matches.
            DebugFieldInfo[] fields = this.actualClassInfo.getFields(0);
            for (int i=0; i<fields.length; i++) {
                DebugDataInfo ddi = fields[i].getDataInfo();
                if (ddi.hashCode() == data.hashCode()) {
                    return fields[i].getName();
                }
            }

            return this.displayValue;
        }

        /**
         * Static accessors that let the panel read or set this item's private members.
         */
        static DebugClassInfo ra$actualClassInfo(DataItem item) {
            return item.actualClassInfo;
        }

        static boolean mav$isUnrelated(DataItem item) {
            return item.isUnrelated();
        }

        static void wa$isExpanded(DataItem item, boolean isExpanded) {
            item.isExpanded = isExpanded;
        }}  // class ValueCellEditor



}
