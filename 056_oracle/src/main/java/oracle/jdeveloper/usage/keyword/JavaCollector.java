package oracle.jdeveloper.usage.keyword;

import java.util.Set;

import oracle.ide.util.ArraySortedSet;
import oracle.jdeveloper.usage.util.CharArrayPool;

//
// Collects keywords reported without flags in the base keyword set, and
// keywords reported with flags (comments, literals, SQLJ) in a separate set.
//
public
class JavaCollector
      extends KeywordCollector {
  private ArraySortedSet _otherSet ;

  private void initialize() {
    _otherSet = new ArraySortedSet( 50, CharArrayPool.CHAR_ARRAY_COMPARATOR ) ;
  }

  /**
   * Returns the flagged keywords in comparator order. An empty set gives a zero-length array.
   */
  public char[][] getOtherKeywords() {
    int size = _otherSet.size() ;
    char[][] keywords = new char[ size ][] ;
    keywords = (char[][])_otherSet.toArray( keywords ) ;
    return keywords ;
  }

  public Set getOtherKeywordSet() {
    return _otherSet ;
  }

  public
  void notifyKeyword (char[] keyword, int flags, int startOffset, int endOffset) {
    // Zero flags means a plain identifier. Flagged words go only to the other set, never to the
    // base set.
    if (flags == 0) {
      super.notifyKeyword( keyword, flags, startOffset, endOffset ) ;
    }
    else {
      _otherSet.add( keyword ) ;
    }
  }


  public JavaCollector() {
    super() ;
    initialize() ;
  }
}
