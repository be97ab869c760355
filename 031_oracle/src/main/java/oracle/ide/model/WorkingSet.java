package oracle.ide.model;

import oracle.ide.util.PatternFilters;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;

/**
 * A named part of a project's files, chosen by pattern filters.
 */
public class WorkingSet extends HashStructureAdapter
{
  private static final String NAME = "name";
  private static final String FILTERS = "pattern-filters";

  public WorkingSet()
  {
    this(HashStructure.newInstance());
  }

  WorkingSet(HashStructure hash)
  {
    super(hash);
  }

  public String getName()
  {
    return _hash.getString(NAME);
  }

  public void setName(String name)
  {
    _hash.putString(NAME, name);
  }

  /**
   * The filters of the project's current working set.
   */
  public static PatternFilters getCurrentWorkingSetFilters(Project project)
  {
    return WorkingSets.getInstance(project).getCurrentWorkingSet().getPatternFilters();
  }

  public PatternFilters getPatternFilters()
  {
    Object filters = _hash.getObject(FILTERS);
    if (!(filters instanceof PatternFilters))
    {
      filters = new PatternFilters();
      ((PatternFilters) filters).addInclude("**");
      _hash.putObject(FILTERS, filters);
    }
    return (PatternFilters) filters;
  }
}
