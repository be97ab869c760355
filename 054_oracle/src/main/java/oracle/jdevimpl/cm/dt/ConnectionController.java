/*
 * Drives the connection navigator's context menus and commands. menuWillShow builds one shared set
 * of static menu items on first use. It then adds the items that fit the single selected element,
 * a connections folder or a connection node, and sets their enabled state through update.
 * handleEvent dispatches on the action's command id to the connection editor, delete, the
 * import/export wizard, connect, disconnect or refresh. Delete and refresh go through
 * doDisconnect, which closes the node with a command, and continue only when that close succeeds.
 * A nested listener records a connection added while the editor runs so the new node can be
 * selected afterwards.
 */
package oracle.jdevimpl.cm.dt;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import javax.swing.JMenuItem;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.util.Assert;
import oracle.ide.view.View;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionEvent;
import oracle.jdeveloper.cm.ConnectionListener;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.ConnectionType;
import oracle.jdeveloper.cm.dt.BaseConnections;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.ConnectionEditor;
import oracle.jdeveloper.cm.dt.ConnectionNode;
import oracle.jdeveloper.cm.dt.ConnectionsProvider;
import oracle.jdeveloper.cm.dt.DatabaseMenuConstants;
import oracle.jdeveloper.cm.dt.browser.ConnectionBrowserFactory;
import oracle.jdeveloper.cm.dt.browser.Refreshable;
import oracle.jdevimpl.cm.dt.browser.jdbc.FilterCommand;
import oracle.jdevimpl.cm.dt.impexp.ImportExportWizard;

/**
 * Acts as both context menu listener and action controller. It keeps no instance state: the menu
 * items and the built flag are static and shared by every instance.
 */
public final class ConnectionController implements ContextMenuListener, Controller {
    /**
     * The menu items are created by _buildMenus from the ConnectionCommands actions and reused
     * each time a menu is shown. They stay null until the first menuWillShow that has exactly one
     * selected element.
     */
    private static JMenuItem DELETE_CONNECTION;
    private static JMenuItem EDIT_CONNECTION;
    private static JMenuItem EXPORT_CONNECTIONS;
    private static JMenuItem IMPORT_CONNECTIONS;
    private static JMenuItem REFRESH_MENU;
    private static JMenuItem CBR_CONNECT;
    private static JMenuItem CBR_DISCONNECT;
    private static JMenuItem FILTER_MENU;
    /**
     * Set once _buildMenus has created the items. It is checked both here and inside the
     * synchronized build, so the items are created at most once.
     */
    private static boolean _menusBuilt = false;
    
