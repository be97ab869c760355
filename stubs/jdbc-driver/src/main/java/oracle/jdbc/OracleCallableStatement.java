// Stand-in for the Oracle JDBC driver: the driver's callable statement, with BLOB access by the
// driver's own BLOB type.
package oracle.jdbc;

import java.sql.CallableStatement;
import java.sql.SQLException;

import oracle.sql.BLOB;

public interface OracleCallableStatement extends CallableStatement
{
  BLOB getBLOB(int parameterIndex) throws SQLException;

  void setBLOB(int parameterIndex, BLOB blob) throws SQLException;
}
