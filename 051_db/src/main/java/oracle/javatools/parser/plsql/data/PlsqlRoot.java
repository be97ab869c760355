package oracle.javatools.parser.plsql.data;

/**
 * The result of parsing a text: the top level units found and the errors
 * met.
 */
public interface PlsqlRoot extends PlsqlNode
{
  public PlsqlError[] getErrors();

  public PlsqlNode[] getUnits();
}
