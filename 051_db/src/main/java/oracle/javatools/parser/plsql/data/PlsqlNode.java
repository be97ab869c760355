package oracle.javatools.parser.plsql.data;

/**
 * A node of a parse tree: its kind and where it stands in the text.
 */
public interface PlsqlNode
{
  public int getTreeKind();

  public int getStartOffset();

  public int getEndOffset();
}
