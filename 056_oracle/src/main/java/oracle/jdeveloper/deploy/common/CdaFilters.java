package oracle.jdeveloper.deploy.common;

import oracle.javatools.data.HashStructure;
import oracle.javatools.util.Copyable;
import oracle.jdeveloper.deploy.DefaultLinkedDirtyable;

/**
 * <code>CdaFilters</code> wraps the hash structure that holds one of the
 * three filter lists (before, during, after) of the Class Dependency
 * Analyzer settings.
 */
public final class CdaFilters extends DefaultLinkedDirtyable
                              implements Copyable
{
  private HashStructure _hash;

  public CdaFilters()
  {
    this(HashStructure.newInstance());
  }

  public CdaFilters(HashStructure hash)
  {
    _hash = hash;
  }

  public Object copyTo(Object object)
  {
    CdaFilters copy = object != null ? (CdaFilters)object : new CdaFilters();
    _hash.copyTo(copy._hash);
    return copy;
  }

  /**
   * The filters, each written "kind name": the kind is one of INCLUDE_PACKAGE_TREE,
   * INCLUDE_PACKAGE, INCLUDE_CLASS, EXCLUDE_PACKAGE_TREE, EXCLUDE_PACKAGE, EXCLUDE_CLASS and the
   * name a package or class name.
   */
  public String[] getFilters()
  {
    oracle.javatools.data.ListStructure list = _hash.getListStructure(FILTERS_KEY);
    if (list == null)
      return new String[0];
    String[] filters = new String[list.size()];
    for (int i = 0; i < filters.length; i++)
      filters[i] = String.valueOf(list.get(i));
    return filters;
  }

  public void setFilters(String[] filters)
  {
    oracle.javatools.data.ListStructure list = oracle.javatools.data.ListStructure.newInstance();
    for (int i = 0; filters != null && i < filters.length; i++)
      list.add(filters[i]);
    _hash.putListStructure(FILTERS_KEY, list);
    markDirty(true);
  }

  public static final String INCLUDE_PACKAGE_TREE = "include-package-tree"; // NOI18N
  public static final String INCLUDE_PACKAGE = "include-package"; // NOI18N
  public static final String INCLUDE_CLASS = "include-class"; // NOI18N
  public static final String EXCLUDE_PACKAGE_TREE = "exclude-package-tree"; // NOI18N
  public static final String EXCLUDE_PACKAGE = "exclude-package"; // NOI18N
  public static final String EXCLUDE_CLASS = "exclude-class"; // NOI18N
  private static final String FILTERS_KEY = "filters"; // NOI18N

  public HashStructure getHashStructure()
  {
    return _hash;
  }

  /**
   * Equal only for the exact same class with equal hash contents.
   */
  public boolean equals(Object o)
  {
    if (o == null || o.getClass() != getClass())
      return false;
    return _hash.equals(((CdaFilters)o)._hash);
  }

  public int hashCode()
  {
    return _hash.hashCode();
  }
}
