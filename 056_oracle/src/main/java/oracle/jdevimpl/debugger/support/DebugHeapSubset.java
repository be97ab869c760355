package oracle.jdevimpl.debugger.support;

/*
 * A named part of the debuggee's heap, as asked for by the heap window.
 */
public abstract class DebugHeapSubset
{
  private final String m_name;

  protected DebugHeapSubset(String name)
  {
    m_name = name;
  }

  public String getName()
  {
    return m_name;
  }
}
