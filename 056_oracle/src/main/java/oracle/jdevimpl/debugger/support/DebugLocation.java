/*
 * A code position: class, method, file name, line and bytecode offset.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugLocation
{
  public DebugClassInfo getClassInfo();
  public DebugMethodInfo getMethod();
  public String getFilename();
  public int getLine();
  public int getBytecodeOffset();
}
