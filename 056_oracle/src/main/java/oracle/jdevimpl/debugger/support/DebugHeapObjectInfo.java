/*
 * One object of a heap result, with its composite data and class.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugHeapObjectInfo
{
  public DebugDataCompositeInfo getDataInfo();
  public DebugClassInfo getClassInfo();
}
