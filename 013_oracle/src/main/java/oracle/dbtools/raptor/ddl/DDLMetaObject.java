/*
 * Records one export-list entry in one of two modes: a single DBObject, whose schema and type are
 * copied from it, or every object of a type in a schema on a connection, marked by _all being
 * true.
 */
package oracle.dbtools.raptor.ddl;

import java.sql.Connection;

import oracle.dbtools.raptor.utils.DBObject;

class DDLMetaObject {
    DBObject _object;
    String _schema;
    String _type;
    Connection _conn;
    boolean _all;
    
    /**
     * _conn stays null in this mode.
     */
    public DDLMetaObject(DBObject dbObject) {
        _object = dbObject;
        _schema = dbObject.getSchemaName();
        _type = dbObject.getObjectType();
        _all = false;
    }
    
    public DDLMetaObject(Connection conn, String schema, String type) {
        _object = null;
        _conn = conn;
        _schema = schema;
        _type = type;
        _all = true;
    }
    
    /**
     * Null for whole-type entries, which hold no object.
     */
    public String getName() {
        if (_object == null)
            return null;

        return _object.getObjectName();
    }
    
    public String getSchema() {
        return _schema;
    }

    public String getType() {
        return _type;
    }

    public Connection getConn() {
        return _conn;
    }

    public DBObject getDbObject() {
        return _object;
    }

    public boolean isAll() {
        return _all;
    }
}
