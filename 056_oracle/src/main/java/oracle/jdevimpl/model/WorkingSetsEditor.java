package oracle.jdevimpl.model;

import oracle.ide.util.Namespace;
import oracle.ide.util.PatternFilters;
import oracle.jdeveloper.resource.ModelArb;

/**
 * What the working set pages share through their dialog's data: the pattern filters being
 * edited.
 */
public final class WorkingSetsEditor
{
  /**
   * The title of the working sets dialog.
   */
  public static final String NAVIGABLE_LABEL = ModelArb.getString(66);

  private static final String PATTERN_FILTERS_KEY = "WorkingSetsEditor.pattern-filters";

  private WorkingSetsEditor()
  {
  }

  /**
   * The filters the pages edit, or null when none are set.
   */
  public static PatternFilters getPatternFilters(Namespace data)
  {
    Object filters = data.find(PATTERN_FILTERS_KEY);
    return filters instanceof PatternFilters ? (PatternFilters) filters : null;
  }

  public static void setPatternFilters(Namespace data, PatternFilters filters)
  {
    data.put(PATTERN_FILTERS_KEY, filters);
  }
}
