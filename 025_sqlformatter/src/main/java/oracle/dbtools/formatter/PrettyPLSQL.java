package oracle.dbtools.formatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lays SQL and PL/SQL text out by the FormatOptions: each clause of a query on its own line with
 * its content one indent step in, one list item a line, AND/OR of a condition on lines of their
 * own, subqueries indented inside their parentheses, and PL/SQL blocks, IF and LOOP bodies
 * indented. Only the white space between the tokens and the case of the keywords change; strings,
 * quoted names and comments are kept as they are. verifyResult checks that.
 */
public class PrettyPLSQL {

  private static final int WORD = 0;
  private static final int NUMBER = 1;
  private static final int STRING = 2;
  private static final int QUOTED = 3;
  private static final int LINE_COMMENT = 4;
  private static final int BLOCK_COMMENT = 5;
  private static final int OP = 6;

  private static final String[] OPERATORS = {
    ":=", "=>", "||", "<=", ">=", "<>", "!=", "^=", "~=", "**", "..", "<<", ">>"
  };

  private static final Set KEYWORDS = new HashSet(Arrays.asList(new String[] {
    "SELECT", "FROM", "WHERE", "GROUP", "BY", "HAVING", "ORDER", "CONNECT", "START", "WITH",
    "PRIOR", "UNION", "ALL", "INTERSECT", "MINUS", "EXCEPT", "DISTINCT", "UNIQUE", "AS", "ON",
    "JOIN", "INNER", "LEFT", "RIGHT", "FULL", "OUTER", "CROSS", "NATURAL", "USING", "AND", "OR",
    "NOT", "IN", "IS", "NULL", "LIKE", "ESCAPE", "BETWEEN", "EXISTS", "ANY", "SOME", "CASE",
    "WHEN", "THEN", "ELSE", "END", "ELSIF", "IF", "LOOP", "WHILE", "FOR", "EACH", "ROW", "INSERT",
    "INTO", "VALUES", "UPDATE", "SET", "DELETE", "MERGE", "MATCHED", "CREATE", "REPLACE", "ALTER",
    "DROP", "TABLE", "VIEW", "INDEX", "SEQUENCE", "PROCEDURE", "FUNCTION", "PACKAGE", "BODY",
    "TRIGGER", "TYPE", "BEGIN", "DECLARE", "EXCEPTION", "RETURN", "RETURNING", "CURSOR", "OPEN",
    "CLOSE", "FETCH", "BULK", "COLLECT", "LIMIT", "EXIT", "CONTINUE", "GOTO", "COMMIT",
    "ROLLBACK", "SAVEPOINT", "GRANT", "REVOKE", "ASC", "DESC", "NULLS", "FIRST", "LAST",
    "BEFORE", "AFTER", "INSTEAD", "OF", "OUT", "NOCOPY", "DEFAULT", "CONSTANT", "PRAGMA", "RAISE",
    "EXECUTE", "IMMEDIATE", "TRUE", "FALSE", "PRIMARY", "KEY", "FOREIGN", "REFERENCES",
    "CONSTRAINT", "CHECK", "TO"
  }));

  /** Words that run together as one keyword of the layout. */
  private static final String[][] COMPOUNDS = {
    { "GROUP", "BY" }, { "ORDER", "BY" }, { "CONNECT", "BY" }, { "START", "WITH" },
    { "UNION", "ALL" }, { "INSERT", "INTO" }, { "DELETE", "FROM" }, { "MERGE", "INTO" },
    { "LEFT", "OUTER", "JOIN" }, { "RIGHT", "OUTER", "JOIN" }, { "FULL", "OUTER", "JOIN" },
    { "LEFT", "JOIN" }, { "RIGHT", "JOIN" }, { "FULL", "JOIN" }, { "INNER", "JOIN" },
    { "CROSS", "JOIN" }, { "NATURAL", "JOIN" }, { "END", "IF" }, { "END", "LOOP" },
    { "END", "CASE" }
  };

  /** Clause keywords of a query or DML statement: each starts a line, its content the next. */
  private static final Set CLAUSES = new HashSet(Arrays.asList(new String[] {
    "SELECT", "FROM", "WHERE", "GROUP BY", "HAVING", "ORDER BY", "CONNECT BY", "START WITH",
    "INTO", "VALUES", "SET", "UPDATE", "INSERT INTO", "DELETE FROM", "MERGE INTO", "RETURNING"
  }));

