package oracle.jdeveloper.usage.keyword;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import oracle.javatools.assembly.AssemblyException;
import oracle.javatools.assembly.AssemblyFactory;
import oracle.javatools.assembly.ObjectFactory;

//
// Metadata stored with a keyword index: the book format version, a version
// id and the last sync id.  Assembly fails if the stored book version does
// not match the current one.
//
final
class IndexInfo {

  // Format version of the stored book.
  static final int CURRENT_BOOK_VERSION = 3 ;

  int _bookVersion ;
  long _versionid ;
  long _lastSyncId ;

  /**
   * A new info is always stamped with CURRENT_BOOK_VERSION.
   */
  IndexInfo( long versionid, long lastSyncId ) {
    this( CURRENT_BOOK_VERSION, versionid, lastSyncId ) ;
  }

  IndexInfo( int bookVersion, long versionid, long lastSyncId ) {
    _bookVersion = bookVersion ;
    _versionid = versionid ;
    _lastSyncId = lastSyncId ;
  }



  // Assembly factory:

  static final
  class IndexInfoFactory extends ObjectFactory {

    /**
     * Identifies this type in the assembly stream. It must stay fixed once indexes are stored.
     */
    public static final byte INDEX_INFO_CODE = 31 ;


    public byte getObjectCode() { return INDEX_INFO_CODE ; }


    /**
     * Reads an int and two longs (4 + 8 + 8 = 20 bytes) in disassembleImpl's order. Changing the
     * layout means changing both methods and CURRENT_BOOK_VERSION.
     */
    public Object assembleImpl(DataInput input)
           throws IOException, AssemblyException {
      // Assemble these fields in the same order:
      int bookVersion = input.readInt() ;
      long versionid = input.readLong() ;
      long lastSyncId = input.readLong() ;
      // Instantiate the object.
      if (bookVersion != CURRENT_BOOK_VERSION) {
        throw new AssemblyException( "Obsolete keyword index.  Index version: " + bookVersion + 
                                     "  Current version: " + CURRENT_BOOK_VERSION, this )  ;
      }
      return new IndexInfo( bookVersion, versionid, lastSyncId ) ;
    }


    public void
    disassembleImpl( Object object, DataOutput output )
           throws IOException, ClassCastException, AssemblyException {
      IndexInfo indexInfo = (IndexInfo)object ;
      // Write order must match the read order in assembleImpl.
      output.writeInt( indexInfo._bookVersion ) ;
      output.writeLong( indexInfo._versionid ) ;
      output.writeLong( indexInfo._lastSyncId ) ;
    }

  }

  static final
  AssemblyFactory INDEX_INFO_FACTORY = new IndexInfoFactory() ;


}
