package oracle.jdeveloper.cm.dt.ui;

import java.awt.Frame;
import java.sql.SQLException;

import javax.swing.SwingUtilities;

import oracle.ide.db.dialogs.SQLErrorDialog;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.util.IdeUtil;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectProviderFactory;
import oracle.javatools.db.Database;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.ConnectionNode;
import oracle.jdeveloper.cm.dt.ConnectionsProvider;
import oracle.jdeveloper.cm.dt.browser.ConnectionBrowser;
import oracle.jdeveloper.cm.dt.browser.DatabaseBrowser;

/**
 * Utility runnable class to lookup a database for a connection and to report
 *  any errors found when connecting.
 */
public class DatabaseFinder 
  extends ProgressRunnable
{
  /**
   * Given a connection name, find the corresponding database.
   * @param i_connName
   */
  public static Database findDatabase(String i_connName)
  {
    Database db = null;

    ConnectionsProvider cp = ConnectionsProvider.getInstance();
    ConnectionNode cNode = cp.getConnectionNode(i_connName);
    // Only a connected node can hand over its browser's database. Any other case falls through to
    // a fresh lookup.
    if ((cNode != null) && cNode.isConnected())
    {
      ConnectionBrowser cb = cNode.getConnectionBrowser();
      if (cb instanceof DatabaseBrowser)
      {
        // For a DatabaseBrowser, reuse the database
        db = ((DatabaseBrowser)cb).getDatabase();
      }
    }

    // Reached when the node is missing or not connected, when its browser is not a
    // DatabaseBrowser, or when that browser returned null.
    if (db == null)
    {
      // Use DatabaseFinder to find and report errors on the database
      DatabaseFinder c = new DatabaseFinder(i_connName);
      db = c.getDatabase();
    }

    return db;
  }

  private DatabaseFinder(String i_connName)
  {
    setTitle(ConnectionArb.getString(ConnectionArb.TITLE_CONNECTING));
    setMessage(ConnectionArb.format(ConnectionArb.MESSAGE_CONNECTING, i_connName));
    _cName = i_connName;
  }

  protected Object doWork()
    throws CMException
  {
    try
    {
      return DBObjectProviderFactory.findOrCreateProvider(_cName);
    }
    catch (DBException e)
    {
      // Wrapped so the failure fits doWork's throws clause. getDatabase unwraps it again before
      // reporting.
      throw new CMException(e);
    }
  }

  protected void finish(Object i_result)
  {
    _db = (Database)i_result;
  }

  /**
   * Get the database, running the lookup if it has not been found yet.
   *  Any error is reported to the user.
   */
  private Database getDatabase()
  {
    if (_db == null)
    {
      try
      {
        // On success finish() stores the result in _db. On failure _db stays null, so callers get
        // null after the error is reported.
        start(false);
      }
      catch (ProgressException e)
      {
        // Assumes the progress failure always carries an Exception as its cause.
        Exception ex = (Exception)e.getCause();
        // Dig to remove any wrapper exceptions
        while (ex instanceof CMException)
        {
          CMException cmex = (CMException)ex;
          // Stops at the first CMException that is not a wrapper, or at a non-CMException, so the
          // dialog shows the underlying cause.
          if (cmex.isWrapper())
            ex = cmex.unwrap();
          else
            break; // Stop if not wrapper
        }
        _reportError(ex);
      }
    }

    return _db;
  }

  /**
   * Report an error from the background thread.
   */
  private void _reportError(final Exception ex)
  {
    //
    // Open the error dialog on the UI thread.
    //
    SwingUtilities.invokeLater(
      new Runnable()
      {
        public void run()
        {
          String title = ConnectionArb.getString(ConnectionArb.ERROR_CONNECTING);
          Frame parent = IdeUtil.getMainWindow();
          if (ex instanceof SQLException)
          {
            SQLErrorDialog.showErrorDialog(parent, title, (SQLException)ex);
          }
          else
          {
            // A CMException's message is framed with the connection name; other exceptions show
            // their own message unchanged.
            String msg = (ex instanceof CMException) 
            								? ConnectionArb.format(ConnectionArb.CONNECTION_NODE_CANNOT_CONNECT, _cName, ex.getLocalizedMessage()) 
            								: ex.getLocalizedMessage();
            ExceptionDialog.showExceptionDialog(parent, ex, title, msg);
          }
        }
      });

  }

  private String _cName;
  private Database _db;
}
