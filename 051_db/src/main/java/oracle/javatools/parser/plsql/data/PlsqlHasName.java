package oracle.javatools.parser.plsql.data;

/**
 * A declaration that has a name.
 */
public interface PlsqlHasName
{
  public PlsqlName getName();
}
