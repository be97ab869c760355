/*
 * Edits the query held in m_query, which nothing here assigns, and keeps FROM and SELECT aliases
 * unique and FROM and SELECT items identified by temporary IDs. The add, replace and remove
 * methods change the query. The construct methods build new fragments with the provider set and
 * return them in an ObjectSet without adding them. FROM items are found by walking the top-level
 * list and, where asked, both sides of every join. Foreign-key joins come from resolving each
 * RelationUsage to its Relation, then matching constraint tables to FROM items by object ID. Most
 * editors dereference m_query unchecked, so a query must be in place before they are called.
 */
package oracle.javatools.db.sql;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.javatools.db.Column;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.Relation;
import oracle.javatools.db.Schema;
import oracle.javatools.db.TemporaryObjectID;
import oracle.javatools.db.View;
import oracle.javatools.db.ViewColumn;
import oracle.javatools.util.ModelUtil;

/**
 * The database independent part of a query builder: it keeps the query
 * being built and edits its clauses, keeps FROM and SELECT aliases unique,
 * resolves column names against the FROM items and finds the fragments that
 * depend on an item. Subclasses parse SQL text into fragments.
 */
public abstract class AbstractSQLQueryBuilder implements SQLQueryBuilder
{
  /**
   * Handed to every usage fragment built or loaded here so it can resolve its object ID.
   */
  protected DBObjectProvider m_provider;
  protected Schema m_defaultSchema;
  /**
   * Null until set; validateQuery, loadQuery, listAllFromObjects and syncViewColumns handle null,
   * the other editors do not.
   */
  protected AbstractSQLQuery m_query;

  protected AbstractSQLQueryBuilder(DBObjectProvider pro, Schema defaultSchema)
  {
    m_provider = pro;
    m_defaultSchema = defaultSchema;
  }

  /**
   * A set of objects made together: the main object and the select and
   * from items it brought with it.
   */
  protected static class ObjectSet implements SQLQueryObjectSet
  {
    /**
     * The set's main fragment, which may be null: select sets and FROM sets without a join
     * condition leave it empty.
     */
    private final SQLFragment m_object;
    private final List<SelectObject> m_selects = new ArrayList<SelectObject>();
    private final List<FromObject> m_froms = new ArrayList<FromObject>();

    protected ObjectSet(SQLFragment object)
    {
      m_object = object;
    }

    public SQLFragment getObject()
    {
      return m_object;
    }

    public SelectObject[] getSelectObjects()
    {
      return m_selects.toArray(new SelectObject[m_selects.size()]);
    }

    public FromObject[] getFromObjects()
    {
      return m_froms.toArray(new FromObject[m_froms.size()]);
    }
  }

  public AbstractSQLQuery getSQLQuery()
  {
    return m_query;
  }

  /**
   * Checks that the FROM and SELECT aliases are unique and that every
   * column used refers to a FROM item of the query.
   */
  public void validateQuery() throws SQLQueryException
  {
    if (m_query == null)
      return;
    List<String> aliases = new ArrayList<String>();
    // Join sides are included, so an alias on a nested join side clashes with a top-level one too.
    FromObject[] froms = listAllFromObjects(true);
    for (int i = 0; i < froms.length; i++)
    {
      // FROM items are compared by usable alias, while select items below count only when they
      // have a non-empty explicit alias.
      String alias = froms[i].getUsableAlias();
      if (alias != null)
      {
        // Case is ignored, so aliases E and e clash.
        if (containsIgnoreCase(aliases, alias))
          throw new AliasInUseException(alias);
        aliases.add(alias);
      }
    }
    // FROM and SELECT aliases form separate namespaces; the same list is emptied and reused for
    // the select check.
    aliases.clear();
    SelectObject[] sels = m_query.getSelectObjects();
    for (int i = 0; i < sels.length; i++)
    {
      String alias = sels[i].getAlias();
      if (ModelUtil.hasLength(alias))
      {
        if (containsIgnoreCase(aliases, alias))
          throw new AliasInUseException(alias);
        aliases.add(alias);
      }
    }
    List<FromObjectUsage> usages = new ArrayList<FromObjectUsage>();
    collect(m_query, FromObjectUsage.class, usages);
    for (FromObjectUsage usage : usages)
    {
      // A usage fails only when it names a FROM item, that item does not resolve, and the query is
      // not nested in another query.
      if (usage.getFromObjectID() != null && usage.resolveFromObject() == null &&
          !isOuterReference(usage))
        throw new IDException(usage);
    }
  }

