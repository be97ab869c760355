/*
 * Stores a byte blob across fixed 1024-byte pages of a StorageFile and reads it back as a stream.
 * BlobWriter collects the blob in an in-memory list of pages, starting with a first page at a
 * given address and taking further pages from the store as each fills. On close, finalizeGroup
 * adds index maps listing every page address in order, and saveGroup writes all pages. BlobReader
 * starts at the first page and follows the index map chain to visit the data pages in order.
 * freePageGroup walks the same maps to release a group's pages.
 */
package oracle.ide.persistence;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * This implements a customized blob mechanism for the annotation store
 * We only expose a set of operations that should be totally opaque to external
 * classes
 */

final class DataPage
{
  /**
   * Page number; the page's bytes start at _address * 1024 in the store.
   */
  int                 _address;
  int                 _nstag;
  byte                _tag;

  byte []             _buffer;
  byte                _flags;
  int                 _sz;
  /**
   * Set on a first page: address of the first index page, equal to _address when the first page
   * holds its own map.
   */
  int                 _idxlpge;
  /**
   * Total data bytes of the group, summed over every page by finalizeGroup and kept only on the
   * first page.
   */
  int                 _fullsize;
  int                 _nidxs;
  /**
   * Address of the next index page in the chain; 0 ends the chain.
   */
  int                 _nextidx;
  /**
   * Page addresses in write order: the first page at entry 0, other data pages next, index-only
   * pages last.
   */
  int []              _idxs;

  private static final byte ISFIRST = 1;
  private static final byte ISPGINDEXMAP = 2;

  static class BlobReader extends InputStream
  {
    private DataPage    _cdp;
    private DataPage    _cip;
    private int         _curOfs;
    private int         _curIdx;
    private StorageFile _store;

    BlobReader( StorageFile store, DataPage fp )
    {
      _store = store;
      _cdp = fp;
      _cip = _cdp;
      // A null first page leaves _cdp null, so every read returns -1.
      if ( _cdp != null )
        if ( _cdp._idxlpge != fp._address )
        {
          _cip = getPageFromStorage( store, _cdp._idxlpge );
        }
      _curOfs = 0;
      // Entry 0 of the first map is the first page itself, which is already current, so walking
      // resumes at entry 1.
      _curIdx = 1;
    }

    private void getNextPage()
    {
      // Once the current map is used up, continue with the next map from its entry 0.
      if ( _curIdx == _cip._nidxs )
      {
        // End of list
        if ( _cip._nextidx == 0 )
        {
          _cdp = null;
          return;
        }
        _cip = getPageFromStorage( _store, _cip._nextidx );
        _curIdx = 0;
      }
      _cdp =  getPageFromStorage( _store, _cip._idxs[_curIdx] );
      _curOfs = 0;
      // Index-only pages hold no data and follow all data pages in the map, so reaching one ends
      // the stream.
      if ( _cdp._sz == 0 )
        _cdp = null;
      _curIdx++;
    }

    public int read() throws IOException
    {
      while ( true )
      {
        if ( _cdp == null )
        {
          return -1;
        }
        int avail = _cdp._sz - _curOfs;
        if ( 1 <= avail )
        {
          int res = _cdp._buffer[_curOfs] & 0xFF;

          _curOfs++;
          return res;
        }
        getNextPage();
      }
    }

    public int read( byte [] buff, int offs, int len ) throws IOException
    {
      int sofar = 0;

      // -1 only for a stream already at its end; a copy cut short by the data's end returns the
      // count gathered so far.
      if ( _cdp == null )
      {
        return -1;
      }
      do
      {
        int avail = _cdp._sz - _curOfs;
        if ( len <= avail )
        {
          System.arraycopy( _cdp._buffer, _curOfs, buff, offs, len );
          _curOfs += len;
          sofar += len;
          return sofar;
        }
        System.arraycopy( _cdp._buffer, _curOfs, buff, offs, avail );
        sofar += avail;
        len -= avail;
        offs += avail;
        getNextPage();
      }
      while ( _cdp != null );
      return sofar > 0 ? sofar : -1;
    }
  }

  static class BlobWriter extends OutputStream
  {
    private int         _nameSpace;
    private StorageFile _store;
    private ArrayList   _blobMap;
    private boolean     _closed;

