/*
 * Oracle-specific database model layered on a dictionary-backed base class and driven through one
 * shared JDBC connection. The constructor creates the PUBLIC schema and dictionary helper, then
 * reads the current user's schema and caches it. Name checks and unique-name generation query the
 * data dictionary with prepared statements, some built here and some supplied by subclasses
 * through the abstract getStatement overloads keyed by int ids. Create, drop and update requests
 * become Ddl fragments from the DDL generator, which executeDdl runs in fragment order before
 * finishCreate or finishDelete updates the model. Every JDBC call locks the Connection object so
 * statements from different threads never interleave on it.
 */
package oracle.javatools.db.ora;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectBuilder;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.DDLGenerator;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.Index;
import oracle.javatools.db.NameInUseException;
import oracle.javatools.db.QueryWrapper;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.SourceObject;
import oracle.javatools.db.SpecPlSql;
import oracle.javatools.db.Table;
import oracle.javatools.db.Trigger;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.dictionary.DictionaryDatabase;
import oracle.javatools.db.validators.ViewValidator;
import oracle.javatools.parser.Lexer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.plsql.PlsqlParser;
import oracle.javatools.util.ModelUtil;

/**
 * Base class for implementations of the Database interface for specific
 * Oracle versions.
 */
public abstract class BaseOracleDatabase extends DictionaryDatabase
	implements OracleDatabase
{
	/**
	 * Query ids handed to the abstract getStatement overloads; each subclass maps an id to its own
	 * dictionary SQL and parameter order.
	 */
	private static int QUERY_OBJECT_STATUS = 0;
	private static int QUERY_INDIVIDUAL_OBJECT_NAMESPACE = 1;
	private static int VALIDATE_INDEX_NAMESPACE = 2;
	private static int VALIDATE_TRIGGER_NAMESPACE = 3;

	/**
	 * LIKE pattern listing constraint names in one owner; getUniqueName binds the owner as
	 * parameter 1 and the name pattern as parameter 2.
	 */
	private static final String QUERY_CONSTRAINT_NAMESPACE = 
		"SELECT CONSTRAINT_NAME " + 
			"FROM   SYS.ALL_CONSTRAINTS " +
			"WHERE  OWNER = ? " +
			"AND    CONSTRAINT_NAME LIKE ?";
	

	/**
	 * Database-link and XML-schema variants of the same owner-plus-LIKE query, used only by
	 * getUniqueName for those two types.
	 */
	private static final String QUERY_DATABASE_LINK_NAMESPACE =
		"SELECT DB_LINK " +
			"FROM   SYS.ALL_DB_LINKS " +
			"WHERE  OWNER = ? " +
			"AND    DB_LINK LIKE ?";

	private static final String QUERY_XML_SCHEMA_NAMESPACE =
		"SELECT SCHEMA_URL " +
			"FROM   SYS.ALL_XML_SCHEMAS " +
			"WHERE  OWNER = ? " +
			"AND    SCHEMA_URL LIKE ?";
	

	/**
	 * Reports the table or view that owns a constraint with exactly this name, as (name, kind)
	 * rows; each union branch needs owner and name, so four parameters are bound, and the two
	 * columns become the NameInUseException details.
	 */
	private static final String VALIDATE_CONSTRAINT_NAMESPACE = 
		"SELECT T.TABLE_NAME, 'TABLE' " +
		"FROM   SYS.ALL_CONSTRAINTS C, SYS.ALL_TABLES T " +
		"WHERE  C.OWNER = T.OWNER " +
		"AND    C.TABLE_NAME = T.TABLE_NAME " +
		"AND    C.OWNER = ? " +
		"AND    C.CONSTRAINT_NAME = ? " +
		"UNION " +
		"SELECT V.VIEW_NAME, 'VIEW' " +
		"FROM   SYS.ALL_CONSTRAINTS C, SYS.ALL_VIEWS V " +
		"WHERE  C.OWNER = V.OWNER " +
		"AND    C.TABLE_NAME = V.VIEW_NAME " +
		"AND    C.OWNER = ? " +
		"AND    C.CONSTRAINT_NAME = ?";

	/**
	 * Owner name that listSchemas skips and getSchema maps to the separate _public schema.
	 */
	private static final String PUBLIC_NAME = "PUBLIC";

	/**
	 * Only permanent tablespaces owned by the connected user are listed; temporary ones are
	 * filtered out by CONTENTS.
	 */
	private static final String QUERY_TABLESPACES = 
			"SELECT TABLESPACE_NAME FROM SYS.USER_TABLESPACES " +
					"WHERE CONTENTS = 'PERMANENT'";

	/**
	 * List of users (schemas) owning objects the current user has access to.
	 */
	private static final String VISIBLE_USERS_QUERY = 
			"SELECT DISTINCT(OWNER) FROM SYS.ALL_OBJECTS";
	
	/**
	 * SQL to find the 'schema' of the current user.
	 */
	private static final String CURR_USER_QUERY =
			"SELECT USERNAME, DEFAULT_TABLESPACE, TEMPORARY_TABLESPACE FROM SYS.USER_USERS";


	// Schema representing PUBLIC
	private Schema _public;
	
	/**
	 * Schema of the connected user, set once in the constructor; stays null if both the dictionary
	 * query and the metadata fallback fail, in which case getUserName returns null.
	 */
	private Schema _currSchema;
	
	/**
	 * Dictionary query helper bound to this database; created in init and returned by
	 * getDictionaryQueries.
	 */
	private OracleDictionaryQueries m_dictionary;
	
	/**
	 * Must run before the current schema is read, because that lookup and later queries rely on
	 * the PUBLIC schema and the dictionary helper existing.
	 */
	private void init() {
		_public = new Schema(PUBLIC_NAME);
		m_dictionary = new OracleDictionaryQueries(this);
	}

	/**
	 * Serves two roles: membership decides which types canCreate and createObject(s) accept, and
	 * list order is the order in which a batch creates its type groups, so sequences and tables
	 * come before views and triggers, and indexes after tables.
	 */
	private static final List s_supportedObjectTypes = 
		Arrays.asList(new String[]{
				"SEQUENCE",
				"SYNONYM",
				"TABLE",
				"VIEW",
				"MATERIALIZED VIEW",
				"MATERIALIZED VIEW LOG",
				"TRIGGER",
				"PACKAGE",
				"FUNCTION",
				"PROCEDURE",
				"TYPE", 
				"DATABASE LINK",
				"INDEX",
				"DIRECTORY",
				"XML SCHEMA"
		});

	/**
	 * @param connName useful name for this database (e.g. user + SID)
	 * @param conn jdbc connection to an Oracle database schema
	 */
	BaseOracleDatabase(String connName, Connection conn) {
		super(connName, conn);
		init();
		// The current schema is cached under its own name so later lookups by name return this
		// same instance.
		_currSchema = createSchema(conn);
		cacheSchema(_currSchema.getName(), _currSchema);
	}
	
	// ///////////////////////////////////////////////////
	// ///////////////////////////////////////////////////
	//
	// Element creation and naming
	// 
	// ///////////////////////////////////////////////////
	// ///////////////////////////////////////////////////

	@Override
	public OracleDictionaryQueries getDictionaryQueries()
	{
		return m_dictionary;
	}

	public void disableDBAViews()
	{
		// Switches the shared dictionary helper away from DBA views; later queries built through
		// it are affected.
		m_dictionary.disableDBAViews();
	}

	@Override
	protected QueryWrapper newQueryWrapper(String query, List params)
	{
		// Every query wrapper this database creates is the Oracle-specific one.
		return new OracleQueryWrapper(this, query, params);
	}
	
	protected final Schema getCurrentSchema() {
		return _currSchema;
	}

	protected final Schema getPublicSchema() {
		return _public;
	}

	@Override
	protected void registerBuilders() {
		// One builder per type string; lookups for other types get whatever the superclass
		// registration provides.
		registerBuilder("SYNONYM", new OracleSynonymBuilder(this));
		registerBuilder("SEQUENCE", new OracleSequenceBuilder(this));
		registerBuilder("TABLE", new OracleTableBuilder(this));
		registerBuilder("INDEX", new OracleIndexBuilder(this));
		registerBuilder("VIEW", new OracleViewBuilder(this));
		registerBuilder("INDEXTYPE", new IndextypeBuilder(this));
	}

	@Override
	protected void registerValidators() {
		// Superclass validators are registered first, then the Oracle ones for five types.
		super.registerValidators();
		registerValidator("COLUMN",
				new OracleColumnValidator(this));
		registerValidator("TABLE", new OracleTableValidator(this));
		registerValidator("INDEX", new OracleIndexValidator(this));
		registerValidator("CONSTRAINT",
				new OracleConstraintValidator(this));
		registerValidator("VIEW", new ViewValidator(this));
	}

	public String getUserName() {
		return _currSchema != null ? _currSchema.getName() : null;
	}

	public abstract String getDatabaseType();

	@Override
	public boolean supportsDebugging() {
		return false;
	}

	@Override
	protected DBObjectBuilder getBuilderForType(String type) {
		// These overrides only delegate to the superclass; findObject is final so subclasses
		// cannot change object lookup.
		return super.getBuilderForType(type);
	}

	@Override
	protected final SchemaObject findObject(String type, Schema schema,
			String name) {
		return super.findObject(type, schema, name);
	}

	@Override
	protected void cacheObject(SchemaObject object) {
		super.cacheObject(object);
	}

	@Override
	protected DBObject findByID(DBObjectID id) throws DBException {
		return super.findByID(id);
	}
	
	@Override
	public boolean hasPriviledge(String type, Schema schema, String priv) {
		// The 'CREATE' privilege is never reported as held
		return !ModelUtil.areEqual("CREATE", priv) && super.hasPriviledge(type, schema, priv);
	}

	@Override
	public void validateUniqueName(String type, DBObject contextObject,
			String name) throws NameInUseException {
		// Nothing to validate without a name
		if (!ModelUtil.hasLength(name))
			return;
		// Normalising first lets the exact string comparisons below match "INDEX", "TRIGGER" and
		// "CONSTRAINT".
		type = normaliseType(type);
		Connection conn = getConnection();
		// Locks the shared connection so these statements cannot interleave with another thread's
		// on the same Connection.
		synchronized (conn) {
			PreparedStatement stmt = null;
			ResultSet rs = null;
			try {
				// Indexes and triggers use subclass queries scoped by the context object;
				// constraints are checked across the whole schema of that object; every other type
				// uses the main namespace query.
				if (type
						.equals("INDEX")) {
					stmt = this.getStatement(conn, VALIDATE_INDEX_NAMESPACE,
							convertObject(contextObject), name);
				} else if (type
						.equals("TRIGGER")) {
					stmt = this.getStatement(conn,
							VALIDATE_TRIGGER_NAMESPACE,
							convertObject(contextObject), name);
				} else if (type
						.equals("CONSTRAINT"))
				{
					stmt = getValidateConstraintNamespaceStatement(conn,
							convertObject(DBUtil.getSchema(contextObject)),
							name);	
				} else {
					stmt = getValidateMainNamespaceStatement(conn, 
						convertObject(contextObject), name);
				}

				// A subclass may return null for a query id, in which case no check runs and the
				// name is accepted.
				if (stmt != null) {
					rs = stmt.executeQuery();
					// Any row means the name is taken; columns 1 and 2 describe the holder, e.g. a
					// constraint clash reports its table name and 'TABLE'.
					if (rs.next()) {
						throw new NameInUseException(name, rs.getString(1), rs
								.getString(2));
					}
				}
			} catch (SQLException ex) {
				// SQL failures are only logged, so the name is treated as free when the dictionary
				// cannot be read.
				DBUtil.getLogger().info(ex.getMessage());
			} finally {
				if (rs != null) {
					try {
						rs.close();
					} catch (Exception e) {
					}
				}
				if (stmt != null) {
					try {
						stmt.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	@Override
	public String getUniqueName(String type, DBObject contextObject, String base) {
		Set names = new HashSet();

		// first normalize what the user sent us
		type = normaliseType(type);

		// Without a base the type plus "1" is used, e.g. "TABLE" gives "TABLE1".
		if (!ModelUtil.hasLength(base)) {
			base = type + 1;
		}
		// Trailing digits are stripped and % appended to find every numbered variant, e.g.
		// "EMP_IDX12" gives "EMP_IDX%" and "TABLE1" gives "TABLE%".
		String objectNameLike = base.replaceAll("\\d*$", "") + '%';

		Connection conn = getConnection();
		synchronized (conn) {
			PreparedStatement stmt = null;
			ResultSet rs = null;
			try {
				// Indexes and triggers pass the type as an extra parameter to the subclass query;
				// constraints, XML schemas and database links are queried here by owner; all other
				// types use the main namespace query.
				if ("INDEX".equals(type)
						|| "TRIGGER".equals(type)) {
					stmt = this.getStatement(conn,
							QUERY_INDIVIDUAL_OBJECT_NAMESPACE,
							convertObject(contextObject), objectNameLike, type);				
				} else if ("CONSTRAINT".equals(type)) {
					String schema = convertObject(DBUtil.getSchema(contextObject));
					stmt = conn.prepareStatement(QUERY_CONSTRAINT_NAMESPACE);
					stmt.setString(1, schema);
					stmt.setString(2, objectNameLike);
					sqlTrace(QUERY_CONSTRAINT_NAMESPACE,
							new Object[] { schema, objectNameLike });
				} else if ("XML SCHEMA".equals(type)) {
					String schema = convertObject(DBUtil.getSchema(contextObject));
					stmt = conn.prepareStatement(QUERY_XML_SCHEMA_NAMESPACE);
					stmt.setString(1, schema);
					stmt.setString(2, objectNameLike);
					sqlTrace(QUERY_XML_SCHEMA_NAMESPACE,
							new Object[] { schema, objectNameLike });
				} else if ("DATABASE LINK".equals(type)) {
					String schema = convertObject(DBUtil.getSchema(contextObject));
					stmt = conn.prepareStatement(QUERY_DATABASE_LINK_NAMESPACE);
					stmt.setString(1, schema);
					stmt.setString(2, objectNameLike);
					sqlTrace(QUERY_DATABASE_LINK_NAMESPACE,
							new Object[] { schema, objectNameLike });
				} else {
					stmt = getQueryMainNamespaceStatement(conn, 
						convertObject(contextObject), objectNameLike);
				}

				if (stmt != null) {
					rs = stmt.executeQuery();
					while (rs.next()) {
						String name = rs.getString(1);
						// Link names can come back qualified; only the part before the first dot
						// is kept, e.g. "MYLINK.DOMAIN" gives "MYLINK", so they compare with
						// unqualified bases.
						if ("DATABASE LINK".equals(type)) {
							String[] nameparts = name.split("\\.");
							name = nameparts[0];
						}
						names.add(name);
					}
				}
			} catch (SQLException ex) {
				// On a SQL error the set holds whatever was read so far, possibly nothing, and a
				// name is still derived from base.
				DBUtil.getLogger().info(ex.getMessage());
			} finally {
				if (rs != null) {
					try {
						rs.close();
					} catch (Exception ex) {
					}
				}
				if (stmt != null) {
					try {
						stmt.close();
					} catch (Exception ex) {
					}
				}
			}
		}
		// The collected existing names and the original base are handed to DBUtil.getUniqueName to
		// pick the result.
		return DBUtil.getUniqueName(names, base);
	}

	@Override
	public boolean isObjectValid(String objectType, String schema,
			String objectName) {
		// Stays false when no status row exists, when the query fails, or when the status is
		// anything other than VALID in any letter case.
		boolean valid = false;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection conn = getConnection();
		synchronized (conn) {
			try {
				// Parameters go in schema, name, type order for the subclass status query.
				stmt = this.getStatement(conn, QUERY_OBJECT_STATUS, schema,
						objectName, objectType);
				rs = stmt.executeQuery();
				if (rs.next()) {
					String state = rs.getString(1);
					valid = "VALID".equalsIgnoreCase(state);
				}
			} catch (SQLException ex) {
			} finally {
				if (rs != null) {
					try {
						rs.close();
					} catch (Exception e) {
					}
				}
				if (stmt != null) {
					try {
						stmt.close();
					} catch (Exception e) {
					}
				}
			}
		}
		return valid;
	}

	@Override
	public DataType getDataType(String typeName) {
		// Variants are collapsed to their family name, e.g. "TIMESTAMP(6) WITH TIME ZONE" becomes
		// "TIMESTAMP" and "INTERVAL DAY(2) TO SECOND(6)" becomes "INTERVAL DAY"; these prefix
		// tests run before upper-casing, so only upper-case input is collapsed.
		typeName = typeName.trim();
		if (typeName.startsWith("TIMESTAMP")) {
			typeName = "TIMESTAMP";
		} else if (typeName.startsWith("INTERVAL YEAR")) {
			typeName = "INTERVAL YEAR";
		} else if (typeName.startsWith("INTERVAL DAY")) {
			typeName = "INTERVAL DAY";
		}
		return super.getDataType(typeName.toUpperCase().trim());
	}

	
	// ///////////////////////////////////////////////////
	// ///////////////////////////////////////////////////
	//
	// Schema Manipulation
	// 
	// ///////////////////////////////////////////////////
	// ///////////////////////////////////////////////////

	@Override
	public Schema[] listSchemas(boolean restrictVisible) throws DBException {
		// Unrestricted requests use the inherited full schema list.
		if (!restrictVisible)
			return listSchemas();
		List<Schema> schemas = new ArrayList<Schema>();
		Statement stmt = null;
		ResultSet rs = null;
		Connection conn = getConnection();
		synchronized (conn) {
			try {
				stmt = conn.createStatement();
				// Lists owners of every object visible to the user; PUBLIC is skipped because it
				// is served separately, and cached Schema instances are reused so callers keep
				// seeing the same objects.
				rs = stmt.executeQuery(VISIBLE_USERS_QUERY);
				while (rs.next()) {
					String name = rs.getString(1);
					if (ModelUtil.areDifferent(PUBLIC_NAME, name)) {
						Schema schema = getCachedSchema(name);
						if (schema == null) {
							schema = createSchema(name);
							cacheSchema(name, schema);
						}
						schemas.add(schema);
					}
				}
				// Add the current schema if it's missing
				if (!schemas.contains(_currSchema)) {
					schemas.add(_currSchema);
				}
			} catch (SQLException ex) {
				// Unlike listTablespaces, a failure here is reported to the caller as a
				// DBException.
				throw new DBException(ex);
			} finally {
				if (rs != null)
					try {
						rs.close();
					} catch (Exception ex) {
					}
				if (stmt != null)
					try {
						stmt.close();
					} catch (Exception ex) {
					}
			}
		}
		return schemas.toArray(new Schema[schemas.size()]);
	}

	@Override
	public boolean canRestrictSchemaList() {
		// listSchemas(true) honours the restriction, so this reports true.
		return true;
	}
	
	@Override
	public Schema getSchema(String name) throws DBException {
		// To tailor "public" handling but still use super.getSchema..
		if (!ModelUtil.hasLength(name))
			return null;
		if (PUBLIC_NAME.equals(name)) {
			return _public;
		} else if (ModelUtil.areEqual(_currSchema.getName(), name)) {
			// In case our user has been granted permission to look at other schemas,
			// current user may be one they can't see.
			return _currSchema;
		} else {
			return super.getSchema(name);
		}
	}

	/**
	 * SQL errors are swallowed, so the result holds the names read before the failure, or is
	 * empty.
	 */
	public String[] listTablespaces() {
		List list = new ArrayList();
		Connection conn = getConnection();
		synchronized (conn) {
			Statement stmt = null;
			ResultSet rs = null;
			try {
				stmt = conn.createStatement();
				sqlTrace(QUERY_TABLESPACES);
				rs = stmt.executeQuery(QUERY_TABLESPACES);
				while (rs.next()) {
					list.add(rs.getString(1));
				}
			} catch (SQLException ex) {
			} finally {
				if (rs != null)
					try {
						rs.close();
					} catch (Exception ex) {
					}
				if (stmt != null)
					try {
						stmt.close();
					} catch (Exception ex) {
					}
			}
		}
		return (String[]) list.toArray(new String[list.size()]);
	}

			
	// ///////////////////////////////////////////////////
	// ///////////////////////////////////////////////////
	//
	// Element Creation
	// 
	// ///////////////////////////////////////////////////
	// ///////////////////////////////////////////////////
	
	
	@Override
	public boolean canCreate(SchemaObject object, boolean replace) {
		// Creation needs a free name unless replacing, a type from the supported list, and an
		// Oracle DDL generator that can produce CREATE DDL for it; the cast assumes the generator
		// is an OracleDDLGenerator.
		if (!replace && exists(object))
			return false;
		String type = object.getType();
		if (!s_supportedObjectTypes.contains(type)
				|| !((OracleDDLGenerator) getDDLGenerator()).canGenerateCreateDDL(type))
			return false;
		return true;
	}
	
	
	@Override
	public void createObjects(SchemaObject[] objects, boolean replace)
			throws DBException {
		// Old objects are kept index-aligned with the input for finishCreate; every type is
		// checked before any DDL runs, so one unsupported type aborts the batch with nothing
		// created.
		SchemaObject[] oldObjects = new SchemaObject[objects.length];
		Map<String, List> typeArrays = new HashMap<String, List>();
		for (int i = 0; i < objects.length; i++) {
			String type = objects[i].getType();
			if (!s_supportedObjectTypes.contains(type)) {
				DBUtil.getLogger().info(type + " not supported");
				throw new DBException(new UnsupportedOperationException());
			}

			List soArray = null;
			// Groups objects by type, keeping input order within each group.
			if (typeArrays.containsKey(type)) {
				soArray = typeArrays.get(type);
			} else {
				soArray = new ArrayList();
				typeArrays.put(type, soArray);
			}
			soArray.add(objects[i]);
			if (replace) {
				oldObjects[i] = getObject(type, objects[i].getSchema(), objects[i].getName());
			}
		}
		// Create the objects grouped by type, in the order of s_supportedObjectTypes
		Iterator typeIter = s_supportedObjectTypes.listIterator();
		while (typeIter.hasNext()) {
			String type = (String) typeIter.next();
			
			if (typeArrays.containsKey(type)) {
				List soArray = typeArrays.get(type);
				SchemaObject[] sos = (SchemaObject[])soArray.toArray(new SchemaObject[0]);
				// Each group goes through the private per-type createObjects, which drops replaced
				// objects and runs the create DDL.
				createObjects(sos,type, replace);
			}
		}
		// finishCreate runs once for the whole batch, after all groups, with the old objects found.
		this.finishCreate(objects, oldObjects);
			
	}
	
	@Override
	public void createObject(SchemaObject object, boolean replace)
			throws DBException {
		if (object == null) {
			throw new DBException(null, "NULL object in createObject()");
		}
		String type = object.getType();
		// The previous object is fetched before creation so finishCreate can compare old and new.
		SchemaObject old = replace ? getObject(type, object.getSchema(), object
				.getName()) : null;
		// If this object type is one for which we know how to generate a
		// CREATE ddl statement, try to create the object using the DDL.
		if (s_supportedObjectTypes.contains(object.getType())) {
			try {
				createObjects(new SchemaObject[]{object}, object.getType(), replace);
			} catch(DBException dbe) {
				// When the SQL error code is none of the three listed, the partly created object
				// is dropped with cascade and any drop failure ignored; causes that are not
				// SQLExceptions skip cleanup, and the original exception is rethrown in every
				// case.
				Throwable cause = dbe.getCause();
				if(cause instanceof SQLException) {
					int errorCode = ((SQLException)cause).getErrorCode();
					// ora-00955 = name is already used by an existing object
					// ora-12006 = a trigger 'name' already exists
					// Otherwise delete any object the create failed...
					if(errorCode != 955 && 
						errorCode != 12000 &&
						errorCode != 12006) {
						try { this.deleteObject(object, true); } catch (DBException ex) { }
					}
				}
				// re-throw...
				throw dbe;
			}
			// Reached only when creation succeeded.
			this.finishCreate(new SchemaObject[]{object}, new SchemaObject[]{old});
		} else {
			throw new DBException(new UnsupportedOperationException());
		}
	}

	// ///////////////////////////////////////////////////
	// ///////////////////////////////////////////////////
	//
	// Element Deletion
	// 
	// ///////////////////////////////////////////////////
	// ///////////////////////////////////////////////////

	@Override
	public boolean canDelete(SchemaObject object, boolean cascade) {
		// Deletable means the object exists and the generator can produce drop DDL for it.
		if (!exists(object)) {
			return false;
		}
		Ddl ddl = getDeleteDDL(new SchemaObject[]{object}, cascade);
		return ddl != null;
	}

	@Override
	public void undeleteObject(SchemaObject object) throws DBException {
		undeleteObjects(new SchemaObject[] { object });
	}
	
	@Override
	public void undeleteObjects(SchemaObject[] objects) throws DBException {
		// Undrop is not available at this level; every call throws.
		throw new DBException(new UnsupportedOperationException("undrop/flashback only for >= oracle 10g"));
	}

	@Override
	public void deleteObject(SchemaObject object, boolean cascade)
			throws DBException {
		deleteObjects(new SchemaObject[] { object }, cascade);
	}
	
	@Override
	public void deleteObjects(SchemaObject[] objects, boolean cascade) throws DBException {
		// Objects are mapped to their provider definitions and nulls removed; an empty result is a
		// no-op.
		objects = DBUtil.stripNulls(DBUtil.getProviderDefinitions(objects,this));
		if (objects.length > 0) {
			Ddl ddl = getDeleteDDL(objects, cascade);
			if (ddl == null) {
				throw new DBException(new UnsupportedOperationException());
			}
			Connection conn = getConnection();
			synchronized (conn) {
				Statement stmt = null;
				try {
					stmt = conn.createStatement();
					// DROPCON statements for every object run before any DROP statement; errors
					// 2441, 2442 and 2443 are skipped only in this phase.
					String[] sql = ddl.getArray("DROPCON");
					if (sql != null) {
						for (int j = 0; j < sql.length; j++) {
							sqlTrace(sql[j]);
							try {
								stmt.execute(sql[j]);
							} catch (SQLException ex) {
								// Error codes 2441, 2442 and 2443 are tolerated here
								int code = ex.getErrorCode();
								if(code != 2441 && 
										code != 2442 &&
										code != 2443) {
									throw ex;
								}
							}
						}
					}
					// DROP statements have no tolerated errors; the first failure aborts the rest.
					sql = ddl.getArray("DROP");
					if (sql != null) {
						for (int j = 0; j < sql.length; j++) {
							sqlTrace(sql[j]);
							stmt.execute(sql[j]);
						}
					}
				} catch (SQLException ex) {
					throw new DBException(ex);
				} finally {
					if (stmt != null) {
						try {
							stmt.close();
						} catch (Exception ex) {
						}
					}
				}
			}
			if (objects.length > 0)
			{
				// The first object's schema is used for the whole batch.
				finishDelete(objects[0].getSchema(), objects);
			}
		}
	}

	/**
	 * Returns null when there is no generator or the generator cannot drop these objects; callers
	 * treat null as unsupported.
	 */
	private Ddl getDeleteDDL(SchemaObject[] objects, boolean cascade) {
		Ddl ddl = null;
		DDLGenerator gen = getDDLGenerator();
		if (gen != null) {
			ddl = gen.getDeleteDDL(objects, cascade);
		}
		return ddl;
	}

	
	// ///////////////////////////////////////////////////
	// ///////////////////////////////////////////////////
	//
	// Update
	// 
	// ///////////////////////////////////////////////////
	// ///////////////////////////////////////////////////
	

	@Override
	public void updateObject(SchemaObject oldObj, SchemaObject newObj)
			throws DBException
	{
		updateObjects(new SchemaObject[] { oldObj },
				new SchemaObject[] { newObj });
	}
	
	@Override
	public void updateObjects(SchemaObject[] oldObjects, SchemaObject[] newObjects)
	throws DBException {
		// Arrays must be non-null, equally long and non-empty; each pair must have a non-null new
		// object of the same type, from the eight updatable types.
		if (oldObjects == null || newObjects == null) {
			throw new DBException(new IllegalArgumentException("NULL objects in updateObject()"));
		}
		if (oldObjects.length != newObjects.length) {
			throw new DBException(new IllegalArgumentException("Number of old and new objects don't match"));
		}
		if (oldObjects.length < 1) {
			throw new DBException(new IllegalArgumentException("No objects to update"));
		}
		for (int i = 0; i < oldObjects.length; i++) {
			SchemaObject oldObj = oldObjects[i];
			SchemaObject newObj = newObjects[i];
			if (newObj == null) {
				throw new DBException(new IllegalArgumentException("NULL object in updateObject()"));
			}
			String type = oldObj.getType();
			if (ModelUtil.areDifferent(type, newObj.getType())) {
				throw new DBException(new IllegalArgumentException("New and old objects don't match"));
			}
			if (!("TABLE".equals(type)
					|| "INDEX".equals(type)
					|| "VIEW".equals(type)
					|| "SEQUENCE".equals(type)
					|| "SYNONYM".equals(type)
					|| "MATERIALIZED VIEW".equals(type)
					|| "MATERIALIZED VIEW LOG".equals(type)
					|| "DATABASE LINK".equals(type))) {
				throw new DBException(new UnsupportedOperationException("Update of " + type + " not supported"));
			}
		}
		Ddl[] ddlList = null;
		DDLGenerator gen = getDDLGenerator();
		// If this object type is one for which we know how to generate an
		// ALTER ddl statement, try to update the object using the DDL.
		if (gen != null) {
			ddlList = gen.getUpdateDDL(oldObjects,newObjects);
		}
		// A null DDL list, from a missing generator or a refusal, fails using the first new object
		// for context.
		if (ddlList == null) {
			throw new DBException(newObjects[0], "Error getting DDL for updating object");
		}
		updateObjects(oldObjects, newObjects, ddlList);
	}
	
	/**
	 * Updates the objects described by a diff result.
	 * 
	 * @param rs the diff result
	 * @param replace passed on to the DDL generator
	 * @throws DBException
	 */
	public void updateObjects(oracle.javatools.db.diff.ResultSet rs, boolean replace) throws DBException {
		// A fresh generator matching this database's runtime class is built so the replace flag
		// set here does not touch the shared generator.
		OracleDDLGenerator ddlGen = 
							createDDLGenerator();
		ddlGen.setReplace(replace);
		Ddl[] ddl = ddlGen.getUpdateDDL(rs);		
		// Only a LIST result is applied; each child diff supplies the old object from a() and the
		// new one from b(), paired by position.
		if ("LIST".equals(rs.getType())) 
		{
			List objects = rs.getAllObjectsList();
			SchemaObject[] oldObjects = new SchemaObject[objects.size()];
			SchemaObject[] newObjects = new SchemaObject[objects.size()];
			Iterator iter = objects.iterator();
			int i = 0;
			while (iter.hasNext()) 
			{
				oracle.javatools.db.diff.ResultSet diff = (oracle.javatools.db.diff.ResultSet) iter.next();
				oldObjects[i] = (SchemaObject) diff.a();
				newObjects[i] = (SchemaObject) diff.b();
				i++;
			}
			updateObjects(oldObjects, newObjects, ddl);
		}
	}
	
	private OracleDDLGenerator createDDLGenerator() {
		OracleDDLGenerator result = null;
		// The first matching instanceof test wins, so the order of these tests decides which
		// generator a database gets.
		if (this instanceof Oracle10g) {
			result = new Oracle10gDDLGenerator(this);
		} else if (this instanceof Oracle9iR2) {
			result = new Oracle9iR2DDLGenerator(this);
		} else {
			result = new OracleDDLGenerator(this);
		}
		return result;
	}
	
	public void updateObjects(SchemaObject[] oldObjects, SchemaObject[] newObjects, Ddl[] ddlList) throws DBException
	{
		// An empty list does nothing, not even finishCreate.
		if (ddlList.length > 0) {
			DBException dbe = null;
			try {
				// All fragments in the standard order run with errors not ignored.
				executeDdl(ddlList, Ddl.s_ddlOrder, false);
			} catch(DBException e) {
				dbe = e;
			} finally {
				try {
					// finishCreate always runs after the DDL attempt; if both fail, the DDL error
					// is thrown with the finishCreate error chained to it.
					this.finishCreate(newObjects, oldObjects);
				} catch(DBException e) {
					if(dbe == null)
						dbe = e;
					else
						dbe.setNextException(e);
				}
				if(dbe != null)
					throw dbe;
			}
		}
	}

	/**
	 * Null objects are removed first, so old and new arrays line up only with the non-null
	 * objects.
	 */
	public void createObjects(SchemaObject[] objects, Ddl[] ddl, boolean replace) throws DBException {
		Collection tempObjs = new ArrayList();
		for (int i = 0; i < objects.length; i++) {
			if (objects[i] != null) {
				tempObjs.add(objects[i]);
			}
		}
		objects = (SchemaObject[]) tempObjs.toArray(new SchemaObject[tempObjs.size()]);
		SchemaObject[] oldObjects = new SchemaObject[objects.length];
		if (replace) {
			int count = 0;
			// Each existing object must be a different instance from its replacement and must be
			// deletable before anything is dropped.
			for (int i = 0; i < objects.length; i++) {
				String objectType = objects[i].getType();
				SchemaObject old = getObject(objectType, objects[i].getSchema(), objects[i].getName());
				oldObjects[i] = old;
				if (old != null) {
					count++;
					// first ensure the we're not trying to replace the exact same object
					if (old == objects[i]) {
						throw new DBException(new IllegalStateException("new " + objectType + " == old " + objectType));
					}
					if (!canDelete(old, false)) {
						throw new DBException(old, "Cannot drop existing " + objectType);
					}
				}
			}
			if (count > 0) {
				// Only the objects actually found are dropped, e.g. three new objects with two
				// existing give a two-element array.
				if (count < oldObjects.length) {
					SchemaObject[] objsToDelete = new SchemaObject[count];
					int j = 0;
					for (int i = 0; i < oldObjects.length; i++) {
						if (oldObjects[i] != null) {
							objsToDelete[j++] = oldObjects[i];
						}
					}
					deleteObjects(objsToDelete, false);
				}
				else {
					deleteObjects(oldObjects, false);
				}
			}
		}
		// The drops were already done by deleteObjects above, so the create pass leaves out both
		// drop fragment groups.
		ArrayList ddlOrder = new ArrayList(Arrays.asList(Ddl.s_ddlOrder));
		// DROPCON and DROP fragments are not executed here
		ddlOrder.remove("DROPCON");
		ddlOrder.remove("DROP");
		executeDdl(ddl, (String[])ddlOrder.toArray(new String[0]), false);
		this.finishCreate(objects, oldObjects);
	}
	
	// ///////////////////////////////////////////////////
	// ///////////////////////////////////////////////////
	//
	// Schema Manipulation
	// 
	// ///////////////////////////////////////////////////
	// ///////////////////////////////////////////////////

	@Override
	public boolean canCreate(Schema schema, boolean replace) {
		try {
			// The CREATE privilege is never reported as held by hasPriviledge in this class, so
			// each path here returns false.
			if (replace || getSchema(schema.getName()) == null) {
				return hasPriviledge("SCHEMA", null, "CREATE");
			} else {
				return false;
			}
		} catch (DBException ex) {
			return false;
		}
	}

	@Override
	public void createSchema(Schema schema, boolean replace)
			throws DBException {
		if (schema == null) {
			// A null schema is a programming error and raises IllegalArgumentException rather than
			// DBException.
			throw new IllegalArgumentException("null Schema in createSchema");
		}
		Ddl ddl = null;
		DDLGenerator gen = getDDLGenerator();
		if (gen != null) {
			ddl = gen.getCreateDDL(schema);
		}
		// When replacing, the existing schema is dropped with cascade before the create DDL runs.
		if (replace) {
			Schema oldSchema = getSchema(schema.getName());
			if (oldSchema != null) {
				if (oldSchema == schema) {
					throw new IllegalArgumentException("Cannot replace schema with itself");
				}
				if (!canDelete(oldSchema, true)) {
					throw new DBException(schema, "Cannot drop existing schema " + oldSchema.getName());
				}
				deleteSchema(oldSchema, true);
			}
		}
		// Only the SCHEMA and GRANT fragments run; a null Ddl from a missing generator is skipped
		// by executeDdl, so nothing executes.
		executeDdl(new Ddl[] { ddl }, new String[] { "SCHEMA", "GRANT" }, false);
		// Force complete refresh of schema list since we just added 1
		loadAllSchemas(true);
		String name = schema.getName();
		// A fresh Schema object for the name is cached and announced, not the instance passed in.
		Schema newSchema = createSchema(name);
		cacheSchema(name, newSchema);
		fireSchemaAdded(newSchema);
	}

	@Override
	public boolean canDelete(Schema schema, boolean cascade) {
		try {
			// Deletable only when the schema is known and the DELETE privilege is reported; lookup
			// failures count as not deletable.
			if (getSchema(schema.getName()) == null) {
				return false;
			}
		} catch (DBException ex) {
			return false;
		}
		return hasPriviledge("SCHEMA", schema, "DELETE");
	}

	@Override
	public void deleteSchema(Schema schema, boolean cascade)
			throws DBException {
		Ddl ddl = null;
		DDLGenerator gen = getDDLGenerator();
		if (gen != null) {
			ddl = gen.getDeleteDDL(schema, cascade);
		}
		if (ddl == null) {
			throw new DBException(new UnsupportedOperationException());
		}
		Connection conn = getConnection();
		synchronized (conn) {
			Statement stmt = null;
			try {
				stmt = conn.createStatement();
				// Only the DROP fragment is executed for a schema.
				String[] sql = ddl.getArray("DROP");
				for (int j = 0; j < sql.length; j++) {
					sqlTrace(sql[j]);
					stmt.execute(sql[j]);
				}
			} catch (SQLException ex) {
				throw new DBException(ex);
			} finally {
				if (stmt != null) {
					try {
						stmt.close();
					} catch (Exception ex) {
					}
				}
			}
		}
		// Refresh the schema list since we just dropped 1
		loadAllSchemas(false);
		// The removal event fires only when the schema was actually in the cache.
		if (uncacheSchema(schema.getName())) {
			fireSchemaRemoved(schema);
		}
	}

	@Override
	public void updateSchema(Schema oldSchema, Schema newSchema)
			throws DBException {
		throw new DBException(new UnsupportedOperationException("Schema Update"));
	}


	// ///////////////////////////////////////////////////
	// ///////////////////////////////////////////////////
	//
	// PLSQL Source
	// 
	// ///////////////////////////////////////////////////
	// ///////////////////////////////////////////////////

	@Override
	public String getDatabaseSource(String objectType, Schema schema, String objectName, String sourceType)
	throws DBException
	{
		// Triggers take their text from create DDL; spec/body objects need sourceType "Spec" or
		// "Body", so any other value, including the null from the three-argument overload, gives
		// null for them.
		String source = null;
		SchemaObject object = getObject(objectType, schema, objectName);
		if (object instanceof Trigger) {
			source = getTriggerSource((Trigger)object);
		} else if (object instanceof SpecPlSql) {
			if ("Spec".equals(sourceType)) {
				source = ((SpecPlSql)object).getSource();
			} else if ("Body".equals(sourceType)) {
				source = ((SpecPlSql)object).getBodySource();
			}
		} else if (object instanceof SourceObject) {
			source = ((SourceObject)object).getSource();
		}
		if (source == null) {
			return null;
		}
		// Text that already begins exactly with "CREATE OR REPLACE" is returned as is; otherwise
		// that prefix and a newline are added.
		if (source.indexOf("CREATE OR REPLACE") == 0) {
			return source;
		}
		return "CREATE OR REPLACE \n" + source;
	}
	
	/**
	 * Retrieves the source of the given object without a specific source type.
	 * A NULL return value indicates no source could be retrieved.
	 */
	@Override
	public String getDatabaseSource(String objectType, Schema schema, String objectName)
	throws DBException
	{
		return getDatabaseSource(objectType, schema, objectName, null);
	}

	protected String getTriggerSource(Trigger trigger) {
		String src = null;
		DDLGenerator gen = getDDLGenerator();
		// Builds trigger DDL and returns only its TRG fragment, or null if no DDL is produced.
		Ddl ddl = gen.getCreateDDL(trigger, false, false);
		if (ddl != null) {
			src = ddl.get("TRG");
			if (ModelUtil.hasLength(src)) {
				Lexer lexer = PlsqlParser.createSqlLexer();
				ReadTextBuffer buf = TextBufferFactory.createReadTextBuffer(src);
				lexer.setTextBuffer(buf);
				LexerToken token = lexer.createLexerToken();
				int start = 0;
				// The source starts at the first TRIGGER token, or at the
				// beginning if the lexer reaches the end (END_OF_TEXT) first
				while (true) {
					int tokenType = lexer.lex(token);
					if (tokenType == Lexer.END_OF_TEXT) {
						break;
					}
					if (tokenType == PlsqlParser.TRIGGER) {
						start = token.getStartOffset();
						break;
					}
				}
				// Text before the first TRIGGER token is dropped, e.g. "CREATE OR REPLACE TRIGGER
				// T ..." becomes "TRIGGER T ...", which getDatabaseSource prefixes again; with no
				// TRIGGER token the whole fragment is kept.
				src = buf.getString(start, buf.getLength() - start);
			}
		}
		return src;
	}

	@Override
	protected SchemaObject getCreatedObject(String type, Schema schema,
			String name) throws DBException
	{
		SchemaObject retval = super.getCreatedObject(type, schema, name);
		if(retval == null && type.equals("DATABASE LINK"))
		{
			// A database link may be listed under a qualified name, so
			// accept it if exactly one link matches the name as a prefix
			SchemaObject[] possibles = listObjectsImpl(new String[] { "DATABASE LINK" }, schema, name + '%');
			// The name plus % matches a qualified name, e.g. "MYLINK%" finds "MYLINK.DOMAIN"; zero
			// or several matches leave the result null.
			if(possibles != null && possibles.length == 1) {
				retval = possibles[0];
			}
		}
		return retval;
	}

	private void createObjects(SchemaObject[] objects, String objectType, boolean replace)
			throws DBException {
		ArrayList tablesToUpdate = new ArrayList(); 
		// All create DDL is generated before anything is dropped, so an object the generator
		// refuses aborts the call with the old objects intact; with no generator every entry stays
		// null and executeDdl runs nothing.
		Ddl[] ddl = new Ddl[objects.length];
		DDLGenerator gen = getDDLGenerator();
		if (gen != null) {
			for (int i = 0; i < objects.length; i++) {
				ddl[i] = gen.getCreateDDL(objects[i], false, false);
				if (ddl[i] == null) {
					throw new DBException(new UnsupportedOperationException());
				}
				// Tables of new indexes are recorded so they can be fetched again after the DDL
				// runs.
				if ("INDEX".equals(objects[i].getType())) {
					tablesToUpdate.add(((Index)objects[i]).getTable());
				}
			}
		}
		if (replace) {
			SchemaObject[] oldObjects = new SchemaObject[objects.length];
			int count = 0;
			for (int i = 0; i < objects.length; i++) {
				SchemaObject old = getObject(objectType, objects[i].getSchema(), objects[i].getName());
				if (old != null) {
					// first ensure the we're not trying to replace the exact same object
					if (old == objects[i]) {
						throw new DBException(new IllegalStateException("new " + objectType + " == old " + objectType));
					}
					if (canDelete(old, false)) {
						// Deletable old objects are packed into the front of the array; count
						// tells how many slots are filled.
						oldObjects[count++] = old;
					} else {
						throw new DBException(old, "Cannot drop existing " + objectType);
					}
				}
			}
			if (count > 0) {
				if (count < oldObjects.length) {
					// Array of right size for deleteObjects()
					SchemaObject[] tmp = oldObjects;
					oldObjects = new SchemaObject[count];
					// Trimmed copy, e.g. two old objects among five new ones give a two-element
					// array.
					System.arraycopy(tmp, 0, oldObjects, 0, count);
				}
				deleteObjects(oldObjects, false);
			}
		}
		// Unlike the public createObjects, the full fragment order runs here, drop fragments
		// included.
		executeDdl(ddl, Ddl.s_ddlOrder, false);
		Iterator tableIter = tablesToUpdate.iterator();
		while(tableIter.hasNext())
		{
			Table table = (Table)tableIter.next();
			// Called only for its effect; the returned table is discarded.
			this.getObject("TABLE", table.getSchema(), table.getName());
		}
	}

	// ///////////////////////////////////////////////////
	// ///////////////////////////////////////////////////
	//
	// subclass utilities
	// 
	// ///////////////////////////////////////////////////
	// ///////////////////////////////////////////////////

	/**
	 * Returns the schema for the current user.
	 *
	 * @param conn connection used to synchronize and to read the user name
	 * @return current user schema or null if it can't be determined
	 */
	protected Schema createSchema(Connection conn) {
		Schema currSchema = null;
		// Locks the passed connection while the current-user query runs through a QueryWrapper.
		synchronized (conn) {
			QueryWrapper wrap = new QueryWrapper(this, CURR_USER_QUERY);
			try {
				ResultSet rs = wrap.executeQuery();
				if (rs.next()) {
					// Column 1 names the schema; columns 2 and 3 are stored as its default and
					// temporary tablespace under the "OracleSchemaProperties" key.
					currSchema = createSchema(rs.getString(1));
					OracleSchemaProperties props = new OracleSchemaProperties();
					props.setDefaultTablespace(rs.getString(2));
					props.setTemporaryTablespace(rs.getString(3));
					currSchema.setProperty("OracleSchemaProperties", props);
				}
			} catch (SQLException ex) {
				// Fall back to the user name from the connection metadata
				try {
					// Only a SQL failure triggers this fallback; an empty result leaves the schema
					// null.
					currSchema = createSchema(conn.getMetaData().getUserName());
				} catch(SQLException x) {
				}
			} finally {
				wrap.close();
			}
		}
		return currSchema;
	}

	
	private void executeDdl(Ddl[] ddl, String[] fragOrder, boolean ignoreErrors) throws DBException {
		Connection conn = getConnection();
		synchronized (conn) {
			Statement stmt = null;
			try {
				// Fragment order is the outer loop, so each fragment runs for every Ddl before the
				// next fragment starts, e.g. order {"SCHEMA","GRANT"} with two Ddl runs d0 SCHEMA,
				// d1 SCHEMA, d0 GRANT, d1 GRANT.
				for (int i = 0; i < fragOrder.length; i++) {
					for (int j = 0; j < ddl.length; j++) {
						if (ddl[j] != null) {
							String[] sql = ddl[j].getArrayTrimSlash(fragOrder[i]);
							if (sql != null) {
								for (int k = 0; k < sql.length; k++) {
									// The statement is created lazily, so nothing is opened when
									// no fragment has SQL.
									if (stmt == null) {
										stmt = conn.createStatement();
									}
									sqlTrace(sql[k]);
									try {
										stmt.execute(sql[k]);
									} catch (SQLException ex) {
										// Every caller in this class passes false, so the first
										// failing statement stops execution; non-SQL exceptions
										// are wrapped regardless of the flag.
										if (!ignoreErrors) {
											throw new DBException(ex);
										}
										DBUtil.getLogger().info("BaseOracleDatabase SQL execution failed, but ignored:");
										DBUtil.logStackTrace(ex);
									} catch (Exception e) {
										throw new DBException(e);
									}
								}
							}
						}
					}
				}
			} catch (SQLException ex) {
				throw new DBException(ex);
			} finally {
				if (stmt != null) {
					try {
						stmt.close();
					} catch (Exception ex) {
					}
				}
			}
		}
	}

	/**
	 * Standard query wrapper initialization
	 * @param connection
	 * @param sql
	 * @param schemaName
	 * @param objectName
	 * @return statement with wrapper parameters filled in
	 * @throws SQLException
	 */
	protected PreparedStatement getStatement(Connection connection,
			String sql, String schemaName, String objectName)
			throws SQLException
	{
		// Binds the schema as parameter 1 and the object name as parameter 2, then traces the SQL
		// with those values.
		PreparedStatement stmt =
			connection.prepareStatement(sql);
		stmt.setString(1, schemaName);
		stmt.setString(2, objectName);
		sqlTrace(sql, new Object[]{schemaName, objectName});
		return stmt;
	}

	/**
	 * Subclasses return the statement for one of the query-id constants, with these values already
	 * bound.
	 */
	protected abstract PreparedStatement getStatement(Connection connection,
			int id, String schemaName, String objectName)
			throws SQLException;

	protected abstract PreparedStatement getStatement(Connection connection,
			int id, String ownerName, String objectName, String objectType)
			throws SQLException;

	/**
	 * Main-namespace statements: one lists names matching a LIKE pattern, the other returns rows
	 * describing a holder of the exact name.
	 */
	protected abstract PreparedStatement getQueryMainNamespaceStatement(Connection connection,
			String schemaName, String pattern)
			throws SQLException;

	protected abstract PreparedStatement getValidateMainNamespaceStatement(Connection connection,
			String schemaName, String objectName)
			throws SQLException;

	private PreparedStatement getValidateConstraintNamespaceStatement(Connection connection,
			String schemaName, String objectName)
			throws SQLException
	{
		PreparedStatement stmt =
			connection.prepareStatement(
				VALIDATE_CONSTRAINT_NAMESPACE);
		// Owner and name are bound twice, once for the table branch and once for the view branch
		// of the union.
		stmt.setString(1, schemaName);
		stmt.setString(2, objectName);
		stmt.setString(3, schemaName);
		stmt.setString(4, objectName);
		sqlTrace(VALIDATE_CONSTRAINT_NAMESPACE, new Object[]{schemaName, objectName, schemaName, objectName});
		return stmt;
	}

	/**
	 * Calls super.isRequestedObject() and, if that doesn't match, also
	 * accepts a database link whose qualified name starts with the
	 * requested name.
	 * @see BaseOracleDatabase#getCreatedObject(String, Schema, String)
	 * @see DictionaryDatabase#isRequestedObject(SchemaObject, String, Schema, String)
	 */
	@Override
	protected boolean isRequestedObject(SchemaObject object, String type,
			Schema schema, String name)
	{
		boolean matches = super.isRequestedObject(object, type, schema, name);
		if(!matches && "DATABASE LINK".equals(type))
		{
			if("DATABASE LINK".equals(object.getType()))
			{
				// Here the object name may be qualified (name.domain) while
				// the requested name is not, mark as match anyway
				if(schema != null && object.getSchema().getName().equals(schema.getName()))
				{
					// A qualified link name matches on its part before the first dot, e.g.
					// "MYLINK.DOMAIN" matches "MYLINK", but only within the requested schema and
					// with case-sensitive comparison.
					String[] nameparts = object.getName().split("\\.");
					matches = nameparts[0].equals(name);
				}
			}
		}
		return matches;
	}

	/**
	 * Package-visible boxed constants, each created once when the class loads.
	 */
	static final Long LONG_0 = new Long(0);
	static final Long LONG_1 = new Long(1);
	static final Long LONG_2 = new Long(2);
	static final Long LONG_6 = new Long(6);
	static final Long LONG_9 = new Long(9);
	static final Long LONG_4000 = new Long(4000);
	static final Long LONG_2000 = new Long(2000);
}
