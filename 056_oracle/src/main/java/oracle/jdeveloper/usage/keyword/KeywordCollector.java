/*
 * Gathers each keyword a scanner reports into a set ordered by CHAR_ARRAY_COMPARATOR, so repeated
 * words are stored once. getKeywords copies the set into an array, while getKeywordSet returns the
 * live set.
 */
package oracle.jdeveloper.usage.keyword;

import java.util.Set;

import oracle.ide.util.ArraySortedSet;
import oracle.jdeveloper.usage.util.CharArrayPool;

//
// Collects the distinct keywords reported by a scanner into a sorted set.
//
public
class KeywordCollector
      implements KeywordListener {
  private ArraySortedSet _keywordSet ;

  private void initialize() {
    _keywordSet = new ArraySortedSet( 50, CharArrayPool.CHAR_ARRAY_COMPARATOR ) ;
  }

  // Query function
  public char[][] getKeywords() {
    int size = _keywordSet.size() ;
    char[][] keywords = new char[ size ][] ;
    keywords = (char[][])_keywordSet.toArray( keywords ) ;
    return keywords ;
  }

  // Query function
  public Set getKeywordSet() {
    return _keywordSet ;
  }



  public
  void notifyKeyword (char[] keyword, int flags, int startOffset, int endOffset) {
    // The flags and offsets are not used here; only the word is kept.
    _keywordSet.add( keyword ) ;
  }

  public KeywordCollector() {
    initialize() ;
  }

}
