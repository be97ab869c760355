/*
 * Lists, finds and timestamps schema objects by running SQL that the subclass's DictionaryQueries
 * supplies, wrapped in QueryWrapper instances. A listing runs one query per type that has a custom
 * list query, plus one shared query for all other supported types. Each result row becomes a
 * DBObjectID and a cached, lazily initialised object made by that type's builder. Schemas are
 * cached in a name-sorted map that is loaded from the schemas query. Timestamp lookups by ID can
 * be suspended under keys. While any key is outstanding, fetched timestamps are remembered per ID,
 * so repeat lookups skip the query. Database work runs while synchronized on the connection, and
 * the timestamp state is guarded by this object's monitor.
 */
package oracle.javatools.db.dictionary;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;

import oracle.javatools.db.AbstractDatabase;
import oracle.javatools.db.AbstractSchemaObject;
import oracle.javatools.db.BaseObjectID;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectBuilder;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.IdentifierBasedID;
import oracle.javatools.db.QueryWrapper;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.util.ModelUtil;

/**
 * <b>Target Audience: Model Extender, Model User</b>
 * This Database implementation provides hooks for dialects that understand a
 * more generic form of Dictionary querying and simple listing.
 **/
public abstract class DictionaryDatabase extends AbstractDatabase
{
  /**
   * Schemas keyed by name; being a TreeMap, listSchemas returns them sorted by name.
   */
  private Map<String, Schema>   m_schemas;
  /**
   * Set once loadAllSchemas has run, so later calls reuse the cache unless forced.
   */
  private boolean               m_schemasLoaded;
  /**
   * Null while no suspend is active. Otherwise it maps each ID to the external timestamp already
   * fetched during the suspend.
   */
  private Map<DBObjectID, Long> m_timestamps;
  /**
   * Outstanding suspend keys; being a set, a key suspended twice needs only one resume.
   */
  private Set<String>           m_timestampKeys;

  /**
   * m_timestamps is left null here, so timestamp queries start out fully enabled.
   */
  private void init()
  {
    m_schemas = new TreeMap<String, Schema>();
    m_timestampKeys = new HashSet<String>();
  }

  protected DictionaryDatabase(String connName, Connection conn)
  {
    super(connName, conn);
    init();
  }

  /**
   * Wraps the varargs in a List, so no arguments gives an empty parameter list; subclasses
   * customise the List overload.
   */
  protected final QueryWrapper newQueryWrapper(String query,
    Object ... params)
  {
    return newQueryWrapper(query, Arrays.asList(params));
  }

  protected QueryWrapper newQueryWrapper(String query, List params)
  {
    return new QueryWrapper(this, query, params);
  }

  protected abstract DictionaryQueries getDictionaryQueries();

  /**
   * A type counts as supported only when getBuilderForType returns a builder for it; listing
   * silently skips other types.
   */
  protected boolean isSupportedType(String type)
  {
    return getBuilderForType(type) != null;
  }

  /**
   * Timestamps are supported when the dialect has a by-ID timestamp query or a by-name one; TABLE
   * serves as the probe type for the by-name check.
   */
  protected boolean supportsTimestamp()
  {
    return (getDictionaryQueries().getTimestampQueryByID() != null) ||
      (getDictionaryQueries().getTimestampQueryByName("TABLE") != null);
  }

  /**
   * This method instructs this Database to suspend full timestamp queries to
   * the external database, and rely on the last known stored timestamp for an
   * object. When every call to this method is matched by a call to
   * resumeTimestampQueries(), it allows an object to be built fully without
   * interruption from the timestamp queries. Timestamp queries
   * are re-enabled once all calls to suspend have been matched by a call to
   * resume. 
   * @param key an external key for this timestamp suspend. This key is used to
   *        match up calls to suspend with calls to resume. Duplicate calls
   *        to suspend using the same key are processed as if they were one
   *        call. Thus there is no harm in making multiple or redundant calls
   *        to this method.
   * @see #resumeTimestampQueries(String)
   **/
  public synchronized void suspendTimestampQueries(String key)
  {
    // Only the first outstanding suspend creates the cache; later suspends keep the existing cache
    // and its entries.
    if (m_timestamps == null)
    {
      m_timestamps = new HashMap<DBObjectID, Long>();
      DBUtil.getLogger().log(Level.INFO, "Database {0}: timestamp suspend",
        getName());
    }
    else
    {
      DBUtil.getLogger().log(Level.INFO,
        "Database {0}: timestamp suspend called for key {1} " +
        "but suspend already active", new Object[]{getName(), key});
    }
    m_timestampKeys.add(key);
  }

