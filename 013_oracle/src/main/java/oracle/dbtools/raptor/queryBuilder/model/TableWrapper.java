/*
 * Adapts a database relation to the diagram's Table type, optionally bound to the RelationUsage of
 * a FROM entry. checkInit builds the column, primary-key and unique-key wrappers lazily on the
 * first column or key call, then reuses them, so the same ColumnWrapper objects are returned each
 * time. The display name comes from the relation, while getName prefers the FROM entry's name.
 */
package oracle.dbtools.raptor.queryBuilder.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.bali.dbUI.db.Relationship;
import oracle.bali.dbUI.db.Schema;
import oracle.bali.dbUI.db.Table;
import oracle.javatools.db.Column;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.Relation;
import oracle.javatools.db.UniqueConstraint;
import oracle.javatools.db.sql.FromObject;
import oracle.javatools.db.sql.RelationUsage;

public class TableWrapper extends Table {

  private Relation _relation;
  private RelationUsage _usage;
  private List<ColumnWrapper> _colList;
  private List<ColumnWrapper> _pkColList;
  private List<ColumnWrapper> _ukColList;


  public TableWrapper(Relation relation) {
    _relation = relation;
    _usage = null;
  }

  /**
   * Resolves the usage's object ID to its relation. If resolving throws, the trace is printed and
   * the relation stays null.
   */
  public TableWrapper(RelationUsage usage) {
    _usage = usage;
    try {
      _relation = (Relation)usage.getObjectID().resolveID();
    } catch (DBException e) {
      e.printStackTrace();
    }
  }

  private void checkInit() {
    // Both lists are set together below, so after the first call this check is false and the
    // wrappers persist. Database columns are mapped to their wrappers so that key constraints
    // reuse the same objects.
    if (_colList == null || _pkColList == null) {
      _colList = new ArrayList<ColumnWrapper>();
      Map<Column, ColumnWrapper> colMap = new HashMap<Column, ColumnWrapper>();
      ColumnWrapper wrapper;
      Column[] dbCols = getRelation().getColumns();
      for (int i = 0; i < dbCols.length; i++) {
        wrapper = new ColumnWrapper(this, dbCols[i]);
        _colList.add(wrapper);
        colMap.put(dbCols[i], wrapper);
      }
      _pkColList = new ArrayList<ColumnWrapper>();
      _ukColList = new ArrayList<ColumnWrapper>();
      Constraint[] cons = getRelation().getConstraints();
      for (int i = 0; i < cons.length; i++) {
        String type = cons[i].getConstraintType();
        // Constraints are sorted by their type string, and other types are skipped. For example, a
        // primary key on (DEPTNO, EMPNO) adds two entries, in the constraint's column order.
        if (type.equals("PKConstraint")) {
          for (Column pkCol : ((PKConstraint)cons[i]).getColumns()) {
            _pkColList.add(colMap.get(pkCol));
          }
        } else if (type.equals("UniqueConstraint")) {
          for (Column ukCol : ((UniqueConstraint)cons[i]).getColumns()) {
            _ukColList.add(colMap.get(ukCol));
          }
        }
      }

    }
  }

  public Relation getRelation() {
    return _relation;
  }

  public FromObject getFromObject() {
    // Returns the usage's parent as the FROM entry, or null when the wrapper was built from a bare
    // relation.
    return _usage != null ? (FromObject)_usage.getParent() : null;
  }

  public void setFromObject(FromObject from) {
    // FROM expressions that are not relation usages, such as synonyms, are ignored here;
    // ViewBuilderScrollPane.relationUsage converts synonyms instead.
    if (from.getExpression() instanceof RelationUsage) {
      setRelationUsage((RelationUsage)from.getExpression());
    }
  }

  public RelationUsage getRelationUsage() {
    return _usage;
  }

  public void setRelationUsage(RelationUsage usage) {
    _usage = usage;
  }

  @Override
  public oracle.bali.dbUI.db.Column getColumn(int index) {
    checkInit();
    return _colList.get(index);
  }

  @Override
  public int getColumnCount() {
    checkInit();
    return _colList.size();
  }

  @Override
  public String getDisplayName(Locale locale) {
    return getRelation().getName();
  }

  public Relationship getForeignKey(int foreignKeyIndex) {
    return null;
  }

  public Relationship getForeignKey(DBObjectID id) {
    return null;
  }

  public int getForeignKeyCount() {
    checkInit();
    return 0;
  }

  @Override
  public String getName() {
    // With a usage, the name is the FROM entry's name, which can differ from the relation's own
    // name.
    if (getRelationUsage() != null) {
      return ((FromObject)getRelationUsage().getParent()).getName();
    } else {
      return getRelation().getName();
    }
  }

  public oracle.bali.dbUI.db.Column getPrimaryKey(int primaryKeyIndex) {
    checkInit();
    // Indexes follow constraint order, then column order. An index at or beyond getPrimaryKeyCount
    // throws IndexOutOfBoundsException.
    return _pkColList.get(primaryKeyIndex);
  }

  public int getPrimaryKeyCount() {
    checkInit();
    return _pkColList.size();
  }

  @Override
  public Schema getSchema() {
    return null;
  }

  public oracle.bali.dbUI.db.Column getUniqueKey(int uniqueKeyIndex) {
    checkInit();
    return _ukColList.get(uniqueKeyIndex);
  }

  public int getUniqueKeyCount() {
    checkInit();
    return _ukColList.size();
  }

}
