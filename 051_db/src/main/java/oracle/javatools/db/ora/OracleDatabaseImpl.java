/*
 * Implements an Oracle database provider on top of BaseOracleDatabase. The constructor loads the
 * session's roles and privileges into the current schema's properties, and hasRole and
 * hasPrivilege answer from those sets. Partitioning support and NLS parameters are queried lazily
 * and cached. submitDatabaseSource scans the header of PL/SQL text, qualifies it and executes it,
 * then reads compiler messages from ALL_ERRORS. Before executing, it applies the session's debug
 * and warning settings, each guarded by the shared connection's lock. A nested Registerer adds
 * Oracle data types, and a static registry maps provider classes and schemas to built-in
 * indextypes.
 */
package oracle.javatools.db.ora;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.GlobalSettings;
import oracle.javatools.db.JdbcDatabase;
import oracle.javatools.db.QueryWrapper;
import oracle.javatools.db.Schema;
import oracle.javatools.db.compilation.CompilationErrorInfo;
import oracle.javatools.db.compilation.CompilationResults;
import oracle.javatools.db.datatypes.BinaryDataType;
import oracle.javatools.db.datatypes.CharacterDataType;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.datatypes.DateDataType;
import oracle.javatools.db.datatypes.NumericDataType;
import oracle.javatools.db.datatypes.PredefinedDataType;
import oracle.javatools.db.plsql.PlSqlCompilerOptions;
import oracle.javatools.db.validators.PackageValidator;
import oracle.javatools.db.validators.PlSqlValidator;
import oracle.javatools.parser.Lexer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.plsql.PlsqlParser;
import oracle.javatools.util.ModelUtil;

public class OracleDatabaseImpl extends BaseOracleDatabase {
    // built-in schemas and their indextypes
    public final static String BUILTIN_INDEXTYPE_SCHEMA_CTXSYS = "CTXSYS";

    public final static String BUILTIN_INDEXTYPE_SCHEMA_EFXSYS = "EFXSYS";

    public final static String BUILTIN_INDEXTYPE_SCHEMA_MDSYS = "MDSYS";

    public final static String BUILTIN_INDEXTYPE_SCHEMA_ORDSYS = "ORDSYS";

    public final static String BUILTIN_INDEXTYPE_SCHEMA_XDB = "XDB";

    /**
     * Fixed set of schema names accepted by isBuiltInIndextypeSchema; listBuiltInIndextypes
     * returns an empty array for any schema outside it.
     */
    public final static String[] BUILTIN_INDEXTYPE_SCHEMA_NAMES =
        { BUILTIN_INDEXTYPE_SCHEMA_CTXSYS, BUILTIN_INDEXTYPE_SCHEMA_EFXSYS,
          BUILTIN_INDEXTYPE_SCHEMA_MDSYS, BUILTIN_INDEXTYPE_SCHEMA_ORDSYS,
          BUILTIN_INDEXTYPE_SCHEMA_XDB };

    private static final String PRIVS_QUERY = "SELECT PRIVILEGE FROM SESSION_PRIVS"; //$NON-NLS-1$

    private static final String ROLES_QUERY = "SELECT ROLE FROM SESSION_ROLES"; //$NON-NLS-1$

    /**
     * Returns at most one row; its VALUE text is turned into the cached partitioning flag by
     * checkPartitioning.
     */
    private static final String PARTITIONING_QUERY = "SELECT VALUE FROM V$OPTION WHERE PARAMETER='Partitioning'"; //$NON-NLS-1$

    /**
     * Session values come first, and database values are added only for parameters with no session
     * row, so a session setting wins over the database default.
     */
    private static final String NLS_PARAMS_QUERY =
        "select s.parameter, s.value \n" + "from  nls_session_parameters s \n" + "union all \n" +
        "select d.parameter, d.value \n" + "from  nls_database_parameters d \n" +
        "where not exists (select 1 from nls_session_parameters s2 \n" +
        "                  where   s2.parameter = d.parameter) ";

    /**
     * Null until supportsPartitioning first runs; after that it is always TRUE or FALSE and is
     * never queried again.
     */
    private Boolean m_partitioning;

    /**
     * Debug setting last applied to this session by generateDebugInfo, so ALTER SESSION is issued
     * only when the global option changes.
     */
    private Boolean m_debugInfo;

    /**
     * Lazily filled parameter-to-value map built from NLS_PARAMS_QUERY; it stays non-null once
     * first read.
     */
    private Map<String, String> m_nlsParams;

