/*
 * Models a SELECT query as ordered lists of select, from and order-by fragments plus an optional
 * where and an optional group-by fragment, and renders them in SELECT, FROM, WHERE, GROUP BY,
 * ORDER BY order. Each add, set and remove method keeps parent links in step: new children get
 * this query as parent, and removed or replaced ones are detached only if they still point here.
 * The lists are created lazily, so the array getters return empty arrays until something is added.
 * Copying rebuilds every clause under the copy, then repoints usages of the original from objects
 * at their copies.
 */
package oracle.javatools.db.sql;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBObject;
import oracle.javatools.util.ModelUtil;

/**
 *
 * Abstract superclass for select queries
 * <p>
 */
public abstract class AbstractSQLQuery extends AbstractSQLFragment implements SQLQuery {
  /**
   * Prefix written before each child of a clause, and also after every newline inside a list
   * child's text.
   */
  final static String INDENT = "    ";

  /** List of fragments representing the SELECT statement and associated keywords **/
  protected List<SelectObject> m_selectObjs;

  /** List of from objects */
  protected List<FromObject>   m_fromObjs;

  /** The order-by objects **/
  protected List<OrderByObject>   m_orderByObjs;

  /** The where clause **/
  protected WhereObject        m_where;

  /** The GroupBy clause **/
  protected GroupByObject      m_groupby;

  protected AbstractSQLQuery() {
    super();
  }

  @Override
  public String getType() {
    return "SQLQuery";
  }

  /**
   * Each clause ends with " \n", so one select "a" and one from "t" render as "SELECT \n    a
   * \nFROM \n    t \n". SELECT and FROM are written even when their lists are empty; WHERE, GROUP
   * BY and ORDER BY appear only when set or non-empty.
   */
  @Override
  public String getSQLText() {
    StringBuffer sql = new StringBuffer();
    appendSelectSQL(sql);
    appendFromSQL(sql);
    if (m_where != null) {
      sql.append("WHERE").append(SPACE).append(NEWLINE);
      // Only the first line of the where text gets INDENT, unlike list clauses, where
      // appendToBuffer indents every line.
      sql.append(INDENT).append(m_where.getSQLText());
      sql.append(SPACE).append(NEWLINE);
    }
    if (m_groupby != null) {
      // No GROUP BY keyword is written here; the clause text comes wholly from the group-by
      // fragment.
      sql.append(m_groupby.getSQLText());
      sql.append(SPACE).append(NEWLINE);
    }
    if (m_orderByObjs != null && m_orderByObjs.size() > 0) {
      sql.append("ORDER BY").append(SPACE).append(NEWLINE);
      appendToBuffer(sql, m_orderByObjs, INDENT);
      sql.append(SPACE).append(NEWLINE);
    }
    return sql.toString();
  }

  /**
   * Subclasses can override this and appendFromSQL to change how those clauses are written;
   * getSQLText calls both before the optional clauses.
   */
  protected void appendSelectSQL(StringBuffer sql) {
    sql.append("SELECT").append(SPACE).append(NEWLINE);
    appendToBuffer(sql, m_selectObjs, INDENT);
    sql.append(SPACE).append(NEWLINE);
  }

  protected void appendFromSQL(StringBuffer sql) {
    sql.append("FROM").append(SPACE).append(NEWLINE);
    appendToBuffer(sql, m_fromObjs, INDENT);
    sql.append(SPACE).append(NEWLINE);
  }

  /** Returns the select objects in this query. **/
  @Override
  public SelectObject[] getSelectObjects() {
    return m_selectObjs == null ? new SelectObject[0] : m_selectObjs.toArray(new SelectObject[m_selectObjs.size()]);
  }

  /** Set the select objects in this query. **/
  @Override
  public void setSelectObjects(SelectObject[] selects) {
    // The old select objects are detached and the existing list is cleared and reused. A null
    // array leaves the list empty, or null if it was never created. Each element of a non-null
    // array must itself be non-null, since setParent is called on it.
    if (m_selectObjs != null) {
      setParents(m_selectObjs, null);
      m_selectObjs.clear();
    }
    if (selects != null) {
      if (m_selectObjs == null) {
        m_selectObjs = new ArrayList<SelectObject>();
      }
      for (int i = 0; i < selects.length; i++) {
        selects[i].setParent(this);
        m_selectObjs.add(selects[i]);
      }
    }
  }

