package oracle.javatools.parser.plsql.symtab;

import oracle.javatools.parser.plsql.data.SqlExpression;

/**
 * A literal: a number or quoted string (type 0), a keyword standing for a
 * value such as SYSDATE (type 1), a bind variable (type 2) or NULL
 * (type 8). The text is as written.
 */
public class SqlStrdef extends SqlOpndef
{
  public static final int CONSTANT = 0;
  public static final int KEYWORD = 1;
  public static final int BIND = 2;
  public static final int NULL = 8;

  private final String m_text;
  private final int m_type;

  public SqlStrdef(String text, int type)
  {
    m_text = text;
    m_type = type;
  }

  public int getOperandType()
  {
    return STRING;
  }

  public int getStringType()
  {
    return m_type;
  }

  public String getStringText()
  {
    return m_text;
  }
}
