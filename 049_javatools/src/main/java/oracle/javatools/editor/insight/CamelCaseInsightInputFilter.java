package oracle.javatools.editor.insight;

import oracle.javatools.util.CamelCaseFilter;

/**
 * Matches items by prefix like {@link SortedInsightInputFilter}, and also by the capitals of
 * their name: "NPE" matches "NullPointerException".
 */
public class CamelCaseInsightInputFilter extends SortedInsightInputFilter
{
  public static final CamelCaseInsightInputFilter INSTANCE = new CamelCaseInsightInputFilter();

  protected CamelCaseInsightInputFilter()
  {
  }

  protected boolean matches(ListDataItem item, String prefix)
  {
    return super.matches(item, prefix) ||
      (item.getName() != null && new CamelCaseFilter(prefix).matches(item.getName()));
  }
}
