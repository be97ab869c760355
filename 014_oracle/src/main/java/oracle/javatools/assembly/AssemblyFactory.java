package oracle.javatools.assembly;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Writes objects of one kind to a binary stream (disassembly) and reads
 * them back (assembly).
 */
public interface AssemblyFactory
{
  Object assemble(DataInput input) throws IOException, AssemblyException;

  void disassemble(Object object, DataOutput output) throws IOException, AssemblyException;

  /** Assembles the object from bytes made by disassemble(Object). */
  Object assemble(byte[] data) throws AssemblyException;

  /** Disassembles the object into bytes. */
  byte[] disassemble(Object object) throws AssemblyException;
}
