/*
 * Mutable, copyable filter settings: a list of query attribute conditions, plus match-any,
 * include-synonyms and supports-synonyms flags. copyTo gives a new list holding the same elements,
 * so a copy can add or remove conditions independently while still sharing the
 * QueryAttributeInstance objects.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.javatools.util.Copyable;

public final class FilterArguments implements Copyable
{
  private List<QueryAttributeInstance> m_args;
  private boolean m_matchAny;
  private boolean m_includeSyns;
  private boolean m_supportsSyns;
    
  public void setQueryArguments(QueryAttributeInstance[] args)
  {
    // A null array is stored as an empty list. The array is copied into a new list, so later
    // writes to it do not affect this filter.
    if (args == null) {
      args = new QueryAttributeInstance[0];
    }
    m_args = new ArrayList<QueryAttributeInstance>(Arrays.asList(args));
  }
  
  public QueryAttributeInstance[] getQueryArguments()
  {
    // m_args is null until setQueryArguments is first called; both null and empty yield an empty
    // array.
    return m_args != null ? m_args.toArray(new QueryAttributeInstance[0]) : 
      new QueryAttributeInstance[0];
  }
  
  public boolean isMatchAny()
  {
    return m_matchAny;
  }
  
  public void setMatchAny(boolean matchAny)
  {
    m_matchAny = matchAny;
  }
  
  public boolean isFiltered()
  {
    return (m_args != null && m_args.size() > 0);
  }
  
  public void setIncludeSynonyms(boolean inc)
  {
    m_includeSyns = inc;
  }
  
  public boolean isIncludeSynonyms()
  {
    return m_includeSyns;
  }
  
  public Object copyTo(Object o)
  {
    // A target that is not a FilterArguments, including null, is replaced by a fresh instance. A
    // FilterArguments target is overwritten and returned.
    FilterArguments target = o instanceof FilterArguments ? 
      (FilterArguments)o : new FilterArguments();
    target.m_args = m_args != null ? new ArrayList<QueryAttributeInstance>(m_args) : null;
    target.m_matchAny = m_matchAny;
    target.m_includeSyns = m_includeSyns;
    target.m_supportsSyns = m_supportsSyns;

    return target;
  }

  public void setSupportsSynonyms(boolean supportsSyns)
  {
    m_supportsSyns = supportsSyns;
  }

  public boolean isSupportsSynonyms()
  {
    return m_supportsSyns;
  }
}
