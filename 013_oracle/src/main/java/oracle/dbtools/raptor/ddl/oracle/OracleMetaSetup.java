/*
 * Pushes DDL formatting choices into DBMS_METADATA session transform parameters on a connection,
 * so later metadata extraction in that session uses them. The constructor does all the work: it
 * takes option values either from DBConfig settings or, in script mode, from the export panel's
 * options, binds them by name and runs one of two anonymous PL/SQL blocks. Nothing is returned;
 * the statement and result set are closed right after execution.
 */
package oracle.dbtools.raptor.ddl.oracle;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.export.ExpPanel;
import oracle.dbtools.raptor.export.exportOptions;

public class OracleMetaSetup {

    /**
     * Connection the block runs on; set by the constructor before setup runs.
     */
    Connection _conn = null;

    /**
     * Assigned only in script mode; otherwise stays null.
     */
    exportOptions _format = null;

    /**
     * ifelse turns each numeric bind into a PL/SQL boolean: 0 gives false, any other value true.
     * This variant takes CONSTRAINTS_AS_ALTER from the ALTER bind.
     */
    private static String META_SETUP = "declare "
            + " FUNCTION ifelse (bool_in IN number) "
            + "   RETURN boolean "
            + " IS "
            + " BEGIN "
            + "   IF bool_in = 0 "
            + "   THEN "
            + "     RETURN false; "
            + "  ELSE "
            + "     RETURN true; "
            + "  END IF; "
            + " END; "
            + " begin "
            + "  DBMS_METADATA.SET_TRANSFORM_PARAM(dbms_metadata.SESSION_TRANSFORM, 'SEGMENT_ATTRIBUTES', ifelse(:SEGMENTS)); "
            + "  dbms_metadata.set_transform_param(dbms_metadata.SESSION_TRANSFORM,'SQLTERMINATOR', ifelse(:TERMINATOR)); "
            + " dbms_metadata.set_transform_param(dbms_metadata.SESSION_TRANSFORM,'PRETTY', ifelse(:PRETTY)); "
            + " DBMS_METADATA.SET_TRANSFORM_PARAM("
            + " dbms_metadata.SESSION_TRANSFORM, 'SIZE_BYTE_KEYWORD', ifelse(:BYTE)); "
            + " DBMS_METADATA.SET_TRANSFORM_PARAM("
            + " dbms_metadata.SESSION_TRANSFORM, 'FORCE', ifelse(:FORCE)); "
            + " DBMS_METADATA.SET_TRANSFORM_PARAM("
            + " dbms_metadata.SESSION_TRANSFORM, 'CONSTRAINTS_AS_ALTER', ifelse(:ALTER)); "
            + " DBMS_METADATA.SET_TRANSFORM_PARAM("
            + " dbms_metadata.SESSION_TRANSFORM, 'EMIT_SCHEMA', ifelse(:SHOWSCHEMA)); "
            + " DBMS_METADATA.SET_TRANSFORM_PARAM("
            + " dbms_metadata.SESSION_TRANSFORM, 'CONSTRAINTS', ifelse(:SCRIPT)); "
            + "  DBMS_METADATA.SET_TRANSFORM_PARAM("
            + " dbms_metadata.SESSION_TRANSFORM, 'REF_CONSTRAINTS', ifelse(:SCRIPT2)); end;";

