package oracle.javatools.db.dictionary;

import java.sql.Connection;

import oracle.javatools.db.AbstractDBObjectBuilder;
import oracle.javatools.db.DBException;
import oracle.javatools.db.QueryWrapper;
import oracle.javatools.db.SchemaObject;

/**
 * This object builder base class adds some Dictionary-related functionality to
 * AbstractDBObjectBuilder.
 * It should only be used by type-specific object builders associated with a
 * DictionaryDatabase.
 **/
public abstract class DictionaryDBObjectBuilder extends AbstractDBObjectBuilder
{
  /**
   * Null until the first registerObject call; then it holds the database's answer for the rest of
   * this builder's life.
   */
  private Boolean                          m_supportsTimestamp;
  private DictionaryDatabase               m_db;

  /**
   * Only subclasses should call this.
   * @param db the owner database of this schema object builder instance.
   * @param type the type of objects being built by this instance. This is
   *        just a passive assertion. This class does not force its subclasses
   *        to only build the type of object being asserted.
   **/
  protected DictionaryDBObjectBuilder(DictionaryDatabase db, String type)
  {
    super(db, type);
    m_db = db;
  }
  
  /**
   * Retrieve the Database that is associated with this builder. 
   * @return the DictionaryDatabase that this class was constructed with.
   **/
  protected DictionaryDatabase getDatabase()
  {
    return m_db;
  }

  /**
   * Retrieve the Connection associated with the Database that is associated
   * with this builder. 
   * @return the Connection of the DictionaryDatabase that this class
   * was constructed with.
   **/
  protected final Connection getConnection()
  {
    return m_db.getConnection();
  }
  
  /**
   * Create a new QueryWrapper for the DictionaryDatabase that this class was
   * created with.
   * @param query the SQL query to create a Statement for.
   * @param params an array of objects as SQL parameters.
   * @see DictionaryDatabase#newQueryWrapper(String,Object...)
   * @see QueryWrapper
   **/
  protected QueryWrapper newQueryWrapper(String query, Object ... params)
  {
    return new QueryWrapper(m_db, query, params);
  }
  
  /**
   * Print out a trace of a SQL statement (SQL_TRACE).
   * @param query the query being traced.
   * @param params an array of objects as SQL parameters.
   **/
  protected void sqlTrace(String query, Object[] params)
  {
    QueryWrapper.sqlTrace(m_db.getName(), query, params);
  }
  
  // Key used to suspend the timestamp queries while an object is built.
  private String getTimestampKey(SchemaObject obj)
  {
    // Resume rebuilds this key from the object, so its type and name must not change during the
    // build. Otherwise resume misses the suspended key and the suspend stays active. The class
    // name keeps keys from different builders apart.
    return getClass().getSimpleName() + ":" + obj.getType() + ":" +
      obj.getName();
  }

  public final void buildObject(SchemaObject object) throws DBException
  {
    // While suspended, repeated timestamp lookups by ID reuse the first fetched value. The finally
    // block resumes even when the build throws.
    m_db.suspendTimestampQueries(getTimestampKey(object));
    try
    {
      super.buildObject(object);
    }
    finally
    {
      m_db.resumeTimestampQueries(getTimestampKey(object));
    }
  }

  public final void buildObjectComponent(SchemaObject object, String key)
    throws DBException
  {
    // Same suspend and resume pairing as buildObject, applied to a single component build.
    m_db.suspendTimestampQueries(getTimestampKey(object));
    try
    {
      super.buildObjectComponent(object, key);
    }
    finally
    {
      m_db.resumeTimestampQueries(getTimestampKey(object));
    }
  }

  protected void registerObject(SchemaObject object) throws DBException
  {
    // The timestamp is set before super.registerObject, so the object already carries it when
    // registered.
    updateTimestamp(object);
    super.registerObject(object);
  }

  private void updateTimestamp(SchemaObject object) throws DBException
  {
    if (m_supportsTimestamp == null)
      m_supportsTimestamp = m_db.supportsTimestamp();
    // An existing Timestamp property is never overwritten.
    if (m_supportsTimestamp && object.getProperty("Timestamp") == null)
      object.setProperty("Timestamp", m_db.getExternalTimestamp(object));
  }

  /**
   * This method should gather information from the database about the given
   * object and fill in the relevant data into the object.
   *
   * @param object the object on which to fill in data.
   * @throws DBException if there is a problem filling in the data.
   **/
  protected abstract void fillInObject(SchemaObject object)
    throws DBException;


}
