package oracle.javatools.db.dictionary;

/**
 * The data dictionary queries a DictionaryDatabase runs to list, find and
 * time-stamp objects, and the parameters each query binds, in order.
 */
public interface DictionaryQueries
{
  /**
   * What a query parameter is bound to: the schema name, the object name
   * (or name pattern), the object types as one quoted, comma separated
   * string, or each object type as its own parameter.
   */
  public static enum Params
  {
    SCHEMA,
    NAMEREF,
    TYPES,
    ALL_TYPES
  }

  public String getStandardListQuery(String[] types);

  public Params[] getStandardListQueryParams();

  public boolean isCustomListQuery(String type, boolean defaultSchema);

  public String getCustomListQuery(String type, boolean defaultSchema);

  public Params[] getCustomListQueryParams(String type, boolean defaultSchema);

  /**
   * Whether several list queries may be joined with UNION ALL into one.
   */
  public boolean canUnionListQueries();

  public String getTimestampQueryByName(String type);

  public String getTimestampQueryByID();

  public String getSchemasQuery();

  public String getExistsQuery(String type);

  public Params[] getExistsQueryParams(String type);

  public String getObjectQueryByID(String type);
}