    /**
     * Same settings as META_SETUP except there is no ALTER bind: CONSTRAINTS_AS_ALTER is always
     * set to false, and it is set last.
     */
    private static String META_SETUP_SCRIPT = "declare "
            + " FUNCTION ifelse (bool_in IN number) "
            + "   RETURN boolean "
            + " IS "
            + " BEGIN "
            + "   IF bool_in = 0 "
            + "   THEN "
            + "     RETURN false; "
            + "  ELSE "
            + "     RETURN true; "
            + "  END IF; "
            + " END; "
            + " begin "
            + "  DBMS_METADATA.SET_TRANSFORM_PARAM(dbms_metadata.SESSION_TRANSFORM, 'SEGMENT_ATTRIBUTES', ifelse(:SEGMENTS)); "
            + "  dbms_metadata.set_transform_param(dbms_metadata.SESSION_TRANSFORM,'SQLTERMINATOR',  ifelse(:TERMINATOR)); "
            + " dbms_metadata.set_transform_param(dbms_metadata.SESSION_TRANSFORM,'PRETTY',  ifelse(:PRETTY)); "
            + " DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'SIZE_BYTE_KEYWORD',  ifelse(:BYTE)); "
            + " DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'FORCE',  ifelse(:FORCE)); "
            + " DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'EMIT_SCHEMA',  ifelse(:SHOWSCHEMA)); "
            + " DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'CONSTRAINTS', ifelse(:SCRIPT)); "
            + "  DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'REF_CONSTRAINTS', ifelse(:SCRIPT2)); "
            + "  DBMS_METADATA.SET_TRANSFORM_PARAM("
            + " dbms_metadata.SESSION_TRANSFORM, 'CONSTRAINTS_AS_ALTER', false);  end;";

    /**
     * Applies the settings immediately; script picks both the source of the option values and
     * which block runs.
     */
    public OracleMetaSetup(Connection conn, boolean script) {
        _conn = conn;
        setup(script);
    }

    /**
     * Only swaps the connection; the transforms are not reapplied, so a new instance is needed to
     * set up another session.
     */
    public void setConnection(Connection conn) {
        _conn = conn;
    }

    private void setup(boolean script) {

        HashMap<String, Boolean> binds = new HashMap<String, Boolean>();
        if (!script) {
            binds.put("SEGMENTS", DBConfig.getInstance().getBoolean("DDL_SEGMENTS"));
            binds.put("TERMINATOR", DBConfig.getInstance().getBoolean("DDL_TERMINATOR"));
            binds.put("PRETTY", DBConfig.getInstance().getBoolean("DDL_PRETTY"));
            binds.put("BYTE", DBConfig.getInstance().getBoolean("DDL_BYTE"));
            binds.put("FORCE", DBConfig.getInstance().getBoolean("DDL_FORCE"));
            binds.put("ALTER", DBConfig.getInstance().getBoolean("DDL_ALTER"));
            binds.put("SHOWSCHEMA", DBConfig.getInstance().getBoolean("DDL_SCHEMA"));
            // SCRIPT and SCRIPT2 both get the script flag, so CONSTRAINTS and REF_CONSTRAINTS are
            // turned on only in script mode.
            binds.put("SCRIPT", script);
            binds.put("SCRIPT2", script);
            
        } else {
            // Export panel options replace the DDL_ config keys here, and no ALTER value is bound
            // because META_SETUP_SCRIPT has no such placeholder.
            _format = ExpPanel.getInstance().getOptions();
            binds.put("SEGMENTS", _format.getSegments());
            binds.put("TERMINATOR", _format.getTerminator());
            binds.put("PRETTY", _format.getPretty());
            binds.put("BYTE", _format.getByte());
            binds.put("FORCE", _format.getForce());
            binds.put("SHOWSCHEMA", _format.getSchema());
            binds.put("SCRIPT", script);
            binds.put("SCRIPT2", script);
        }

        ResultSet rset = null;
        if (script) {
            rset = DBUtil.getInstance().executeQuery(_conn, META_SETUP_SCRIPT, binds);
        } else {
            rset = DBUtil.getInstance().executeQuery(_conn, META_SETUP, binds);
        }
        // The block returns no rows; this only releases the statement, and any close failure,
        // including a null result set, is swallowed.
        try {
            rset.getStatement().close();
            rset.close();
        } catch (Exception e) {
            try {
                rset.close();
            } catch (Exception ex) {
            }
        }
    }
}
