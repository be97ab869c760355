/*
 * Opens a new Query Builder editor for the database behind the selected navigator object. It
 * builds a QueryBuilderNode with a fresh URL and wraps it in an IDE context, then asks the editor
 * manager to open and activate the editor while a wait cursor is shown.
 */
package oracle.dbtools.raptor.queryBuilder;

import java.net.MalformedURLException;
import java.net.URL;

import oracle.dbtools.raptor.dialogs.actions.AbstractMenuAction;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.WaitCursor;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.javatools.db.Database;

public class NavOpenAction extends AbstractMenuAction {
    @Override
    public void launch() {
        Context context = null;
        Database db = getDBObject().getDatabase();
        URL baseURL = getDBObject().getNode().getURL();
        try {
            // The node URL is the object node's URL plus "/qb/" and the current millisecond count,
            // so base URL U becomes U/qb/ followed by that count, and launches made in different
            // milliseconds get distinct nodes.
            QueryBuilderNode node = new QueryBuilderNode(  new URL(baseURL.toString() + "/qb/" + System.currentTimeMillis()) );
          
            context = Context.newIdeContext(node);
            // QueryBuilderEditor later reads this database through its node to build its panel and
            // to answer connection queries.
            node.setDatbase(db);
        } catch (MalformedURLException e) {
            System.err.println("Could not open QB:" + e.getMessage());
        }
        
        OpenEditorOptions openEditorOptions = new OpenEditorOptions(context);
        openEditorOptions.setFlags(1);
        WaitCursor waitCursor = Ide.getWaitCursor();
        try {
            waitCursor.show(0);
            // The cast relies on QueryBuilderNode being mapped to QueryBuilderEditor, the
            // registration made in QueryBuilderController.
            QueryBuilderEditor ed = (QueryBuilderEditor)EditorManager.getEditorManager().openEditor(openEditorOptions);
            ed.activate();
        } finally {
            // Hiding the cursor in finally restores it even when opening the editor throws.
            waitCursor.hide();
        }
        

    }
    
    @Override
    public void setArgs(String args) {
    }

}
