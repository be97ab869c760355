/*
 * Opens a named JDBC connection, wraps it in a Database, and serves the tree content under one
 * connection node: a folder for the connected user's schema, followed by a single node that groups
 * the other schemas. openConnectionBrowser and loadChildren fill the shared fields _db, currUser
 * and others, and _cleanupClose tears them down and clears them; refresh simply closes and
 * reopens. For the controller's context menus, menuWillShow chooses which shared menu items to
 * add, update sets their enabled state from the current selection, and handleEvent runs drop,
 * purge, undrop, create, edit and create-body commands. Each destructive command confirms with a
 * dialog, runs the database call in a ProgressRunnable, and reports failures in an error dialog.
 * The class also turns connection URLs into nodes and source streams, and, as a provider listener,
 * keeps the other-schemas node in step when schemas are added or removed.
 */
package oracle.jdevimpl.cm.dt.browser.jdbc;

import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;
import oracle.ide.db.DBTypeDisplayRegistry;
import oracle.ide.db.dialogs.DBEditorFactory;
import oracle.ide.db.dialogs.DBEditorFactoryRegistry;
import oracle.ide.db.dialogs.SQLErrorDialog;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.editor.EditorUtil;
import oracle.ide.model.Element;
import oracle.ide.model.Folder;
import oracle.ide.model.Locatable;
import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeListener;
import oracle.ide.model.Subject;
import oracle.ide.model.TextNode;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.Assert;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.ModelUtil;
import oracle.ideri.util.Product;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.db.BinaryObject;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBObjectProviderAdapter;
import oracle.javatools.db.Database;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.SpecPlSql;
import oracle.javatools.db.ora.RecycledObject;
import oracle.javatools.db.ora.ddlgen.OracleSourceDDLGenerator;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdeveloper.ProfileIDs;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.ds.db.DatabaseFactory;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.ConnectionBrowsable;
import oracle.jdeveloper.cm.dt.JdbcConnectionFactory;
import oracle.jdeveloper.cm.dt.browser.CBBaseFolder;
import oracle.jdeveloper.cm.dt.browser.ConnectionBrowser;
import oracle.jdeveloper.cm.dt.browser.DatabaseBrowser;
import oracle.jdeveloper.cm.dt.browser.Filterable;
import oracle.jdeveloper.cm.dt.browser.Refreshable;
import oracle.jdeveloper.cm.dt.browser.SchemaFolderFilter;
import oracle.jdeveloper.cm.dt.browser.jdbc.DatabaseNode;
import oracle.jdeveloper.cm.dt.browser.jdbc.DatabaseObject;
import oracle.jdeveloper.cm.dt.browser.jdbc.JdbcNodeFactory;
import oracle.jdeveloper.cm.dt.browser.jdbc.OCBBaseNode;
import oracle.jdeveloper.cm.dt.browser.jdbc.PlSqlFolder;
import oracle.jdeveloper.cm.dt.browser.jdbc.RecycledObjectNode;
import oracle.jdeveloper.cm.dt.browser.jdbc.SchemaFolder;
import oracle.jdeveloper.cm.dt.net.JDevCmURLFileSystemHelper;
import oracle.jdeveloper.profiler.ProfilerAPI;
import oracle.jdevimpl.cm.dt.DatabaseAddin;

/**
 * Provides a JDBC-based database browser. JdbcBrowser provides access to
 * the database of a named connection.
 *
 * <p>JdbcBrowser makes use of the JdbcConnectionFactory and
 * <code>DatabaseFactory</code> to open the connection and its database.
 *
 * @see oracle.jdeveloper.cm.ds.db.DatabaseFactory
 * @see oracle.jdeveloper.cm.dt.JdbcConnectionFactory
 */
