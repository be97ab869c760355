package oracle.xquery.exec;

import java.sql.Connection;

/**
 * What the optimizer works with: the flag bits from the configuration, the query text for
 * pushdown to the database (null when there is none), and the connections to push down to.
 */
public class OptimizeContext
{
  int flag;
  String topQuery;
  Connection defConn;
  Connection sqlConn;
  boolean xqPushdown;

  public OptimizeContext(int flag, String topQuery, Connection defConn)
  {
    this.flag = flag;
    this.topQuery = topQuery;
    this.defConn = defConn;
    // pushdown is only possible with a query text to push
    this.xqPushdown = (topQuery != null);
  }

  public String getTopQuery() { return topQuery; }

  public Connection getDefConn() { return defConn; }

  public Connection getSQLConn() { return sqlConn; }

  public void setXqPushdown(boolean b) { xqPushdown = b; }
}
