package oracle.ide.explorer;

/**
 * A filter on the children an explorer node shows. A node under a filter shows the filter's tool
 * tip (what it lets through) instead of its element's.
 */
public interface ChildFilter
{
  public String getToolTipText();
}
