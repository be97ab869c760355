package oracle.javatools.parser.plsql.data;

/**
 * A variable, constant, object attribute or formal parameter and its type.
 */
public class PlsqlVariable extends PlsqlDeclaration
{
  private final PlsqlType m_type;

  public PlsqlVariable(int kind, PlsqlName name, PlsqlType type, int start, int end)
  {
    super(kind, name, start, end);
    m_type = type;
  }

  public PlsqlType getVariableType()
  {
    return m_type;
  }
}
