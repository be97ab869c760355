package oracle.jdevimpl.debugger.support;

public interface DebugThreadInfo
{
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
