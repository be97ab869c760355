/*
 * A heap ancestor that also reports a pinned address as a long.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugHeapAncestorInPinTable extends DebugHeapAncestor
{
  public long getPinnedAddress();
}
