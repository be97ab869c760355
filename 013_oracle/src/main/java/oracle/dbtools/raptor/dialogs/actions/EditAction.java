/*
 * Builds an IDE context for the selected object's node and stores its schema object under
 * "ParentObject"; the argument string is kept as an object type.
 */
package oracle.dbtools.raptor.dialogs.actions;

import oracle.ide.Context;
import oracle.javatools.db.SchemaObject;

public class EditAction extends AbstractMenuAction
{
    private String _objectType;

    @Override
    public void launch()
    {
        Context ctx = Context.newIdeContext(getDBObject().getNode());
        SchemaObject obj = getDBObject().getSchemaObject(); 
        ctx.setProperty("ParentObject", obj);
    }

    @Override
    public void setArgs(String args)
    {
        _objectType = args;
    }
}
