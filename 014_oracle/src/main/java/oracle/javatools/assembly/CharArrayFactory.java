/*
 * Writes a char array as an int length followed by two bytes per char, tagged with object code -3.
 * The ObjectFactory base adds the tag byte and the null case, so {'a','b'} takes 1 + 4 + 4 = 9
 * bytes.
 */
package oracle.javatools.assembly;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Assembles char arrays.
 */
public class CharArrayFactory extends ObjectFactory
{
  public static final CharArrayFactory CHAR_ARRAY_FACTORY = new CharArrayFactory();

  protected CharArrayFactory()
  {
  }

  public byte getObjectCode()
  {
    return -3;
  }

  public Object assembleImpl(DataInput input) throws IOException, AssemblyException
  {
    int length = input.readInt();
    // Rejecting a negative length here turns bad data into an AssemblyException instead of a
    // NegativeArraySizeException at allocation.
    if (length < 0)
      throw new AssemblyException("Bad array length " + length);
    char[] chars = new char[length];
    for (int i = 0; i < length; i++)
      chars[i] = input.readChar();
    return chars;
  }

  public void disassembleImpl(Object object, DataOutput output)
    throws IOException, AssemblyException
  {
    char[] chars = (char[]) object;
    output.writeInt(chars.length);
    for (int i = 0; i < chars.length; i++)
      output.writeChar(chars[i]);
  }
}