    ConnectionController() {
    }
    /**
     * Called before a context menu is shown.
     *
     * @param popup the menu about to be shown
     */
    public void menuWillShow(ContextMenu popup) {
        Context context = popup.getContext();
        // getElement yields null unless exactly one element is selected, so a multi-selection or
        // empty selection adds none of these items.
        Element element = getElement(context.getSelection());
        if (element == null) return;
        // The ContextMenu is passed as the MenuManager that creates the items, so the items can
        // only be built once a menu is about to show.
        if (!_menusBuilt) _buildMenus(popup);
        if (element instanceof BaseConnections) {
            popup.add(EXPORT_CONNECTIONS, 1.0f);
            popup.add(IMPORT_CONNECTIONS, 1.0f);
            // Import is enabled whenever a folder is selected. Export is enabled only when the
            // folder's connection class has at least one connection.
            update(ConnectionCommands.actionImport, context);
            update(ConnectionCommands.actionExport, context);
        } else if (element instanceof ConnectionNode) {
            ConnectionNode cn = (ConnectionNode)element;
            // Connect and disconnect are set directly from the node's current state rather than
            // through update, so exactly one of them is enabled.
            ConnectionCommands.actionConnect.setEnabled(!cn.isConnected());
            ConnectionCommands.actionDisconnect.setEnabled(cn.isConnected());

            // In update, refresh is enabled only in a connection navigator with a Refreshable
            // selection. Properties needs a connection navigator and a connection node.
            update(ConnectionCommands.actionIdeRefresh, context);

            update(ConnectionCommands.actionIdeProperties, context);

            update(ConnectionCommands.ACTION_FILTER, context);

            // Only show connection browser menus if there is a connection browser.
            try {
                // An exception from the descriptor or browser lookup is only logged. The delete,
                // refresh, filter and edit items below are still added, just without the browser
                // items.
                ConnectionNode n = (ConnectionNode)element;
                String connName = n.getConnectionName();
                ConnectionManager cm = ConnectionManager.getInstance();
                ConnectionDescriptor descriptor = cm.getConnectionDescriptor(connName);
                String type = descriptor.getConnectionType();
                // Connect and disconnect items appear only when the browser factory has a browser
                // class registered for this connection's type.
                if (ConnectionBrowserFactory.getInstance().getConnectionBrowserClassName(type) != null) {
                    popup.add(CBR_CONNECT, JDeveloperMenuConstants.SECTION_CONNECTION_WINDOW_CNXN_CTXT);
                    popup.add(CBR_DISCONNECT, JDeveloperMenuConstants.SECTION_CONNECTION_WINDOW_CNXN_CTXT);
                }
            }
            catch (Exception ex) {
                Assert.printStackTrace(ex);
            }

            popup.add(DELETE_CONNECTION, JDeveloperMenuConstants.SECTION_CONNECTION_WINDOW_CNXN_CTXT);

            popup.add(REFRESH_MENU, JDeveloperMenuConstants.SECTION_CONNECTION_WINDOW_FILTER_CTXT);

            // Boolean.TRUE.equals treats a missing or non-Boolean "Filterable" value as false,
            // which leaves the filter item out.
            if (Boolean.TRUE.equals(ConnectionCommands.ACTION_FILTER.getValue("Filterable")))
                popup.add(FILTER_MENU, JDeveloperMenuConstants.SECTION_CONNECTION_WINDOW_FILTER_CTXT);

            popup.add(EDIT_CONNECTION, JDeveloperMenuConstants.SECTION_EDIT_PROPERTIES_CTXT_MENU);
        }
    }

    /**
     * Called when a context menu is hidden.
     *
     * @param popup the menu just hidden
     */
    public void menuWillHide(ContextMenu popup) {
    }

    /**
     * Called to inform the listener that the default action was requested.
     *
     * @param context the context for the event
     * @return true if this listener handled the event
     */
    public boolean handleDefaultAction(Context context) {
        // A null context is reported as not handled, so the default action falls to other
        // handlers.
        if (context == null) return false;

        // A folder selection opens the new-connection dialog for that folder's class. A connection
        // node opens its properties editor. Anything else returns false.
        Element element = getElement(context.getSelection());
        if (element != null) {
            if (element instanceof BaseConnections) {
                return handleEvent(ConnectionCommands.actionNew, context);
            } else if (element instanceof ConnectionNode) {
                return handleEvent(ConnectionCommands.actionIdeProperties, context);
            }
        }
        return false;
    }

