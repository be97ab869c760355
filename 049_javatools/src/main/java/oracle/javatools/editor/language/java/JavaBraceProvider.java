/*
 * Records the offset and token type of every parenthesis, bracket and brace the Java lexer
 * reports, in two parallel arrays sorted by offset, then pairs them by counting nesting depth.
 * isPartOfBrace and findClosestBrace rescan the whole buffer of the language support on each call.
 * findMatchingBrace only reads the arrays, so it depends on a preceding isPartOfBrace having
 * filled them for the same text.
 */
package oracle.javatools.editor.language.java;

import java.util.Arrays;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.language.ExtendedBraceProvider;
import oracle.javatools.editor.language.LanguageSupport;
import oracle.javatools.editor.language.NumberRange;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.java.v2.JavaTokens;
import oracle.javatools.parser.java.v2.scanner.JavaLexer;

/**
 * Finds the braces, brackets and parentheses of Java text, skipping those in strings and
 * comments, and pairs them up.
 */
public class JavaBraceProvider implements ExtendedBraceProvider
{
  /** Brace kinds answered by {@link #getBraceType}. */
  public static final int PAREN = 1;
  public static final int BRACKET = 2;
  public static final int BLOCK = 3;

  /**
   * Source of the text buffer, fetched anew by each rescan.
   */
  protected final LanguageSupport languageSupport;
  /** The text being scanned, set while the brace array is filled. */
  protected TextBuffer textBuffer;

  /**
   * Entry i holds the start offset and lexer token of the i-th brace; only the first _count
   * entries are valid, and the offsets ascend as the lexer moves forward, which the binary search
   * in indexAt needs.
   */
  private int[] _offsets = new int[0];
  private int[] _tokens = new int[0];
  private int _count;

  public JavaBraceProvider(LanguageSupport languageSupport)
  {
    this.languageSupport = languageSupport;
  }

  /**
   * @return an estimate of the number of braces in text of that length.
   */
  protected int guessBraceCount(int length)
  {
    // Integer division comes before the float multiply: length 100 gives 100 / 8 = 12, times 0.25
    // = 3 slots.
    return (int)(length / AVERAGE_TOKEN_SIZE * BRACE_OCCURRENCE);
  }

  /**
   * Scans the whole text for braces.
   */
  protected void fillBraceArray()
  {
    JavaLexer scanner = acquireJavaLexer();
    scanner.setTextBuffer(textBuffer);
    LexerToken token = acquireJavaLexerToken(scanner);
    // Scans from offset 0 to the buffer's length; releasing the lexer afterwards clears its text
    // buffer.
    scanJavaBlock(scanner, token, 0, textBuffer.getLength());
    releaseJavaLexer(scanner);
    releaseJavaLexerToken(token);
  }

  /**
   * Records the braces of the Java text from startOffset up to endOffset.
   */
  protected void scanJavaBlock(JavaLexer scanner, LexerToken token, int startOffset, int endOffset)
  {
    scanner.setPosition(startOffset);
    while (true)
    {
      int type = scanner.lex();
      // Stops at end of input or at the first token starting at or beyond endOffset, so a brace
      // exactly at endOffset is left out.
      if (type == JavaTokens.TK_EOF || scanner.getStartOffset() >= endOffset)
        break;
      if (isOpenBraceType(type) || isCloseBraceType(type))
        addBrace(scanner.getStartOffset(), type);
    }
  }

  private void addBrace(int offset, int token)
  {
    if (_count == _offsets.length)
    {
      // Grows from empty to 16 slots, then doubles to 32, 64 and so on, keeping both arrays the
      // same length.
      int size = Math.max(16, _count * 2);
      _offsets = Arrays.copyOf(_offsets, size);
      _tokens = Arrays.copyOf(_tokens, size);
    }
    _offsets[_count] = offset;
    _tokens[_count] = token;
    _count++;
  }

  /**
   * Rescans the current text of the document.
   */
  private synchronized void refresh()
  {
    textBuffer = languageSupport.getTextBuffer();
    // Resetting the count discards the old scan; the arrays are reallocated only when the estimate
    // exceeds their capacity, and are reused otherwise.
    _count = 0;
    int guess = guessBraceCount(textBuffer.getLength());
    if (_offsets.length < guess)
    {
      _offsets = new int[guess];
      _tokens = new int[guess];
    }
    fillBraceArray();
  }

