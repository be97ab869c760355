package oracle.jdevimpl.debugger.support;

public interface DebugThreadInfo
{
  /*
   * The debugger's thread states, in the order of the Threads window's status texts; the live
   * ones (blocked to runnable) are those the debugger can stop in.
   */
  public static final int STATUS_UNKNOWN     = 0;
  public static final int STATUS_NOT_STARTED = 1;
  public static final int STATUS_BLOCKED     = 2;
  public static final int STATUS_WAITING     = 3;
  public static final int STATUS_SLEEPING    = 4;
  public static final int STATUS_RUNNABLE    = 5;
  public static final int STATUS_COMPLETED   = 6;

  public String getName();
  public String getGroupName();
  public int getStatus();
  public boolean isThreadSuspended();
  public DebugMonitorInfo getMonitorThreadBlockedFor();
  public int getStackFrameCount();
  public DebugStackFrameInfo[] listStack();
  public boolean setLocation(DebugLocation location);
  public void stepOver();
  public void stepOverBC();
  public void stepInto();
  public void stepIntoBC();
  public void stepOut();
  public void stepToEndOfMethod();
  public DebugVariableInfo getReturnValue();
  public DebugVariableInfo getReturnedValue();
}