  @Override
  public void addSelectObject(SelectObject s) {
    if (m_selectObjs == null) {
      m_selectObjs = new ArrayList<SelectObject>();
    }
    m_selectObjs.add(s);
    s.setParent(this);
  }

  @Override
  public void addSelectObject(int index, SelectObject s) {
    if (m_selectObjs == null) {
      m_selectObjs = new ArrayList<SelectObject>();
    }
    // The index follows List.add rules, 0 to size inclusive, else IndexOutOfBoundsException; the
    // parent is set only after insertion succeeds.
    m_selectObjs.add(index, s);
    s.setParent(this);
  }

  @Override
  public boolean removeSelectObject(SelectObject s) {
    // List.remove matches by equals, so the first equal element is removed, while the parent link
    // is cleared on the argument s.
    if (m_selectObjs != null && m_selectObjs.remove(s)) {
      removeParent(s);
      return true;
    }
    return false;
  }

  @Override
  public void moveSelectObject(SelectObject s, int newIndex) {
    // Requires the select list to exist, which any earlier add or set ensures; a null or absent
    // object is ignored. Removing first shifts later items, so newIndex counts positions after
    // removal: moving a to 2 in [a, b, c] gives [b, c, a].
    if (s == null || !m_selectObjs.contains(s))
      return;

    int current = m_selectObjs.indexOf(s);
    if (current != newIndex) {
      m_selectObjs.remove(s);
      m_selectObjs.add(newIndex, s);
    }
  }

  @Override
  public int indexOf(SelectObject s) {
    // Returns -1 when s is absent; like moveSelectObject it needs the list to exist.
    return m_selectObjs.indexOf(s);
  }

  /** Returns the from objects in this query. **/
  @Override
  public FromObject[] getFromObjects() {
    return m_fromObjs == null ? new FromObject[0] : m_fromObjs.toArray(new FromObject[m_fromObjs.size()]);
  }

  /** Set the from objects in this query. **/
  @Override
  public void setFromObjects(FromObject[] froms) {
    // Same rules as setSelectObjects: old from objects are detached before the list is refilled.
    if (m_fromObjs != null) {
      setParents(m_fromObjs, null);
      m_fromObjs.clear();
    }
    if (froms != null) {
      if (m_fromObjs == null) {
        m_fromObjs = new ArrayList<FromObject>();
      }
      for (int i = 0; i < froms.length; i++) {
        froms[i].setParent(this);
        m_fromObjs.add(froms[i]);
      }
    }
  }

  @Override
  public void addFromObject(FromObject s) {
    if (m_fromObjs == null) {
      m_fromObjs = new ArrayList<FromObject>();
    }
    m_fromObjs.add(s);
    s.setParent(this);
  }

  @Override
  public void addFromObject(int index, FromObject s) {
    if (m_fromObjs == null) {
      m_fromObjs = new ArrayList<FromObject>();
    }
    m_fromObjs.add(index, s);
    s.setParent(this);
  }

  @Override
  public boolean removeFromObject(FromObject s) {
    // As with select objects, removal is by equals, and only the argument's parent link is
    // cleared.
    if (m_fromObjs != null && m_fromObjs.remove(s)) {
      removeParent(s);
      return true;
    }
    return false;
  }

  @Override
  public void moveFromObject(FromObject f, int newIndex) {
    // Needs the from list to exist; newIndex counts positions after f is removed.
    if (f == null || !m_fromObjs.contains(f))
      return;

    int current = m_fromObjs.indexOf(f);
    if (current != newIndex) {
      m_fromObjs.remove(f);
      m_fromObjs.add(newIndex, f);
    }
  }

  @Override
  public int indexOf(FromObject f) {
    return m_fromObjs.indexOf(f);
  }

  /** Returns the orderby objects in this query. **/
  @Override
  public OrderByObject[] getOrderByObjects() {
    return m_orderByObjs == null ? new OrderByObject[0] : m_orderByObjs.toArray(new OrderByObject[m_orderByObjs.size()]);
  }

  /** Set the order-by objects in this query. **/
  @Override
  public void setOrderByObjects(OrderByObject[] orderBys) {
    // Same rules as setSelectObjects: old order-by objects are detached before the list is
    // refilled.
    if (m_orderByObjs != null) {
      setParents(m_orderByObjs, null);
      m_orderByObjs.clear();
    }
    if (orderBys != null) {
      if (m_orderByObjs == null) {
        m_orderByObjs = new ArrayList<OrderByObject>();
      }
      for (int i = 0; i < orderBys.length; i++) {
        orderBys[i].setParent(this);
        m_orderByObjs.add(orderBys[i]);
      }
    }
  }

