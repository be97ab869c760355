/*
 * Writes an int array as its length and then each element as four big-endian bytes, tagged with
 * object code -4. With the tag byte from the ObjectFactory base, {7, 9} takes 1 + 4 + 8 = 13
 * bytes.
 */
package oracle.javatools.assembly;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Assembles int arrays.
 */
public class IntArrayFactory extends ObjectFactory
{
  public static final IntArrayFactory INT_ARRAY_FACTORY = new IntArrayFactory();

  protected IntArrayFactory()
  {
  }

  public byte getObjectCode()
  {
    return -4;
  }

  public Object assembleImpl(DataInput input) throws IOException, AssemblyException
  {
    int length = input.readInt();
    // A negative length read from the stream is reported as an AssemblyException before
    // allocation.
    if (length < 0)
      throw new AssemblyException("Bad array length " + length);
    int[] ints = new int[length];
    for (int i = 0; i < length; i++)
      ints[i] = input.readInt();
    return ints;
  }

  public void disassembleImpl(Object object, DataOutput output)
    throws IOException, AssemblyException
  {
    int[] ints = (int[]) object;
    output.writeInt(ints.length);
    for (int i = 0; i < ints.length; i++)
      output.writeInt(ints[i]);
  }
}
