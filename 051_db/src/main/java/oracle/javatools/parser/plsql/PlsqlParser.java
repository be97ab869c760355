/*
 * Lexes a buffer once into a list of significant tokens, then walks that list with one shared
 * cursor, m_pos, to build a single unit node for a package, object type or stand-alone subprogram.
 * Each read method starts at m_pos, consumes the tokens it understands and leaves m_pos on the
 * next one, so callers chain them. Keywords are recognised by case-insensitive text. Problems are
 * collected as PlsqlError values in the returned Root rather than thrown.
 */
package oracle.javatools.parser.plsql;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.Lexer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.plsql.data.PlsqlAdt;
import oracle.javatools.parser.plsql.data.PlsqlError;
import oracle.javatools.parser.plsql.data.PlsqlName;
import oracle.javatools.parser.plsql.data.PlsqlNode;
import oracle.javatools.parser.plsql.data.PlsqlPkg;
import oracle.javatools.parser.plsql.data.PlsqlRoot;
import oracle.javatools.parser.plsql.data.PlsqlSubprg;
import oracle.javatools.parser.plsql.data.PlsqlType;
import oracle.javatools.parser.plsql.data.PlsqlVariable;

/**
 * Reads the declarations of PL/SQL units: a package spec or body (its
 * procedures, functions and variables), an object type (its attributes
 * and methods) or a stand-alone procedure or function (its parameters and
 * return type). Bodies of subprograms are skipped, not parsed.
 */
public class PlsqlParser
{
  /** Tree kinds of the nodes built. */
  public static final int KIND_PACKAGE = 1;
  public static final int KIND_ADT = 2;
  public static final int KIND_SUBPROGRAM = 3;
  public static final int KIND_PARAMETER = 4;
  public static final int KIND_NAME = 5;
  public static final int KIND_TYPE = 6;
  public static final int KIND_PACKAGE_SUBPROGRAM = 17;
  public static final int KIND_METHOD = 20;
  public static final int KIND_ATTRIBUTE = 21;

  /** Token codes of the keywords the SQL lexer knows. */
  public static final int AS = 160;
  public static final int BODY = 188;
  public static final int FUNCTION = 392;
  public static final int PACKAGE = 702;
  public static final int PROCEDURE = 752;
  public static final int OR = 801;
  public static final int IS = 815;
  public static final int TYPE = 975;
  public static final int RETURN = 1050;
  public static final int CREATE = 1058;
  public static final int AUTHID = 1080;
  public static final int REPLACE = 1094;
  public static final int TRIGGER = 1112;

  private static final Map<String, Integer> s_keywords = new HashMap<String, Integer>();
  static
  {
    s_keywords.put("AS", AS);
    s_keywords.put("BODY", BODY);
    s_keywords.put("FUNCTION", FUNCTION);
    s_keywords.put("PACKAGE", PACKAGE);
    s_keywords.put("PROCEDURE", PROCEDURE);
    s_keywords.put("OR", OR);
    s_keywords.put("IS", IS);
    s_keywords.put("TYPE", TYPE);
    s_keywords.put("RETURN", RETURN);
    s_keywords.put("CREATE", CREATE);
    s_keywords.put("AUTHID", AUTHID);
    s_keywords.put("REPLACE", REPLACE);
    s_keywords.put("TRIGGER", TRIGGER);
  }

  /**
   * How the input is to be read: 0 PL/SQL source, 16 a SQL query.
   */
  public static class ParsingOptions
  {
    public int inputType;
  }

  /**
   * The units and errors of a parse.
   */
  public static class Root implements PlsqlRoot
  {
    private final PlsqlNode[] m_units;
    private final PlsqlError[] m_errors;
    private final int m_end;

    public Root(PlsqlNode[] units, PlsqlError[] errors, int end)
    {
      m_units = units;
      m_errors = errors;
      m_end = end;
    }

    public PlsqlError[] getErrors()
    {
      return m_errors;
    }

    public PlsqlNode[] getUnits()
    {
      return m_units;
    }

    public int getTreeKind()
    {
      return 0;
    }

    public int getStartOffset()
    {
      return 0;
    }

    public int getEndOffset()
    {
      return m_end;
    }
  }

  /**
   * A lexer for SQL and PL/SQL that gives the keywords above their codes
   * and every other word Lexer.IDENTIFIER.
   */
  public static Lexer createSqlLexer()
  {
    return new Lexer(s_keywords);
  }

  /**
   * Parses the declarations of the PL/SQL source.
   */
  public static PlsqlRoot parsePlsql(ReadTextBuffer buffer)
  {
    return new PlsqlParser(buffer).parse();
  }

