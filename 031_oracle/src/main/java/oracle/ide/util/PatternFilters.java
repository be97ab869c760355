package oracle.ide.util;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of include and exclude rules, kept as text ("+" or "-" then the pattern). A new
 * rule goes first; the first rule that matches a path decides whether it is accepted.
 */
public class PatternFilters
{
  private final List _filters;

  public PatternFilters()
  {
    this(new ArrayList());
  }

  /**
   * Rules kept in the list given (e.g. a project's settings list, which is saved with the
   * project); changes to the rules change the list.
   */
  public PatternFilters(List rules)
  {
    _filters = rules;
  }

  public void addInclude(String pattern)
  {
    _filters.add(0, PatternFilter.newInclude(pattern).toStr());
  }

  public void addExclude(String pattern)
  {
    _filters.add(0, PatternFilter.newExclude(pattern).toStr());
  }

  /**
   * Adds an include rule; with replace, a rule of the same pattern that is there is dropped first,
   * so the pattern is included rather than both included and excluded.
   */
  public void addInclude(String pattern, boolean replace)
  {
    if (replace)
      removeRules(pattern);
    addInclude(pattern);
  }

  /**
   * Adds an exclude rule; with replace, a rule of the same pattern that is there is dropped first.
   */
  public void addExclude(String pattern, boolean replace)
  {
    if (replace)
      removeRules(pattern);
    addExclude(pattern);
  }

  private void removeRules(String pattern)
  {
    for (int i = _filters.size() - 1; i >= 0; i--)
    {
      if (filter(i).getPattern().equals(pattern))
        _filters.remove(i);
    }
  }

  public PatternFilter[] getFilters()
  {
    PatternFilter[] filters = new PatternFilter[_filters.size()];
    for (int i = 0; i < filters.length; i++)
    {
      filters[i] = filter(i);
    }
    return filters;
  }

  private PatternFilter filter(int i)
  {
    String rule = (String) _filters.get(i);
    return rule.startsWith("+") ? PatternFilter.newInclude(rule.substring(1))
      : PatternFilter.newExclude(rule.substring(1));
  }

  public void setFilters(PatternFilter[] filters)
  {
    _filters.clear();
    for (int i = 0; i < filters.length; i++)
    {
      _filters.add(filters[i].toStr());
    }
  }

  /**
   * Makes the target hold the same rules as this list, in the same order; returns the target.
   */
  public PatternFilters copyTo(PatternFilters target)
  {
    if (target != this)
    {
      target.setFilters(getFilters());
    }
    return target;
  }

  public int size()
  {
    return _filters.size();
  }

  public boolean isEmpty()
  {
    return _filters.isEmpty();
  }

  public boolean accept(String relativePath)
  {
    for (int i = 0; i < _filters.size(); i++)
    {
      PatternFilter f = filter(i);
      if (f.matches(relativePath))
      {
        return f.isInclude();
      }
    }
    return false;
  }

  /**
   * Returns true if the list holds any rule.
   */
  public boolean containsFilters()
  {
    return !_filters.isEmpty();
  }

  /**
   * Returns true if the relative path is included: the first rule that matches it is an include.
   */
  public boolean isIncluded(String relativePath)
  {
    return accept(relativePath);
  }

  /**
   * Tells what the rules say about the relative path: FALSE if the first rule that matches it is
   * an exclude, or if the only include rules are "*" and none matches it (nothing under a folder
   * is taken); TRUE if it is an include; TRI_STATE if no rule decides.
   */
  public TriStateBoolean inferFromFilters(String relativePath)
  {
    TriStateBoolean result = TriStateBoolean.TRI_STATE;
    boolean topLevel = false;
    boolean deeper = false;
    for (int i = 0; i < _filters.size(); i++)
    {
      PatternFilter f = filter(i);
      if (f.matches(relativePath))
      {
        if (f.isExclude())
        {
          return TriStateBoolean.FALSE;
        }
        return TriStateBoolean.TRUE;
      }
      topLevel |= f.isInclude() && f.getPattern().equals("*");
      deeper |= f.isInclude() && !f.getPattern().equals("*");
    }
    return result.isTriState() && topLevel && !deeper ? TriStateBoolean.FALSE : result;
  }
}