  /**
   * This method instructs this Database to resume full timestamp queries to
   * the external database, once all calls to the suspend method have been met
   * with a call to this resume method. Only the final calls to this resume
   * method with the key that was the final key to wait on the resume will
   * actually enable the full timestamp queries. 
   * @param key the same key that was used to id the suspend call.
   * @see #suspendTimestampQueries(String)
   **/
  public synchronized void resumeTimestampQueries(String key)
  {
    // A key that was never suspended, or was already resumed, makes remove return false, so the
    // call has no effect.
    if (m_timestampKeys.remove(key))
    {
      if (m_timestampKeys.size() == 0)
      {
        // Dropping the map re-enables real timestamp queries and discards every remembered
        // timestamp.
        m_timestamps = null;
        DBUtil.getLogger().log(Level.INFO, "Database {0}: timestamp resume",
          getName());
      }
      else
      {
        DBUtil.getLogger().log(Level.INFO,
          "Database {0}: timestamp resume called for key {1} " +
          "but other keys remain.", new Object[]{getName(), key});
      }
    }
  }

  protected QueryWrapper[] getListQueries(String[] types, Schema schema,
    String ref)
  {
    DictionaryQueries dictionary = getDictionaryQueries();

    List<QueryWrapper> queries = new ArrayList<QueryWrapper>();
    // An empty or null ref becomes the "%" wildcard to match all names. Otherwise each single
    // quote is doubled, so O'Hara becomes O''Hara.
    if (!ModelUtil.hasLength(ref))
      ref = "%";
    else
      ref = ref.replaceAll("\\'", "\\'\\'");
    Schema defSchema = null;
    // If the default schema cannot be found, the error is dropped and defSchema stays null.
    try
    {
      defSchema = getDefaultSchema();
    }
    catch (DBException dbe)
    {
    }
    String schemaName = schema == null ? null : schema.getName();
    // Picks the default-schema or other-schema variant of each custom list query.
    boolean defaultSchema = ModelUtil.areEqual(schemaName,
      defSchema == null ? null : defSchema.getName());
    List<String> standardObj = new ArrayList<String>();
    // Splits supported types into those with their own custom query and those sharing the standard
    // query.
    for (int i = 0; i < types.length; i++)
    {
      if (isSupportedType(types[i]))
      {
        if (dictionary.isCustomListQuery(types[i], defaultSchema))
        {
          String query = dictionary.getCustomListQuery(types[i],
            defaultSchema);
          List params = getParameters(
            dictionary.getCustomListQueryParams(types[i], defaultSchema),
            schema, ref, new String[] { types[i] });
          QueryWrapper qw = this.newQueryWrapper(query, params);
          // The identifier supplies the object type when this custom query returns fewer than two
          // columns.
          qw.setIdentifier(types[i]);
          queries.add(qw);
        }
        else
          standardObj.add(types[i]);
      }
    }
    List standardQueryParams = null;
    if (standardObj.size() > 0)
    {
      String[] standardTypes = standardObj.toArray(
        new String[standardObj.size()]);
      String query = dictionary.getStandardListQuery(standardTypes);
      List params = getParameters(dictionary.getStandardListQueryParams(),
        schema, ref, standardTypes);
      QueryWrapper qw = this.newQueryWrapper(query, params);
      // The standard query goes at index 0, so it runs before any custom query.
      queries.add(0, qw);
    }
    QueryWrapper[] wrappers = queries.toArray(
      new QueryWrapper[queries.size()]);
    // If the dialect allows it, several queries are merged into a single union query, so listing
    // makes one round trip.
    if ((wrappers.length > 1) && dictionary.canUnionListQueries())
      wrappers = new QueryWrapper[] { QueryWrapper.union(wrappers) };
    return wrappers;
  }

