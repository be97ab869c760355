/*
 * Builds DatabaseLink objects for the DATABASE LINK type: createObject makes the instance and
 * marks it public when its schema is the database's public schema, then fillInObject reads
 * username, host and creation time for the link's owner and name from SYS.ALL_DB_LINKS.
 */
package oracle.javatools.db.ora;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.QueryWrapper;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.util.ModelUtil;

/**
 * DBObjectBuilder for DATABASE LINK database objects.
 */
class DatabaseLinkBuilder extends OracleDBObjectBuilder {

    DatabaseLinkBuilder(BaseOracleDatabase db) {
        super(db, "DATABASE LINK");
    }

    public SchemaObject createObject(String name, Schema schema, DBObjectID id) {
        DatabaseLink dbl = new DatabaseLink(name, schema, id);
        // Example: a link created under the public schema gets isPublic true; a link under any
        // other schema gets false.
        dbl.setPublic(ModelUtil.areEqual(getDatabase().getPublicSchema(), schema));
        return dbl;
    }

    protected void fillInObject(SchemaObject object) throws DBException {
        DatabaseLink dblink = (DatabaseLink) object;
        QueryWrapper wrap = newQueryWrapper(getQuery(), dblink.getSchema(), dblink);
        // Holding the connection's lock keeps this query and its result reading from interleaving
        // with other code that locks the same connection.
        synchronized (getConnection()) {
            try {
                ResultSet rs = wrap.executeQuery();
                // Only the first row is read; with no row, the link's fields keep their current
                // values.
                if (rs.next()) {

                    String username = rs.getString(1);
                    dblink.setUsername(username);
                    String host = rs.getString(2);
                    dblink.setHost(host);
                    String created = rs.getString(3);
                    dblink.setCreated(created);
                }
            } catch (SQLException ex) {
                wrap.throwDBException(dblink, ex);
            } finally {
                wrap.close();
            }
        }
    }

    private String getQuery() {
        return "SELECT USERNAME, HOST, CREATED   FROM SYS.ALL_DB_LINKS  WHERE OWNER = ? AND DB_LINK = ? ";
    }

}
