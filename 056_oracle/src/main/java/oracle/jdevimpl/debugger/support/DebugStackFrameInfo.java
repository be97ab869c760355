/*
 * One stack frame: language code, location, frame number, and lists of arguments, locals and
 * slots.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugStackFrameInfo
{
  public int getLanguage();
  public DebugLocation getLocation();
  public DebugVariableInfo[] listArguments();
  public int getFrameNumber();
  public DebugVariableInfo[] listLocals();
  public DebugStackSlotInfo[] listSlots();
}
