/*
 * Shows the text returned by a display query in a read-only code editor, which has line
 * highlighting and a line gutter and sits inside a scroll pane. init builds the editor and the
 * scroll pane once. getUI, refresh and addActions call init first; clear needs one of them to have
 * run. refresh runs the query on the adapter's connection and joins the values of every row into
 * one string. addActions attaches a context menu built from the given actions.
 */
package oracle.dbtools.raptor.controls.display;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.BadLocationException;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.query.Column;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Context;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.controller.ContextMenu;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.gutter.LineGutterPlugin;
import oracle.javatools.editor.plugins.LineHighlightPlugin;

public class DisplayCodeEditor extends DisplayAdapter {
    /**
     * Created lazily by init and null until then, so getCodeEditor returns null before the first
     * call to getUI, refresh or addActions.
     */
    private BasicEditorPane _codeArea;
    private JScrollPane _spSql;

    @Override
    public BasicEditorPane getCodeEditor() {
        return _codeArea;
    }
    
    /**
     * Idempotent: only the first call builds the pane, so the view keeps one editor and one scroll
     * pane for its whole life.
     */
    public void init() {
        if (_codeArea == null) {
            _codeArea = EditorFactory.createIdeEditorPane();
            _codeArea.setText("");
            _codeArea.setDocument(new BasicDocument("foo.plsql"));
            _codeArea.installPlugin(new LineHighlightPlugin());
            _codeArea.setText("");
            _codeArea.setEditable(false);


            // The gutter is installed on the editor and also set as the scroll pane's row header,
            // so it scrolls vertically with the text.
            LineGutterPlugin sqlGutter = new LineGutterPlugin();
            _codeArea.installPlugin(sqlGutter);
            _spSql = new JScrollPane(_codeArea,
                         ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
            _spSql.setRowHeaderView( sqlGutter );
        }
    }
    
    
    public JComponent getUI() {
        init();
        return _spSql;
    }

    /**
     * force is not consulted, so each call runs the query again. With no connection nothing
     * happens and the previous text stays.
     */
    public void refresh(boolean force) {
        init();
        StringBuilder sb = new StringBuilder();
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        if (getConnection() != null) {
            // Holds the connection's monitor for the whole read, so other code that synchronizes
            // on the same connection object waits until the read is done.
            synchronized (getConnection()) {
                try {
                    List<Column> cols = _query.getCols();
                    
                    // Old text is removed before the query runs. If the query fails, the pane
                    // shows the placeholder, or whatever rows were read, instead of stale text.
                    _codeArea.getDocument().remove(0, _codeArea.getDocument().getLength());

                    rs = DBUtil.getInstance().executeQuery(getConnName(),
                            getQuery().getSql(), getBindMap());

                    // Values are joined with no separator. With columns A and B and rows (x, y)
                    // and (z, w), the text is xyzw. A null value is appended as the four letters
                    // null, as StringBuilder.append(String) does. When the query declares no
                    // columns, only the first column of each row is used.
                    while (rs.next()) {
                        if (cols != null && cols.size() > 0) {
                            for (Column c : cols) {
                                sb.append(rs.getString(c.getName()));
                            }
                        } else {
                            sb.append(rs.getString(1));
                        }
                    }
                } catch (Exception e) {
                    // The handler is called only once a result set was obtained, so failures
                    // before executeQuery returns are not passed on.
                    if (rs != null) {
                        ExceptionHandler.handleException(e);
                    }
                } finally {
                    try {
                        if (pstmt != null) {
                            pstmt.close();
                        }
                    } catch (SQLException ex) {
                    }
                    try {
                        if (rs != null) {
                            rs.close();
                        }
                    } catch (SQLException ex) {
                    }
                }
            }
            // The editor is editable only while its text is replaced, and it is left read-only
            // afterwards.
            _codeArea.setEditable(true);
            // An empty result, including one left by an error, shows NO TEXT AVAILABLE on a gray
            // background. Otherwise the background goes back to white.
            if (sb.length() == 0) {
                _codeArea.setText("NO TEXT AVAILABLE");
                _codeArea.setBackground(java.awt.Color.GRAY);
            } else {
                _codeArea.setBackground(java.awt.Color.WHITE);
                _codeArea.setText(sb.toString());
            }
            _codeArea.setEditable(false);
        }
    }

    /**
     * The list is read when the button is pressed, not copied, so later changes to it show up in
     * the menu. Each call adds one more mouse listener.
     */
    public void addActions(final ArrayList<ObjectAction> actions) {
        MouseAdapter adapter = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                // Only presses of BUTTON2 open the menu; other buttons are ignored.
                if ( evt.getButton() == MouseEvent.BUTTON2 ) {
                                    ContextMenu ctxMnu = new ContextMenu();
                                    for(ObjectAction action : actions) {
                                          ctxMnu.add(action.getMenuItem());
                                    }
                                    Context ctx = new Context();
                                    // Pass the mouse event to the menu through the context
                                    ctx.setEvent(evt);
                                    ctxMnu.show(ctx);
                }
            }
        };
        init();
        _codeArea.addMouseListener(adapter);

    }
 
    /**
     * Needs init to have run through getUI, refresh or addActions, because it uses _codeArea
     * directly. It leaves an empty, read-only document.
     */
    public void clear() {
        _codeArea.setEditable(true);
        _codeArea.setText("heloo");
        try {
            _codeArea.getDocument().remove(0, _codeArea.getDocument().getLength());
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
        _codeArea.setEditable(false);
    }

}
