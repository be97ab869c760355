package oracle.javatools.parser.plsql.data;

/**
 * An abstract data (object) type and its components: attributes and
 * methods.
 */
public class PlsqlAdt extends PlsqlDeclaration
{
  private final PlsqlNode[] m_components;

  public PlsqlAdt(int kind, PlsqlName name, PlsqlNode[] components, int start, int end)
  {
    super(kind, name, start, end);
    m_components = components;
  }

  public PlsqlNode[] getComponents()
  {
    return m_components;
  }
}
