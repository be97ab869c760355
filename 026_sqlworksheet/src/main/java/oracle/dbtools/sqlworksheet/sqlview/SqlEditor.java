package oracle.dbtools.sqlworksheet.sqlview;

import java.awt.Component;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.controls.BindInfo;
import oracle.dbtools.raptor.controls.CustomTabbedPane;
import oracle.dbtools.raptor.controls.table.CopyableResultSetTableAdapter;
import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.dbtools.raptor.insight.CompletionInsight;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.Substitution;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.sqlworksheet.SQLWorksheetArb;
import oracle.dbtools.sqlworksheet.autotrace.AutotraceTreeModel;
import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.db.model.SqlNode;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.db.Database;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.plugins.EditorPlugin;
import oracle.jdeveloper.cm.CMException;

/**
 * The SQL worksheet: an editor on one connection. Its GUI is a SqlEditorMainPanel, the SQL pane
 * above and the results, script output, explain plan, autotrace and DBMS output tabs below. The
 * worksheet commands reach it through SqlEditorController.
 */
public class SqlEditor extends Editor implements IDBEditor {
    SqlEditorMainPanel view;
    private Database _db;
    private Component _focusedComponent;
    private CopyableResultSetTableAdapter _copyAdapter;
    private volatile boolean _executing = false;
    private volatile Statement _runningStmt;
    private String _md5;
    private boolean _scriptRun = false;

    public SqlEditor() {
        super();
    }

    /**
     * Opens a new worksheet on the named connection in its own temp node.
     */
    public static SqlEditor openNewEditor(String connName) {
        SqlEditorNode node = new SqlEditorNode(connName);
        Context ctx = Context.newIdeContext(node);
        Editor ed = EditorManager.getEditorManager().openEditorInFrame(SqlEditor.class, ctx);
        return ed instanceof SqlEditor ? (SqlEditor)ed : null;
    }

    /**
     * Opens a new worksheet on the connection that edits the SQL file of the node.
     */
    public static SqlEditor openNewEditor(SqlNode node, String connName) {
        SqlEditorNode edNode = new SqlEditorNode(connName);
        edNode.setSqlNode(node);
        edNode.setTempFile(false);
        Context ctx = Context.newIdeContext(edNode);
        Editor ed = EditorManager.getEditorManager().openEditorInFrame(SqlEditor.class, ctx);
        return ed instanceof SqlEditor ? (SqlEditor)ed : null;
    }

    /**
     * Opens a new worksheet on the connection holding the given SQL.
     */
    public static SqlEditor openNewEditor(String sql, String connName) {
        SqlEditor ed = openNewEditor(connName);
        if (ed != null && sql != null) {
            ed.setText(sql);
        }
        return ed;
    }

