/*
 * Scroll pane around a ViewBuilder diagram that keeps the diagram's tables and column ticks in
 * line with the SQL in the parent's text area. reconstruct first has the text area rebuild the
 * builder in the parent's context. It then matches diagram tables to FROM entries by database
 * object ID: unmatched tables are removed, matched ones take the new usage and refreshed column
 * ticks, and leftover FROM entries become new tables. parseSQL separately runs the PL/SQL parser
 * on the same text and shows any errors in a dialog.
 */
package oracle.dbtools.raptor.queryBuilder.component;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JScrollPane;

import oracle.bali.dbUI.db.Table;
import oracle.bali.dbUI.viewBuilder.ViewBuilder;
import oracle.dbtools.raptor.queryBuilder.QueryBuilderUI;
import oracle.dbtools.raptor.queryBuilder.model.ColumnWrapper;
import oracle.dbtools.raptor.queryBuilder.model.TableWrapper;
import oracle.ide.Ide;
import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.Relation;
import oracle.javatools.db.sql.ColumnUsage;
import oracle.javatools.db.sql.FromObject;
import oracle.javatools.db.sql.RelationUsage;
import oracle.javatools.db.sql.SQLFragment;
import oracle.javatools.db.sql.SQLQueryBuilder;
import oracle.javatools.db.sql.SelectObject;
import oracle.javatools.db.sql.SynonymUsage;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.parser.plsql.PlsqlParser;
import oracle.javatools.parser.plsql.data.PlsqlError;
import oracle.javatools.parser.plsql.data.PlsqlRoot;
import oracle.javatools.parser.plsql.data.SqlExpression;
import oracle.javatools.parser.plsql.symtab.SqlQbcdef;
import oracle.javatools.parser.plsql.syntax.SqlDriver;

public class ViewBuilderScrollPane extends JScrollPane {

  private ViewBuilder _vb;
  private QueryBuilderUI _parent;

  public ViewBuilderScrollPane(QueryBuilderUI parent, ViewBuilder vb) {
    super(vb);
    _vb = vb;
    _parent = parent;
  }

