/*
 * Wraps the check-for-updates preferences as settings data that can be copied.
 */
package oracle.ideimpl.webupdate;

import oracle.javatools.data.HashStructure;
import oracle.javatools.util.Copyable;

/**
 * Keeps a HashStructure (the check for updates' preferences) as client settings data.
 */
public class HashStructureWrapper implements Copyable
{
  private HashStructure _hash;

  /**
   * Starts with a new, empty structure.
   */
  public HashStructureWrapper()
  {
    this(HashStructure.newInstance());
  }

  public HashStructureWrapper(HashStructure hash)
  {
    _hash = hash;
  }

  public HashStructure getHashStructure()
  {
    return _hash;
  }

  public void setHashStructure(HashStructure hash)
  {
    _hash = hash;
  }

  /**
   * The copy always gets its own new HashStructure filled from this one, so it never shares this
   * wrapper's instance; a target of another type fails the cast.
   */
  public Object copyTo(Object target)
  {
    HashStructureWrapper copy = target != null ? (HashStructureWrapper) target
                                               : new HashStructureWrapper();
    copy._hash = HashStructure.newInstance();
    _hash.copyTo(copy._hash);
    return copy;
  }
}