    public void open() {
        if (view == null) {
            view = new SqlEditorMainPanel(this);
            // the tool bar of the output tab that comes to the front is brought up to date
            view.addSelectionListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    updateVisibleActions();
                }
            });
            SqlEditorController.getInstance().attachToContextMenu();
        }
        Node node = getContext() != null ? getContext().getNode() : null;
        if (node instanceof SqlEditorNode) {
            SqlEditorNode edNode = (SqlEditorNode)node;
            edNode.add(this);
            view.setNode(edNode);
            setDb(edNode.getDatabase());
        } else if (node instanceof SqlNode) {
            view.setNode(node);
        }
    }

    public void setContext(Context context) {
        super.setContext(context);
        updateSelection();
    }

    /**
     * The selection is the SQL file the worksheet edits (its node), as in the other editors; a
     * worksheet of no file selects nothing.
     */
    protected Element[] getSelectionFromUI() {
        Node node = getContext() != null ? getContext().getNode() : null;
        if (node instanceof SqlEditorNode) {
            node = ((SqlEditorNode)node).getSqlNode();
        }
        return node instanceof SqlNode ? new Element[] { node } : super.getSelectionFromUI();
    }

    public Component getGUI() {
        if (view == null) {
            open();
        }
        return view;
    }

    public void close() {
        cancelExecute();
        if (view != null) {
            SqlEditorController.getInstance().detachToContextMenu();
        }
        super.close();
    }

    public Controller getController() {
        return SqlEditorController.getInstance();
    }

    public void update(Object observed, UpdateMessage msg) {
    }

    /**
     * The worksheet's tool bar and those of its output tabs (script, DBMS and OWA output).
     */
    public void updateVisibleActions(UpdateMessage msg) {
        super.updateVisibleActions(msg);
        if (view != null) {
            view.updateVisibleActions(msg);
        }
    }

    public SqlEditorMainPanel getView() {
        return view;
    }

    public oracle.ide.controls.Toolbar getToolbar() {
        return view.getToolbar();
    }

    public Component getDefaultFocusComponent() {
        return view != null ? view.getSQLEditorPane() : null;
    }

    public BasicEditorPane getFocusedEditorPane() {
        return view.getSQLEditorPane();
    }

    public Component getFocusedComponent() {
        return _focusedComponent;
    }

    public void setFocusedComponent(Component c) {
        _focusedComponent = c;
    }

    /**
     * The tab page shown below the SQL pane.
     */
    public Component getActiveSubPage() {
        return view.getActivePanel();
    }

    public CopyableResultSetTableAdapter getCopyableJTableAdapter() {
        return _copyAdapter;
    }

    public void setCopyableJTableAdapter(CopyableResultSetTableAdapter adapter) {
        _copyAdapter = adapter;
    }

    // ---- connection ----

    public Database getDb() {
        return _db;
    }

    public Database getDatabase() {
        return _db;
    }

    /**
     * The session the connection's name stands for, the one its settings (Preferences > NLS) are
     * given to: the database found by that name may be another session's (the Connection
     * Navigator's), as databases are matched by name.
     */
    public Connection getConnection() {
        if (_db != null && _db.getConnectionName() != null) {
            try {
                return Connections.getInstance().getConnection(_db.getConnectionName());
            } catch (CMException e) {
                // not opened again (the password not given): the database's own session
            }
        }
        return _db != null ? _db.getConnection() : null;
    }

    public String getConnectionName() {
        if (_db != null) {
            return _db.getConnectionName();
        }
        Node node = getContext() != null ? getContext().getNode() : null;
        return node instanceof SqlEditorNode ? ((SqlEditorNode)node).getConnectionName() : null;
    }

    /**
     * Binds the worksheet and its output tabs to the database; null detaches it (the connection
     * was closed).
     */
    public void setDb(Database db) {
        Database old = _db;
        _db = db;
        if (view == null) {
            return;
        }
        if (db != null) {
            Node node = getContext() != null ? getContext().getNode() : null;
            if (node instanceof SqlEditorNode) {
                ((SqlEditorNode)node).setDb(db);
            }
            view.setConnections(getConnection());
            view.southAutotracePanel.setConnection(getConnection());
            if (db != old) {
                // the completion of the connection before gives way to that of this one
                EditorPlugin[] plugins = view.getSQLEditorPane().getPlugins();
                for (int i = 0; i < plugins.length; i++) {
                    if (plugins[i] instanceof CompletionInsight) {
                        view.getSQLEditorPane().deinstallPlugin(plugins[i]);
                    }
                }
                view.invokeInsight();
            }
            view.updateToolBarActions();
        }
    }

    // ---- text ----

    public String getText() {
        return view.getSQLText();
    }

    public void setText(String text) {
        view.setSQLText(text);
    }

    public boolean hasText() {
        return view != null && view.hasText(true);
    }

    public void markDirty(boolean dirty) {
        Node node = getContext() != null ? getContext().getNode() : null;
        if (node != null) {
            node.markDirty(dirty);
        }
    }

    /**
     * Keeps the digest of the text last saved or opened.
     */
    public void setMD5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                sb.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
            }
            _md5 = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            _md5 = null;
        } catch (java.io.UnsupportedEncodingException e) {
            _md5 = null;
        }
    }

    public void saveWorksheet() {
        view.saveView(false);
    }

    public void saveWorksheet(boolean prompt) {
        view.saveView(prompt);
    }

    public void printWorksheet() {
        view.printView();
    }

    public void openWorksheet() {
        view.openWsFile();
    }

    // ---- state asked by the controller ----

    public boolean isExecuteInProgress() {
        return _executing;
    }

    /**
     * Explain plan and autotrace work on one DML statement.
     */
    public boolean isExplainPlanAllowed() {
        String sql = view.getSqlStatement();
        if (sql == null) {
            return false;
        }
        String s = sql.trim().toUpperCase();
        return s.startsWith("SELECT") || s.startsWith("WITH") || s.startsWith("INSERT") ||
            s.startsWith("UPDATE") || s.startsWith("DELETE") || s.startsWith("MERGE");
    }

    /**
     * A new script waits for the one running to finish (the output pane has a runner only once
     * a script ran).
     */
    public boolean isScriptRunnerAllowed() {
        return !_scriptRun || view.isFinished();
    }

    public int getHistorySize() {
        return SqlEditorHistory.getInstance().getSize();
    }

    public boolean canRefreshView() {
        return view.canRefreshView();
    }

    public void refreshTimer() {
        view.refreshTimer();
    }

    public void doHistoryList() {
        SqlEditorHistory.getInstance().displayHistory(view.getSQLEditorPane());
    }

    public void setFocusOnNextTab() {
        CustomTabbedPane tabs = view.getCustomTabbedPanel();
        int n = tabs.getTabModel().getSize();
        if (n > 0) {
            tabs.setSelectedIndex((tabs.getSelectedIndex() + 1) % n);
        }
    }

    public void setFocusOnPreviousTab() {
        CustomTabbedPane tabs = view.getCustomTabbedPanel();
        int n = tabs.getTabModel().getSize();
        if (n > 0) {
            tabs.setSelectedIndex((tabs.getSelectedIndex() + n - 1) % n);
        }
    }

    // ---- running ----

    /**
     * The statement (the selection, or the whole text) without the ';' that ends it, unless it is
     * a PL/SQL block.
     */
    String getStatementToRun() {
        String sql = view.stripCarriageReturns(view.getSqlStatement()).trim();
        if (sql.endsWith(";") && !sql.toUpperCase().matches("(?s)(.*[^\\w$#])?END;")) {
            sql = sql.substring(0, sql.length() - 1).trim();
        } else if (sql.endsWith("/")) {
            sql = sql.substring(0, sql.length() - 1).trim();
        }
        return sql;
    }

    /**
     * Runs the statement on a worker thread; a query fills the result grid, anything else
     * shows its row count, a failure shows the database's message.
     */
    public void executeSql() {
        String text = getStatementToRun();
        if (text.length() == 0 || getConnection() == null) {
            return;
        }
        // the substitution variables (&name) are asked as the script runner asks them
        SQLCommand cmd = new SQLCommand("2", null, null, text, text, 0, 0);
        String subError = new Substitution(view.getScriptRunnerContext()).replaceSubstitution(cmd);
        if (subError != null) {
            view.setResultSet(null, subError, false, text);
            return;
        }
        final String sql = cmd.getSql();
        final HashMap binds = askBinds(sql);
        if (binds == null) {
            return;
        }
        SqlEditorHistory.getInstance().saveSql(text, getConnectionName());
        final Connection conn = getConnection();
        startExecute();
        Thread t = new Thread("SQL Worksheet Statement") {
            public void run() {
                long start = System.nanoTime();
                boolean locked = Connections.getInstance().lock(conn);
                ResultSet rs = null;
                String text = null;
                boolean success = true;
                Statement stmt = null;
                try {
                    boolean isQuery;
                    if (binds.isEmpty()) {
                        stmt = conn.createStatement();
                        _runningStmt = stmt;
                        isQuery = stmt.execute(sql);
                    } else {
                        PreparedStatement ps = conn.prepareStatement(sql);
                        stmt = ps;
                        _runningStmt = ps;
                        DBUtil.getInstance().bind(sql, ps, binds);
                        isQuery = ps.execute();
                        stmt = ps;
                    }
                    if (isQuery) {
                        rs = stmt.getResultSet();
                    } else {
                        text = String.valueOf(stmt.getUpdateCount());
                        stmt.close();
                    }
                } catch (SQLException e) {
                    text = e.getMessage();
                    success = false;
                    closeQuietly(stmt);
                } finally {
                    _runningStmt = null;
                    if (locked) {
                        Connections.getInstance().unlock(conn);
                    }
                }
                // The result grid fetches the rows on a task of its own, which takes the
                // connection's lock: it is handed over once this thread has let go of it, on the
                // event thread, which alone changes the grid.
                final ResultSet result = rs;
                final String message = text;
                final boolean ok = success;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        view.setResultSet(result, message, ok, sql, binds);
                    }
                });
                endExecute(System.nanoTime() - start);
            }
        };
        t.start();
        view.setFocusForResultSet();
    }

    /**
     * The values of the statement's binds (:name), asked in the dialog a report asks them in; empty
     * for a statement of no binds, null when the dialog is cancelled.
     */
    private HashMap askBinds(String sql) {
        Query query = new Query();
        query.setSql(sql);
        if (!query.getBinds().isEmpty()) {
            JEWTDialog dlg = OnePageWizardDialogFactory.createJEWTDialog(new BindInfo(query), null,
                SQLWorksheetArb.getString(SQLWorksheetArb.ENTER_BIND_VALUES),
                JEWTDialog.BUTTON_OK | JEWTDialog.BUTTON_CANCEL);
            dlg.pack();
            if (!dlg.runDialog()) {
                return null;
            }
        }
        return query.getBindValues();
    }

    /**
     * Runs the text as a script into the script output tab.
     */
    public void executeScriptRunnerPlan() {
        String sql = view.stripCarriageReturns(view.getSqlStatement());
        if (sql == null || sql.trim().length() == 0) {
            return;
        }
        SqlEditorHistory.getInstance().saveSql(sql.trim(), getConnectionName());
        _scriptRun = true;
        view.scriptRunner(sql);
    }

    public void executeExplainPlan() {
        String sql = getStatementToRun();
        if (sql.length() == 0) {
            return;
        }
        view.explainPlan(sql);
    }

    /**
     * Runs the statement with row source statistics on, then shows the plan the database kept for
     * the session's last statement in the autotrace tab.
     */
    public void autotrace() {
        final String sql = getStatementToRun();
        final Connection conn = getConnection();
        if (sql.length() == 0 || conn == null) {
            return;
        }
        final AutotraceTreeModel mdl = view.southAutotracePanel.mdl;
        mdl.setConnection(conn);
        mdl.setStatement(sql);
        startExecute();
        Thread t = new Thread("SQL Worksheet Autotrace") {
            public void run() {
                long start = System.nanoTime();
                Statement stmt = null;
                PreparedStatement ps = null;
                try {
                    stmt = conn.createStatement();
                    _runningStmt = stmt;
                    stmt.execute("alter session set statistics_level = all");
                    if (stmt.execute(sql)) {
                        ResultSet rs = stmt.getResultSet();
                        while (rs.next()) {
                        }
                        rs.close();
                    }
                    stmt.close();
                    ps = conn.prepareStatement(
                        "select prev_hash_value, prev_child_number from v$session where audsid = userenv('SESSIONID')");
                    ResultSet rs = ps.executeQuery();
                    String hash = null;
                    String child = null;
                    if (rs.next()) {
                        hash = rs.getString(1);
                        child = rs.getString(2);
                    }
                    rs.close();
                    ps.close();
                    mdl.reload(hash, child, conn);
                } catch (SQLException e) {
                    ExceptionHandler.handleException(e);
                } catch (RuntimeException e) {
                    ExceptionHandler.handleException(e);
                } finally {
                    _runningStmt = null;
                    closeQuietly(stmt);
                    closeQuietly(ps);
                    endExecute(System.nanoTime() - start);
                }
            }
        };
        t.start();
        view.setFocusForAutotrace();
    }

    public void cancelExecute() {
        Statement stmt = _runningStmt;
        if (stmt != null) {
            try {
                stmt.cancel();
            } catch (SQLException e) {
                ExceptionHandler.handleException(e);
            }
        }
        if (view != null) {
            view.cancelScript();
        }
    }

    public void commit() {
        try {
            if (getConnection() != null) {
                getConnection().commit();
            }
        } catch (SQLException e) {
            ExceptionHandler.handleException(e);
        }
    }

    public void rollback() {
        try {
            if (getConnection() != null) {
                getConnection().rollback();
            }
        } catch (SQLException e) {
            ExceptionHandler.handleException(e);
        }
    }

    private void startExecute() {
        _executing = true;
        view.refreshTimer();
        view.toggleProgress(Boolean.TRUE);
        updateToolbarActions(getToolbar());
    }

    private static void closeQuietly(Statement s) {
        if (s != null) {
            try {
                s.close();
            } catch (SQLException e) {
                // already unusable
            }
        }
    }

    private void endExecute(final long elapsed) {
        _executing = false;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                view.updateTimer(elapsed);
                updateToolbarActions(getToolbar());
            }
        });
    }
}
