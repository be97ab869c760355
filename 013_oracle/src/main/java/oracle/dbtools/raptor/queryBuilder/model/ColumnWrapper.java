/*
 * Adapts a database column to the diagram's Column type, tied to its owning TableWrapper and
 * optionally to the ColumnUsage that selects it. getSelectObject and getUsableAlias both rely on
 * that usage. Without one, they fall back to null and to the column's own name.
 */
package oracle.dbtools.raptor.queryBuilder.model;

import oracle.bali.dbUI.db.Column;
import oracle.bali.dbUI.db.Table;
import oracle.javatools.db.sql.ColumnUsage;
import oracle.javatools.db.sql.SelectObject;

public class ColumnWrapper extends Column {

  TableWrapper _parent;
  oracle.javatools.db.Column _column;
  ColumnUsage _usage;

  public ColumnWrapper(TableWrapper parent, oracle.javatools.db.Column column) {
    _parent = parent;
    _column = column;
  }

  public oracle.javatools.db.Column getColumn() {
    return _column;
  }

  public SelectObject getSelectObject() {
    // The usage's parent is cast to the select item that holds it.
    return _usage != null ? (SelectObject)_usage.getParent() : null;
  }

  public void setSelectObject(SelectObject select) {
    // Only a select item that is a bare column reference sets the usage; any other expression
    // leaves the previous usage unchanged.
    if (select.getExpression() instanceof ColumnUsage) {
      _usage = (ColumnUsage)select.getExpression();
    }
  }

  public ColumnUsage getColumnUsage() {
    return _usage;
  }

  public void setColumnUsage(ColumnUsage usage) {
    _usage = usage;
  }

  @Override
  public Class getDataType() {
    return _column.getDataTypeUsage().getClass();
  }

  @Override
  public String getName() {
    return _column.getName();
  }

  public String getUsableAlias() {
    if (_usage != null) {
      SelectObject select = (SelectObject)_usage.getParent();
      return select.getName();
    } else {
      return getName();
    }
  }

  @Override
  public Table getTable() {
    return _parent;
  }

}
