/*
 * Compiles PL/SQL source text on a database connection and collects its compile errors and
 * warnings. PlsSubmit lexes the start of the text to find the object type, schema and name. It
 * qualifies the name with the schema when needed and ensures the text starts with CREATE OR
 * REPLACE. It then applies the session debug and warning settings, executes the text, and reads
 * the matching rows of SYS.ALL_ERRORS into an OraSubmitResults. Every database step synchronizes
 * on the Connection returned by getConnection, so statements from this class do not interleave on
 * one connection.
 */
package oracle.dbtools.raptor.compiler;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.ide.config.Preferences;
import oracle.ide.runner.Debugger;
import oracle.ide.util.FastStringBuffer;
import oracle.ide.util.ModelUtil;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.GlobalSettings;
import oracle.javatools.db.ora.OracleDatabase;
import oracle.javatools.db.plsql.PlSqlCompilerOptions;
import oracle.javatools.parser.Lexer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.plsql.PlsqlParser;
import oracle.jdeveloper.cm.dt.ConnectionArb;

final class OraPls {
    private Database   _db;
    /**
     * Holds the connected user's name. It is compared with the target schema to decide whether the
     * object name must be qualified. It stays null if getUserName fails.
     */
    private String     _schema;
    
    private Logger logger =  Logger.getLogger(OraPls.class.getName());
    
    // If true, generate debug information in database objects
    private boolean _generateDebug = false;
    
    /**
     * In this query every row is labelled 'ERROR'. The second query reads the ATTRIBUTE column
     * instead, so warnings can be told apart from errors.
     */
    private static final String ERRORS_QUERY = "SELECT LINE, POSITION, REPLACE(TEXT, CHR(10), ' '), 'ERROR' " +
            "FROM SYS.ALL_ERRORS A WHERE A.NAME = ? AND A.TYPE = ? AND A.OWNER = ? ORDER BY LINE, POSITION";
    private static final String ERRORS_QUERY_10G = "SELECT LINE, POSITION, REPLACE(TEXT, CHR(10), ' '), ATTRIBUTE " +
    		"FROM SYS.ALL_ERRORS A WHERE A.NAME = ? AND A.TYPE = ? AND A.OWNER = ? ORDER BY LINE, POSITION";
    /**
     * Binds a category, a value and a scope. _setWarningFlags always passes "SESSION" as the
     * scope.
     */
    private static final String SET_WARNINGS_FLAG = "BEGIN DBMS_WARNING.ADD_WARNING_SETTING_CAT( ?, ? , ? ); END;";
    private static final String ENABLE_DEBUG = "ALTER SESSION SET PLSQL_DEBUG = TRUE";
    private static final String DISABLE_DEBUG = "ALTER SESSION SET PLSQL_DEBUG = FALSE";
    
    public OraPls(Database db) {
        setDatabase(db);
    }
    
    private void setDatabase(Database db) {
        assert db != null;
        
        _db = db;
        
        try {
            _schema = _db.getUserName();
        }
        catch (DBException ex) {
        }
    }
    
    public Database getDatabase() {
        return _db;
    }
    
    public void setGenerateDebug(boolean generateDebug) {
        _generateDebug = generateDebug;
    }
    
    public boolean isGenerateDebug() {
        return _generateDebug;
    }
    
