// Stand-in for the Oracle JDBC driver: a value of a server-defined opaque type (such as
// SYS.XMLTYPE), held as its type name and bytes.
package oracle.sql;

import java.sql.SQLException;

public class OPAQUE extends Datum
{
  private final String m_typeName;

  public OPAQUE(String typeName, byte[] bytes)
  {
    super(bytes);
    m_typeName = typeName;
  }

  /** The type's schema-qualified name, such as SYS.XMLTYPE. */
  public String getSQLTypeName() throws SQLException
  {
    return m_typeName;
  }

  public Object toJdbc()
  {
    return this;
  }
}
