package oracle.javatools.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.NumericDataType;
import oracle.javatools.db.datatypes.PredefinedDataType;
import oracle.javatools.util.ModelUtil;

/**
 * A generic JDBC Connection wrapper that tries to map use DB metadata API to
 * determine object and field definitions.
 */
public class JdbcDatabase extends AbstractDatabase {

  /**
   * Default schema key 
   */
  public static final String DEFAULT_SCHEMA_KEY =
      "isDefaultSchema";

  /**
   * Treated like "S1C00" by checkUnsupportedOperation: a failure with either SQL state means the
   * driver lacks the feature, not that the call went wrong.
   */
  public static final String ODBC_NOT_IMPLEMENTED = "IM001";

  /**
   * ANSI data type domain 
   */
  public static final int DOMAIN_ALL = 65535;

  /* Data type attribute "size" */
  private static final DataTypeAttribute[] DATATYPE_ATTRIBUTE_SIZE =
      new DataTypeAttribute[] {
          new DataTypeAttribute("size", 101,
              0L,
              null, new Long(1), false) };
  /**
   * ANSI data type "CHAR" 
   */
  public static final DataType ANSI_CHAR =
      new PredefinedDataType(DOMAIN_ALL, "CHAR", "CHAR[(<size>)]",
          DATATYPE_ATTRIBUTE_SIZE);

  /**
   * ANSI data type "CHARACTER" 
   */
  public static final DataType ANSI_CHARACTER =
      new PredefinedDataType(DOMAIN_ALL, "CHARACTER", "CHARACTER[(<size>)]",
          DATATYPE_ATTRIBUTE_SIZE);

  /**
   * ANSI data type "CHAR VARYING" 
   */
  public static final DataType ANSI_CHAR_VARYING =
      new PredefinedDataType(DOMAIN_ALL, "CHAR VARYING",
          "CHAR VARYING[(<size>)]", DATATYPE_ATTRIBUTE_SIZE);

  /**
   * ANSI data type "CHARACTER VARYING" 
   */
  public static final DataType ANSI_CHARACTER_VARYING =
      new PredefinedDataType(DOMAIN_ALL, "CHARACTER VARYING",
          "CHARACTER VARYING[(<size>)]", DATATYPE_ATTRIBUTE_SIZE);

  /**
   * ANSI data type "VARCHAR" 
   */
  public static final DataType ANSI_VARCHAR =
      new PredefinedDataType(DOMAIN_ALL, "VARCHAR", "VARCHAR[(<size>)]",
          DATATYPE_ATTRIBUTE_SIZE);

   /**
   * ANSI data type "CHAR LARGE OBJECT" 
   */
  public static final DataType ANSI_CHAR_LARGE_OBJECT =
      new PredefinedDataType(DOMAIN_ALL, "CHAR LARGE OBJECT");

  /**
   * ANSI data type "CHARACTER LARGE OBJECT" 
   */
  public static final DataType ANSI_CHARACTER_LARGE_OBJECT =
      new PredefinedDataType(DOMAIN_ALL, "CHARACTER LARGE OBJECT");

  /**
   * ANSI data type "CLOB" 
   */
  public static final DataType ANSI_CLOB =
      new PredefinedDataType(DOMAIN_ALL, "CLOB");

  /**
   * ANSI data type "BIT" 
   */
  public static final DataType ANSI_BIT =
      new PredefinedDataType(DOMAIN_ALL, "BIT");

  /**
   * ANSI data type "BIT VARYING" 
   */
  public static final DataType ANSI_BIT_VARYING =
      new PredefinedDataType(DOMAIN_ALL, "BIT VARYING");

  /**
   * ANSI data type "NCHAR" 
   */
  public static final DataType ANSI_NCHAR =
      new PredefinedDataType(DOMAIN_ALL, "NCHAR", "NCHAR[(<size>)]",
          DATATYPE_ATTRIBUTE_SIZE);

  /**
   * ANSI data type "NATIONAL CHAR" 
   */
  public static final DataType ANSI_NATIONAL_CHAR =
      new PredefinedDataType(DOMAIN_ALL, "NATIONAL CHAR",
          "NATIONAL CHAR[(<size>)]", DATATYPE_ATTRIBUTE_SIZE);