  /**
   * Builds a quoted, comma-separated list; for example {"TABLE","VIEW"} gives 'TABLE','VIEW', and
   * an empty array gives an empty string.
   */
  private String convertArrayToList(String[] types)
  {
    StringBuffer buf = new StringBuffer(types.length * 32);
    if (types.length > 0)
    {
      buf.append('\'').append(types[0]).append('\'');
      for (int i = 1; i < types.length; i++)
        buf.append(',').append('\'').append(types[i]).append('\'');
    }
    return buf.toString();
  }

  public final DBObjectID createID(Schema schema, String name, String type,
    Object id)
  {
    // A null id yields a BaseObjectID built from schema, name and type. Otherwise the ID is built
    // only from the identifier and type.
    if (id == null)
    {
      // A base id
      return BaseObjectID.createObjectID(schema, name, type, this);
    }
    // An identifier-based ID.
    return IdentifierBasedID.createObjectID(id, type, this);
  }

  protected final SchemaObject[] listObjectsImpl(String[] objectTypes,
    Schema schema, String ref) throws DBException
  {
    List objects = new ArrayList();
    // The whole listing holds the connection lock, so other queries on this connection wait until
    // it finishes.
    synchronized (getConnection())
    {
      QueryWrapper[] queries = getListQueries(objectTypes, schema, ref);
      if (queries != null)
      {
        long millis = System.currentTimeMillis();
        // The cap on total rows across all queries comes from the oracle.db.MaxFetchCount system
        // property. It is unlimited when the property is absent or not a number.
        int maxCount = Integer.MAX_VALUE;
        try
        {
          Integer i = Integer.getInteger("oracle.db.MaxFetchCount");
          if (i != null)
            maxCount = i.intValue();
        }
        catch (NumberFormatException nfe)
        {
          maxCount = Integer.MAX_VALUE;
        }
        int count = 0;
        for (int i = 0; i < queries.length; i++)
        {
          try
          {
            try
            {
              // Asks the driver for rows in batches of 500; a driver that rejects this is
              // tolerated.
              queries[i].getStatement().setFetchSize(500);
            }
            catch (java.sql.SQLException e)
            {
              // ignored.
            }
            ResultSet rs = queries[i].executeQuery();
            while (rs.next())
            {
              // An interrupt ends the row loop of the current query. Each later query still
              // executes but stops at its first row, and the objects gathered so far are returned.
              if (Thread.currentThread().isInterrupted())
                break;
              int cols = rs.getMetaData().getColumnCount();
              String name = rs.getString(1);
              // Rows hold the name in column 1, an optional type in column 2 and an optional
              // identifier in column 3. With one column, the type is the query's identifier.
              String type = ((cols < 2) ? queries[i].getIdentifier() :
                rs.getString(2).trim());
              if (!ModelUtil.hasLength(type))
                throw new DBException(null,
                  "Query is listing objects with an unknown type.");
              type = type.toUpperCase();
              Object idVal = ((cols < 3) ? null : rs.getObject(3));
              // A string "null" or a numeric zero counts as no identifier, so for example an id of
              // 0 produces a BaseObjectID.
              if (((idVal instanceof String) &&
                  (((String)idVal).equalsIgnoreCase("null"))) ||
                ((idVal instanceof Number) &&
                  (((Number)idVal).intValue() == 0)))
                idVal = null;
              DBObjectID id = createID(schema, name, type, idVal);
              // Check whether it's already in the cache.
              SchemaObject object = findObject(type, schema, name);
              // A cached object is reused only when its ID equals the newly built one. Otherwise a
              // new object is made and cached.
              if ((object == null) || (ModelUtil.areDifferent(
                object.getID(), id)))
              {
                // Make the new object and cache it.
                DBObjectBuilder builder = getBuilderForType(type);
                if (builder == null)
                  throw new DBException(null, "missing builder for type " +
                    type);
                object = builder.createObject(name, schema, id);
                // New objects are created from name, schema and ID only, and are marked for lazy
                // initialisation before caching.
                markForLazyInit((AbstractSchemaObject)object);
                cacheObject(object);
              }
              if (object != null)
                objects.add(object);
              count++;
              // The cap is checked both here and after the row loop, so reaching it also stops the
              // remaining queries.
              if (count >= maxCount)
                break;
            }
          }
          catch (SQLException ex)
          {
            // SQL failures are rethrown as DBException through the wrapper; the finally block
            // still closes the query.
            queries[i].throwDBException(ex);
          }
          finally
          {
            queries[i].close();
          }
          if (count >= maxCount)
            break;
        }
        millis = System.currentTimeMillis() - millis;
        DBUtil.getLogger().log(Level.INFO,
          "BaseOracleDatabase list objects for schema {0} took {1}ms",
          new Object[]{convertObject(schema), Long.toString(millis)});
      }
    }
    return (SchemaObject[])objects.toArray(
      new SchemaObject[objects.size()]);
  }