  private int indexAt(int offset)
  {
    int i = Arrays.binarySearch(_offsets, 0, _count, offset);
    // Only an exact brace start counts; a miss, reported as a negative insertion point, becomes
    // -1.
    return i >= 0 ? i : -1;
  }

  public synchronized int isPartOfBrace(int offset, NumberRange braceLocation)
  {
    refresh();
    int i = indexAt(offset);
    if (i < 0)
      return -1;
    braceLocation.start = offset;
    // Every Java brace is one character, so the range is [offset, offset + 1).
    braceLocation.end = offset + 1;
    return _tokens[i];
  }

  public synchronized int findMatchingBrace(int braceType, NumberRange braceLocation, NumberRange matchingLocation)
  {
    // No rescan happens here: the brace is looked up in the arrays of the last scan.
    int i = indexAt(braceLocation.start);
    if (i < 0)
      return 0;
    int kind = getBraceType(braceType, braceLocation);
    boolean forward = isOpenBraceType(braceType);
    // Walks forward from an opening brace or backward from a closing one, counting only braces of
    // the same kind; a brace facing the walk direction adds one, the other kind subtracts one. For
    // "(a[b])" from '(' at 0: '(' gives depth 1, the brackets are skipped, and ')' at 5 gives
    // depth 0, so the match is [5,6) and 1 is returned.
    int depth = 0;
    for (int j = i; forward ? j < _count : j >= 0; j += forward ? 1 : -1)
    {
      if (getBraceType(_tokens[j], null) != kind)
        continue;
      depth += isOpenBraceType(_tokens[j]) == forward ? 1 : -1;
      if (depth == 0)
      {
        matchingLocation.start = _offsets[j];
        matchingLocation.end = _offsets[j] + 1;
        return forward ? 1 : 2;
      }
    }
    // Reached when the braces of this kind never balance, such as an unclosed '('.
    return 0;
  }

  public synchronized int findClosestBrace(int offset, NumberRange braceLocation)
  {
    refresh();
    // Offsets ascend, so the first one below offset met from the end is the closest; a brace
    // starting exactly at offset is not taken.
    for (int i = _count - 1; i >= 0; i--)
    {
      if (_offsets[i] < offset)
      {
        braceLocation.start = _offsets[i];
        braceLocation.end = _offsets[i] + 1;
        return _tokens[i];
      }
    }
    return -1;
  }

  /**
   * The location is ignored, which is why findMatchingBrace can pass null.
   */
  public int getBraceType(int braceType, NumberRange braceLocation)
  {
    switch (braceType)
    {
      case JavaTokens.TK_LPAREN:
      case JavaTokens.TK_RPAREN:
        return PAREN;
      case JavaTokens.TK_LBRACKET:
      case JavaTokens.TK_RBRACKET:
        return BRACKET;
      case JavaTokens.TK_LBRACE:
      case JavaTokens.TK_RBRACE:
        return BLOCK;
      default:
        return -1;
    }
  }

  public boolean isOpenBraceType(int braceType)
  {
    return braceType == JavaTokens.TK_LPAREN || braceType == JavaTokens.TK_LBRACKET ||
      braceType == JavaTokens.TK_LBRACE;
  }

  public boolean isCloseBraceType(int braceType)
  {
    return braceType == JavaTokens.TK_RPAREN || braceType == JavaTokens.TK_RBRACKET ||
      braceType == JavaTokens.TK_RBRACE;
  }

  /**
   * Overridable hooks that create and release the lexer and token; here each scan gets a fresh
   * lexer and token, and releasing only drops the lexer's text buffer.
   */
  protected JavaLexer acquireJavaLexer()
  {
    JavaLexer lexer = new JavaLexer();
    // Comments are skipped by the lexer, so braces inside them are not recorded.
    lexer.setSkipComments(true);
    return lexer;
  }

  protected void releaseJavaLexer(JavaLexer lexer)
  {
    lexer.setTextBuffer(null);
  }

  protected LexerToken acquireJavaLexerToken(JavaLexer lexer)
  {
    return new LexerToken();
  }

  protected void releaseJavaLexerToken(LexerToken token)
  {
  }

  /**
   * Estimate factors for guessBraceCount: one token per 8 characters and one brace for every four
   * tokens.
   */
  private static final int AVERAGE_TOKEN_SIZE = 8;
  private static final float BRACE_OCCURRENCE = 0.25f;
}
