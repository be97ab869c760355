package oracle.javatools.editor.insight;

import java.util.ArrayList;
import java.util.List;

/**
 * Matches items whose name starts with the typed prefix, ignoring case. The items are expected
 * sorted by name.
 */
public class SortedInsightInputFilter implements InsightInputFilter
{
  public static final SortedInsightInputFilter INSTANCE = new SortedInsightInputFilter();

  protected SortedInsightInputFilter()
  {
  }

  protected boolean matches(ListDataItem item, String prefix)
  {
    String name = item.getName();
    return name != null && name.regionMatches(true, 0, prefix, 0, prefix.length());
  }

  public Object[] getMatchingData(ListDataItem[] items, String prefix)
  {
    if (items == null)
      return new Object[0];
    List<ListDataItem> matching = new ArrayList<ListDataItem>();
    for (ListDataItem item : items)
      if (prefix == null || matches(item, prefix))
        matching.add(item);
    return matching.toArray(new ListDataItem[matching.size()]);
  }

  /**
   * @return the first item whose name starts with the prefix with the same case, else the first
   * that matches ignoring case, else the first item after where the prefix would sort.
   */
  public ListDataItem findClosestDataItem(ListDataItem[] items, String prefix)
  {
    if (items == null || items.length == 0)
      return null;
    if (prefix == null || prefix.length() == 0)
      return items[0];
    for (ListDataItem item : items)
      if (item.getName() != null && item.getName().startsWith(prefix))
        return item;
    for (ListDataItem item : items)
      if (matches(item, prefix))
        return item;
    for (ListDataItem item : items)
      if (item.getName() != null && item.getName().compareToIgnoreCase(prefix) > 0)
        return item;
    return items[items.length - 1];
  }

  public String findCommonPrefix(ListDataItem[] items, String prefix)
  {
    String common = null;
    for (Object o : getMatchingData(items, prefix))
    {
      String name = ((ListDataItem)o).getName();
      if (common == null)
        common = name;
      else
      {
        int n = 0;
        int max = Math.min(common.length(), name.length());
        while (n < max && Character.toLowerCase(common.charAt(n)) == Character.toLowerCase(name.charAt(n)))
          n++;
        common = common.substring(0, n);
      }
    }
    return common;
  }
}
