package oracle.javatools.db.plsql;

/**
 * This class represents a single token within PL/SQL source.
 *
 */

public class PlSqlToken {

  /** The token represents an unknown text and will be ignored. */
  public static final int TYPE_UNK    = 0;
  /** The token represents white space and will be ignored. */
  public static final int TYPE_WS   = 1;
  /** The token is a single line comment. */
  public static final int TYPE_SLC  = 2;
  /** The token is a multi-line comment. */
  public static final int TYPE_MLC  = 3;
  /** The token is a single quoted string. */
  public static final int TYPE_SQS  = 4;
  /** The token is a double quoted string. */
  public static final int TYPE_DQS  = 5;
  /** The token is an alphanumeric word. */
  public static final int TYPE_AN   = 7;
  /** The token represents punctuation, non-alphanumerics. */
  public static final int TYPE_PNC  = 8;
  /** The token is a pseudo token that will not appear in the source. */
  public static final int TYPE_MARKER  = 9;

  /** Holds the type of this token. */
  private int _type;
  /** Holds the starting position of this token within the source. */
  private int _start;
  /** Holds the end position of this token within the source. */
  private int _end;
  
  /** Holds the source code for this token. */
  private String _source;
  
  /** Holds the next PlSqlToken in the token stream. */
  private PlSqlToken _nextToken;
  /** Holds the previous PlSqlToken in the token stream. */
  private PlSqlToken _prevToken;

  /**
   * Creates a new PlSqlToken instance.
   *
   * @param type    The type of token.
   * @param start   The starting offset in the source.
   * @param source  The entire codeset.
   * @param prev    The previous token
   */
  public PlSqlToken(int type, int start, String source, PlSqlToken prev) {
    initialise(type, start, source, prev);
  }

  /**
   * Creates a new PlSqlToken instance.
   *
   * @param type    The type of token.
   * @param start   The starting offset in the source.
   * @param source  The entire codeset.
   */
  public PlSqlToken(int type, int start, String source) {
    initialise(type, start, source, null);
  }

  /**
   * Performs common object initialisation.
   *
   * @param type    The type of token.
   * @param start   The starting offset in the source.
   * @param source  The entire codeset.
   * @param prev    The previous token
   */
  private void initialise(int type, int start, String source,
                          PlSqlToken prev) {
    _type   = type;
    _start  = start;
    _source = source;
    // End is -1 until setEnd is called, so a non-marker token needs setEnd before getSource.
    _end    = -1;
    
    // With a previous token, the new token is spliced in after it. For example, A<->C plus a new B
    // after A becomes A<->B<->C, and C's back link is updated too.
    if (prev == null) {
      _prevToken = null;
      _nextToken = null;
    } else {
      _nextToken = prev.getNextToken();
      _prevToken = prev;
      if (_nextToken != null) {
        _nextToken.setPrevToken(this);
      }
      _prevToken.setNextToken(this);
    }
  }

  /**
   * Get the type of token.
   *
   * @return Token type (defined by static ints in this class)
   */
  public int getType() {
    return _type;
  }

  /**
   * Gets the starting position of this token in the source.
   *
   * @return Result
   */
  public int getStart() {
    return _start;
  }
  
  /**
   * Gets the end position of this token in the source.
   *
   * @return Result
   */
  public int getEnd() {
    return _end;
  }

  /**
   * Sets the end position of this token in the source.
   *
   * @param end The end position
   */
  public void setEnd(int end) {
    _end = end;
  }

  /**
   * Returns the next token in the stream.
   * 
   * @return The next token in the stream.
   */
  public PlSqlToken getNextToken() {
    return _nextToken;
  }

  public void setNextToken(PlSqlToken nextToken) {
    this._nextToken = nextToken;
  }

  public PlSqlToken getPrevToken() {
    return _prevToken;
  }

  public void setPrevToken(PlSqlToken prevToken) {
    this._prevToken = prevToken;
  }

  /**
   * Determines if a token is considered code or not.
   * 
   * @return True if this token is considered to be code, false if it is not.
   */
  public boolean isCode() {
    // Return true if the token represents code.
    return ((_type == TYPE_SQS) ||
            (_type == TYPE_DQS) ||
            (_type == TYPE_SQS) ||
            (_type == TYPE_AN) ||
            (_type == TYPE_PNC));
  }

  /**
   * Returns the previous token in the stream considered to be code.
   * 
   * @return The previous token in the stream considered to be code.
   */
  public PlSqlToken getPrevCodeToken() {
    PlSqlToken tk = getPrevToken();
    
    // Stops on a marker and returns it rather than passing it. Returns null when the start of the
    // stream is reached.
    while (tk != null &&
           tk.getType() != PlSqlToken.TYPE_MARKER &&
           !tk.isCode()) {
      tk = tk.getPrevToken();
    }
    
    return tk;
  }

  /**
   * Returns the next token in the stream considered to be code.
   * 
   * @return The next token in the stream considered to be code.
   */
  public PlSqlToken getNextCodeToken() {
    return getNextCodeToken(1);
  }

  /**
   * Returns the code token the given number of code tokens ahead in the stream.
   * 
   * @param numAhead How many code tokens to move ahead.
   * 
   * @return The matching code token, or the marker or null where the stream ends.
   */
  public PlSqlToken getNextCodeToken(int numAhead) {
    PlSqlToken tk = getNextToken();
    int counter = 0;
    
    // Only code tokens are counted, so numAhead 2 skips one code token and returns the second.
    // With numAhead 0 or less, the very next token is returned whatever its type. A marker or the
    // end of the stream halts the walk early.
    while (tk != null && tk.getType() != PlSqlToken.TYPE_MARKER) {
      if (tk.isCode()) {
        counter++;
      }
      if (counter >= numAhead) {
        break;
      }
      tk = tk.getNextToken();
    }
    
    return tk;
  }
  
  /**
   * Returns the source code for this token in the stream.
   * 
   * @return The source code for this token.
   */
  public String getSource() {
    String src = "";
    // Markers have no source text, so matches on a marker compares against an empty string.
    if (_type == TYPE_MARKER) {
      return src;
    }
    
    // End is inclusive, hence end + 1. Start 4 and end 7 give four characters.
    src = _source.substring(_start, _end + 1);
    
    return src;
  }

  /**
   * Determines whether the text specified matches this token's source.
   * 
   * @param text The source text to match.
   * 
   * @return true if the text matches the token's source.
   */
  public boolean matches(String text) {
    // The comparison ignores case. text must not be null.
    return text.equalsIgnoreCase(getSource());
  }
  
}

// end of class PlSqlToken