  /**
   * ANSI data type "NATIONAL CHARACTER" 
   */
  public static final DataType ANSI_NATIONAL_CHARACTER =
      new PredefinedDataType(DOMAIN_ALL, "NATIONAL CHARACTER",
          "NATIONAL CHARACTER[(<size>)]", DATATYPE_ATTRIBUTE_SIZE);

  /**
   * ANSI data type "NVARCHAR" 
   */
  public static final DataType ANSI_NVARCHAR =
      new PredefinedDataType(DOMAIN_ALL, "NVARCHAR", "NVARCHAR[(<size>)]",
          DATATYPE_ATTRIBUTE_SIZE);

  /**
   * ANSI data type "NCHAR VARYING" 
   */
  public static final DataType ANSI_NCHAR_VARYING =
      new PredefinedDataType(DOMAIN_ALL, "NCHAR VARYING",
          "NCHAR VARYING[(<size>)]", DATATYPE_ATTRIBUTE_SIZE);

  /**
   * ANSI data type "NATIONAL CHAR VARYING" 
   */
  public static final DataType ANSI_NATIONAL_CHAR_VARYING =
      new PredefinedDataType(DOMAIN_ALL, "NATIONAL CHAR VARYING",
          "NATIONAL CHAR VARYING[(<size>)]", DATATYPE_ATTRIBUTE_SIZE);

  /**
   * ANSI data type "NATIONAL CHARACTER VARYING" 
   */
  public static final DataType ANSI_NATIONAL_CHARACTER_VARYING =
      new PredefinedDataType(DOMAIN_ALL, "NATIONAL CHARACTER VARYING",
          "NATIONAL CHARACTER VARYING[(<size>)]", DATATYPE_ATTRIBUTE_SIZE);

  /**
   * ANSI data type "NATIONAL CHARACTER LARGE OBJECT" 
   */
  public static final DataType ANSI_NATIONAL_CHARACTER_LARGE_OBJECT =
      new PredefinedDataType(DOMAIN_ALL, "NATIONAL CHARACTER LARGE OBJECT",
          "NATIONAL CHARACTER LARGE OBJECT[(<size>)]", DATATYPE_ATTRIBUTE_SIZE);

  /**
   * ANSI data type "NCHAR LARGE OBJECT" 
   */
  public static final DataType ANSI_NCHAR_LARGE_OBJECT =
      new PredefinedDataType(DOMAIN_ALL, "NCHAR LARGE OBJECT",
          "NCHAR LARGE OBJECT[(<size>)]", DATATYPE_ATTRIBUTE_SIZE);

  /**
   * ANSI data type "NCLOB" 
   */
  public static final DataType ANSI_NCLOB =
      new PredefinedDataType(DOMAIN_ALL, "NCLOB", "NCLOB[(<size>)]",
          DATATYPE_ATTRIBUTE_SIZE);

  /**
   * ANSI data type "BINARY LARGE OBJECT" 
   */
  public static final DataType ANSI_BINARY_LARGE_OBJECT =
      new PredefinedDataType(DOMAIN_ALL, "BINARY LARGE OBJECT",
          "BINARY LARGE OBJECT[(<size>)]", DATATYPE_ATTRIBUTE_SIZE);

  /**
   * ANSI data type "BLOB" 
   */
  public static final DataType ANSI_BLOB =
      new PredefinedDataType(DOMAIN_ALL, "BLOB", "BLOB[(<size>)]",
          DATATYPE_ATTRIBUTE_SIZE);

  /**
   * One instance is shared by NUMERIC, DECIMAL, DEC, FLOAT and REAL, so a change to it affects all
   * of those types.
   */
  private static final DataTypeAttribute DATATYPE_ATTRIBUTE_PRECISION =
      new DataTypeAttribute("precision", 102,
          0L,
          null, null, false);