  @Override
  public void addOrderByObject(OrderByObject o) {
    if (m_orderByObjs == null) {
      m_orderByObjs = new ArrayList<OrderByObject>();
    }
    m_orderByObjs.add(o);
    o.setParent(this);
  }

  @Override
  public void addOrderByObject(int index, OrderByObject s) {
    if (m_orderByObjs == null) {
      m_orderByObjs = new ArrayList<OrderByObject>();
    }
    m_orderByObjs.add(index, s);
    s.setParent(this);
  }

  @Override
  public boolean removeOrderByObject(OrderByObject o) {
    if (m_orderByObjs != null && m_orderByObjs.remove(o)) {
      removeParent(o);
      return true;
    }
    return false;
  }

  @Override
  public void moveOrderByObject(OrderByObject o, int newIndex) {
    // Needs the order-by list to exist; newIndex counts positions after o is removed.
    if (o == null || !m_orderByObjs.contains(o))
      return;

    int current = m_orderByObjs.indexOf(o);
    if (current != newIndex) {
      m_orderByObjs.remove(o);
      m_orderByObjs.add(newIndex, o);
    }
  }

  @Override
  public int indexOf(OrderByObject o) {
    return m_orderByObjs.indexOf(o);
  }

  /** Set the where object in this query. **/
  @Override
  public void setWhereObject(WhereObject where) {
    // The old where is detached before replacement; passing null removes the WHERE clause from
    // getSQLText.
    if (m_where != null) {
      removeParent(m_where);
    }
    m_where = where;
    if (m_where != null) {
      m_where.setParent(this);
    }
  }

  /** Get the where object. **/
  @Override
  public WhereObject getWhereObject() {
    return m_where;
  }

  /** Set the groupby object in this query. **/
  @Override
  public void setGroupByObject(GroupByObject groupby) {
    if (m_groupby != null) {
      removeParent(m_groupby);
    }
    m_groupby = groupby;
    if (m_groupby != null) {
      m_groupby.setParent(this);
    }
  }

  /** Get the groupby object. **/
  @Override
  public GroupByObject getGroupByObject() {
    return m_groupby;
  }

  @Override
  protected void getOwnedObjectsImpl(Collection<DBObject> c, String... types) {
    super.getOwnedObjectsImpl(c, types);

    // The "SQLFragment" type selects every clause; otherwise a clause is added only when its
    // keyword, such as "SELECT" or "ORDER BY", is in types. checkUsageChildren pairs owned objects
    // by index, so an original and its copy must list them in the same order.
    boolean all = includesType("SQLFragment", types);
    if (all || includesType("SELECT", types)) {
      if (m_selectObjs != null) {
        c.addAll(m_selectObjs);
      }
    }
    if (all || includesType("FROM", types)) {
      if (m_fromObjs != null) {
        c.addAll(m_fromObjs);
      }
    }
    if (all || includesType("WHERE", types)) {
      if (m_where != null) {
        c.add(m_where);
      }
    }
    if (all || includesType("ORDER BY", types)) {
      if (m_orderByObjs != null) {
        c.addAll(m_orderByObjs);
      }
    }
    if (all || includesType("GROUP BY", types)) {
      if (m_groupby != null) {
        c.add(m_groupby);
      }
    }
  }

