package oracle.javatools.parser.plsql.data;

/**
 * A data type as written in a declaration, e.g. VARCHAR2(20) or
 * emp.ename%TYPE; the name is the type without its size.
 */
public class PlsqlType extends PlsqlDeclaration
{
  public PlsqlType(int kind, PlsqlName name, int start, int end)
  {
    super(kind, name, start, end);
  }

  public PlsqlName getTypeName()
  {
    return getName();
  }
}
