package oracle.javatools.parser.plsql.data;

/**
 * A type defined inside a package specification (record, table, ref cursor,
 * subtype ...); its name is the name the package gives the type.
 */
public class PlsqlTypedef extends PlsqlDeclaration
{
  public PlsqlTypedef(int kind, PlsqlName name, int start, int end)
  {
    super(kind, name, start, end);
  }
}