    BlobWriter( StorageFile store, int nameSpace, int addr )
    {
      // Existing contents at addr are not read; the group starts as just an empty first page.
      _blobMap = getPageGroup( nameSpace, addr );
      _store = store;
      _nameSpace = nameSpace;
      _closed = false;
    }

    public void write( int b ) throws IOException
    {
      if ( _closed )
        throw new IOException( "Storage Stream closed" );
      writeByteToGroup( _store,_nameSpace,  _blobMap, b );
     }

    public void write( byte [] buff, int ofs, int len ) throws IOException
    {
      if ( _closed )
        throw new IOException( "Storage Stream closed" );
      writeBytesToGroup( _store, _nameSpace, _blobMap, buff, ofs, len );
    }

    public void close() throws IOException
    {
      // A second close does nothing, so the group is finalized and saved at most once.
      if ( _closed )
        return;
      finalizeGroup( _store, _nameSpace, _blobMap );
      saveGroup( _store, _blobMap );
      _closed = true;
    }
  }

  DataPage( int address, byte [] datas )
  {
    // Layout: tag at 0, flags at 1, namespace tag at 2, data size at 6; a first page adds the
    // index page address at 10 and the full size at 14, so data starts at 10 or 18. If the page is
    // a map, the count, the next map address and one int per entry follow the data.
    int cp = 10;
    _address = address;
    _tag = datas[0];
    _flags = datas[1];
    _nstag = StorageFile.intFromArray( datas, 2 );
    _sz = StorageFile.intFromArray( datas, 6 );
    if ( ( _flags & ISFIRST ) != 0 )
    {
      _idxlpge = StorageFile.intFromArray( datas, 10 );
      _fullsize = StorageFile.intFromArray( datas, 14 );
      cp = 18;
    }
    _buffer = new byte [_sz];
    System.arraycopy( datas, cp, _buffer, 0, _sz );
    cp += _sz;
    if ( ( _flags & ISPGINDEXMAP ) != 0 )
    {
      _nidxs = StorageFile.intFromArray( datas, cp );
      cp += 4;
      _nextidx = StorageFile.intFromArray( datas, cp );
      cp += 4;
      _idxs = new int [_nidxs];
      for ( int i = 0; i < _nidxs; i++ )
      {
        _idxs[i] = StorageFile.intFromArray( datas, cp );
        cp += 4;
      }
    }
  }

  DataPage()
  {
    ;
  }

  static DataPage getPageFromStorage( StorageFile store, int addr )
  {
    byte [] buff = new byte [1024];
    // Pages are fixed slots, so page n begins at byte n * 1024.
    store.readBytesFromOffset( buff, addr * 1024 );
    return new DataPage( addr, buff );
  }

  private static void freePageGroup( StorageFile store, int addr,
                                     boolean deleteFirst )
  {
    DataPage firstPage = getPageFromStorage( store, addr );
    DataPage idxPage = firstPage;
    if ( firstPage._idxlpge != addr )
    {
      idxPage = getPageFromStorage( store, firstPage._idxlpge );
    }

    while ( idxPage != null )
    {
      for ( int i = 0; i < idxPage._nidxs ; i++ )
      {
        // With deleteFirst false the first page survives, so a rewrite can reuse its address;
        // index pages are released too, because finalizeGroup lists them in the maps.
        if ( deleteFirst || idxPage._idxs[i] != addr )
        {
          store.releasePage( idxPage._idxs[i] );
        }
      }
      if ( idxPage._nextidx != 0 )
      {
        idxPage = getPageFromStorage( store, idxPage._nextidx );
      }
      else
      {
        idxPage = null;
      }
    }
  }

  static ArrayList getPageGroup( int namegroup, int addr )
  {
    ArrayList grp = new ArrayList();

    // Get first page
    DataPage cp = new DataPage();
    grp.add( cp );
    cp._flags |= ISFIRST;
    cp._nstag = namegroup;
    cp._address = addr;
    // An 18-byte first-page header leaves 1024 - 18 = 1006 data bytes.
    cp._buffer = new byte[1024 - 18];
    cp._tag = 3;
    return grp;
  }

