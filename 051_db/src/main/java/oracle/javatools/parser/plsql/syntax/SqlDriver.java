/*
 * Parses SQL text into a tree of SqlOpndef nodes. setTextBuffer must run first: it lexes the
 * buffer once into m_tokens. qcpidrv then rewinds the cursor m_pos and descends from the chosen
 * entry point. Each layer of the grammar (query, condition, expression) calls the one below for
 * tighter-binding parts, folds operators to the left and positions each node over the tokens it
 * consumed. The first ParseError ends the parse and becomes the single error on the returned root.
 */
package oracle.javatools.parser.plsql.syntax;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.Lexer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.plsql.PlsqlParser;
import oracle.javatools.parser.plsql.PlsqlParserArb;
import oracle.javatools.parser.plsql.data.PlsqlError;
import oracle.javatools.parser.plsql.data.PlsqlNode;
import oracle.javatools.parser.plsql.data.PlsqlRoot;
import oracle.javatools.parser.plsql.data.SqlExpression;
import oracle.javatools.parser.plsql.data.SqlOperators;
import oracle.javatools.parser.plsql.symtab.SqlAjndef;
import oracle.javatools.parser.plsql.symtab.SqlColdef;
import oracle.javatools.parser.plsql.symtab.SqlFrodef;
import oracle.javatools.parser.plsql.symtab.SqlGbydef;
import oracle.javatools.parser.plsql.symtab.SqlOpndef;
import oracle.javatools.parser.plsql.symtab.SqlOptdef;
import oracle.javatools.parser.plsql.symtab.SqlOrddef;
import oracle.javatools.parser.plsql.symtab.SqlQbcdef;
import oracle.javatools.parser.plsql.symtab.SqlSeldef;
import oracle.javatools.parser.plsql.symtab.SqlStrdef;
import oracle.javatools.parser.plsql.symtab.SqlTypdef;

/**
 * Parses SQL into expression trees: a whole query, a condition, an
 * expression or a select item, by recursive descent. Errors are collected,
 * not thrown: a text that can't be parsed gives a root with errors.
 */
public class SqlDriver
{
  /** What qcpidrv parses. */
  public static final int QUERY = 0;
  public static final int CONDITION = 1;
  public static final int EXPRESSION = 2;
  public static final int SELECT_ITEM = 3;

  /** Words that can't be an alias, as they continue the statement. */
  private static final Set<String> s_reserved = new HashSet<String>(Arrays.asList(
    "SELECT", "FROM", "WHERE", "GROUP", "HAVING", "ORDER", "BY", "UNION", "INTERSECT", "MINUS",
    "ON", "USING", "JOIN", "INNER", "LEFT", "RIGHT", "FULL", "CROSS", "NATURAL", "AND", "OR",
    "NOT", "CONNECT", "START", "WITH", "AS", "IS", "IN", "LIKE", "BETWEEN", "THEN", "ELSE",
    "END", "WHEN", "ASC", "DESC", "NULLS", "FOR", "OUTER"));

  /** Words that stand for a value without brackets. */
  private static final Set<String> s_pseudo = new HashSet<String>(Arrays.asList(
    "SYSDATE", "SYSTIMESTAMP", "CURRENT_DATE", "CURRENT_TIMESTAMP", "LOCALTIMESTAMP", "USER",
    "UID", "ROWNUM", "LEVEL", "TRUE", "FALSE"));

  /** The operators of comparisons, by their text. */
  private static final HashMap<String, Integer> s_comparisons = new HashMap<String, Integer>();
  /**
   * predicate looks up the text of a single token here, so each operator must arrive as one token
   * for its entry to match. The three not-equal spellings all give NOT_EQUAL.
   */
  static
  {
    s_comparisons.put(">", SqlOperators.GREATER);
    s_comparisons.put("<", SqlOperators.LESS);
    s_comparisons.put(">=", SqlOperators.GREATER_EQUAL);
    s_comparisons.put("<=", SqlOperators.LESS_EQUAL);
    s_comparisons.put("=", SqlOperators.EQUAL);
    s_comparisons.put("!=", SqlOperators.NOT_EQUAL);
    s_comparisons.put("<>", SqlOperators.NOT_EQUAL);
    s_comparisons.put("^=", SqlOperators.NOT_EQUAL);
  }