  /**
   * A usage inside a nested query may refer to a FROM item of an enclosing
   * query.
   */
  private boolean isOuterReference(FromObjectUsage usage)
  {
    // Only the query's parent is tested, so inside a query whose parent is an SQLQuery every
    // unresolved usage passes.
    return m_query.getParent() instanceof SQLQuery;
  }

  /**
   * Hands the provider to every fragment that refers to a database object,
   * so their names and IDs can be resolved.
   */
  protected void loadQuery()
  {
    if (m_query == null)
      return;
    List<DBObjectUsage> usages = new ArrayList<DBObjectUsage>();
    // DBObjectUsage and ColumnUsage fragments are gathered in separate walks so each kind is given
    // the provider.
    collect(m_query, DBObjectUsage.class, usages);
    for (DBObjectUsage usage : usages)
    {
      usage.setProvider(m_provider);
    }
    List<ColumnUsage> cols = new ArrayList<ColumnUsage>();
    collect(m_query, ColumnUsage.class, cols);
    for (ColumnUsage col : cols)
    {
      col.setProvider(m_provider);
    }
  }

  /**
   * Depth-first pre-order walk over getOwnedObjects, so a matching parent is listed before its
   * matching children; a null child array ends that branch.
   */
  private static <T> void collect(DBObject obj, Class<T> clz, Collection<T> result)
  {
    if (obj == null)
      return;
    if (clz.isInstance(obj))
      result.add(clz.cast(obj));
    DBObject[] kids = obj.getOwnedObjects();
    for (int i = 0; kids != null && i < kids.length; i++)
    {
      collect(kids[i], clz, result);
    }
  }

  private static boolean containsIgnoreCase(List<String> names, String name)
  {
    for (String n : names)
    {
      if (n.equalsIgnoreCase(name))
        return true;
    }
    return false;
  }

  // ---------------------------------------------------------------- SELECT

  public void addSelectObject(SelectObject obj) throws SQLQueryException
  {
    // Appends after the current last select item.
    addSelectObject(m_query.getSelectObjects().length, obj);
  }

  public void addSelectObject(int index, SelectObject obj) throws SQLQueryException
  {
    String alias = obj.getAlias();
    // A null or empty alias skips the check; otherwise it is compared, ignoring case, with each
    // item's usable alias.
    if (ModelUtil.hasLength(alias) && !isUniqueSelectAlias(alias))
      throw new AliasInUseException(alias);
    m_query.addSelectObject(index, obj);
  }

  public boolean isUniqueSelectAlias(String alias)
  {
    return getSelectObject(alias) == null;
  }

  public SelectObject getSelectObject(String alias)
  {
    SelectObject[] sels = m_query.getSelectObjects();
    for (int i = 0; i < sels.length; i++)
    {
      String name = sels[i].getUsableAlias();
      if (name != null && name.equalsIgnoreCase(alias))
        return sels[i];
    }
    return null;
  }

  public ColumnUsage[] getColumnUsages()
  {
    List<ColumnUsage> cols = new ArrayList<ColumnUsage>();
    collect(m_query, ColumnUsage.class, cols);
    return cols.toArray(new ColumnUsage[cols.size()]);
  }

  public String createUniqueSelectAlias(String base)
  {
    String alias = base;
    // The suffix is always added to the base: with SAL and SAL_1 taken, the loop tries SAL_1, then
    // SAL_2, and returns SAL_2.
    for (int i = 1; !isUniqueSelectAlias(alias); i++)
      alias = base + "_" + i;
    return alias;
  }

  public SelectObject constructSelectObject(String expression, String alias)
    throws SQLQueryException
  {
    return new SelectObject(parseSelectExpression(expression), alias);
  }

  public SQLQueryObjectSet constructSelectObject(Column col, FromObject fromObject)
    throws SQLQueryException
  {
    return constructSelectObjects(new Column[] { col }, new FromObject[] { fromObject });
  }

