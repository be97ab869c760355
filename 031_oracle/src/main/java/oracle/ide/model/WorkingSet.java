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

  /**
   * The set's rules, kept in its hash (so saved with it); a new set takes every file.
   */
  public PatternFilters getPatternFilters()
  {
    boolean made = _hash.getListStructure(FILTERS) == null;
    PatternFilters filters = new PatternFilters(_hash.getOrCreateListStructure(FILTERS));
    if (made)
    {
      filters.addInclude("**");
    }
    return filters;
  }
}
