// Stand-in for the Oracle JDBC driver: a BFILE, a locator of a file outside the database named by
// a directory alias and a file name.
package oracle.sql;

public class BFILE extends Datum
{
  private final String m_dirAlias;

  private final String m_name;

  public BFILE(String dirAlias, String name)
  {
    m_dirAlias = dirAlias;
    m_name = name;
  }

  public String getDirAlias()
  {
    return m_dirAlias;
  }

  public String getName()
  {
    return m_name;
  }

  public Object toJdbc()
  {
    return this;
  }
}