  /**
   * One select item per column, each using the column through the from
   * item at the same position (or the only from item given).
   */
  public SQLQueryObjectSet constructSelectObjects(Column[] cols, FromObject[] fromObjects)
    throws SQLQueryException
  {
    ObjectSet set = new ObjectSet(null);
    List<String> used = new ArrayList<String>();
    for (int i = 0; i < cols.length; i++)
    {
      // With one FROM item every column uses it; with two FROM items and three columns, the third
      // reuses the last; with none, the usage has no FROM item.
      FromObject from = fromObjects == null || fromObjects.length == 0 ? null :
        fromObjects[Math.min(i, fromObjects.length - 1)];
      ColumnUsage usage = new ColumnUsage(cols[i].getID(), from);
      usage.setProvider(m_provider);
      String alias = null;
      String name = cols[i].getName();
      // An alias is set only when the column name clashes with an existing select item or with one
      // made earlier in this call; two columns named ID become ID without alias and ID_1.
      if (!isUniqueSelectAlias(name) || containsIgnoreCase(used, name))
      {
        alias = name;
        for (int n = 1; !isUniqueSelectAlias(alias) || containsIgnoreCase(used, alias); n++)
          alias = name + "_" + n;
      }
      // Records the name each new item will be known by, so later columns in this batch avoid it.
      used.add(alias == null ? name : alias);
      SelectObject sel = new SelectObject(usage, alias);
      // syncViewColumns builds view columns from these IDs.
      sel.setID(TemporaryObjectID.createID(sel));
      set.m_selects.add(sel);
    }
    // Nothing is added to the query and the set's object stays null.
    return set;
  }

  public boolean removeSelectObject(SelectObject obj)
  {
    return m_query.removeSelectObject(obj);
  }

  public void replaceSelectObject(SelectObject oldObj, SelectObject newObj)
    throws SQLQueryException
  {
    String newAlias = newObj.getAlias();
    SelectObject other = ModelUtil.hasLength(newAlias) ? getSelectObject(newAlias) : null;
    // Keeping the same alias is allowed, because the clash found is then oldObj itself.
    if (other != null && other != oldObj)
      throw new AliasInUseException(newAlias);
    // The index is taken before removal so the new item lands in the old slot; an oldObj not found
    // gives -1 and the new item is appended.
    int index = m_query.indexOf(oldObj);
    m_query.removeSelectObject(oldObj);
    addSelectObject(index < 0 ? m_query.getSelectObjects().length : index, newObj);
  }

  /**
   * The fragments that use the select item by its alias (in ORDER BY).
   */
  public SQLFragment[] getDependentObjects(SelectObject object)
  {
    List<SelectObjectUsage> usages = new ArrayList<SelectObjectUsage>();
    collect(m_query, SelectObjectUsage.class, usages);
    List<SQLFragment> result = new ArrayList<SQLFragment>();
    for (SelectObjectUsage usage : usages)
    {
      // Matched by identity, not by ID.
      if (usage.getSelectObject() == object)
        result.add(usage);
    }
    return result.toArray(new SQLFragment[result.size()]);
  }

  // ------------------------------------------------------------------ FROM

  public void addFromObject(FromObject obj) throws SQLQueryException
  {
    String alias = obj.getAlias();
    if (ModelUtil.hasLength(alias) && !isUniqueFromAlias(alias))
      throw new AliasInUseException(alias);
    // An existing ID is kept, because FromObjectUsage fragments find their item by comparing IDs
    // (see getDependentObjects).
    if (obj.getID() == null)
      obj.setID(TemporaryObjectID.createID(obj));
    m_query.addFromObject(obj);
  }

  public boolean isUniqueFromAlias(String alias)
  {
    return getFromObject(alias) == null;
  }

  public FromObject[] listAllFromObjects()
  {
    return listAllFromObjects(false);
  }

  /**
   * The FROM items of the query; with recurse, also the two sides of each
   * join, at any depth.
   */
  public FromObject[] listAllFromObjects(boolean recurse)
  {
    List<FromObject> result = new ArrayList<FromObject>();
    if (m_query != null)
    {
      FromObject[] froms = m_query.getFromObjects();
      for (int i = 0; i < froms.length; i++)
        addFrom(froms[i], recurse, result);
    }
    return result.toArray(new FromObject[result.size()]);
  }

