/*
 * Shows a database's schemas as child folders of one browser node, leaving out the connection
 * user's own schema. The list loads lazily when the node opens, inside a cancelable progress task.
 * On failure the node closes, and reportOpenException later unwraps the error for a dialog. The
 * loaded map is the shared state. Close and refresh discard it, and refresh reloads it under the
 * node's write lock. addSchema and removeSchema edit it in place while the node is open, and each
 * change is announced through UpdateMessage.
 */
package oracle.jdevimpl.cm.dt.browser.jdbc;

import java.awt.EventQueue;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import oracle.ide.db.DBTypeDisplayRegistry;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.IdeUtil;
import oracle.javatools.buffer.ReadWriteLock;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.Schema;
import oracle.javatools.util.ModelUtil;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.browser.Filterable;
import oracle.jdeveloper.cm.dt.browser.Refreshable;
import oracle.jdeveloper.cm.dt.browser.jdbc.SchemaFolder;
import oracle.jdeveloper.cm.dt.dialog.ExceptionDialogRunnable;

public class OtherSchemas
  extends Node
  implements Filterable, Refreshable
{
    /**
     * Schema folders keyed by schema name. The map is null until the first load completes, and
     * null again after close or refresh; callers treat null as no children.
     */
    private Map<String,SchemaFolder> _schemas;
    private String _uname;
    private Database _db;
    /**
     * Passed to listSchemas on the next load only. Changing it does not reload the list.
     */
    private boolean _schemasWithObjects;

    OtherSchemas(URL url, Database db, String uname)
    {
        _uname = uname;
        _db = db;
        setURL(url);
    }

    @Override
    public boolean canBeFiltered()
    {
        return true;
    }

    @Override
    public boolean isFiltered()
    {
        return false;
    }

    @Override
    public Iterator getChildren()
    {
        // ensureOpen comes first so that openImpl can load the map. If loading failed, the map
        // stays null and an empty iterator is returned.
        ensureOpen();
        return 
            _schemas == null ? Collections.EMPTY_SET.iterator() : _schemas.values().iterator();
    }

    @Override
    public boolean mayHaveChildren()
    {
        return true;
    }

    @Override
    public String getShortLabel()
    {
        return
            "Other Users";
    }

    @Override
    public Icon getIcon()
    {
        return DBTypeDisplayRegistry.getFolderIcon("SCHEMA");
    }

    @Override
    protected void openImpl()
      throws IOException
    {
        super.openImpl();
        // Loads only once per open. After closeImpl the map is null, so a later open loads again.
        if (_schemas == null)
            loadSchemas();
    }

    Database getDatabase()
    {
        return _db;
    }

    String getOwningUser()
    {
        return _uname;
    }

    void setSchemasWithObjects(boolean b)
    {
        _schemasWithObjects = b;
    }

    boolean isSchemasWithObjects()
    {
        return _schemasWithObjects;
    }

    private void loadSchemas()
      throws IOException
    {
        ProgressRunnable r =
            new ProgressRunnable()
            {
                @Override
                protected Object doWork() throws IOException
                {
                    // Built in a local map and handed to finish, so _schemas is never seen
                    // half-filled.
                    Map<String,SchemaFolder> map = new HashMap<String,SchemaFolder>();
                    String connName = CmUtil.getConnName(getURL());
                    try
                    {
                        Schema[] schemas = _db.listSchemas(_schemasWithObjects);
                        Schema currSchema = _db.getSchema(_uname);
                        for (Schema schema : schemas)
                        {
                            // The connection user's own schema is skipped. For example, with
                            // schemas A, B and C and a connection as B, the map holds A and C.
                            if (ModelUtil.areDifferent(schema, currSchema))
                            {
                                String sName = schema.getName();
                                map.put(sName, JdbcBrowser.createSchemaFolder(connName, _db, sName));
                            }
                        }
                    }
                    catch (DBException ex)
                    {
                        // The DBException's cause is preferred when it is an Exception, so the
                        // dialog shows the underlying error. ExceptionWrapper carries it out as an
                        // IOException, the only checked type doWork declares.
                        Throwable cause = ex.getCause();
                        CMException cme = (cause instanceof Exception) ?
                            new CMException((Exception)cause) :
                            new CMException(ex);
                        throw new ExceptionWrapper(cme);
                    }
                    return map;
                }

                @Override
                protected void finish(Object result)
                {
                    // A Map is the success result, and _schemas is assigned only here. Any other
                    // result is treated as a failed load.
                    if (result instanceof Map)
                    {
                        _schemas = (Map)result;
                    }
                    else
                    {
                        // There was an error, so close this node.
                        try
                        {
                            close();
                        }
                        catch (IOException ex)
                        {
                            ex.printStackTrace();
                        }
                        // The closed notice is posted to the event thread rather than fired inside
                        // finish.
                        SwingUtilities.invokeLater(
                            new Runnable()
                                {
                                    public void run()
                                    {
                                        UpdateMessage.fireObjectClosed(OtherSchemas.this);
                                    }
                                });
                    }
                }
            };
        r.setTitle(ConnectionArb.getString(ConnectionArb.TITLE_RETR_INFO));
        r.setMessage("Loading Schemas...");
        r.setCancelable(true);
        try
        {
            r.start(true);
        }
        catch (ProgressException ex)
        {
            // An IOException cause, including an ExceptionWrapper from doWork, is rethrown as is.
            // Other causes are wrapped so that loadSchemas still throws only IOException.
            Exception cause = (Exception)ex.getCause();
            IOException newEx;
            if (cause instanceof IOException)
                newEx = (IOException)cause;
            else
                newEx = new ExceptionWrapper(cause);
            throw newEx;
        }
    }

    @Override
    protected void closeImpl()
      throws IOException
    {
        // Nulling the map makes the next open run loadSchemas again.
        if (_schemas != null)
        {
            _schemas.clear();
            _schemas = null;
        }
        super.closeImpl();
    }

    @Override
    protected void reportOpenException(final Exception e)
    {
        Exception ex = e;
        // Unwraps ExceptionWrapper so the dialog shows the CMException or other cause, not the
        // wrapper.
        if (ex instanceof ExceptionWrapper)
            ex = (Exception)ex.getCause();
        IdeUtil.runNow(new ExceptionDialogRunnable(ex));
    }

    SchemaFolder getSchema(String name)
    {
        ensureOpen();
        return _schemas == null ? null : _schemas.get(name);
    }

    void addSchema(String schema)
    {
        // Ignored while the node is closed or the list is unloaded; the schema then shows up on
        // the next full load.
        if (isOpen() && _schemas != null)
        {
            SchemaFolder sf = 
                JdbcBrowser.createSchemaFolder(CmUtil.getConnName(getURL()), _db, schema);
            if (sf != null)
            {
                _schemas.put(schema, sf);
                UpdateMessage.fireChildAdded(this, sf);
            }
        }
    }

    void removeSchema(String schema)
    {
        if (isOpen() && _schemas != null)
        {
            SchemaFolder sf = _schemas.remove(schema);
            // Names not in the map are ignored. A found folder is closed before listeners hear of
            // its removal.
            if (sf != null)
            {
                JdbcBrowser.closeElement(sf);
                UpdateMessage.fireChildRemoved(this, sf);
            }
        }
    }

    public void refresh()
    {
        if (isOpen())
        {
            // The write lock spans clearing and reloading, so readers never see the map between
            // the two steps.
            ReadWriteLock lock = _getReadWriteLockInternal();
            lock.writeLock();
            try
            {
                if (_schemas != null)
                    _schemas.clear();
                _schemas = null;
                loadSchemas();
                UpdateMessage.fireStructureChanged(this);
            }
            catch (IOException ex)
            {
                // The error dialog runs later on the event queue. The map stays null, so the
                // node's children read as empty.
                EventQueue.invokeLater(new ExceptionDialogRunnable(ex));
            }
            finally
            {
                lock.writeUnlock();
            }
        }
    }

    /**
     * Lets a non-IO failure pass through methods that declare only IOException; its cause holds
     * the real error.
     */
    private static class ExceptionWrapper
      extends IOException
    {
        private ExceptionWrapper(Exception ex)
        {
            initCause(ex);
        }
    }
}