    /**
     * Handles the given action in the given context.
     *
     * @param action the action to handle
     * @param context the context for the event
     * @return true if this listener handled the event
     */
    public boolean handleEvent(IdeAction action, Context context) {
        // isCMContext accepts null, so mine can be computed before the null check. mine gates only
        // delete and refresh; the other commands run in any view.
        boolean mine = isCMContext(context);
        if (context == null || action == null) {
            return false;
        }
        Element element = getElement(context.getSelection());
        // connNode is null for a folder, for other element types and whenever the selection is not
        // exactly one element.
        ConnectionNode connNode = (element instanceof ConnectionNode) ? 
                                  (ConnectionNode)element : null;
    
        int cmdId = action.getCommandId();
        if( cmdId == 56 ) {  // CMD_IDE_PROPERTIES
            if( connNode != null ) {
                // Opens the editor on the existing connection's name with mode 2 and the node's
                // connection class. With no node selected, control falls through and returns
                // false.
                runNewConnectionDialog(connNode.getConnectionName(),2, _getConnGroupForElement(connNode));
                return true;
            }
        } else if( cmdId == ConnectionCommands.NEW_COMMAND_NAME ) {
            // The group is the folder's class or the node type's class, and null for any other
            // selection.
            runNewConnectionDialog(_getConnGroupForElement(element));
            return true;
        } else if( cmdId == ConnectionCommands.NEW_DBCONN_COMMAND_NAME ) {
            // These two commands open the dialog for fixed connection classes, whatever the
            // selection.
            runNewConnectionDialog("CLASS_DATABASE");
            return true;
        } else if( cmdId == ConnectionCommands.NEW_IASCONN_COMMAND_NAME ) {
            runNewConnectionDialog("CLASS_APPSERVER");
            return true;
        } else if( cmdId == 20 ) {
            // Returns true whenever a connection node was selected in a connection navigator, even
            // if the user cancels the confirmation.
            return mine && _doDeleteConnection( context );
        } else if( cmdId == ConnectionCommands.IMPORT_COMMAND_NAME ) {
            // Expects the selection to be a BaseConnections. update enables import only for a
            // folder selection, and export only when that folder's class has connections.
            return _doImportExport( "IMPORT", context );
        } else if( cmdId == ConnectionCommands.EXPORT_COMMAND_NAME ) {
            return _doImportExport( "EXPORT", context );
        } else if( cmdId == ConnectionCommands.CBR_CONNECT_COMMAND_NAME ) {
            // Connect and disconnect report the event handled whatever the outcome of the
            // operation.
            _doConnect( connNode, context );
            return true;
        } else if( cmdId == ConnectionCommands.CBR_DISCONNECT_COMMAND_NAME ) {
            doDisconnect( connNode, context );
            return true;
        } else if( cmdId == 51 ) { // Refresh
            return mine && refreshNode(context);
        }
        return false;
    }

    /**
     * Saves the tree's expansion state when the context has one tree node shown in a
     * NavigatorWindow. It then refreshes and restores that state, so the refresh does not collapse
     * the user's open branches.
     */
    private boolean refreshNode(Context context) {
        List expansionState = null;
        TreeExplorer tree = null;
        TNode tNode = ExplorerContext.getSingleTNode(context);
        if (tNode != null) {
            View view = context.getView();
            if (view instanceof NavigatorWindow) {
                tree = ((NavigatorWindow)view).getTreeExplorer();
                expansionState = ExplorerContext.storeExpansionState(tNode, tree);
            }
        }

        Element elem = getElement(context.getSelection());
        ConnectionNode connNode = (elem instanceof ConnectionNode) ? 
            (ConnectionNode)elem : null;
        
        // A connection node is refreshed by closing and reopening it. Any other element is
        // refreshed only if it is Refreshable.
        if (connNode != null) {
            // Reconnect only if the disconnect succeeded
            if (doDisconnect(connNode, context))
                _doConnect(connNode, context);
        } else {
            _refreshFolderCmd(elem);
        }
        
        // expansionState is non-null only when the tree was captured, so tree is never null here.
        if (expansionState != null) {
            ExplorerContext.restoreExpansionState(tNode,tree,expansionState);
        }

        // Always reports handled, even when the selection was neither a node nor Refreshable.
        return true;
    }

    /**
     * updates action according to the given context
     *
     * @param action action to be updated
     * @param context context according to which action should be updated
     */
    public boolean update(IdeAction action, Context context) {
        if (action == null || context == null) {
            return true;
        }

        boolean handled = false;
        int cmdId = action.getCommandId();
        boolean mine = isCMContext(context);
        Element selection = getElement(context.getSelection());

        // These branches only ever enable the action. When the check fails they leave the previous
        // enabled state and report not handled.
        if ((cmdId == 56) || // CMD_IDE_PROPERTIES
            (cmdId == 20)) { // CMD_IDE_DELETE
            if (mine && (selection instanceof ConnectionNode)) {
                action.setEnabled(true);
                handled = true;
            } 
        } else if (cmdId == 51) { // CMD_IDE_REFRESH
            if (mine && (selection instanceof Refreshable)) {
                action.setEnabled(true);
                handled = true;
            }
        } else if (cmdId == ConnectionCommands.NEW_COMMAND_NAME) {
            if (mine) {
                action.setEnabled(true);
                handled = true;
            }
        } else if (cmdId == ConnectionCommands.FILTER_CMD_ID) {
            // Filter state is left entirely to FilterCommand and is always reported handled.
            FilterCommand.updateFilterAction(context, action);
            handled = true;
        } else if (cmdId == ConnectionCommands.IMPORT_COMMAND_NAME) {
            action.setEnabled(selection instanceof BaseConnections);
            handled = true;
        } else if (cmdId == ConnectionCommands.EXPORT_COMMAND_NAME) {
            // Example: a folder whose class has the names {"a"} enables export. An empty or null
            // array, a non-folder selection or an IOException leaves export disabled.
            boolean enabled = false;
            if (selection instanceof BaseConnections) {
                String cType = ((BaseConnections)selection).getConnectionClassName();
                ConnectionManager cm = ConnectionManager.getInstance();
                try {
                    String[] cNames = cm.getConnectionNamesForClass(cType);
                    enabled = (cNames != null) && (cNames.length > 0);
                } catch (IOException ex) {
                }
            }
            action.setEnabled(enabled);
            handled = true;
        }

        return handled;
    }

