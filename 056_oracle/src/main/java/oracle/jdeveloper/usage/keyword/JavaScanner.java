/*
 * Walks a range of a text buffer with JavaLexer and reports each identifier token, either as a
 * keyword or, when a hash listener is set, as a hash. SQLJ, literal and comment tokens are handled
 * only when their flag bit is set in searchFlags. scanText then splits such a token into
 * identifier-like words character by character. Every word goes to _hashListener if present,
 * otherwise to reportKeyword with the filter keyword.
 */
package oracle.jdeveloper.usage.keyword;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.java.v2.scanner.JavaLexer;
import oracle.jdeveloper.usage.util.CharArrayPool;

//
// Scans java source at the lexer level, reporting identifiers and, on request,
// words found in comments, literals and SQLJ blocks.
//
public class JavaScanner
             extends KeywordScanner 
{
  /**
   * Each flag is a separate bit that scan tests with a bitwise AND, so the flags can be combined
   * with OR.
   */
  public static final int FLAG_INCLUDE_COMMENTS = 0x10000 ;
  public static final int FLAG_INCLUDE_LITERALS = 0x20000 ;
  public static final int FLAG_INCLUDE_SQLJ =     0x40000 ;


  // Note that the javascanner will by default only scan for keywords, to 
  // scan for other stuff (like comments), you can specify additional flags.

  ////////////////////////////////////////////////////////////////////////
  //
  // Constructors
  //
  ////////////////////////////////////////////////////////////////////////
  public
  JavaScanner (ReadTextBuffer textBuffer, KeywordListener listener) {
    super( textBuffer, listener ) ;
  }

  public
  JavaScanner (ReadTextBuffer textBuffer,
               CharArrayPool charArrayPool, KeywordListener listener) {
    super( textBuffer, charArrayPool, listener ) ;
  }

  public
  JavaScanner (ReadTextBuffer textBuffer, HashListener listener) {
    super( textBuffer, listener ) ;
  }


  // Lexer-based scan of the given range.
  public
  void scan( char[] filterKeyword, int searchFlags, int startOffset, int endOffset ) {

    JavaLexer lexer = new JavaLexer() ;
    LexerToken lexerToken = lexer.createLexerToken() ;
    lexer.setTextBuffer( _textBuffer ) ;
    // Lexing starts at startOffset, and the loop ends at the first token that starts at or past
    // endOffset, or at token 0.
    lexer.setPosition( startOffset ) ;

    boolean searchComments = ((searchFlags & FLAG_INCLUDE_COMMENTS) != 0) ;
    boolean searchLiterals = ((searchFlags & FLAG_INCLUDE_LITERALS) != 0) ;
    boolean searchSQLJ     = ((searchFlags & FLAG_INCLUDE_SQLJ)     != 0) ;

    lexer.setSkipComments( !searchComments ) ;
    lexer.setRecognizeSQLJ( true ) ;

    int token ;
    int tokenStart ;
    int tokenEnd ;
    while (true) {
      token = lexer.lex( lexerToken ) ;
      tokenStart = lexerToken.getStartOffset() ;
      tokenEnd = lexerToken.getEndOffset() ;
      if (tokenStart >= endOffset) {
        break ;
      }
      if (token == 0) {
        // At end of lexing.
        break ;
      }
      // A token that straddles the range end is clipped: with endOffset 100, a token spanning
      // 95..105 is treated as 95..100.
      tokenEnd = Math.min( tokenEnd, endOffset ) ;

      switch (token) {

        // Identifier
        case 4 :
          if (_hashListener != null) {
            // The token text is copied into _segment so its hash is computed the same way scanText
            // builds one.
            _textBuffer.getText( tokenStart, tokenEnd - tokenStart, _segment ) ;
            _hashListener.notifyHash( KeywordIndex.hash( _segment ) ) ;
          }
          else {
            reportKeyword( filterKeyword, 0, tokenStart, tokenEnd ) ;
          }
          break ;

        // SQLJ block
        case 6 :
          if (searchSQLJ) {
            scanText( filterKeyword, 0, tokenStart, tokenEnd ) ;
          }
          break ;

        // Literal
        case 14 :
          if (searchLiterals) {
            scanText( filterKeyword, FLAG_INCLUDE_LITERALS, tokenStart, tokenEnd ) ;
          }
          break ;

        // Comments
        case 24 :
        case 25 :
        case 26 :
          if (searchComments) {
            scanText( filterKeyword, FLAG_INCLUDE_LITERALS, tokenStart, tokenEnd ) ;
          }
          break ;

        default :
          // Ignore
          break ;
      }
    }
  }




  public
  void scanText (char[] filterKeyword, int passFlag, int startOffset, int endOffset) {
    // start stays -1 while no word is open, and end stays -1 until the open word is known to have
    // ended.
    int pos = startOffset ;
    int start = -1 ;
    int end = -1 ;
    char c ;
    int hashCode = 0 ;
    boolean recognizeEscapes = (passFlag & FLAG_INCLUDE_LITERALS) != 0 ;
    while (pos < endOffset) {
      c = _textBuffer.getChar( pos ) ;
      if (start == -1) {
        // Characters below 256 are tested against the lookup tables first, and the Character
        // methods are the fallback.
        if ((c < 256 && IDENTIFIER_START[c]) || Character.isJavaIdentifierStart(c)) {
          start = pos ;
          hashCode = KeywordIndex.hash( 0, c ) ;
        }
      }
      else
      if ((c < 256 && IDENTIFIER_PART[c]) || Character.isJavaIdentifierPart(c)) {
        hashCode = KeywordIndex.hash( hashCode, c ) ;
      }
      else {
        // The character that closes a word is not itself examined as a new word start, and the
        // word is reported just below. With "ab c" over 0..4, the space at 2 closes [0,2); 'c'
        // opens at 3 and is closed at 4 by the range end.
        end = pos ;
      }
      pos++ ;

      // Skip escape sequences.
      if (c == '\\') {
        if (pos < _textBuffer.getLength()) {
          char c2 = _textBuffer.getChar( pos ) ;
          switch (c2) {
            case '\"' :
            case '\'' :
            case '\\' :
            case 'n' :
            case 'r' :
            case 't' :
              if (recognizeEscapes) {
                pos++ ;
              }
              break ;
            case 'u' :
              pos += 5 ;
              break ;
            default :
              // Ignore and treat as terminator
              break ;
          }
        }
      }

      if (start != -1) {
        // A word still open when the range runs out is closed at endOffset.
        if (end == -1 && pos >= endOffset) {
          end = endOffset ;
        }
        if (end != -1) {
          if (_hashListener != null) {
            _hashListener.notifyHash( hashCode ) ;
          }
          else {
            reportKeyword( filterKeyword, passFlag, start, end ) ;
          }
          start = -1 ;
          end = -1 ;
        }
      }
    }
  }


}
