package oracle.javatools.db.sql;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.Schema;
import oracle.javatools.db.ora.OracleSQLQueryBuilder;

/** Creates an appropriate SQLQueryBuilder based on the SQL query type.
  * Often the type will be known. However, when working with unknown query types,
  * as when dealing with data dictionary queries, some intelligence is necessary
  * to pick the correct builder and the mechanism for doing this is provided by this
  * factory.
  */
public class SQLQueryBuilderFactory
{
  /////////////////////////////////////////////////////////////////////////////
  // Implementation
  /////////////////////////////////////////////////////////////////////////////
  //hidden constructor
  private SQLQueryBuilderFactory() {}

  ///////////////////////////////////////////////////////////////////////////
  // Public Methods
  ///////////////////////////////////////////////////////////////////////////

  public static SQLQuery createQuery(
    DBObjectProvider provider, Schema defSchema, String sqlText)
    throws SQLParseException
  {
    // Parse errors reach the caller as SQLParseException. Any other build failure is logged, and
    // the raw text is wrapped in a NonDeclarativeSQLQuery, so callers still get a query.
    SQLQueryBuilder builder = null;
    try
    {
      builder = createBuilder(provider, defSchema, sqlText);
      return builder.getSQLQuery();
    }
    catch(SQLQueryException ex)
    {
      //we know about this one:
      if(ex instanceof SQLParseException)
      {
        // The cast is safe because of the instanceof check just above.
        throw (SQLParseException)ex;
      }
      //log anything else:
      DBUtil.getLogger().info("SQLQueryBuilderFactory cannot build SQL: " + ex.getMessage());
      return new NonDeclarativeSQLQuery(sqlText);
    }
  }

  /** Create a builder based on a preferred SQLQueryBuilder for a vendor
    * @param provider Object provider
    * @return Returns Oracle builder for now
    */
  public static SQLQueryBuilder createBuilder(DBObjectProvider provider)
          throws SQLQueryException
  {
    // No text is given, so buildQuery runs with null, and its handling of null decides the
    // starting query.
    return createBuilderFromText(provider, null, (String)null);
  }

  public static SQLQueryBuilder createBuilder(
    DBObjectProvider provider, Schema defSchema)
  {
    // The only overload that skips buildQuery. It throws no SQLQueryException and parses nothing.
    return new OracleSQLQueryBuilder(provider, defSchema);
  }

  public static SQLQueryBuilder createBuilder(DBObjectProvider provider, SQLQuery query)
          throws SQLQueryException
  {
    // A null default schema is passed to the builder.
    return createBuilderFromQuery(provider, null, query);
  }

  public static SQLQueryBuilder createBuilder(
           DBObjectProvider provider, Schema defSchema, SQLQuery query)
    throws SQLQueryException
  {
    return createBuilderFromQuery(provider, defSchema, query);
  }

  public static SQLQueryBuilder createBuilder(
      DBObjectProvider provider, String sqlText)
              throws SQLQueryException
  {
    // A null default schema is passed to the builder.
    return createBuilderFromText(provider, null, sqlText);
  }

  public static SQLQueryBuilder createBuilder(
    DBObjectProvider provider, Schema defSchema, String sqlText)
    throws SQLQueryException
  {
    return createBuilderFromText(provider, defSchema, sqlText);
  }

  private static SQLQueryBuilder createBuilderFromText(
    DBObjectProvider provider, Schema defSchema, String sqlText)
          throws SQLQueryException
  {
    // An OracleSQLQueryBuilder is built whatever the provider, and a parse failure propagates to
    // the caller.
    OracleSQLQueryBuilder builder = new OracleSQLQueryBuilder(provider, defSchema);
    builder.buildQuery(sqlText);
    return builder;
  }

  private static SQLQueryBuilder createBuilderFromQuery(
    DBObjectProvider provider, Schema defSchema, SQLQuery query)
          throws SQLQueryException
  {
    // An OracleSQLQueryBuilder is built whatever the provider, and a build failure propagates to
    // the caller.
    OracleSQLQueryBuilder builder = new OracleSQLQueryBuilder(provider, defSchema);
    builder.buildQuery(query);
    return builder;
  }
}
