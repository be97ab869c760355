package oracle.javatools.parser.java.v2.classfile;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The parts of a compiled class file that the Java tools read: the class
 * file's structure is walked once, when it is made.
 */
public class ClassFile
{
  private static final int MAGIC = 0xCAFEBABE;

  private String _sourceFilename;
  private String _name;

  /**
   * Reads a class file from the stream, which is left open.
   *
   * @throws IOException if the stream does not hold a class file.
   */
  public ClassFile(InputStream in) throws IOException
  {
    DataInputStream data = new DataInputStream(in);
    if (data.readInt() != MAGIC)
    {
      throw new IOException("Not a class file");
    }
    data.readUnsignedShort();   // minor version
    data.readUnsignedShort();   // major version

    // constant pool: only the UTF-8 entries and the classes' names are kept, the others skipped
    int poolCount = data.readUnsignedShort();
    String[] utf8 = new String[poolCount];
    int[] classNames = new int[poolCount];
    for (int i = 1; i < poolCount; i++)
    {
      int tag = data.readUnsignedByte();
      switch (tag)
      {
        case 1:   // Utf8
          utf8[i] = data.readUTF();
          break;
        case 7:   // Class
          classNames[i] = data.readUnsignedShort();
          break;
        case 8:   // String
        case 16:  // MethodType
        case 19:  // Module
        case 20:  // Package
          data.skipBytes(2);
          break;
        case 15:  // MethodHandle
          data.skipBytes(3);
          break;
        case 3:   // Integer
        case 4:   // Float
        case 9:   // Fieldref
        case 10:  // Methodref
        case 11:  // InterfaceMethodref
        case 12:  // NameAndType
        case 17:  // Dynamic
        case 18:  // InvokeDynamic
          data.skipBytes(4);
          break;
        case 5:   // Long
        case 6:   // Double: both take two entries
          data.skipBytes(8);
          i++;
          break;
        default:
          throw new IOException("Bad constant pool tag " + tag);
      }
    }

    data.skipBytes(2);   // access flags
    _name = utf8[classNames[data.readUnsignedShort()]];
    data.skipBytes(2);   // super class
    int interfaceCount = data.readUnsignedShort();
    data.skipBytes(2 * interfaceCount);
    skipMembers(data);   // fields
    skipMembers(data);   // methods

    int attributeCount = data.readUnsignedShort();
    for (int i = 0; i < attributeCount; i++)
    {
      String name = utf8[data.readUnsignedShort()];
      int length = data.readInt();
      if ("SourceFile".equals(name) && length == 2)
      {
        _sourceFilename = utf8[data.readUnsignedShort()];
      }
      else
      {
        skipFully(data, length);
      }
    }
  }

  /**
   * The name of the source file the class was compiled from (e.g.
   * "Outer.java"), or null if the class file does not tell.
   */
  public String getSourceFilename()
  {
    return _sourceFilename;
  }

  /**
   * The class's VM name (e.g. "java/lang/String").
   */
  public String getName()
  {
    return _name;
  }

  private static void skipMembers(DataInputStream data) throws IOException
  {
    int count = data.readUnsignedShort();
    for (int i = 0; i < count; i++)
    {
      data.skipBytes(6);   // access flags, name, descriptor
      int attributeCount = data.readUnsignedShort();
      for (int j = 0; j < attributeCount; j++)
      {
        data.skipBytes(2);
        skipFully(data, data.readInt());
      }
    }
  }

  private static void skipFully(DataInputStream data, int length) throws IOException
  {
    byte[] skipped = new byte[Math.min(length, 8192)];
    while (length > 0)
    {
      int n = Math.min(length, skipped.length);
      data.readFully(skipped, 0, n);
      length -= n;
    }
  }
}