  /**
   * Shared by NUMERIC, DECIMAL and DEC, the types that take a scale.
   */
  private static final DataTypeAttribute DATATYPE_ATTRIBUTE_SCALE =
      new DataTypeAttribute("scale", 103,
          0L,
          null, null, false);
  /**
   * ANSI data type "NUMERIC" 
   */
  public static final DataType ANSI_NUMERIC =
      new NumericDataType(DOMAIN_ALL, "NUMERIC",
          "NUMERIC[(<precision>[, <scale>])]", new DataTypeAttribute[] {
              DATATYPE_ATTRIBUTE_PRECISION, DATATYPE_ATTRIBUTE_SCALE }, null);

  /**
   * ANSI data type "DECIMAL" 
   */
  public static final DataType ANSI_DECIMAL =
      new NumericDataType(DOMAIN_ALL, "DECIMAL",
          "DECIMAL[(<precision>[, <scale>])]", new DataTypeAttribute[] {
              DATATYPE_ATTRIBUTE_PRECISION, DATATYPE_ATTRIBUTE_SCALE }, null);

  /**
   * ANSI data type "DEC" 
   */
  public static final DataType ANSI_DEC =
      new NumericDataType(DOMAIN_ALL, "DEC", "DEC[(<precision>[, <scale>])]",
          new DataTypeAttribute[] { DATATYPE_ATTRIBUTE_PRECISION,
              DATATYPE_ATTRIBUTE_SCALE }, null);

  /**
   * ANSI data type "INTEGER" 
   */
  public static final DataType ANSI_INTEGER =
      new NumericDataType(DOMAIN_ALL, "INTEGER", null);

  /**
   * ANSI data type "INT" 
   */
  public static final DataType ANSI_INT =
      new NumericDataType(DOMAIN_ALL, "INT", null);

  /**
   * ANSI data type "BIGINT" 
   */
  public static final DataType ANSI_BIGINT =
      new NumericDataType(DOMAIN_ALL, "BIGINT", null);

  /**
   * ANSI data type "SMALLINT" 
   */
  public static final DataType ANSI_SMALLINT =
      new NumericDataType(DOMAIN_ALL, "SMALLINT", null);

  /**
   * ANSI data type "FLOAT" 
   */
  public static final DataType ANSI_FLOAT =
      new NumericDataType(DOMAIN_ALL, "FLOAT", "FLOAT[(<precision>)]",
          new DataTypeAttribute[] { DATATYPE_ATTRIBUTE_PRECISION }, null);

  /**
   * ANSI data type "REAL" 
   */
  public static final DataType ANSI_REAL =
      new NumericDataType(DOMAIN_ALL, "REAL", "REAL[(<precision>)]",
          new DataTypeAttribute[] { DATATYPE_ATTRIBUTE_PRECISION }, null);

  /**
   * ANSI data type "DOUBLE PRECISION" 
   */
  public static final DataType ANSI_DOUBLE_PRECISION =
      new NumericDataType(DOMAIN_ALL, "DOUBLE PRECISION", null);

  /**
   * ANSI data type "DATE" 
   */
  public static final DataType ANSI_DATE =
      new PredefinedDataType(DOMAIN_ALL, "DATE");

  /**
   * ANSI data type "TIME" 
   */
  public static final DataType ANSI_TIME =
      new PredefinedDataType(DOMAIN_ALL, "TIME");

  /**
   * ANSI data type "TIME WITH TIME ZONE" 
   */
  public static final DataType ANSI_TIME_WITH_TIME_ZONE =
      new PredefinedDataType(DOMAIN_ALL, "TIME WITH TIME ZONE");

  /**
   * ANSI data type "TIME WITHOUT TIME ZONE" 
   */
  public static final DataType ANSI_TIME_WITHOUT_TIME_ZONE =
      new PredefinedDataType(DOMAIN_ALL, "TIME WITHOUT TIME ZONE");

  /**
   * ANSI data type "TIMESTAMP" 
   */
  public static final DataType ANSI_TIMESTAMP =
      new PredefinedDataType(DOMAIN_ALL, "TIMESTAMP");

  /**
   * ANSI data type "TIMESTAMP WITH TIME ZONE" 
   */
  public static final DataType ANSI_TIMESTAMP_WITH_TIME_ZONE =
      new PredefinedDataType(DOMAIN_ALL, "TIMESTAMP WITH TIME ZONE");

