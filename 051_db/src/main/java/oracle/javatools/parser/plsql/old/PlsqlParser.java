package oracle.javatools.parser.plsql.old;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.Lexer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.plsql.old.symbol.ExpressionList;
import oracle.javatools.parser.plsql.old.symbol.ExpressionSymbol;

/**
 * Parses PL/SQL expressions into ExpressionSymbol trees: dotted names with argument lists,
 * literals, binds, unary + - NOT, the binary operators (OR, AND, comparisons, || + -, * /) and
 * parentheses. The parse starts at the options' offset and ends before the first token that
 * cannot continue the expression.
 */
public final class PlsqlParser
{
  /** inputType of one expression. */
  public static final int INPUT_EXPRESSION = 2;

  public static class ParsingOptions
  {
    /** Whether a syntax error is printed (to System.err); the parse gives null either way. */
    public boolean reportErrors;

    /** What the text holds: INPUT_EXPRESSION is the kind parsed here. */
    public int inputType;

    /** How deep argument lists are parsed into the tree: 1 keeps only the outer name. */
    public int parseDepth;

    public int startOffset;
  }

  private final PlsqlLexer m_lexer = new PlsqlLexer();
  private final LexerToken m_token;
  private final ParsingOptions m_options;
  private int m_code;
  private int m_depth;

  private PlsqlParser(ReadTextBuffer tb, ParsingOptions options)
  {
    m_options = options;
    m_token = m_lexer.createLexerToken();
    m_lexer.setTextBuffer(tb);
    m_lexer.setPosition(options.startOffset);
    m_lexer.setSkipComments(true);
    next();
  }

  /**
   * The expression at the options' start offset, or null when the text there is not an
   * expression or the input type is not INPUT_EXPRESSION.
   */
  public static Object parse(ReadTextBuffer tb, ParsingOptions options)
  {
    if (options.inputType != INPUT_EXPRESSION)
      return null;
    PlsqlParser parser = new PlsqlParser(tb, options);
    try
    {
      return parser.expression(0);
    }
    catch (IllegalStateException e)
    {
      if (options.reportErrors)
        System.err.println(e.getMessage());
      return null;
    }
  }

  private void next()
  {
    m_code = m_lexer.lex(m_token);
  }

  private String text()
  {
    return m_lexer.getTextBuffer().getString(m_token.getStartOffset(),
                                             m_token.getEndOffset() - m_token.getStartOffset());
  }

  private IllegalStateException error(String what)
  {
    return new IllegalStateException("PL/SQL expression: " + what + " at offset " +
                                     m_token.getStartOffset());
  }

  /** Binding strength of the binary operator at the current token, 0 when it is none. */
  private int precedence()
  {
    switch (m_code)
    {
      case PlsqlLexer.OR:
        return 1;
      case PlsqlLexer.AND:
        return 2;
      case PlsqlLexer.PLUS:
      case PlsqlLexer.MINUS:
        return 4;
      case Lexer.OPERATOR:
        String op = text();
        if (op.equals("*") || op.equals("/"))
          return 5;
        if (op.equals("||"))
          return 4;
        if (op.equals("=") || op.equals("<") || op.equals(">") || op.equals("<=") ||
            op.equals(">=") || op.equals("<>") || op.equals("!=") || op.equals("^="))
          return 3;
        return 0;
      default:
        return 0;
    }
  }

  private ExpressionSymbol expression(int minPrecedence)
  {
    ExpressionSymbol left = unary();
    int p;
    while ((p = precedence()) > minPrecedence)
    {
      int code = m_code;
      next();
      ExpressionSymbol right = expression(p);
      ExpressionSymbol op = new ExpressionSymbol(ExpressionSymbol.BINARY_OPERATOR, code, null,
                                                 left.getStartOffset(), right.getEndOffset());
      op.setOperands(left, right, null);
      left = op;
    }
    return left;
  }

  private ExpressionSymbol unary()
  {
    if (m_code == PlsqlLexer.PLUS || m_code == PlsqlLexer.MINUS || m_code == PlsqlLexer.NOT)
    {
      int code = m_code;
      int start = m_token.getStartOffset();
      next();
      ExpressionSymbol operand = code == PlsqlLexer.NOT ? expression(2) : unary();
      ExpressionSymbol op = new ExpressionSymbol(ExpressionSymbol.PREFIX_OPERATOR, code, null,
                                                 start, operand.getEndOffset());
      op.setOperands(operand, null, null);
      return op;
    }
    return primary();
  }

  private ExpressionSymbol primary()
  {
    int start = m_token.getStartOffset();
    int code = m_code;
    if (code == Lexer.LPAREN)
    {
      next();
      ExpressionSymbol inner = expression(0);
      if (m_code != Lexer.RPAREN)
        throw error("')' expected");
      inner.setEndOffset(m_token.getEndOffset());
      next();
      return inner;
    }
    if (PlsqlSyntaxRecognizer.isLiteralToken(code) || code == PlsqlLexer.BIND_VARIABLE)
    {
      ExpressionSymbol literal = new ExpressionSymbol(ExpressionSymbol.PRIMARY, code, text(),
                                                      start, m_token.getEndOffset());
      next();
      return literal;
    }
    if (code != PlsqlLexer.IDENTIFIER && code != PlsqlLexer.QUOTED_IDENTIFIER)
      throw error("expression expected");

    // The dotted name, up to its argument list.
    StringBuilder name = new StringBuilder(text());
    int end = m_token.getEndOffset();
    next();
    while (m_code == Lexer.DOT)
    {
      next();
      if (m_code != PlsqlLexer.IDENTIFIER && m_code != PlsqlLexer.QUOTED_IDENTIFIER)
        throw error("name expected after '.'");
      name.append('.').append(text());
      end = m_token.getEndOffset();
      next();
    }
    if (m_code != Lexer.LPAREN)
      return new ExpressionSymbol(ExpressionSymbol.PRIMARY, code, name.toString(), start, end);

    // The arguments, then any ".name(...)" that follows as one more part.
    List<ExpressionSymbol> parts = new ArrayList<ExpressionSymbol>();
    parts.add(arguments());
    end = parts.get(0).getEndOffset();
    if (m_code == Lexer.DOT)
    {
      next();
      ExpressionSymbol rest = primary();
      parts.add(rest);
      end = rest.getEndOffset();
    }
    if (m_options.parseDepth == 1 && m_depth == 0)
      return new ExpressionSymbol(ExpressionSymbol.PRIMARY, code, name.toString(), start, end);
    return new ExpressionList(ExpressionSymbol.PRIMARY, code, name.toString(), start, end,
                              parts.toArray(new ExpressionSymbol[parts.size()]));
  }

  /** "(a, b)" at the current token: an ARGUMENTS list ending after the ')'. */
  private ExpressionSymbol arguments()
  {
    int start = m_token.getStartOffset();
    next();
    List<ExpressionSymbol> args = new ArrayList<ExpressionSymbol>();
    m_depth++;
    if (m_code != Lexer.RPAREN)
    {
      while (true)
      {
        args.add(expression(0));
        if (m_code == Lexer.COMMA)
        {
          next();
          continue;
        }
        break;
      }
    }
    m_depth--;
    if (m_code != Lexer.RPAREN)
      throw error("')' expected");
    int end = m_token.getEndOffset();
    next();
    return new ExpressionList(ExpressionSymbol.ARGUMENTS, Lexer.LPAREN, null, start, end,
                              args.toArray(new ExpressionSymbol[args.size()]));
  }
}
