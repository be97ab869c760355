/*
 * Array data: the element class, start and count, and the elements read whole or as a range,
 * optionally without nulls.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugDataArrayInfo extends DebugDataCompositeInfo
{
  public int getArrayStart();
  public int getArrayCount();
  public DebugClassInfo getArrayElementClassInfo();
  public DebugArrayElementInfo[] getArrayElements();
  public DebugArrayElementInfo[] getArrayElements(int start, int count, boolean nonNullOnly);
}
