package oracle.javatools.editor.insight;

import javax.swing.ListModel;

/**
 * Insight data shown as a tool tip, e.g. the signatures of the method being called.
 */
public abstract class TooltipInsightData implements InsightData
{
  /**
   * @return the entries, as the tool tip lists them.
   */
  public abstract ListModel getListModel();

  /**
   * A tool tip only shows its entries; there is nothing to insert.
   */
  public boolean complete(Object item)
  {
    return false;
  }

  public int getMatchingDataCount()
  {
    Object[] data = getData();
    return data != null ? data.length : 0;
  }
}