  static OutputStream newPageGroup( StorageFile store, int namegroup, int addr )
  {
    return new BlobWriter( store, namegroup, addr );
  }

  static OutputStream updatePageGroup( StorageFile store, int namegroup,
                                       int addr )
  {
    // Releases all old pages except the first; the new writer takes fresh pages as it fills.
    freePageGroup( store, addr, false );
    return new BlobWriter( store, namegroup, addr );
  }

  static InputStream readPageGroup( StorageFile store, int addr )
  {
    DataPage fp = null;
    if ( addr != 0 )
    {
      fp = getPageFromStorage( store, addr );
    }
    return new BlobReader( store, fp );
  }

  static byte [] readFullPageGroup(  StorageFile store, int addr )
  {
    DataPage fp =  getPageFromStorage( store, addr );
    // Sized from the stored total; the bulk read keeps crossing pages until the length is copied
    // or the data ends.
    byte [] buff = new byte [fp._fullsize];
    BlobReader br = new BlobReader( store, fp );
    try
    {
      br.read( buff );
      br.close();
    }
    catch ( Exception ex )
    {
      throw new RuntimeException( ex );
    }
    return buff;
  }

  static void deletePageGroup( StorageFile store, int addr )
  {
    freePageGroup( store, addr, true );
  }

  static void writeBytesToGroup( StorageFile store, int namegroup,
                                 ArrayList group, byte [] datas )
  {
    writeBytesToGroup( store, namegroup, group, datas, 0, datas.length );
  }

  static void writeBytesToGroup( StorageFile store, int namegroup,
                                 ArrayList group, byte [] datas,
                                 int offset, int len )
  {
    DataPage cpg = (DataPage) group.get( group.size() - 1 );
    // Fills the last page, then spills into new ones. Writing 2500 bytes to a new group puts 1006
    // in the first page, 1014 in a second and 480 in a third.
    while ( len > cpg.availableBytes() )
    {
      int avail = cpg.availableBytes();
      System.arraycopy( datas, offset, cpg._buffer, cpg._sz, avail );
      offset += avail;
      cpg._sz += avail;
      len -= avail;
      cpg = new DataPage();
      group.add( cpg );
      cpg._nstag = namegroup;
      cpg._address = store.getFreePage();
      // Later pages have only the 10-byte header, leaving 1014 data bytes.
      cpg._buffer = new byte[1024 - 10 ];
      cpg._tag = 3;
    }
    System.arraycopy( datas, offset, cpg._buffer, cpg._sz, len );
    cpg._sz += len;
  }

  static void writeByteToGroup ( StorageFile store, int namegroup,
                                 ArrayList group, int val )
  {
    DataPage cpg = (DataPage) group.get( group.size() - 1 );
    // A single byte needs at most one new page.
    while ( 1 > cpg.availableBytes() )
    {
      cpg = new DataPage();
      group.add( cpg );
      cpg._nstag = namegroup;
      cpg._address = store.getFreePage();
      cpg._buffer = new byte[1024 - 10 ];
      cpg._tag = 3;
    }
    cpg._buffer[cpg._sz] = (byte) ( val & 0xFF );
    cpg._sz++;
  }

