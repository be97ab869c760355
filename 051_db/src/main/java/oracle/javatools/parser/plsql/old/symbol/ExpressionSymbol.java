package oracle.javatools.parser.plsql.old.symbol;

/**
 * A node of a parsed PL/SQL expression. Its category says what it is: a prefix operator applied
 * to the first operand, a binary operator between the first and second operands, or a primary
 * (a name, literal or bind, whose text is its name's value). The exact code is the token code
 * (PlsqlLexer) of the operator or of the primary's token.
 */
public class ExpressionSymbol
{
  public static final int BINARY_OPERATOR = 700;
  public static final int PREFIX_OPERATOR = 711;
  public static final int PRIMARY = 750;
  public static final int ARGUMENTS = 760;

  private final int m_category;
  private final int m_exactCode;
  private final String m_value;
  private ExpressionSymbol m_first;
  private ExpressionSymbol m_second;
  private ExpressionSymbol m_third;
  private int m_startOffset;
  private int m_endOffset;

  /**
   * @param value the text of a primary (null for operators and argument lists)
   */
  public ExpressionSymbol(int category, int exactCode, String value, int startOffset,
                          int endOffset)
  {
    m_category = category;
    m_exactCode = exactCode;
    m_value = value;
    m_startOffset = startOffset;
    m_endOffset = endOffset;
  }

  public int getCategory()
  {
    return m_category;
  }

  public int getExactCode()
  {
    return m_exactCode;
  }

  /**
   * The text of the symbol: a primary's name ("emp.ename"), a literal ("'x'", "12").
   */
  public String getValue()
  {
    return m_value;
  }

  /**
   * The symbol that names a primary: the primary itself, whose value is the name.
   */
  public ExpressionSymbol getName()
  {
    return this;
  }

  public ExpressionSymbol getFirstOperand()
  {
    return m_first;
  }

  public ExpressionSymbol getSecondOperand()
  {
    return m_second;
  }

  public ExpressionSymbol getThirdOperand()
  {
    return m_third;
  }

  public void setOperands(ExpressionSymbol first, ExpressionSymbol second, ExpressionSymbol third)
  {
    m_first = first;
    m_second = second;
    m_third = third;
  }

  public int getStartOffset()
  {
    return m_startOffset;
  }

  /** The offset just past the symbol's last token. */
  public int getEndOffset()
  {
    return m_endOffset;
  }

  public void setEndOffset(int endOffset)
  {
    m_endOffset = endOffset;
  }
}