    /**
     * Selects the literal 'ERROR' in the fourth column, so every row from this query is reported
     * as an error rather than a warning.
     */
    private static final String ERRORS_QUERY =
        "SELECT LINE, POSITION, REPLACE(TEXT, CHR(10), ' '), 'ERROR' " +
        "FROM SYS.ALL_ERRORS A WHERE A.NAME = ? AND A.TYPE = ? AND A.OWNER = ? " +
        "ORDER BY LINE, POSITION"; //$NON-NLS-1$

    /**
     * Same as ERRORS_QUERY but takes the fourth column from ATTRIBUTE, so submitDatabaseSource can
     * tell warnings from errors; chosen when getOracleDatabaseType() is at least 5.
     */
    private static final String ERRORS_QUERY_10G =
        "SELECT LINE, POSITION, REPLACE(TEXT, CHR(10), ' '), ATTRIBUTE " +
        "FROM SYS.ALL_ERRORS A WHERE A.NAME = ? AND A.TYPE = ? AND A.OWNER = ? " +
        "ORDER BY LINE, POSITION"; //$NON-NLS-1$

    /**
     * The three parameters are bound by setWarningFlags as category name, value name and the scope
     * "SESSION".
     */
    private static final String SET_WARNINGS_FLAG =
        "BEGIN DBMS_WARNING.ADD_WARNING_SETTING_CAT( ?, ? , ? ); END;"; //$NON-NLS-1$

    private static final String ENABLE_DEBUG = "ALTER SESSION SET PLSQL_DEBUG = TRUE"; //$NON-NLS-1$

    private static final String DISABLE_DEBUG = "ALTER SESSION SET PLSQL_DEBUG = FALSE"; //$NON-NLS-1$

    OracleDatabaseImpl(Connection conn) {
        this(null, conn);
    }

    /**
     * The role and privilege sets are filled once here, so later hasRole and hasPrivilege checks
     * read memory instead of the database.
     */
    OracleDatabaseImpl(String name, Connection conn) {
        super(name, conn);
        // Goes through the overridable createDDLGenerator so a subclass can supply its own
        // generator during construction.
        setDDLGenerator(createDDLGenerator());
        /*
         * Get the session roles
         */
        Schema currSchema = getCurrentSchema();
        // The set is stored on the schema before it is filled, so if the query fails the schema
        // still holds an empty set and hasRole returns false.
        Set roles = new HashSet();
        currSchema.setProperty("USER ROLES", roles);
        // Holding the connection's monitor keeps this query from interleaving with other
        // statements that lock the same connection.
        synchronized (conn) {
            QueryWrapper wrap = newQueryWrapper(ROLES_QUERY);
            try {
                ResultSet rs = wrap.executeQuery();
                while (rs.next()) {
                    roles.add(rs.getString(1));
                }
            } catch (SQLException ex) {
                DBUtil.logStackTrace(ex);
            } finally {
                wrap.close();
            }
        }

        /*
         * Get the session privileges
         */
        Set privs = new HashSet();
        // Same pattern as the roles: an empty set stays stored if SESSION_PRIVS cannot be read.
        currSchema.setProperty("USER PRIVS", privs);
        synchronized (conn) {
            QueryWrapper wrap = newQueryWrapper(PRIVS_QUERY);
            try {
                ResultSet rs = wrap.executeQuery();
                while (rs.next()) {
                    privs.add(rs.getString(1));
                }
            } catch (SQLException ex) {
                DBUtil.logStackTrace(ex);
            } finally {
                wrap.close();
            }
        }

    }

    /**
     * Returns 0 here, so the ">= 5" branches in setWarningFlags and getErrorQuery run only when
     * this is overridden to return a larger value.
     */
    public int getOracleDatabaseType() {
        return 0;
    }

    @Override
    public String getDatabaseType() {
        return "Oracle Database";
    }

    public boolean supportsJava() {
        return false;
    }

    public boolean supportsPartitioning() {
        // The first call runs the V$OPTION query; later calls reuse the cached flag.
        if (m_partitioning == null)
            checkPartitioning();
        return m_partitioning.booleanValue();
    }

    /**
     * Returns the session value of an NLS parameter, or the database default when the session has
     * none, and null when the parameter is unknown.
     */
    protected String getNLSSessionValue(String parameter) {
        synchronized (getConnection()) {
            // The check and the load both happen under the connection lock, so two threads cannot
            // both build the map.
            if (m_nlsParams == null) {
                m_nlsParams = new HashMap();
                QueryWrapper wrap = new QueryWrapper(this, NLS_PARAMS_QUERY);
                try {
                    ResultSet rs = wrap.executeQuery();
                    while (rs.next()) {
                        m_nlsParams.put(rs.getString(1), rs.getString(2));
                    }

                } catch (SQLException sqe) {
                    // After a failure the map stays empty but non-null, so it is not reloaded and
                    // every later lookup returns null.
                    DBUtil.getLogger().log(Level.WARNING, "cannot retrieve nls session params", sqe);
                } finally {
                    wrap.close();
                }
            }
        }
        return m_nlsParams.get(parameter);
    }

