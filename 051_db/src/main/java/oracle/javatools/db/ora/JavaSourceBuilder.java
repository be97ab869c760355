/*
 * Builds JavaSource objects and fills their text from SYS.ALL_SOURCE through
 * DBSourceBuilder.getSource, which joins the returned lines into one string, or null when there
 * are none.
 */
package oracle.javatools.db.ora;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.JavaSource;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;

/**
 * DBObjectBuilder for JAVA SOURCE database objects.
 */
final class JavaSourceBuilder extends DBSourceBuilder {

    JavaSourceBuilder(BaseOracleDatabase db) {
        super(db, "JAVA SOURCE");
    }

    public SchemaObject createObject(String name, Schema schema, DBObjectID id) {
        JavaSource result = new JavaSource(name, schema);
        result.setID(id);
        return result;
    }

    protected void fillInObject(SchemaObject object) throws DBException {
        JavaSource src = (JavaSource)object;
        src.setSource(getSource(src));
    }

    protected String getQuery(){
        // The outer join to JAVASNM maps a short name to its long name, NVL falls back to NAME
        // when no mapping exists, and ORDER BY LINE keeps the lines in source order.
        return "SELECT TEXT"
            + " FROM SYS.ALL_SOURCE, JAVASNM"
            + " WHERE TYPE = ?"
            + " AND OWNER = ?"
            + " AND NAME = SHORT(+)"
            + " AND NVL(LONGNAME,NAME) = ?"
            + " ORDER BY LINE";
    }

}