  private ReadTextBuffer m_buffer;
  /**
   * Each entry is {lexer code, start offset, end offset}, with whitespace and comments already
   * dropped. A token's index in this list is its position.
   */
  private final List<int[]> m_tokens = new ArrayList<int[]>();
  private final List<PlsqlError> m_errors = new ArrayList<PlsqlError>();
  /**
   * Index of the next unread token. Each parse method leaves it just past what it consumed, and a
   * value of m_tokens.size() means the end of the text.
   */
  private int m_pos;

  /**
   * A parse error, ending the parse.
   */
  private static class ParseError extends Exception
  {
    /**
     * The start offset of the offending token, or the buffer length when the text ended early.
     */
    final int offset;

    ParseError(String message, int offset)
    {
      super(message);
      this.offset = offset;
    }
  }

  public void setTextBuffer(ReadTextBuffer buffer)
  {
    m_buffer = buffer;
    m_tokens.clear();
    // The keyword map is empty; the parser tells words apart by their text (see isAt), not by
    // keyword codes.
    Lexer lexer = new Lexer(new HashMap<String, Integer>());
    lexer.setTextBuffer(buffer);
    LexerToken token = lexer.createLexerToken();
    int code;
    while ((code = lexer.lex(token)) != Lexer.END_OF_TEXT)
    {
      if (code != Lexer.WHITESPACE && code != Lexer.COMMENT)
        m_tokens.add(new int[] { code, token.getStartOffset(), token.getEndOffset() });
    }
  }

  /**
   * Parses the text as the given kind (QUERY, CONDITION, EXPRESSION or
   * SELECT_ITEM) and returns the single unit built, with any error.
   */
  public PlsqlRoot qcpidrv(int kind)
  {
    // Both are reset, so the same tokens can be parsed again as another kind.
    m_pos = 0;
    m_errors.clear();
    List<PlsqlNode> units = new ArrayList<PlsqlNode>();
    try
    {
      SqlExpression unit;
      switch (kind)
      {
        case QUERY:
          unit = query();
          break;
        case CONDITION:
          unit = condition();
          break;
        case EXPRESSION:
          unit = expression();
          break;
        case SELECT_ITEM:
          unit = selectItem();
          break;
        default:
          // Any unknown kind parses as a condition.
          unit = condition();
      }
      // Leftover tokens are an error, except for one final semicolon. For "a = 1 ;" the condition
      // stops at index 3, the last one, so the parse is accepted.
      if (m_pos < m_tokens.size() && !(is(";") && m_pos == m_tokens.size() - 1))
        throw unexpected();
      // The unit is added only on success, so a root with an error has no units.
      units.add(unit);
    }
    catch (ParseError e)
    {
      m_errors.add(new PlsqlError(e.getMessage(), e.offset));
    }
    return new PlsqlParser.Root(units.toArray(new PlsqlNode[units.size()]),
                                m_errors.toArray(new PlsqlError[m_errors.size()]), m_buffer.getLength());
  }

  // ---------------------------------------------------------------- queries

  private SqlQbcdef query() throws ParseError
  {
    int start = m_pos;
    SqlQbcdef left = queryTerm();
    while (is("UNION") || is("INTERSECT") || is("MINUS"))
    {
      int op;
      if (accept("UNION"))
        op = accept("ALL") ? SqlOperators.UNION_ALL : SqlOperators.UNION;
      else if (accept("INTERSECT"))
        op = SqlOperators.INTERSECT;
      else
      {
        // The loop condition leaves MINUS as the only case here, so its token is skipped without a
        // check.
        m_pos++;
        op = SqlOperators.MINUS;
      }
      SqlQbcdef right = queryTerm();
      // Set operators fold left. "A UNION B MINUS C" gives MINUS(UNION(A, B), C), each node
      // positioned from A's start.
      left = position(new SqlQbcdef(op, new SqlOpndef[] { left, right }), start);
    }
    // An ORDER BY after the last term orders the whole compound, so it goes on the outermost node.
    if (is("ORDER"))
      left.qbcord = orderBy();
    return left;
  }

