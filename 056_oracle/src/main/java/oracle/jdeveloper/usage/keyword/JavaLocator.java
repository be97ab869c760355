package oracle.jdeveloper.usage.keyword;

//
// Records the locations of all keywords, and additionally the locations of
// keywords reported with flags (comments, literals, SQLJ).
//
// This class can be re-used on a (one-buffer) per scan-basis with a call to
// clear():
//   clear()
//   scan()
//   process results
//   <repeat>
//
public
class JavaLocator
      extends KeywordLocator {
  private int[] _otherStartLocations ;
  private int[] _otherEndLocations ;
  private int _otherCount ;

  private void initialize() {
    _otherStartLocations = EMPTY_LOCATIONS ;
    _otherEndLocations = EMPTY_LOCATIONS ;
    _otherCount = 0 ;
  }

  public void clear() {
    super.clear() ;
    // Only the counts are reset. The arrays are kept, so capacity carries over between scans.
    _otherCount = 0 ;
  }

  // returns the start locations found
  public int[] getOtherStartLocations() {
    // A trimmed copy, so a later clear() or new keywords do not change the returned array.
    int[] locations = new int[ _otherCount ] ;
    System.arraycopy( _otherStartLocations, 0, locations, 0, _otherCount ) ;
    return locations ;
  }

  // returns the end locations found
  public int[] getOtherEndLocations() {
    int[] locations = new int[ _otherCount ] ;
    System.arraycopy( _otherEndLocations, 0, locations, 0, _otherCount ) ;
    return locations ;
  }

  public
  void notifyKeyword (char[] keyword, int flags, int startOffset, int endOffset) {
    // Every keyword is recorded in the base lists. Flagged ones are also recorded here, so the
    // base count is never below _otherCount.
    super.notifyKeyword( keyword, flags, startOffset, endOffset ) ;
    if (flags != 0) {
      int size = _otherStartLocations.length ;
      if (_otherCount == size) {
        // Capacity goes 0, 10, 20, 40. Both arrays grow together so index i in each describes the
        // same keyword.
        int newSize = Math.max( size * 2, 10 ) ;
        int[] newStartLocations = new int[newSize] ;
        int[] newEndLocations = new int[newSize] ;
        System.arraycopy( _otherStartLocations, 0, newStartLocations, 0, _otherCount ) ;
        System.arraycopy( _otherEndLocations, 0, newEndLocations, 0, _otherCount ) ;
        _otherStartLocations = newStartLocations ;
        _otherEndLocations = newEndLocations ;
      }
      _otherStartLocations[ _otherCount ] = startOffset ;
      _otherEndLocations[ _otherCount++ ] = endOffset ;
    }
  }


  public JavaLocator() {
    super() ;
    initialize() ;
  }
}
