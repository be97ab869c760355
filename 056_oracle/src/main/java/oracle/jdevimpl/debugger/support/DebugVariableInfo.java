/*
 * A variable: name, data, scope state, slot size, class, generic signature, and whether it was
 * returned.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugVariableInfo
{
  public String getName();
  public DebugDataInfo getDataInfo();
  public boolean isInScope();
  public int getSlotSize();
  public DebugClassInfo getClassInfo();
  public String getGenericSignature();
  public boolean isReturned();
}