  private SqlQbcdef queryTerm() throws ParseError
  {
    int start = m_pos;
    // A bracketed query returns the inner node as it is; its position covers only the inside of
    // the brackets.
    if (accept("("))
    {
      SqlQbcdef q = query();
      expect(")");
      return q;
    }
    expect("SELECT");
    SqlQbcdef q = new SqlQbcdef();
    // At most one of DISTINCT, UNIQUE or ALL is consumed, and none of them is recorded in the
    // node.
    if (!accept("DISTINCT") && !accept("UNIQUE"))
      accept("ALL");
    List<SqlSeldef> sels = new ArrayList<SqlSeldef>();
    do
    {
      sels.add(selectItem());
    }
    while (accept(","));
    q.qbcsel = sels.toArray(new SqlSeldef[sels.size()]);
    expect("FROM");
    List<SqlFrodef> froms = new ArrayList<SqlFrodef>();
    do
    {
      froms.add(fromItem());
    }
    while (accept(","));
    q.qbcfro = froms.toArray(new SqlFrodef[froms.size()]);
    if (accept("WHERE"))
      q.qbcwhr = toCondition(condition());
    if (is("GROUP"))
    {
      m_pos++;
      expect("BY");
      // 0 is a plain GROUP BY, 1 ROLLUP, 2 CUBE and 3 GROUPING SETS.
      int type = 0;
      if (accept("ROLLUP"))
        type = 1;
      else if (accept("CUBE"))
        type = 2;
      else if (is("GROUPING"))
      {
        m_pos++;
        expect("SETS");
        type = 3;
      }
      // Brackets are looked for only after ROLLUP, CUBE or GROUPING SETS. In a plain GROUP BY, a
      // "(" is left to expression, which reads it as a bracketed condition.
      boolean bracketed = type != 0 && accept("(");
      List<SqlOpndef> terms = new ArrayList<SqlOpndef>();
      do
      {
        terms.add(expression());
      }
      while (accept(","));
      if (bracketed)
        expect(")");
      q.qbcgbh = new SqlGbydef(type, terms.toArray(new SqlOpndef[terms.size()]));
      // HAVING is read only inside a GROUP BY. Without one it is left unconsumed, and a
      // whole-query parse then fails on it as unexpected.
      if (accept("HAVING"))
        q.qbchav = condition();
    }
    return position(q, start);
  }

  private SqlOrddef[] orderBy() throws ParseError
  {
    expect("ORDER");
    expect("BY");
    List<SqlOrddef> items = new ArrayList<SqlOrddef>();
    do
    {
      SqlOpndef term = expression();
      String asc = null;
      // The direction keeps its source text as written, and stays null when absent.
      if (is("ASC") || is("DESC"))
        asc = text(m_pos++);
      String nulls = null;
      if (is("NULLS"))
      {
        int s = m_pos;
        m_pos++;
        if (!accept("FIRST"))
          expect("LAST");
        // The exact source from NULLS through FIRST or LAST, for example "NULLS LAST".
        nulls = source(s, m_pos);
      }
      items.add(new SqlOrddef(term, asc, nulls));
    }
    while (accept(","));
    return items.toArray(new SqlOrddef[items.size()]);
  }

  private SqlSeldef selectItem() throws ParseError
  {
    int start = m_pos;
    SqlOpndef exp = expression();
    String alias = null;
    // After AS, whatever token comes next becomes the alias, even a reserved word. Without AS only
    // a non-reserved name is taken, so in "a FROM t" the FROM is left alone.
    boolean hasAs = accept("AS");
    if (hasAs)
      alias = text(m_pos++);
    else if (isAlias())
      alias = text(m_pos++);
    return position(new SqlSeldef(exp, alias, hasAs), start);
  }

