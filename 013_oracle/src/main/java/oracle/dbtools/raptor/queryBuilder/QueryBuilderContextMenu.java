/*
 * Adds a Query Builder item to context menus whose context resolves to an Oracle connection. The
 * item opens the builder in a dialog, and the dialog's listener inserts the generated SQL at the
 * editor caret. menuWillShow and handleEvent both find the database through getDatabase. The
 * action is created on the first qualifying menu. This singleton registers itself as the action's
 * controller, which is what routes the command to handleEvent.
 */
package oracle.dbtools.raptor.queryBuilder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.text.BadLocationException;

import oracle.bali.dbUI.queryBuilder.CustomizedQueryBuilder;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.dbtools.raptor.navigator.impl.RunnableSourceNode;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.Editor;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Node;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.editor.BasicEditorPane;

public class QueryBuilderContextMenu implements Controller, ContextMenuListener {

    /**
     * Looked up or created once by its string key when the class loads; handleEvent compares
     * incoming command ids against it.
     */
    public static int QB_POPUP = Ide.findOrCreateCmdID("sqldev.qb.launch");
    private static QueryBuilderContextMenu _instance;
    /**
     * Null until init runs on the first qualifying menuWillShow; the same action is reused for
     * every later menu.
     */
    private IdeAction _qbLaunch;

    private String _currText;

    /**
     * Constructor
     */
    private QueryBuilderContextMenu() {

    }

    /**
     * Singleton implementation
     */
    public static synchronized QueryBuilderContextMenu getInstance() {
        // The method is synchronized, so concurrent first calls still produce a single instance.
        if (_instance == null) {
            _instance = new QueryBuilderContextMenu();
        }
        return _instance;
    }

    /*
     * Use the context to determine if we have an IDBEditor, if not, check for a runnable
     * SQL/PL/SQL source node and look up its connection. Returns null otherwise.
     */
    private Database getDatabase(Context ctx) {
        Database db = null;
        Node n = ctx.getNode();

        // An IDBEditor view takes precedence over the node. A failed connection lookup for a
        // RunnableSourceNode is printed, and null is returned, as for any other context.
        if (ctx.getView() instanceof IDBEditor) {
            db = ((IDBEditor) ctx.getView()).getDatabase();
        } else if (n instanceof RunnableSourceNode) {
            try {
                db = Connections.getInstance().getDatabase(((RunnableSourceNode) n).getConnectionName());
            } catch (DBException e) {
                e.printStackTrace();
            }
        }
        return db;
    }

    public boolean handleEvent(IdeAction action, Context ctx) {
        int cmdId = action.getCommandId();
        // Returns true for the Query Builder command even when no connection is found and only the
        // error dialog appears. Returns false for other commands so they can reach other
        // controllers.
        if (cmdId == QB_POPUP) {
            String sql = null;
            final Database db = getDatabase(ctx);
            if (db != null) {

                BasicEditorPane edPane = null;
                // The pane is captured only when the view is an Editor whose default focus
                // component is a BasicEditorPane. Otherwise it stays null and the dialog inserts
                // nothing.
                if (ctx.getView() instanceof Editor) {
                    Editor ed = (Editor) ctx.getView();
                    if (ed.getDefaultFocusComponent() instanceof BasicEditorPane) {
                        edPane = (BasicEditorPane) ed.getDefaultFocusComponent();
                        sql = edPane.getText();
                    }
                }

                // The builder receives the IDE database wrapped as a QueryBuilderDatabase, so it
                // works over that database's JDBC connection.
                final CustomizedQueryBuilder qb = new CustomizedQueryBuilder(new QueryBuilderDatabase(db));
                JPanel jp = new JPanel();
                jp.setLayout(new BorderLayout());
                jp.add(qb, BorderLayout.CENTER);
                jp.setMinimumSize(new Dimension(400, 400));

                 // The anonymous listener below can only capture an effectively final local, and
                 // edPane is reassigned, so a final copy is taken.
                 final BasicEditorPane editorPane = edPane;
                // register 
                HelpSystem.getHelpSystem().registerTopic(jp, "f1_popupquerybuilder_html");
                // The listener closes the dialog with true first, then inserts the builder's SQL
                // string into the captured editor pane.
                UIUtils.showPanelAsDialog(jp, "Query Builder", new ActionListener() {

                    public void actionPerformed(ActionEvent ae) {
                        ((JEWTDialog) ae.getSource()).closeDialog(true);
                        // no editor to insert into when launched outside an editor pane
                        if (editorPane == null) {
                            return;
                        }
                        String sql = qb.getSQLString();
                        // Inserting at the caret shifts existing text: with the caret at offset
                        // 10, the SQL starts at offset 10 and the old text from 10 onward follows
                        // it. A BadLocationException is printed and nothing is inserted.
                        int loc = editorPane.getCaretPosition();
                        try {
                            editorPane.getDocument().insertString(loc, sql, null);
                        } catch (BadLocationException e) {
                            e.printStackTrace();
                        }
                    }
                });


            } else {
                // Reached when getDatabase finds no connection for the context.
                MessageDialog.critical(Ide.getMainWindow(), "Could not find a connection", "Query Builder Error", "f1_no_connection_html");
            }

            return true;
        }
        return false;
    }

    public boolean update(IdeAction action, Context ctx) {
        return false;
    }

    public boolean handleDefaultAction(Context ctx) {

        return false;
    }

    public void menuWillHide(ContextMenu contextMenu) {
    }

    public void menuWillShow(ContextMenu contextMenu) {
        // The item is added only when a database is found and Connections reports its connection
        // as Oracle; otherwise the menu is left unchanged.
        Database db = getDatabase(contextMenu.getContext());
        
        if (db != null) {
            String connName = db.getConnectionName();
            if ( !Connections.getInstance().isOracle(connName) )return;
            
            
            if (_qbLaunch == null) {
                init();
            }   
            contextMenu.add(contextMenu.createMenuItem(_qbLaunch));

        }
    }

    private void init() {
        // Creates the action labelled "Query Builder" for QB_POPUP; adding this object as
        // controller makes the IDE deliver its events to handleEvent.
        _qbLaunch = IdeAction.get(QB_POPUP, null, "Query Builder", null, null, null, null, true);
        _qbLaunch.addController(this);
    }

}