  /** Clauses whose items, parted by commas, stand one a line. */
  private static final Set LIST_CLAUSES = new HashSet(Arrays.asList(new String[] {
    "SELECT", "FROM", "GROUP BY", "ORDER BY", "SET", "INTO", "RETURNING"
  }));

  /** Clauses holding a condition, whose AND/OR start lines. */
  private static final Set CONDITION_CLAUSES = new HashSet(Arrays.asList(new String[] {
    "WHERE", "HAVING", "CONNECT BY", "START WITH"
  }));

  private static final Set SET_OPERATORS = new HashSet(Arrays.asList(new String[] {
    "UNION", "UNION ALL", "INTERSECT", "MINUS", "EXCEPT"
  }));

  private static final Set JOINS = new HashSet(Arrays.asList(new String[] {
    "JOIN", "LEFT OUTER JOIN", "RIGHT OUTER JOIN", "FULL OUTER JOIN", "LEFT JOIN", "RIGHT JOIN",
    "FULL JOIN", "INNER JOIN", "CROSS JOIN", "NATURAL JOIN"
  }));

  // kinds of the PL/SQL blocks open around the current statement
  private static final String DECL = "DECL";
  private static final String BODY = "BODY";
  private static final String THEN = "THEN";
  private static final String HANDLER = "HANDLER";
  private static final String LOOP = "LOOP";

  private static final class Token {
    final int type;
    final String text;
    /** True when nothing but white space stands before the token on its line. */
    boolean lineStart;
    /** True when nothing but white space stands before and after the token on its line. */
    boolean aloneOnLine;

    Token(int type, String text) {
      this.type = type;
      this.text = text;
    }
  }

  /** A parenthesis level; the statement itself is the lowest. */
  private static final class Frame {
    /** True for a statement or a subquery, whose clauses are laid out; false for other parentheses. */
    final boolean query;
    /** The indent level of the clause keywords. */
    final int base;
    /** The indent level of the closing parenthesis. */
    final int closeLevel;
    String clause;
    boolean between;

    Frame(boolean query, int base, int closeLevel) {
      this.query = query;
      this.base = base;
      this.closeLevel = closeLevel;
    }
  }

  private FormatOptions _options;
  private StringBuilder _out;
  private int _lineLevel;
  private boolean _lineEmpty;
  private boolean _gap;
  private Token _prev;
  private Token _prevPrev;
  private List _frames;
  private List _blocks;
  private int _caseDepth;
  private boolean _stmtStart;
  private String _stmtKind;
  private Set _stmtWords;

  public PrettyPLSQL() {
  }

  /**
   * Returns the text laid out by the options. A SQL*Plus command is line-based and comes back as
   * it is, trimmed.
   */
  public String format(String input, FormatOptions fo) {
    if (input == null) {
      return null;
    }
    if (fo == null) {
      fo = new FormatOptions();
    }
    if (fo.isSQLPlus()) {
      return input.trim();
    }
    _options = fo;
    _out = new StringBuilder();
    _lineLevel = 0;
    _lineEmpty = true;
    _gap = false;
    _prev = null;
    _prevPrev = null;
    _blocks = new ArrayList();
    _caseDepth = 0;
    resetStatement();

    List tokens = compound(tokenize(input));
    for (int i = 0; i < tokens.size(); i++) {
      Token t = (Token) tokens.get(i);
      Token next = null;
      for (int j = i + 1; j < tokens.size() && next == null; j++) {
        Token n = (Token) tokens.get(j);
        if (n.type != LINE_COMMENT && n.type != BLOCK_COMMENT) {
          next = n;
        }
      }
      layout(t, next);
    }
    return _out.toString().trim();
  }