    /**
     * Any exception, including one from a null node, yields an empty string. Callers can therefore
     * compare the result without a null check.
     */
    static final String _getConnectionType(ConnectionNode connNode) {
        try {
            return (CmUtil.getConnectionTypeForConnName(connNode.getConnectionName()));
        } 
        catch (Exception ex) {
            return("");
        }
    }
    
    /**
     * Matches against the private type constants at the end of the class. A null type is never a
     * match.
     */
    static final boolean _isOracleConnection(String cType) {
        if (cType == null) return false;
    
        return  (cType.equals(_CTYPE_ORACLE_JSERVER) || cType.equals(_CTYPE_JDBC));
    }
    static final boolean _isJNDIConnection(String cType) {
        if (cType == null) return false;    
        return  (cType.equals(_CTYPE_ORACLE_OC4J) || cType.equals(_CTYPE_JNDI));
    }
    
    /**
     * A database connection is either of the two Oracle types or one of three other JDBC-based
     * types.
     */
    static final boolean _isDatabaseConnection(String cType) {
        if (cType == null) return false;
        if (_isOracleConnection(cType)) return true;
        
        return 
            cType.equals(_CTYPE_ORACLE_LITE) ||
            cType.equals(_CTYPE_OTHER_JDBC) ||
            cType.equals(_CTYPE_JDBC_ODBC);
    }


    /**
     * For a folder this returns its class name. For a node it resolves descriptor type name, then
     * ConnectionType, then class name. It returns null for other elements or a missing descriptor
     * or type name.
     */
    private static String _getConnGroupForElement(Element element) {
        if (element instanceof BaseConnections) {
            BaseConnections bs = (BaseConnections)element;
            return bs.getConnectionClassName();
        } else if (element instanceof ConnectionNode) {
            ConnectionNode cn = (ConnectionNode)element;
            ConnectionDescriptor descriptor = cn.getConnectionDescriptor();
            if (descriptor != null) {
                String cTypeName = descriptor.getConnectionType();
                if (cTypeName != null) {
                    ConnectionManager cm = ConnectionManager.getInstance();
                    ConnectionType cType = cm.getConnectionType(cTypeName);
                    return cType.getConnectionClassName();
                }
            }
        }
        return null;
    }
    
    static void runNewConnectionDialog(String connectionClass) {
        // A new connection starts with an empty name and mode 1.
        runNewConnectionDialog("", 1, connectionClass);
    }
        
    static void runNewConnectionDialog(String connName, int cmd, String connectionClass) {
        ConnectionManager cm = ConnectionManager.getInstance();
        String[] types = null;
        try {
            // If the type names cannot be read, the editor is given a null type list.
            types = cm.getConnectionTypeNamesForClass(connectionClass);
        } catch (IOException ioEx) {
            types = null;
        }
        
        // The expander listens only while runConnectionEditor runs, so it records just the
        // connections added during that call. When the editor returns true, the most recently
        // added one is selected in the navigator.
        ConnectionExpander expander = new ConnectionExpander();
        cm.addConnectionListener(expander);
        ConnectionEditor connEditor = new ConnectionEditor(Ide.getMainWindow());
        if (connEditor.runConnectionEditor(connName, cmd, types))
            expander.selectConnection();
        cm.removeConnectionListener(expander);
        connEditor = null;
    }