  private SqlFrodef fromItem() throws ParseError
  {
    SqlFrodef left = tableReference();
    while (true)
    {
      // NATURAL must be followed by a join keyword; otherwise the parse fails just below.
      boolean natural = accept("NATURAL");
      int type;
      if (accept("JOIN"))
        type = SqlAjndef.INNER;
      else if (accept("INNER"))
        type = SqlAjndef.INNER;
      else if (accept("LEFT"))
        type = SqlAjndef.LEFT;
      else if (accept("RIGHT"))
        type = SqlAjndef.RIGHT;
      else if (accept("FULL"))
        type = SqlAjndef.FULL;
      else if (accept("CROSS"))
        type = SqlAjndef.CROSS;
      else if (natural)
        throw unexpected();
      else
        return left;
      // After a plain JOIN the keyword is already consumed. The other types take an optional OUTER
      // and then require JOIN, so "LEFT JOIN" and "LEFT OUTER JOIN" both parse.
      if (!isAt(-1, "JOIN"))
      {
        accept("OUTER");
        expect("JOIN");
      }
      SqlFrodef right = tableReference();
      SqlOpndef on = null;
      SqlColdef[] using = null;
      if (accept("ON"))
        on = condition();
      else if (accept("USING"))
      {
        expect("(");
        List<SqlColdef> cols = new ArrayList<SqlColdef>();
        do
        {
          int s = m_pos;
          // Each USING column is a single token, taken as a one-part name.
          cols.add(position(new SqlColdef(new String[] { text(m_pos++) }), s));
        }
        while (accept(","));
        expect(")");
        using = cols.toArray(new SqlColdef[cols.size()]);
      }
      // Joins nest to the left: "a JOIN b ON x JOIN c ON y" gives join(join(a, b), c). Neither ON
      // nor USING is required.
      left = new SqlFrodef(new SqlAjndef(type, natural, left, right, on, using));
    }
  }

  private SqlFrodef tableReference() throws ParseError
  {
    // Two-token lookahead: a "(" opens a subquery only when SELECT or another "(" follows.
    if (is("(") && (isAt(1, "SELECT") || isAt(1, "(")))
    {
      m_pos++;
      SqlQbcdef sub = query();
      expect(")");
      return new SqlFrodef(sub, alias());
    }
    if (is("TABLE") && isAt(1, "("))
    {
      m_pos += 2;
      SqlOpndef exp = expression();
      expect(")");
      return new SqlFrodef(exp, alias());
    }
    if (m_pos >= m_tokens.size() || !isName(m_pos) || s_reserved.contains(text(m_pos).toUpperCase()))
      throw unexpected();
    String schema = null;
    String table = text(m_pos++);
    // At most one dot is read, so the name is either table or schema.table.
    if (accept("."))
    {
      schema = table;
      table = text(m_pos++);
    }
    String link = null;
    // The link is one token plus any further tokens joined by ".", kept as source text. For
    // "@remote.world" the link is "remote.world".
    if (accept("@"))
    {
      int s = m_pos;
      m_pos++;
      while (accept("."))
        m_pos++;
      link = source(s, m_pos);
    }
    SqlFrodef from = new SqlFrodef(schema, table, alias());
    from.networkAccess = link;
    return from;
  }

  private String alias() throws ParseError
  {
    if (accept("AS"))
      return text(m_pos++);
    return isAlias() ? text(m_pos++) : null;
  }

  private boolean isAlias()
  {
    return m_pos < m_tokens.size() && isName(m_pos) && !s_reserved.contains(text(m_pos).toUpperCase());
  }

  // ------------------------------------------------------------- conditions

  private SqlOpndef condition() throws ParseError
  {
    // OR binds loosest: "a OR b AND c" gives OR(a, AND(b, c)).
    int start = m_pos;
    SqlOpndef left = andCondition();
    while (accept("OR"))
      left = operator(SqlOperators.OR, start, left, andCondition());
    return left;
  }

  private SqlOpndef andCondition() throws ParseError
  {
    int start = m_pos;
    SqlOpndef left = notCondition();
    while (accept("AND"))
      left = operator(SqlOperators.AND, start, left, notCondition());
    return left;
  }

  private SqlOpndef notCondition() throws ParseError
  {
    int start = m_pos;
    // Prefix NOT recurses, so "NOT NOT a" nests two NOT nodes.
    if (accept("NOT"))
      return operator(SqlOperators.NOT, start, notCondition());
    if (accept("EXISTS"))
    {
      expect("(");
      SqlQbcdef sub = query();
      expect(")");
      return operator(SqlOperators.EXISTS, start, sub);
    }
    return predicate();
  }

