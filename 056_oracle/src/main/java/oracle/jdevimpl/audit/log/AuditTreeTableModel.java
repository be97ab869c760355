/*
 * Adapts an AuditModel into a tree-table model. Column 0 is the tree column and returns the node
 * itself; every other column N reads column N-1 of the audit model. As a listener on the audit
 * model, it turns each audit event into a Swing tree or table event, choosing among a structure
 * change, an insertion, a removal and a node change. Around each event it records the JTree's
 * selection, and optionally its expanded rows, with saveState and reapplies them with
 * restoreState. The two must run as a pair, and setComponents and setTableModel must have been
 * called before events arrive. Node paths are built by following the model's parent links up to
 * the root.
 */
package oracle.jdevimpl.audit.log;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import oracle.ide.controls.AbstractTreeTableModel;
import oracle.ide.controls.TreeTableModel;
import oracle.ide.controls.TreeTableModelAdapter;
import oracle.ide.model.Displayable;
import oracle.ide.util.ArraySortedSet;
import oracle.javatools.util.FormatBundle;
import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.analyzer.Attribute;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.service.AuditModel;
import oracle.jdeveloper.audit.service.AuditModelListener;
import oracle.jdeveloper.audit.service.AuditModelSorter;
import oracle.jdeveloper.audit.service.Profile;
import oracle.jdevimpl.audit.AuditBundle;
import oracle.jdevimpl.audit.model.DirectoryModelAdapter;

