/*
 * Navigator node that caches a JDBC connection. Subclasses open the connection when the node opens
 * and release it when the node closes. getConnection() opens the node and returns the cached
 * connection while holding the lock. closeImpl() releases and clears it under the same lock.
 */
package oracle.dbtools.raptor.navigator;

import java.io.IOException;
import java.sql.Connection;

import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;

public abstract class AbstractConnectionNode extends Node
{
  private Connection m_conn;
  private Object __LOCK__ = new Object();

  protected void openImpl()
    throws IOException
  {
    // Whatever openConnection returns, null included, becomes the cached connection.
    this.m_conn = openConnection();
  }

  protected abstract Connection openConnection()
    throws IOException;

  public Connection getConnection()
    throws IOException
  {
    synchronized (getLock()) {
      open();
      return this.m_conn;
    }
  }

  public abstract String getConnectionName();

  protected void reportOpenException(Exception e)
  {
    super.reportOpenException(e);
    // After the base report, fires a closed notice so listeners treat the node that failed to open
    // as closed.
    UpdateMessage.fireObjectClosed(this);
  }

  public boolean mayHaveChildren()
  {
    return true;
  }

  protected void closeImpl()
    throws IOException
  {
    synchronized (getLock()) {
      closeConnection();
      this.m_conn = null;
    }
  }

  protected abstract void closeConnection();

  /**
   * Subclasses may override this to guard the connection with a different lock object.
   */
  protected Object getLock()
  {
    return this.__LOCK__;
  }

  /**
   * Carries any Throwable as the cause of an IOException, for code paths that may only throw
   * IOException.
   */
  public static class ExceptionWrapper extends IOException
  {
    public ExceptionWrapper(Throwable cause)
    {
      initCause(cause);
    }
  }
}