    /**
     * Only connectionAdded does anything. It keeps the last added connection's name for
     * selectConnection.
     */
    private static class ConnectionExpander implements ConnectionListener {
        private String _cName;
        
        public void connectionAdded(ConnectionEvent e) {
            ConnectionDescriptor desc = (ConnectionDescriptor) e.getSource();
            if (desc != null) _cName = desc.getConnectionName();
        }

        public void connectionClosed(ConnectionEvent e) {}

        public void connectionModified(ConnectionEvent e) {}

        public void connectionOpened(ConnectionEvent e) {}

        public void connectionRemoved(ConnectionEvent e) {}
        
        private void selectConnection() {
            // Does nothing if no connection was added or no connection navigator manager is
            // registered.
            if (_cName != null) {
                NavigatorManager mgr = NavigatorManager.getConnectionNavigatorManager();
                if (mgr != null) {
                    selectInNavigator(mgr);
                }
            }
        }
        
        private void selectInNavigator(NavigatorManager mgr) {
            if (mgr != null) {
                NavigatorWindow w = mgr.getNavigatorWindow();
                if (w != null) {
                    ConnectionNode node = ConnectionsProvider.getInstance().getConnectionNode(_cName);
                    if (node != null) {
                        TreeExplorer tree = w.getTreeExplorer();
                        if (tree != null) {
                            TNode tn = tree.searchTNode(node, tree.getRoot());
                            if (tn != null) {
                                // The node is selected only if it has a BaseConnections ancestor.
                                // That folder is expanded first so the selected row is visible.
                                TNode parent =tn.getAncestorTNode(BaseConnections.class, true);
                                if (parent != null) {
                                    tree.expand(parent, false);
                                    tree.setSelected(tn);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks for confirmation, closes the connection, and removes its descriptor only if the close
     * succeeded. An IOException during removal is logged. The result reflects only whether a
     * connection node was selected.
     */
    private boolean _doDeleteConnection( Context ctx )
    {
        boolean result = false;
        Element element = getElement( ctx.getSelection() );
        
        ConnectionNode connNode = (element instanceof ConnectionNode) ? 
                              (ConnectionNode)element : null;
        
        if( connNode != null ) {
            result = true;
            try {
                String   connName = connNode.getConnectionName();
                String   msg = ConnectionArb.format( ConnectionArb.MGR_CONFIRM_DEL,
                                                                connName );
                if( MessageDialog.confirm( null, msg, ConnectionArb.getString( ConnectionArb.MGR_CONFIRM_TITLE ),
                                       null, true ) ) {
                    if (doDisconnect(connNode, ctx)) {
                        ConnectionManager.getInstance().removeConnectionDescriptor( connName );
                    }
                }
            }
            catch (IOException ioEx) {
                Assert.printStackTrace(ioEx);
            }
        }
        return result;
    }

    private boolean _doImportExport( String mode, Context ctx )
    {
        String cClass = ((BaseConnections)getElement( ctx.getSelection() )).getConnectionClassName();
        // mode is "IMPORT" or "EXPORT", as passed by handleEvent.
        ImportExportWizard.invoke( cClass, mode );
        return true;
    }

    private static void _doConnect( ConnectionNode connNode, Context context )
    {
        // Opens the connection, then expands its tree node only when the open succeeded and the
        // context holds exactly one tree node. Errors during expansion are printed and ignored.
        connNode.ensureOpen();
        if (connNode.isConnected()) {
            try {
                TNode[] tnodes = ExplorerContext.getTNodes(context);
                if (tnodes.length == 1) {
                    TNode tNode = tnodes[0];
                    TreeExplorer explorer = tNode.getOwner();
                    explorer.expand(tNode, false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    }

    /**
     * Returns true for a null node because there is nothing to close. With no context it builds an
     * IDE context around the node. Success means the close command returned 0, and any exception
     * counts as failure.
     */
    public static boolean doDisconnect(ConnectionNode connNode, Context context)
    {
        boolean result = true;
 
        if( connNode != null ) {
            if( context == null )
                context = Context.newIdeContext( connNode );
            Command closeCmd = CommandProcessor.createCommand("oracle.ide.cmd.CloseNodeCommand",
                                                              context);
            try {
                result = (CommandProcessor.getInstance().invoke(closeCmd) == 0);
            }
            catch (Exception ex) {
                result = false;
            }
        }
        
        return result;
    }

    /**
     * Connect and disconnect are weighted 0.01 below delete, which places them next to it. Import
     * and export share one weight.
     */
    private synchronized void _buildMenus( MenuManager mgr ){
        if( !_menusBuilt ) {
            DELETE_CONNECTION = 
                  mgr.createMenuItem(ConnectionCommands.actionIdeDelete,
                                     JDeveloperMenuConstants.WEIGHT_EDIT_DELETE);
            EDIT_CONNECTION = 
                  mgr.createMenuItem( ConnectionCommands.actionIdeProperties,
                                     JDeveloperMenuConstants.WEIGHT_EDIT_PROPERTIES );
            EXPORT_CONNECTIONS =
                mgr.createMenuItem( ConnectionCommands.actionExport,
                                    JDeveloperMenuConstants.WEIGHT_FILE_IMPORT );
            IMPORT_CONNECTIONS =
                mgr.createMenuItem( ConnectionCommands.actionImport,
                                    JDeveloperMenuConstants.WEIGHT_FILE_IMPORT );
            CBR_CONNECT = 
                  mgr.createMenuItem(ConnectionCommands.actionConnect, 
                                     JDeveloperMenuConstants.WEIGHT_EDIT_DELETE - 0.01f);
            CBR_DISCONNECT = 
                  mgr.createMenuItem(ConnectionCommands.actionDisconnect, 
                                                    JDeveloperMenuConstants.WEIGHT_EDIT_DELETE - 0.01f);
            REFRESH_MENU =
            		  mgr.createMenuItem(ConnectionCommands.actionIdeRefresh, DatabaseMenuConstants.WEIGHT_DB_CTX_REFRESH);
            FILTER_MENU = mgr.createMenuItem(ConnectionCommands.ACTION_FILTER, 1.0f);
            _menusBuilt = true;
        }
    }

    /**
     * Returns whether the element was Refreshable. A Subject also fires structure-changed so the
     * views showing it rebuild their children.
     */
    private boolean _refreshFolderCmd(Element element) {
        if (element instanceof Refreshable) {
            ((Refreshable) element).refresh();
            if (element instanceof Subject) {
                UpdateMessage.fireStructureChanged((Subject) element);
            }
            return true;
        }
        return false;
    }
    
    private static Element getElement(Element[] sel) {
        // Exactly one element is required. A null, empty or multi-element selection gives null.
        return ((sel != null) && (sel.length == 1)) ? sel[0] : null;
    }

    /**
     * A context belongs to the connection manager when its view is a NavigatorWindow and its first
     * selected element is Locatable with a connection-manager URL. Only the first element is
     * checked.
     */
    private static boolean isCMContext(Context ctx) {
        boolean result = false;
        if (ctx != null) {
            View view = ctx.getView();
            if (view instanceof NavigatorWindow) {
                Element[] sel = ctx.getSelection();
                if (sel != null && sel.length > 0 && sel[0] instanceof Locatable) {
                    URL url = ((Locatable)sel[0]).getURL();
                    result = CmUtil.isCMUrl(url);                    
                }
            }
        }
        return result;
    }

    private static final String _CTYPE_ORACLE_JSERVER = "ORACLE_JSERVER";
    private static final String _CTYPE_OTHER_JDBC = "OTHER_JDBC";
    private static final String _CTYPE_JDBC_ODBC = "JDBC_ODBC";
    private static final String _CTYPE_ORACLE_OC4J = "OC4J";
    private static final String _CTYPE_JNDI = "JNDI";
    private static final String _CTYPE_JDBC = "JDBC";
    private static final String _CTYPE_ORACLE_LITE = "ORACLE_LITE";
}