  /**
   * True when the output holds the same tokens as the input in the same order: only white space
   * and the case of words may differ, so formatting changed nothing the database would see.
   */
  public static boolean verifyResult(String input, String output) {
    List in = tokenize(input == null ? "" : input);
    List out = tokenize(output == null ? "" : output);
    if (in.size() != out.size()) {
      return false;
    }
    for (int i = 0; i < in.size(); i++) {
      Token a = (Token) in.get(i);
      Token b = (Token) out.get(i);
      if (a.type != b.type) {
        return false;
      }
      boolean same;
      if (a.type == WORD) {
        same = a.text.equalsIgnoreCase(b.text);
      } else if (a.type == LINE_COMMENT) {
        same = a.text.trim().equals(b.text.trim());
      } else {
        same = a.text.equals(b.text);
      }
      if (!same) {
        return false;
      }
    }
    return true;
  }

  // ------------------------------------------------------------------ layout

  private void layout(Token t, Token next) {
    Frame f = (Frame) _frames.get(_frames.size() - 1);
    String upper = t.type == WORD ? t.text.toUpperCase() : t.text;

    if (t.type == OP && t.text.equals("/") && t.aloneOnLine) {
      // a SQL*Plus line that runs the PL/SQL block before it
      newline(_blocks.size());
      _gap = false;
      write(t);
      newline(_blocks.size());
      _gap = _blocks.isEmpty();
      resetStatement();
      return;
    }
    if (t.type == LINE_COMMENT || t.type == BLOCK_COMMENT) {
      if (!t.lineStart && _lineEmpty && _out.length() > 0) {
        // a comment that followed code on its line stays at the end of that line
        _out.setLength(_out.length() - 1);
        _lineEmpty = false;
        int level = _lineLevel;
        write(t);
        newline(level);
      } else {
        write(t);
        if (t.type == LINE_COMMENT) {
          newline(_lineLevel);
        }
      }
      return;
    }
    if (t.type == OP) {
      layoutOperator(t, f, next);
      return;
    }
    if (t.type != WORD) {
      write(t);
      _stmtStart = false;
      return;
    }

    boolean atStart = _stmtStart;
    if (_stmtStart) {
      _stmtKind = upper;
      _stmtStart = false;
    }
    _stmtWords.add(upper);

    if (upper.equals("CASE")) {
      _caseDepth++;
      write(t);
      return;
    }
    if (upper.equals("END CASE") || (upper.equals("END") && _caseDepth > 0)) {
      if (_caseDepth > 0) {
        _caseDepth--;
      }
      write(t);
      return;
    }
    if (_frames.size() == 1 && _caseDepth == 0 && layoutBlock(t, upper, atStart)) {
      return;
    }
    if (!f.query) {
      write(t);
      return;
    }

    if (CLAUSES.contains(upper) && isClause(upper, atStart)) {
      newline(f.base);
      write(t);
      f.clause = upper;
      f.between = false;
      newline(f.base + 1);
    } else if (SET_OPERATORS.contains(upper)) {
      newline(f.base);
      write(t);
      f.clause = null;
      newline(f.base);
    } else if (JOINS.contains(upper) && "FROM".equals(f.clause)) {
      newline(f.base + 1);
      write(t);
    } else if ((upper.equals("AND") || upper.equals("OR")) && CONDITION_CLAUSES.contains(f.clause)) {
      if (f.between && upper.equals("AND")) {
        f.between = false;
        write(t);
      } else {
        newline(f.base + 1);
        write(t);
      }
    } else {
      if (upper.equals("BETWEEN")) {
        f.between = true;
      }
      write(t);
    }
  }

  /**
   * Whether a clause keyword starts a clause here: SET only in an UPDATE or MERGE, INTO only in a
   * query (not in FETCH ... INTO), and the statement keywords only at the statement's start.
   */
  private boolean isClause(String upper, boolean atStart) {
    if (upper.equals("SET")) {
      return "UPDATE".equals(_stmtKind) || "MERGE INTO".equals(_stmtKind);
    }
    if (upper.equals("INTO")) {
      return "SELECT".equals(_stmtKind) || "WITH".equals(_stmtKind);
    }
    if (upper.equals("UPDATE") || upper.equals("INSERT INTO") || upper.equals("DELETE FROM")
        || upper.equals("MERGE INTO")) {
      return atStart;
    }
    return true;
  }

