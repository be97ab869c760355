/*
 * Holds one file's name, directory, modified time, fileid and versionid, and writes and reads
 * records in a fixed binary layout. FileRecordFactory writes the two char arrays, then modified as
 * a long, fileid as an int and versionid as a long. It reads them back in that same order and
 * passes each array it reads through a shared pool.
 */
package oracle.jdeveloper.usage.file;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import oracle.javatools.assembly.AssemblyException;
import oracle.javatools.assembly.AssemblyFactory;
import oracle.javatools.assembly.CharArrayFactory;
import oracle.javatools.assembly.ObjectFactory;
import oracle.jdeveloper.usage.util.CharArrayPool;

/**
 * Represents a file.
 *
 */
class FileRecord {

  char[]     filename;          // e.g., "Foo.java"
  char[]     directory;         // e.g., "ouiuser/internal/foo/"
  long       modified;
  int        fileid;
  long       versionid;


  /**
   * Arrays are stored as given, without copying, so the caller and the record share them.
   */
  FileRecord(char[] filename, char[] directory, long modified, int fileid, 
    long versionid) {
    this.filename = filename;
    this.directory = directory;
    this.modified = modified;
    this.fileid = fileid;
    this.versionid = versionid;
  }


  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append(filename);
    buf.append('(');
    buf.append(directory);
    buf.append(')');
    buf.append(" mod(");
    buf.append(modified);
    buf.append(") fid(");
    buf.append(fileid);
    buf.append(") vid(");
    buf.append(versionid);
    buf.append(")");
    return buf.toString();
  }


  //...........................................................................


  final static class FileRecordFactory extends ObjectFactory {

    FileRecordFactory(CharArrayPool namePool) {
      _pooledFactory = new PooledCharArrayFactory(namePool);
    }


    private final AssemblyFactory _pooledFactory;


    /**
     * Tag byte that getObjectCode returns for this record type.
     */
    public static final byte FILE_RECORD_CODE = (byte) -6;


    public byte getObjectCode() {
      return FILE_RECORD_CODE;
    }


    /**
     * Reads must follow the order in which disassembleImpl writes. Changing one without the other
     * misreads every later field.
     */
    public Object assembleImpl(DataInput input)
    throws IOException, AssemblyException {
      char[] filename = (char[])_pooledFactory.assemble(input);
      char[] directory = (char[])_pooledFactory.assemble(input);
      long modified = input.readLong();
      int fileid = input.readInt();
      long versionid = input.readLong();
      return new FileRecord(filename, directory, modified, fileid, versionid);
    }


    public void disassembleImpl(Object object, DataOutput output)
    throws IOException, ClassCastException, AssemblyException {
      FileRecord fileRecord = (FileRecord)object;
      // Writing uses the plain char array factory; only reading goes through the pool.
      CharArrayFactory nameFactory = CharArrayFactory.CHAR_ARRAY_FACTORY;
      nameFactory.disassemble(fileRecord.filename, output);
      nameFactory.disassemble(fileRecord.directory, output);
      output.writeLong(fileRecord.modified);
      output.writeInt(fileRecord.fileid);
      output.writeLong(fileRecord.versionid);
    }
  }


  //...........................................................................


  /*
   * Assembles a unique instance of a FileRecord char[] field, given
   * a pool.
   */
  static final class PooledCharArrayFactory extends CharArrayFactory {

    PooledCharArrayFactory(CharArrayPool pool) {
      initFields();
      _caPool = pool;
    }


    private void initFields() {
      _caPool = null;
    }


    private CharArrayPool _caPool;


    public Object assembleImpl(DataInput input) 
    throws IOException, AssemblyException {
      // Reads the array as the base factory does, then returns whatever the pool's add gives back
      // in its place. Assembled records can then share arrays held by the pool.
      char[] array = (char[])super.assembleImpl(input);
      return _caPool.add(array);
    }
  }
}
