package oracle.javatools.parser.plsql.symtab;

/**
 * An ANSI join of two FROM items: its type (1 inner, 2 left, 3 right,
 * 4 full, 5 cross), whether it is NATURAL, and its ON condition or USING
 * columns.
 */
public class SqlAjndef
{
  public static final int INNER = 1;
  public static final int LEFT = 2;
  public static final int RIGHT = 3;
  public static final int FULL = 4;
  public static final int CROSS = 5;

  private final int m_type;
  private final boolean m_natural;
  private final SqlFrodef m_left;
  private final SqlFrodef m_right;
  private final SqlOpndef m_on;
  private final SqlColdef[] m_using;

  public SqlAjndef(int type, boolean natural, SqlFrodef left, SqlFrodef right, SqlOpndef on,
                   SqlColdef[] using)
  {
    m_type = type;
    m_natural = natural;
    m_left = left;
    m_right = right;
    m_on = on;
    m_using = using;
  }

  public int getJoinType()
  {
    return m_type;
  }

  public boolean getNaturalJoin()
  {
    return m_natural;
  }

  public SqlFrodef getJoinLeftTable()
  {
    return m_left;
  }

  public SqlFrodef getJoinRightTable()
  {
    return m_right;
  }

  public SqlOpndef getJoinOnClause()
  {
    return m_on;
  }

  public SqlColdef[] getJoinColumns()
  {
    return m_using;
  }
}
