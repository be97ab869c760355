package oracle.jdevimpl.runner.debug;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeListener;
import oracle.ide.ceditor.CEToolTipProvider;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.CursorListener;
import oracle.ide.cmd.ShutdownHook;
import oracle.ide.compiler.BuildSystemListener;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.JFastTreeTable;
import oracle.ide.controls.WaitCursor;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.DockableWindow;
import oracle.ide.editor.EditorListener;
import oracle.ide.model.Observer;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.ide.runner.Debugger;
import oracle.ide.runner.SmartDataProvider;
import oracle.ide.runner.ToolTipExpressionProvider;
import oracle.ide.util.IdeUtil;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.ViewSelectionListener;
import oracle.javatools.editor.gutter.GutterClickListener;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.runner.RunConfiguration;
import oracle.jdeveloper.runner.RunConfigurations;
import oracle.jdevimpl.debugger.support.DebugCapabilities;
import oracle.jdevimpl.debugger.support.DebugDataCompositeInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;
import oracle.jdevimpl.runner.RunManager;

public final class JDebugger extends Debugger implements BuildSystemListener, ViewSelectionListener, IdeListener, ShutdownHook, Addin, CursorListener, Observer, MenuListener, CEToolTipProvider, GutterClickListener, EditorListener, Controller, ContextMenuListener, ActiveViewListener {

    private DebugWindowSettings dbgSettings;
    private Project activeProject;
    /**
     * Volatile so a write on one thread is seen by others without locking.
     */
    private volatile int duringClassRedefinition;

    private ThreadsWindow threadsWindow;
    private StackWindow stackWindow;

    private SmartWindow smartWindow;

    private LocalsWindow localsWindow;
    private WatchWindow watchWindow;
    private ClassesWindow classesWindow;
    private HeapWindow heapWindow;

    private MonitorsWindow monitorsWindow;

    private DiagramWindow diagramWindow;

    private List inspectorWindows;

    /**
     * Shared by all instances. The getters return these lists themselves, so changes made by
     * callers are visible everywhere.
     */
    private static List<SmartDataProvider> smartDataProviders = new ArrayList<SmartDataProvider>();
    private static List<ToolTipExpressionProvider> toolTipExpressionProviders = new ArrayList<ToolTipExpressionProvider>();
    private ObjectPreferences objectPreferences;

    private static IdeAction actionDebugProject;
    private static IdeAction actionEmpty;
    /**
     * Index i holds the command id of the i-th visible run configuration; empty when there are
     * none.
     */
    private static int[] debugProjectCmdIds = new int[0];

    /**
     * Only stack and monitor views depend on the frame list; windows not yet opened are null and
     * skipped.
     */
    void stackFramesPopped() {
        if (stackWindow != null) {
            stackWindow.everythingChanged();
        }
        if (monitorsWindow != null) {
            monitorsWindow.everythingChanged();
        }
    }

    public Action getActionDebugProject() {
        return actionDebugProject;
    }

    /**
     * The caller owns the returned writer: it must call printHtmlFooter and close it. The writer
     * and the meta charset use the same IDE encoding so the declared and actual encodings match.
     */
    static PrintWriter printHtmlHeader(URL url, String title) throws IOException {
        PrintWriter pw = new PrintWriter(new OutputStreamWriter(
                                             new BufferedOutputStream(URLFileSystem.openOutputStream(url)),
                                             IdeUtil.getIdeIanaEncoding()));
        pw.println("<!doctype html public \"-//w3c//dtd html 4.0 transitional//en\">");
        pw.println("<html>");
        pw.println("<head>");
        // Include a 'content="text/html; charset=..."' attribute
        pw.println("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=" +
                   IdeUtil.getIdeIanaEncoding() + "\">");
        pw.println("<meta name=\"Author\" content=\"JDeveloper Debugger\">");
        pw.println("<title>" + title + "</title>");
        pw.println("</head>");
        pw.println("<body>");

        return pw;
    }

    static void printHtmlFooter(PrintWriter pw) {
        pw.println("</body>");
        pw.println("</html>");
    }

    /**
     * Null entries are skipped. The owner value lets an action's update tell which controller
     * currently drives it.
     */
    static void setControllerForActions(IdeAction[] actions, Controller controller) {

        for (int i = 0; i < actions.length; i++) {
            IdeAction action = actions[i];
            if (action != null) {
                action.addController(controller);
                //The owner is set to the controller so the update method can compare
                //the values and only the owning controller gives input.
                action.putValue("Debugger.actionOwner", controller);
            }
        }
    }

