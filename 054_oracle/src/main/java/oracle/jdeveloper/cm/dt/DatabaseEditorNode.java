/*
 * Abstract base for nodes whose URL protocol has been mapped to a node class through
 * registerProtocol. That static map drives findOrCreateNode, and registering a protocol also
 * installs the cm URL file system helper for it. The connection name is the URL path. Each
 * instance holds a Database that is created lazily: getDatabase calls ensureOpen, openImpl builds
 * the Database on a threaded progress runnable, and closeImpl closes and drops it.
 */
package oracle.jdeveloper.cm.dt;

import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import oracle.ide.db.dialogs.SQLErrorDialog;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.IdeUtil;
import oracle.javatools.db.Database;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ds.db.DatabaseFactory;
import oracle.jdeveloper.cm.dt.net.JDevCmURLFileSystemHelper;

abstract public class DatabaseEditorNode extends Node
{
  private Database _db;
  /**
   * Maps each protocol to its node class and is shared by all instances; only registerProtocol
   * adds entries.
   */
  private static Map _protocols = new HashMap();

  public static boolean isDatabaseEditorNodeURL(URL url)
  {
    return (url != null && isDatabaseEditorProtocol(url.getProtocol()));
  }

  public static boolean isDatabaseEditorProtocol(String protocol)
  {
    return _protocols.containsKey(protocol);
  }

  /**
   * Rejects a null class or a class that is not a subclass before changing anything. Registering a
   * protocol again replaces its class.
   */
  public static void registerProtocol(String protocol, Class nodeClass)
  {
    if (nodeClass == null ||
        !DatabaseEditorNode.class.isAssignableFrom(nodeClass))
    {
      throw new IllegalArgumentException(
        "The nodeClass must be a subclass of DatabaseEditorNode");
    }
    _protocols.put(protocol, nodeClass);
    URLFileSystem.registerHelper(protocol,
      JDevCmURLFileSystemHelper.getInstance());
  }

  public static String getConnectionName(URL url)
  {
    return (url != null ? url.getPath() : null);
  }

  /**
   * Returns null for a null URL, for an unregistered protocol, or when NodeFactory throws one of
   * the three caught exceptions.
   */
  public static final DatabaseEditorNode findOrCreateNode(URL url)
  {
    DatabaseEditorNode node = null;
    if (url != null)
    {
      String protocol = url.getProtocol();
      Class cls = (Class)_protocols.get(protocol);
      if (cls != null)
      {
        try
        {
          node = (DatabaseEditorNode)NodeFactory.findOrCreate(cls, url);
        }
        catch (ClassCastException ex)
        {}
        catch (IllegalAccessException ex)
        {}
        catch (InstantiationException ex)
        {}
      }
    }
    return node;
  }

  protected DatabaseEditorNode()
  {
    super();
  }

  public String getConnectionName()
  {
    return getConnectionName(getURL());
  }

  /**
   * Can still return null after ensureOpen if creating the database failed, because openImpl
   * reports that failure instead of throwing.
   */
  public Database getDatabase()
  {
    if (_db == null)
    {
      ensureOpen();
    }
    return _db;
  }

  /**
   * Errors from close are ignored, and the field is cleared in finally so that even a failing
   * close drops the Database.
   */
  private void _cleanupClose()
  {
    if (_db != null)
    {
      try
      {
        _db.close();
      }
      catch (Exception ex)
      {
        // no-op
      }
      finally
      {
        _db = null;
      }
    }
  }

  /**
   * Releases the database before the base class closes the node.
   */
  protected void closeImpl() throws IOException
  {
    _cleanupClose();
    super.closeImpl();
  }

  /**
   * The base open runs first, and a new Database is made only if none is held.
   */
  protected void openImpl() throws IOException
  {
    super.openImpl();
    if (_db == null)
    {
      try
      {
        final String connName = getConnectionName();
        ProgressRunnable runnable = new ProgressRunnable()
        {
          protected Object doWork() throws CMException
          {
            return DatabaseFactory.createDatabase(connName);
          }

          // Keeps the result only if it is a Database; any other value leaves _db null.
          protected void finish(Object result)
          {
            if ((result instanceof Database))
            {
              _db = (Database)result;
            }
          }
        };
        runnable.setMessage(
                 ConnectionArb.format(ConnectionArb.MESSAGE_CONNECTING,
                                      connName));
        runnable.setTitle(
                 ConnectionArb.getString(ConnectionArb.TITLE_CONNECTING));
        runnable.start(true);
      }
      catch (ProgressException ex)
      {
        // Clears any Database and unwraps a single CMException wrapper layer, then shows a dialog.
        // The method then returns normally, so the open itself does not fail.
        _cleanupClose();
        Throwable t = ex.getCause();
        if (t instanceof CMException && ((CMException)t).isWrapper())
          t = ((CMException)t).unwrap();
        if (t instanceof SQLException)
        {
          SQLErrorDialog.showErrorDialog(IdeUtil.getMainWindow(),
                                         ConnectionArb.getString(ConnectionArb.ERROR_CONNECTING),
                                         (SQLException)t);
        }
        else
        {
          ExceptionDialog.showExceptionDialog(
               IdeUtil.getMainWindow(), t);
        }
      }
    }
  }
}
