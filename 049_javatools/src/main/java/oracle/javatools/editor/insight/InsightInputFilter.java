package oracle.javatools.editor.insight;

/**
 * Decides which list items match what the user typed.
 */
public interface InsightInputFilter
{
  /**
   * @return the items matching the prefix, in their order.
   */
  Object[] getMatchingData(ListDataItem[] items, String prefix);

  /**
   * @return the item that best matches the prefix, or null when there are no items.
   */
  ListDataItem findClosestDataItem(ListDataItem[] items, String prefix);

  /**
   * @return the longest text that every matching item's name starts with, or null when none
   * matches.
   */
  String findCommonPrefix(ListDataItem[] items, String prefix);
}
