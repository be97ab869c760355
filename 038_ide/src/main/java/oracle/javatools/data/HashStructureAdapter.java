package oracle.javatools.data;

import oracle.javatools.util.Copyable;

/**
 * Base class of the typed views over a HashStructure: subclasses read and write their fields
 * in <code>_hash</code>. Two adapters are equal when their hashes are equal, or, after
 * {@link #useObjectEquals()}, only when they are the same object.
 */
public abstract class HashStructureAdapter implements Copyable
{
  protected final HashStructure _hash;
  private boolean _useObjectEquals;

  protected HashStructureAdapter(HashStructure hash)
  {
    _hash = hash;
  }

  /**
   * Returns the hash stored under the key in the storage's properties, making it if needed.
   */
  protected static HashStructure findOrCreate(PropertyStorage storage, String key)
  {
    return storage.getProperties().getOrCreateHashStructure(key);
  }

  /**
   * Makes this adapter equal only to itself.
   */
  protected final void useObjectEquals()
  {
    _useObjectEquals = true;
  }

  /**
   * Copies this adapter's hash into the target's (made with the no-argument constructor when
   * the target is null).
   */
  public Object copyTo(Object target)
  {
    HashStructureAdapter copy = (HashStructureAdapter) target;
    if (copy == null)
    {
      try
      {
        copy = (HashStructureAdapter) getClass().newInstance();
      }
      catch (Exception e)
      {
        throw new IllegalStateException(e);
      }
    }
    _hash.copyTo(copy._hash);
    return copy;
  }

  public boolean equals(Object o)
  {
    if (_useObjectEquals)
    {
      return o == this;
    }
    return o != null && o.getClass() == getClass() &&
      _hash.equals(((HashStructureAdapter) o)._hash);
  }

  public int hashCode()
  {
    return _useObjectEquals ? System.identityHashCode(this) : _hash.hashCode();
  }
}
