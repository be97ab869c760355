/*
 * Writes a String as its char count followed by two bytes per char, tagged with object code -2.
 * Unlike writeUTF, this has no 65535-byte limit, and "hi" takes 1 + 4 + 4 = 9 bytes including the
 * tag.
 */
package oracle.javatools.assembly;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Assembles Strings of any length.
 */
public class StringFactory extends ObjectFactory
{
  public static final StringFactory STRING_FACTORY = new StringFactory();

  protected StringFactory()
  {
  }

  public byte getObjectCode()
  {
    return -2;
  }

  public Object assembleImpl(DataInput input) throws IOException, AssemblyException
  {
    int length = input.readInt();
    if (length < 0)
      throw new AssemblyException("Bad string length " + length);
    char[] chars = new char[length];
    for (int i = 0; i < length; i++)
      chars[i] = input.readChar();
    // Each readChar matches one char that writeChars wrote, high byte first.
    return new String(chars);
  }

  public void disassembleImpl(Object object, DataOutput output)
    throws IOException, AssemblyException
  {
    String s = (String) object;
    output.writeInt(s.length());
    output.writeChars(s);
  }
}