    private void checkPartitioning() {
        QueryWrapper wrap = newQueryWrapper(PARTITIONING_QUERY);
        try {
            ResultSet rs = wrap.executeQuery();
            if (rs.next()) {
                // Boolean.valueOf ignores case, so a VALUE of "TRUE" gives true and any other text
                // gives false.
                m_partitioning = Boolean.valueOf(rs.getString(1));
            } else {
                m_partitioning = Boolean.FALSE;
            }
        } catch (SQLException ex) {
            DBUtil.logStackTrace(ex);
            // A failed query is cached as no partitioning, the same as when no row comes back.
            m_partitioning = Boolean.FALSE;
        } finally {
            wrap.close();
        }
    }

    /**
     * Adds builders for triggers and for the three PL/SQL source types; each PlSqlSourceBuilder is
     * given the object type string it handles.
     */
    @Override
    protected void registerBuilders() {
        super.registerBuilders();
        registerBuilder("TRIGGER", new OracleTriggerBuilder(this));
        registerBuilder("FUNCTION",
                        new PlSqlSourceBuilder(this, "FUNCTION"));
        registerBuilder("PROCEDURE",
                        new PlSqlSourceBuilder(this, "PROCEDURE"));
        registerBuilder("PACKAGE", new PlSqlSourceBuilder(this, "PACKAGE"));
    }

    @Override
    protected void registerValidators() {
        super.registerValidators();
        // Functions and procedures share PlSqlValidator; packages get their own PackageValidator.
        registerValidator("PACKAGE", new PackageValidator(this));
        registerValidator("PROCEDURE", new PlSqlValidator(this));
        registerValidator("FUNCTION", new PlSqlValidator(this));
    }

    /**
     * Called from the constructor before any state of a subclass is set, so overrides must not
     * depend on subclass fields.
     */
    protected OracleDDLGenerator createDDLGenerator() {
        return new OracleDDLGenerator(this);
    }

    /**
     * Determine if database user has the specified role.
     *
     * @param role Unique name of a role
     * @return true if database user has this role.
     */
    protected boolean hasRole(String role) {
        Schema currSchema = getCurrentSchema();
        if (currSchema != null) {
            // Matching is exact and case-sensitive against the role names returned by
            // SESSION_ROLES at construction.
            Set roles = (Set)currSchema.getProperty("USER ROLES");
            return (roles != null && roles.contains(role));
        }
        return false;
    }

    /**
     * Determine if database user has the specified privilege.
     *
     * @param priv Unique name of a privilege
     * @return true if database user has this privilege.
     */
    protected boolean hasPrivilege(String priv) {
        Schema currSchema = getCurrentSchema();
        if (currSchema != null) {
            // Reads the set stored under "USER PRIVS" by the constructor, with the same exact
            // matching as hasRole.
            Set privs = (Set)currSchema.getProperty("USER PRIVS");
            return (privs != null && privs.contains(priv));
        }
        return false;
    }

    /**
     * Close the resources associated wtih the Database.
     */
    @Override
    public void close() {
        super.close();
    }

    @Override
    protected PreparedStatement getStatement(Connection connection, int queryIdx, String schema, String objectName) throws SQLException {
        // queryIdx selects one of the four ENTERPRISE_QUERIES; this form passes no object type, so
        // only owner and object name are bound.
        return getStatement(connection, ENTERPRISE_QUERIES[queryIdx], schema, objectName, null);
    }

    @Override
    protected PreparedStatement getStatement(Connection connection, int queryIdx, String schema, String objectName,
                                             String objectType) throws SQLException {
        // The object type is upper-cased and bound as the third parameter, which entries 0 and 1
        // of ENTERPRISE_QUERIES expect.
        return getStatement(connection, ENTERPRISE_QUERIES[queryIdx], schema, objectName, objectType);
    }

    @Override
    protected PreparedStatement getQueryMainNamespaceStatement(Connection connection, String schema,
                                                               String objectName) throws SQLException {
        // Uses LIKE on the name, so objectName may carry SQL wildcards to list matching names in
        // the main namespace.
        return getStatement(connection, QUERY_MAIN_OBJECT_NAMESPACE, schema, objectName);
    }

