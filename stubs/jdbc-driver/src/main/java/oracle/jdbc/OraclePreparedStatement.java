// Stand-in for the Oracle JDBC driver: the driver's prepared statement, with binds by name (:name
// in the SQL), the national character form and the binary floating types.
package oracle.jdbc;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.sql.CLOB;

public interface OraclePreparedStatement extends PreparedStatement
{
  /** Forms of use of a character bind: the database character set or the national one. */
  short FORM_CHAR = 1;
  short FORM_NCHAR = 2;

  void setFormOfUse(int parameterIndex, short form);

  void setBinaryDouble(int parameterIndex, double value) throws SQLException;

  void setBinaryFloat(int parameterIndex, float value) throws SQLException;

  void setNullAtName(String name, int sqlType) throws SQLException;

  void setBooleanAtName(String name, boolean value) throws SQLException;

  void setStringAtName(String name, String value) throws SQLException;

  void setBigDecimalAtName(String name, BigDecimal value) throws SQLException;

  void setCLOBAtName(String name, CLOB value) throws SQLException;

  void setObjectAtName(String name, Object value) throws SQLException;
}
