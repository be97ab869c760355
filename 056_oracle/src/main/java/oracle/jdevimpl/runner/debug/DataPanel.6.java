package oracle.jdevimpl.runner.debug;
import java.awt.Point;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetListener;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controls.AbstractTreeTableModel;
import oracle.ide.controls.JFastTreeTable;
import oracle.ide.controls.TreeTableModel;
import oracle.ide.controls.WaitCursor;
import oracle.ide.docking.DockableWindow;
import oracle.ide.util.IdeUtil;
import oracle.jdevimpl.debugger.support.DebugDataArrayInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

abstract class DataPanel
  implements UpdateableDataWindow, ColumnMenuListener, ContextMenuListener,
             Controller, DropTargetListener, DragSourceListener,
             DragGestureListener, TreeSelectionListener,
             TreeExpansionListener {

  protected DockableWindow dockableWindow;

  protected JFastTreeTable treeTable;

  protected DebuggingProcess debuggingProcess;

  protected DebugVirtualMachine vm;

  protected boolean selectFirstRowIfNoPreviousSelection;

  protected TableColumn[] column;

  /**
   * A data item identification path, which includes a reference to the
   * DebuggingProcess.
   */
  private final class DataInfoPath {

    private DebuggingProcess debuggingProcess;

    private List list;

    DataInfoPath(DebuggingProcess debuggingProcess,
                 Object[] dataInfoArray) {

      this.debuggingProcess = debuggingProcess;
      // The list is a fixed-size view of the array, so equality and hashing are element by
      // element, with null slots allowed.
      list = Arrays.asList(dataInfoArray);
    }

    DebuggingProcess getDebuggingProcess() {

      return debuggingProcess;
    }

    int size() {

      return list.size();
    }

    Object getDataInfo(int index) {

      return list.get(index);
    }

    /**
     * Calculate the hashcode based upon a combination of the hashcode for
     * the DebuggingProcess and the hashcode for the array datastructure we
     * use to represent the path through the tree of data items.
     *
     * @return Hashcode.
     */
    public int hashCode() {

      // The process hash plus the list hash, which stays consistent with equals because equal
      // paths share the same process and an equal list.
      return debuggingProcess.hashCode() + list.hashCode();
    }

    /**
     * Where the other object is another DataInfoPath object then first check
     * whether the two share the same DebuggingProcess. If they do then see
     * whether the array datastructures are equal.
     *
     * @param   o  Other object.
     * @return     True if equal; otherwise false.
     */
    public boolean equals(Object o) {

      if (o instanceof DataInfoPath) {
        DataInfoPath other = (DataInfoPath) o;
        // Paths from different debugging processes never compare equal, even with identical info
        // lists. The process is compared by identity.
        return debuggingProcess == other.debuggingProcess &&
               list.equals(other.list);
      } else
        return false;
    }
  }

  /**
   * Specify a range of values within some huge array that we're watching by
   * identifying the array preceded by the associated DebuggingProcess.
   */
  private final class DataArrayRange {

    private DebuggingProcess debuggingProcess;

    private int start;

    private int count;

    DataArrayRange(DebuggingProcess debuggingProcess,
                   DebugDataArrayInfo array) {

      this.debuggingProcess = debuggingProcess;
      start = array.getArrayStart();
      count = array.getArrayCount();
      // A count of -1 or anything over the default maximum is clamped. For example, with a maximum
      // of 100, a count of 5000 becomes 100.
      int max = DataPanel.maS$getDefaultArrayRangeMax();
      if (count == -1 || count > max)
        count = max;
    }

    DebuggingProcess getDebuggingProcess() {

      return debuggingProcess;
    }

    int getStart() {

      return start;
    }

    void setStart(int start) {

      this.start = start;
    }

    int getCount() {

      return count;
    }

    void setCount(int count) {

      this.count = count;
    }
  }

  final class DataTreeTableModel extends AbstractTreeTableModel {

    private List root;

    private List expanded;

    private DataInfoPath highlight;

    DataTreeTableModel(List root) {

      super(root);
      this.root = root;
      expanded = new ArrayList();
    }

    void updateDataForModel() {

      // The highlight is captured before the items are cleared, and restored only after
      // fireChanged, so that it resolves against the new items.
      saveHighlight();
      DataPanel.ra$dataTreeCellRenderer(DataPanel.this).clear();
      DataPanel.ra$dataTableCellRenderer(DataPanel.this).clear();
      root.clear();
      // When the table isn't showing in a docked window, the refetch is skipped and flagged. Root
      // has already been cleared, so the panel is empty until the next update.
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

      TreePath rootTreePath = new TreePath(root);
      fireTreeStructureChanged(this, rootTreePath.getPath(), null, null);
      // A structure change collapses everything below the root, so the remembered expansion state
      // has to be reapplied after the event is fired.
      restoreExpanded(rootTreePath);
    }

    void fireChanged(TreePath path) {

      fireTreeStructureChanged(this, path.getPath(), null, null);
    }

    void clearDataForModel() {

      saveHighlight();
      clearAll();
    }

    void addTopDataItem(DataItem dataItem) {

      addTopDataItem(dataItem, true);
    }

    void addTopDataItem(DataItem dataItem, boolean highlight) {

      // With highlight true the new item gets selected instead, so nothing needs saving.
      if (!highlight)
        saveHighlight();
      // The size before the add is the index the new item will occupy.
      int i = root.size();
      root.add(dataItem);
      fireChanged();
      if (highlight)
        selectTopDataItem(i);
      else
        restoreHighlight(false);
    }

    void removeTopDataItem(int i) {

      saveHighlight();
      root.remove(i);
      fireChanged();
      restoreHighlight(false);
    }

    void selectTopDataItem(int i) {

      // Top-level items sit directly under the root list, so their path has two elements.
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

      // Matches are collected first and removed afterwards, so the list is never modified while it
      // is being iterated.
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
      // The highlight is dropped regardless of which process it belonged to.
      highlight = null;
      // Keys are gathered first for the same reason: removing from the map while iterating its key
      // set would fail.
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

      clearAll(treeTable.getTree(), new TreePath(root));
    }

    private void clearAll(JTree tree,
                          TreePath treePath) {

      Object node = treePath.getLastPathComponent();
      if (node instanceof DataItem)
        ((DataItem) node).clearDataForItem();
      // Children are visited through getLazyChildren, the same walk used by collapseAll and save.
      Iterator children = getLazyChildren(node);
      while (children.hasNext()) {
        Object child = children.next();
        clearAll(tree, treePath.pathByAddingChild(child));
      }
    }

    private void clearCacheForColumn(int column) {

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
     * Only re-expands the direct children of an already expanded path whose DataInfoPath is in the
     * expanded list. Deeper levels are restored when branchExpanded runs for each child expanded
     * here and calls back into this method.
     */
    private void restoreExpanded(TreePath treePath) {

      JTree tree = treeTable.getTree();
      if (tree.isExpanded(treePath)) {
        Object node = treePath.getLastPathComponent();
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

      DataItem dataItem = getDataItemForTreePath(treePath);
      if (dataItem != null)
        DataItem.wa$isExpanded(dataItem, true);
      DataInfoPath dataInfoPath = convertTreePathToDataInfoPath(treePath);
      if (dataInfoPath != null) {
        // Prevent any duplicates from being stored.
        int i = expanded.indexOf(dataInfoPath);
        if (i != -1)
          expanded.remove(i);
        expanded.add(dataInfoPath);
        restoreExpanded(treePath);
      }
    }

    private void branchCollapsed(TreePath treePath) {

      DataItem dataItem = getDataItemForTreePath(treePath);
      if (dataItem != null)
        DataItem.wa$isExpanded(dataItem, false);
      DataInfoPath dataInfoPath = convertTreePathToDataInfoPath(treePath);
      if (dataInfoPath != null)
        expanded.remove(dataInfoPath);
    }

    /**
     * Keeps the previously saved highlight when nothing is selected, so a selection lost during a
     * clear doesn't wipe it out.
     */
    private void saveHighlight() {

      DataInfoPath highlight = getCurrentHighlight();
      if (highlight != null)
        this.highlight = highlight;
    }

    private void restoreHighlight(boolean scrollToVisible) {

      TreePath treePath = null;
      if (highlight != null)
        treePath = makeVisible(highlight);
      // If the saved highlight no longer resolves, selection can fall back to the first row.
      if (treePath == null && selectFirstRowIfNoPreviousSelection)
        treePath = treeTable.getTree().getPathForRow(0);
      if (treePath != null)
        JDebugger.getInstance().selectTreeTablePath(treeTable, treePath,
                                                    scrollToVisible);
    }

    TreePath makeVisible(DataInfoPath dataInfoPath) {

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

      // Slot 0 stays null because the root is a List, not a DataItem. Returns null when no
      // DataItem on the path has info (for the root path alone, say), so callers must handle null.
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
      if (foundOneDataInfo)
        return new DataInfoPath(debuggingProcess, dataInfoArray);
      else
        return null;
    }

    TreePath convertDataInfoPathToTreePath(DataInfoPath dataInfoPath) {

      int dataInfoPathSize = dataInfoPath.size();
      if (dataInfoPathSize == 0)
        return null;
      //
      // The root DataInfoPath element is always the root object.
      //
      Object node = root;
      TreePath treePath = new TreePath(node);
      // Starts at 1 because slot 0 stands for the root list. At each level the first child whose
      // info is equal (or both null) is taken. If any level has no match, the whole path is
      // treated as gone and null is returned.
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

      // The wait cursor is hidden only if the walk completes without throwing.
      WaitCursor wc = Ide.getWaitCursor();
      wc.show();
      collapseAll(treeTable.getTree(), new TreePath(root));
      wc.hide();
    }

    private void collapseAll(JTree tree,
                             TreePath treePath) {

      Object node = treePath.getLastPathComponent();
      Iterator children = getLazyChildren(node);
      while (children.hasNext()) {
        Object child = children.next();
        collapseAll(tree, treePath.pathByAddingChild(child));
      }
      // Children are collapsed before their parent, because JTree remembers the expanded state of
      // descendants and would reopen them when the parent is expanded again. The root list itself
      // is never collapsed.
      if (!node.equals(root))
        tree.collapsePath(treePath);
    }

    private void save(PrintWriter out,
                      boolean html) {

      if (html)
        out.println("<table border=\"1\">");
      saveHeader(out, html);
      save(treeTable.getTree(), new TreePath(root), out, html, "");
      if (html)
        out.println("</table>");
    }

    private void saveHeader(PrintWriter out,
                            boolean html) {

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
          // Writes one dash more than the name length, so "Name" is underlined with 5 dashes.
          for (int ii = columnName.length(); ii >= 0; ii--)
            sb2.append('-');
          // Tabs separate columns, with no tab after the last one.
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

      // Only visible rows are written. Children of a collapsed node fail this test, so they are
      // skipped.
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
              // Model column 0 is the tree column. It carries the indentation and a marker: "-"
              // when expanded, "+" when it may have children, blanks otherwise.
              if (i == 0) {
                sb.append("<tt>");
                if (indent != null)
                  sb.append(indent);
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
        // Top-level items are written with no indentation. Each deeper level adds four spaces (or
        // four non-breaking spaces in HTML). Because indent is a local copy, siblings share their
        // parent's indent.
        if (node != root) {
          if (html)
            indent += "&nbsp;&nbsp;&nbsp;&nbsp;";
          else
            indent += "    ";
        }
        Iterator children = getLazyChildren(node);
        while (children.hasNext()) {
          Object child = children.next();
          save(tree, treePath.pathByAddingChild(child), out, html, indent);
        }
      }
    }

    public boolean isLeaf(Object node) {

      // Errors are printed and the node is treated as a leaf so that rendering can continue.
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

      // Errors are printed and null is returned in place of the child.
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

      // Errors are printed and the node reports no children.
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

      // Column 0 reports TreeTableModel so the tree table renders the tree there. All other
      // columns are strings.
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

      try {
        // Column 1 becomes editable only for items that have a value expression. Everything else
        // falls back to the superclass rule.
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

      try {
        // The root has no values of its own, so every column shows as empty.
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

      int id = 309;
      String columnName = getColumnName(column);
      String value = (String) getValueAt(dataItem, column);
      // A missing or empty value is replaced by a resource string, so the accessible name always
      // has a value part.
      if (value == null || value.length() == 0)
        value = DbgArb.getString(898);

      return DbgArb.format(id, columnName, value);
    }

    // Accessors used by the enclosing panel.

    static void mav$clearCacheForColumn(DataTreeTableModel model, int i) {

      model.clearCacheForColumn(i);
    }

    static void mav$saveHighlight(DataTreeTableModel model) {

      model.saveHighlight();
    }

    static void mav$restoreHighlight(DataTreeTableModel model, boolean z) {

      model.restoreHighlight(z);
    }

    static void mav$save(DataTreeTableModel model, PrintWriter writer, boolean z) {

      model.save(writer, z);
    }
  }
}
