/*
 * Listens to connection nodes, connection events and the IDE to keep SQL worksheets in step with
 * connections. When a connection or its node opens, a worksheet is opened, but only if the
 * "WORKSHEETOPEN" setting is on, no connection selector is active and OPEN_DEFAULT is true.
 * Closing a connection node closes its worksheets, while a closed connection only detaches them
 * from their Database. When the main window closes, editors of temporary worksheet nodes are
 * closed in one batch.
 */
package oracle.dbtools.sqlworksheet.sqlview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.connections.ConnectionEvent;
import oracle.dbtools.raptor.connections.ConnectionListener;
import oracle.dbtools.raptor.controls.ConnectionSelectorUI;
import oracle.dbtools.raptor.navigator.DatabaseConnection;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Ide;
import oracle.ide.IdeEvent;
import oracle.ide.IdeListener;
import oracle.ide.config.ClientSetting;
import oracle.ide.controls.WaitCursor;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeListener;
import oracle.ide.util.IdeUtil;

public class SqlLaunchOnOpen extends NodeListener implements IdeListener, ConnectionListener {
    private Connections _conns;
    private HashMap<String, String> _openedConns = new HashMap<String, String>();
    /**
     * Shared switch; when false, neither nodeOpened nor connectionOpened opens a worksheet.
     */
    public static boolean OPEN_DEFAULT = true;

    /**
     * Each new instance registers itself again with Connections and the IDE.
     */
    public SqlLaunchOnOpen() {
        Connections.getInstance().addConnectionListener(this);
        Ide.addIdeListener(this);
    }

    /**
     * The event node is cast to DatabaseConnection, so this listener expects only connection
     * nodes. The setting must hold a Boolean.
     */
    public void nodeOpened(final NodeEvent e) {

        ClientSetting ideSettings = ClientSetting.findOrCreate("oracle.sqldeveloper");
        DBConfig cfg = (DBConfig)ideSettings.getData("DBConfig");
        if (!((Boolean)cfg.getParameter("WORKSHEETOPEN")).booleanValue())
            return;

        final DatabaseConnection node = (DatabaseConnection)e.getNode();

        // The empty branch means nothing is opened in these cases.
        if (ConnectionSelectorUI.SELECTOR_ACTIVE|| !OPEN_DEFAULT) {

        }
         else {
                    // The open is deferred until after a repaint, and the wait cursor is hidden in
                    // finally even if opening throws.
                    IdeUtil.invokeAfterRepaint(new Runnable() {
                        public void run() {
                            WaitCursor wc = Ide.getWaitCursor();
                            wc.show();
                            try {
                                    SqlEditor.openNewEditor(node.getConnectionName());
                                } finally {
                                wc.hide();
                            }
                        }
                    });

        }

    }

    /**
     * Closes every SqlEditor whose connection name equals the closing node's connection name.
     */
    public void nodeWillClose(NodeEvent e) {
        java.util.List editors = EditorManager.getEditorManager().getAllEditors();
        for (int i = 0; i < editors.size(); i++) {
            if (editors.get(i) instanceof SqlEditor) {
                if (((DatabaseConnection)e.getNode()).getConnectionName().equals(((SqlEditor)editors.get(i)).getConnectionName())) {
                    ((SqlEditor)editors.get(i)).close();
                }
            }
        }
    }

    public void addinsLoaded(IdeEvent e) {
    }

    public void mainWindowOpened(IdeEvent e) {
    }

    /**
     * Editors are collected first and then closed in one call, so the editor list is not changed
     * while it is being walked.
     */
    public void mainWindowClosing(IdeEvent e) {
        List<Editor> eds = EditorManager.getEditorManager().getAllEditors();
        List<Editor> closeEditors = new ArrayList<Editor>();
        Node n = null;
        for (Editor ed : eds) {
            n = ed.getContext().getNode();
            if (n != null && n instanceof SqlEditorNode &&
                ((SqlEditorNode)n).isTempFile()) {
                closeEditors.add(ed);
            }
        }
        EditorManager.getEditorManager().closeEditors(closeEditors);
    }

    public void connectionAdded(ConnectionEvent evt) {
    }

    public void connectionRemoved(ConnectionEvent evt) {
    }

    public void connectionRenamed(ConnectionEvent evt) {
    }

    public void connectionModified(ConnectionEvent evt) {
    }

    /**
     * Unlike nodeOpened, this path also skips opening when a worksheet for the connection already
     * seems to exist.
     */
    public void connectionOpened(ConnectionEvent evt) {

        ClientSetting ideSettings = ClientSetting.findOrCreate("oracle.sqldeveloper");
        DBConfig cfg = (DBConfig)ideSettings.getData("DBConfig");
        if (!((Boolean)cfg.getParameter("WORKSHEETOPEN")).booleanValue())
            return;

        final String cName = evt.getConnectionName();
        boolean alreadyOpen = false;

        java.util.List editors = EditorManager.getEditorManager().getAllEditors();
        for (int i = 0; i < editors.size(); i++) {
            if (editors.get(i) instanceof SqlEditor) {
                String currentEditorConnection =
                        ((SqlEditor)editors.get(i)).getConnectionName();


                String tabLabel = ((SqlEditor)editors.get(i)).getTabLabel();
                // A tab counts as this connection's worksheet when its label equals the connection
                // name; for "HR", a tab labelled "HR" blocks a second worksheet.
                if (cName.equals(tabLabel)) {
                    alreadyOpen = true;
                }

            }
        }

        // A selector opened by the event itself also suppresses the automatic worksheet.
        boolean sel = ConnectionSelectorUI.SELECTOR_ACTIVE || evt.selectorOpened();
        if (sel || !OPEN_DEFAULT || alreadyOpen) {
        } else {
                IdeUtil.invokeAfterRepaint(new Runnable() {
                    public void run() {
                        WaitCursor wc = Ide.getWaitCursor();
                        wc.show();
                        try {
                                SqlEditor.openNewEditor(cName);
                            } finally {
                            wc.hide();
                        }
                    }
                });
        }
    }

    /**
     * Worksheets for the closed connection stay open but are detached from it through setDb(null).
     */
    public void connectionClosed(ConnectionEvent evt) {
        String cName = evt.getConnectionName();
        java.util.List editors = EditorManager.getEditorManager().getAllEditors();
        for (int i = 0; i < editors.size(); i++) {
            if (editors.get(i) instanceof SqlEditor) {
                String currentEditorConnection =
                        ((SqlEditor)editors.get(i)).getConnectionName();

                if (currentEditorConnection != null && currentEditorConnection.equals(cName)) {
                    ((SqlEditor)editors.get(i)).setDb(null);
                }
            }
        }
    }

}