public class JdbcBrowser extends DBObjectProviderAdapter
    implements DatabaseBrowser
{
    /**
     * Connection node this browser serves. It is set inside openConnectionBrowser, read by
     * getConnectionDescriptor and _cleanupClose for the connection name, and set to null by
     * closeConnectionBrowser.
     */
    protected ConnectionBrowsable  _parentNode;

    /**
     * Database built over the JDBC connection. It is null until an open succeeds and again after
     * _cleanupClose, and most methods dereference it without checking, so they expect the browser
     * to be open.
     */
    protected Database  _db;

    /**
     * Schema folder of the connected user, named by _db.getUserName(). Its children are the first
     * items handed out by getChildren, and getNodeByType searches it directly.
     */
    private SchemaFolder  currUser;

    /**
     * Node grouping every schema other than the connected user's. It is the last child from
     * getChildren, and schemaAdded and schemaRemoved change its contents.
     */
    private OtherSchemas  others;

    /**
     * Name of the connected user, set by loadChildren. getNodeByType compares schema names against
     * it to choose between currUser and others.
     */
    private String  _username = null;

    /**
     * Key under which the object type is stored on the shared menu actions; menuWillShow writes
     * it, and update and handleEvent read it back.
     */
    private static final String  DB_OBJECT_TYPE = "DBObjectType";

    /**
     * Key under which the selected object's URL is stored on the edit action, so handleEvent can
     * load the same object that menuWillShow checked.
     */
    private static final String  DB_OBJECT_URL = "DBObjectURL";

    /**
     * Controller that owns the shared menu items and actions. It is static, so every browser
     * instance adds and updates the same JMenuItem objects.
     */
    private static JdbcBrowserController  _controller = null;

    /**
     * Returns null when the node is null or when its connection browser is of another class, so
     * callers must test the result.
     */
    public static final JdbcBrowser getBrowser(ConnectionBrowsable node)
    {
        JdbcBrowser jb = null;

        if (node != null)
        {
            ConnectionBrowser b = node
                                    .getConnectionBrowser();

            jb = (b instanceof JdbcBrowser) ? (JdbcBrowser)b : null;
        }

        return jb;
    }

    /**
     * Default Constructor called by ConnectionDescriptor prior to
     * openConnectionBrowser.
     */
    public JdbcBrowser()
    {
        // Only the first construction fetches the controller; later instances reuse the static
        // reference.
        if (_controller == null)
        {
            _controller = JdbcBrowserController.getInstance();
        }

        // Runs on every construction, before the connection descriptor opens the browser.
        DatabaseAddin.initializeDBAddins();
    }

    /**
     * Setting the user name for the current user.
     *
     * @param username - The name of the current user.
     */
    public void setUsername(String username)
    {
        _username = username;
    }

    /**
     * Accessing the user name for the current user.
     *
     * @return - The name of the current user.
     */
    public String getUsername()
    {
        return _username;
    }

    /**
     * Opens the connection of the given node, creates its database and
     * loads the schema folders.
     *
     * @param parentNode host ConnectionBrowsable instance's node
     * @exception CMException thrown if openConnectionBrowser fails
     */
    public final void openConnectionBrowser(ConnectionBrowsable parentNode)
        throws CMException
    {
        // this = the connection browser, the data model for the connection node
        // parentNode = the connection node, the view for the tree

        int hEvt = -1;

        // Profiling happens only when PROFILE_DOCONNECT is set. Otherwise hEvt stays -1, and the
        // finally block tests the same flag before ending the event.
        if (ProfileIDs.PROFILE_DOCONNECT)
        {
            hEvt = ProfilerAPI.startEvent(3406);
        }

        String connName = parentNode.getConnectionName();
        Connection conn = null;

        try 
        {
            // The factory may return a connection it already holds for this name rather than
            // opening a new one.
            conn = JdbcConnectionFactory.getInstance()
                           .findOrCreateConnection(connName);

            // _parentNode is assigned before the database is built, so a failure below lets
            // _cleanupClose release the connection under this node's name.
            _parentNode = parentNode;

            _db = DatabaseFactory.createDatabase(connName, conn);

            // fill parent node with children
            loadChildren(connName);

            // The listener is added only after both folders exist, because schemaAdded and
            // schemaRemoved dereference others.
            _db.addProviderListener(this);
        }
        catch (Exception ex) 
        {
            // On failure the raw connection is closed and any half-built folders and database are
            // torn down. Errors from the close are swallowed so that the first exception is the
            // one reported.
            if( conn!=null ) try { conn.close(); } catch( Exception ex2 ) 
        {}

        _cleanupClose();

        // A CMException passes through unchanged, and any other Exception is wrapped with its
        // cause.
        throw ( ex instanceof CMException
                ? (CMException)ex
                : new CMException( ex ) );
        }
        catch ( Throwable t ) 
        {
            // A Throwable that is not an Exception is logged first. ThreadDeath is rethrown as is;
            // any other error is cleaned up like an exception, but the CMException carries only
            // its toString text.
            Assert.printStackTrace( t );

            if ( t instanceof ThreadDeath)
            {
                throw (ThreadDeath) t;
            }

            if( conn!=null ) try { conn.close(); } catch( Exception ex ) { }

            _cleanupClose();

            throw new CMException( t.toString() );
        }
        finally 
        {
            // The finally block closes the profiling event on success and on failure alike, tagged
            // with the connection name.
            if (ProfileIDs.PROFILE_DOCONNECT)
            {
                ProfilerAPI.endEvent( hEvt ,connName );
            }
        }
    }

    /**
     * Loads the schema data into the folder structure.
     */
    protected void loadChildren(String connName)
        throws DBException
    {
        // The user name is stored before the folders are built, because getNodeByType compares
        // schema names against it.
        String uname = _db.getUserName();

        setUsername(uname);

        currUser = createSchemaFolder(connName, _db, uname);
        // The other-schemas node gets a URL under the connection whose schema part is the literal
        // "<others>", and it receives the user name.
        others   = new OtherSchemas(
                            CmUtil.getSchemaURL(connName, null, "<others>"),
                                    _db,
                                    uname);
    }

    /**
     * Creates a schema folder for the specified connection / user name
     *
     * @param rootDir name of the connection
     * @param db Database the database
     * @param name User name within the connection
     *
     * @return Specified new schema folder
     */
    protected static final SchemaFolder createSchemaFolder(
                                            String rootDir, Database db, String name)
    {
        // Builds the schema URL with a null catalog and binds a new SchemaFolder to the given
        // database.
        URL url = CmUtil.getSchemaURL(rootDir, null, name);
        return new SchemaFolder(url, db);
    }

    /**
     * Checks if the public schema is supported.
     *
     * @return true if the public schema is supported.
     */
    protected boolean supportsPublicSchema()
    {
        // Returns false here; a subclass can override it to report support for the public schema.
        return false;
    }

    /**
     * Closes the schema folders and the database of this browser and
     * releases its connection.
     */
    public final void closeConnectionBrowser()
    {
        // _cleanupClose still reads _parentNode to release the connection, so it must run before
        // the field is cleared.
        _cleanupClose();

        _parentNode = null;
    }

    /**
     * To refresh the top level folders / sub-folders to determine if any are
     * new or need to be removed from the cache.  The strategy is to close it
     * and reopen it.
     */
    public void refresh()
    {
        try
        {
            // The parent is saved first because closeConnectionBrowser clears _parentNode. If the
            // reopen fails, the CMException is only logged and the browser stays closed with _db
            // null.
            ConnectionBrowsable oldParent = _parentNode;

            closeConnectionBrowser();

            openConnectionBrowser(oldParent);
        }
        catch (CMException cmEx)
        {
            Assert.printStackTrace(cmEx);
        }
    }

    /**
     * Get the current Connection Descriptor.
     */
    public ConnectionDescriptor getConnectionDescriptor()
    {
        ConnectionDescriptor desc = null;

        // Needs an open browser, since _parentNode is dereferenced. An IOException from the
        // connection manager is ignored and the method returns null.
        String connName = _parentNode.getConnectionName();

        try
        {
            ConnectionManager cm = ConnectionManager.getInstance();

            desc = cm.getConnectionDescriptor(connName);
        }
        catch (IOException ioEx)
        {
            // ignore
        }

        return desc;
    }

    /**
     * Get the current database context for this connection browser.
     */
    public Database getDatabase()
    {
        return _db;
    }

    /**
     * @return the children nodes for the server
     */
    public final Iterator getChildren()
    {
        // A fresh iterator is built on each call. It yields the current user's folder children
        // first and then the others node as the final item; for example, a user folder with three
        // children gives four items.
        return new ChildIterator(currUser, others);
    }

    /**
     * Finds the folder of the given type in the given schema. The schema
     * of the connected user is looked up directly, any other schema among
     * the other schemas.
     * @param schemaName schema the folder belongs to
     * @param type the type of the folder to find
     * @return folder on match, null otherwise
     */
    public CBBaseFolder getNodeByType(String schemaName,
                                      String type)
    {
        SchemaFolder      sf = null;

        // A schema name equal to _username selects currUser. Any other name is looked up in
        // others, and that lookup may return null, in which case the method returns null.
        sf = ModelUtil.areEqual(schemaName, _username) ? currUser
                                                         : others
                                                               .getSchema(schemaName);

        return (sf == null ? null
                           : sf.getNodeByType(type));
    }

    /**
     * Returns true if the URL belongs to a connected Oracle schema;
     * always false here.
     */
    protected boolean isConnectedOracleSchema(URL url)
    {
        // This implementation returns false, so menuWillShow in this class never offers a "New"
        // item for a folder; a subclass can override it.
        return false;
    }

    /**
     * Callback for when Jdbc browser data model's preContextMenu is called.
     */
    final void menuWillShow(Element[] sel, ContextMenu popup)
    {
        // This block applies only when every selected element is a DatabaseNode; arrayInstanceOf
        // gives false for a null or empty selection.
        if (arrayInstanceOf(sel, DatabaseNode.class))
        {
            JMenuItem item;
            boolean allRecycledTables = true;
            boolean allRecycledObjects = true;

            // Any node outside the recycle bin clears both flags. A recycle-bin node clears only
            // allRecycledTables, and only when its recycled object is missing or was not a TABLE.
            // Example: two recycled tables keep both flags and get Purge and Undrop; a recycled
            // table plus a recycled view gets Purge only.
            for (int index = 0; index < sel.length; index++)
            {
                DatabaseNode thisSel = (DatabaseNode)sel[index];

                if ("RECYCLEBIN".equals(thisSel.getObjectType()))
                {
                    // The cast assumes that nodes reporting type RECYCLEBIN are RecycledObjectNode
                    // instances.
                    RecycledObject ro =
                            ((RecycledObjectNode)thisSel).getRecycledObject();
                    if (ro == null || !"TABLE".equals(ro.getOriginalType()))
                    {
                        allRecycledTables = false;
                    }
                }
                else
                {
                    allRecycledObjects = false;
                    allRecycledTables = false;
                }
            }

            // Each item that is added has its enabled state computed at once by the controller
            // against the popup's context.
            if (allRecycledObjects)
            {
                popup.add(_controller.MENU_PURGE);
                _controller.update((IdeAction)_controller.MENU_PURGE
                        .getAction(), popup.getContext());
            }
            
            if (allRecycledTables)
            {
                popup.add(_controller.MENU_UNDROP);
                _controller.update((IdeAction)_controller.MENU_UNDROP
                        .getAction(), popup.getContext());
            }
            
            // Edit Object and New Body are offered only when exactly one node is selected.
            if (sel.length == 1)
            {
                DatabaseNode node = (DatabaseNode)sel[0];
                String dbObjType = node.getObjectType();

                if (node instanceof OCBBaseNode)
                {
                    // The edit item is shared by every browser, so the type and URL stored on its
                    // action are overwritten each time a menu is built, and handleEvent acts on
                    // the values from the latest menu.
                    item = _controller.MENU_EDITOBJECT;

                    Action action = item.getAction();
                    action.putValue(DB_OBJECT_TYPE, dbObjType);

                    URL  url = node.getNode().getURL();
                    SchemaObject obj = getObject(url);

                    // If the object cannot be loaded, the edit item is left out. If it loads but
                    // no edit factory exists, the item is shown disabled.
                    if (obj != null)
                    {
                        action.putValue(DB_OBJECT_URL, url);
                        DBEditorFactory  factory = DBEditorFactoryRegistry
                                                       .getEditFactory(obj,
                                                                       _db);

                        action.setEnabled(factory != null);
			// If factory is null, this disables "Edit Object..."

                        popup.add(item,
                                  JDeveloperMenuConstants
                                      .SECTION_EDIT_PROPERTIES_CTXT_MENU);
                    }
                }

                // if the selected folder is package or type, add the option
                // to create the package type body
                if (node instanceof PlSqlFolder &&
                    ("PACKAGE".equals(dbObjType) || "TYPE".equals(dbObjType)))
                {
                    // The New Body item is added only for a PACKAGE or TYPE PlSqlFolder, and
                    // update then enables it only while that folder has no body.
                    popup.add(_controller.MENU_NEWBODY, 1.0F);
                    _controller.update((IdeAction)_controller.MENU_NEWBODY
                        .getAction(), popup.getContext());
                }
            }
        }

        // Filter is offered only for a single selected element that is Filterable and reports that
        // it can be filtered.
        if (arrayInstanceOf(sel, Filterable.class, true))
        {
            Filterable node = (Filterable)sel[0];

            if (node.canBeFiltered())
            {
                JMenuItem item = _controller.MENU_FILTER;

                popup.add(item,
                          JDeveloperMenuConstants
                              .SECTION_CONNECTION_WINDOW_FILTER_CTXT);
            }
        }

        // Any selection made only of folders gets Refresh, but only a single folder can get a
        // "New" item. Drop is considered only in the else branch, that is, when the selection is
        // not all folders.
        if (arrayInstanceOf(sel, CBBaseFolder.class))
        {
            // only a single selected folder can offer a "New <type>" item
            CBBaseFolder folder = ( sel.length == 1 ) ? (CBBaseFolder)sel[0] : null;

            popup.add(_controller.MENU_REFRESH,
                      JDeveloperMenuConstants
                          .SECTION_CONNECTION_WINDOW_FILTER_CTXT);

            if (folder != null)
            {
                URL  dbUrl = folder.getURL();
                String dbObjType = CmUtil.getDbObjectType(dbUrl);

                JMenuItem  _newItem = null;
                boolean isConnected = isConnectedOracleSchema(dbUrl);
                DBEditorFactory factory = DBEditorFactoryRegistry
                                              .getCreateFactory(_db, dbObjType);

                // A "New" item needs a connected schema, a create factory for the folder's object
                // type, and a non-empty create label.
                if (isConnected && factory != null)
                {
                    String  label = factory.getCreateLabel(dbObjType);

                    if (ModelUtil.hasLength(label))
                    {
                        _newItem = _controller.MENU_NEWOBJECT;

                        Action action = _newItem.getAction();
                        // The shared action is relabeled for this type: the name is the label
                        // without its mnemonic marker, the mnemonic key comes from the same label,
                        // and the icon is the type's node icon.
                        action.putValue(action.NAME,
                                        StringUtils.stripMnemonic(label));
                        action.putValue(action.MNEMONIC_KEY,
                                        new Integer(
                                                StringUtils
                                                    .getMnemonicKeyCode(label)));
                        action.putValue(action.SMALL_ICON,
                                        DBTypeDisplayRegistry
                                            .getNodeIcon(dbObjType));
                    }
                }

                if (_newItem != null)
                {
                    popup.add(_newItem, 1.0F);

                    IdeAction action = (IdeAction)_newItem.getAction();

                    // The object type is stored so that update and handleEvent later ask the
                    // create factory for the same type.
                    action.putValue(DB_OBJECT_TYPE, dbObjType);
                    _controller.update(action, popup.getContext());
                }
            }
        }
        else
        {
            // Drop is skipped whenever Product.isRaptor() is true, and otherwise added only when
            // _isDroppable accepts the selection.
            if (!Product.isRaptor() && _isDroppable(sel))
            {
                popup.add(_controller.MENU_DROP);
                _controller.update((IdeAction)_controller.MENU_DROP.getAction(),
                                   popup.getContext());
            }
        }
    }

    /**
     * Update the state of the browser's actions.
     *
     * @param action the action to update
     * @param context the context relative to which the action is updated
     * @return true if this browser could handle the action
     */
    boolean update(IdeAction action,
                   Context context)
    {
        // Returns false for a null action and for any command id not handled below, and true once
        // it has set the enabled state of a command it owns.
        boolean result = false;

        if (action != null)
        {
            Element[] sel = (context != null) ? context.getSelection()
                                              : null;
            int id = action.getCommandId();

            // Command id 20 is treated the same as the drop command, and both are enabled through
            // _isDroppable.
            if (id == 20 ||
                id == JdbcBrowserController.DROP_COMMAND_NAME
            )
            {
                action.setEnabled( _isDroppable( sel ) );
                result = true;
            }
            else if (id == JdbcBrowserController.NEWOBJECT_COMMAND)
            {
                String objType = (String)action.getValue(DB_OBJECT_TYPE);
                Database db = getDatabase();

                DBEditorFactory factory = DBEditorFactoryRegistry
                                              .getCreateFactory(db, objType);

                // Enabled only when a create factory exists for the stored type and agrees to
                // create that type with a null parent.
                action.setEnabled((factory != null) &&
                                  factory.canCreateDBObject(null, db, objType));
                result = true;
            }
            else if (id == JdbcBrowserController.NEW_BODY_COMMAND_NAME)
            {
                boolean enabled = false;

                // if the first element is a package or type folder
                if (sel != null && sel.length == 1 &&
                     sel[0] instanceof PlSqlFolder)
                {
                    // if the body does not exist, enable the command
                    PlSqlFolder folder = (PlSqlFolder) sel[0];
                    if (folder.getBody() == null)
                        enabled = true;
                }

                action.setEnabled(enabled);
                result = true;
            }
            else if (id == JdbcBrowserController.PURGE_COMMAND_NAME)
            {
                // Purge stays enabled only if every selected element is a RecycledObjectNode whose
                // object reports canPurge. The loop stops at the first element that fails, and an
                // empty selection leaves the command enabled.
                boolean enabled = true;
                
                for (int index = 0; index < sel.length; index++)
                {
                    if (!(sel[index] instanceof RecycledObjectNode))
                    {
                        enabled = false;
                        break;
                    }
                    else
                    {
                        if (!((RecycledObjectNode)sel[index]).getRecycledObject()
                                .canPurge())
                        {
                            enabled = false;
                            break;
                        }
                    }
                }
                
                action.setEnabled(enabled);
                result = true;
                
            }
            else if (id == JdbcBrowserController.UNDROP_COMMAND_NAME)
            {
                // Same rule as Purge, but each recycled object must report canUndrop.
                boolean enabled = true;
                
                for (int index = 0; index < sel.length; index++)
                {
                    if (!(sel[index] instanceof RecycledObjectNode))
                    {
                        enabled = false;
                        break;
                    }
                    else
                    {
                        if (!((RecycledObjectNode)sel[index]).getRecycledObject()
                                .canUndrop())
                        {
                            enabled = false;
                            break;
                        }
                    }
                }
                
                action.setEnabled(enabled);
                result = true;
                
            }
        }

        return result;
    }
    /**
     * Process a child's event.
     *
     * @param action the action to handle
     * @param context the context relative to which the action is handled
     * @return true if this browser handled the action
     */
    boolean handleEvent(IdeAction action, Context context)
    {
        boolean result = false;
        int cmd = action.getCommandId();

        // Command 20 and the drop command both run the multi-selection drop through
        // _dropObjectCmd.
        if ( cmd == JdbcBrowserController.DROP_COMMAND_NAME ||
             cmd == 20
           )
        {
            result = _dropObjectCmd(context);
        }
        else if (cmd == JdbcBrowserController.NEW_BODY_COMMAND_NAME)
        {
            result = _doCreateBody(context);
        }
        else
        if (cmd == JdbcBrowserController.NEWOBJECT_COMMAND)
        {
            // The object type comes from the action value set by menuWillShow. The result is true
            // only when the factory returns a created object.
            String objType = (String)action.getValue(DB_OBJECT_TYPE);

            DBEditorFactory factory = DBEditorFactoryRegistry
                                          .getCreateFactory(_db, objType);

            if (factory != null)
            {
                result = (factory.createDBObject(null,
                                                 _db,
                                                 objType) != null);
            }
        }
        else
        if (cmd == JdbcBrowserController.EDITOBJECT_COMMAND)
        {
            // The object is reloaded from the URL that menuWillShow stored. Observers of the
            // context node are notified whether or not the edit succeeded.
            SchemaObject obj = getObject((URL)action.getValue(DB_OBJECT_URL));
            DBEditorFactory factory = DBEditorFactoryRegistry.getEditFactory(obj,
                                                                             _db);

            if (factory != null)
            {
                result = factory.editDBObject(obj, _db);
            }

            notifyNodeObservers(context);
        }
        else if (cmd == JdbcBrowserController.PURGE_COMMAND_NAME)
        {
            result = _purgeObjectCmd(context);
        }
        else if (cmd == JdbcBrowserController.UNDROP_COMMAND_NAME)
        {
            result = _unDropObjectCmd(context);
        }

        return result;
    }

    private void notifyNodeObservers(Context context)
    {
        // The context element must be Locatable. The node for its URL is fetched from the node
        // factory and sent CONTENT_MODIFIED, with this browser as the source.
        URL url = ((Locatable)context.getElement()).getURL();
        Node node = JdbcNodeFactory.getNode(_db, url);
        UpdateMessage msg =
            new UpdateMessage(UpdateMessage.CONTENT_MODIFIED, this);
        node.notifyObservers(node, msg);
    }

    /**
     * A null or empty selection is never droppable, because each branch begins with
     * arrayInstanceOf. Schema folders, database nodes and other Locatable elements each follow
     * their own rule.
     */
    private boolean _isDroppable( Element [] sel )
    {
        boolean droppable = false;

        // Schema folders are droppable if the user holds the DELETE privilege on any one of them,
        // and the loop stops at the first such schema. A failed schema lookup is ignored, and the
        // check then runs with a null schema.
        if ( arrayInstanceOf( sel, SchemaFolder.class ) )
        {
            for ( int i = 0; i < sel.length; i++ )
            {
                Schema s = null;

                try
                {
                    s = _db.getSchema( ( (SchemaFolder) sel[i] ).getName() );
                } catch ( DBException ex )
                {
                    // ignore
                }

                droppable = _db.hasPriviledge( "SCHEMA", s, "DELETE" );
                if ( droppable )
                    break;
            }
        }

        else if ( arrayInstanceOf( sel, DatabaseNode.class ) )
        {
            {
                // The first node fixes the type and schema that all other nodes must share, and a
                // mismatch returns false at once. Example: a TABLE and a VIEW selected together
                // are not droppable.
                String firstType          = ( (DatabaseNode) sel[ 0 ] ).getObjectType();
                String firstSchema        = CmUtil.getSchema( ( (DatabaseNode) sel[ 0 ] ).getNode().getURL() );

                for (int i = 1; i < sel.length; ++i)
                {
                    String type      = ( (DatabaseNode) sel[i] ).getObjectType();
                    String schema    = CmUtil.getSchema( ( (DatabaseNode) sel[i] ).getNode().getURL() );

                    if (ModelUtil.areDifferent(firstType, type) ||
                        ModelUtil.areDifferent(firstSchema, schema)
                       )
                        return false;
                }

                try
                {
                    // Recycle-bin nodes are never droppable here; purge handles them instead. For
                    // other types, any exception from the privilege check leaves droppable false.
                    if ("RECYCLEBIN".equals(firstType))
                    {
                        droppable = false;
                    }
                    else
                    {
                        droppable = _db.hasPriviledge(
                                            firstType, _db.getSchema(firstSchema),
                                                                "DELETE");
                    }
                }
                catch (Exception ex) { }

            }
        }
        else if ( arrayInstanceOf( sel, Locatable.class ) )
        {
            // Droppable starts true and the loop stops at the first failing element. A URL outside
            // the connection scheme gives a null type and therefore fails.
            droppable = true;

        for (int i = 0; i < sel.length && droppable; i++)
            {
            URL url = ((Locatable) sel[i]).getURL();

            String dboType = CmUtil.isCMUrl(url) ? CmUtil.getDbObjectType(url)
                                                 : null;

            // only Java classes, resources and sources can be dropped here
            droppable = (("JAVA CLASS".equals(dboType))
                        || "JAVA RESOURCE".equals(dboType))
                        || "JAVA SOURCE".equals(dboType);
            }
        }

        return droppable;
    }

    /**
     * This helper converts DB object types specified in URLs to SQL DB object types
     * if the URL type refers to a folder.
     */
    private String getDBType( String type )
    {
        // Example: "PACKAGE_FOLDER" becomes "PACKAGE", "TYPE_FOLDER" becomes "TYPE", and "TABLE"
        // is returned unchanged.
        return ("PACKAGE_FOLDER".equals(type) ? "PACKAGE"
                                              : "TYPE_FOLDER".equals(type) ? "TYPE"
                                                                           : type);
    }

    private boolean _dropObjectCmd(Element element)
    {
        // Elements whose URL type is SCHEMA go to _dropSchema, and everything else, including
        // recycle-bin nodes, goes to _dropObject.
        URL url = ( (Locatable) element).getURL();
        String type = getDBType(CmUtil.getDbObjectType(url));

        return ("SCHEMA".equals(type)) ? _dropSchema(element)
                                       : _dropObject( element );
    }
    
    private boolean _dropSchema( Element  element )
    {
        URL url = ((Locatable)element).getURL();
        // The schema name is read from the user part of the element's URL.
        String sName = CmUtil.getUserName(url);

        try
        {
            final Schema schema = _db.getSchema(sName);

            // If the schema no longer exists, the user is told and it is removed from the others
            // node, without asking for confirmation.
            if (schema == null)
            {
                MessageDialog.information(null,
                                          ConnectionArb.format(ConnectionArb.JDBC_DROP_SCHEMA_ALREADY_DROPPED,
                                                               sName),
                                          ConnectionArb.getString(ConnectionArb.JDBC_DROP_TITLE_SCHEMA_ALREADY_DROPPED),
                                          null);
                others.removeSchema(sName);
                
                return true;
            }

            String title = ConnectionArb.getString(ConnectionArb.JDBC_DROP_CONFIRM_TITLE);
            String msg = ConnectionArb.format(ConnectionArb.JDBC_DROP_SCHEMA_CONFIRM_MSG, sName);

            // Declining the confirmation skips the drop; the method still falls through to return
            // true.
            if ( MessageDialog.confirm( null, msg, title, null, true ) )
            {
                // doWork may throw only CMException, so the DBException from deleteSchema is
                // wrapped. finish then removes the schema from the others node.
                ProgressRunnable runner = new ProgressRunnable()
                {
                    protected Object doWork() throws CMException
                    {
                        try 
                        {
                            _db.deleteSchema( schema, true );
                        }
                        catch( DBException ex ) 
                        {
                            throw new CMException( ex );
                        }

                        return Boolean.TRUE;
                    }

                    protected void finish(Object result)
                    {
                        others.removeSchema(sName);
                    }
                };

                runner.setTitle(ConnectionArb.getString(ConnectionArb.TITLE_DROPPING));
                runner.setMessage(ConnectionArb.format(ConnectionArb.MESSAGE_DROPPING, sName));
                runner.setCancelable(false);

                try {
                    runner.start( true );
                }
                catch(ProgressException ex) 
        {
                    // unwrap the cause of the failure
                    Throwable t = ex.getCause();
                    // The cause of the ProgressException is unwrapped through nested wrapper
                    // CMExceptions. A DBException is rethrown as is and anything else is wrapped,
                    // so the catch below shows a single error dialog.
                    while( t instanceof CMException && ((CMException)t).isWrapper() )
                t = ((CMException)t).unwrap();

        if ( t instanceof DBException )
            throw (DBException)t;

        throw new DBException(t);
        }
        }
        }
        catch (DBException ex)
        {
            // A SQLException cause gets the SQL error dialog, and anything else gets the generic
            // exception dialog. On every path the method returns true.
            Throwable cause = ex.getCause();
            String errTitle = ConnectionArb.getString(ConnectionArb.JDBC_DROP_ERROR_TITLE);
            Frame parent = IdeUtil.getMainWindow();

            if (cause instanceof SQLException)
            {
        SQLErrorDialog.showErrorDialog(parent,
                                           errTitle,
                                           (SQLException)cause);
        } 
        else
        {
            ExceptionDialog.showExceptionDialog(parent, 
                                                ex,
                                                errTitle,
                                                ex.getLocalizedMessage());
        }
        }

        return true;
  }
    
    private boolean _dropObject(Element element)
    {
        URL url = ((Locatable)element).getURL();
        // A recycle-bin node takes the purge path: its confirmation, not-found message and
        // parameters use the recycled object's original name and type.
        final boolean isRecycled = element instanceof RecycledObjectNode;
        
        // The folder type from the URL is mapped to its SQL type, and the URL name is mapped to
        // the real object name for that type.
        final String type = getDBType( CmUtil.getDbObjectType( url ) );
        final String schema = CmUtil.getUserName(url);
        final String name = (JDevCmURLFileSystemHelper.getRealName(
                                    type, CmUtil.getName(url)));
        final String connName = CmUtil.getConnName(url);
        final String catalog = CmUtil.getCatalog(url);
        final String dispName = isRecycled ? 
                        ((RecycledObjectNode)element).getRecycledObject()
                                                     .getOriginalName()
                                           : name;
        
        // A package or type body is marked by the URL subtype "Body". Its parent is the spec node
        // inside the PACKAGE_FOLDER or TYPE_FOLDER, not a folder. Example: the body of package P
        // has P's node as parent, while a table's parent is the TABLE folder URL.
        final boolean isBody = ("PACKAGE".equals(type) || "TYPE".equals(type))
                               && "Body".equals(CmUtil.getSubType(url));

        final URL parentURL = isBody ? CmUtil.getNodeURL(connName,
                                                         catalog,
                                                         schema,
                                                  "PACKAGE".equals(type) ?
                                                 "PACKAGE_FOLDER" :
                                                           "TYPE_FOLDER",
                                                         name)
                                     : CmUtil.getFolderURL(connName,
                                                           catalog,
                                                           schema,
                                                           type);
        
        // The message parameters are the type (the original type for recycled objects), the schema
        // and the display name.
        String[] params = new String[] {
                        isRecycled ? ((RecycledObjectNode)element)
                                            .getRecycledObject()
                                            .getOriginalType() : type,
                        schema,
                        dispName
                    };
        
        try
        {
            Schema schemaObj = _db.getSchema(schema);
            final SchemaObject obj = _db.getObject(type, 
                                                   schemaObj,
                                                   name);

            // If the object is already gone, the user is told, the element and its children are
            // closed, and the tree is updated; the method returns without asking for confirmation.
            if (obj == null)
            {
                if (isRecycled)
                {
                    MessageDialog.information(null,
                             ConnectionArb.format(
                                ConnectionArb.JDBC_RECYCLE_OBJECT_NOT_FOUND,
                                                  params),
                                              ConnectionArb.getString(
                                ConnectionArb.JDBC_RECYCLE_TITLE_NOT_FOUND),
                                              null);
                    
                }
                else
                {
                    MessageDialog.information(null,
                                              ConnectionArb.format(
                                        ConnectionArb.JDBC_DROP_OBJECT_ALREADY_DROPPED,
                                                                   params),
                                              ConnectionArb.getString(
                                        ConnectionArb.JDBC_DROP_TITLE_ALREADY_DROPPED),
                                              null);
                }
                
                closeElement(element);
                
                // The parent tree is updated only when it is a folder. If the folder is found
                // through getNodeByType, only this child is removed; otherwise the parent node
                // gets a structure-changed event.
                if (CmUtil.isFolder(parentURL))
                {
                    CBBaseFolder folder = getNodeByType(schema, type);
                    
                    if (folder != null)
                    {
                        folder.remove(element);
                        UpdateMessage.fireChildRemoved(folder, element);
                    }
                    else
                    {
                        Node node = JdbcNodeFactory.getNode(_db, parentURL);
                        UpdateMessage.fireStructureChanged(node);
                    }
                }
                
                return true;
            }

            String title, msg;
            if (isRecycled)
            {
                title = ConnectionArb.getString(
                                            ConnectionArb.JDBC_PURGE_CONFIRM_TITLE);
            msg = ConnectionArb.format(
                                           ConnectionArb.JDBC_PURGE_CONFIRM_MSG, params);
            }
            else
            {
                title = ConnectionArb.getString(
                                     ConnectionArb.JDBC_DROP_CONFIRM_TITLE);
            msg = ConnectionArb.format(
                                       ConnectionArb.JDBC_DROP_CONFIRM_MSG, params);
            }

            // Cancelling the confirmation returns true without dropping anything.
            if (!MessageDialog.confirm(null, msg, title, null, true))
            {
                return true;
            }

            ProgressRunnable runner = new ProgressRunnable()
            {
                protected Object doWork() throws CMException
                {
                    boolean result = false;

                    // Java classes, sources and resources are dropped through DatabaseObject.drop,
                    // which returns a boolean. All other types go through Database.deleteObject
                    // with a false flag, and its DBException is wrapped for doWork.
                    if (!"JAVA CLASS".equals(type) &&
                        !"JAVA SOURCE".equals(type) &&
                        !"JAVA RESOURCE".equals(type))
                    {
                        try
                        {
                            _db.deleteObject(obj, false);
                            result = true;
                        }
                        catch (DBException ex)
                        {
                            throw new CMException(ex);
                        }
                    }
                    else
                    {
                        result = DatabaseObject.drop(type,
                                                     schema,
                                                     name,
                                                     connName);
                    }

                    return result;
                }

                // A FALSE result shows an error whose text depends on whether the element was
                // recycled. A TRUE result refreshes a non-folder parent, which is the spec node of
                // a body, and then closes the element.
                protected void finish(Object result)
                {
                    if (Boolean.FALSE.equals(result))
                    {
                        String msg = isRecycled
                                     ? ConnectionArb
                                            .format(
                                                    290,
                                                    params)
                                     : ConnectionArb
                                            .format(
                                                    285,
                                                    params);
                        String title = isRecycled
                                       ? ConnectionArb
                                                .getString(
                                          298)
                                       : ConnectionArb
                                                .getString(
                                          297);

                        MessageDialog.error(null, msg, title, null);

                    }
                    else if (Boolean.TRUE.equals(result))
                    {
                        if (!CmUtil.isFolder(parentURL))
                        {
                            Node node = JdbcNodeFactory.getNode(_db, parentURL);
                            UpdateMessage.fireStructureChanged(node);
                        }
                        
                        closeElement(element);
                    }
                }
            };

            runner.setTitle(ConnectionArb
                                .getString(405));
            runner.setMessage(ConnectionArb
                                  .format(406,
                                          dispName));
            runner.setCancelable(false);

            try
            {
                runner.start(true);
            }
            catch(ProgressException ex)
            {
                // The same unwrapping as in _dropSchema turns the progress failure into one
                // DBException for the catch below.
                Throwable t = ex.getCause();

                while (t instanceof CMException &&
                       ((CMException)t).isWrapper())
                {
                    t = ((CMException)t).unwrap();
                }

                if (t instanceof DBException)
                {
                    throw (DBException)t;
                }

                throw new DBException(t);
            }
        }
        catch (DBException ex)
        {
            Throwable cause = ex.getCause();
            String errTitle = ConnectionArb
                                  .getString(297);
            Frame parent = IdeUtil.getMainWindow();

            if (cause instanceof SQLException)
            {
                SQLErrorDialog
                    .showErrorDialog(parent,
                                     errTitle,
                                     (SQLException)cause);
            }
            else
            {
                ExceptionDialog.showExceptionDialog(parent,
                                                    ex,
                                                    errTitle,
                                                    ex.getLocalizedMessage());
            }
        }

        return true;
    }
    
    /** Method name: _unDropObject ~ Private method that actually does
     * the undrop on the object
     * @param element The recycled object node to be undropped
     */
    private boolean _unDropObject(RecycledObjectNode element)
    {
        URL url = element.getURL();

        // The lookup mirrors _dropObject, but the parent here is always the type folder, because a
        // recycle-bin node is never a body.
        final String type = getDBType( CmUtil.getDbObjectType( url ) );
        
        final String schema = CmUtil.getUserName(url);
        final String name = (JDevCmURLFileSystemHelper.getRealName(
                                    type, CmUtil.getName(url)));
        final String connName = CmUtil.getConnName(url);
        final String catalog = CmUtil.getCatalog(url);
        final String origName = element.getRecycledObject().getOriginalName();
        
        final URL parentURL = CmUtil.getFolderURL(connName,
                                                           catalog,
                                                           schema,
                                                           type);
        
        String[] params = new String[] {
                element.getRecycledObject().getOriginalType(),
                schema,
                origName
            };
        
        try
        {
            Schema schemaObj = _db.getSchema(schema);
            final SchemaObject obj = _db.getObject(type, 
                                                   schemaObj,
                                                   name);

            // If the object is already gone, the user is told, the node is closed, and it is
            // removed from the cached folder or its parent is refreshed; no confirmation is asked.
            if (obj == null)
            {
    MessageDialog.information(null,
                              ConnectionArb.format(
                        ConnectionArb.JDBC_RECYCLE_OBJECT_NOT_FOUND,
                                                   params),
                              ConnectionArb.getString(
                        ConnectionArb.JDBC_RECYCLE_TITLE_NOT_FOUND),
                              null);
                    
                closeElement(element);
                
                if (CmUtil.isFolder(parentURL))
                {
                    CBBaseFolder folder = getNodeByType(schema, type);
                    
                    if (folder != null)
                    {
                        folder.remove(element);
                        UpdateMessage.fireChildRemoved(folder, element);
                    }
                    else
                    {
                        Node node = JdbcNodeFactory.getNode(_db, parentURL);
                        UpdateMessage.fireStructureChanged(node);
                    }
                }
                return true;
            }

            // Undrop runs without a confirmation dialog. undeleteObject failures are wrapped in
            // CMException, and on success finish closes the recycle-bin node.
            ProgressRunnable runner = new ProgressRunnable()
                {
                protected Object doWork() throws CMException
                    {
                    boolean result = false;

                    try
                    {
                        _db.undeleteObject(obj);
                        result = true;
                    }
                    catch (DBException ex)
                    {
                        throw new CMException(ex);
                    }
                    return result;
                    }

                protected void finish(Object result)
                    {
                    if (Boolean.FALSE.equals(result))
                        {
                            String msg = ConnectionArb
                                             .format(
                                                291,
                                                params);
                        String title = ConnectionArb.getString(
                                        ConnectionArb.JDBC_UNDROP_ERROR_TITLE);
                        MessageDialog.error(null, msg, title, null);

                        }
                        else if (Boolean.TRUE.equals(result))
                        {
                            closeElement(element);
                        }
                    }
                };

            runner.setTitle(ConnectionArb
                                .getString(407));
            runner.setMessage(ConnectionArb
                                  .format(408,
                                          origName));
            runner.setCancelable(false);

            try
                {
                runner.start(true);
                }
            catch(ProgressException      ex)
                {
                Throwable t = ex.getCause();

                    while (t instanceof CMException &&
                           ((CMException)t).isWrapper())
                    {
                        t = ((CMException)t).unwrap();
                    }

                    if (t instanceof DBException)
                    {
                        throw (DBException)t;
                    }

                    throw new DBException(t);
                }
            }
        catch (DBException ex)
            {
            // Failures are shown in the same dialogs as for drop, and the method returns true
            // either way.
            Throwable cause = ex.getCause();
            String errTitle = ConnectionArb
                                  .getString(297);
            Frame parent = IdeUtil.getMainWindow();

                if (cause instanceof SQLException)
                {
                    SQLErrorDialog
                        .showErrorDialog(parent,
                                         errTitle,
                                         (SQLException)cause);
                }
                else
                {
                    ExceptionDialog.showExceptionDialog(parent,
                                                        ex,
                                                        errTitle,
                                                        ex.getLocalizedMessage());
                }
            }

        return true;
    }
    
    /**
     * The drop proceeds when every element is a DatabaseNode or the selection passes _isDroppable.
     * Each element is then dropped in turn with its own confirmation, and the loop stops at the
     * first one that returns false.
     */
    private boolean _dropObjectCmd( Context cxt )
    {
        boolean result = false;
        Element [] elements = cxt.getSelection();

        if (elements == null || elements.length == 0)
        {
            // With no selection, the context's focused element is used as a one-element selection.
            elements = new Element[] { cxt.getElement() };
        }

        if ( arrayInstanceOf(elements, DatabaseNode.class) || _isDroppable(elements) )
        {
            result = true;
            int    count = elements.length;

            for (int i = 0; i < count; ++i)
            {
                if (!_dropObjectCmd(elements[i]))
                {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }
    
    /** Method name: _purgeObjectCmd ~ Private method to initialize the purging
     * of a group of recycledObjectNodes
     * @param cxt the context for the node(s) to be purged
     */
    private boolean _purgeObjectCmd(Context cxt)
    {
        // Purge requires every element to be a RecycledObjectNode. Each element goes through
        // _dropObject, which asks for a purge confirmation per node.
        boolean result = false;
        Element [] elements = cxt.getSelection();

        if (elements == null || elements.length == 0)
        {
            elements = new Element[] { cxt.getElement() };
        }

        if (arrayInstanceOf(elements, RecycledObjectNode.class))
        {
            result = true;
            int    count = elements.length;

            for (int i = 0; i < count; ++i)
            {
                if (!_dropObject((RecycledObjectNode)elements[i]))
                {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }
    
    /** Method name: _unDropObjectCmd ~ Private method that enumerates 
     * the selected recycle bin nodes and sends each one off to the undrop 
     * routines
     * @param cxt The context for the selected recycle bin node(s)
     */
    private boolean _unDropObjectCmd(Context cxt)
    {
        // Undrop requires every element to be a RecycledObjectNode and hands each one to
        // _unDropObject, which asks for no confirmation.
        boolean result = false;
        Element [] elements = cxt.getSelection();

        if (elements == null || elements.length == 0)
        {
            elements = new Element[] { cxt.getElement() };
        }

        if ( arrayInstanceOf(elements, RecycledObjectNode.class) )
        {
            result = true;
            int    count = elements.length;

            for (int i = 0; i < count; ++i)
            {
                if (!_unDropObject((RecycledObjectNode)elements[i]))
                {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * After the element reloads itself, a Subject also gets a structure-changed event so that
     * views showing it rebuild their children.
     */
    static void refreshFolder(Refreshable element)
    {
        element.refresh();

        if (element instanceof Subject)
        {
            UpdateMessage.fireStructureChanged((Subject)element);
        }
    }

    /**
     * Only a PlSqlFolder whose body type is PACKAGE BODY or TYPE BODY gets a body. The method
     * always returns true, including when nothing was created.
     */
    private boolean _doCreateBody( Context cxt )
    {
        Element e = cxt.getElement();

        if (e instanceof PlSqlFolder)
        {
            final PlSqlFolder folder = (PlSqlFolder)e;
            URL url = folder.getURL();
            String childType   = folder.getBodyType();
            // The object name is converted to its external form before being used in the body
            // template and in the body URL.
            String name = folder.getDatabase().getExternalName( CmUtil.getName(url) );
            String schema = CmUtil.getSchema(url);
            String dbType = folder.getObjectType();
            String connName = CmUtil.getConnName(url);

            // create a new package or type body with template text
            if ("PACKAGE BODY".equals(childType) || "TYPE BODY".equals(childType))
            {
                // The template body is generated from the folder's spec object, under the same
                // name.
                String txt = OracleSourceDDLGenerator.defaultBodyForSpec( (SpecPlSql)folder.getDBObject(), name );

        URL bodyUrl = CmUtil.getNodeURL(connName, null, schema, dbType,
                                                name, "Body");
                Node node = JdbcNodeFactory.getNode(_db, bodyUrl);

                if (node instanceof TextNode)
                {
                    // Saving the body node makes the folder update its body. The listener removes
                    // itself when the node closes, so listeners do not pile up on the node.
                    node.addNodeListener( new NodeListener()
                    {
                        public void nodeSaved( NodeEvent e ) 
                        {
                            folder.updateBody( true );
                        }

                        public void nodeClosed(NodeEvent e) 
                        {
                            node.removeNodeListener(this);
                        }
                    });

                    TextBuffer  buf = null;
                    try
                    {
                        buf = ((TextNode)node).acquireTextBuffer();
                        buf.beginEdit();
                        // removeToEnd(0) clears the whole buffer before the template is appended,
                        // so any existing text is replaced.
                        buf.removeToEnd(0);
                        buf.append(txt.toCharArray());
                    }
                    finally
                    {
                        // endEdit and the buffer release run in finally, so the buffer is released
                        // even if appending fails.
                        if (buf != null)
                        {
                            buf.endEdit();
                            ((TextNode)node).releaseTextBuffer();
                        }
                    }
                }

                if( node!=null ) 
                {
                    final Node node2 = node;
                    // invokeLater defers opening the editor to the Swing event dispatch thread,
                    // after the current event has been handled.
                    SwingUtilities.invokeLater(new Runnable() 
                    {
                        public void run() 
                        {
                            EditorUtil.openDefaultEditorInFrame(node2);
                        }
                    });
                }
            }
        }

        return true;
    }

    /**
     * Source text is returned as bytes in the IDE encoding, or in the platform default encoding if
     * that encoding is unsupported. Without source text, a BinaryObject supplies its own stream
     * and any other object gives an empty stream. A DBException becomes an IOException that keeps
     * only its message.
     */
    public InputStream getInputStream(URL url)
        throws IOException
    {
        InputStream  is = null;
        String  type = CmUtil.getDbObjectType(url);
        String  schemaName = CmUtil.getUserName(url);
        String  name = JDevCmURLFileSystemHelper.getRealName(type, CmUtil.getName(url));

        try
        {
            Schema  schema = _db.getSchema(schemaName);
            String source = _db.getDatabaseSource(type, schema, name);

            if (source != null)
            {
                byte[]  bytes = null;

                try
                {
                    bytes = source.getBytes(IdeUtil.getIdeEncoding());
                }
                catch (UnsupportedEncodingException       ex)
                {
                    bytes = source.getBytes();
                }

                is = new ByteArrayInputStream(bytes);
            }
            else
            {
                SchemaObject  object = _db.getObject(type, schema, name);

                if (object instanceof BinaryObject)
                {
                    is = ((BinaryObject)object).getInputStream();
                }
                else
                {
                    is = new ByteArrayInputStream(new byte[] {  });
                }
            }

            return is;
        }
        catch (DBException        ex)
        {
            throw new IOException(ex.getLocalizedMessage());
        }
    }


    /**
     * Writing back through a URL is not supported; every call throws.
     */
    public OutputStream getOutputStream(URL url)
            throws IOException
    {
        throw new IOException("Outputstream not supported");
    }


    /**
     * URLs outside the connection scheme give null. Folder URLs are built through getFolder with a
     * null third argument, and all other URLs through getNode.
     */
    public Node create(URL url)
    {
        if (!CmUtil.isCMUrl(url))
        {
            return null;
        }

        Node node = null;

        if (CmUtil.isFolder(url))
        {
            node = JdbcNodeFactory.getFolder(url, _db, null);
        }
        else
        {
            node = JdbcNodeFactory.getNode(_db, url);
        }

        return node;
    }

    /**
     * Closes the schema folders and the database and releases the
     * connection of the parent node.
     */
    private void _cleanupClose()
    {
        // Teardown order is the others node, the user folder, the database, then the connection
        // held under the parent's name. IOExceptions from closing are ignored, and each field is
        // set to null so a later call skips the closes already done.
        if (others != null)
        {
            try 
            {
                others.close();
            }
            catch (IOException ex) 
            {
                // ignore
            }
        }

        others = null;

        if (currUser != null)
        {
            try 
            {
                currUser.close();
            }
            catch (IOException ex) 
            {
                // ignore
            }
        }

        currUser = null;

        if (_db != null)
        {
            _db.close();
        }
            
        _db = null;

        if (_parentNode != null) 
        {
            JdbcConnectionFactory.getInstance().closeConnection(
                                                _parentNode.getConnectionName());
        }
    }

    /**
     * Unlike getInputStream, the name is taken from the URL as is, with no real-name mapping, and
     * the schema comes from CmUtil.getSchema. Any DBException yields null.
     */
    private SchemaObject getObject(URL url)
    {
        SchemaObject obj = null;

        try
        {
            obj = _db.getObject(CmUtil.getDbObjectType(url),
                                _db.getSchema(CmUtil.getSchema(url)),
                                CmUtil.getName(url));
        }
        catch (DBException ex)
        {
            // ignore
        }

        return obj;
    }

    static boolean arrayInstanceOf(Element[] sel, Class cls)
    {
        return arrayInstanceOf(sel, cls, false);
    }

    /**
     * Returns false for a null or empty array, for more than one element when singleSel is set,
     * and at the first null element or element not assignable to cls. Example: a table node
     * followed by null gives false.
     */
    static boolean arrayInstanceOf(Element[] sel, Class cls, boolean singleSel)
    {
        if ((sel == null) || (sel.length == 0))
        {
            return false;
        }

        if (singleSel && 1 < sel.length)
        {
            return false;
        }

        for (int i = 0; i < sel.length; i++)
        {
            Class  c = (sel[i] != null) ? sel[i].getClass()
                                        : null;

            if ((c == null) || !cls.isAssignableFrom(c))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Closes recursively, children before the element itself. A plain Folder is always treated as
     * open, while a CBBaseFolder is descended only if isOpen() is true. An IOException from
     * closing a node is logged and does not stop the walk.
     */
    static void closeElement(Element elem)
    {
        if (elem instanceof Folder)
        {
            Folder   folder = (Folder)elem;
            boolean  open = true;

            if (folder instanceof CBBaseFolder)
            {
                open = ((CBBaseFolder)folder).isOpen();
            }

            if (open)
            {
                for (Iterator iter = elem.getChildren(); iter.hasNext();)
                {
                    closeElement((Element)iter.next());
                }
            }
        }

        if (elem instanceof Node)
        {
            Node  doc = (Node)elem;

            try 
            {
                doc.close();
            }
            catch( IOException ioEx ) 
            {
                Assert.printStackTrace( ioEx );
            }
        }
    }

    /**
     * Both listener callbacks dereference others, so they rely on the browser being open.
     */
    public void schemaRemoved(DBObjectProvider provider,
                              Schema schema)
    {
        String sName = schema.getName();

        others.removeSchema(sName);
    }

    public void schemaAdded(DBObjectProvider provider, Schema schema)
    {
        String sName = schema.getName();

        others.addSchema(sName);
    }
    
    public SchemaFolderFilter getDefaultFilter()
    {
        // A new filter with a null argument is built on each call.
        return new SchemaFolderFilter(null);
    }
    
    /**
     * Walks the user folder's children and then returns the others node once. Each source is set
     * to null as soon as it is used up, so hasNext stays true while either source remains.
     */
    private static class ChildIterator implements Iterator
    {
        private Iterator      _iter;
        private OtherSchemas  _others;

        private ChildIterator(SchemaFolder schema,
                              OtherSchemas others)
        {
            _iter    = schema.getChildren();
            _others  = others;
        }

        public boolean hasNext()
        {
            return ((_iter != null) || (_others != null));
        }

        public Object next()
        {
            Object  result = null;

            if (_iter != null)
            {
                result = _iter.next();

                // The child iterator is dropped right after its last element, so the next call
                // moves on to the others node.
                if (!_iter.hasNext())
                {
                    _iter = null;
                }
            }
            else
            {
                // The others node is handed out once and then cleared. A null result, such as a
                // missing others node, throws NoSuchElementException.
                result = _others;
                _others  = null;
            }

            if (result == null)
            {
                throw new NoSuchElementException();
            }

            return result;
        }

        public void remove()
        {
            // The children of a connection cannot be removed through this iterator.
            throw new UnsupportedOperationException("remove");
        }
    }
}
