package oracle.javatools.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import oracle.javatools.db.datatypes.ComplexType;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.validators.ColumnValidator;
import oracle.javatools.db.validators.ConstraintValidator;
import oracle.javatools.db.validators.IndexValidator;
import oracle.javatools.db.validators.MaterializedViewLogValidator;
import oracle.javatools.db.validators.MaterializedViewValidator;
import oracle.javatools.db.validators.SchemaValidator;
import oracle.javatools.db.validators.SequenceValidator;
import oracle.javatools.db.validators.SynonymValidator;
import oracle.javatools.db.validators.TriggerValidator;

/**
 * AbstractDatabase is a superclass for Database
 * instances backed by a JDBC connection.  It provides base
 * functionality such as connection handling, validator
 * registration and cache/event maintenance after objects
 * are created or deleted.
 */
public abstract class AbstractDatabase
    extends AbstractDBObjectProvider
    implements Database {
  public static final String SQLSTATE_NOT_IMPLEMENTED = "S1C00";

  private String m_connName;
  private Connection m_conn;
  private DDLGenerator m_defaultGen;
  private DatabaseDescriptor m_descriptor;
  private boolean m_reconnecting;

  protected AbstractDatabase(String connName, Connection conn) {
    m_connName = connName;
    m_conn = conn;
    DBUtil.getLogger().log(Level.INFO, "{0}: new {1}",
                           new Object[] { connName, getClass().getName() });
    // These run from the base constructor, before subclass fields are initialized, so overrides
    // must not rely on subclass instance state.
    registerBuilders();
    registerValidators();
    // todo: register parse/unparse classes
  }
  
  protected void sqlTrace(String query)
  {
    QueryWrapper.sqlTrace(m_connName, query, null);
  }

  protected void sqlTrace(String query, Object[] params)
  {
    QueryWrapper.sqlTrace(m_connName, query, params);    
  }
  
  protected void registerValidators() {
    registerValidator("SCHEMA", new SchemaValidator(this));
    registerValidator("SEQUENCE", new SequenceValidator(this));
    registerValidator("SYNONYM", new SynonymValidator(this));
    registerValidator("INDEX", new IndexValidator(this));
    registerValidator("CONSTRAINT", new ConstraintValidator(this));
    registerValidator("COLUMN", new ColumnValidator(this));    
    registerValidator("TRIGGER", new TriggerValidator(this));
    registerValidator("MATERIALIZED VIEW", new MaterializedViewValidator(this));
    registerValidator("MATERIALIZED VIEW LOG", new MaterializedViewLogValidator(this));
  }

  protected void setDDLGenerator(DDLGenerator gen) {
    m_defaultGen = gen;
  }

  public DDLGenerator getDDLGenerator() {
    return m_defaultGen;
  }
  
  protected boolean exists(SchemaObject obj) {
    return(obj != null && exists(obj.getType(),
                                 convertObject(obj.getSchema()),
                                 convertObject(obj)));
  }

  /**
   * If the particular implementation needs additional builders for 
   * DBObjectLoading, implement this and call:
   * <br><code>
   * this.registerBuilder(objectType, builder);
   * </code>
   * for each object type which the database should recognize. 
   */
  protected abstract void registerBuilders();

  /**
   * Returns the current connection, or if that is no longer
   * usable, tries to create a new connection.
   */
  public Connection getConnection() {
    // TODO: should this be synchronized?
    try {
      // getMetaData serves as a liveness probe: any SQLException means the connection is treated
      // as dead.
      m_conn.getMetaData();
    } catch (SQLException ex) {
      // whoops, dead connection
      if (m_reconnecting) {
        // While a reconnect is running, the flag blocks a nested reconnect and the stale
        // connection is returned.
        DBUtil.getLogger().
            log(Level.SEVERE,
                getName() + ": failed to reconnect: cannot create new connection");
      } else {
        reconnect();
      }
    }
    // If reconnecting failed, this is still the old, closed connection.
    return m_conn;
  }

  public String getName() {
    return (m_connName);
  }

  public String getConnectionName() {
    return (m_connName);
  }

  // synchronized so that only one reconnect runs at a time
  private synchronized void reconnect() {
    try {
      // another thread may already have reconnected while this one waited
      m_conn.getMetaData();
      return;
    } catch (SQLException ex) {
      // still dead, so reconnect below
    }
    m_reconnecting = true;
    // Closing clears all caches and fires provider-closed before the new connection is requested.
    close();
    try {
      // the factory may return no connection, so check the result
      Connection c = DatabaseFactory.createConnection(this);
      if (c != null) {
        // When the factory returns null, m_conn stays the closed old connection.
        m_conn = c;
      }
    } catch (Exception ex) {
      DBUtil.getLogger().
          log(Level.SEVERE,
              getName() + ": failed to reconnect: cannot create new connection", ex);
    } finally {
      // The flag is reset even when creating the connection throws.
      m_reconnecting = false;
    }
  }

  public void close() {
    if (m_conn != null) {
      try {
        m_conn.close();
      } catch (Exception ex) {
        // oh well, we tried
      }
      // Caches are cleared and listeners notified only when a connection object was present.
      clearAllCaches();
      fireProviderClosed();
    }
  }

  public boolean exists(String type, String schema, String name) {
    boolean exists = false;
    try
    {
      // Any DBException counts as "does not exist".
      exists = getObject(type, getSchema(schema), name) != null;
    } catch (DBException ex) {
    }
    return (exists);
  }

  public boolean isObjectValid(String objectType, String schema,
                               String objectName) {
    return exists(objectType, schema, objectName);
  }

  protected final Schema createSchema(String name) { 
    Schema s = new Schema(name);
    // TODO: copy over any properties?
    return(s);
  } 

  /**
   * Called when object(s) are created. Refetches the created objects,
   * updates the caches and fires events to notify listeners.
   */
  protected void finishCreate(SchemaObject[] objects, SchemaObject[] oldObjects)
      throws DBException {
    List newObjs = new ArrayList();
    DBException dbe = null;
    for (int i = 0; i < objects.length; i++) {
      SchemaObject object = objects[i];
      // oldObjects must be null or index-aligned with objects and at least as long.
      SchemaObject old = oldObjects == null ? null : oldObjects[i];
      Schema schema = getSchema(object.getSchema().getName());
      if (old != null) { // object exists, so uncache old version of it
        // The old version is uncached before the new state is fetched back.
        uncacheObject(old);
      }
      SchemaObject obj = getCreatedObject(object.getType(), schema,
                                    object.getName());
      // A failed refetch does not stop the loop. Failures are chained and the first one is thrown
      // only after events for the successful objects have fired.
      if (obj == null) {
        DBException newE = new DBException(object,
            "Error fetching new object back from the database");
        if (dbe == null) {
          dbe = newE; // throw this later
        } else {
          dbe.setNextException(newE); // chain the exceptions if there are more
        }
      } else { // no exceptions
        if (old != null) { // existing object has been altered
          // An altered object keeps its existing instance: the fetched state is copied into old,
          // which is cached again, so references to old stay valid.
          DBUtil.updateObjectAndIDs(old, obj);
          cacheObject(old);
          DBObjectChange.fireObjectUpdated(old);
        } else // genuinely new object
        {
          newObjs.add(obj); // list newly created objects to be fired
          cacheObject(obj);
        }
      }
    }
    if (newObjs.size() > 0) {
      SchemaObject[] sos = (SchemaObject[]) newObjs.toArray(
        new SchemaObject[newObjs.size()]);
      // All new objects go out in one event under the first object's schema, even if the batch
      // spans several schemas.
      fireObjectsAdded(sos[0].getSchema(), sos);
    }
    if (dbe != null)
      throw dbe;
  }

  /**
   * handy hook to let subclass register any calls to be made/retries 
   * necessary in the post-create re-fetch phase of create and update operations.
   */
  protected SchemaObject getCreatedObject(String type, Schema schema,
                                    String name) throws DBException
  {
    return getObject(type, schema, name);
  }
  
  /**
   * Similar to finishCreate, called when object or objects are deleted.
   * Fires events to notify listeners, cascades the delete to referers
   * and uncaches the objects.
   */
  protected void finishDelete(Schema schema, SchemaObject[] objs) {
    // Listeners are notified before index removal, cascades and uncaching run.
    fireObjectsRemoved(schema, objs);
    for (int i = 0; i < objs.length; i++) {
      if (objs[i] instanceof Index) {
        Table t = ((Index) objs[i]).getTable();
        if (t != null) { // table might also be dropped
          t.removeIndex((Index) objs[i]);
          // todo: need an Indexchange object?
          DBObjectChange.fireObjectUpdated(t);
        }
      }
      SchemaObjectManager manager = getObjectManager();
      DBObjectID [] refs = manager.
          getSchemaObjectReferers(objs[i], false);
      for(int j=0; j <refs.length; j++) {
        try {
          SchemaObject referer = (SchemaObject)refs[j].resolveID();
          // Referers that fail to resolve are skipped, and the delete of this object still
          // completes.
          manager.cascadeDelete(objs[i], referer);
        }
        catch(DBException dbe) { }
      }
      uncacheObject(objs[i]);
    }
  }

  public void createObjects(SchemaObject[] objects, boolean replace)
      throws DBException {
    // default implementation creates objects one at a time
    for (int i = 0; i < objects.length; i++) {
      createObject(objects[i], replace);
    }
  }

  /**
   * Returns a new unbuilt schema object implementation as
   * implied by the ID.
   */
  protected SchemaObject createByIDImpl(DBObjectID id)
      throws DBException {
    SchemaObject object = null;
    // Only BaseObjectID is handled; any other ID type yields null.
    if (id instanceof BaseObjectID) {
      BaseObjectID dmdID = (BaseObjectID) id;
      object = createSchemaObjectImpl(dmdID.getType(),
                                      dmdID.getSchema(),
                                      dmdID.getName());
      if (object != null)
        object.setID(id);
    }
    return (object);
  }

  public void deleteObjects(SchemaObject[] objects, boolean cascade)
      throws DBException {
    for (int i = 0; i < objects.length; i++) {
      deleteObject(objects[i], cascade);
    }
  }

  public void updateObjects(SchemaObject[] oldObjects, SchemaObject[] newObjects)
      throws DBException {
    // Old and new objects are paired by index, so the arrays must have equal length.
    if (oldObjects.length != newObjects.length) {
      throw new IllegalArgumentException(
          "New and old objects must have a 1:1 correspondance.");
    }
    for (int i = 0; i < oldObjects.length; i++) {
      updateObject(oldObjects[i], newObjects[i]);
    }
  }

  /**
   * getDatabaseSource returns the source text of the object;
   * this default implementation returns null.
   */
  public String getDatabaseSource(String objectType, Schema schema,
                                  String objectName)
      throws DBException {
    return null;
  }
  
  /**
   * Returns the source text of the given source type;
   * this default implementation returns null.
   */
    public String getDatabaseSource(String objectType, Schema schema,
                                    String objectName, String sourceType)
        throws DBException {
      return null;
    }
    
  /**
   * Returns the default Schema for the current connection;
   * by default this is simply the schema of the connecting
   * user.
   */
  public Schema getDefaultSchema() throws DBException {
    return getSchema(getUserName());
  }

  /**
   * Called when retrieving several pieces of source for one object;
   * this default implementation returns null.
   */
  String[] getDatabaseMultiSource(String objectType, Schema schema,
                                  String objectName) throws DBException {
    return null;
  }

  /**
   * Returns the object's timestamp; this default implementation returns null.
   */
  public Long getTimestamp(String type, Schema schema, String name)
      throws DBException {
    return null;
  }

  public Long getTimestamp(DBObjectID id) throws DBException {
    return null;
  }

  public boolean supportsDebugging() {
    return false;
  }

  protected SchemaObject getObjectImpl(String objectType, Schema schema,
                                       String name) throws DBException
  {
    // For TYPE, the data type registry is checked first, and only names it does not know fall
    // through to the provider lookup.
    if("TYPE".equals(objectType)) {
      ComplexType type = 
        DataTypeRegistry.getInstance().
          findComplexType(name,schema.getName(),getClass());
      if(type != null)
        return type;
    }
    return super.getObjectImpl(objectType, schema, name);
  }

  protected DatabaseDescriptor getDescriptor()
  {
    // A found descriptor is cached; a null result is looked up again on each call.
    if (m_descriptor == null)
      m_descriptor = DatabaseFactory.getDatabaseDescriptor(this);
    return m_descriptor;
  }

  protected int getCasePolicy() {
    DatabaseDescriptor desc = getDescriptor();
    if (desc != null)
      return desc.getCasePolicy();
    return 2;
  }
  
  public String getIdentifierQuoteString()
  {
    DatabaseDescriptor desc = getDescriptor();
    if (desc != null)
      return desc.getIdentifierQuoteString();
    return super.getIdentifierQuoteString();
  }

  public final void validateName(String type, String name)
      throws InvalidNameException 
  {
    DatabaseDescriptor desc = getDescriptor();
    // Without a descriptor every name is accepted.
    if (desc != null)
      desc.validateName(name, type);
  }

  
  /***
   * Default implementation throws an UnsupportedOperationException.
   * Any implementer of the interface can override this to
   * implement the proper behavior.
   */
  public Schema[] listSchemas(boolean restrictVisible) throws DBException
  {
    throw new UnsupportedOperationException("listSchemas(boolean)");
  }
  public boolean canRestrictSchemaList()
  {
    return(false);
  }  
}