  protected void copyToImpl(AbstractSQLQuery target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy) {
    super.copyToImpl(target, copyParent, idPolicy);
    // Maps each original from object, including join sides, to its copy; it must be complete
    // before usages are relinked at the end.
    Map froms = new HashMap();
    if (m_fromObjs != null) {
      // Fresh lists are created on the target, and addFromObject then makes target the parent of
      // each copy.
      target.m_fromObjs = new ArrayList<FromObject>();
      Iterator iter = m_fromObjs.iterator();
      while (iter.hasNext()) {
        FromObject obj = (FromObject) iter.next();
        FromObject targ = (FromObject) obj.copyTo(null, target, idPolicy);
        target.addFromObject(targ);
        // Recorded while copying so that usages anywhere in the copied clauses can find the copy
        // of the from object they reference.
        addToFromMap(obj, targ, froms);
      }
    }
    if (m_selectObjs != null) {
      target.m_selectObjs = new ArrayList<SelectObject>();
      Iterator iter = m_selectObjs.iterator();
      while (iter.hasNext()) {
        SelectObject obj = (SelectObject) iter.next();
        SelectObject targ = (SelectObject) obj.copyTo(null, target, idPolicy);
        target.addSelectObject(targ);
      }
    }
    // Copies the where clause under target, or clears it on target when this query has none.
    target.setWhereObject(m_where == null ? null : (WhereObject) m_where.copyTo(null, target, idPolicy));

    if (m_orderByObjs != null) {
      target.m_orderByObjs = new ArrayList<OrderByObject>();
      Iterator iter = m_orderByObjs.iterator();
      while (iter.hasNext()) {
        OrderByObject obj = (OrderByObject) iter.next();
        OrderByObject targ = (OrderByObject) obj.copyTo(null, target, idPolicy);
        target.addOrderByObject(targ);
      }
    }

    // The group-by clause is copied the same way; relinking below runs only after every clause has
    // been copied.
    target.setGroupByObject(m_groupby == null ? null : (GroupByObject) m_groupby.copyTo(null, target, idPolicy));
    // walk all children of the copy, pointing any from references at the copied froms;
    // done once all from items have been copied
    checkUsageChildren(this, target, target, froms);
  }

  /**
   * When a from object wraps a JoinObject, the copy's expression is cast to JoinObject too and its
   * left and right sides are mapped recursively, so usages pointing at a table inside a join also
   * find their copy.
   */
  private void addToFromMap(FromObject one, FromObject two, Map fromMap) {
    if (one != null) {
      fromMap.put(one, two);
      SQLFragment exp = one.getExpression();
      if (exp instanceof JoinObject) {
        SQLFragment exp2 = two.getExpression();
        // if a join object, check sides as well
        addToFromMap(((JoinObject) exp).getLeftExpression(), ((JoinObject) exp2).getLeftExpression(), fromMap);
        addToFromMap(((JoinObject) exp).getRightExpression(), ((JoinObject) exp2).getRightExpression(), fromMap);
      }
    }
  }

  /**
   * Walks the original and the copy in parallel. A usage whose from object resolves is given the
   * mapped copy's ID when one exists; one that does not resolve gets a null ID. FKUsage left and
   * right from objects are replaced by their mapped copies, which are null when unmapped.
   * Recursion pairs owned objects by index.
   */
  private void checkUsageChildren(SQLFragment obj, SQLFragment targ, AbstractSQLQuery query, Map fromMap) {
    if (obj instanceof FromObjectUsage) {
      FromObject from = ((FromObjectUsage) obj).resolveFromObject();
      if (from != null) {
        // from objects outside this query's map keep the ID already set on the copy
        FromObject mapped = (FromObject) fromMap.get(from);
        if (mapped != null) {
          ((FromObjectUsage) targ).setFromObjectID(mapped.getID());
        }
      }
      else {
        ((FromObjectUsage) targ).setFromObjectID(null);
      }
    }
    if (obj instanceof FKUsage) {
      FromObject left = ((FKUsage) obj).getLeftFromObject();
      ((FKUsage) targ).setLeftFromObject((FromObject) fromMap.get(left));

      FromObject right = ((FKUsage) obj).getRightFromObject();
      ((FKUsage) targ).setRightFromObject((FromObject) fromMap.get(right));
    }

    if (obj != null) {
      DBObject[] kids = obj.getOwnedObjects();
      DBObject[] targKids = targ.getOwnedObjects();
      // Assumes targ owns at least as many objects as obj, in matching order, since targKids is
      // indexed by i without a bounds check.
      for (int i = 0; kids != null && i < kids.length; i++) {
        checkUsageChildren((SQLFragment) kids[i], (SQLFragment) targKids[i], query, fromMap);
      }
    }
  }

  protected boolean equalsImpl(AbstractSQLQuery other) {
    // Two queries are equal only when the superclass check passes and all five clause fields match
    // through ModelUtil.areEqual.
    return super.equalsImpl(other) && ModelUtil.areEqual(other.m_selectObjs, m_selectObjs)
           && ModelUtil.areEqual(other.m_fromObjs, m_fromObjs) && ModelUtil.areEqual(other.m_where, m_where)
           && ModelUtil.areEqual(other.m_orderByObjs, m_orderByObjs)
           && ModelUtil.areEqual(other.m_groupby, m_groupby);
  }

}
