/*
 * Base of all debugger data: class, text and hex values, and changes made from text or from other
 * data.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugDataInfo
{
  public DebugClassInfo getClassInfo();
  public String getValue();
  public boolean modifyDataWithString(String value);
  public DebugVirtualMachine getVM();
  public String getHexValue();
  public boolean canModifyDataWithString();
  public boolean modifyDataWithData(DebugDataInfo value);
}