  private final List getParameters(DictionaryQueries.Params[] params,
    Schema schema, String nameref, String[] typeList)
  {
    return getParameters(params, schema == null ? null : schema.getName(),
      nameref, typeList);
  }

  /**
   * Turns each Params placeholder into a bind value, in the order the dialect lists them, so that
   * order fixes the bind order.
   */
  private final List getParameters(DictionaryQueries.Params[] params,
    String schema, String nameref, String[] typeList)
  {
    List retval = new ArrayList();
    for (int i = 0; i < params.length; i++)
    {
      switch (params[i])
      {
        case SCHEMA:
        {
          retval.add(schema);
          break;
        }
        case NAMEREF:
        {
          // Database links are matched by name prefix.
          if ((typeList.length > 0) &&
              (typeList[0].equals("DATABASE LINK")) &&
              (nameref != null) && (!nameref.endsWith("%")))
            retval.add(nameref + "%");
          else
            retval.add(nameref);
          break;
        }
        case TYPES:
        {
          // TYPES yields one value holding the whole quoted list built by convertArrayToList.
          String typeListString = convertArrayToList(typeList);
          retval.add(typeListString);
          break;
        }
        case ALL_TYPES:
        {
          // ALL_TYPES adds each type as a separate value, so the number of values grows with the
          // number of types.
          retval.addAll(Arrays.asList(typeList));
          break;
        }
      }
    }
    return retval;
  }

  /**
   * Reads only the cached object's Timestamp property and runs no query; it returns null if the
   * object or property is missing.
   */
  public final Long getTimestamp(String type, Schema schema, String objectName)
    throws DBException
  {
    Long result = null;
    SchemaObject obj = findObject(type, schema, objectName);
    if (obj != null)
      result = (Long)obj.getProperty("Timestamp");
    return result;
  }

  public final Long getTimestamp(DBObjectID id) throws DBException
  {
    SchemaObject obj = findObject(id);
    return (obj != null) ?
      (Long)obj.getProperty("Timestamp") : null;
  }

  /**
   * Uses the ID lookup when the object has an ID, and looks up by type, schema and name otherwise.
   */
  public final Long getExternalTimestamp(SchemaObject object)
    throws DBException
  {
    DBObjectID id = object.getID();
    Long ts = (id != null) ? getExternalTimestampByID(id) :
      getExternalTimestampByName(object.getType(), object.getSchema(),
        object.getName());
    if (ts != null)
    {
      String type = object.getType();
      // The body is checked only when the spec has a timestamp. For example, spec 1000 and body
      // 2000 give 2000, the later of the two.
      if ("PACKAGE".equals(type) || "TYPE".equals(type))
      {
        // StoredCode objects, if Packages, store their source in a Package
        // Body, if those types, store their source in Type Body. Check both.
        Long tsBody = getExternalTimestampByName(type + " BODY",
          object.getSchema(), object.getName());
        if ((tsBody != null) && (tsBody.compareTo(ts) > 0))
          ts = tsBody;
      }
    }
    return ts;
  }