  /**
   * Pre-order: a join item comes before its left side, which comes before its right side.
   */
  private static void addFrom(FromObject from, boolean recurse, List<FromObject> result)
  {
    if (from == null)
      return;
    result.add(from);
    if (recurse && from.getExpression() instanceof JoinObject)
    {
      JoinObject join = (JoinObject)from.getExpression();
      addFrom(join.getLeftExpression(), true, result);
      addFrom(join.getRightExpression(), true, result);
    }
  }

  public String createUniqueFromAlias(String base)
  {
    String alias = base;
    for (int i = 1; !isUniqueFromAlias(alias); i++)
      alias = base + "_" + i;
    return alias;
  }

  public FromObject getFromObject(String name)
  {
    return getFromObject(name, null);
  }

  /**
   * The FROM item, at any depth, whose alias (or name) is the given one;
   * the item being created, a join, is searched too.
   */
  protected FromObject getFromObject(String name, FromObject creating)
  {
    if (name == null)
      return null;
    List<FromObject> froms = new ArrayList<FromObject>();
    FromObject[] all = listAllFromObjects(true);
    for (int i = 0; i < all.length; i++)
      froms.add(all[i]);
    if (creating != null)
    {
      List<FromObject> extra = new ArrayList<FromObject>();
      addFrom(creating, true, extra);
      froms.addAll(extra);
    }
    // For "Emp" the quotes are stripped and Emp must match exactly; an unquoted name matches
    // ignoring case. A single quote character alone is left as is.
    String unquoted = name.startsWith("\"") && name.endsWith("\"") && name.length() > 1 ?
      name.substring(1, name.length() - 1) : name;
    for (FromObject from : froms)
    {
      String alias = from.getUsableAlias();
      // The first match in list order wins, so the query's items win over those of creating.
      if (alias != null && (alias.equalsIgnoreCase(name) || alias.equals(unquoted)))
        return from;
    }
    return null;
  }

  public FromObject constructFromObject(String name, String alias) throws SQLQueryException
  {
    FromObject from = new FromObject(parseFromExpression(name), alias);
    from.setID(TemporaryObjectID.createID(from));
    return from;
  }

  public SQLQueryObjectSet constructFromObject(Relation rel, boolean declared, boolean joins,
                                               FromObject[] curJoins)
    throws SQLQueryException
  {
    return constructFromObjects(new Relation[] { rel }, declared, joins, curJoins);
  }

  /**
   * One FROM item per relation, aliased when its name is already used.
   * With joins, the foreign keys between the new items and those given
   * become join conditions, returned with the set's object as the WHERE
   * clause that joins them.
   */
  public SQLQueryObjectSet constructFromObjects(Relation[] rels, boolean declared, boolean joins,
                                                FromObject[] curJoins)
    throws SQLQueryException
  {
    List<FromObject> made = new ArrayList<FromObject>();
    for (int i = 0; i < rels.length; i++)
    {
      RelationUsage usage = new RelationUsage(rels[i].getID());
      usage.setProvider(m_provider);
      String alias = null;
      // A name already used gets an alias from the name plus its 1-based position in this call,
      // made unique against the query: adding EMP twice to a query holding EMP gives EMP_1, then
      // EMP_2.
      if (!isUniqueFromAlias(rels[i].getName()) || containsName(made, rels[i].getName()))
        alias = createUniqueFromAlias(rels[i].getName() + "_" + (made.size() + 1));
      FromObject from = new FromObject(usage, alias);
      from.setID(TemporaryObjectID.createID(from));
      made.add(from);
    }
    SQLFragment where = null;
    if (joins)
    {
      // Keys are searched among the new items and curJoins together. Only keys touching a new item
      // are kept, so joins between existing items are not repeated.
      List<FromObject> all = new ArrayList<FromObject>(made);
      if (curJoins != null)
        for (int i = 0; i < curJoins.length; i++)
          all.add(curJoins[i]);
      FKConstraint[] found = listFKs(all);
      FromObject[] news = made.toArray(new FromObject[made.size()]);
      List<FKConstraint> wanted = new ArrayList<FKConstraint>();
      for (int i = 0; i < found.length; i++)
        if (findFromFor(found[i].getRelation(), news) != null ||
            findFromFor(getReferencedRelation(found[i]), news) != null)
          wanted.add(found[i]);
      SQLQueryObjectSet fks = constructFKJoins(wanted.toArray(new FKConstraint[wanted.size()]),
                                               all.toArray(new FromObject[all.size()]));
      where = fks.getObject();
    }
    ObjectSet set = new ObjectSet(where);
    set.m_froms.addAll(made);
    return set;
  }

