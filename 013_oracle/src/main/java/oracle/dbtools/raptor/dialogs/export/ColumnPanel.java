/*
 * Shows a check-box tree of a query's columns so the user can pick which ones to export. Each of
 * three constructors stores a bind list, a bind map or neither, together with an optional JTable.
 * showPanel then builds the tree under a checked "All" root. addColumnsToTree reads the column
 * metadata either from the table's existing result set or by running the SQL on the named
 * connection. getSelectedColumns turns the check states back into a column list.
 */
package oracle.dbtools.raptor.dialogs.export;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SpringLayout;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.SpringUtilities;
import oracle.ide.controls.tree.CustomJTree;
import oracle.ide.controls.tree.JMutableTreeNode;
import oracle.ide.controls.tree.JTreeCellData;
import oracle.ide.controls.tree.TreeCellCheckedListener;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.TriStateBoolean;

public class ColumnPanel extends JPanel {
  private static final long serialVersionUID = 1L;

  private CustomJTree _tree;
  private DefaultTreeModel _model;
  private DefaultMutableTreeNode _root;
  /**
   * _sql and _conn are only read when the column source is not a table backed by
   * ResultSetTableModel.
   */
  private String _sql;
  private String _conn;
  /**
   * At most one of _bindList and _bindMap is set, each by its own constructor. When both are null
   * the SQL runs as a plain prepared statement.
   */
  private List _bindList = null;
  private Map _bindMap = null;
  
  private JTable _table;

  public ColumnPanel(String conn, String sql, JTable table) {
    _table = table;
    showPanel(conn, sql);
  }
  public ColumnPanel(String conn, String sql, List bind, JTable table) {
    _bindList = bind;
    _table = table;
    showPanel(conn,sql);
  }
  
  public ColumnPanel(String conn, String sql, Map bind, JTable table) {
    _bindMap = bind;
    _table = table;
    showPanel(conn,sql);
  }
  
  /**
   * Runs from each constructor and assigns the fields that addColumnsToTree reads, so they must be
   * set before the tree is filled.
   */
  public void showPanel(String conn, String sql) {
    this._sql = sql;
    this.setLayout(new SpringLayout());
    this._conn = conn;

    _root = createCheck("All", true, true);
    _model = new DefaultTreeModel(_root);
    _tree = new CustomJTree(_model);
    _tree.setSize(200, 200);
    addColumnsToTree();
    add(new JLabel("Columns"));
    add(new JScrollPane(_tree));
    HelpSystem.getHelpSystem().registerTopic(this, "f1_exporttablecolumnselect_html");
    // Two rows and one column, with the label above the scrolling tree and 2 pixels of padding.
    SpringUtilities.makeCompactGrid(this, 2, 1, 0, 0, 2, 2);
  }

  private void addColumnsToTree() {
    PreparedStatement stmt = null;
    ResultSet rset = null;
    try {
      // Source order: a JTable backed by ResultSetTableModel comes first, then a bind list, then a
      // non-empty bind map, and finally a plain prepared statement. An empty bind map therefore
      // falls through to the statement path.
      if (_table != null && _table.getModel() instanceof ResultSetTableModel) {
          rset = ((ResultSetTableModel) _table.getModel()).getResultSet();
      } else if (_bindList != null) {
        rset = DBUtil.getInstance().executeQuery(_conn, _sql, _bindList);
      } else if (_bindMap != null && _bindMap.size() > 0) {
        rset = DBUtil.getInstance().executeQuery(_conn, _sql, _bindMap); 
      } else {
        stmt =
          Connections.getInstance().getConnection(_conn).prepareStatement(_sql);
        rset = stmt.executeQuery();
      }
      boolean allowed = true;
      // JDBC column indexes start at 1, so i runs from 1 up to the column count inclusive.
      for (int i = 1; i < rset.getMetaData().getColumnCount() + 1; i++) {
        int colType = rset.getMetaData().getColumnType(i);
        switch (colType) {
        // BLOB and CLOB columns get a node without a check box, so they cannot be picked. Every
        // other type is checkable and starts unchecked.
        case Types.BLOB:
        case Types.CLOB:
          allowed = false;
          break;
        default:
          allowed = true;
        }
        // ORA_ROWSCN and ROWID are left out of the tree, so getColCount does not count them.
        if (!rset.getMetaData().getColumnName(i).equals("ORA_ROWSCN") &&
            !rset.getMetaData().getColumnName(i).equals("ROWID")) {
          _root.add(createCheck(rset.getMetaData().getColumnName(i), false,
                              allowed));
        }
      } 

    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
    finally {
      try {
        // A result set taken from the table model is not closed here; only one this method got by
        // running the query is closed.
        if (rset != null && (_table == null || !(_table.getModel() instanceof ResultSetTableModel)))
          rset.close();
        if (stmt != null)
          stmt.close();
      }
      catch (SQLException e) {
      }
    }  
  }

  /**
   * Returns " * " when the root is checked. Otherwise it returns the checked children
   * as a quoted, comma-joined list, e.g. "A","B", or null when none are checked.
   */
  public String getSelectedColumns() {
    String ret = null;
    TriStateBoolean tri =
      ((JTreeCellData)_root.getUserObject()).getCheckBoxState();
    if (tri == TriStateBoolean.TRUE) {
      ret = " * ";
    }
    else {
      for (int i = 0; i < _root.getChildCount(); i++) {
        String colName =
          ((JTreeCellData)((JMutableTreeNode)_root.getChildAt(i)).getUserObject()).getText();
        tri =
          ((JTreeCellData)((JMutableTreeNode)_root.getChildAt(i)).getUserObject()).getCheckBoxState();

        // The first checked name starts the list and each later one is appended after a comma, so
        // the order follows the tree.
        if (ret == null && tri == TriStateBoolean.TRUE) {
          ret = "\"" + colName + "\"";
        } else if (tri == TriStateBoolean.TRUE) {
          ret = ret + ",\"" + colName + "\"";
        }
      }

    }
    return ret;
  }

  private JMutableTreeNode createCheck(String name, boolean checked,
                                       boolean enabled) {

    JTreeCellData cellData = new JTreeCellData(name);

    cellData.setCheckBoxEnabled(enabled);
    cellData.setTextEnabled(true);
    // Disabled nodes get no check box, and no state is set on them.
    cellData.setHasCheckBox(enabled);
    if (enabled)
      cellData.setCheckBoxState(checked ? TriStateBoolean.TRUE :
                                TriStateBoolean.FALSE);
    return new JMutableTreeNode(cellData);
  }

  public void addTreeCellCheckedListener(TreeCellCheckedListener listener) {
    _tree.addTreeCellCheckedListener(listener);
  }

  /**
   * Counts every column node, checkable or not, but not the skipped ORA_ROWSCN and ROWID columns.
   */
  public int getColCount() {
    return _root.getChildCount();
  }
}
