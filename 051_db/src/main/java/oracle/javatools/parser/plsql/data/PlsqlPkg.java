package oracle.javatools.parser.plsql.data;

/**
 * A package (spec or body) and the declarations in it.
 */
public class PlsqlPkg extends PlsqlDeclaration
{
  private final PlsqlNode[] m_declarations;

  public PlsqlPkg(int kind, PlsqlName name, PlsqlNode[] declarations, int start, int end)
  {
    super(kind, name, start, end);
    m_declarations = declarations;
  }

  public PlsqlNode[] getDeclarations()
  {
    return m_declarations;
  }
}