  /**
   * Lays out the words that open and close PL/SQL blocks; returns false for other words.
   */
  private boolean layoutBlock(Token t, String upper, boolean atStart) {
    String top = _blocks.isEmpty() ? null : (String) _blocks.get(_blocks.size() - 1);
    if (upper.equals("DECLARE")) {
      newline(_blocks.size());
      write(t);
      _blocks.add(DECL);
      openBlock();
    } else if ((upper.equals("IS") || upper.equals("AS")) && isUnitHeader()) {
      write(t);
      _blocks.add(DECL);
      openBlock();
    } else if (upper.equals("BEGIN")) {
      if (top == DECL) {
        _blocks.remove(_blocks.size() - 1);
      }
      newline(_blocks.size());
      write(t);
      _blocks.add(BODY);
      openBlock();
    } else if (upper.equals("EXCEPTION") && atStart && top == BODY) {
      newline(_blocks.size() - 1);
      write(t);
      openBlock();
    } else if (upper.equals("WHEN") && atStart) {
      if (top == HANDLER) {
        _blocks.remove(_blocks.size() - 1);
      }
      newline(_blocks.size());
      write(t);
    } else if (upper.equals("THEN") && !"MERGE INTO".equals(_stmtKind)) {
      write(t);
      _blocks.add("WHEN".equals(_stmtKind) ? HANDLER : THEN);
      openBlock();
    } else if (upper.equals("ELSIF") && top == THEN) {
      _blocks.remove(_blocks.size() - 1);
      newline(_blocks.size());
      write(t);
      _stmtKind = upper;
    } else if (upper.equals("ELSE") && top == THEN) {
      _blocks.remove(_blocks.size() - 1);
      newline(_blocks.size());
      write(t);
      _blocks.add(THEN);
      openBlock();
    } else if (upper.equals("LOOP")) {
      write(t);
      _blocks.add(LOOP);
      openBlock();
    } else if (upper.equals("END IF") || upper.equals("END LOOP")) {
      if (!_blocks.isEmpty()) {
        _blocks.remove(_blocks.size() - 1);
      }
      newline(_blocks.size());
      write(t);
    } else if (upper.equals("END")) {
      while (!_blocks.isEmpty() && _blocks.get(_blocks.size() - 1) == HANDLER) {
        _blocks.remove(_blocks.size() - 1);
      }
      if (!_blocks.isEmpty()) {
        _blocks.remove(_blocks.size() - 1);
      }
      newline(_blocks.size());
      write(t);
    } else {
      return false;
    }
    return true;
  }

  /**
   * A procedure, function or package header, whose IS or AS opens its declarations; a cursor's
   * IS and a view's AS do not.
   */
  private boolean isUnitHeader() {
    return !_stmtWords.contains("CURSOR")
      && (_stmtWords.contains("PROCEDURE") || _stmtWords.contains("FUNCTION")
          || _stmtWords.contains("PACKAGE"));
  }

  private void openBlock() {
    newline(_blocks.size());
    resetStatement();
  }

  private void layoutOperator(Token t, Frame f, Token next) {
    String op = t.text;
    if (op.equals("(")) {
      boolean subquery = next != null && next.type == WORD
        && (next.text.equalsIgnoreCase("SELECT") || next.text.equalsIgnoreCase("WITH"));
      write(t);
      _frames.add(subquery ? new Frame(true, _lineLevel + 1, _lineLevel) : new Frame(false, 0, 0));
    } else if (op.equals(")")) {
      if (_frames.size() > 1) {
        _frames.remove(_frames.size() - 1);
        if (f.query) {
          newline(f.closeLevel);
        }
      }
      write(t);
    } else if (op.equals(",")) {
      if (f.query && LIST_CLAUSES.contains(f.clause)) {
        if (_options.getCommaBefore()) {
          newline(f.base + 1);
          write(t);
        } else {
          write(t);
          newline(f.base + 1);
        }
      } else {
        write(t);
      }
    } else if (op.equals(";")) {
      write(t);
      newline(_blocks.size());
      // a blank line parts the statements of a script
      _gap = _blocks.isEmpty();
      resetStatement();
      return;
    } else {
      write(t);
    }
    _stmtStart = false;
  }

  private void resetStatement() {
    _frames = new ArrayList();
    _frames.add(new Frame(true, _blocks.size(), _blocks.size()));
    _stmtStart = true;
    _stmtKind = null;
    _stmtWords = new HashSet();
  }

