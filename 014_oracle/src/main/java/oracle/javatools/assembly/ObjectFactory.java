package oracle.javatools.assembly;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An AssemblyFactory that tags each object with a one-byte code, so that
 * reading checks it finds the kind of object it expects. Null is written
 * as the code 0 alone.
 */
public abstract class ObjectFactory implements AssemblyFactory
{
  public static final byte NULL_CODE = 0;

  protected ObjectFactory()
  {
  }

  /** The code that tags this factory's objects; never 0. Here 1, for untyped records. */
  public byte getObjectCode()
  {
    return 1;
  }

  /** Reads the object's data, after its code. */
  public abstract Object assembleImpl(DataInput input) throws IOException, AssemblyException;

  /** Writes the object's data, after its code. */
  public abstract void disassembleImpl(Object object, DataOutput output)
    throws IOException, AssemblyException;

  public final Object assemble(DataInput input) throws IOException, AssemblyException
  {
    byte code = input.readByte();
    if (code == NULL_CODE)
      return null;
    if (code != getObjectCode())
      throw new AssemblyException("Unexpected object code " + code + ", expected " +
                                  getObjectCode());
    return assembleImpl(input);
  }

  public final Object assemble(byte[] data) throws AssemblyException
  {
    try
    {
      return assemble(new DataInputStream(new ByteArrayInputStream(data)));
    }
    catch (IOException e)
    {
      throw new AssemblyException(e.toString());
    }
  }

  public final byte[] disassemble(Object object) throws AssemblyException
  {
    try
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      disassemble(object, out);
      out.flush();
      return bytes.toByteArray();
    }
    catch (IOException e)
    {
      throw new AssemblyException(e.toString());
    }
  }

  public final void disassemble(Object object, DataOutput output)
    throws IOException, AssemblyException
  {
    if (object == null)
    {
      output.writeByte(NULL_CODE);
      return;
    }
    output.writeByte(getObjectCode());
    disassembleImpl(object, output);
  }
}
