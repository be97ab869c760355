package oracle.jdeveloper.cm.dt.dialog;

import java.sql.SQLException;

import oracle.ide.db.dialogs.SQLErrorDialog;
import oracle.ide.util.IdeUtil;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.dt.ConnectionArb;

/**
 * Shows an error met while browsing a connection, when run (on the event
 * thread): an SQL error in the SQL error dialog, anything else in the
 * exception dialog, with the wrapping CMExceptions stripped.
 */
public class ExceptionDialogRunnable implements Runnable
{
  private final Throwable _ex;

  public ExceptionDialogRunnable(Throwable ex)
  {
    while (ex instanceof CMException && ((CMException)ex).isWrapper())
    {
      ex = ((CMException)ex).unwrap();
    }
    _ex = ex;
  }

  public void run()
  {
    String title = ConnectionArb.getString(ConnectionArb.JDBC_BROWSER_ERROR_OPENING_NODE_TITLE);
    if (_ex instanceof SQLException)
    {
      SQLErrorDialog.showErrorDialog(IdeUtil.getMainWindow(), title, (SQLException)_ex);
    }
    else
    {
      ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(), _ex, title);
    }
  }
}