public class AuditTreeTableModel
    extends AbstractTreeTableModel
    implements AuditModelListener {
  /**
   * Called first in the constructor; EOL ends each line that toString writes.
   */
  private void initialize() {
    EOL = System.getProperty("line.separator");
  }


  private static final Log LOG = new Log("treetablemodel");
  private static final Log EVENT_LOG = new Log("treetablemodel", "treetablemodel-event");
  private static final Log DETAIL_LOG = new Log("treetablemodel-detail");
  private AuditModel model;
  private DefaultAuditModelFilter filter;
  private DefaultAuditModelSorter sorter;

  private TreeTableModelAdapter tableModel;
  
  private AuditTreeTable table;
  private JTree tree;

  private String EOL;

  private static final FormatBundle BUNDLE = new FormatBundle(AuditBundle.class);

  public AuditTreeTableModel(AuditModel model) {
    // Starts with no root; setModel then installs the model's root and registers this object as a
    // listener.
    super(null);
    initialize();
    assert model != null;
    setModel(model);
  }

  public void setTableModel(TreeTableModelAdapter model) {
    LOG.trace("**** setting table model");
    this.tableModel = model;
  }
  
  public void setComponents(AuditTreeTable table, JTree tree) {
    LOG.trace("**** setting components");
    this.table = table;
    this.tree = tree;
  }
  
  /**
   * When replacing a model, clears the root and unregisters from the old model first, so the old
   * model's events no longer reach this tree. The filter and sorter are cast to the Default
   * classes, so a model with other implementations fails here with ClassCastException.
   */
  public void setModel(AuditModel model) {
    if (this.model != null) { 
      setRoot(null);
      this.model.removeAuditModelListener(this);
    }
    this.model = model;
    this.filter = (DefaultAuditModelFilter)model.getFilter();
    this.sorter = (DefaultAuditModelSorter)model.getSorter();
    setRoot(model.getRoot());
    model.addAuditModelListener(this);
  }

  public AuditModel getModel() {
    return model;
  }

  public DefaultAuditModelFilter getFilter() {
    return filter;
  }

  public DefaultAuditModelSorter getSorter() {
    return sorter;
  }
  
  public int getDocumentCount() {
    return model.getFileCount();
  }

  public int getExceptionCount() {
    return model.getExceptionCount();
  }

  public int getViolationCount() {
    return model.getViolationCount();
  }

  public int getDocumentTotal() {
    return model.getFileTotal();
  }

  public int getExceptionTotal() {
    return model.getExceptionTotal();
  }

  public int getViolationTotal() {
    return model.getViolationTotal();
  }

  /**
   * True when the audit covered more than one location, for example two projects under one shared
   * root.
   */
  public boolean isRootSynthetic() {
    return model.getLocations().length > 1;
  }

  public Profile getProfile() {
    return model.getProfile();
  }

  /**
   * Column 0 is the tree column and has no attribute; table column 3 maps to audit column 2.
   */
  public Attribute getAttribute(int column) {
    return (column == 0) ? null : model.getColumn(column - 1);
  }

  public Class getColumnClass(int column) {
    if (column == 0)
      return TreeTableModel.class;
    return model.getColumn(column - 1).getType();
  }

  public Object getColumnThreshold(int column) {
    if (column == 0)
      return null;
    return model.getColumn(column - 1).getThreshold();
  }

  public Object getRoot() {
    LOG.trace("getting root {0}", root);
    return root;
  }

  public void expand(Object row) {
    LOG.trace("expanded {0}", row);
  }

  public void collapse(Object row) {
    LOG.trace("collapsed {0}", row);
  }
  
  public int getColumnCount() {
    return model.getColumnCount() + 1;
  }

  public String getColumnName(int column) {
    if (column == 0)
      return "construct";
    return getAttribute(column).name();
  }

  /**
   * An exception from the model is logged and returned as the cell value, so one failing cell does
   * not break painting of the whole table.
   */
  public Object getValueAt(Object node, int column) {
    if (column == 0) {
      return node;
    }
    else {
      try { 
        return model.getValue(node, column - 1);
      }
      catch (Exception e) {
        Log.error("unexpected exception getting value at {0} for {1}: {2}", 
                  new Integer(column), node, e);
        return e;
      }
    }
  }

  public Displayable getDisplayable(Object node) {
    return model.getDisplayable(node);
  }
    
  public boolean isExceptional(Object node, int column) {
    if (column == 0)
      return false;
    return model.isExceptional(node, column - 1);
  }
  
  /**
   * Each call asks the model for the children again, so indices follow the model's current,
   * filtered and sorted list.
   */
  public Object getChild(Object parent, int index) {
    return model.getChildren(parent).get(index);
  }
  
  public boolean isLeaf(Object parent) { 
    boolean leaf = !model.containsChildren(parent);
    DETAIL_LOG.trace("getting leaf {0}", leaf);
    return leaf;
  }
  
  public int getChildCount(Object parent) {
    int count = model.getChildren(parent).size();
    DETAIL_LOG.trace("getting child count {0}", count);
    return count;
  }

  /*
   AuditModelListener implementation
  */

  public void modelCleared(AuditModel model) {
    EVENT_LOG.trace("handling model cleared");
    setRoot(null);
  }
  
  public void auditStarted(AuditModel model) { }
  
  public void auditStopped(AuditModel model, boolean cancelled) { }
  
  public void columnAdded(AuditModel model, Attribute column, int index) { }

  public void columnRemoved(AuditModel model, Attribute column, int index) { }

  // Reload the whole tree, keeping expansion and selection.
  public void modelChanged(AuditModel model) {
    // Records the expanded rows as well as the selection, because a structure change on the root
    // collapses the whole tree.
    EVENT_LOG.trace("handling model changed");
    saveState(true);
    fireTreeStructureChanged(this, new TreePath(getRoot()));
    restoreState();
  }
  
  /**
   * A null parent makes the child the new root, and events flagged modelChanging are ignored here.
   * When the child is at index 0 and is now the only child, the parent has just turned from a leaf
   * into a branch, so a structure change on the parent is fired. Otherwise an ordinary insertion
   * at the given index is fired.
   */
  public void childInserted(AuditModel model, Object parent, int index,
                            Object child, boolean modelChanging) {
    EVENT_LOG.trace("handling inserted {1} into {2} at {0}", index, child, parent);
    if (parent == null) {
      setRoot(child);
    }
    else if (modelChanging) { } 
    else if (index <= 0 && model.getChildren(parent).size() <= 1) {
      // Both branches do the same thing; the root's path is simply the one-element array holding
      // it.
      if (parent == root) {
        EVENT_LOG.trace("changing tree structure of root");
        assert model.getChildren(parent).get(0) == child : child + " not first in " + parent + " (" + model.getChildren(parent) + ")";
        saveState(false);
        fireTreeStructureChanged(this, new Object[] {root}, null, null);
        restoreState();
      }
      else {
        EVENT_LOG.trace("changing tree structure of {0}", parent);
        assert model.getChildren(parent).get(0) == child : child + " not first in " + parent + " (" + model.getChildren(parent) + ")";
        saveState(false);
        fireTreeStructureChanged(this, getPath(parent), null, null);
        restoreState();
      }
    }
    else {
      EVENT_LOG.trace("inserting {0} into {1}", child, parent);
      saveState(false);
      fireTreeNodesInserted(this, getPath(parent), new int[] {index}, new Object[] {child});
      restoreState();
    }
    EVENT_LOG.trace("completed handling inserted {1} into {2} at {0}", index, child, parent);
  }

  /**
   * Mirrors childInserted. When the removal leaves the parent with no children, a structure change
   * is fired instead of a removal. In that case saveState(true) is used, so restoreState also
   * re-expands the parents of all rows that were visible before.
   */
  public void childRemoved(AuditModel model, Object parent, int index, Object child,
                           boolean modelChanging) {
    EVENT_LOG.trace("handling removed {1} from {2} at {0}", index, child, parent);
    if (parent == null) {
      setRoot(null);
    }
    else if (modelChanging) { } 
    else if (index <= 0 && model.getChildren(parent).size() <= 0) {
      if (parent == root) {
        EVENT_LOG.trace("changing tree structure of root");
        saveState(true);
        fireTreeStructureChanged(this, new Object[] {root}, null, null);
        restoreState();
      }
      else {
        EVENT_LOG.trace("changing tree structure of {0}", parent);
        saveState(true);
        fireTreeStructureChanged(this, getPath(parent), null, null);
        restoreState();
      }
    }
    else {
      EVENT_LOG.trace("removing {0} from {1}", child, parent);
      saveState(false);
      fireTreeNodesRemoved(this, getPath(parent), new int[] {index}, new Object[] {child});
      restoreState();
    }
    EVENT_LOG.trace("completed handling removed {1} from {2} at {0}", index, child, parent);
  }

  /**
   * Events flagged modelChanging are skipped. The audit column index is shifted up by one to a
   * table column: audit column -1 becomes the tree column 0, and audit column 0 becomes table
   * column 1.
   */
  public void valueChanged(AuditModel model, Object row,
                           int columnIndex, Object newValue, boolean modelChanging) {
    if (modelChanging) {
      return;
    }
    columnIndex++;
    EVENT_LOG.trace("handling column {0} of {1} changed to {2}", columnIndex, row, newValue);
    // A change in the tree column is reported to the tree; any other column is reported to the
    // table model instead.
    if (columnIndex == 0) {
      Object parent = model.getParent(row);
      if (parent != null) {
        Object[] path = getPath(parent);
        List siblings = model.getChildren(parent);
        // Collections.binarySearch needs the sibling list to be sorted by the nodes' natural
        // ordering; a negative index means the row was not found.
        int index = Collections.binarySearch(siblings, row);
        assert index >= 0 : row + " not found in " + parent + " (" + siblings + ")";
        if (index < 0)
          LOG.trace("{0} not found in {1} ({2}; {3}", row, parent, siblings, model);
        int[] indices = new int[] {index};
        Object[] children = new Object[] {row};

        saveState(false);
        fireTreeNodesChanged(this, path, indices, children);
        restoreState();
      }
      else {
        // A node with no parent is the root; passing a root path with null indices and children
        // reports that the root itself changed.
        Object[] path = new Object[] {root};
        int[] indices = null;
        Object[] children = null;

        saveState(false);
        fireTreeNodesChanged(this, path, indices, children);
        restoreState();
      }
    }
    else {
      // Values outside the tree column are updated through the table model.
      int rowIndex = tree.getRowForPath(new TreePath(getPath(row)));
      EVENT_LOG.trace("handling changed {2} at row {0}, column {1}", rowIndex, columnIndex, row);
      saveState(false);
      tableModel.fireTableCellUpdated(rowIndex, columnIndex);
      restoreState();
    }
    EVENT_LOG.trace("completed handling changed {1} at column {0}", columnIndex, row);
  }

  /**
   * rowIndex is used only for logging. The full reload, with expansion and selection saved, is
   * deferred to a later event-dispatch pass through invokeLater.
   */
  public void appliedTransformsChanged(AuditModel model, final Object row,
                                       final List appliedTransforms) {
    final int rowIndex = tree.getRowForPath(new TreePath(getPath(row)));
    EVENT_LOG.trace("handling transformed {1} at row {0}: {2}", rowIndex, row, appliedTransforms);
    Runnable runnable = new Runnable() {
        public void run() {
          saveState(true);
          fireTreeStructureChanged(this, new Object[] {root}, null, null);
          restoreState();
          EVENT_LOG.trace("completed handling transformed {0}", row);
        }
      };
    SwingUtilities.invokeLater(runnable);

  }

  public void reset() {
    setRoot(null);
  }

  public Object[] getPath(Object row) {
    return getPath(row, 0);
  }
  
  /**
   * Returns null for the root, which has no parent.
   */
  public Object[] getParentPath(Object row) {
    Object parent = model.getParent(row);
    if (parent == null)
      return null;
    return getPath(parent, 0);
  }
  
  /**
   * Recurses up to the root while counting depth, allocates the array at the top, and each level
   * writes itself at length minus its count. For the chain R, A, B, getPath(B) reaches R with
   * count 3 and makes an array of length 3; R goes at index 0, A at 3-2=1 and B at 3-1=2.
   */
  private Object[] getPath(Object row, int count) {
    count++;
    Object parent = model.getParent(row);
    Object[] path;
    if (parent == null)
      path = new Object[count];
    else
      path = getPath(parent, count);
    path[path.length - count] = row;
    return path;
  }
  
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    append(buffer, "", getRoot());
    return buffer.toString();
  }
  
  /**
   * Writes the subtree with two spaces of indent per level and one line per node: a label followed
   * by (offset+length) of its location. Nodes from a DirectoryModelAdapter are labelled as
   * packages, and an empty directory name gets the default-package label. columnCount is 1, so
   * only the tree column is printed.
   */
  private void append(StringBuffer buffer, String indent, Object parent) {
    assert parent != null;
    int rowCount = getChildCount(parent);
    buffer.append(indent);
    int columnCount = 1;
    Object value = getValueAt(parent, 0);
    if (value != null) {
      Location location = this.model.getLocation(value);
      ModelAdapter model = this.model.getLocation(value).getModel();
      if (model instanceof DirectoryModelAdapter) {
        String name = model.getDirectory().getName();
        if (name.equals(""))
          buffer.append(BUNDLE.get("results.tree.package.default.label"));
        else
          buffer.append(BUNDLE.get("results.tree.package.label", new Object[] {name}));
      }
      else {
        buffer.append(this.model.getDisplayable(value).getShortLabel());
      }
      buffer.append(" (");
      buffer.append(location.getOffset());
      buffer.append('+');
      buffer.append(location.getLength());
      buffer.append(')');
    }
    for (int j = 1; j < columnCount; j++) {
      buffer.append(", ");
      buffer.append(getValueAt(parent, j));
    }
    buffer.append(EOL);
    for (int i = 0; i < rowCount; i++) {
      Object child = getChild(parent, i);
      assert child != null : "parent " + parent;
      append(buffer, indent + "  ", child);
    }
  }

  /**
   * Tells the table its structure changed before the identity check, so this happens even when the
   * root is unchanged. A null root is reported with a null path; otherwise the path is the
   * one-element array holding the new root.
   */
  private void setRoot(Object newRoot) {
    if (tableModel != null)
      tableModel.fireTableStructureChanged();

    Object oldRoot = this.root;
    if (oldRoot == newRoot) {
      return;
    }
    EVENT_LOG.trace("changing root from {0} to {1}", oldRoot, newRoot);
    this.root = newRoot;
    if (newRoot == null) {
      fireTreeStructureChanged(this, null);
    }
    else {
      fireTreeStructureChanged(this, new Object[] {newRoot}, null, null);
    }
  }
  
  protected void fireTreeStructureChanged(Object source, TreePath path) {
    // The listener list stores pairs of class and listener, so the loop steps by two from the end.
    // One event is created lazily and shared by all tree listeners.
    Object[] listeners = listenerList.getListenerList();
    TreeModelEvent e = null;
  // Process the listeners last to first, notifying
  // those that are interested in this event
  for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == TreeModelListener.class) {
        if (e == null)
          e = new TreeModelEvent(source, path);
        ((TreeModelListener)listeners[i + 1]).treeStructureChanged(e);
      }
    }
  }
  
  /**
   * Filled by saveState and cleared by restoreState. The first holds the node of every visible
   * row, the second the selected nodes, and the third the lead-selection node.
   */
  private List expansionState;
  private List selectionState;
  private Object leadSelectionState;
  
  /**
   * With expansion true, it records the node of every visible row and the selected nodes among
   * them, and leaves the lead unchanged. With false, it drops any expansion record and takes the
   * nodes from the selection paths. If nothing is selected it returns with both lists null, and
   * restoreState then does nothing.
   */
  public void saveState(boolean expansion) {
    if (expansion) {
      int count = tree.getRowCount();
      expansionState = new ArrayList(count);
      selectionState = new ArrayList();
      for (int i = 0; i < count; i++) {
        Object object = tree.getPathForRow(i).getLastPathComponent();
        expansionState.add(object);
        if (tree.isRowSelected(i))
          selectionState.add(object);
      }
    }
    else {
      expansionState = null;
      selectionState = null;
      TreePath[] paths = tree.getSelectionPaths();
      if (paths == null) {
        return;
      }
      selectionState = new ArrayList(paths.length);
      for (int i = 0; i < paths.length; i++) {
        selectionState.add(paths[i].getLastPathComponent());
      }
      leadSelectionState = tree.getLeadSelectionPath().getLastPathComponent();
    }
  }
  
  public void restoreState() {
    EVENT_LOG.trace("restoring state");
    // Every previously visible row lies under an expanded node, so expanding each row's parent
    // path rebuilds the expansion. The sorted set removes duplicate parents and orders prefixes
    // first, so ancestors expand before their descendants.
    if (expansionState != null) {
      // Paths are ordered with the model's sorter.
      SortedSet paths = new ArraySortedSet(new PathComparator(getSorter()));
      for (int i = 0; i < expansionState.size(); i++) {
        Object child = expansionState.get(i);
        Object[] parentPath = getParentPath(child);
        if (parentPath != null) {
          paths.add(parentPath);
        }
      }
      expansionState = null;
      for (Iterator i = paths.iterator(); i.hasNext(); ) {
        tree.expandPath(new TreePath((Object[])i.next()));
      }
      EVENT_LOG.trace("expanded paths {0}", paths.size());
    }
    if (selectionState != null) {
      // This will not be in sorted order: doesn't matter.
      final List paths = new ArrayList();
      TreePath lead = null;
      // A node that the filter now hides falls back to its parent's path, so the selection moves
      // up one level instead of being lost.
      for (int i = 0; i < selectionState.size(); i++) {
        Object child = selectionState.get(i);

        Object[] path = model.isVisible(child) ? getPath(child) : getParentPath(child);
        if (path != null) {
          TreePath treePath = new TreePath(path);
          paths.add(treePath);
          if (child == leadSelectionState) {
            lead = treePath;
          }
        }
      }
      selectionState = null;
      leadSelectionState = null;
      final TreePath leadPath = lead;
      EVENT_LOG.trace("selected paths {0}", paths);
      // The selection is applied on a later event-dispatch pass. Scrolling is queued again inside
      // that pass, so it runs only after the selection has been set.
      SwingUtilities.invokeLater(new Runnable() {
          public void run() {

            tree.setSelectionPaths((TreePath[])paths.toArray(new TreePath[paths.size()]));
          
            if (leadPath != null) {
              // Scroll the lead selection into view.
              SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                    Rectangle bounds = tree.getPathBounds(leadPath);
                    if (bounds != null) {
                      table.scrollRectToVisible(bounds);
                    }
                  }
                });
            }
          }
        });
    }
  }
  
  /**
   * Compares paths element by element with the model's sorter. When one path is a prefix of the
   * other, the shorter one sorts first: [R, A] comes before [R, A, B], since 2 - 3 is negative.
   */
  private static class PathComparator implements Comparator {
    private AuditModelSorter sorter;
    public PathComparator(AuditModelSorter sorter) { this.sorter = sorter; }
    public int compare(Object o1, Object o2) {
      Object[] p1 = (Object[])o1;
      Object[] p2 = (Object[])o2;
      int length = Math.min(p1.length, p2.length);
      for (int i = 0; i < length; i++) {
        int comparison = sorter.compare(p1[i], p2[i]);
        if (comparison != 0)
          return comparison;
      }
      return p1.length - p2.length;
    }
  }

}