  /**
   * ANSI data type "TIMESTAMP WITHOUT TIME ZONE" 
   */
  public static final DataType ANSI_TIMESTAMP_WITHOUT_TIME_ZONE =
      new PredefinedDataType(DOMAIN_ALL, "TIMESTAMP WITHOUT TIME ZONE");

  /**
   * ANSI data type "BOOLEAN" 
   */
  public static final DataType ANSI_BOOLEAN =
      new PredefinedDataType(DOMAIN_ALL, "BOOLEAN");

  /**
   * ANSI data type "INTERVAL" 
   */
  public static final DataType ANSI_INTERVAL =
      new PredefinedDataType(DOMAIN_ALL, "INTERVAL");

  /**
   * ANSI data type "ROW" 
   */
  public static final DataType ANSI_ROW =
      new PredefinedDataType(DOMAIN_ALL, "ROW");

  /**
   * ANSI data type "REF" 
   */
  public static final DataType ANSI_REF =
      new PredefinedDataType(DOMAIN_ALL, "REF");

  /**
   * The catalog we're in.
   */
  protected String _catalog;

  /**
   * Filled once by loadSchemas and keyed by schema name. A TreeMap, so listSchemas returns the
   * schemas sorted by name.
   */
  private Map _schemas;
  // cache for quote string
  private String _quoteString;
  /**
   * Set in registerBuilders and true only if getSchemas returned at least one row. It stays false
   * if that metadata call fails.
   */
  private boolean _supportSchemas;

  /**
   * A constructor for creating a Generic JDBC connnection.
   *
   * @param connName name of the connection
   * @param conn The JDBC connection. 
   */
  public JdbcDatabase(String connName, Connection conn) {
    super(connName, conn);
  }

