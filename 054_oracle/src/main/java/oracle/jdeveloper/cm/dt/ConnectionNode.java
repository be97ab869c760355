/*
 * Represents one named connection as a read-only IDE node that is closeable and navigable, and
 * whose children come from a ConnectionBrowser. The browser is obtained lazily from
 * ConnectionBrowserFactory. openImpl hands the browser to a NodeOpen progress runnable, which
 * opens it either inline or on a thread. On success, NodeOpen stores the browser back on the node
 * and marks the node connected. Failures and cancellation come out of openImpl as IOExceptions;
 * getChildren passes them to reportOpenException, which shows a dialog. Setting a descriptor sets
 * the connection name, and setting the name rebuilds the node URL.
 */
package oracle.jdeveloper.cm.dt;

import java.awt.Frame;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Icon;

import oracle.ide.db.dialogs.SQLErrorDialog;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.model.Attributes;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.Assert;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.ModelUtil;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdeveloper.ProfileIDs;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ConnectionCanceledException;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.dt.browser.ConnectionBrowser;
import oracle.jdeveloper.cm.dt.browser.ConnectionBrowserFactory;
import oracle.jdeveloper.cm.dt.browser.Refreshable;
import oracle.jdeveloper.profiler.ProfilerAPI;

public class ConnectionNode extends Node
  implements Refreshable, Comparable, ConnectionBrowsable
{
  /**
   * Set true only by NodeOpen.finish after the browser opened, and set false again by
   * _cleanupClose.
   */
  private boolean _isConnected;
  private String _connectionName;
  private ConnectionBrowser connectionBrowser;
  private ConnectionDescriptor _desc;
  private Map _clientProperties;
  /**
   * Set true after every openImpl attempt that had a browser, including failed or canceled ones,
   * and set false by closeImpl. Because of this, getChildren does not retry a failed open until
   * the node is closed.
   */
  private boolean _open;
 
  /**
   * The constructor calls this before setURL so that every field starts from a known empty state.
   */
  private void init()
  {
    _isConnected = false;
    _connectionName = null;
    connectionBrowser = null;
    _desc = null;
    _clientProperties = null;
    _open = false;
  }
  
  public ConnectionNode()
  {
    this(null);
  }

  /**
   * The attributes are cleared first, so the node ends up with exactly CLOSEABLE and NAVIGABLE and
   * none of the base defaults.
   */
  public ConnectionNode(URL url)
  {
    init();
    setURL(url);

    Attributes attrs = getAttributes();
    attrs.clear();
    attrs.set(ElementAttributes.CLOSEABLE | ElementAttributes.NAVIGABLE);
  }

  public String getShortLabel()
  {
    return getConnectionName();
  }

  /**
   * Returns the URL path, or null when no URL has been set yet.
   */
  public String getLongLabel()
  {
    URL url = getURL();
    return (url != null ? url.getPath() : null);
  }

  public Icon getIcon()
  {
    return ConnectionArb.getIcon(ConnectionArb.CONNECTION_ICON);
  }

  public String getToolTipText()
  {
    URL url = getURL();
    return (url != null ? url.toString() : null);
  }

  /**
   * Always reports clean, and markDirty ignores its argument; together with the empty saveImpl and
   * isReadOnly, there is never anything to save.
   */
  public boolean isDirty()
  {
    return false;
  }

  public void markDirty(boolean dirty)
  {
  }

  /**
   * Closes and then reopens the node. An IOException from close is only printed, and ensureOpen
   * still runs.
   */
  public void refresh()
  {
    try
    {
      close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    ensureOpen();
  }

  /**
   * Orders nodes by connection name. An argument that is not a ConnectionNode fails with
   * ClassCastException.
   */
  public int compareTo(Object o)
  {
    ConnectionNode other = (ConnectionNode)o;
    return _connectionName.compareTo(other._connectionName);
  }

  public boolean mayHaveChildren()
  {
    return true;
  }

  /**
   * Opens the node on demand the first time children are asked for. An open failure is reported
   * here and is not thrown to the caller.
   */
  public Iterator getChildren() 
  {
    ConnectionBrowser b = connectionBrowser;
    if (!_open)
    {
      try
      {
        open();
      }
      catch (IOException ex)
      {
        reportOpenException(ex);
      }
      // Read again because opening may have replaced the browser or cleared it (a failed open).
      b = connectionBrowser;
    }
    // Returns an empty iterator when no browser is held, for example after a failed or canceled
    // open.
    return b == null ? Collections.EMPTY_LIST.iterator() : b.getChildren();
  }

  protected void openImpl() throws IOException
  {
    // Stays at -1 unless profiling is enabled, in which case it holds the event handle that is
    // passed to endEvent.
    int hEvt = -1;
    if (ProfileIDs.PROFILE_OPENCONNNODE)
    {
      hEvt = ProfilerAPI.startEvent(3405);
    }
    long t = System.currentTimeMillis();
    // May create the browser through the factory. If the factory gives null, no open is attempted,
    // _open is left untouched, and only the timing is logged.
    ConnectionBrowser b = getConnectionBrowser();
    if (b != null)
    {
      try
      {
        NodeOpen no = new NodeOpen(this, b);
        // isOpenThreaded decides whether the runnable runs on a thread: false in this class, true
        // in the database and app-server subclasses.
        no.start(isOpenThreaded());
        // Cancellation is raised as a wrapped ConnectionCanceledException so that
        // reportOpenException can recognise it and skip the error dialog.
        if (no.isCanceled())
          throw new ExceptionWrapper(new ConnectionCanceledException());
      }
      catch (ProgressException ex)
      {
        // An IOException cause is rethrown as it is. Any other cause is wrapped, so callers still
        // see only an IOException.
        Exception cause = (Exception)ex.getCause();
        IOException newEx;
        if (cause instanceof IOException)
          newEx = (IOException)cause;
        else
          newEx = new ExceptionWrapper(cause);
        throw newEx;
      }
      finally
      {
        // This runs on success, failure and cancel alike. If finish never marked the node
        // connected, the browser is released; either way the node counts as open.
        if (!isConnected())
          _cleanupClose();
        _open = true;
      }
    }
    // Logs the name and the elapsed time in milliseconds, whether or not a browser existed.
    Assert.println("Opening connection to {0} [{1}ms]",
         new Object[] {_connectionName,
                       new Long(System.currentTimeMillis() - t)});
    if (ProfileIDs.PROFILE_OPENCONNNODE)
    {
      ProfilerAPI.endEvent(hEvt, _connectionName);
    }
  }

  protected void closeImpl() throws IOException
  {
    _cleanupClose();
    _open = false;
  }

  protected void saveImpl() throws IOException
  {
  }

  public boolean isReadOnly()
  {
    return true;
  }

  public InputStream getInputStream() throws IOException
  {
    return null;
  }


// connectionName

  public String getConnectionName()
  {
    return _connectionName;
  }

  /**
   * Acts only when the name actually changes, and then derives a fresh cm URL from the new name.
   */
  private void setConnectionName(String connectionName)
  {
    if (ModelUtil.areDifferent(connectionName, _connectionName))
    {
      // Also updates URL.
      _connectionName = connectionName;
      URL newURL = CmUtil.newCmURL(connectionName);
      setURL(newURL);
    }
  }

// ConnectionDescriptor handling

  public void setConnectionDescriptor(ConnectionDescriptor desc)
  {
    // desc must be non-null whenever it differs from the current descriptor, because its name is
    // read right away to rename the node.
    if (ModelUtil.areDifferent(desc, _desc))
    {
      _desc = desc;
      setConnectionName(_desc.getConnectionName());
    }
  }

  public ConnectionDescriptor getConnectionDescriptor()
  {
    return _desc;
  }

// ConnectionBrowsable interface

  public ConnectionBrowser getConnectionBrowser()
  {
    // Creates the browser lazily. If the factory returns null, nothing is cached and the factory
    // is asked again on the next call.
    if (connectionBrowser == null)
    {
      connectionBrowser = ConnectionBrowserFactory.getInstance()
                                                  .getConnectionBrowser(this);
    }
    return connectionBrowser;
  }

  public void setConnectionBrowser(ConnectionBrowser newConnectionBrowser)
  {
    connectionBrowser = newConnectionBrowser;
  }

  public boolean isConnected()
  {
    return _isConnected;
  }

  /**
   * Only stores the flag; no listeners are notified.
   */
  public void setConnected(boolean state)
  {
    if (state != _isConnected)
    {
      _isConnected = state;
    }
  }

  /**
   * Returns null for every key until the first putClientProperty call creates the map.
   */
  public Object getClientProperty(Object key) 
  {
    return (_clientProperties != null ? _clientProperties.get(key) : null);
  }

  /**
   * Creates the map on first use; a repeated key overwrites its earlier value.
   */
  public synchronized void putClientProperty(Object key, Object value)
  {
    if (_clientProperties == null)
    {
      _clientProperties = new HashMap();
    }
    _clientProperties.put(key, value);
  }

// Needed for this base class.

  // Override to indicate whether opening should be done in a runnable. Note
  // that under most circumstances, overriding methods should invoke
  // super.openImpl()
  protected boolean isOpenThreaded()
  {
    return false;
  }

  /**
   * Opens the browser inside a progress runnable and keeps the cancel state that openImpl checks
   * after start returns.
   */
  private static class NodeOpen extends ProgressRunnable
  {
    ConnectionNode _node;
    ConnectionBrowser _browser;
    private boolean _canceled;

    NodeOpen(ConnectionNode node, ConnectionBrowser b)
    {
      _node = node;
      _browser = b;
      setTitle(ConnectionArb.getString(ConnectionArb.TITLE_CONNECTING));
      setMessage(ConnectionArb.format(ConnectionArb.MESSAGE_CONNECTING,
                                      _node.getShortLabel()));
    }

    /**
     * Returns itself, which is non-null, so that finish can tell a completed open from one with no
     * result.
     */
    protected Object doWork() throws CMException
    {
      _browser.openConnectionBrowser(_node);
      return this;
    }

    /**
     * Hands the opened browser back to the node and marks it connected. openImpl's finally block
     * then sees isConnected and keeps the browser.
     */
    protected void finish(Object result)
    {
      if (result != null)
      {
        _node.setConnectionBrowser(_browser);
        _node.setConnected(true);
      }
    }

    /**
     * Records the cancellation after the base cancel handling has run.
     */
    protected void doCancel()
    {
      super.doCancel();
      _canceled = true;
    }

    public boolean isCanceled()
    {
      return _canceled;
    }
  }

  /**
   * Closes any browser, then drops it and clears the connected flag. closeImpl and a failed
   * openImpl both use this.
   */
  private void _cleanupClose()
  {
    ConnectionBrowser b = getConnectionBrowser();
    if (b != null)
    {
      b.closeConnectionBrowser();
    }
    setConnectionBrowser(null);
    setConnected(false);
  }

  // Used to indicate IOException was not a consequence of failed
  // loading.
  private static class ExceptionWrapper extends IOException
  {
    /**
     * Carries no message of its own; the real exception is kept only as the cause.
     */
    private ExceptionWrapper(Exception ex)
    {
      initCause(ex);
    }
  }

  /**
   * Removes one ExceptionWrapper layer. It shows an error dialog unless the open was canceled, and
   * in every case fires an object-closed update for this node.
   */
  protected void reportOpenException(Exception e)
  {
    if (e instanceof ExceptionWrapper)
    {
      e = (Exception)e.getCause();
    }
    Exception ex = e;
    if (!(ex instanceof ConnectionCanceledException))
    {
      IdeUtil.runNow(new ExceptionDialogRunnable(getConnectionName(), ex));
    }
    UpdateMessage.fireObjectClosed(this);
  }

  private static class ExceptionDialogRunnable implements Runnable
  {
    Exception _ex;
    String _connName;

    /**
     * Unwraps nested CMException wrappers until it reaches a non-CMException or a CMException that
     * is not a wrapper. For example, a wrapper around a wrapper around an SQLException yields the
     * SQLException.
     */
    ExceptionDialogRunnable(String connName, Exception ex)
    {
      for (;;)
      {
        if (!(ex instanceof CMException))
          break;
        CMException cmex = (CMException)ex;
        if (!cmex.isWrapper())
          break;
        ex = cmex.unwrap();
      }
      _ex = ex;
      _connName = connName;
    }

    public void run()
    {
      String title = ConnectionArb.getString(ConnectionArb.ERROR_CONNECTING);
      Frame parent = IdeUtil.getMainWindow();
      // SQL errors get the dedicated SQL dialog. A CMException's message is put into a text naming
      // the connection, and any other exception shows its own localized message.
      if (_ex instanceof SQLException)
      {
        SQLErrorDialog.showErrorDialog(parent, title, (SQLException)_ex);
      }
      else
      {
        String msg = (_ex instanceof CMException
            ? ConnectionArb.format(ConnectionArb.CONNECTION_NODE_CANNOT_CONNECT,
                                   _connName, _ex.getLocalizedMessage())
                      : _ex.getLocalizedMessage());
        ExceptionDialog.showExceptionDialog(parent, _ex, title, msg);
      }
    }
  }
}
