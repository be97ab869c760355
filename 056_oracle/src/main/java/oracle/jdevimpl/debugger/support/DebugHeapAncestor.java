/*
 * The common view of a heap ancestor: its composite data and depth.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugHeapAncestor
{
  public DebugDataCompositeInfo getDataInfo();
  public int getDepth();
}
