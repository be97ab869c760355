/*
 * Holds the kind and range of the last token lexed. set stores all three and returns the kind, so
 * lexers can return token.set(...) directly.
 */
package oracle.javatools.parser.html;

import oracle.javatools.parser.LexerToken;

/**
 * The token the markup lexers fill in.
 */
class MarkupToken extends LexerToken
{
  private int _start;
  private int _end;
  private int _token;

  int set(int token, int start, int end)
  {
    _token = token;
    _start = start;
    _end = end;
    return token;
  }

  public int getStartOffset()
  {
    return _start;
  }

  public int getEndOffset()
  {
    return _end;
  }

  public int getToken()
  {
    return _token;
  }
}