    public OraSubmitResults PlsSubmit(String schemaName, String text) {
        OraSubmitResults results = new OraSubmitResults();
        
        Debugger debugger = Debugger.getDebugger();
        if (debugger.isDebugging()) {
            results.setSubmitFailed(true);
            results.addError(new PlSqlErrorInfo(0, 0, ConnectionArb.getString(ConnectionArb.ERROR_COMPILING_WHILE_DEBUGGING)));
            return results;
        }
        
        Lexer lexer = PlsqlParser.createSqlLexer();
        lexer.setTextBuffer(TextBufferFactory.createReadTextBuffer(text));
        LexerToken token = lexer.createLexerToken();
        
        String schema = null;
        String name = null;
        String type = null;
        boolean create = false;
        boolean dot = false;
        int posName = -1;
        // Reads tokens until it meets a terminating token type, or an identifier that follows the
        // name without a dot. Example: for "PROCEDURE hr.p", the type becomes PROCEDURE and hr
        // becomes the name, with posName at its offset. The dot sets the flag, then p moves hr
        // into schema and becomes the name.
        keywords_loop:
            for (;;) {
                int tt = lexer.lex(token);
                int startOffset = token.getStartOffset();
                int endOffset = token.getEndOffset();
                String tokenText = lexer.getTextBuffer().getString(startOffset, endOffset - startOffset);
                switch (tt) {
                case 0:
                case 80:
                case 160:
                case 815:
                case 1050:
                case 1080:
                    break keywords_loop;
                    
                case 392:
                    type = "FUNCTION";
                    break;
                    
                case 72:
                    dot = true;
                    if (name == null)
                        logger.info("Oops! Dot found before name");
                    break;
                    
                case 702:
                    type = "PACKAGE";
                    break;
                    
                case 752:
                    type = "PROCEDURE";
                    break;
                    
                case 1112:
                    type = "TRIGGER";
                    break;
                    
                case 975:
                    type = "TYPE";
                    break;
                    
                case 1058:
                    create = true;
                    break;
                    
                // tokens that are skipped
                case 48:
                case 49:
                case 801:
                case 1094:
                    break;
                    
                // This token type turns PACKAGE into PACKAGE BODY and TYPE into TYPE BODY. Any
                // other type is left unchanged.
                case 188:
                    if ("PACKAGE".equals(type)) {
                        type = "PACKAGE BODY";
                    }
                    else if ("TYPE".equals(type)) {
                        type = "TYPE BODY";
                    }
                    break;
                    
                default:
                    if (name != null) {
                        if (dot)
                            schema = name;
                        else
                            break keywords_loop;
                    }
                    else
                        posName = startOffset;
                    
                    // The name is kept in the database's internal form because it is later bound
                    // against ALL_ERRORS.NAME.
                    name = _db.getInternalName(tokenText);
                    dot = false;
                    break;
                }
            }
        
        // With no schema written in the text, the caller's schema is used. If it differs from the
        // connected user and a name was found, the external form of the schema and a dot are
        // inserted before the name. Example: "PROCEDURE p IS" compiled into HR while connected as
        // another user becomes "PROCEDURE HR.p IS".
        if (schema == null) {
            schema = schemaName;
            if (ModelUtil.areDifferent(_schema, schema) && posName != -1) {
                FastStringBuffer buf = new FastStringBuffer(text.length() + 40);
                buf.append(text.substring(0, posName));
                        
                buf.append(_db.getExternalName(schemaName));
                buf.append('.');
                buf.append(text.substring(posName));
                
                text = buf.toString();
            }
        }
        
        // Prepend CREATE OR REPLACE when no create token was found
        if (!create)
            text = "CREATE OR REPLACE " + text;
        
        // The session PLSQL_DEBUG setting must be in place before the execute below for the
        // compiled object to pick it up.
        if (isGenerateDebug())
            _generateDebugInfo();
        
        // Warning settings are reapplied on every submit, again before the execute.
        _setWarningFlags();
        
        Connection conn = _db.getConnection();
        
        synchronized (conn) {
            Statement s = null;
            PreparedStatement ps = null;
            ResultSet rs = null;
            
            try {
                try {
                    s = conn.createStatement();
                    
                    // Disable processing of escape sequences
                    s.setEscapeProcessing(false);
                    
                    s.execute(text);
                }
                catch (SQLException ex) {
                    results.setSubmitFailed(true);
                    throw ex;
                }
                
                // Looks up the rows for the name, type and schema found above, ordered by line and
                // then position.
                ps = conn.prepareStatement(getErrorQuery());
                ps.setString(1, name);
                ps.setString(2, type);
                ps.setString(3, schema);
                rs = ps.executeQuery();
                while (rs.next()) {
                    int line = rs.getInt(1);
                    int col = rs.getInt(2);
                    String errMsg = rs.getString(3);
                    String attr = rs.getString(4);
                    boolean bError = "ERROR".equals(attr);
                    // Any fourth-column value other than "ERROR" is stored as a warning. The
                    // reported line is shifted by PlSqlNode.offset for the submitted text and
                    // type.
                    results.addError(new PlSqlErrorInfo(line + PlSqlNode.offset(text, type), col, errMsg, !bError));
                }
            }
            catch (SQLException ex) {
                for (SQLException xc = ex; xc != null; xc = xc.getNextException())
                    results.addError(new PlSqlErrorInfo(0, 0, xc.getMessage()));
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                // Each close has its own guard, so a failure closing one resource does not stop
                // the others from being closed.
                try {
                    if (rs != null) 
                        rs.close();
                }
                catch (Exception e) {
                }
                
                try {
                    if (s != null) 
                        s.close();
                }
                catch (Exception e) {
                }
                
                try {
                    if (ps != null) 
                        ps.close();
                }
                catch (Exception e) {
                }
            }
        }
        
        // Returned in every case. Callers tell failure from success by isSubmitFailed and the
        // error list, not by an exception.
        return results;
    }
    