  private static boolean containsName(List<FromObject> froms, String name)
  {
    for (FromObject from : froms)
    {
      if (name.equalsIgnoreCase(from.getUsableAlias()))
        return true;
    }
    return false;
  }

  public boolean removeJoinObject(FromObject obj)
  {
    return removeFromObject(obj);
  }

  public boolean removeFromObject(FromObject obj)
  {
    return m_query.removeFromObject(obj);
  }

  public void replaceFromObject(FromObject oldObj, FromObject newObj) throws SQLQueryException
  {
    // The index is taken before removal so the new item keeps the old position; an oldObj not
    // found means append.
    int index = m_query.indexOf(oldObj);
    m_query.removeFromObject(oldObj);
    if (newObj.getID() == null)
      newObj.setID(TemporaryObjectID.createID(newObj));
    m_query.addFromObject(index < 0 ? m_query.getFromObjects().length : index, newObj);
  }

  public RelationUsage[] getRelationUsages()
  {
    List<RelationUsage> result = new ArrayList<RelationUsage>();
    FromObject[] froms = listAllFromObjects(true);
    for (int i = 0; i < froms.length; i++)
    {
      if (froms[i].getExpression() instanceof RelationUsage)
        result.add((RelationUsage)froms[i].getExpression());
    }
    return result.toArray(new RelationUsage[result.size()]);
  }

  /**
   * The fragments that use columns through the FROM item.
   */
  public SQLFragment[] getDependentObjects(FromObject object)
  {
    List<FromObjectUsage> usages = new ArrayList<FromObjectUsage>();
    collect(m_query, FromObjectUsage.class, usages);
    List<SQLFragment> result = new ArrayList<SQLFragment>();
    for (FromObjectUsage usage : usages)
    {
      // Matched by ID, so an item without an ID has no dependents.
      if (object.getID() != null && object.getID().equals(usage.getFromObjectID()))
        result.add(usage);
    }
    return result.toArray(new SQLFragment[result.size()]);
  }

  public boolean canMergeRelationUsages(RelationUsage usage1, RelationUsage usage2)
  {
    // Mergeable only when they are different fragments that refer to the same database object;
    // usage1 without an object ID is never mergeable.
    return usage1 != usage2 && usage1.getObjectID() != null &&
           usage1.getObjectID().equals(usage2.getObjectID());
  }

  /**
   * Points every use of the second usage's FROM item at the first's, then
   * drops the second FROM item.
   */
  public void mergeRelationUsages(RelationUsage usage1, RelationUsage usage2)
    throws SQLQueryException
  {
    if (!canMergeRelationUsages(usage1, usage2))
      throw new SQLQueryException(usage1.getSQLText() + " / " + usage2.getSQLText());
    // Both usages must sit directly under FROM items, or the casts throw ClassCastException.
    FromObject keep = (FromObject)usage1.getParent();
    FromObject drop = (FromObject)usage2.getParent();
    // Dependents are moved to keep's ID before the drop, so no usage is left naming the removed
    // item.
    SQLFragment[] deps = getDependentObjects(drop);
    for (int i = 0; i < deps.length; i++)
      ((FromObjectUsage)deps[i]).setFromObjectID(keep.getID());
    removeFromObject(drop);
  }

  // ----------------------------------------------------------------- WHERE

  public SQLQueryObjectSet constructFKJoin(FKConstraint cons, FromObject parent, FromObject child)
    throws SQLQueryException
  {
    // FKUsage takes the child item before the parent, the reverse of this method's parameters.
    FKUsage fk = new FKUsage(cons.getID(), child, parent);
    fk.setProvider(m_provider);
    return new ObjectSet(fk);
  }

