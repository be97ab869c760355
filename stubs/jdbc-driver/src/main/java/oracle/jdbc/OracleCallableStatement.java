// Stand-in for the Oracle JDBC driver: the driver's callable statement, with BLOB and CLOB access by
// the driver's own types and the binds of its prepared statement.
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
}
