/*
 * Splits a range of a ReadTextBuffer into identifiers by Java identifier rules and reports each
 * one as soon as it ends. scan walks the range one character at a time, keeping the start offset
 * of the open identifier and a running hash built with KeywordIndex.hash. When a hash listener was
 * given, only that hash is reported. Otherwise reportKeyword reads the identifier text, applies
 * the optional filter and passes a pooled char array with its offsets to the keyword listener.
 */
package oracle.jdeveloper.usage.keyword;

import javax.swing.text.Segment;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.jdeveloper.usage.util.CharArrayPool;

public class KeywordScanner
{
  public final static int  FLAG_NONE = 0;
  public final static int  FLAG_INCLUDE_ALL = -1;

  public KeywordScanner(ReadTextBuffer textBuffer, KeywordListener listener)
  {
    this(textBuffer, new CharArrayPool(100), listener);
  }

  public KeywordScanner(ReadTextBuffer textBuffer, CharArrayPool charArrayPool,
                        KeywordListener listener)
  {
    initFields();
    _textBuffer = textBuffer;
    _charArrayPool = charArrayPool;
    _listener = listener;
  }

  public KeywordScanner(ReadTextBuffer textBuffer, HashListener hashListener)
  {
    initFields();
    _textBuffer = textBuffer;
    _hashListener = hashListener;
  }

  public void setTextBuffer(ReadTextBuffer textBuffer)
  {
    _textBuffer = textBuffer;
  }

  private void initFields()
  {
    _segment = new Segment();
  }

  /**
   * Reads [start, end) into the shared _segment, so each call overwrites the text of the previous
   * one. With a filter, it returns the pooled filter array only when the text compares equal, and
   * null otherwise; without a filter, it pools the segment text itself.
   */
  protected char[] filterKeyword(char[] filterKeyword, int start, int end)
  {
    // Get segment text
    _textBuffer.getText(start, end - start, _segment);

    if (filterKeyword != null)
    {
      if (CharArrayPool.CHAR_ARRAY_COMPARATOR.compare(filterKeyword,
                                                      _segment) == 0)
      {
        return _charArrayPool.add(filterKeyword);
      }

      return null;
    }

    return _charArrayPool.add(_segment);
  }

  protected void reportKeyword(char[] filterKeyword, int flags,
                               int start, int end)
  {
    char[] foundKeyword = filterKeyword(filterKeyword, start, end);

    if (foundKeyword != null)
      _listener.notifyKeyword(foundKeyword, flags, start, end);
  }

  public void scan(char[] filterKeyword, int searchFlags)
  {
    int len = _textBuffer.getLength();
    scan(filterKeyword, searchFlags, 0, len);
  }

  public void scan(char[] filterKeyword, int searchFlags,
                   int startOffset, int endOffset)
  {
    // start and end stay -1 while no identifier is open, and end is the offset just past the
    // identifier. For "ab+c" over 0..4: 'a' opens at 0, '+' sets end to 2 and "ab" is reported as
    // [0,2); then 'c' opens at 3 and the end of the range closes it as [3,4).
    int  pos = startOffset;
    int  start = -1;
    int  end = -1;
    int  hashCode = 0;

    while (pos < endOffset)
    {
      char c = _textBuffer.getChar(pos);

      if (start == -1)
      {
        // Tests the 256-entry cache first and calls Character only for higher characters.
        if ((c < KeywordScanner.IDENTIFIER_START.length &&
             KeywordScanner.IDENTIFIER_START[c]) ||
            Character.isJavaIdentifierStart(c))
        {
          start = pos;
          hashCode = KeywordIndex.hash(0, c);
        }
      }
      else
        if ((c < KeywordScanner.IDENTIFIER_PART.length &&
             KeywordScanner.IDENTIFIER_PART[c]) ||
            Character.isJavaIdentifierPart(c))
          hashCode = KeywordIndex.hash(hashCode, c);
        else
          end = pos;

      pos++;

      if (start != -1)
      {
        // An identifier still open when the range runs out ends at endOffset.
        if (pos >= endOffset && end == -1)
          end = endOffset;

        if (end != -1)
        {
          // Notify listener
          if (_hashListener != null)
            _hashListener.notifyHash(hashCode);
          else
            reportKeyword(filterKeyword, FLAG_NONE, start, end);

          // The terminating character is not an identifier part, so it cannot start the next
          // identifier either.
          start = -1;
          end = -1;
        }
      }
    }
  }

  protected ReadTextBuffer  _textBuffer;
  protected CharArrayPool   _charArrayPool;
  protected KeywordListener _listener;
  protected HashListener    _hashListener;
  protected Segment         _segment;

  protected final static int  IDENTIFIER_ARRAY_SIZE = 256;
  protected final static boolean[]  IDENTIFIER_PART =
                                      new boolean[IDENTIFIER_ARRAY_SIZE];
  protected final static boolean[]  IDENTIFIER_START =
                                      new boolean[IDENTIFIER_ARRAY_SIZE];
  /**
   * Fills both tables once, when the class loads, so scan avoids Character calls for characters
   * below 256.
   */
  static
  {
    // Cache identifier tests for the first 256 characters
    for (char i = 0; i < IDENTIFIER_ARRAY_SIZE; ++i)
    {
      IDENTIFIER_PART[i] = Character.isJavaIdentifierPart(i);
      IDENTIFIER_START[i] = Character.isJavaIdentifierStart(i);
    }
  }
}
