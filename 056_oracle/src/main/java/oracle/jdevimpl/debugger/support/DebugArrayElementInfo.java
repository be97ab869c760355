/*
 * One array element: its data, its name and its class.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugArrayElementInfo
{
  public DebugDataInfo getDataInfo();
  public String getName();
  public DebugClassInfo getClassInfo();
}
