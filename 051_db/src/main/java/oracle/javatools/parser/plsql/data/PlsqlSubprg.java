package oracle.javatools.parser.plsql.data;

/**
 * A procedure or function: its formal parameters and, for a function,
 * its return type.
 */
public class PlsqlSubprg extends PlsqlDeclaration
{
  private final PlsqlVariable[] m_params;
  private final PlsqlType m_returnType;

  public PlsqlSubprg(int kind, PlsqlName name, PlsqlVariable[] params, PlsqlType returnType,
                     int start, int end)
  {
    super(kind, name, start, end);
    m_params = params;
    m_returnType = returnType;
  }

  public PlsqlVariable[] getFormalParameters()
  {
    return m_params;
  }

  public PlsqlType getReturnType()
  {
    return m_returnType;
  }
}
