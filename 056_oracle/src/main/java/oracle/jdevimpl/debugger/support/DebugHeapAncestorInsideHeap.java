/*
 * A heap ancestor that also reports an address as a long.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugHeapAncestorInsideHeap extends DebugHeapAncestor
{
  public long getAddress();
}
