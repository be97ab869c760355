/*
 * Singleton controller placed in front of the editor manager. It turns the connection-closed
 * command into a different action and passes every event and update on to the parent controller.
 */
package oracle.dbtools.raptor.editors;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.EditorManager;

public class DBEditorController implements Controller {
        
    private static DBEditorController s_instance;

    private Controller m_parent;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static DBEditorController getInstance() {
        if (s_instance == null) {
            s_instance = 
                    new DBEditorController(EditorManager.getEditorManager());
        }
        return s_instance;
    }

    private DBEditorController(Controller parent) {
        super();
        m_parent = parent;
    }

    public boolean handleEvent(IdeAction action, Context context) {
        boolean handled = false;
        
        int cmd = action.getCommandId();
        if(IDBEditor.CONN_CLOSED_CMD_ID == cmd){
            // Fetches the IdeAction registered under id 48 and dispatches it through this same
            // method instead of the original command.
            IdeAction closeAction = IdeAction.get(48);
            handled= this.handleEvent(closeAction, context);
        }                
       
        // Short-circuit or: the parent receives the original action only when the redispatched
        // action was not handled.
        return handled || m_parent.handleEvent(action, context);
    }

    public boolean update(IdeAction action, Context context) {
        boolean updated = false;
        return updated || m_parent.update(action, context);
    }
}