    /**
     * Sets PLSQL_DEBUG for the session according to _generateDebug. Failures are only logged and
     * never reach the submit results.
     */
    private void _generateDebugInfo() {
        Connection conn = _db.getConnection();
        
        synchronized (conn) {
            Statement s = null;
            
            try {
                s = conn.createStatement();
                s.executeUpdate(_generateDebug ? ENABLE_DEBUG : DISABLE_DEBUG);
            }
            catch (SQLException ex) {
                for (SQLException xc = ex; xc != null; xc = xc.getNextException())
                    logger.log(Level.SEVERE, "", xc);
            }
            catch (Exception ex) {
                logger.log(Level.SEVERE, "", ex);
            }
            finally {
                try {
                    if (s != null) 
                        s.close();
                }
                catch (Exception e) {
                }
            }
        }
    }
    
    private void _setWarningFlags() {
        // Warning settings are sent only to an OracleDatabase whose database type is 5 or higher.
        // Otherwise nothing is executed.
        if (_db instanceof OracleDatabase
                && ((OracleDatabase)_db).getOracleDatabaseType() >= 5) {
            Preferences prefs = Preferences.getPreferences();
            // Compiler options come from the IDE preferences. When there are none, no call is
            // prepared.
            GlobalSettings gs = GlobalSettings.createGlobalSettings(prefs);
            PlSqlCompilerOptions opts = gs.getPlSqlCompilerOptions();
            if (opts == null) {
                // no options to set
                return;
            }

            Connection conn = _db.getConnection();
            
            synchronized (conn) {
                CallableStatement s = null;
                try {
                    s = conn.prepareCall(SET_WARNINGS_FLAG);
                    
                    // One call is made for each category that has a value, reusing a single
                    // prepared statement with fresh bindings. Categories with a null value are
                    // skipped.
                    for (PlSqlCompilerOptions.WarningCategory category : PlSqlCompilerOptions.WarningCategory.values()) {
                        PlSqlCompilerOptions.WarningValue value = opts.getWarningValue(category);
                        if (value != null) {
                            s.setString(1, category.name());
                            s.setString(2, value.name());
                            s.setString(3, "SESSION");
                            s.execute();
                        }
                    }
                }
                catch (SQLException ex) {
                    // Failures are logged only, so a submit still goes ahead without these warning
                    // settings.
                    for (SQLException xc = ex; xc != null; xc = xc.getNextException())
                        logger.log(Level.SEVERE, "", xc);
                }
                finally {
                    if (s != null) {
                        try { s.close(); } catch (Exception e) {}
                    }
                }
            }
        }
    }
    
    private String getErrorQuery() {
        // Uses the same database-type test as _setWarningFlags, so the ATTRIBUTE column is read
        // only where warning settings are also sent.
        return _db instanceof OracleDatabase
                && ((OracleDatabase)_db).getOracleDatabaseType() >= 5 ? ERRORS_QUERY_10G : ERRORS_QUERY;
    }
}
