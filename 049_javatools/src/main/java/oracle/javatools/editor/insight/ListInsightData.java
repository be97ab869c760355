package oracle.javatools.editor.insight;

import javax.swing.ListModel;

/**
 * Insight data shown as a list to choose from.
 */
public interface ListInsightData extends InsightData
{
  /**
   * @return all the items, as the list shows them.
   */
  ListModel getListModel();

  /**
   * @return the items that match what was typed.
   */
  Object[] getMatchingData();

  /**
   * @return the item to select at first, or null.
   */
  Object getDefault();

  /**
   * Inserts the prefix common to the matching items.
   */
  void partialComplete();
}