  private SqlOpndef predicate() throws ParseError
  {
    int start = m_pos;
    SqlOpndef left = expression();
    if (m_pos < m_tokens.size() && s_comparisons.containsKey(text(m_pos)))
    {
      int op = s_comparisons.get(text(m_pos++));
      // The quantifier's index is saved so that its node starts there; SOME maps to ANY. "x > ALL
      // (SELECT ...)" gives GREATER(x, ALL(query)).
      int quantifier = m_pos;
      if (accept("ANY") || accept("SOME") || accept("ALL"))
      {
        expect("(");
        SqlOpndef right = is("SELECT") ? query() : expression();
        expect(")");
        return operator(op, start, left, operator(text(quantifier).equalsIgnoreCase("ALL") ? SqlOperators.ALL :
                                                  SqlOperators.ANY, quantifier, right));
      }
      return operator(op, start, left, expression());
    }
    if (accept("IS"))
    {
      boolean not = accept("NOT");
      expect("NULL");
      return operator(not ? SqlOperators.IS_NOT_NULL : SqlOperators.IS_NULL, start, left);
    }
    // This is the infix NOT of "x NOT LIKE". It is consumed before the following operator is
    // known, so a NOT not followed by LIKE, BETWEEN or IN fails further down.
    boolean not = accept("NOT");
    if (accept("LIKE"))
    {
      SqlOpndef pattern = expression();
      // The ESCAPE expression is parsed but left out of the tree.
      if (accept("ESCAPE"))
        expression();
      return operator(not ? SqlOperators.NOT_LIKE : SqlOperators.LIKE, start, left, pattern);
    }
    if (accept("BETWEEN"))
    {
      SqlOpndef low = expression();
      // The bounds are read by expression, which never consumes AND, so this AND is BETWEEN's own
      // and not a logical AND.
      expect("AND");
      SqlOpndef high = expression();
      return operator(not ? SqlOperators.NOT_BETWEEN : SqlOperators.BETWEEN, start, left, low, high);
    }
    if (accept("IN"))
    {
      // The tested value comes first: "x IN (1, 2)" gives IN(x, 1, 2), and a subquery is a single
      // second operand.
      List<SqlOpndef> args = new ArrayList<SqlOpndef>();
      args.add(left);
      expect("(");
      if (is("SELECT"))
        args.add(query());
      else
      {
        do
        {
          args.add(expression());
        }
        while (accept(","));
      }
      expect(")");
      return operator(not ? SqlOperators.NOT_IN : SqlOperators.IN, start,
                      args.toArray(new SqlOpndef[args.size()]));
    }
    if (not)
      throw unexpected();
    // With no predicate operator, the plain expression itself serves as the condition.
    return left;
  }

  private static SqlOptdef toCondition(SqlOpndef cond)
  {
    // A lone operand is wrapped in a one-operand AND, so WHERE always holds an SqlOptdef.
    return cond instanceof SqlOptdef ? (SqlOptdef)cond :
      new SqlOptdef(SqlOperators.AND, new SqlOpndef[] { cond });
  }

  // ------------------------------------------------------------ expressions

  private SqlOpndef expression() throws ParseError
  {
    int start = m_pos;
    SqlOpndef left = term();
    // +, - and || share one precedence level and fold left: "a - b || c" gives CONCAT(SUBTRACT(a,
    // b), c).
    while (is("+") || is("-") || is("||"))
    {
      String op = text(m_pos++);
      int code = op.equals("+") ? SqlOperators.ADD : op.equals("-") ? SqlOperators.SUBTRACT :
        SqlOperators.CONCAT;
      left = operator(code, start, left, term());
    }
    return left;
  }

  private SqlOpndef term() throws ParseError
  {
    int start = m_pos;
    SqlOpndef left = factor();
    while (is("*") || is("/"))
    {
      int code = text(m_pos++).equals("*") ? SqlOperators.MULTIPLY : SqlOperators.DIVIDE;
      left = operator(code, start, left, factor());
    }
    return left;
  }

  private SqlOpndef factor() throws ParseError
  {
    int start = m_pos;
    // A unary minus becomes NEGATE, a unary plus is dropped, and PRIOR wraps what follows it.
    if (accept("-"))
      return operator(SqlOperators.NEGATE, start, factor());
    if (accept("+"))
      return factor();
    if (accept("PRIOR"))
      return operator(SqlOperators.PRIOR, start, factor());
    return primary();
  }

