/*
 * Base for context-menu actions. The menu code supplies the target DBObject and the IDE Context
 * through setters and passes an argument string through setArgs, then calls launch. isEnabled
 * accepts every context unless a subclass overrides it.
 */
package oracle.dbtools.raptor.dialogs.actions;

import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;

public abstract class AbstractMenuAction 
{
    private DBObject _dbObject;
    private Context _ctx;
    

    public void setDBObject(DBObject dbObject)
    {
        _dbObject = dbObject;    
    }

    public DBObject getDBObject()
    {
        return _dbObject;
    }
    
    public void setArgs(Object[] args) {
    	
    }
    
    public abstract void launch();
    public abstract void setArgs(String args);
    
    public void setContext(Context context) {
    	_ctx = context;
    }
    
    public Context getContext() {
    	return _ctx;
    }
    
    public boolean isEnabled(Context ctx)
    {
        return true;
    }
}