  static void finalizeGroup( StorageFile store, int namegroup,
                             ArrayList group )
  {
    DataPage cpg = (DataPage) group.get( group.size() - 1 );
    int lpindex = group.size() - 1;
    int needed = group.size(); // Just to provide for possible change
    int avail = cpg.availableBytes();
    int idxAvail;
    DataPage curpage = cpg;
    // Fewer than 12 free bytes cannot hold the 8-byte count and next pointer plus one 4-byte
    // entry; 100 free bytes give (100 - 8) / 4 = 23 entries.
    if ( avail < 12 )
    {
      // No room in last page, add new page
      idxAvail = 0;
      curpage = null;
      lpindex++ ;
    }
    else
    {
      idxAvail = ( avail - 8 ) / 4;
      curpage._idxs = new int[idxAvail];
    }
    // Each new index page needs an entry of its own. With 300 pages and a full last page, the
    // first new page gives 251 slots and needed becomes 301. A second page covers the remaining 50
    // plus itself, giving 302 pages.
    while ( needed > idxAvail )
    {
      needed -= idxAvail; // Provide for usable index space
      DataPage newPage = new DataPage();
      group.add( newPage );
      needed++; // Add space for new page
      newPage._nstag = namegroup;
      newPage._flags |= ISPGINDEXMAP;
      newPage._address = store.getFreePage();
      if ( curpage != null )
      {
        curpage._nextidx = newPage._address;
      }
      else
      {
        cpg = newPage;
      }
      curpage = newPage;
      avail = 1024 - 10 ; // new page
      idxAvail = ( avail - 8 ) / 4;
      newPage._idxs = new int[idxAvail];
    }
    DataPage firstPage = (DataPage) group.get( 0 );
    // The reader and freePageGroup begin from this page.
    firstPage._idxlpge = cpg._address;

    // Create index maps
    curpage = cpg;
    curpage._flags |= ISPGINDEXMAP;
    int inpage = 0;
    for ( int i = 0; i < group.size(); i++ )
    {
      DataPage pg = (DataPage) group.get( i );
      firstPage._fullsize += pg._sz;
      // A full map moves on to the next page in the group, which the loop above set up as the next
      // index page.
      if ( inpage >= curpage._idxs.length )
      {
        lpindex++;
        curpage = (DataPage) group.get( lpindex );
        curpage._flags |= ISPGINDEXMAP;
        inpage = 0;
      }
      curpage._nidxs++;
      curpage._idxs[inpage++] = pg._address;
    }
  }

  static void saveGroup( StorageFile store, ArrayList group )
  {
    for ( int i = 0; i < group.size(); i++ )
    {
      DataPage datapage = (DataPage) group.get( i );
      datapage.saveToStorage( store );
    }
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append( "NameGroup : " );
    sb.append( _nstag );
    sb.append( " DataSize : " );
    sb.append( _sz );
    if ( ( _flags & ISFIRST ) != 0 )
    {
      sb.append( " MapIdx : " );
      sb.append( _idxlpge );
      sb.append( " FullSize : " );
      sb.append( _fullsize );
    }
    if ( ( _flags & ISPGINDEXMAP ) != 0 )
    {
      sb.append( " Nidx : " );
      sb.append( _nidxs );
      sb.append( " Next : " );
      sb.append( _nextidx );
      sb.append( "\n    Map : " );
      for ( int i = 0; i < _nidxs; i++ )
      {
        sb.append( _idxs[i] );
        sb.append( ", " );
      }
    }
    return sb.toString();
  }

  void saveToStorage( StorageFile store )
  {
    int hsize = 10;
    if ( ( _flags & ISFIRST ) != 0 )
    {
      hsize += 8;
    }
    byte [] buff = new byte [hsize];
    // The tag is always written as 3, whatever _tag holds.
    buff[0] = 3;
    buff[1] = _flags;
    StorageFile.intToArray( _nstag, buff, 2 );
    StorageFile.intToArray( _sz, buff, 6 );
    if ( ( _flags & ISFIRST ) != 0 )
    {
      StorageFile.intToArray( _idxlpge, buff, 10 );
      StorageFile.intToArray( _fullsize, buff, 14 );
    }
    int coff = _address * 1024;
    store.writeBytesFromOffset( buff, coff );
    coff += hsize;
    // Index-only pages have zero size and no buffer, so their map follows the header directly.
    if ( _sz != 0 )
    {
      store.writeBytesFromOffset( _buffer, 0, _sz, coff );
      coff += _sz;
    }
    if ( ( _flags & ISPGINDEXMAP ) != 0 )
    {
      int cp = 0;
      // Only _nidxs entries are written, not the whole _idxs array.
      buff = new byte [8 + _nidxs * 4];
      StorageFile.intToArray( _nidxs, buff, cp );
      cp += 4;
      StorageFile.intToArray( _nextidx, buff, cp );
      cp += 4;
      for ( int i = 0; i < _nidxs; i++ )
      {
        StorageFile.intToArray( _idxs[i], buff, cp );
        cp += 4;
      }
      store.writeBytesFromOffset( buff, coff );
    }
  }

  private int availableBytes()
  {
    // Space left in this page; on an empty page this is 1006 for a first page or 1014 for a later
    // data page.
    return _buffer.length - _sz;
  }
}
