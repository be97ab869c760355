/*
 * A pinned object: its address as a long, and a call to unpin it.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugPinnedInfo
{
  public long getAddressOfObject();
  public void unpinObject();
}
