package oracle.jdeveloper.usage.keyword;

//
// Maintains a running list of locations, each corresponding to a reported
// keyword.
//
// This class can be re-used on a (one-buffer) per scan-basis with manually calling:
//   clear()
//   scan()
//   process results
//   <repeat>
//
public
class KeywordLocator
      implements KeywordListener {
  private int[] _startLocations ;
  private int[] _endLocations ;
  private int _count ;

  protected static final
  int[] EMPTY_LOCATIONS = new int[0] ;

  private void initialize() {
    _startLocations = EMPTY_LOCATIONS ;
    _endLocations = EMPTY_LOCATIONS ;
    _count = 0 ;
  }

  // Should be called per scan() in order to keep the buffer clear
  public void clear() {
    // Only the count is reset and the arrays are reused. Without this call, results from earlier
    // scans accumulate.
    _count = 0 ;
  }

  // returns the start locations found
  public int[] getStartLocations() {
    // A trimmed copy, so later notifications or clear() do not change the returned array.
    int[] locations = new int[ _count ] ;
    System.arraycopy( _startLocations, 0, locations, 0, _count ) ;
    return locations ;
  }

  // returns the end locations found
  public int[] getEndLocations() {
    int[] locations = new int[ _count ] ;
    System.arraycopy( _endLocations, 0, locations, 0, _count ) ;
    return locations ;
  }

  public
  void notifyKeyword (char[] keyword, int flags, int startOffset, int endOffset) {
    int size = _startLocations.length ;
    if (_count == size) {
      // Capacity goes 0, 10, 20, 40. Both arrays grow together so index i in each describes the
      // same keyword.
      int newSize = Math.max( size * 2, 10 ) ;
      int[] newStartLocations = new int[newSize] ;
      int[] newEndLocations = new int[newSize] ;
      System.arraycopy( _startLocations, 0, newStartLocations, 0, _count ) ;
      System.arraycopy( _endLocations, 0, newEndLocations, 0, _count ) ;
      _startLocations = newStartLocations ;
      _endLocations = newEndLocations ;
    }
    _startLocations[ _count ] = startOffset ;
    _endLocations[ _count++ ] = endOffset ;
  }

  public KeywordLocator() {
    initialize() ;
  }

}
