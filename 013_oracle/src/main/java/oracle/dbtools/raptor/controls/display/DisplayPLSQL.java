/*
 * Runs a display's PL/SQL block with its binds on the adapter's connection. It shows the text the
 * block writes through DBMS_OUTPUT, rendered as HTML in a read-only editor pane. init builds the
 * pane once; getUI and refresh call it, and clear needs it to have run.
 */
package oracle.dbtools.raptor.controls.display;

import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.utils.ExceptionHandler;

public class DisplayPLSQL extends DisplayAdapter {
    private JEditorPane htmlPane;
    private JScrollPane _spSql;

    public void init() {
        if (htmlPane == null) {
            htmlPane = new JEditorPane();
            htmlPane.setContentType("text/html");
            htmlPane.setEditable(false);
            _spSql = new JScrollPane(htmlPane);

        }
    }

    public JComponent getUI() {
        init();
        return _spSql;
    }

    /**
     * getConnection() must return a non-null connection here, because synchronizing on null throws
     * before the try is reached. force is not consulted.
     */
    public void refresh(boolean force) {
        init();
        
        CallableStatement stmt = null;
        synchronized (getConnection()) {
            try {
                htmlPane.setText("");
                stmt = getConnection().prepareCall(getQuery().getSql());
                // Newlines become spaces in the text handed to bind, while the statement itself
                // was prepared from the unchanged SQL.
                DBUtil.getInstance().bind(getQuery().getSql().replaceAll("\n", " "), stmt, getBindMap());

                // Output buffering is enabled on the same session before the block runs, so its
                // output can be fetched right after execution.
                Statement enableStmt = getConnection().createStatement();
                try {
                    enableStmt.execute("begin dbms_output.enable; end;");
                } finally {
                    enableStmt.close();
                }
                stmt.execute();
                String text = DBUtil.getInstance().getDBMSOUTPUT(getConnection());
                htmlPane.setText(text);
            } catch (Exception e) {
                ExceptionHandler.handleException(e);
            } finally {
                try {
                    if (stmt != null) {
                        stmt.close();
                    }
                } catch (SQLException ex) {
                }
            }
        }
    }

    /**
     * This display ignores actions.
     */
    public void addActions(ArrayList<ObjectAction> actions) {
    }

    public void clear() {
    	htmlPane.setText("");
    }

}
