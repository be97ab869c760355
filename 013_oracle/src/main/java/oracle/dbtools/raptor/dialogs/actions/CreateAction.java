/*
 * Opens the create editor for the object type given in the argument string, using the selected
 * DBObject's database and schema object.
 */
package oracle.dbtools.raptor.dialogs.actions;

import oracle.ide.db.dialogs.DBEditorFactory;
import oracle.ide.db.dialogs.DBEditorFactoryRegistry;
import oracle.javatools.db.Database;
import oracle.javatools.db.SchemaObject;

public class CreateAction extends AbstractMenuAction
{
    private String _objectType;

    @Override
    public void launch()
    {
        SchemaObject obj = getDBObject().getSchemaObject();
        Database db = getDBObject().getDatabase();

        assert(db != null);
        assert(obj != null);
        
        // Looks up the factory registered for this database and the type from setArgs, then
        // creates the object in the selected schema object's schema.
        DBEditorFactory factory = DBEditorFactoryRegistry.getCreateFactory(db, _objectType);
        factory.createDBObject(obj.getSchema(), db, _objectType, obj, true);
    }

    @Override
    public void setArgs(String args)
    {
        _objectType = args;
    }
}
