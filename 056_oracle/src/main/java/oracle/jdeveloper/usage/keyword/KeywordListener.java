package oracle.jdeveloper.usage.keyword;

//
// Receives the keywords found by a KeywordScanner.
//
public
interface KeywordListener {
  /**
   * Called once per keyword found, with the pooled keyword characters, the scanner's flag for the
   * kind of text it was found in (0 for plain code) and its offsets (end exclusive).
   */
  public void notifyKeyword (char[] keyword, int flags, int startOffset, int endOffset) ;
}