  private SqlOpndef primary() throws ParseError
  {
    int start = m_pos;
    if (m_pos >= m_tokens.size())
      throw new ParseError(PlsqlParserArb.getString(PlsqlParserArb.UNEXPECTED_END), m_buffer.getLength());
    int code = m_tokens.get(m_pos)[0];
    if (code == Lexer.NUMBER || code == Lexer.STRING)
    {
      m_pos++;
      // The constant keeps its token's source text.
      return position(new SqlStrdef(text(start), SqlStrdef.CONSTANT), start);
    }
    if (code == Lexer.BIND)
    {
      m_pos++;
      return position(new SqlStrdef(text(start), SqlStrdef.BIND), start);
    }
    if (accept("NULL"))
      return position(new SqlStrdef(text(start), SqlStrdef.NULL), start);
    if (accept("("))
    {
      // A bracket may hold a subquery or a full condition, so both "(a OR b)" and "(a + b)" parse.
      // No node is made for the brackets.
      SqlOpndef inner = is("SELECT") ? query() : condition();
      expect(")");
      return inner;
    }
    if (accept("CASE"))
      return caseExpression(start);
    // The type is its name token plus an optional bracketed part, skipped up to the first ")". So
    // "CAST(x AS NUMBER(5))" gives CALL(CAST, x, SqlTypdef "NUMBER(5)").
    if (is("CAST") && isAt(1, "("))
    {
      m_pos += 2;
      SqlOpndef exp = expression();
      expect("AS");
      int s = m_pos;
      m_pos++;
      if (accept("("))
      {
        while (m_pos < m_tokens.size() && !is(")"))
          m_pos++;
        expect(")");
      }
      SqlTypdef type = position(new SqlTypdef(source(s, m_pos)), s);
      expect(")");
      return call("CAST", start, new SqlOpndef[] { exp, type });
    }
    // A bare "*", as in "SELECT *" or "COUNT(*)", is a one-part column named "*".
    if (is("*"))
    {
      m_pos++;
      return position(new SqlColdef(new String[] { "*" }), start);
    }
    if (!isName(m_pos))
      throw unexpected();
    List<String> parts = new ArrayList<String>();
    parts.add(text(m_pos++));
    // "s.t.c" gives parts [s, t, c], and "t.*" is allowed. The loop stops at a dot that isn't
    // followed by a name or "*".
    while (is(".") && m_pos + 1 < m_tokens.size() && (isName(m_pos + 1) || isAt(1, "*")))
    {
      parts.add(text(m_pos + 1));
      m_pos += 2;
    }
    // A "(" makes a function call unless it begins the outer-join marker "(+)", which is handled
    // after the column is built.
    if (is("(") && !(isAt(1, "+") && isAt(2, ")")))
    {
      m_pos++;
      List<SqlOpndef> args = new ArrayList<SqlOpndef>();
      if (!is(")"))
      {
        // DISTINCT and ALL are skipped without being recorded. Arguments are read as conditions,
        // so "f(a = b)" parses.
        accept("DISTINCT");
        accept("ALL");
        do
        {
          args.add(condition());
        }
        while (accept(","));
      }
      expect(")");
      return call(join(parts), start, args.toArray(new SqlOpndef[args.size()]));
    }
    // Only a single-part name counts as a pseudo-column: SYSDATE becomes a KEYWORD node, while
    // t.level stays a column.
    if (parts.size() == 1 && s_pseudo.contains(parts.get(0).toUpperCase()))
      return position(new SqlStrdef(parts.get(0), SqlStrdef.KEYWORD), start);
    SqlColdef col = new SqlColdef(parts.toArray(new String[parts.size()]));
    // "col(+)" takes three tokens and marks the column as an outer join.
    if (is("(") && isAt(1, "+") && isAt(2, ")"))
    {
      m_pos += 3;
      col.colOuterJoin = true;
    }
    return position(col, start);
  }

  /**
   * CASE [exp] WHEN a THEN b ... [ELSE c] END; the operands are exp (for
   * the simple form), the WHEN/THEN pairs in order and the ELSE value.
   */
  private SqlOpndef caseExpression(int start) throws ParseError
  {
    List<SqlOpndef> args = new ArrayList<SqlOpndef>();
    int op = SqlOperators.CASE;
    // The simple form compares its leading value against expressions. The searched form, starting
    // directly with WHEN, takes conditions. "CASE x WHEN 1 THEN 'a' ELSE 'b' END" gives
    // CASE_EXPRESSION(x, 1, 'a', 'b').
    if (!is("WHEN"))
    {
      args.add(expression());
      op = SqlOperators.CASE_EXPRESSION;
    }
    while (accept("WHEN"))
    {
      args.add(op == SqlOperators.CASE ? condition() : expression());
      expect("THEN");
      args.add(expression());
    }
    if (accept("ELSE"))
      args.add(expression());
    expect("END");
    return operator(op, start, args.toArray(new SqlOpndef[args.size()]));
  }

