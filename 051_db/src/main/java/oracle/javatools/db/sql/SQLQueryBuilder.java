package oracle.javatools.db.sql;

import oracle.javatools.db.Column;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.Relation;

/** Provides read/write access to an object representation of a SQL query.
  * It is normally instantiated with a SQLQuery object and manipulated using various
  * objects offsprint AbstractFragment. Once the representation is successfully built,
  * its SQL text may be retrieved through the SQLQuery object.
  * @see SelectObject
  * @see FromObject
  * @see JoinObject
  * @see WhereObject
  * @see GroupByObject
  * @see OrderByObject
  */
public interface SQLQueryBuilder
{
    /////////////////////////////////////////////////////////////////////////////
    // Constants
    /////////////////////////////////////////////////////////////////////////////
    /** Object key to use to reference the SQL query builder in a database schema */
    public static final String SQL_QUERY_BUILDER_KEY = "SQLQueryBuilder";

    /////////////////////////////////////////////////////////////////////////////
    // Inner Interfaces
    /////////////////////////////////////////////////////////////////////////////
    /** Describes new DBObjects created by builder methods.
      * If a created object has sub-objects, both this object and the
      * sub-objects will be returned.
      */
    public interface SQLQueryObjectSet
    {
        /** Gets the SQL fragment that was created */
        public SQLFragment getObject();

        /** Gets any new SelectObjects created along with the object */
        public SelectObject[] getSelectObjects();

        /** Gets any new FromObjects created along with the object */
        public FromObject[] getFromObjects();
    }

    /////////////////////////////////////////////////////////////////////////////
    // Implementation Methods
    /////////////////////////////////////////////////////////////////////////////
    /** Get the SQL query associated with this builder. It will not be final, so the caller
      * may make changes directly (although these shouldn't greatly differ from the changes
      * one might have made via the builder).  If the caller wishes to make changes using
      * the builder are committed to the associated query, the query should be re-fetched with
      * this call.
      * @return SQL query
      */
    public AbstractSQLQuery getSQLQuery();

    //checkpoint: validate query model
    public void validateQuery() throws SQLQueryException;

    /**
     * SQLQueryBuilderFactory calls this right after construction, sometimes with null text. A
     * SQLParseException from here reaches callers of SQLQueryBuilderFactory.createQuery. Other
     * SQLQueryExceptions are logged there, and the text is wrapped in a NonDeclarativeSQLQuery.
     */
    public void buildQuery(String sqlText) throws SQLQueryException;

    /**
     * The factory calls this right after construction, and any SQLQueryException goes to its
     * caller.
     */
    public void buildQuery(SQLQuery query) throws SQLQueryException;

    public SQLFragment parseSelectExpression(String expr)
            throws SQLQueryException;

    public void addSelectObject(SelectObject obj)
            throws SQLQueryException;

    /**
     * Inserts at the given position rather than appending.
     */
    public void addSelectObject(int index, SelectObject obj)
            throws SQLQueryException;

    public boolean isUniqueSelectAlias(String alias);

    public SelectObject getSelectObject(String alias);

    public ColumnUsage[] getColumnUsages();

    /** Creates a unique select object alias from the input string
      * @param base The alias to make unique
      * @return A unique select alias
      */
    public String createUniqueSelectAlias(String base);

    public SelectObject constructSelectObject(String expression, String alias)
      throws SQLQueryException;

    /**
     * Returns a SQLQueryObjectSet rather than a SelectObject, so the result can carry new select
     * and from objects along with the created fragment.
     */
    public SQLQueryObjectSet constructSelectObject(Column col, FromObject fromObject)
      throws SQLQueryException;

    /**
     * Array form of the Column/FromObject overload above, collecting all new objects into one set.
     */
    public SQLQueryObjectSet constructSelectObjects(Column[] cols, FromObject[] fromObjects)
      throws SQLQueryException;

    public boolean removeSelectObject(SelectObject obj);

    public void replaceSelectObject(SelectObject oldObj, SelectObject newObj)
      throws SQLQueryException;

    public SQLFragment[] getDependentObjects(SelectObject object);

    public SQLFragment parseFromExpression(String sql)
            throws SQLQueryException;

    public OnJoinCondition parseOnExpression(
      String sql, JoinObject container) throws SQLQueryException;

    public void addFromObject(FromObject obj)
            throws SQLQueryException;

    public boolean isUniqueFromAlias(String alias);

    public FromObject[] listAllFromObjects();

    public FromObject[] listAllFromObjects(boolean recurse);

    public String createUniqueFromAlias(String base);

    public FromObject getFromObject(String name);

    public FromObject constructFromObject(String name, String alias)
      throws SQLQueryException;

    /**
     * Returns a SQLQueryObjectSet, so new select and from objects come back along with the created
     * fragment.
     */
    public SQLQueryObjectSet constructFromObject(
      Relation rel, boolean declared, boolean joins, FromObject[] curJoins)
      throws SQLQueryException;

    public SQLQueryObjectSet constructFromObjects(
      Relation[] rels, boolean declared, boolean joins, FromObject[] curJoins)
      throws SQLQueryException;

    /**
     * Separate from removeFromObject so joins can be removed by their own rule.
     */
    public boolean removeJoinObject(FromObject obj);

    public boolean removeFromObject(FromObject obj);

    public void replaceFromObject(FromObject oldObj, FromObject newObj)
      throws SQLQueryException;
    
    public RelationUsage[] getRelationUsages();

    public SQLFragment[] getDependentObjects(FromObject object);

    public boolean canMergeRelationUsages(RelationUsage usage1, RelationUsage usage2);

    public void mergeRelationUsages(RelationUsage usage1, RelationUsage usage2)
      throws SQLQueryException;

    public SQLFragment parseWhereExpression(String sql)
            throws SQLQueryException;

    /**
     * Returns a SQLQueryObjectSet, so any objects created for the join come back with it.
     */
    public SQLQueryObjectSet constructFKJoin(
      FKConstraint cons, FromObject parent, FromObject child)
      throws SQLQueryException;

    public SQLQueryObjectSet constructFKJoins(
      FKConstraint[] cons, FromObject[] fromObjects)
      throws SQLQueryException;

    public void setWhereObject(WhereObject obj);

    /** List all available FKs given the currently visible columns in the
      * query.
      * @return All available FKs
      */
    public FKUsage[] listAvailableFKs();

    public boolean supportsGroupBy();

    public boolean canSetGroupBy();

    public void setGroupByObject(GroupByObject obj);

    public void addGroupByColumn(FromObjectUsage column);

    /**
     * Inserts at the given position rather than appending.
     */
    public void addGroupByColumn(int index, FromObjectUsage column);

    public boolean removeGroupByColumn(FromObjectUsage obj);

    public SQLFragment parseHavingExpression(String sql)
            throws SQLQueryException;

    public void setHavingObject(WhereObject obj);

    public boolean supportsOrderBy();

    public SQLFragment parseOrderByExpression(String sql)
            throws SQLQueryException;

    public void addOrderByObject(OrderByObject obj);

    /**
     * Inserts at the given position rather than appending.
     */
    public void addOrderByObject(int index, OrderByObject obj);

    public boolean removeOrderByObject(OrderByObject obj);

    public void replaceOrderByObject(OrderByObject oldObj, OrderByObject newObj);

    /**
     * Sets the whole ORDER BY list at once, as opposed to the single add, remove and replace calls
     * above.
     */
    public void setOrderByObjects(OrderByObject[] objs);

    public FunctionDefinition[] getBuiltInFunctions();

    public void syncViewColumns() throws AliasInUseException;
}
