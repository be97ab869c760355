package oracle.ide.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Several PatternFilters applied together: a path is included only when every one of them
 * includes it.
 */
public final class IntersectedFilters
{
  private final List _filters = new ArrayList();

  /**
   * @param filters the filters to intersect; null ones are left out
   */
  public IntersectedFilters(PatternFilters... filters)
  {
    for (int i = 0; i < filters.length; i++)
    {
      if (filters[i] != null)
      {
        _filters.add(filters[i]);
      }
    }
  }

  private IntersectedFilters(List filters)
  {
    _filters.addAll(filters);
  }

  /**
   * Returns the intersection of these filters and the other ones.
   */
  public IntersectedFilters intersectWith(PatternFilters other)
  {
    IntersectedFilters result = new IntersectedFilters(_filters);
    if (other != null)
    {
      result._filters.add(other);
    }
    return result;
  }

  public boolean isIncluded(String relativePath)
  {
    for (int i = 0; i < _filters.size(); i++)
    {
      if (!((PatternFilters) _filters.get(i)).accept(relativePath))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Tells what the filters say about a directory: FALSE when one of them excludes it (the first
   * of its rules that matches is an exclude), TRUE when all include it, else UNDEF (files under it
   * may still be included).
   */
  public TriStateBoolean inferFromFilters(String relativePath)
  {
    boolean all = true;
    for (int i = 0; i < _filters.size(); i++)
    {
      PatternFilter[] rules = ((PatternFilters) _filters.get(i)).getFilters();
      for (int r = 0; r < rules.length; r++)
      {
        if (rules[r].matches(relativePath))
        {
          if (rules[r].isExclude())
          {
            return TriStateBoolean.FALSE;
          }
          break;
        }
      }
      all &= ((PatternFilters) _filters.get(i)).accept(relativePath);
    }
    return all ? TriStateBoolean.TRUE : TriStateBoolean.UNDEF;
  }

  public boolean equals(Object o)
  {
    return o instanceof IntersectedFilters && ((IntersectedFilters) o)._filters.equals(_filters);
  }

  public int hashCode()
  {
    return _filters.hashCode();
  }
}
