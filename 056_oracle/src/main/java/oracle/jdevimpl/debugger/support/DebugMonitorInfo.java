/*
 * A monitor's owner, waiting and blocked threads and associated object, with a canDoNotify check
 * beside the two notify calls.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugMonitorInfo
{
  public DebugThreadInfo getOwnerThread();
  public DebugThreadInfo[] listWaitingThreads();
  public DebugThreadInfo[] listBlockedThreads();
  public boolean canDoNotify();
  public void doNotify();
  public void doNotifyAll();
  public DebugDataObjectInfo getAssociatedObject();
}
