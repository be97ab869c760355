/*
 * Results for one heap subset: its objects, read a range at a time by start and count, two
 * ancestor lists, and the depth of given data.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugHeapInfo
{
  public DebugHeapSubset getHeapSubset();
  public int countHeapObjects();
  public DebugHeapObjectInfo[] getHeapObjects(int start, int count);
  public DebugHeapAncestor[] getAncestorsInsideHeap();
  public DebugHeapAncestor[] getAncestorsOutsideHeap();
  public int getDepth(DebugDataCompositeInfo data);
}
