/*
 * Writes an Object array as its length and then each element through the element factory, which
 * tags each element and writes a null element as its null code. The array itself is tagged with
 * object code -6. Assembly returns a plain Object[], whatever the runtime type of the array that
 * was written.
 */
package oracle.javatools.assembly;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Assembles Object arrays whose elements another factory assembles.
 */
public class ObjectArrayFactory extends ObjectFactory
{
  private final AssemblyFactory m_elementFactory;

  public ObjectArrayFactory(AssemblyFactory elementFactory)
  {
    m_elementFactory = elementFactory;
  }

  public byte getObjectCode()
  {
    return -6;
  }

  public Object assembleImpl(DataInput input) throws IOException, AssemblyException
  {
    int length = input.readInt();
    if (length < 0)
      throw new AssemblyException("Bad array length " + length);
    Object[] array = new Object[length];
    for (int i = 0; i < length; i++)
      array[i] = m_elementFactory.assemble(input);
    return array;
  }

  public void disassembleImpl(Object object, DataOutput output)
    throws IOException, AssemblyException
  {
    Object[] array = (Object[]) object;
    output.writeInt(array.length);
    for (int i = 0; i < array.length; i++)
      m_elementFactory.disassemble(array[i], output);
  }
}
