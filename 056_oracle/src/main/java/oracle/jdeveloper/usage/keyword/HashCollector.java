package oracle.jdeveloper.usage.keyword;

import java.util.Arrays;

//
// Collects the distinct word hashes reported by a scanner.
//
public
class HashCollector
      implements HashListener {
  private int[] _hashes ;
  private int _count ;

  private void initialize() {
    _hashes = new int[ 64 ] ;
    _count = 0 ;
  }

  public
  void notifyHash (int hash) {
    if (_count == _hashes.length) {
      // Before growing, drop repeats, which often frees most of the array.
      compact() ;
      if (_count * 2 > _hashes.length) {
        int[] newHashes = new int[ _hashes.length * 2 ] ;
        System.arraycopy( _hashes, 0, newHashes, 0, _count ) ;
        _hashes = newHashes ;
      }
    }
    _hashes[ _count++ ] = hash ;
  }

  // Returns each hash once, in ascending order.
  public int[] getHashes() {
    compact() ;
    int[] hashes = new int[ _count ] ;
    System.arraycopy( _hashes, 0, hashes, 0, _count ) ;
    return hashes ;
  }

  private void compact() {
    Arrays.sort( _hashes, 0, _count ) ;
    int unique = 0 ;
    for (int i = 0; i < _count; i++) {
      if (unique == 0 || _hashes[ unique - 1 ] != _hashes[ i ]) {
        _hashes[ unique++ ] = _hashes[ i ] ;
      }
    }
    _count = unique ;
  }

  public HashCollector() {
    initialize() ;
  }
}