  /**
   * The foreign keys as one condition: each becomes a join between the FROM
   * item of its table and the FROM item of the table it references, joined
   * with AND.
   */
  public SQLQueryObjectSet constructFKJoins(FKConstraint[] cons, FromObject[] fromObjects)
    throws SQLQueryException
  {
    List<SQLFragment> joins = new ArrayList<SQLFragment>();
    for (int i = 0; i < cons.length; i++)
    {
      // The constraint's own table is the child side; the table owning the referenced key
      // constraint is the parent side.
      FromObject child = findFromFor(cons[i].getRelation(), fromObjects);
      FromObject parent = findFromFor(getReferencedRelation(cons[i]), fromObjects);
      // A key whose child or parent table has no FROM item is left out without error.
      if (child != null && parent != null)
        joins.add(constructFKJoin(cons[i], parent, child).getObject());
    }
    // No joins give a null object, one gives that join alone, and two or more give an AND
    // WhereObject.
    if (joins.isEmpty())
      return new ObjectSet(null);
    if (joins.size() == 1)
      return new ObjectSet(joins.get(0));
    return new ObjectSet(new WhereObject(joins.toArray(new SQLFragment[joins.size()]), WhereObject.AND));
  }

  private static Relation getReferencedRelation(FKConstraint fk)
  {
    try
    {
      // The referenced table is reached through the referenced key constraint; a missing ID, a
      // failed resolve or a non-constraint gives null instead of an exception.
      DBObject ref = fk.getReferenceID() == null ? null : fk.getReferenceID().resolveID();
      return ref instanceof Constraint ? ((Constraint)ref).getRelation() : null;
    }
    catch (DBException e)
    {
      return null;
    }
  }

  private static FromObject findFromFor(Relation rel, FromObject[] froms)
  {
    if (rel == null || froms == null)
      return null;
    for (int i = 0; i < froms.length; i++)
    {
      if (froms[i].getExpression() instanceof RelationUsage)
      {
        DBObjectID id = ((RelationUsage)froms[i].getExpression()).getObjectID();
        // Only the first FROM item for a table is returned, so when a table is used twice every
        // join goes to its first item.
        if (id != null && id.equals(rel.getID()))
          return froms[i];
      }
    }
    return null;
  }

  /**
   * Each foreign key of each resolvable table whose referenced table also has an item in froms. A
   * key is listed once per item of its own table, so a table used twice lists its keys twice.
   */
  private FKConstraint[] listFKs(List<FromObject> froms)
  {
    List<FKConstraint> result = new ArrayList<FKConstraint>();
    FromObject[] all = froms.toArray(new FromObject[froms.size()]);
    for (FromObject from : froms)
    {
      if (!(from.getExpression() instanceof RelationUsage))
        continue;
      // FROM items over subqueries, synonyms or joins, and usages that fail to resolve, contribute
      // no keys.
      Relation rel = resolveRelation((RelationUsage)from.getExpression());
      if (rel == null)
        continue;
      Constraint[] cons = rel.getConstraints();
      for (int i = 0; i < cons.length; i++)
      {
        if (cons[i] instanceof FKConstraint &&
            findFromFor(getReferencedRelation((FKConstraint)cons[i]), all) != null)
          result.add((FKConstraint)cons[i]);
      }
    }
    return result.toArray(new FKConstraint[result.size()]);
  }

  private static Relation resolveRelation(RelationUsage usage)
  {
    try
    {
      DBObject obj = usage.getObjectID() == null ? null : usage.getObjectID().resolveID();
      return obj instanceof Relation ? (Relation)obj : null;
    }
    catch (DBException e)
    {
      return null;
    }
  }

  public void setWhereObject(WhereObject obj)
  {
    m_query.setWhereObject(obj);
  }

  /**
   * The joins the foreign keys between the query's FROM items allow.
   */
  public FKUsage[] listAvailableFKs()
  {
    List<FromObject> froms = new ArrayList<FromObject>();
    FromObject[] all = listAllFromObjects(true);
    for (int i = 0; i < all.length; i++)
      froms.add(all[i]);
    FKConstraint[] fks = listFKs(froms);
    List<FKUsage> result = new ArrayList<FKUsage>();
    for (int i = 0; i < fks.length; i++)
    {
      // Child and parent are looked up with the same first-item rule as constructFKJoins.
      FromObject child = findFromFor(fks[i].getRelation(), all);
      FromObject parent = findFromFor(getReferencedRelation(fks[i]), all);
      FKUsage fk = new FKUsage(fks[i].getID(), child, parent);
      fk.setProvider(m_provider);
      result.add(fk);
    }
    return result.toArray(new FKUsage[result.size()]);
  }

