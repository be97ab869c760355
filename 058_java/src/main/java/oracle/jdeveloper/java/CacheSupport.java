package oracle.jdeveloper.java;

/**
 * Marks a section of code in which the caches of a Java model may be kept
 * and used: every beginCacheUse is paired with an endCacheUse.
 */
public interface CacheSupport
{
  public void beginCacheUse();

  public void endCacheUse();

  /**
   * Drops what the caches hold, so the next use reads the files again. A model that keeps no
   * cache has nothing to drop.
   */
  public default void flushCache()
  {
  }
}
