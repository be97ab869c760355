package oracle.jdevimpl.java.util;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.java.v2.JavaTokens;
import oracle.javatools.parser.java.v2.scanner.JavaLexer;

/**
 * Finds, in the text of a Java source, what stands before a position: the expression being
 * completed, the keyword a name follows, the call whose arguments are being typed. It reads the
 * text backwards from the position, so it works on code that does not parse yet.
 */
public final class ExpressionFinder
  implements JavaTokens
{
  public ExpressionFinder(ReadTextBuffer textBuffer)
  {
    this.textBuffer = textBuffer;
  }

  /**
   * The primary expression that ends at the offset: the name being typed with the qualifiers,
   * calls and array accesses before it, and a leading "new". For "a.b(1).c|" it is "a.b(1).c".
   *
   * @param filter the kinds of prefix considered; 0 for all
   * @return the expression, or null when there is no name or dot before the offset
   */
  public FoundSymbol determinePrimaryPrefix(int offset, int filter)
  {
    if (offset < 0 || offset > textBuffer.getLength() || inCommentOrLiteral(offset))
      return null;
    int start = identifierStart(offset);
    boolean found = start < offset;
    int pos = start;
    while (true)
    {
      int before = skipWhitespaceBack(pos);
      if (before <= 0 || textBuffer.getChar(before - 1) != '.')
        break;
      int end = skipWhitespaceBack(before - 1);
      int exprStart = expressionPartStart(end);
      if (exprStart < 0)
        break;
      pos = exprStart;
      found = true;
    }
    if (!found)
      return null;
    // "new Foo" is kept whole, so the type after it can be told apart.
    int before = skipWhitespaceBack(pos);
    int wordStart = identifierStart(before);
    if (wordStart < before && "new".equals(textBuffer.getString(wordStart, before - wordStart)))
      pos = wordStart;
    return new FoundSymbol(textBuffer.getString(pos, offset - pos), pos, offset);
  }

  /**
   * If the name at the offset (with its qualifiers) follows one of the keywords after which a
   * qualified name stands (package, import, extends, implements, throws, throw, new, or the @ of
   * an annotation), the offset of that keyword; else -1.
   */
  public int isCursorPartOfQualifiedNameUsage(int offset)
  {
    if (inCommentOrLiteral(offset))
      return -1;
    int start = qualifiedNameStart(offset);
    if (start < 0)
      return -1;
    int before = skipWhitespaceBack(start);
    // The names of a list: "implements A, B", "throws X, Y", "interface I extends A, B".
    while (before > 0 && textBuffer.getChar(before - 1) == ',')
    {
      int nameStart = qualifiedNameStart(skipWhitespaceBack(before - 1));
      if (nameStart < 0)
        return -1;
      before = skipWhitespaceBack(nameStart);
      int keyword = keywordStart(before);
      if (keyword >= 0)
      {
        String word = textBuffer.getString(keyword, before - keyword);
        if (word.equals("implements") || word.equals("throws") || word.equals("extends"))
          return keyword;
      }
    }
    if (before > 0 && textBuffer.getChar(before - 1) == '@')
      return before - 1;
    int keyword = keywordStart(before);
    if (keyword < 0)
      return -1;
    String word = textBuffer.getString(keyword, before - keyword);
    if (word.equals("static"))
    {
      // "import static a.b.C"
      int importEnd = skipWhitespaceBack(keyword);
      int importStart = keywordStart(importEnd);
      if (importStart >= 0 && "import".equals(textBuffer.getString(importStart, importEnd - importStart)))
        return importStart;
      return -1;
    }
    if (word.equals("package") || word.equals("import") || word.equals("extends") ||
        word.equals("implements") || word.equals("throws") || word.equals("throw") ||
        word.equals("new"))
      return keyword;
    return -1;
  }

  /**
   * The start of the code the offset is part of: the primary expression being completed, or,
   * for an element name inside an annotation's parentheses, the annotation's @. -1 in a comment
   * or literal.
   */
  public int isCursorPartOfCodeUsage(int offset)
  {
    if (offset < 0 || offset > textBuffer.getLength() || inCommentOrLiteral(offset))
      return -1;
    int start = identifierStart(offset);
    int before = skipWhitespaceBack(start);
    if (before > 0 && (textBuffer.getChar(before - 1) == '(' || textBuffer.getChar(before - 1) == ','))
    {
      int at = enclosingAnnotationStart(before - 1);
      if (at >= 0)
        return at;
    }
    FoundSymbol primary = determinePrimaryPrefix(offset, 0);
    return primary != null ? primary.startOffset : offset;
  }

  /**
   * True if the name at the offset follows "break" or "continue", so it names a label.
   */
  public boolean isCursorPartOfLabelUsage(int offset)
  {
    if (inCommentOrLiteral(offset))
      return false;
    int before = skipWhitespaceBack(identifierStart(offset));
    int keyword = keywordStart(before);
    if (keyword < 0)
      return false;
    String word = textBuffer.getString(keyword, before - keyword);
    return word.equals("break") || word.equals("continue");
  }

  /**
   * True if the name at the offset stands where an element name of the annotation starting at
   * <code>annotationStart</code> goes: right after its "(" or after a ",".
   */
  public boolean isCursorAtAnnotationElementName(int annotationStart, int offset)
  {
    if (annotationStart < 0 || annotationStart >= textBuffer.getLength() ||
        textBuffer.getChar(annotationStart) != '@')
      return false;
    int before = skipWhitespaceBack(identifierStart(offset));
    if (before <= 0)
      return false;
    char c = textBuffer.getChar(before - 1);
    return (c == '(' || c == ',') && enclosingAnnotationStart(before - 1) == annotationStart;
  }

  /**
   * The name of the annotation element whose value or name the offset is in, inside the
   * parentheses of the annotation starting at <code>annotationStart</code>: the name before the
   * "=", or the part of the name typed so far; null when there is none.
   */
  public String getAnnotationElementNameAtCursor(int annotationStart, int offset)
  {
    int depth = 0;
    int pairStart = -1;
    for (int i = offset - 1; i > annotationStart; i--)
    {
      char c = textBuffer.getChar(i);
      if (c == ')' || c == ']' || c == '}')
        depth++;
      else if (c == '(' || c == '[' || c == '{')
      {
        if (depth == 0)
        {
          if (c != '(')
          {
            pairStart = -1;
            continue;
          }
          if (pairStart < 0)
            pairStart = i + 1;
          break;
        }
        depth--;
      }
      else if (c == ',' && depth == 0)
      {
        if (pairStart < 0)
          pairStart = i + 1;
      }
    }
    if (pairStart < 0)
      return null;
    int nameStart = skipWhitespaceForward(pairStart, offset);
    int nameEnd = nameStart;
    while (nameEnd < offset && Character.isJavaIdentifierPart(textBuffer.getChar(nameEnd)))
      nameEnd++;
    if (nameEnd == nameStart)
      return null;
    String name = textBuffer.getString(nameStart, nameEnd - nameStart);
    int next = skipWhitespaceForward(nameEnd, offset);
    if (next == offset)
      return name;
    return textBuffer.getChar(next) == '=' ? name : null;
  }

  /**
   * The call whose argument list the offset is in: the expression before the open parenthesis
   * ("list.add", "new Foo", the name of an annotation). The index of the argument the offset is
   * in goes to <code>argumentIndex[0]</code> (-1 when there is no call).
   *
   * @return the call, or null when the offset is in no argument list
   */
  public FoundSymbol determineArgumentInvocation(int offset, int[] argumentIndex)
  {
    argumentIndex[0] = -1;
    if (offset < 0 || offset > textBuffer.getLength() || inCommentOrLiteral(offset))
      return null;
    int depth = 0;
    int commas = 0;
    for (int i = offset - 1; i >= 0; i--)
    {
      char c = textBuffer.getChar(i);
      if ((c == ';' || c == '{') && depth == 0)
        return null;
      if (c == '"' || c == '\'')
      {
        i = literalStart(i, c);
        continue;
      }
      if (c == ')' || c == ']' || c == '}')
        depth++;
      else if (c == '(' || c == '[' || c == '{')
      {
        if (depth > 0)
        {
          depth--;
          continue;
        }
        if (c != '(')
          return null;
        int end = skipWhitespaceBack(i);
        FoundSymbol call = determinePrimaryPrefix(end, 0);
        if (call == null || call.endOffset - identifierStart(call.endOffset) == 0)
          return null;
        String name = textBuffer.getString(identifierStart(end), end - identifierStart(end));
        if (isKeyword(name))
          return null;
        argumentIndex[0] = commas;
        return call;
      }
      else if (c == ',' && depth == 0)
        commas++;
    }
    return null;
  }

  /**
   * True if the call is the parameter list of a method or constructor declaration: its name
   * follows a type or a modifier, not an operator or a statement keyword.
   */
  public boolean isMethodDeclaration(FoundSymbol call)
  {
    if (call == null)
      return false;
    // "new Foo(" creates an object.
    if (call.string.startsWith("new") && call.string.length() > 3 &&
        !Character.isJavaIdentifierPart(call.string.charAt(3)))
      return false;
    if (call.string.indexOf('.') >= 0)
      return false;
    int before = skipWhitespaceBack(call.startOffset);
    if (before <= 0)
      return false;
    char c = textBuffer.getChar(before - 1);
    if (c == '>' || c == ']')
      return true;
    int wordStart = identifierStart(before);
    if (wordStart == before)
      return false;
    String word = textBuffer.getString(wordStart, before - wordStart);
    if (!isKeyword(word))
      return true;
    return word.equals("public") || word.equals("protected") || word.equals("private") ||
      word.equals("static") || word.equals("final") || word.equals("abstract") ||
      word.equals("synchronized") || word.equals("native") || word.equals("void") ||
      word.equals("int") || word.equals("long") || word.equals("short") ||
      word.equals("byte") || word.equals("char") || word.equals("boolean") ||
      word.equals("float") || word.equals("double") || word.equals("strictfp");
  }

  /**
   * True if the call is the element list of an annotation ("@Name(").
   */
  public boolean isAnnotation(FoundSymbol call)
  {
    if (call == null)
      return false;
    int before = skipWhitespaceBack(call.startOffset);
    return before > 0 && textBuffer.getChar(before - 1) == '@';
  }

  /**
   * True if the "extends" before the offset belongs to a class declaration ("class Name
   * extends"); the class name then goes to <code>className[0]</code>.
   */
  public boolean precededByClassKeyword(int offset, String[] className)
  {
    int keyword = isCursorPartOfQualifiedNameUsage(offset);
    if (keyword < 0 || keyword + 7 > textBuffer.getLength() ||
        !"extends".equals(textBuffer.getString(keyword, 7)))
      return false;
    int before = skipWhitespaceBack(keyword);
    // type parameters of the class: "class Name<T>"
    if (before > 0 && textBuffer.getChar(before - 1) == '>')
    {
      int depth = 0;
      int i = before - 1;
      for (; i >= 0; i--)
      {
        char c = textBuffer.getChar(i);
        if (c == '>')
          depth++;
        else if (c == '<' && --depth == 0)
          break;
      }
      before = skipWhitespaceBack(i < 0 ? 0 : i);
    }
    int nameStart = identifierStart(before);
    if (nameStart == before)
      return false;
    String name = textBuffer.getString(nameStart, before - nameStart);
    int classEnd = skipWhitespaceBack(nameStart);
    int classStart = keywordStart(classEnd);
    if (classStart < 0 || !"class".equals(textBuffer.getString(classStart, classEnd - classStart)))
      return false;
    className[0] = name;
    return true;
  }

  //
  // Reading backwards
  //

  /** The start of the identifier that ends at the offset (the offset itself when none does). */
  private int identifierStart(int offset)
  {
    int i = offset;
    while (i > 0 && Character.isJavaIdentifierPart(textBuffer.getChar(i - 1)))
      i--;
    return i;
  }

  /** The start of the keyword (or other word) that ends at the offset, or -1. */
  private int keywordStart(int offset)
  {
    int start = identifierStart(offset);
    return start < offset ? start : -1;
  }

  private int skipWhitespaceBack(int offset)
  {
    int i = offset;
    while (i > 0 && Character.isWhitespace(textBuffer.getChar(i - 1)))
      i--;
    return i;
  }

  private int skipWhitespaceForward(int offset, int limit)
  {
    int i = offset;
    while (i < limit && Character.isWhitespace(textBuffer.getChar(i)))
      i++;
    return i;
  }

  /**
   * The start of a dotted name (identifiers and dots) that ends at the offset and begins with an
   * identifier; -1 when the text there is no such name. An empty name (nothing typed yet) starts
   * at the offset.
   */
  private int qualifiedNameStart(int offset)
  {
    int i = identifierStart(offset);
    while (i > 0 && textBuffer.getChar(i - 1) == '.')
    {
      int start = identifierStart(i - 1);
      if (start == i - 1)
        return -1;
      i = start;
    }
    return i;
  }

  /**
   * The start of the part of an expression that ends at the offset, before a dot: a name, a
   * call "name(...)", an array access "x[...]", a parenthesized expression or a literal.
   * -1 when the text there ends no expression.
   */
  private int expressionPartStart(int offset)
  {
    if (offset <= 0)
      return -1;
    int i = offset;
    char c = textBuffer.getChar(i - 1);
    while (c == ')' || c == ']')
    {
      int open = matchingOpen(i - 1);
      if (open < 0)
        return -1;
      i = skipWhitespaceBack(open);
      if (i <= 0)
        return open;
      c = textBuffer.getChar(i - 1);
      if (!Character.isJavaIdentifierPart(c) && c != ')' && c != ']')
        return open;
    }
    if (c == '"' || c == '\'')
      return literalStart(i - 1, c);
    int start = identifierStart(i);
    if (start == i)
      return -1;
    return start;
  }

  /** The offset of the ( or [ matching the closing one at the offset, or -1. */
  private int matchingOpen(int close)
  {
    int depth = 0;
    for (int i = close; i >= 0; i--)
    {
      char c = textBuffer.getChar(i);
      if (c == '"' || c == '\'')
      {
        i = literalStart(i, c);
        continue;
      }
      if (c == ')' || c == ']' || c == '}')
        depth++;
      else if ((c == '(' || c == '[' || c == '{') && --depth == 0)
        return i;
    }
    return -1;
  }

  /** The offset of the quote that opens the string or char literal closed at the offset. */
  private int literalStart(int close, char quote)
  {
    for (int i = close - 1; i >= 0; i--)
    {
      if (textBuffer.getChar(i) == quote && (i == 0 || textBuffer.getChar(i - 1) != '\\'))
        return i;
      if (textBuffer.getChar(i) == '\n')
        return i;
    }
    return 0;
  }

  /**
   * The offset of the @ of the annotation whose parentheses hold the open parenthesis or comma
   * at the offset, or -1.
   */
  private int enclosingAnnotationStart(int offset)
  {
    int depth = 0;
    for (int i = offset; i >= 0; i--)
    {
      char c = textBuffer.getChar(i);
      if (c == ')' || c == ']' || c == '}')
        depth++;
      else if ((c == '[' || c == '{') && --depth < 0)
        return -1;
      else if (c == '(')
      {
        if (depth > 0)
        {
          depth--;
          continue;
        }
        int nameEnd = skipWhitespaceBack(i);
        int nameStart = qualifiedNameStart(nameEnd);
        if (nameStart < 0 || nameStart == nameEnd)
          return -1;
        int at = skipWhitespaceBack(nameStart);
        return at > 0 && textBuffer.getChar(at - 1) == '@' ? at - 1 : -1;
      }
      else if (c == ';')
        return -1;
    }
    return -1;
  }

  /** True if the offset is inside a comment or a literal (not at its end). */
  private boolean inCommentOrLiteral(int offset)
  {
    JavaLexer lexer = new JavaLexer();
    LexerToken token = lexer.createLexerToken();
    lexer.setTextBuffer(textBuffer);
    lexer.setSkipComments(false);
    lexer.setPosition(0);
    try
    {
      while (true)
      {
        int id = lexer.lex(token);
        if (id == TK_EOF || token.getStartOffset() >= offset)
          return false;
        if (offset < token.getEndOffset() ||
            (offset == token.getEndOffset() && id == TK_LINE_COMMENT))
        {
          return id == TK_LINE_COMMENT || id == TK_BLOCK_COMMENT || id == TK_DOC_COMMENT ||
            (TK_INT_LITERAL <= id && id < 16 && offset > token.getStartOffset());
        }
      }
    }
    finally
    {
      lexer.setTextBuffer(null);
    }
  }

  private static boolean isKeyword(String word)
  {
    for (int i = 0; i < KEYWORDS.length; i++)
      if (KEYWORDS[i].equals(word))
        return true;
    return false;
  }

  private static final String[] KEYWORDS = {
    "abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class", "const",
    "continue", "default", "do", "double", "else", "enum", "extends", "final", "finally",
    "float", "for", "goto", "if", "implements", "import", "instanceof", "int", "interface",
    "long", "native", "new", "package", "private", "protected", "public", "return", "short",
    "static", "strictfp", "super", "switch", "synchronized", "this", "throw", "throws",
    "transient", "try", "void", "volatile", "while"
  };

  private final ReadTextBuffer textBuffer;
}
