/*
 * Describes a field: name, access flags, owning and declaring class, data and generic signature.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugFieldInfo
{
  public String getName();
  public int getAccess();
  public DebugClassInfo getClassInfo();
  public DebugClassInfo getDeclaringClassInfo();
  public DebugDataInfo getDataInfo();
  public String getGenericSignature();
}
