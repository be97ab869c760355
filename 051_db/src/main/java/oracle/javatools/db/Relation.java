package oracle.javatools.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.util.ModelUtil;

/**
 * Base class representing a RDBMS Relation. Relations can contain a list of Columns. Relations can
 * also contain multiple Constraints. <br>
 * <br>
 * Base class for Tables and Views <br>
 * <br>
 */
public abstract class Relation extends AbstractSchemaObject {

  private List<Column> _colList;

  private List<Constraint> _consList;

  private void init() {
    _colList = new ArrayList<Column>();
    _consList = new ArrayList<Constraint>();
  }

  protected Relation() {
    init();
  }

  protected Relation(String name, Schema schema) {
    super(name, schema);
    init();
  }

  protected void copyToImpl(Relation copy, DBObject copyParent, IDPolicy idPolicy) {
    super.copyToImpl(copy, copyParent, idPolicy);

    copy._colList.clear();
    for (Column col : _colList) {
      copy.addColumn((Column) col.copyTo(null, copy, idPolicy));
    }
    copy._consList.clear();
    for (Constraint con : _consList) {
      copy.addConstraint((Constraint) con.copyTo(null, copy, idPolicy));
    }
  }

  protected boolean equalsImpl(Relation target) {
    boolean equals = /* Super class */super.equalsImpl(target);
    equals = equals && ModelUtil.areEqual(_colList, target._colList);
    equals = equals && ModelUtil.areEqual(_consList, target._consList);
    return equals;
  }

  /**
   * Assign the Columns of this Relation to the given array
   * 
   * @param newCols
   * @category SQL Model Build
   */
  public void setColumns(Column[] newCols) {
    checkInit("COLUMN");
    for (Iterator iter = _colList.iterator(); iter.hasNext();) {
      ((Column) iter.next()).setRelation(null);
    }
    if (newCols == null) {
      newCols = new Column[0];
    }
    int len = newCols.length;
    _colList = new ArrayList<Column>(len);
    for (int i = 0; i < len; i++) {
      newCols[i].setRelation(this);
      _colList.add(newCols[i]);
    }
  }

  /**
   * Get a copy of the array of Columns of this Relation
   * 
   * @return
   * @category SQL Model Build
   */
  public Column[] getColumns() {
    checkInit("COLUMN");
    return _colList.toArray(new Column[_colList.size()]);
  }

  public void addColumn(Column col) {
    checkInit("COLUMN");
    if (!_colList.contains(col)) {
      col.setRelation(this);
      _colList.add(col);
    }
  }

  /**
   * Add a Column to this Relation at the given index
   * 
   * @param index
   * @category SQL Model Build
   */
  public void addColumn(int index, Column col) {
    checkInit("COLUMN");
    if (!_colList.contains(col)) {
      col.setRelation(this);
      _colList.add(index, col);
    }
  }

  /**
   * Get the Column with the given name from this Relation
   * 
   * @param name
   * @return
   * @category SQL Model Build
   */
  public Column getColumn(String name) {
    checkInit("COLUMN");
    if (name != null) {
      Column curr;
      String colName;
      for (Iterator iter = _colList.iterator(); iter.hasNext();) {
        curr = (Column) iter.next();
        colName = curr.getName();
        if (curr instanceof ViewColumn && colName.contains(".")) {
          colName = colName.substring(colName.indexOf(".") + 1);
        }
        if (ModelUtil.areEqual(colName, name)) {
          return curr;
        }
      }
    }
    return null;
  }

  public void removeColumn(Column col) {
    checkInit("COLUMN");
    if (_colList.contains(col)) {
      _colList.remove(col);
      col.setRelation(null);
    }
  }

  /**
   * Get a copy of the array of constraints of this Relation
   * 
   * @return
   * @category SQL Model Build
   */
  public Constraint[] getConstraints() {
    checkInit("CONSTRAINT");
    return _consList.toArray(new Constraint[_consList.size()]);
  }

  /**
   * Assign the Constraints of this Relation to the given array
   * 
   * @param constraints
   * @category SQL Model Build
   */
  public void setConstraints(Constraint[] constraints) {
    checkInit("CONSTRAINT");
    for (Iterator iter = _consList.iterator(); iter.hasNext();) {
      ((Constraint) iter.next()).setRelation(null);
    }
    if (constraints == null) {
      constraints = new Constraint[0];
    }
    int len = constraints.length;
    _consList = new ArrayList<Constraint>(len);
    for (int i = 0; i < len; i++) {
      constraints[i].setRelation(this);
      _consList.add(constraints[i]);
    }
  }

  /**
   * Get the Constraint with the given name from this Relation
   * 
   * @param name
   * @return
   * @category SQL Model Build
   */
  public Constraint getConstraint(String name) {
    checkInit("CONSTRAINT");
    if (name != null) {
      Constraint curr;
      for (Iterator iter = _consList.iterator(); iter.hasNext();) {
        curr = (Constraint) iter.next();
        if (ModelUtil.areEqual(curr.getName(), name)) {
          return curr;
        }
      }
    }
    return null;
  }

  public void addConstraint(Constraint constraint) {
    checkInit("CONSTRAINT");
    if (!_consList.contains(constraint)) {
      constraint.setRelation(this);
      _consList.add(constraint);
    }
  }

  public void removeConstraint(Constraint constraint) {
    checkInit("CONSTRAINT");
    if (_consList.contains(constraint)) {
      _consList.remove(constraint);
      constraint.setRelation(null);
    }
  }

  protected void getOwnedObjectsImpl(Collection<DBObject> c, String... types) {
    super.getOwnedObjectsImpl(c, types);
    if (includesType("COLUMN", types)) {
      c.addAll(_colList);
    }
    if (includesType("CONSTRAINT", types)) {
      c.addAll(_consList);
    }
    /*
     * Including handling of subtypes of Constraint
     */
    if (types != null) {
      String type;
      for (Constraint con : _consList) {
        type = con.getConstraintType();
        if (includesType(type, types)) {
          c.add(con);
        }
      }
    }
  }

  /**
   * a simple mechanism to check if a type is an instance of relation which
   * can be used at times
   * @param type
   * @return true if this type is a kind of a relation
   */
  static boolean isRelation(String type) {
    return type.equals("TABLE") || type.equals("VIEW");
  }

}
