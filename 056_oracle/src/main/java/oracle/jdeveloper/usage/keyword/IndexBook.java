/*
 * Holds the file identifiers of one index entry together with the ObjectFactory, object code 27,
 * that writes and reads them. Writing delegates the array to IntArrayFactory, and reading uses the
 * same factory to rebuild the array before wrapping it in a new IndexBook.
 */
package oracle.jdeveloper.usage.keyword;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import oracle.javatools.assembly.AssemblyException;
import oracle.javatools.assembly.AssemblyFactory;
import oracle.javatools.assembly.IntArrayFactory;
import oracle.javatools.assembly.ObjectFactory;

//
// Holds the file identifiers of an index entry, together with the assembly
// factory used to read and write it.
//
final
class IndexBook {
  /**
   * The no-argument constructor shares EMPTY_ARRAY instead of leaving this null.
   */
  int[] _fileids ;

  IndexBook() {
    // Empty book
    _fileids = EMPTY_ARRAY ;
  }

  IndexBook( int[] fileids ) {
    _fileids = fileids ;
  }


  //
  // Assembly factory and helper methods:
  //
  static final int[] EMPTY_ARRAY = new int[0] ;

  static final
  class IndexBookFactory extends ObjectFactory {

    public static final byte INDEX_BOOK_CODE = 27 ;


    public byte getObjectCode() { return INDEX_BOOK_CODE ; }


    public Object assembleImpl(DataInput input)
           throws IOException, AssemblyException {
      // This reads the same encoding that disassembleImpl writes, so the two must stay in step.
      int[] fileids = (int[])IntArrayFactory.INT_ARRAY_FACTORY.assemble( input ) ;
      return new IndexBook( fileids ) ;
    }


    public void
    disassembleImpl( Object object, DataOutput output )
           throws IOException, ClassCastException, AssemblyException {
      // An object of any other type raises the declared ClassCastException here.
      IndexBook indexBook = (IndexBook)object ;
      IntArrayFactory.INT_ARRAY_FACTORY.disassemble( indexBook._fileids, output ) ;
    }

  }


  static final
  AssemblyFactory INDEX_BOOK_FACTORY = new IndexBookFactory() ;


}