  protected final Long getExternalTimestampByID(DBObjectID id)
    throws DBException
  {
    Long result = null;
    synchronized (this)
    {
      // During a suspend, a remembered timestamp is returned without querying and without taking
      // the connection lock.
      if ((m_timestamps != null) && m_timestamps.containsKey(id))
      {
        DBUtil.getLogger().log(Level.INFO,
          "Database {0}: timestamp query skipped for id {1}",
          new Object[]{getName(), id});
        return m_timestamps.get(id);
      }
    }
    String query = getDictionaryQueries().getTimestampQueryByID();
    // The identifier is bound to the by-ID query, and the first column of the first row is read.
    // Other ID kinds, or a missing query, give null.
    if ((id instanceof IdentifierBasedID) && (query != null))
    {
      QueryWrapper qw = newQueryWrapper(query,
        ((IdentifierBasedID)id).getIdentifier());
      synchronized (getConnection())
      {
        try
        {
          ResultSet rs = qw.executeQuery();
          if (rs.next())
          {
            Timestamp t = rs.getTimestamp(1);
            if (t != null)
              result = new Long(t.getTime());
          }
        }
        catch (SQLException ex)
        {
          qw.throwDBException(ex);
        }
        finally
        {
          qw.close();
        }
      }
    }
    else if (id instanceof BaseObjectID)
    {
      BaseObjectID baseID = (BaseObjectID)id;
      // Base IDs fall back to the by-name query using the ID's own type, schema and name.
      result = getExternalTimestampByName(baseID.getType(),
        baseID.getSchema(), baseID.getName());
    }
    synchronized (this)
    {
      // The result is remembered only if a suspend is still active now; only non-null results are
      // stored, so a null is queried again next time.
      if ((result != null) && (m_timestamps != null))
        m_timestamps.put(id, result);
    }
    return result;
  }

  protected final Long getExternalTimestampByName(String type,
    Schema schema, String objectName)
  {
    Long result = null;
    // Binds schema, name and type in that order. A type without a query, no matching row, or an
    // SQLException all give null.
    String query = getDictionaryQueries().getTimestampQueryByName(type);
    if (query != null)
    {
      QueryWrapper qw = newQueryWrapper(query, schema, objectName, type);
      synchronized (getConnection())
      {
        try
        {
          ResultSet rs = qw.executeQuery();
          if (rs.next())
          {
            Timestamp t = rs.getTimestamp(1);
            if (t != null)
              result = new Long(t.getTime());
          }
        }
        catch (SQLException ex)
        {
        }
        finally
        {
          qw.close();
        }
      }
    }
    return result;
  }

  /**
   * An empty name returns null. A miss after using the existing cache forces one reload, to pick
   * up schemas created since loading.
   */
  public Schema getSchema(String name) throws DBException
  {
    if (ModelUtil.hasLength(name))
    {
      boolean checked = loadAllSchemas(false);
      Schema s = getCachedSchema(name);
      if ((s == null) && !checked)
      {
        loadAllSchemas(true);
        s = getCachedSchema(name);
      }
      return s;
    }
    return null;
  }

  public Schema[] listSchemas() throws DBException
  {
    loadAllSchemas(false);
    synchronized (this)
    {
      Collection<Schema> list = m_schemas.values();
      return list.toArray(new Schema[list.size()]);
    }
  }

