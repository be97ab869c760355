package oracle.jdeveloper.usage.keyword;

//
// A HashListener serves a one-off, 'fast-path' need.
// Instead of receiving keywords, a hash listener is notified each time a word
// is delimited, with the hash code of that word.  No indication is given as to
// whether the word matches a keyword in the search terms.
//
public
interface HashListener {
  /**
   * Called once per delimited word. Equal hashes do not prove equal words.
   */
  public void notifyHash (int hash) ;
}
