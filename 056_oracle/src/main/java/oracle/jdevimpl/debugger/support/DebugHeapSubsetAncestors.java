package oracle.jdevimpl.debugger.support;

/*
 * The heap subset made of the objects that refer, directly or through other
 * objects, to the object at one address.
 */
public class DebugHeapSubsetAncestors extends DebugHeapSubset
{
  private final long m_address;
  private final int m_depth;
  private final int m_ignoreLevel;

  public DebugHeapSubsetAncestors(String name, long address, int depth, int ignoreLevel)
  {
    super(name);
    m_address = address;
    m_depth = depth;
    m_ignoreLevel = ignoreLevel;
  }

  public long getAddress()
  {
    return m_address;
  }
}
