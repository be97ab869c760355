package oracle.javatools.parser.plsql.data;

/**
 * A node of a parsed SQL expression. The operand type says what it is
 * (1 column, 2 operator, 3 literal, 5 query block, 11 type, 12 select
 * item); an operator node also has an operator type, an index (from 1) into
 * SqlOperators.OPT_words, and operands.
 */
public abstract class SqlExpression implements PlsqlNode
{
  public static final int COLUMN = 1;
  public static final int OPERATOR = 2;
  public static final int STRING = 3;
  public static final int QUERY_BLOCK = 5;
  public static final int TYPE = 11;
  public static final int SELECT_ITEM = 12;

  private static final SqlExpression[] NO_OPERANDS = new SqlExpression[0];

  private int m_start;
  private int m_end;
  private String m_source;

  public abstract int getOperandType();

  public int getTreeKind()
  {
    return getOperandType();
  }

  /**
   * The operator, for an operator node; 0 otherwise.
   */
  public int getOperatorType()
  {
    return 0;
  }

  public SqlExpression[] getOperands()
  {
    return NO_OPERANDS;
  }

  /**
   * The column (or function) name, for a column node; null otherwise.
   */
  public String getColumnBaseName()
  {
    return null;
  }

  /**
   * The table qualifying the column, for a column node written with one;
   * null otherwise.
   */
  public String getColumnTableName()
  {
    return null;
  }

  /**
   * The user (schema) qualifying the column, for a column node written with
   * one; null otherwise.
   */
  public String getColumnUserName()
  {
    return null;
  }

  /**
   * The text of the expression as written.
   */
  public String getSource()
  {
    return m_source;
  }

  public int getStartOffset()
  {
    return m_start;
  }

  public int getEndOffset()
  {
    return m_end;
  }

  public void setPosition(int start, int end, String source)
  {
    m_start = start;
    m_end = end;
    m_source = source;
  }
}