  /**
   * A constructor for creating a Generic JDBC connnection.
   *
   * @param conn The JDBC connection. 
   */
  public JdbcDatabase(Connection conn) {
    this(null, conn);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  protected int getCasePolicy() {
    // Only without a descriptor is the policy worked out from connection metadata.
    DatabaseDescriptor desc = getDescriptor();
    if (desc == null) {
      // Stays 0 when the driver supports mixed-case identifiers or the metadata call fails.
      int casePolicy = 0;
      try {
        DatabaseMetaData dmd = getConnection().getMetaData();
        if (!dmd.supportsMixedCaseIdentifiers()) {
          // 2 when unquoted identifiers are stored in upper case, otherwise 1.
          casePolicy =
              dmd.storesUpperCaseIdentifiers() ? 2 :
                                                 1;
        }
      } catch (SQLException ex) {
        // Nothing to do.
      }
      return casePolicy;
    } else {
      return super.getCasePolicy();
    }
  }

  /**
     * Register the DB Object builder(s) required.  Subclasses should override this
     * to change behavior or to something else.
     * @see AbstractDatabase#registerBuilders()
     */
  protected void registerBuilders() {
    Set types = new HashSet();
    try {
      // Check for the catalog
      Connection conn = getConnection();
      // Read before any builder is created, because each builder is given the catalog. It stays
      // null if getCatalog throws.
      _catalog = conn.getCatalog();
      DatabaseMetaData dmd = getConnection().getMetaData();
      // figure out what objects we can deal with
      ResultSet rs = dmd.getTableTypes();
      while (rs.next()) {
        // Trimmed so names padded by the driver still match the exact literals checked below.
        types.add(rs.getString(1).trim());
      }
      rs.close();
      // get the schemas metadata
      ResultSet rs1 = dmd.getSchemas();
      // Only the first row is checked. Having any schema row at all is taken to mean the driver
      // uses schemas.
      _supportSchemas = rs1.next();
      rs1.close();
    } catch (SQLException ex) {
      // On any metadata failure, types already read are dropped and only tables are handled.
      types.clear();
      types.add("TABLE");
    }
    // A builder is registered only for types the driver reports. Rows of other types get no
    // builder and are skipped in listObjectsImpl.
    if (types.contains("TABLE")) {
      registerBuilder("TABLE", new JdbcTableBuilder(this, _catalog));
    }
    if (types.contains("VIEW")) {
      registerBuilder("VIEW", new JdbcViewBuilder(this, _catalog));
    }
    if (types.contains("SYNONYM")) {
      registerBuilder("SYNONYM", new JdbcSynonymBuilder(this, _catalog));
    }
  }

  /**
   * Get a string version the database type.
   *
   * @return The database name.
   */
  public String getDatabaseType() {
    return "Generic JDBC";
  }

  /**
   * Get the user name that we're connected to the database for, as reported
   * by the connection metadata.
   *
   * @return The user name.
   */
  public String getUserName() throws DBException {
    String name = null;
    try {
      DatabaseMetaData dmd = getConnection().getMetaData();
      name = dmd.getUserName();
      return name;
    } catch (SQLException ex) {
      throw new DBException(ex);
    }
  }

  /**
   * Checks if the logged-in user has the given {@code priv} on objects of
   * the given {@code objType} in the given {@code schema}.
   * 
   * @return <code>true</code> if the user has the privilege, <code>
   * false</code> if the user does not have the privilege, or if 
   * unknown
   *
   */
  @Override
  public boolean hasPriviledge(String type, Schema schema, String priv) {
    // CREATE and DELETE are always reported as missing, which matches canCreate and canDelete.
    // Other privileges go to the inherited check.
    if ("CREATE".equals(priv) || "DELETE".equals(priv)) {
      return false;
    } else {
      return super.hasPriviledge(type, schema, priv);
    }
  }

  /**
   * Get the current connection's quote string. Without a descriptor this is
   * read from the connection metadata, or is a blank string if that fails.
   *
   * @return The identifier quote string.
   */
  public String getIdentifierQuoteString() {
    DatabaseDescriptor desc = getDescriptor();
    if (desc == null) {
      // Read once per instance. A failure caches the empty string, so the metadata is never asked
      // again. Under JDBC, a driver without identifier quoting returns a single space.
      if (_quoteString == null) {
        try {
          DatabaseMetaData dmd = getConnection().getMetaData();
          _quoteString = dmd.getIdentifierQuoteString();
        } catch (SQLException ex) {
          _quoteString = "";
        }
      }
      return _quoteString;
    } else {
      return super.getIdentifierQuoteString();
    }
  }

  /**
   * Checks if the logged-in user can create the given {@code object}.
   * This implementation always returns false, since it is a generic Jdbc 
   * connection, and we have no way of determining creation capabilities.
   *
   * @param object The Schema Object.
   * @param replace A flag indicating replacement (i.e. overwrite).
   * @return {@code false} always.
   */
  public boolean canCreate(SchemaObject object, boolean replace) {
    return false;
  }

  /**
   * Checks if the logged-in user can delete the given {@code object}. This implementation
   * always returns false, since it is a generic Jdbc connection, and we have no way
   * of determing deletion capabilities.
   *
   * @param object The Schema Object.
   * @param cascade A flag indicating deletion of dependent objects.
   * @return {@code false} always.
   */
  public boolean canDelete(SchemaObject object, boolean cascade) {
    return false;
  }

  /**
   * Creates the given {@code object} within this {@code database}.
   *
   * @param object The Schema Object.
   * @param replace A flag indicating replacement (i.e. overwrite).
   */
  public void createObject(SchemaObject object, boolean replace) throws DBException {
    throw new DBException(object,
        new UnsupportedOperationException("Object Creation"));
  }

  /**
   * Deletes the given {@code object} from this {@code database}.
   *
   * @param object The Schema Object.
   * @param cascade A flag indicating deletion of dependent objects.
   */
  public void deleteObject(SchemaObject object, boolean cascade) throws DBException {
    throw new DBException(object,
        new UnsupportedOperationException("Object Deletion"));
  }

  /**
   * Undeletes the given {@code object} from the recyclebin of this 
   * {@code database}.
   *
   * @param object The Schema Object.
   */
  public void undeleteObject(SchemaObject object) throws DBException {
    throw new DBException(object,
        new UnsupportedOperationException("Object Undeletion"));
  }

  /**
   * Undeletes the given {@code objects} from the recyclebin of this 
   * {@code database}.
   *
   * @param objects The list of objects to be undeleted.
   */
  public void undeleteObjects(SchemaObject[] objects) throws DBException {
    throw new DBException(new UnsupportedOperationException("Object Undletion"));
  }

  /**
   * Verifies that the contents of given {@code object} is valid for this {@code database}.
   *
   * @throws ValidationException describing a validation error
   */
  public void validateObject(DBObject object) throws ValidationException {
  }

  /**
   * Verifies that the contents of the given {@code object} are valid within this {@code database}.
   *
   * @param original a non-null, source DBObject instance.
   * @param update a non-null, target DBObject instance.
   * @throws ValidationException describing a validation error
   */
  public void validateObject(DBObject original, DBObject update)
      throws ValidationException {
  }

  /**
   * Updates the objects in the given result set within this {@code database}.
   *
   * @param rs The result set of objects to be updated.
   */
  public void updateObjects(oracle.javatools.db.diff.ResultSet rs, boolean replace)
      throws DBException {
    // for each result set we should apply the changes
    List rsList = rs.getAllObjectsList();
    // Only the first entry is used, and an empty list makes get(0) throw
    // IndexOutOfBoundsException. The method always ends by throwing.
    oracle.javatools.db.diff.ResultSet rs1 =
        (oracle.javatools.db.diff.ResultSet)rsList.get(0);
    // get an object
    DBObject object = (DBObject)rs1.a();
    // Falls back to b() so the exception is tied to a non-null object where one exists.
    if (object == null) {
      object = (DBObject)rs1.b();
    }
    throw new DBException(object,
        new UnsupportedOperationException("Object Update"));
  }

  /**
   * Updates the given {@code oldObject} using the properties of the given
   * {@code newObject}.
   *
   * @param oldObject The old Schema Object.
   * @param newObject The new Schema Object.
   */
  public void updateObject(SchemaObject oldObject, SchemaObject newObject)
      throws DBException {
    throw new DBException(oldObject,
        new UnsupportedOperationException("Object Update"));
  }

  /**
   * Gets the schema in this {@code database} having the given
   * {@code name}, returning null if the schema does not exist.
   *
   * @return the Schema object with the given name.
   */
  public Schema getSchema(String name) throws DBException {
    loadSchemas();
    // null becomes "", the key of the default schema loadSchemas adds when the driver lists none.
    // It also keeps null out of TreeMap.get, which would throw NullPointerException.
    if (name == null) {
      name = "";
    }
    return (Schema)_schemas.get(name);
  }

  /**
   * Returns false until registerBuilders has run.
   */
  public boolean isUseSchema() {
    return _supportSchemas;
  }

  /**
   * Gets the list of schemas for this {@code database}.
   *
   * @return the list of Schema objects owned by this database.
   */
  public Schema[] listSchemas() throws DBException {
    return listSchemas(false);
  }

  /**
   * Gets the list of schemas for this {@code database}.
   *
   * @param restrictVisible - only list schemas with visible objects
   * @return the list of Schema objects owned by this database.
   */
  public Schema[] listSchemas(boolean restrictVisible) throws DBException {
    // restrictVisible is not used; every loaded schema is returned.
    loadSchemas();
    Collection list = _schemas.values();
    return (Schema[])list.toArray(new Schema[list.size()]);
  }

  /**
   * Checks if the logged-in user can create the given {@code schema}.
   * This implementation always returns false, since it is a generic Jdbc 
   * connection, and we have no way of determining creation capabilities.
   * 
   * @param schema The specified schema.
   * @return {@code false} always.
   */
  public boolean canCreate(Schema schema, boolean replace) {
    return false;
  }

  /**
   * Create a new schema.
   *
   * @param schema The schema to create.
   */
  public void createSchema(Schema schema, boolean replace) throws DBException {
    throw new DBException(schema,
        new UnsupportedOperationException("Create Schema"));
  }

  /**
   * Checks if the logged-in user can delete the given {@code schema}.
   * This implementation always returns false, since it is a generic Jdbc 
   * connection, and we have no way of determining deletion capabilities.
   * 
   * @param schema The specified schema.
   * @return {@code false} always.
   */
  public boolean canDelete(Schema schema, boolean cascade) {
    return false;
  }

  /**
   * deleteSchema: Delete a schema.
   *
   * @param schema The schema to delete.
   * @param cascade A flag indicating deletion of dependent objects.
   */
  public void deleteSchema(Schema schema, boolean cascade) throws DBException {
    throw new DBException(schema,
        new UnsupportedOperationException("Schema Deletion"));
  }

  /**
   * Updates the given {@code oldSchema} using the properties of the given
   * {@code newSchema}.
   *
   * @param oldSchema The old Schema.
   * @param newSchema The new Schema.
   */
  public void updateSchema(Schema oldSchema, Schema newSchema)
      throws DBException {
    throw new DBException(oldSchema,
        new UnsupportedOperationException("Schema Update"));
  }

  private void loadSchemas() throws DBException {
    // Loaded once per instance, so schemas created later in the database are not seen.
    if (_schemas == null) {
      _schemas = new TreeMap();
      ResultSet rs = null;
      try {
        DatabaseMetaData dmd = getConnection().getMetaData();
        rs = dmd.getSchemas();
        while (rs.next()) {
          String name = rs.getString(1);
          _schemas.put(name, createSchema(name));
        }
      } catch (SQLException ex) {
        // if unsupported, no schemas
        if (!"S1C00".equals(ex.getSQLState())) {
          _schemas = null;
          throw new DBException(ex);
        }
        // Drops any schemas read before the failure, so the default schema below is used alone.
        _schemas.clear();
      } finally {
        if (rs != null) {
          try {
            rs.close();
          } catch (Exception ex) { /* ignore it */
          }
        }
      }
      // There is always at least one schema. The fallback has the key "" and is flagged with
      // DEFAULT_SCHEMA_KEY, so getSchema(null) and getSchema("") both find it.
      if (_schemas.size() == 0) {
        Schema defaultSchema = createSchema("");
        defaultSchema.setProperty(DEFAULT_SCHEMA_KEY, Boolean.TRUE);
        _schemas.put("", defaultSchema);
      }
    }
  }

  /**
   * Returns normally only for "S1C00" or ODBC_NOT_IMPLEMENTED, so callers can treat those as
   * "unsupported" and carry on. Every other state is rethrown.
   */
  static void checkUnsupportedOperation(SQLException ex) throws SQLException {
    String state = ex.getSQLState();
    if (ModelUtil.areDifferent(state, "S1C00") &&
        ModelUtil.areDifferent(state, ODBC_NOT_IMPLEMENTED)) {
      throw ex;
    }
  }

  /**
   * List the objects specified by the types list of database object types.  For example,
   * 'PROCEDURE','FUNCTION','TRIGGER'.
   *
   * @param objectTypes The list of object types.
   * @return The array of objects found.
   */
  protected SchemaObject[] listObjectsImpl(String[] objectTypes,
                                           Schema schema,
                                           String ref) throws DBException {
    List l = new ArrayList();
    boolean moreRows = false;
    ResultSet rs = null;
    DatabaseMetaData dmd = null;
    // catalog (and schema can be null)
    String schemaName = schema == null ? null : schema.getName();
    // get the relation name to query on
    String tableName = getRelationName(ref);
    try {
      // getting the metadata
      dmd = getConnection().getMetaData();
      try {
        // The schema filter is passed only when the driver uses schemas; otherwise it would filter
        // out every row.
        rs =
             dmd.getTables(_catalog, isUseSchema() ? schemaName : null, tableName,
                           objectTypes);
        moreRows = rs.next();
        // try null schema
        if (!moreRows) {
          // When the schema-filtered query finds nothing, the query is repeated with no schema
          // filter. Rows from other schemas are then dropped by _schemaMatches below.
          rs.close();
          rs = dmd.getTables(_catalog, null, tableName, objectTypes);
          moreRows = rs.next();
        }
      } catch (SQLException ex) {
        // if the driver doesn't support this, query without schema and name
        if (!"S1C00".equals(ex.getSQLState())) {
          throw ex;
        }
        // Falls back to listing every object of the requested types. The name filter is then
        // applied only through _tableMatches below, when tableName is null.
        if (rs != null) {
          rs.close();
        }
        tableName = null;
        rs = dmd.getTables(_catalog, null, null, objectTypes);
        moreRows = rs.next();
      }
      while (moreRows) {
        AbstractSchemaObject object = null;
        // getting objects name and schema
        String rsCat = rs.getString(1);
        String rsSchema = rs.getString(2);
        String rsName = rs.getString(3);
        // Columns 1 to 4 are TABLE_CAT, TABLE_SCHEM, TABLE_NAME and TABLE_TYPE, as defined for
        // DatabaseMetaData.getTables.
        String rsType = rs.getString(4);
        // filter for catalog/schema
        if (_catalogMatches(rsCat) &&
            _schemaMatches(schemaName, rsSchema) &&
            ((tableName != null) || _tableMatches(ref, rsName))) {
          // get the builder for the object type
          DBObjectBuilder builder = getBuilderForType(rsType);
          if (builder != null) {
            // A null schema from the driver maps to the default "" schema. A name missing from the
            // loaded map gives a null schema.
            Schema objSchema = getSchema(rsSchema);
            DBObjectID id = BaseObjectID.createObjectID(objSchema, rsName, rsType, this);
            object =
                (AbstractSchemaObject)builder.createObject(rsName, objSchema, id);
          }
        }
        if (object != null) {
          // Objects are returned without their details loaded; they are only marked for later
          // initialisation.
          markForLazyInit(object);
          l.add(object);
        }
        moreRows = rs.next();
      }
    } catch (SQLException ex) {
      // error getting the data
      throw new DBException(ex);
    } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (Exception ex) { /* ignore it */
        }
      }
    }
    // return the objects found:
    return (SchemaObject[])l.toArray(new SchemaObject[l.size()]);
  }

  /**
   * Normalises the given type name for matching against <code>DataType</code>
   * entities.  This implementation returns the name unmodified.
   * <p>
   * Subclasses should override this to reconcile driver-provided type names
   * with <code>DataType</code> entities they define, if necessary.
   *
   * @param dmdDataTypeName a column type name obtained from 
   *               {@link DatabaseMetaData} - cannot be null, and cannot be empty.
   * @return the normalised type name.
   */
  protected String normaliseDataTypeName(String dmdDataTypeName) {
    return dmdDataTypeName;
  }
  
  /**
   * Normalises the given DEFAULT <code>defaultValue</code> for the given
   * column <code>dataType</code> for matching against <code>DataType</code>
   * entities. This implementation returns the value unmodified.
   * <p>
   * Subclasses should override this to reconcile the value with the semantics
   * of a type name when necessary.
   *
   * @param defaultValue the default value.
   *          In this version it always returns <code>defaultValue</code>. 
   *          Subclasses should override this to modify the <code>defaultValue</code> if needed.
   * @return the value to be passed to getDataType(), or null.
   */
  protected String normaliseDefaultValue(DataType dataType, String defaultValue) {
    return defaultValue;
  }

  /**
   * Get the relation name to be used in table metadata queries. This does nothing specific and
   * simply returns the name provided.  Subclasses may override it.
   *
   * @param relationName The relation name.
   * @return The object name to query on.
   */
  protected String getRelationName(String relationName) {
    return relationName;
  }

  private boolean _catalogMatches(String cat) {
    // A null on either side counts as a match, so drivers without catalogs are not filtered out.
    return ((_catalog == null) || (cat == null) || (_catalog.equals(cat)));
  }

  private boolean _schemaMatches(String requestedSchema, String returnedSchema) {
    // Filters only when the driver uses schemas and a schema name with length was requested;
    // otherwise every row passes.
    return !_supportSchemas || !ModelUtil.hasLength(requestedSchema) ||
        ModelUtil.areEqual(requestedSchema, returnedSchema);
  }

  private boolean _tableMatches(String ref, String rsName) {
    // Only the JDBC "%" wildcard is converted, and other regex characters in ref keep their regex
    // meaning. For example, "EMP%" becomes "EMP.*" and matches "EMPLOYEES", and a null ref matches
    // every name.
    String regEx = ref == null ? ".*" : ref.replaceAll("%", ".*");
    return ModelUtil.areEqual(ref, rsName) || rsName.matches(regEx);
  }

}
