package oracle.ide.extension;

import javax.ide.util.MetaClass;

import oracle.javatools.data.HashStructure;

/**
 * Reads class names from a HashStructure a hook filled, as MetaClasses that load the class only
 * when it is first used.
 */
public final class LazyClassAdapter
{
  private final HashStructure _hash;

  private LazyClassAdapter(HashStructure hash)
  {
    _hash = hash;
  }

  public static LazyClassAdapter getInstance(HashStructure hash)
  {
    return new LazyClassAdapter(hash);
  }

  /**
   * Returns the class named under the key, or null when the key holds no name.
   */
  public MetaClass getMetaClass(String key)
  {
    String className = _hash.getString(key);
    if (className == null)
    {
      return null;
    }
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    return new MetaClass(loader != null ? loader : LazyClassAdapter.class.getClassLoader(),
                         className.trim());
  }
}
