/*
 * Called with the virtual machine when one of its pinned objects is discarded.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugPinListener
{
  public void pinnedObjectDiscarded(DebugVirtualMachine vm, DebugPinnedInfo pin);
}