  public void parseSQL() {
    PlsqlParser.ParsingOptions options = new PlsqlParser.ParsingOptions();
    options.inputType = 16;
    SqlDriver sql = new SqlDriver();
    int inputType = 0x10;
    // Parses the current contents of the parent's SQL text area, not the SQL held by the builder.
    ReadTextBuffer textBuffer =
        TextBufferFactory.createReadTextBuffer(_parent.getSqlTextArea().getText());
    sql.setTextBuffer(textBuffer);
    PlsqlRoot root = sql.qcpidrv(0);
    PlsqlError[] errors = root.getErrors();
    // All errors go into one message, one line each with the error text and start offset, such as
    // "ERROR: <message> at offset 14", shown in a single error dialog.
    if (errors != null && errors.length > 0) {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < errors.length; i++) {
        PlsqlError error = errors[i];
        String em = error.getErrorMessage();
        int eh = error.getStartOffset();
        error.getTreeKind();
        sb.append("ERROR: " + em + " at offset " + eh + "\n");
      }
      MessageDialog.error(Ide.getMainWindow(), sb.toString(), "Error parsing sql", "f1_errsqlparse");
    } else {
      // Only top-level units that are query blocks are compared with the diagram's tables.
      for (int i = 0; i < root.getUnits().length; i++) {
        SqlExpression node = (SqlExpression)root.getUnits()[i];
        if (node instanceof SqlQbcdef) {
          if (tabExistsInDiagram(node)) {
          }
        }
      }
    }
  }

  /**
   * Returns true when any top-level unit of root names the same schema and table as tab, and it
   * keeps scanning after a match. The comparison uses String.equals, so it is case-sensitive:
   * "EMP" does not match "emp".
   */
  public boolean tabExistsInSql(Table tab, PlsqlRoot root) {
    String tabUsername = tab.getSchema().getName();
    String tabTabName = tab.getName();
    boolean found = false;
    SqlExpression[] nodes = (SqlExpression[])root.getUnits();
    for (int i = 0; i < nodes.length; i++) {
      SqlExpression sqlEx = nodes[i];
      String sqlUsername = sqlEx.getColumnUserName();
      String sqlTabName = sqlEx.getColumnTableName();
      if (sqlUsername.equals(tabUsername) && sqlTabName.equals(tabTabName)) {
        found = true;
      }
    }

    return found;
  }

  /**
   * Looks for a diagram table whose schema name and table name both equal the unit's user and
   * table names. The loop stops at the first match.
   */
  public boolean tabExistsInDiagram(SqlExpression sqlEx) {
    String sqlUsername = sqlEx.getColumnUserName();
    String sqlTabName = sqlEx.getColumnTableName();
    boolean found = false;
    Table[] tabs = _vb.getTables();
    for (int j = 0; !found && j < tabs.length; j++) {
      String tabUsername = tabs[j].getSchema().getName();
      String tabTabName = tabs[j].getName();
      if (sqlUsername.equals(tabUsername) && sqlTabName.equals(tabTabName)) {
        found = true;
      }
    }

    return found;
  }

  public void reconstruct() {
    try {
      // The builder is rebuilt from the text area first, so the steps below read the freshly
      // parsed query. If that parse fails, the previous builder in the context is used.
      _parent.getSqlTextArea().updateBuilder();
      SQLQueryBuilder builder = (SQLQueryBuilder)_parent.getContext().get("builder");
      // Keys each FROM entry by the ID of the object it reads. For a synonym, the key is the ID of
      // the object it refers to, so it matches a diagram table wrapping that object. Two FROM
      // entries on the same object share one key, and the later entry replaces the earlier one.
      Map<DBObjectID, FromObject> tableIDs2FromObjects = new HashMap<DBObjectID, FromObject>();
      FromObject[] froms = builder.listAllFromObjects();
      for (FromObject from : froms) {
        if (from.getExpression() instanceof RelationUsage) {
          tableIDs2FromObjects.put(((RelationUsage)from.getExpression()).getObjectID(), from);
        } else if (from.getExpression() instanceof SynonymUsage) {
          tableIDs2FromObjects.put(((SynonymUsage)from.getExpression()).getReferencedObject().getID(),
                                   from);
        }
      }
      TableWrapper wrapper = null;
      Relation table = null;
      FromObject from = null;
      Table[] tables = _vb.getTables();
      // Each diagram table either leaves the diagram because its relation is no longer in FROM, or
      // takes the new usage. A matched entry is then taken out of the map, so only FROM entries
      // without a table remain.
      for (int i = 0; i < tables.length; i++) {
        wrapper = (TableWrapper)tables[i];
        table = wrapper.getRelation();
        from = tableIDs2FromObjects.get(table.getID());
        if (from == null) {
          _vb.removeTable(wrapper);
        } else {
          wrapper.setRelationUsage(relationUsage(from));
          updateColumns(wrapper);
          tableIDs2FromObjects.remove(table.getID());
        }
      }
      DBObjectID tableID = null;
      // Every remaining entry becomes a new TableWrapper. It is added to the diagram and then gets
      // its column ticks.
      Iterator iter = tableIDs2FromObjects.keySet().iterator();
      while (iter.hasNext()) {
        tableID = (DBObjectID)iter.next();
        from = tableIDs2FromObjects.get(tableID);
        wrapper = new TableWrapper(relationUsage(from));
        _vb.addTable(wrapper, false);
        updateColumns(wrapper);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The FROM entry's relation usage. A synonym gets a usage of the table it names, under the same
   * FROM entry.
   */
  private RelationUsage relationUsage(FromObject from) {
    if (from.getExpression() instanceof SynonymUsage) {
      RelationUsage usage =
          new RelationUsage(((SynonymUsage)from.getExpression()).getReferencedObject().getID());
      // Setting the parent lets TableWrapper.getFromObject and getName reach the real FROM entry
      // through this newly built usage.
      usage.setParent(from);
      return usage;
    }
    return (RelationUsage)from.getExpression();
  }

  /**
   * Ticks the wrapper's columns to match the query. First, the builder's fragments that depend on
   * this table's FROM entry are indexed by column ID.
   */
  private void updateColumns(TableWrapper wrapper) {
    SQLQueryBuilder builder = (SQLQueryBuilder)_parent.getContext().get("builder");
    FromObject from = wrapper.getFromObject();
    SQLFragment[] frags = builder.getDependentObjects(from);
    Map<DBObjectID, ColumnUsage> colIDs2Usages = new HashMap<DBObjectID, ColumnUsage>();
    for (SQLFragment frag : frags) {
      if (frag instanceof ColumnUsage) {
        colIDs2Usages.put(((ColumnUsage)frag).getObjectID(), (ColumnUsage)frag);
      }
    }
    SelectObject[] selObjs = builder.getSQLQuery().getSelectObjects();
    // Only the first select item is inspected, so the query must have at least one. If that item
    // is exactly "*", every column is ticked and no column usages are assigned.
    String s = selObjs[0].getExpression().getSQLText();
    if (s.equals("*")) {
      for (int j = 0; j < wrapper.getColumnCount(); j++) {
        _vb.setColumnSelected(wrapper.getColumn(j), true);
      }
    } else {
      // Otherwise a column is ticked exactly when a dependent column usage carries its ID. For
      // example, "SELECT e.ename FROM emp e" ticks only ENAME. The usage, or null, is stored on
      // the column wrapper for later alias lookups.
      for (int j = 0; j < wrapper.getColumnCount(); j++) {
        ColumnWrapper colWrapper = (ColumnWrapper)wrapper.getColumn(j);
        ColumnUsage usage = colIDs2Usages.get(colWrapper.getColumn().getID());
        _vb.setColumnSelected(colWrapper, usage != null);
        colWrapper.setColumnUsage(usage);
        if (usage != null) {
          colIDs2Usages.remove(colWrapper.getColumn().getID());
        }
      }
    }
  }

}
