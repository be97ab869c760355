/*
 * Writes a byte array as an int length followed by its raw bytes, tagged with object code -5. The
 * ObjectFactory base writes and checks that tag and handles null, and BYTE_ARRAY_FACTORY is the
 * shared instance.
 */
package oracle.javatools.assembly;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Assembles byte arrays.
 */
public class ByteArrayFactory extends ObjectFactory
{
  public static final ByteArrayFactory BYTE_ARRAY_FACTORY = new ByteArrayFactory();

  protected ByteArrayFactory()
  {
  }

  public byte getObjectCode()
  {
    return -5;
  }

  public Object assembleImpl(DataInput input) throws IOException, AssemblyException
  {
    int length = input.readInt();
    // A negative length means the data is corrupt or misaligned, so it is rejected before any
    // array is allocated.
    if (length < 0)
      throw new AssemblyException("Bad array length " + length);
    byte[] bytes = new byte[length];
    input.readFully(bytes);
    return bytes;
  }

  public void disassembleImpl(Object object, DataOutput output)
    throws IOException, AssemblyException
  {
    byte[] bytes = (byte[]) object;
    output.writeInt(bytes.length);
    output.write(bytes);
  }
}