    /**
     * Besides detaching the controller, leaves each action disabled until a new owner enables it.
     */
    static void clearControllerForActions(IdeAction[] actions, Controller controller) {
        for (int i = 0; i < actions.length; i++) {
            IdeAction action = actions[i];
            if (action != null) {
                action.removeController(controller);
                action.putValue("Debugger.actionOwner", null);
                action.setEnabled(false);
            }
        }
    }
    
    void showContextMenu(MouseEvent e, DockableWindow dw, JFastTreeTable treeTable) {
        // Move treeTable selection to path where mouse is over.
        if (treeTable != null && treeTable.isEnabled() && e.getSource() == treeTable) {
            JTree tree = treeTable.getTree();

            int y = e.getY();
            int w = treeTable.getWidth();
            // Probes every 20 px across the row, because getPathForLocation only returns a path
            // when x falls inside the node's bounds, and those start at an indent that depends on
            // tree depth.
            for (int x = 20; x < w; x += 20) {
                TreePath treePath = tree.getPathForLocation(x, y);
                if (treePath != null) {
                    boolean alreadySelected = false;
                    TreePath[] treePaths = tree.getSelectionPaths();
                    if (treePaths != null) {
                        for (int i = treePaths.length - 1; i >= 0; i--) {
                            if (treePath.equals(treePaths[i])) {
                                alreadySelected = true;
                                break;
                            }
                        }
                    }
                    // A right-click inside an existing multi-selection keeps that selection; only
                    // a click outside it replaces it.
                    if (!alreadySelected) {
                        selectTreeTablePath(treeTable, treePath, false);
                    }
                }
            }
        }
        showContextMenu(e, dw);
    }

    void showContextMenu(MouseEvent e, DockableWindow dw, JTable table) {
        // Move table selection to row where mouse is over.
        if (table != null && table.isEnabled() && e.getSource() == table) {
            // Change selection to the record that was right-clicked on.
            int row = table.rowAtPoint(e.getPoint());
            // A row of -1 means the click was below the last row; the selection is then left
            // alone.
            if (row != -1 && table.isEnabled()) {
                ListSelectionModel listSelectionModel = table.getSelectionModel();
                // Replaces any existing selection with the single clicked row.
                listSelectionModel.clearSelection();
                listSelectionModel.addSelectionInterval(row, row);
            }

        }
        showContextMenu(e, dw);
    }

