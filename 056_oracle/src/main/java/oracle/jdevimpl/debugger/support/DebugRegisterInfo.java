/*
 * A register, known to callers only through its name.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugRegisterInfo
{
  public String getName();
}