    @Override
    protected PreparedStatement getValidateMainNamespaceStatement(Connection connection, String schema,
                                                                  String objectName) throws SQLException {
        // Exact-name variant returning name and type, used to see whether a name is already taken
        // in the main namespace.
        return getStatement(connection, VALIDATE_MAIN_OBJECT_NAMESPACE, schema, objectName);
    }

    /**
     * Binds schema to parameter 1 and object name to parameter 2, then the upper-cased type to
     * parameter 3 when one is given; the caller owns and must close the returned statement.
     */
    private PreparedStatement getStatement(Connection connection, String query, String schema, String objectName,
                                           String objectType) throws SQLException {
        PreparedStatement stmt = connection.prepareStatement(query);
        stmt.setString(1, schema);
        stmt.setString(2, objectName);
        if (objectType != null) {
            stmt.setString(3, objectType.toUpperCase());
        }
        sqlTrace(query, new Object[] { schema, objectName, objectType });
        return stmt;
    }

    /**
     * Compiles PL/SQL text as schemaName's object and returns its messages. A failure to execute
     * the text is recorded with setSubmitFailed plus one entry per chained exception.
     */
    public CompilationResults submitDatabaseSource(String schemaName, String text) {
        CompilationResults results = new CompilationResults();
        // to determine what we're trying to compile, we lex the input sql
        Lexer lexer = PlsqlParser.createSqlLexer();
        lexer.setTextBuffer(TextBufferFactory.createReadTextBuffer(text));
        LexerToken token = lexer.createLexerToken();
        // now we lex along and gather what we're compiling from
        // the appropriate fields
        String schema = null;
        String name = null;
        String type = null;
        boolean hasCreate = false;
        boolean foundDot = false;
        int identifierPos = -1;
        // Each token either continues the loop or breaks out of the switch; a break leads to the
        // submit code below, which always returns, so the loop runs only until the header is read.
        while (true) {
            int tkn = lexer.lex(token);
            int start = token.getStartOffset();
            int end = token.getEndOffset();
            String txt = lexer.getTextBuffer().getString(start, end - start);
            switch (tkn) {
                // when we see these we're actually finished
                case Lexer.END_OF_TEXT:
                case Lexer.LPAREN:
                case PlsqlParser.AS:
                case PlsqlParser.IS:
                case PlsqlParser.RETURN:
                case PlsqlParser.AUTHID:
                    break;
                // we ignore these when we see them
                case Lexer.WHITESPACE:
                case Lexer.COMMENT:
                case PlsqlParser.OR:
                case PlsqlParser.REPLACE:
                    continue;
                case PlsqlParser.CREATE:
                    hasCreate = true;
                    continue;
                case PlsqlParser.FUNCTION:
                    type = "FUNCTION";
                    continue;
                case PlsqlParser.PROCEDURE:
                    type = "PROCEDURE";
                    continue;
                case PlsqlParser.PACKAGE:
                    type = "PACKAGE";
                    continue;
                case PlsqlParser.TYPE:
                    type = "TYPE";
                    continue;
                // BODY refines an earlier PACKAGE or TYPE; elsewhere it leaves type unchanged.
                case PlsqlParser.BODY:
                    if ("PACKAGE".equals(type)) {
                        type = "PACKAGE BODY";
                    } else if ("TYPE".equals(type)) {
                        type = "TYPE BODY";
                    }
                    continue;
                case PlsqlParser.TRIGGER:
                    type = "TRIGGER";
                    continue;
                // A dot marks the last identifier as a schema qualifier; the next identifier then
                // moves it into schema.
                case Lexer.DOT:
                    foundDot = true;
                    if (name == null) {
                        DBUtil.getLogger().info("Oops! Dot found before name"); //$NON-NLS-1$
                    }
                    continue;
                // Any other token is an identifier. For "PROCEDURE scott.p1 IS", "scott" sets
                // identifierPos and name, the dot sets foundDot, and "p1" moves "scott" into
                // schema and becomes the name. A second identifier with no dot before it ends the
                // header.
                default:
                    if (name != null) {
                        if (!foundDot)
                            break;
                        schema = name;
                    } else {
                        identifierPos = start;
                    }
                    // Names are kept in internal form, because they are bound against
                    // ALL_ERRORS.NAME and OWNER.
                    name = getInternalName(txt);
                    foundDot = false;
                    continue;
            }
            // here we are done: shoot it across and find all the errors
            if (schema == null) {
                schema = schemaName;
                // see if we need to substitute in a schema name
                if (ModelUtil.areDifferent(getCurrentSchema().getName(), schema) && identifierPos != -1) {
                    StringBuilder buf = new StringBuilder(text.length() + 40);
                    buf.append(text.substring(0, identifierPos));
                    buf.append(getExternalName(schemaName));
                    buf.append('.');
                    buf.append(text.substring(identifierPos));
                    text = buf.toString();
                }

            }
            // add the create as needed to the text
            if (!hasCreate) {
                text = "CREATE OR REPLACE " + text; //$NON-NLS-1$
            }
            // set the debug info and errors appropriately
            PlSqlCompilerOptions opts = GlobalSettings.getInstance().getPlSqlCompilerOptions();
            Boolean debugInfo = opts.isGeneratePlSqlDebugInfo();
            // The session debug flag is reset only when the global option differs from the value
            // last applied on this connection.
            if (ModelUtil.areDifferent(m_debugInfo, debugInfo)) {
                m_debugInfo = debugInfo;
                generateDebugInfo();
            }
            // Warning settings are re-sent on every submit, because they are not cached the way
            // the debug flag is.
            setWarningFlags();
            // now submit the code
            Connection conn = getConnection();
            synchronized (conn) {
                QueryWrapper wrap = newQueryWrapper(text);
                QueryWrapper wrap2 = null;
                try {
                    try {
                        Statement stmt = wrap.getStatement();
                        // Turned off so the JDBC driver passes brace sequences in the PL/SQL text
                        // through unchanged instead of treating them as escape syntax.
                        stmt.setEscapeProcessing(false);
                        stmt.execute(text);
                    } catch (SQLException ex) {
                        // Marks the execute failure itself, then rethrows so the outer handler
                        // records the exception chain as messages.
                        results.setSubmitFailed(true);
                        throw ex;
                    }
                    // Parameters bind in the query's order of NAME, TYPE and OWNER, using the
                    // name, type and schema read from the header.
                    wrap2 = newQueryWrapper(getErrorQuery(), name, type, schema);
                    ResultSet rs = wrap2.executeQuery();
                    while (rs.next()) {
                        int line = rs.getInt(1);
                        int col = rs.getInt(2);
                        String errMsg = rs.getString(3);
                        String attr = rs.getString(4);
                        // Rows whose fourth column is not "ERROR" are passed as non-errors,
                        // through the last CompilationErrorInfo argument.
                        boolean error = "ERROR".equals(attr);
                        results.addError(new CompilationErrorInfo(line, col, errMsg, !error));
                    }

                } catch (SQLException e) {
                    SQLException sqlEx = e;
                    while (sqlEx != null) {
                        results.addError(new CompilationErrorInfo(0, 0, sqlEx.getMessage()));
                        sqlEx = sqlEx.getNextException();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    wrap.close();
                    if (wrap2 != null) {
                        wrap2.close();
                    }
                }
            }
            return results;
        }
    }

    /**
     * Sets PLSQL_DEBUG for the session from m_debugInfo, which submitDatabaseSource sets just
     * before calling this. Failures are only logged, so compilation still proceeds.
     */
    private void generateDebugInfo() {
        Connection conn = getConnection();
        synchronized (conn) {
            Statement stmt = null;
            try {
                stmt = conn.createStatement();
                stmt.executeUpdate(m_debugInfo.booleanValue()?ENABLE_DEBUG:DISABLE_DEBUG);
            } catch (SQLException e) {
                SQLException sqlEx = e;
                while (sqlEx != null) {
                    DBUtil.getLogger().info(sqlEx.getLocalizedMessage());
                    sqlEx = sqlEx.getNextException();
                }
            } catch (Exception ex) {
                DBUtil.logStackTrace(ex);
            } finally {
                try {
                    if (stmt != null) {
                        stmt.close();
                    }
                } catch (Exception ex) {
                    // do nothing
                }
            }
        }
    }

    /**
     * Calls DBMS_WARNING once per warning category that has a configured value, scoping each
     * setting to the current session.
     */
    private void setWarningFlags() {
        if (getOracleDatabaseType() >= 5) {
            PlSqlCompilerOptions opts = GlobalSettings.getInstance().getPlSqlCompilerOptions();
            if (opts != null) {
                Connection conn = getConnection();
                synchronized (conn) {
                    CallableStatement stmt = null;
                    try {
                        stmt = conn.prepareCall(SET_WARNINGS_FLAG);
                        // Category and value enum names are sent as the procedure's string
                        // arguments, so they must match the names DBMS_WARNING accepts.
                        PlSqlCompilerOptions.WarningCategory[] categorys = PlSqlCompilerOptions.WarningCategory.values();
                        for (int i = 0; i < categorys.length; i++) {
                            PlSqlCompilerOptions.WarningCategory category = categorys[i];
                            PlSqlCompilerOptions.WarningValue value = opts.getWarningValue(category);
                            // Categories with no configured value are left at the session's
                            // current setting.
                            if (value != null) {
                                stmt.setString(1, category.name());
                                stmt.setString(2, value.name());
                                stmt.setString(3, "SESSION"); //$NON-NLS-1$
                                stmt.execute();
                            }
                        }
                    } catch (SQLException e) {
                        // A failing call ends the loop, so later categories are not applied; the
                        // messages are logged and compilation continues.
                        SQLException sqlEx = e;
                        while (sqlEx != null) {
                            DBUtil.getLogger().info(sqlEx.getLocalizedMessage());
                            sqlEx = sqlEx.getNextException();
                        }
                    } finally {
                        if (stmt != null) {
                            try {
                                stmt.close();
                            } catch (Exception ex) {
                                // do nothing
                            }
                        }
                    }
                }
            }
        }
    }

    private String getErrorQuery() {
        // Picks the ATTRIBUTE-aware query only at type 5 or above, so warnings are distinguished
        // from errors there.
        return (getOracleDatabaseType() >= 5 ? ERRORS_QUERY_10G : ERRORS_QUERY);
    }

    /**
     * Indexed by queryIdx. Entries 0 and 1 take owner, name and object type, and entry 1 matches
     * names with LIKE. Entries 2 and 3 find the table of an index or a trigger from owner and name
     * alone.
     */
    private static String[] ENTERPRISE_QUERIES =
        {
            "SELECT STATUS FROM SYS.ALL_OBJECTS WHERE  OWNER = ? AND OBJECT_NAME = ? AND OBJECT_TYPE = ?", //$NON-NLS-1$
            "SELECT OBJECT_NAME FROM SYS.ALL_OBJECTS WHERE  OWNER = ? AND OBJECT_NAME LIKE ? AND OBJECT_TYPE = ?", //$NON-NLS-1$
            "SELECT TABLE_NAME, 'TABLE' FROM SYS.ALL_INDEXES WHERE  OWNER = ? AND INDEX_NAME = ? ", //$NON-NLS-1$
            "SELECT TABLE_NAME, 'TABLE' FROM SYS.ALL_TRIGGERS WHERE  OWNER = ? AND TRIGGER_NAME = ? " }; //$NON-NLS-1$
    /**
     * Names in the main object namespace, leaving out triggers and indexes, which the last two
     * ENTERPRISE_QUERIES look up in their own views.
     */
    private static final String QUERY_MAIN_OBJECT_NAMESPACE =
        "SELECT OBJECT_NAME " + "FROM SYS.ALL_OBJECTS " + "WHERE OWNER = ? " +
            "AND   OBJECT_NAME LIKE ? " + "AND   OBJECT_TYPE NOT IN ( 'TRIGGER', 'INDEX' )"; //$NON-NLS-1$

    /**
     * Exact-match counterpart of QUERY_MAIN_OBJECT_NAMESPACE that also returns the object type.
     */
    private static final String VALIDATE_MAIN_OBJECT_NAMESPACE =
        "SELECT OBJECT_NAME, OBJECT_TYPE " + "FROM   SYS.ALL_OBJECTS " + "WHERE  OWNER = ? " +
            "AND    OBJECT_NAME = ? " + "AND    OBJECT_TYPE NOT IN ( 'TRIGGER', 'INDEX' )"; //$NON-NLS-1$


    /**
     * Registers Oracle's base data types with DataTypeRegistry under OracleDatabaseImpl.class,
     * then registers ANSI and alternate spellings as synonyms of those types.
     */
    static class Registerer extends DataTypeRegistry.Registerer {
        @Override
        public void registerDataTypes(DataTypeRegistry dtr) {
            {
                // Bounds shared by FLOAT, REAL and DOUBLE PRECISION, given as strings because they
                // exceed the range of a Java double in precision.
                NumericDataType.MinMaxValue MIN_MAX_FLOAT =
                    new NumericDataType.MinMaxValue(
                        "1.0e-130", "9.9999999999999999999999999999999999999e+125", 2); //$NON-NLS-1$ //$NON-NLS-2$
                // Bounds of 38 nines on each side, shared by the INT, INTEGER and SMALLINT
                // synonyms.
                NumericDataType.MinMaxValue MIN_MAX_INT =
                    new NumericDataType.MinMaxValue(
                        "-99999999999999999999999999999999999999", "99999999999999999999999999999999999999", 0); //$NON-NLS-1$ //$NON-NLS-2$
                DataType DATATYPE_NUMBER = new OracleNumberDataType(1);
                // FLOAT accepts a precision from 1 to 126, and 126 is used when none is given.
                DataType DATATYPE_FLOAT =
                    new NumericDataType(1, "FLOAT", "FLOAT[(<precision>)]", 1L, 126, new Long(126), false, null, MIN_MAX_FLOAT);
                // VARCHAR2 has sizes from 1 to 4000 with a default of 4000, and its format has no
                // optional brackets around the size.
                DataType DATATYPE_VARCHAR2 =
                    new CharacterDataType(1, "VARCHAR2", "VARCHAR2(<size>)", 1L, 4000L, 4000L, true, null);
                // CHAR has sizes from 1 to 2000; leaving out the bracketed size gives 1.
                DataType DATATYPE_CHAR =
                    new CharacterDataType(1, "CHAR", "CHAR[(<size>)]", 1L, 2000L, 1L, false, null);
                // Upper limit 2147483647, the largest Java int value.
                DataType DATATYPE_LONG = new CharacterDataType(1, "LONG", 1L, 2147483647L);
                DataType DATATYPE_RAW =
                    new BinaryDataType(1, "RAW", "RAW(<size>)", 1L, 2000L, 2000L, true, null);
                DataType DATATYPE_LONG_RAW =
                    new BinaryDataType(1, "LONG RAW", 1L, 2147483647L);
                DataType DATATYPE_ROWID = new PredefinedDataType(1, "ROWID");
                DataType DATATYPE_DATE = new DateDataType(1, "DATE");
                // RAW, LONG RAW and ROWID are registered without an ANSI type. The other types map
                // to the ANSI constant given.
                dtr.registerDataType(DATATYPE_CHAR, OracleDatabaseImpl.class, JdbcDatabase.ANSI_CHARACTER);
                dtr.registerDataType(DATATYPE_DATE, OracleDatabaseImpl.class, JdbcDatabase.ANSI_DATE);
                dtr.registerDataType(DATATYPE_FLOAT, OracleDatabaseImpl.class, JdbcDatabase.ANSI_FLOAT);
                dtr.registerDataType(DATATYPE_LONG, OracleDatabaseImpl.class, JdbcDatabase.ANSI_CHARACTER);
                dtr.registerDataType(DATATYPE_LONG_RAW, OracleDatabaseImpl.class);
                dtr.registerDataType(DATATYPE_NUMBER, OracleDatabaseImpl.class, JdbcDatabase.ANSI_NUMERIC);
                dtr.registerDataType(DATATYPE_RAW, OracleDatabaseImpl.class);
                dtr.registerDataType(DATATYPE_ROWID, OracleDatabaseImpl.class);
                dtr.registerDataType(DATATYPE_VARCHAR2, OracleDatabaseImpl.class, JdbcDatabase.ANSI_CHARACTER_VARYING);

                // These plain-name synonyms resolve straight to an existing type object.
                dtr.registerSynonym("CHARACTER", DATATYPE_CHAR, OracleDatabaseImpl.class); //$NON-NLS-1$
                dtr.registerSynonym("CHAR VARYING", DATATYPE_VARCHAR2, OracleDatabaseImpl.class); //$NON-NLS-1$
                dtr.registerSynonym("CHARACTER VARYING", DATATYPE_VARCHAR2, OracleDatabaseImpl.class); //$NON-NLS-1$
                dtr.registerSynonym("LONG VARCHAR", DATATYPE_LONG, OracleDatabaseImpl.class); //$NON-NLS-1$
                dtr.registerSynonym("VARCHAR", DATATYPE_VARCHAR2, OracleDatabaseImpl.class); //$NON-NLS-1$
                dtr.registerSynonym("DEC", DATATYPE_NUMBER, OracleDatabaseImpl.class); //$NON-NLS-1$
                dtr.registerSynonym("DECIMAL", DATATYPE_NUMBER, OracleDatabaseImpl.class); //$NON-NLS-1$
                dtr.registerSynonym("NUMERIC", DATATYPE_NUMBER, OracleDatabaseImpl.class); //$NON-NLS-1$
                // INT, INTEGER and SMALLINT get their own type objects carrying integer bounds,
                // but each is registered as a synonym of NUMBER.
                DataType SYNONYM_INT = new NumericDataType(1, "INT", MIN_MAX_INT);
                DataType SYNONYM_INTEGER =
                    new NumericDataType(1, "INTEGER", MIN_MAX_INT);
                DataType SYNONYM_SMALLINT =
                    new NumericDataType(1, "SMALLINT", MIN_MAX_INT);
                DataType SYNONYM_REAL =
                    new NumericDataType(1, "REAL", MIN_MAX_FLOAT);
                DataType SYNONYM_DOUBLE_PRECISION =
                    new NumericDataType(1, "DOUBLE PRECISION", MIN_MAX_FLOAT);


                dtr.registerSynonym(SYNONYM_INT, DATATYPE_NUMBER, OracleDatabaseImpl.class);
                dtr.registerSynonym(SYNONYM_INTEGER, DATATYPE_NUMBER, OracleDatabaseImpl.class);
                dtr.registerSynonym(SYNONYM_SMALLINT, DATATYPE_NUMBER, OracleDatabaseImpl.class);
                // REAL and DOUBLE PRECISION resolve to FLOAT and carry the float bounds.
                dtr.registerSynonym(SYNONYM_REAL, DATATYPE_FLOAT, OracleDatabaseImpl.class);
                dtr.registerSynonym(SYNONYM_DOUBLE_PRECISION, DATATYPE_FLOAT, OracleDatabaseImpl.class);
            }
        }
    }


    /**
     * Collects the schema names registered for providerClass and for each superclass up to Object.
     * The result is a union with duplicates removed, in no fixed order.
     */
    public static String[] listBuiltInIndextypeSchemas(Class providerClass) {
        Set<String> schemas = new HashSet<String>();
        // Walking the class hierarchy lets a subclass provider inherit the indextypes its
        // superclasses registered.
        while (providerClass != null && !providerClass.equals(Object.class)) {
            Map indextypeMap = (Map)s_builtinIndextypes.get(providerClass.getName());
            if (indextypeMap != null) {
                schemas.addAll(indextypeMap.keySet());
            }
            providerClass = providerClass.getSuperclass();
        }
        return schemas.toArray(new String[schemas.size()]);
    }

    /**
     * Returns the indextypes of schemaName for the nearest class in providerClass's hierarchy that
     * registered that schema, so a subclass registration hides a superclass one.
     */
    public static Indextype[] listBuiltInIndextypes(Class providerClass, String schemaName) {
        // Names outside BUILTIN_INDEXTYPE_SCHEMA_NAMES never match, even if they were registered.
        if (isBuiltInIndextypeSchema(schemaName)) {
            while (providerClass != null && !providerClass.equals(Object.class)) {
                Map indextypeMap = (Map)s_builtinIndextypes.get(providerClass.getName());
                if (indextypeMap != null) {
                    Indextype[] indextypes = (Indextype[])indextypeMap.get(schemaName);
                    if (indextypes != null) {
                        return indextypes;
                    }
                }
                providerClass = providerClass.getSuperclass();
            }
        }
        // A fresh empty array is returned when nothing is found, never null.
        return new Indextype[0];
    }

    /**
     * Builds one Indextype per name, all in one new Schema object and each given a name-based ID.
     * Registering the same provider and schema again replaces the earlier array.
     */
    protected static void registerBuiltInIndextypes(Class providerClass, String schemaName,
                                                    String[] indextypeNames) {
        Indextype[] its = new Indextype[indextypeNames.length];
        Schema schema = new Schema(schemaName);
        for (int i = 0; i < indextypeNames.length; i++) {
            its[i] = new Indextype(indextypeNames[i], schema);
            its[i].setID(new NameBasedRefID(schema, indextypeNames[i]));
        }
        // The outer map is keyed by class name rather than Class, and an inner map is created the
        // first time a provider registers.
        Map indextypeMap = (Map)s_builtinIndextypes.get(providerClass.getName());
        if (indextypeMap == null) {
            indextypeMap = new HashMap();
            s_builtinIndextypes.put(providerClass.getName(), indextypeMap);
        }
        indextypeMap.put(schemaName, its);
    }

    /**
     * Matching is exact and case-sensitive, so schema names must be given in upper case, as in the
     * constants.
     */
    private static boolean isBuiltInIndextypeSchema(String schemaName) {
        for (String name : BUILTIN_INDEXTYPE_SCHEMA_NAMES) {
            if (name.equals(schemaName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Provider class name mapped to schema name and its Indextype array; written by
     * registerBuiltInIndextypes and read by the two list methods.
     */
    private static final Map<String, Map<String, Indextype[]>> s_builtinIndextypes =
        new HashMap<String, Map<String, Indextype[]>>();

}