  private SqlOpndef call(String name, int start, SqlOpndef[] args)
  {
    // The name is operand 0 and the arguments follow, so "NVL(a, 0)" gives CALL(NVL, a, 0). The
    // name node spans the whole call because position ends at the last consumed token.
    SqlOpndef[] operands = new SqlOpndef[args.length + 1];
    operands[0] = position(new SqlColdef(new String[] { name }), start);
    System.arraycopy(args, 0, operands, 1, args.length);
    return operator(SqlOperators.CALL, start, operands);
  }

  private SqlOptdef operator(int op, int start, SqlOpndef... operands)
  {
    return position(new SqlOptdef(op, operands), start);
  }

  private <T extends SqlExpression> T position(T node, int startToken)
  {
    // A start token past the end falls back to the buffer length.
    int start = startToken < m_tokens.size() ? m_tokens.get(startToken)[1] : m_buffer.getLength();
    // The span ends at the last consumed token (m_pos - 1), so position must run right after a
    // node's last token is read. If tokens "a", "+", "b" sit at offsets 0, 2 and 4 and m_pos is 3,
    // the span is 0 to 5, giving "a + b".
    int end = m_pos > 0 && m_pos - 1 < m_tokens.size() ? m_tokens.get(m_pos - 1)[2] : start;
    // If nothing was consumed, the end can come before the start; the length is then clamped to 0.
    node.setPosition(start, end, m_buffer.getString(start, Math.max(0, end - start)));
    return node;
  }

  // ---------------------------------------------------------------- tokens

  private boolean isName(int i)
  {
    int code = m_tokens.get(i)[0];
    return code == Lexer.IDENTIFIER || code == Lexer.QUOTED_IDENTIFIER;
  }

  private boolean is(String word)
  {
    return isAt(0, word);
  }

  private boolean isAt(int ahead, String word)
  {
    // Strings and quoted identifiers never match a word, so a quoted "FROM" is not read as the
    // keyword. The match ignores case. An index out of range gives false, so callers can look
    // ahead freely.
    int i = m_pos + ahead;
    return i >= 0 && i < m_tokens.size() && m_tokens.get(i)[0] != Lexer.STRING &&
           m_tokens.get(i)[0] != Lexer.QUOTED_IDENTIFIER && text(i).equalsIgnoreCase(word);
  }

  private boolean accept(String word)
  {
    if (is(word))
    {
      m_pos++;
      return true;
    }
    return false;
  }

  private void expect(String word) throws ParseError
  {
    if (!accept(word))
    {
      // The error points at the token found, or at the buffer length when the text ran out.
      int offset = m_pos < m_tokens.size() ? m_tokens.get(m_pos)[1] : m_buffer.getLength();
      throw new ParseError(PlsqlParserArb.format(PlsqlParserArb.EXPECTED, word), offset);
    }
  }

  private ParseError unexpected()
  {
    // The error is only returned; callers throw it.
    if (m_pos >= m_tokens.size())
      return new ParseError(PlsqlParserArb.getString(PlsqlParserArb.UNEXPECTED_END), m_buffer.getLength());
    return new ParseError(PlsqlParserArb.format(PlsqlParserArb.UNEXPECTED, text(m_pos)), m_tokens.get(m_pos)[1]);
  }

  private String text(int i)
  {
    // Past the end this gives "", so text(m_pos) needs no bounds check.
    if (i >= m_tokens.size())
      return "";
    int[] t = m_tokens.get(i);
    return m_buffer.getString(t[1], t[2] - t[1]);
  }

  private String source(int fromToken, int toToken)
  {
    int start = m_tokens.get(fromToken)[1];
    // The text covers tokens fromToken up to toToken - 1, including any spacing and comments
    // between them. toToken is clamped to the token count.
    int end = m_tokens.get(Math.min(toToken, m_tokens.size()) - 1)[2];
    return m_buffer.getString(start, end - start);
  }

  private static String join(List<String> parts)
  {
    StringBuilder b = new StringBuilder();
    for (String p : parts)
    {
      if (b.length() > 0)
        b.append('.');
      b.append(p);
    }
    return b.toString();
  }
}