  private final ReadTextBuffer m_buffer;
  /**
   * Holds one int[3] per token: lexer code, start offset and end offset. Whitespace and comments
   * are never stored, so isAt(1, ...) looks at the next significant word.
   */
  private final List<int[]> m_tokens = new ArrayList<int[]>();
  private final List<PlsqlError> m_errors = new ArrayList<PlsqlError>();
  private int m_pos;

  private PlsqlParser(ReadTextBuffer buffer)
  {
    m_buffer = buffer;
    // With an empty keyword map, keyword codes play no part; every test below compares token text.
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

  private PlsqlRoot parse()
  {
    List<PlsqlNode> units = new ArrayList<PlsqlNode>();
    // Steps over an optional CREATE [OR REPLACE] prefix and any edition or FORCE options. OR is
    // consumed only when REPLACE follows it.
    if (is("CREATE"))
    {
      m_pos++;
      if (is("OR") && isAt(1, "REPLACE"))
        m_pos += 2;
      while (is("EDITIONABLE") || is("NONEDITIONABLE") || is("FORCE"))
        m_pos++;
    }
    // Taken after the prefix, so a package or type unit starts at its PACKAGE or TYPE keyword. A
    // stand-alone subprogram takes its own start in readSubprogram.
    int start = startOf(m_pos);
    if (is("PACKAGE"))
    {
      m_pos++;
      if (is("BODY"))
        m_pos++;
      PlsqlName name = readName();
      // Stops on IS or AS, and the increment below steps past it. If neither is found, skipTo logs
      // an error and m_pos ends past the last token, where every is() test is false, so
      // readDeclarations returns an empty array.
      skipTo("IS", "AS");
      m_pos++;
      units.add(new PlsqlPkg(KIND_PACKAGE, name, readDeclarations(), start, endOf(m_pos - 1)));
    }
    else if (is("TYPE"))
    {
      m_pos++;
      if (is("BODY"))
        m_pos++;
      PlsqlName name = readName();
      List<PlsqlNode> comps = new ArrayList<PlsqlNode>();
      // IS or AS is stepped past, while ( and UNDER are left to be handled next. For TYPE t AS
      // OBJECT (a NUMBER): stop on AS, step, skip OBJECT, enter the bracket. For UNDER base, the
      // supertype name is read and dropped.
      skipTo("(", "IS", "AS", "UNDER");
      if (!is("(") && !is("UNDER"))
        m_pos++;
      if (is("UNDER"))
      {
        m_pos++;
        readName();
      }
      if (is("OBJECT"))
        m_pos++;
      if (is("("))
      {
        m_pos++;
        readComponents(comps);
      }
      units.add(new PlsqlAdt(KIND_ADT, name, comps.toArray(new PlsqlNode[comps.size()]), start,
                             endOf(m_pos - 1)));
    }
    else if (is("PROCEDURE") || is("FUNCTION"))
    {
      units.add(readSubprogram(KIND_SUBPROGRAM));
    }
    else if (m_pos < m_tokens.size())
    {
      // Any other first token is reported once as unexpected. Empty input gives no units and no
      // errors.
      error(PlsqlParserArb.format(PlsqlParserArb.UNEXPECTED, text(m_pos)), startOf(m_pos));
    }
    return new Root(units.toArray(new PlsqlNode[units.size()]),
                    m_errors.toArray(new PlsqlError[m_errors.size()]), m_buffer.getLength());
  }

  /**
   * The declarations of a package up to its END (or BEGIN of a body).
   */
  private PlsqlNode[] readDeclarations()
  {
    List<PlsqlNode> decls = new ArrayList<PlsqlNode>();
    // A body's BEGIN ends the scan as well as END, so the initialisation section is never read.
    while (m_pos < m_tokens.size() && !is("END") && !is("BEGIN"))
    {
      if (is("PROCEDURE") || is("FUNCTION"))
      {
        decls.add(readSubprogram(KIND_PACKAGE_SUBPROGRAM));
        // A spec entry stops at its ;, and a body entry runs to the ; after its END. Both are
        // consumed, so the loop resumes at the next declaration.
        skipSubprogramBody();
      }
      else if (is("TYPE") || is("SUBTYPE") || is("CURSOR") || is("PRAGMA"))
      {
        skipPast(";");
      }
      else
      {
        // Anything else is read as a variable. For example, v_max CONSTANT NUMBER(5) := 10; gives
        // name v_max and type NUMBER, and everything up to and including ; is skipped.
        int start = startOf(m_pos);
        PlsqlName name = readName();
        if (is("CONSTANT"))
          m_pos++;
        PlsqlType type = readType();
        skipPast(";");
        decls.add(new PlsqlVariable(KIND_ATTRIBUTE, name, type, start, endOf(m_pos - 1)));
      }
    }
    return decls.toArray(new PlsqlNode[decls.size()]);
  }

  /**
   * The attributes and methods of an object type, up to its closing ).
   */
  private void readComponents(List<PlsqlNode> comps)
  {
    while (m_pos < m_tokens.size() && !is(")"))
    {
      // Drops method modifiers; NOT covers NOT FINAL and NOT INSTANTIABLE.
      while (is("MEMBER") || is("STATIC") || is("MAP") || is("ORDER") || is("CONSTRUCTOR") ||
             is("OVERRIDING") || is("FINAL") || is("INSTANTIABLE") || is("NOT"))
        m_pos++;
      if (is("PROCEDURE") || is("FUNCTION"))
      {
        comps.add(readSubprogram(KIND_METHOD));
      }
      else
      {
        int start = startOf(m_pos);
        PlsqlName name = readName();
        PlsqlType type = readType();
        comps.add(new PlsqlVariable(KIND_ATTRIBUTE, name, type, start, endOf(m_pos - 1)));
      }
      // Skips whatever the component read left, such as RETURN SELF AS RESULT, up to the comma or
      // closing bracket at depth 0. Nested brackets are counted so that their commas don't end the
      // component.
      int depth = 0;
      while (m_pos < m_tokens.size() && !(depth == 0 && (is(",") || is(")"))))
      {
        if (is("("))
          depth++;
        else if (is(")"))
          depth--;
        m_pos++;
      }
      if (is(","))
        m_pos++;
    }
  }

  /**
   * PROCEDURE|FUNCTION name [(parameters)] [RETURN type]
   */
  private PlsqlSubprg readSubprogram(int kind)
  {
    int start = startOf(m_pos);
    // Only a FUNCTION reads a RETURN clause; for a procedure, returnType stays null.
    boolean function = is("FUNCTION");
    m_pos++;
    PlsqlName name = readName();
    List<PlsqlVariable> params = new ArrayList<PlsqlVariable>();
    if (is("("))
    {
      m_pos++;
      while (m_pos < m_tokens.size() && !is(")"))
      {
        int pstart = startOf(m_pos);
        PlsqlName pname = readName();
        while (is("IN") || is("OUT") || is("NOCOPY"))
          m_pos++;
        PlsqlType ptype = readType();
        // Skips the parameter's remaining text, e.g. DEFAULT f(1, 2), to the separator at depth 0.
        // The comma inside f(...) is at depth 1 and is passed over.
        int depth = 0;
        while (m_pos < m_tokens.size() && !(depth == 0 && (is(",") || is(")"))))
        {
          if (is("("))
            depth++;
          else if (is(")"))
            depth--;
          m_pos++;
        }
        params.add(new PlsqlVariable(KIND_PARAMETER, pname, ptype, pstart, endOf(m_pos - 1)));
        if (is(","))
          m_pos++;
      }
      if (is(")"))
        m_pos++;
      else
        error(PlsqlParserArb.format(PlsqlParserArb.EXPECTED, ")"), startOf(m_pos));
    }
    PlsqlType returnType = null;
    if (function && is("RETURN"))
    {
      m_pos++;
      returnType = readType();
    }
    return new PlsqlSubprg(kind, name, params.toArray(new PlsqlVariable[params.size()]), returnType,
                           start, endOf(m_pos - 1));
  }

  /**
   * Skips the rest of a subprogram in a package: its terminating ; for a
   * spec, or its IS ... END name; for a body.
   */
  private void skipSubprogramBody()
  {
    while (m_pos < m_tokens.size() && !is(";") && !is("IS") && !is("AS"))
      m_pos++;
    if (is(";"))
    {
      m_pos++;
      return;
    }
    // Steps past IS or AS. depth counts open blocks, and the declare section before BEGIN is at
    // depth 0.
    m_pos++;
    int depth = 0;
    while (m_pos < m_tokens.size())
    {
      // A nested subprogram in the declare section is skipped by recursion, so its own END does
      // not close the outer body.
      if (depth == 0 && (is("PROCEDURE") || is("FUNCTION")))
      {
        m_pos++;
        skipSubprogramBody();
        continue;
      }
      // BEGIN always opens a block. CASE, IF and LOOP open one only when not preceded by END,
      // because END IF, END LOOP and END CASE close a block instead; && binds tighter than ||.
      if (is("BEGIN") || is("CASE") && !isAt(-1, "END") || is("IF") && !isAt(-1, "END") ||
          is("LOOP") && !isAt(-1, "END"))
        depth++;
      else if (is("END"))
      {
        depth--;
        // Trace for IS x NUMBER; BEGIN IF a THEN NULL; END IF; END p;: BEGIN makes depth 1 and IF
        // makes 2. END IF drops depth to 1 and is passed over. END p drops it to 0, and the scan
        // skips past its ; and returns.
        if (depth <= 0 && !isAt(1, "IF") && !isAt(1, "LOOP") && !isAt(1, "CASE"))
        {
          skipPast(";");
          return;
        }
      }
      m_pos++;
    }
  }

  /**
   * A type as written, e.g. VARCHAR2(20), NUMBER(5,2), emp.ename%TYPE;
   * the name leaves out the size in brackets.
   */
  private PlsqlType readType()
  {
    int start = startOf(m_pos);
    StringBuilder name = new StringBuilder();
    while (m_pos < m_tokens.size() && !is(",") && !is(")") && !is(";") && !is("(") &&
           !is(":") && !is("DEFAULT") && !is("IS") && !is("AS") && !is("NOT"))
    {
      if (is(":=") || is("PIPELINED") || is("DETERMINISTIC") || is("PARALLEL_ENABLE") ||
          is("RESULT_CACHE") || is("AUTHID"))
        break;
      String t = text(m_pos);
      // Words join with one space except around . and %: tokens emp, ., ename, %TYPE give
      // emp.ename%TYPE, while DOUBLE PRECISION keeps its space.
      if (name.length() > 0 && !t.equals(".") && !t.startsWith("%") &&
          name.charAt(name.length() - 1) != '.' && name.charAt(name.length() - 1) != '%')
        name.append(' ');
      name.append(t);
      m_pos++;
    }
    // The size bracket is consumed by depth count but left out of the name, so VARCHAR2(20 CHAR)
    // gives VARCHAR2 while the node's span covers all of it. A CHAR or BYTE after the bracket is
    // passed over too.
    if (is("("))
    {
      int depth = 0;
      do
      {
        if (is("("))
          depth++;
        else if (is(")"))
          depth--;
        m_pos++;
      }
      while (m_pos < m_tokens.size() && depth > 0);
      while (is("CHAR") || is("BYTE"))
        m_pos++;
    }
    if (name.length() == 0)
      return null;
    return new PlsqlType(KIND_TYPE, new PlsqlName(name.toString()), start, endOf(m_pos - 1));
  }

  /**
   * A possibly qualified name: a[.b[.c]].
   */
  private PlsqlName readName()
  {
    if (m_pos >= m_tokens.size())
    {
      error(PlsqlParserArb.getString(PlsqlParserArb.NAME_EXPECTED), m_buffer.getLength());
      return null;
    }
    // The first token is taken whatever it is, and each . followed by another token extends it, so
    // scott.emp_pkg is one name.
    StringBuilder name = new StringBuilder(text(m_pos++));
    while (is(".") && m_pos + 1 < m_tokens.size())
    {
      name.append('.').append(text(m_pos + 1));
      m_pos += 2;
    }
    return new PlsqlName(name.toString());
  }

  /**
   * Leaves m_pos on the match without consuming it. At end of text, it logs an error naming only
   * the first word, at the buffer's end offset.
   */
  private void skipTo(String... words)
  {
    while (m_pos < m_tokens.size())
    {
      for (String w : words)
        if (is(w))
          return;
      m_pos++;
    }
    error(PlsqlParserArb.format(PlsqlParserArb.EXPECTED, words[0]), m_buffer.getLength());
  }

  private void skipPast(String word)
  {
    while (m_pos < m_tokens.size() && !is(word))
      m_pos++;
    if (m_pos < m_tokens.size())
      m_pos++;
  }

  private boolean is(String word)
  {
    return isAt(0, word);
  }

  private boolean isAt(int ahead, String word)
  {
    int i = m_pos + ahead;
    // Positions before the first token or past the last give false, so lookbehind at -1 and
    // lookahead past the end need no checks.
    return i >= 0 && i < m_tokens.size() && text(i).equalsIgnoreCase(word);
  }

  private String text(int i)
  {
    int[] t = m_tokens.get(i);
    return m_buffer.getString(t[1], t[2] - t[1]);
  }

  private int startOf(int i)
  {
    return i < m_tokens.size() ? m_tokens.get(i)[1] : m_buffer.getLength();
  }

  private int endOf(int i)
  {
    return i >= 0 && i < m_tokens.size() ? m_tokens.get(i)[2] : m_buffer.getLength();
  }

  private void error(String message, int offset)
  {
    m_errors.add(new PlsqlError(message, offset));
  }
}