  // -------------------------------------------------------------- GROUP BY

  public boolean canSetGroupBy()
  {
    // Needs both dialect support and a query to edit.
    return supportsGroupBy() && m_query != null;
  }

  public void setGroupByObject(GroupByObject obj)
  {
    m_query.setGroupByObject(obj);
  }

  public void addGroupByColumn(FromObjectUsage column)
  {
    GroupByObject gb = m_query.getGroupByObject();
    // Appends after the current expressions, or at position 0 when there is no GROUP BY yet.
    addGroupByColumn(gb == null ? 0 : gb.getExpressions().length, column);
  }

  public void addGroupByColumn(int index, FromObjectUsage column)
  {
    GroupByObject gb = m_query.getGroupByObject();
    // The GROUP BY clause is created on first use.
    if (gb == null)
    {
      gb = new GroupByObject();
      m_query.setGroupByObject(gb);
    }
    gb.addExpression(index, column);
  }

  public boolean removeGroupByColumn(FromObjectUsage obj)
  {
    GroupByObject gb = m_query.getGroupByObject();
    boolean removed = gb != null && gb.removeExpression(obj);
    // An emptied GROUP BY is removed only when it has no HAVING, since the HAVING lives inside it.
    if (removed && gb.getExpressions().length == 0 && gb.getHaving() == null)
      m_query.setGroupByObject(null);
    return removed;
  }

  public SQLFragment parseHavingExpression(String sql) throws SQLQueryException
  {
    // HAVING conditions are parsed with the WHERE grammar.
    return parseWhereExpression(sql);
  }

  public void setHavingObject(WhereObject obj)
  {
    GroupByObject gb = m_query.getGroupByObject();
    // A HAVING needs a GROUP BY to hold it, so an empty one is created.
    if (gb == null)
    {
      gb = new GroupByObject();
      m_query.setGroupByObject(gb);
    }
    gb.setHaving(obj);
  }

  // -------------------------------------------------------------- ORDER BY

  /**
   * An ORDER BY term is an expression as in a select list.
   */
  public SQLFragment parseOrderByExpression(String sql) throws SQLQueryException
  {
    return parseSelectExpression(sql);
  }

  public void addOrderByObject(OrderByObject obj)
  {
    m_query.addOrderByObject(obj);
  }

  public void addOrderByObject(int index, OrderByObject obj)
  {
    m_query.addOrderByObject(index, obj);
  }

  public boolean removeOrderByObject(OrderByObject obj)
  {
    return m_query.removeOrderByObject(obj);
  }

  public void replaceOrderByObject(OrderByObject oldObj, OrderByObject newObj)
  {
    // The index is taken before removal so the new term keeps the old position; an oldObj not
    // found means append.
    int index = m_query.indexOf(oldObj);
    m_query.removeOrderByObject(oldObj);
    m_query.addOrderByObject(index < 0 ? m_query.getOrderByObjects().length : index, newObj);
  }

  public void setOrderByObjects(OrderByObject[] objs)
  {
    m_query.setOrderByObjects(objs);
  }

  // ----------------------------------------------------------------- VIEWS

  /**
   * Makes the columns of the view that owns the query match its select
   * items, one column per item named by its alias.
   */
  public void syncViewColumns() throws AliasInUseException
  {
    // Only a query owned by a View is synced; any other parent, or no query, does nothing.
    if (m_query == null || !(m_query.getParent() instanceof View))
      return;
    View view = (View)m_query.getParent();
    SelectObject[] sels = m_query.getSelectObjects();
    List<String> names = new ArrayList<String>();
    Column[] cols = new Column[sels.length];
    for (int i = 0; i < sels.length; i++)
    {
      String name = sels[i].getUsableAlias();
      // A duplicate name throws before setColumns, so the view keeps its old columns, though IDs
      // given to earlier items stay.
      if (name != null && containsIgnoreCase(names, name))
        throw new AliasInUseException(name);
      if (name != null)
        names.add(name);
      if (sels[i].getID() == null)
        sels[i].setID(TemporaryObjectID.createID(sels[i]));
      // Each view column takes its select item's ID; an item without an ID gets a temporary one
      // first.
      ViewColumn col = new ViewColumn(sels[i].getID());
      // An item with no usable alias gives a column with a null name.
      col.setName(name);
      cols[i] = col;
    }
    view.setColumns(cols);
  }