  /**
   * Returns true only when it actually ran the query. Entries already cached are kept, so schemas
   * dropped from the database stay cached.
   */
  protected synchronized boolean loadAllSchemas(boolean force)
    throws DBException
  {
    if (!m_schemasLoaded || force)
    {
      synchronized (getConnection())
      {
        QueryWrapper wrap = newQueryWrapper(getDictionaryQueries().
          getSchemasQuery());
        try
        {
          // Fetch the rows in larger batches.
          Statement stmt = wrap.getStatement();
          try
          {
            stmt.setFetchSize(500);
          }
          catch (java.sql.SQLException e)
          {
            // ignored.
          }
          ResultSet rs = wrap.executeQuery();
          while (rs.next())
          {
            String username = rs.getString(1);
            // An existing schema under the same name keeps its cached instance.
            if (!m_schemas.containsKey(username))
              cacheSchema(username, createSchema(username));
          }
        }
        catch (SQLException ex)
        {
          wrap.throwDBException(ex);
        }
        finally
        {
          wrap.close();
        }
      }
      m_schemasLoaded = true;
      return true;
    }
    return false;
  }

  protected void cacheSchema(String name, Schema schema)
  {
    m_schemas.put(name, schema);
  }

  protected boolean uncacheSchema(String name)
  {
    return m_schemas.remove(name) != null;
  }

  protected Schema getCachedSchema(String name)
  {
    return m_schemas.get(name);
  }

  /**
   * With no exists query for the type, this falls back to the superclass check. Any returned row
   * means true; an SQL failure is logged and gives false.
   */
  public final boolean exists(String type, String schema, String name)
  {
    DictionaryQueries dictionary = getDictionaryQueries();
    String query = dictionary.getExistsQuery(type);
    if (query == null)
      return super.exists(type, schema, name);
    boolean exists = false;
    synchronized (getConnection())
    {
      // Passing the type as a one-element list keeps the DATABASE LINK prefix rule for NAMEREF.
      List params = getParameters(dictionary.getExistsQueryParams(type),
        schema, name, new String[] { type });

      QueryWrapper wrap = this.newQueryWrapper(query, params);
      try
      {
        ResultSet rs = wrap.executeQuery();
        exists = rs.next();
      }
      catch (SQLException sqe)
      {
        DBUtil.logStackTrace(sqe);
      }
      finally
      {
        wrap.close();
      }
    }
    return exists;
  }

  /**
   * Identifier-based IDs are resolved to owner and name with the by-ID object query, and no row
   * gives null. Base IDs carry their own schema and name. Types without a builder go to the
   * superclass.
   */
  protected final SchemaObject createByIDImpl(DBObjectID id) throws DBException
  {
    AbstractSchemaObject object = null;
    String type = id.getType();
    DBObjectBuilder builder = getBuilderForType(type);
    if (builder != null)
    {
      if (id instanceof IdentifierBasedID)
      {
        Object ident = ((IdentifierBasedID)id).getIdentifier();
        if (builder != null)
        {
          String query = getDictionaryQueries().getObjectQueryByID(type);
          if (query != null)
          {
            QueryWrapper wrap = this.newQueryWrapper(query, ident);
            String ownerName = null;
            String name = null;
            boolean found = false;
            synchronized (getConnection())
            {
              try
              {
                ResultSet rs = wrap.executeQuery();
                if (rs.next())
                {
                  ownerName = rs.getString(1);
                  name = rs.getString(2);
                  found = true;
                }
              }
              catch (SQLException ex)
              {
                wrap.throwDBException(object, ex);
              }
              finally
              {
                wrap.close();
              }
            }
            if (found)
              object = (AbstractSchemaObject)builder.createObject(name,
                getSchema(ownerName), id);
          }
        }
      }
      else if (id instanceof BaseObjectID)
      {
        Schema owner = ((BaseObjectID)id).getSchema();
        String name = ((BaseObjectID)id).getName();
        object = (AbstractSchemaObject)builder.createObject(name, owner, id);
      }
      if (object != null)
      {
        // The object is given the requested ID, then marked for lazy initialisation and cached, as
        // in listing.
        object.setID(id);
        markForLazyInit(object);
        cacheObject(object);
      }
    }
    else
      object = (AbstractSchemaObject)super.createByIDImpl(id);
    return object;
  }


}
