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