  /**
   * Ends the current line, if it holds anything, and sets the indent level of the next one.
   */
  private void newline(int level) {
    if (!_lineEmpty) {
      int end = _out.length();
      while (end > 0 && _out.charAt(end - 1) == ' ') {
        end--;
      }
      _out.setLength(end);
      _out.append('\n');
      _lineEmpty = true;
    }
    _lineLevel = Math.max(level, 0);
  }

  private void write(Token t) {
    String text = t.text;
    if (t.type == WORD) {
      text = keywordCase(text);
    }
    if (_lineEmpty) {
      if (_gap) {
        _out.append('\n');
        _gap = false;
      }
      int width = _lineLevel * Math.max(_options.getIndentSize(), 0);
      for (int i = 0; i < width; i++) {
        _out.append(' ');
      }
      _lineEmpty = false;
    } else if (spaceBefore(t)) {
      _out.append(' ');
    }
    _out.append(text);
    _prevPrev = _prev;
    _prev = t;
  }

  private String keywordCase(String text) {
    int kc = _options.getKeywordCase();
    if (kc != FormatOptions.CASE_UPPER && kc != FormatOptions.CASE_LOWER) {
      return text;
    }
    String[] words = text.split(" ");
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < words.length; i++) {
      String w = words[i];
      if (KEYWORDS.contains(w.toUpperCase())) {
        w = kc == FormatOptions.CASE_UPPER ? w.toUpperCase() : w.toLowerCase();
      }
      sb.append(i > 0 ? " " : "").append(w);
    }
    return sb.toString();
  }

  private boolean spaceBefore(Token t) {
    Token p = _prev;
    if (p == null) {
      return false;
    }
    if (!readsApart(p, t)) {
      return true;
    }
    String s = t.text;
    if (t.type == OP && (s.equals(",") || s.equals(";") || s.equals(")") || s.equals(".")
                         || s.equals("%") || s.equals("@"))) {
      return false;
    }
    if (p.type == OP) {
      String ps = p.text;
      if (ps.equals("(") || ps.equals(".") || ps.equals("%") || ps.equals("@") || ps.equals(":")) {
        return false;
      }
      if ((ps.equals("-") || ps.equals("+")) && isUnaryPosition(_prevPrev)) {
        return false;
      }
    }
    if (t.type == OP && s.equals("(")) {
      // a function's or a table's own parenthesis follows its name
      if (p.type == QUOTED || (p.type == WORD && !KEYWORDS.contains(p.text.toUpperCase()))) {
        return false;
      }
    }
    return true;
  }

  /**
   * Whether the two tokens read back as the same two tokens when written without a space
   * between them (two dots would read as "..", "1" and "." as "1.").
   */
  private static boolean readsApart(Token p, Token t) {
    List first = tokenize(p.text);
    List both = tokenize(p.text + t.text);
    return both.size() == first.size() + 1
      && ((Token) both.get(first.size() - 1)).text.equals(((Token) first.get(first.size() - 1)).text);
  }

  /** Whether a sign after this token is a unary one. */
  private static boolean isUnaryPosition(Token before) {
    if (before == null) {
      return true;
    }
    if (before.type == OP) {
      return !before.text.equals(")");
    }
    return before.type == WORD && KEYWORDS.contains(before.text.toUpperCase());
  }

  // ------------------------------------------------------------------ tokens

  private static List tokenize(String s) {
    List tokens = new ArrayList();
    int n = s.length();
    int i = 0;
    boolean lineStart = true;
    while (i < n) {
      char c = s.charAt(i);
      if (Character.isWhitespace(c)) {
        if (c == '\n') {
          lineStart = true;
        }
        i++;
        continue;
      }
      int start = i;
      int type;
      if (c == '-' && i + 1 < n && s.charAt(i + 1) == '-') {
        type = LINE_COMMENT;
        while (i < n && s.charAt(i) != '\n' && s.charAt(i) != '\r') {
          i++;
        }
      } else if (c == '/' && i + 1 < n && s.charAt(i + 1) == '*') {
        type = BLOCK_COMMENT;
        int end = s.indexOf("*/", i + 2);
        i = end < 0 ? n : end + 2;
      } else if (isQuoteStart(s, i)) {
        type = STRING;
        i = endOfString(s, i);
      } else if (c == '"') {
        type = QUOTED;
        int end = s.indexOf('"', i + 1);
        i = end < 0 ? n : end + 1;
      } else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(s.charAt(i + 1)))) {
        type = NUMBER;
        i++;
        while (i < n) {
          char d = s.charAt(i);
          if (Character.isDigit(d) || (d == '.' && !(i + 1 < n && s.charAt(i + 1) == '.'))) {
            i++;
          } else if ((d == 'e' || d == 'E') && i + 1 < n
                     && (Character.isDigit(s.charAt(i + 1))
                         || ((s.charAt(i + 1) == '+' || s.charAt(i + 1) == '-') && i + 2 < n
                             && Character.isDigit(s.charAt(i + 2))))) {
            i += 2;
          } else {
            break;
          }
        }
      } else if (Character.isLetter(c)) {
        type = WORD;
        while (i < n && isWordChar(s.charAt(i))) {
          i++;
        }
      } else {
        type = OP;
        i++;
        for (int k = 0; k < OPERATORS.length; k++) {
          if (s.startsWith(OPERATORS[k], start)) {
            i = start + OPERATORS[k].length();
            break;
          }
        }
      }
      Token t = new Token(type, s.substring(start, i));
      t.lineStart = lineStart;
      t.aloneOnLine = lineStart && restOfLineBlank(s, i);
      tokens.add(t);
      lineStart = false;
    }
    return tokens;
  }

  private static boolean restOfLineBlank(String s, int i) {
    for (; i < s.length() && s.charAt(i) != '\n'; i++) {
      if (!Character.isWhitespace(s.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  private static boolean isWordChar(char c) {
    return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#';
  }

  /** A string literal: '...', N'...', Q'[...]' or NQ'[...]'. */
  private static boolean isQuoteStart(String s, int i) {
    if (i > 0 && isWordChar(s.charAt(i - 1))) {
      return false;
    }
    int j = i;
    if (j < s.length() && (s.charAt(j) == 'n' || s.charAt(j) == 'N')) {
      j++;
    }
    if (j < s.length() && (s.charAt(j) == 'q' || s.charAt(j) == 'Q')) {
      j++;
    }
    return j < s.length() && s.charAt(j) == '\'';
  }

  private static int endOfString(String s, int i) {
    int n = s.length();
    int j = s.indexOf('\'', i);
    boolean q = j > i && (s.charAt(j - 1) == 'q' || s.charAt(j - 1) == 'Q');
    if (q && j + 1 < n) {
      char open = s.charAt(j + 1);
      char close = open == '[' ? ']' : open == '{' ? '}' : open == '(' ? ')' : open == '<' ? '>' : open;
      int end = s.indexOf(String.valueOf(close) + "'", j + 2);
      return end < 0 ? n : end + 2;
    }
    j++;
    while (j < n) {
      if (s.charAt(j) == '\'') {
        if (j + 1 < n && s.charAt(j + 1) == '\'') {
          j += 2;
          continue;
        }
        return j + 1;
      }
      j++;
    }
    return n;
  }

  /**
   * Runs the words of each compound keyword (GROUP BY, LEFT OUTER JOIN, END IF, ...) together
   * into one token, so the layout sees them as one keyword.
   */
  private static List compound(List tokens) {
    List result = new ArrayList();
    for (int i = 0; i < tokens.size(); i++) {
      Token t = (Token) tokens.get(i);
      Token merged = null;
      int length = 0;
      for (int c = 0; c < COMPOUNDS.length && merged == null; c++) {
        String[] words = COMPOUNDS[c];
        if (i + words.length > tokens.size()) {
          continue;
        }
        StringBuilder text = new StringBuilder();
        boolean match = true;
        for (int k = 0; k < words.length && match; k++) {
          Token w = (Token) tokens.get(i + k);
          match = w.type == WORD && w.text.equalsIgnoreCase(words[k]);
          text.append(k > 0 ? " " : "").append(w.text);
        }
        if (match) {
          merged = new Token(WORD, text.toString());
          length = words.length;
        }
      }
      if (merged != null) {
        result.add(merged);
        i += length - 1;
      } else {
        result.add(t);
      }
    }
    return result;
  }
}
