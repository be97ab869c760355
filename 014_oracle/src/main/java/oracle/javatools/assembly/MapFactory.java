/*
 * Writes a map as its entry count and then each key and value in the map's iteration order, each
 * through its own factory so each carries its own tag. Reading under object code -7 rebuilds a
 * LinkedHashMap in the written order. Both sides must use the same key and value factories, since
 * the stream does not name them.
 */
package oracle.javatools.assembly;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Assembles maps whose keys and values the given factories assemble; the entries keep their
 * order.
 */
public class MapFactory extends ObjectFactory
{
  private final AssemblyFactory _keyFactory;
  private final AssemblyFactory _valueFactory;

  public MapFactory(AssemblyFactory keyFactory, AssemblyFactory valueFactory)
  {
    _keyFactory = keyFactory;
    _valueFactory = valueFactory;
  }

  public byte getObjectCode()
  {
    return -7;
  }

  public Object assembleImpl(DataInput input) throws IOException, AssemblyException
  {
    int size = input.readInt();
    if (size < 0)
      throw new AssemblyException("Bad map size " + size);
    // A capacity of twice the size keeps the default 0.75 load factor from forcing a resize: for
    // size 10 the table starts at 32 slots and holds 24 entries before growing.
    Map map = new LinkedHashMap(size * 2);
    for (int i = 0; i < size; i++)
    {
      // The key is read before its value because disassembleImpl writes them in that order. A
      // duplicate key in the stream keeps the last value and leaves a smaller map.
      Object key = _keyFactory.assemble(input);
      map.put(key, _valueFactory.assemble(input));
    }
    return map;
  }

  public void disassembleImpl(Object object, DataOutput output)
    throws IOException, AssemblyException
  {
    Map map = (Map) object;
    output.writeInt(map.size());
    for (Iterator i = map.entrySet().iterator(); i.hasNext(); )
    {
      Map.Entry e = (Map.Entry) i.next();
      _keyFactory.disassemble(e.getKey(), output);
      _valueFactory.disassemble(e.getValue(), output);
    }
  }
}
