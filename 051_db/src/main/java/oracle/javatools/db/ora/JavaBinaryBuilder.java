/*
 * Loads the stored bytes of a Java class or Java resource. createObject makes a JavaClass when the
 * builder's type is JAVA CLASS and a JavaResource otherwise. fillInObject runs an anonymous PL/SQL
 * block that exports the object into a temporary BLOB, copies that BLOB's bytes into the object,
 * and then frees the temporary LOB in a second call.
 */
package oracle.javatools.db.ora;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import oracle.javatools.db.AbstractDBObjectProvider;
import oracle.javatools.db.BinaryObject;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.JavaClass;
import oracle.javatools.db.JavaResource;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.jdbc.OracleCallableStatement;
import oracle.sql.BLOB;

/**
 * DBObjectBuilder for CLASS and RESOURCE database objects.
 *
 * @see AbstractDBObjectProvider
 */
final class JavaBinaryBuilder extends OracleDBObjectBuilder {

    JavaBinaryBuilder(BaseOracleDatabase db, String dbObjectType) {
        super(db, dbObjectType);
    }

    public SchemaObject createObject(String name, Schema schema, DBObjectID id) {
        BinaryObject result = "JAVA CLASS".equals(getObjectType()) ? (BinaryObject) new JavaClass(name, schema) : (BinaryObject) new JavaResource(name, schema);
        result.setID(id);
        return result;
    }

    protected void fillInObject(SchemaObject object) throws DBException {
        BinaryObject result = (BinaryObject) object;
        Schema schema = result.getSchema();
        String name = result.getName();
        Connection conn = getConnection();
        OracleCallableStatement ocs = null;
        try {
            String schemaName = AbstractDBObjectProvider.convertObject(schema);
            // Placeholders are bound in order: 1 is the object name passed to dbms_java.shortname,
            // 2 is the schema name, 3 is the BLOB output.
            ocs = (OracleCallableStatement) conn.prepareCall(_getSQL());
            ocs.setString(1, name);
            ocs.setString(2, schemaName);
            ocs.registerOutParameter(3, Types.BLOB);
            ocs.execute();

            BLOB b = ocs.getBLOB(3);
            // The array only supplies the length; getBytes returns a new array read from position
            // 1, since LOB offsets start at 1.
            byte[] byteArray = new byte[(int) b.length()];
            byteArray = b.getBytes(1, byteArray.length);
            result.setBytes(byteArray);

            // Release the temporary LOB created by the export
            ocs.close();
            // The first statement is closed before ocs is reused, so the finally block only has to
            // close whichever statement is current.
            ocs = (OracleCallableStatement) conn.prepareCall(FREE_BLOB);
            ocs.setBLOB(1, b);
            ocs.execute();
        } catch (SQLException ex) {
          throw  new DBException(ex);
        } finally {
            if (ocs != null) {
                // Errors while closing are swallowed so they cannot replace a DBException already
                // thrown.
                try{ocs.close();}catch(Exception e)
                {
                }
            }
        }
    }

    private String _getSQL() {
        return "JAVA CLASS".equals(getObjectType()) ? CLASS_QUERY : RESOURCE_QUERY;
    }
    /**
     * Session duration keeps the temporary LOB alive after the block ends, so the client can read
     * it before FREE_BLOB releases it.
     */
    private static final String CLASS_QUERY = "declare " +
      "  v_shortname varchar2(30); " +
      "  lob BLOB; " +
      "begin " +
      "  v_shortname := dbms_java.shortname( ? ); " +
      "  dbms_lob.createtemporary(lob, true, dbms_lob.SESSION); " +
      "  dbms_java.export_class(v_shortname, ?, lob); " +
      "  ? := lob; " +
      "end; ";
    private static final String RESOURCE_QUERY = "declare " +
      "  v_shortname varchar2(30); " +
      "  lob BLOB; " +
      "begin " +
      "  v_shortname := dbms_java.shortname( ? ); " +
      "  dbms_lob.createtemporary(lob, true, dbms_lob.SESSION); " +
      "  dbms_java.export_resource(v_shortname, ?, lob); " +
      "  ? := lob; " +
      "end; ";

    private static final String FREE_BLOB = "call dbms_lob.freetemporary(?)";

}
