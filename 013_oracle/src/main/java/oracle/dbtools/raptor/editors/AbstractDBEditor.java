/*
 * Base class for IDE editors that show a single database object. loadDBData wraps the current
 * context node in a DBObject, and the name, schema, id, type and schema-object getters all
 * delegate to it. Those getters and getStatus dereference the stored DBObject, so loadDBData or
 * setDbObject must run before them. The connection is taken from the context node, not from the
 * DBObject.
 */
package oracle.dbtools.raptor.editors;

import java.sql.Connection;

import oracle.dbtools.raptor.navigator.IViewerNode;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.controls.Toolbar;
import oracle.ide.editor.Editor;
import oracle.ide.model.Node;
import oracle.javatools.db.SchemaObject;
import oracle.jdeveloper.cm.dt.browser.jdbc.DatabaseNode;

public abstract class AbstractDBEditor extends Editor implements IViewStatus {
   
    private DBObject _dbObject;
    private Toolbar _toolbar;
    
    public AbstractDBEditor() {
    }
    
    public Toolbar getFixedTopMargin() {
        // The toolbar is created on first request and the same instance is returned afterwards.
        if ( _toolbar == null ){
            _toolbar = new Toolbar();
        }
       return _toolbar;
    }

    public Connection getConnection() {
        Context context = getContext();
        Node node = context.getNode();
        // Returns null when the node is neither a DatabaseNode nor an IViewerNode, so callers must
        // cope with having no connection.
        if (node instanceof DatabaseNode) {
            return ((DatabaseNode)node).getDatabase().getConnection();
        }else if( node instanceof IViewerNode){
            return  ((IViewerNode)node).getDBObject().getConnection();
        }
        return null;
    }

    public void loadDBData() {
        Context ctx = getContext();
        // Builds a new DBObject on each call, so a repeated load picks up whatever node the
        // context holds at that moment.
        setDbObject(new DBObject(ctx.getNode()));

    }

    public String getObjectName() {
        return this.getDbObject().getObjectName();
    }

    public String getSchemaName() {
        return this.getDbObject().getSchemaName();
    }

    public String getObjectId() {
        return this.getDbObject().getObjectId();
    }
    
    public String getObjectType() {
        return this.getDbObject().getObjectType();
    }
    


    public SchemaObject getSchemaObject() {
        return this.getDbObject().getSchemaObject();
    }

    public DBObject getDbObject() {
        return _dbObject;
    }

    public void setDbObject(DBObject dbObject) {
        this._dbObject = dbObject;
    }
    
    public String getStatus(){
        // Joins connection name and object name with one space; for example, connection dev and
        // object EMP give the status text "dev EMP".
        return _dbObject.getConnectionName()+" "+_dbObject.getObjectName();  
    }
    
    
}