  // ---------------------------------------------------------- COLUMN NAMES

  /**
   * The use of the named column through whichever FROM item of the query
   * has it; null when none has.
   */
  protected FromObjectUsage findColumnInFromObjects(String colName) throws SQLQueryException
  {
    // Searches the top-level items and their join sides and reports an ambiguous name.
    return findColumnInFromObjects(colName, m_query.getFromObjects(), true, false);
  }

  /**
   * The use of the named column through one of the given FROM items (and,
   * with recurse, the sides of their joins). A column found in more than one
   * item is ambiguous, unless firstWins, when the first is used.
   */
  protected FromObjectUsage findColumnInFromObjects(String colName, FromObject[] froms,
                                                    boolean recurse, boolean firstWins)
    throws SQLQueryException
  {
    List<FromObject> all = new ArrayList<FromObject>();
    for (int i = 0; froms != null && i < froms.length; i++)
      addFrom(froms[i], recurse, all);
    FromObjectUsage found = null;
    for (FromObject from : all)
    {
      SQLFragment exp = from.getExpression();
      FromObjectUsage usage = null;
      // FROM items over tables, synonyms of tables and subqueries are searched; other expressions
      // never match.
      if (exp instanceof RelationUsage)
        usage = findColumnInRelation(colName, (RelationUsage)exp);
      else if (exp instanceof SynonymUsage)
      {
        DBObject obj = ((SynonymUsage)exp).getReferencedObject();
        if (obj instanceof Relation)
          usage = findColumnInRelation(colName, (Relation)obj);
      }
      else if (exp instanceof SQLQuery)
        usage = findColumnInSubQuery(colName, (SQLQuery)exp);
      if (usage != null)
      {
        // Ties the usage to the item it was found through, including a nested join side.
        usage.setFromObjectID(from.getID());
        // DEPTNO in both EMP and DEPT throws unless firstWins, which keeps the usage from
        // whichever item comes first.
        if (found != null && !firstWins)
          throw new AmbiguousColumnException(colName);
        if (found == null)
          found = usage;
      }
    }
    return found;
  }

  /**
   * The use of the relation's column of that name, or null.
   */
  protected FromObjectUsage findColumnInRelation(String colName, Relation rel)
    throws SQLQueryException
  {
    // A null relation, as from an unresolved usage, finds nothing.
    Column col = rel == null ? null : rel.getColumn(colName);
    if (col == null)
      return null;
    ColumnUsage usage = new ColumnUsage(col.getID());
    usage.setProvider(m_provider);
    return usage;
  }

  /**
   * The use of a column of the relation the usage refers to, through the
   * FROM item that holds the usage.
   */
  protected FromObjectUsage findColumnInRelation(String colName, RelationUsage usage)
    throws SQLQueryException
  {
    FromObjectUsage col = findColumnInRelation(colName, resolveRelation(usage));
    // The usage records the FROM item only when the RelationUsage sits directly under one.
    if (col != null && usage.getParent() instanceof FromObject)
      col.setFromObjectID(((FromObject)usage.getParent()).getID());
    return col;
  }

  /**
   * The use of the nested query's select item of that name, or null.
   */
  protected FromObjectUsage findColumnInSubQuery(String colName, SQLQuery query)
    throws SQLQueryException
  {
    SelectObject[] sels = query.getSelectObjects();
    // The select usage is tied to the FROM item wrapping the subquery, or to none.
    FromObject from = query.getParent() instanceof FromObject ? (FromObject)query.getParent() : null;
    for (int i = 0; i < sels.length; i++)
    {
      String name = sels[i].getUsableAlias();
      // A name also matches when it ends in "." plus the column name, so E.SAL matches SAL; the
      // first matching item wins.
      if (name != null && (name.equalsIgnoreCase(colName) || name.endsWith("." + colName)))
        return new SelectObjectUsage(sels[i], from);
    }
    return null;
  }
}
