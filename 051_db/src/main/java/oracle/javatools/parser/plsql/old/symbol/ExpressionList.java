package oracle.javatools.parser.plsql.old.symbol;

/**
 * A symbol with a list of parts: a primary followed by its suffixes (its argument list, then any
 * further ".name" parts), category PRIMARY; or the arguments of a call, category ARGUMENTS.
 */
public class ExpressionList extends ExpressionSymbol
{
  private final ExpressionSymbol[] m_expressions;

  public ExpressionList(int category, int exactCode, String value, int startOffset,
                        int endOffset, ExpressionSymbol[] expressions)
  {
    super(category, exactCode, value, startOffset, endOffset);
    m_expressions = expressions;
  }

  public ExpressionSymbol[] getExpressions()
  {
    return m_expressions;
  }
}
