package oracle.ide.explorer;

/**
 * A filter on the children an explorer node shows. A node under a filter shows the filter's tool
 * tip (what it lets through) instead of its element's.
 */
public interface ChildFilter
{
  public String getToolTipText();

  /**
   * Whether the children of the nodes can be read again (see TreeExplorer.canRefresh).
   */
  public default boolean canRefresh(TNode[] nodes)
  {
    return true;
  }
}
