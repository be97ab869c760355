package oracle.xquery;

import java.sql.Connection;

import oracle.xml.scalable.PageManagerPool;

/**
 * The one page manager pool of the server side, which pages lazily built documents through the
 * database connection set here.
 */
public class XQPageManagerPool extends PageManagerPool
{
  private static XQPageManagerPool instance = new XQPageManagerPool();

  private Connection conn;

  public static XQPageManagerPool getInstance()
  {
    return instance;
  }

  public synchronized void setConnection(Connection conn)
  {
    this.conn = conn;
  }

  public synchronized Connection getConnection()
  {
    return conn;
  }
}