    /**
     * Activates the window first; the menu is built later on the event thread so its context comes
     * from the view that just became active.
     */
    void showContextMenu(MouseEvent e, DockableWindow dw) {
        DockStation.getDockStation().activateDockable(dw);
        final MouseEvent e2 = e;
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    Context context = Ide.getMainWindow().getLastActiveView().getContext(e2);
                    ContextMenu debuggerContextMenu = getContextMenu();
                    debuggerContextMenu.show(context);
                }
            });
    }

    /**
     * Both steps are queued on the event thread. The scroll is queued first, so it runs before the
     * selection is set.
     */
    void selectTreeTablePath(JFastTreeTable treeTable, final TreePath treePath, boolean scrollToVisible) {
        final JTree tree = treeTable.getTree();

        if (scrollToVisible) {
            // Scroll so that selected node is visible.
            // If final tree selection is on last node which is expandable,
            //   then need to 'done later' so that the 'expand' is completed before scrolling.
            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        int row = tree.getRowForPath(treePath);
                        Rectangle r = treeTable.getCellRect(row, 0, true);
                        if (r != null) {
                            treeTable.scrollRectToVisible(r);
                        }
                    }
                });
        }

        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    tree.setSelectionPath(treePath);
                }
            });
    }

    /**
     * Makes the columns fill the viewport width. For example, a 500 px viewport with three columns
     * whose preferred widths total 300 leaves 200 extra: the first column gets 100 and the other
     * two get 50 each. Integer division drops any remainder, so 201 extra also gives 100, 50 and
     * 50.
     */
    static void adjustColumnsAfterResize(JScrollPane scrollPane, JTable table) {
        // Check table column sizes after any resize (or hide/show columns),
        //   and adjust the widths to keep the table totally filled.
        int tableWidth = 0;
        // With auto-resize off, the table's actual width is the measure; otherwise the sum of
        // preferred widths is.
        if (table.getAutoResizeMode() != JTable.AUTO_RESIZE_OFF) {
            TableColumnModel tableColumnModel = table.getColumnModel();
            Enumeration e = tableColumnModel.getColumns();
            while (e.hasMoreElements()) {
                TableColumn column = (TableColumn)e.nextElement();
                tableWidth += column.getPreferredWidth();
            }
        } else {
            tableWidth = table.getWidth();
        }

        int extra = scrollPane.getViewport().getWidth() - tableWidth;
        if (extra > 0) {
            boolean firstColumn = true;
            TableColumnModel tableColumnModel = table.getColumnModel();
            Enumeration e = tableColumnModel.getColumns();
            while (e.hasMoreElements()) {
                TableColumn column = (TableColumn)e.nextElement();

                int width = column.getPreferredWidth();
                if (firstColumn) {
                    int remainingColumnCount = tableColumnModel.getColumnCount() - 1;
                    // Give half of remaining space to first column.
                    int extraForFirstColumn;
                    if (remainingColumnCount > 0) {
                        extraForFirstColumn = extra/2;
                    } else {
                        extraForFirstColumn = extra;
                        extra = 0;
                    }
                    width += extraForFirstColumn;
                    extra -= extraForFirstColumn;
                    // Turns the leftover into a per-column share. When the share rounds down to 0,
                    // such as 1 px over 3 columns, the loop stops after the first column.
                    if (extra > 0 && remainingColumnCount > 0) {
                        extra = extra / remainingColumnCount;
                    }
                    firstColumn = false;
                } else {
                    // Give each remaining column its share of the remaining space.
                    width += extra;
                }

                column.setPreferredWidth(width);

                if (extra <= 0) {
                    break;
                }
            }
        }
    }
    
    /**
     * The column list is taken once, when the listener is added. Columns whose model index is past
     * the end of showColumnInMenu, or whose flag is false, never appear in the menu.
     */
    static void addColumnsMenu(JTable table, ColumnMenuListener columnMenuListener, final boolean[] showColumnInMenu) {
        // Show (assuming current column count allows), a menu of all table columns
        // when the user right clicks on the column header.
        // Menu entries will be the name of the column (header?)
        // with a checkbox showing whether the column is hidden, and if so, a menu
        // item selection will make that column visible again.

        final int showColumnInMenuLength = showColumnInMenu.length;
        // First try to calculate what columns are available on context menu.
        final List<TableColumn> allColumns = new ArrayList<TableColumn>();
        TableColumnModel tableColumnModel = table.getColumnModel();
        Enumeration e = tableColumnModel.getColumns();
        while (e.hasMoreElements()) {
            TableColumn column = (TableColumn)e.nextElement();
            int modelIndex = column.getModelIndex();
            if (modelIndex < showColumnInMenuLength && showColumnInMenu[modelIndex]) {
                allColumns.add(column);
            }
        }

        JTableHeader tableHeader = table.getTableHeader();
        tableHeader.addMouseListener(new JDebugger$15(allColumns, columnMenuListener, table));
    }

    /**
     * Double-clicks in columns other than the first always count. In the first column, the click
     * must fall inside the selected node's bounds, which relies on the first click having selected
     * the row.
     */
    static boolean isDoubleClickInTreeTable(JFastTreeTable treeTable, MouseEvent e) {
        if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0 &&
            e.getClickCount() == 2) {
            // For TreeTable expand/collapse nodes
            // Double click on node label at col zero:
            int columnAtX = treeTable.getColumnModel().getColumnIndexAtX(e.getX());
            int column = treeTable.convertColumnIndexToModel(columnAtX);
            if (column == 0) {
                JTree tree = treeTable.getTree();
                TreePath treePath = tree.getSelectionPath();
                if (treePath != null) {
                    Rectangle r = tree.getPathBounds(treePath);
                    // Widens the bounds so a double-click to the right of the label still counts.
                    r.width = 1000;
                    Point p = e.getPoint();
                    if (r.contains(p)) {
                        return true;
                    }
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Loaded from storage on first use only; later calls return the same instance.
     */
    ObjectPreferences getObjectPreferences() {
        if (objectPreferences == null) {
            objectPreferences = new ObjectPreferences();
            objectPreferences.load();
        }
        return objectPreferences;
    }

    /**
     * Stores the setting first, then pushes it to each window that is currently open; windows not
     * yet created are skipped.
     */
    void setUseFilters(boolean useFilters) {
        dbgSettings.setUseFilters(useFilters);
        if (smartWindow != null) {
            smartWindow.setUseFilters(useFilters);
        }
        if (localsWindow != null) {
            localsWindow.setUseFilters(useFilters);
        }
        if (watchWindow != null) {
            watchWindow.setUseFilters(useFilters);
        }
        if (inspectorWindows != null) {
            Iterator i = inspectorWindows.iterator();
            while (i.hasNext()) {
                InspectorWindow inspectorWindow = (InspectorWindow)i.next();
                inspectorWindow.setUseFilters(useFilters);
            }
        }
        if (heapWindow != null) {
            heapWindow.setUseFilters(useFilters);
        }
        if (monitorsWindow != null) {
            monitorsWindow.setUseFilters(useFilters);
        }
        if (diagramWindow != null) {
            diagramWindow.setUseFilters(useFilters);
        }
    }

    /**
     * Threads and classes are refreshed too, in addition to the data windows. The wait cursor is
     * hidden in finally even if a refresh throws.
     */
    void dataHasBeenModified() {
        // If an object field is modified,
        // we also need to tell the other windows everything changed,
        // eg to update User View.
        WaitCursor wc = Ide.getWaitCursor();
        wc.show();
        try {
            // Debugger data windows
            updateDataWindows();
            if (threadsWindow != null) {
                threadsWindow.everythingChanged();
            }

            if (classesWindow != null) {
                classesWindow.everythingChanged();
            }
        } finally {
            wc.hide();
        }
    }

    void updateDataWindows() {
        // Update Debugger data windows;
        // these may need to update if data modified by user.
        if (smartWindow != null) {
            smartWindow.everythingChanged();
        }

        if (localsWindow != null) {
            localsWindow.everythingChanged();
        }

        if (watchWindow != null) {
            watchWindow.everythingChanged();
        }

        if (inspectorWindows != null) {
            Iterator i = inspectorWindows.iterator();
            while (i.hasNext()) {
                InspectorWindow inspectorWindow = (InspectorWindow)i.next();
                inspectorWindow.everythingChanged();
            }
        }

        if (heapWindow != null) {
            heapWindow.everythingChanged();
        }

        if (monitorsWindow != null) {
            monitorsWindow.everythingChanged();
        }

        if (diagramWindow != null) {
            diagramWindow.everythingChanged();
        }
    }

    static List<SmartDataProvider> getSmartDataProviders() {
        return smartDataProviders;
    }

    static List<ToolTipExpressionProvider> getToolTipExpressionProviders() {
        return toolTipExpressionProviders;
    }
    
    /**
     * Returns 0 when no number is available. Addresses are only consulted when the VM cannot give
     * unique IDs; a unique ID of 0 does not fall back to the address.
     */
    static long getObjectNumber(DebugDataCompositeInfo dci) {
        // This code applies for object/array/string
        DebugVirtualMachine vm = dci.getVM();
        DebugCapabilities capabilities = vm.getCapabilities();
        if (capabilities.canGetUniqueIDs()) {
            // Prefer the VM's unique ID for the object when it has one.
            long uniqueID = dci.getUniqueID();
            if (uniqueID != 0) {
                return uniqueID;
            }
        } else if (capabilities.canGetAddresses()) {
            // Otherwise fall back to the address of the object,
            // which identifies this object by a number.
            long address = dci.getAddressOfObject();
            if (address != 0) {
                return address;
            }
        }
        return 0;
    }

    /**
     * Returns null when the class is unknown or has no source element.
     */
    private static URL getUrlForClassSourceFile(Project jproject, String className) {
        JavaManager javaManager = JavaManager.getJavaManager(jproject);
        JavaClass javaClass = javaManager.getClass(className);
        if (javaClass != null) {
            SourceClass sourceClass = (SourceClass)javaClass.getSourceElement();
            if (sourceClass != null) {
                return sourceClass.getURL();
            }
        }
        return null;
    }

    /**
     * Returns the folder of the first class in the package that has source; null when the package
     * has no declared classes or none has source.
     */
    private static URL getUrlForPackage(Project jproject, String packageName) {
        JavaManager javaManager = JavaManager.getJavaManager(jproject);
        JavaPackage javaPackage = javaManager.getPackage(packageName);
        Collection classes = javaPackage.getDeclaredClasses();
        if (classes != null && classes.size() > 0) {
            Iterator it = classes.iterator();
            while (it.hasNext()) {
                JavaClass javaClass = (JavaClass)it.next();
                if (javaClass != null) {
                    SourceClass sourceClass = (SourceClass)javaClass.getSourceElement();
                    // Class definition may have only binary? (e.g. .class file in an ARCHIVE)
                    if (sourceClass != null) {
                        URL urlClass = sourceClass.getURL();
                        URL urlPackage = URLFileSystem.getParent(urlClass);
                        return urlPackage;
                    }
                }
            }
            return null;
        } else {
            return null;
        }
    }

     /**
      * The result is index-aligned with urls and has the same length.
      */
     private static String[] getFileNamesFromUrls(URL[] urls) {
         int length = urls.length;
        String[] fileNames = new String[length];
        for (int i = 0; i < length; i++) {
            fileNames[i] = URLFileSystem.getFileName(urls[i]);
        }
        return fileNames;
    }

    /**
     * Returns 0 when the context's event is not an ActionEvent.
     */
    private static long getEventTime(Context context) {
        Object event = context.getEvent();
        if (event instanceof ActionEvent) {
            return ((ActionEvent)event).getWhen();
        }
        return 0L;
    }

    /**
     * Returns the offset of the first non-whitespace character on the line, so "    foo" starting
     * at 100 gives 104. On a whitespace-only line, charAt throws and the offset stays where the
     * whitespace ended, which is the line end. If getText fails, the line start is returned.
     */
    static int getLineStartOffsetSkipWhite(CodeEditor codeEditor, int line) {
        int offset = codeEditor.getLineStartOffset(line);
        try {
            String lineOfText = codeEditor.getText(offset, codeEditor.getLineEndOffset(line) - offset);
            // Advance past leading whitespace; a blank line ends at the index check.
            for (int i = 0; Character.isWhitespace(lineOfText.charAt(i)); i++, offset++) {
            }
        } catch (Exception e) {
        }
        return offset;
    }

    /**
     * Rebuilds the Debug Project menu from the active project's run configurations.
     */
    private void updateRunConfigurationList() {
        // Get list of project run configurations
        IdeAction[] actions = null;

        if (activeProject != null && activeProject.isOpen()) {
            RunConfigurations runConfigurations = RunConfigurations.getInstance(activeProject);
            RunConfiguration[] runConfigs = runConfigurations.getVisibleRunConfigurations();
            int runConfigsLength = runConfigs.length;

            if (runConfigsLength > 0) {
                // Update the Debug menu
                debugProjectCmdIds = new int[runConfigsLength];
                actions = new IdeAction[runConfigsLength];
                String category = DbgArb.getString(0);
                Context context = Ide.getMainWindow().getLastActiveView().getContext();
                for (int i = 0; i < runConfigsLength; i++) {
                    RunConfiguration runConfiguration = runConfigs[i];
                    String name = runConfiguration.getName();

                    // Each run configuration position has its own command Id.
                    int cmdId = Ide.findOrCreateCmdID("DebugProjectCommand" + i);
                    IdeAction action = IdeAction.get(cmdId, null,
                                                     name, category, null,
                                                     null,
                                                     runConfiguration, true);
                    action.putValue(Action.NAME, name);

                    // Preserve the run config for later.
                    action.putValue("UserData", runConfiguration);

                    action.putValue("Radio", Boolean.TRUE);
                    action.addController(this);
                    debugProjectCmdIds[i] = cmdId;
                    actions[i] = action;
                    // Computes the new action's enabled and checked state right away, before the
                    // menu is shown.
                    update(action, context);
                }
            }
        }

        if (actions == null) {
            // None defined, then only visible entry will be 'actionEmpty'
            debugProjectCmdIds = new int[0];
            actions = new IdeAction[] { actionEmpty };
        }

        // Add a separator between the run configurations, and the 'manage' command.
        // We change the actions array directly instead of creating a 2nd list
        // and then copying list contents to array.
        int i = actions.length;
        // The menu always ends with a separator (null) and the manage action. Two configurations
        // give [cfg0, cfg1, null, manage]; none give [actionEmpty, null, manage].
        IdeAction[] newActions = new IdeAction[i+2];
        // Copy previous actions, and add null for separator action.
        System.arraycopy(actions, 0, newActions, 0, i);
        actions = newActions;
        actions[i++] = null;
        // Add 'manage' command
        actions[i++] = RunManager.getManageRunConfigurationsAction();
        actionDebugProject.putValue("ActionMenuActions", actions);
    }

    /**
     * Access to control debug window's capability.
     * @param feature String name of feature
     * @return boolean true if feature enabled.
     */
    static boolean isSecretFeatureEnabled(String feature) {
        // Only the presence of the IDE property matters, not its value.
        return (Ide.getProperty(feature) != null);
    }

}
