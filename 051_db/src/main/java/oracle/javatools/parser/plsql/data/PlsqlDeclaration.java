package oracle.javatools.parser.plsql.data;

/**
 * Base of the named declarations a PL/SQL parse produces: a unit
 * (package, type, subprogram) or a member of one.
 */
public abstract class PlsqlDeclaration implements PlsqlNode, PlsqlHasName
{
  private final int m_kind;
  private final PlsqlName m_name;
  private final int m_start;
  private final int m_end;

  protected PlsqlDeclaration(int kind, PlsqlName name, int start, int end)
  {
    m_kind = kind;
    m_name = name;
    m_start = start;
    m_end = end;
  }

  public int getTreeKind()
  {
    return m_kind;
  }

  public PlsqlName getName()
  {
    return m_name;
  }

  public int getStartOffset()
  {
    return m_start;
  }

  public int getEndOffset()
  {
    return m_end;
  }
}
