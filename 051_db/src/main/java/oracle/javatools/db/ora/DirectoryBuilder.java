/*
 * Creates Directory objects carrying their ID, and fills in each one's file system path by
 * querying ALL_DIRECTORIES for the directory's owner and name.
 */
package oracle.javatools.db.ora;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.QueryWrapper;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;

/**
 * DBObjectBuilder for DIRECTORY database objects.
 */
class DirectoryBuilder extends OracleDBObjectBuilder {

    DirectoryBuilder(Oracle8 db) {
        super(db, Directory.TYPE);
    }

    public SchemaObject createObject(String name, Schema schema, DBObjectID id) {
        Directory result = new Directory(name, schema);
        result.setID(id);
        return result;
    }

    protected void fillInObject(SchemaObject object) throws DBException {
        fillInPath((Directory) object); 
    }

    private void fillInPath(Directory dir) throws DBException {
        // The two placeholders are bound through newQueryWrapper from the directory's schema and
        // the directory itself.
        String query = "SELECT DIRECTORY_PATH FROM ALL_DIRECTORIES WHERE OWNER = ? AND DIRECTORY_NAME = ? ";
        QueryWrapper wrap = newQueryWrapper(query, dir.getSchema(), dir);

        try {
            ResultSet rs = wrap.executeQuery();
            // When no row matches, the path stays unset rather than being cleared.
            if (rs.next())
                dir.setPath(rs.getString(1));
        } catch(SQLException sqe) {
            wrap.throwDBException(dir, sqe);
        } finally { 
            wrap.close();
        }
    }
}
