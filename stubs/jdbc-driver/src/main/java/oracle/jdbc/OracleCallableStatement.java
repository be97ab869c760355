// Stand-in for the Oracle JDBC driver: the driver's callable statement, with BLOB and CLOB access by
// the driver's own types, index-by table binds and the binds of its prepared statement.
package oracle.jdbc;

import java.sql.CallableStatement;
import java.sql.SQLException;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

public interface OracleCallableStatement extends CallableStatement, OraclePreparedStatement
{
  BLOB getBLOB(int parameterIndex) throws SQLException;

  void setBLOB(int parameterIndex, BLOB blob) throws SQLException;

  CLOB getCLOB(int parameterIndex) throws SQLException;

  /**
   * Binds the first curLen elements of arrayData (an array) as a PL/SQL index-by table; here an
   * SQL array of them.
   */
  void setPlsqlIndexTable(int parameterIndex, Object arrayData, int maxLen, int curLen,
                          int elemSqlType, int elemMaxLen) throws SQLException;
}
