package oracle.ide.util;

/**
 * Told when the object a WeakDataReference of it pointed to was collected.
 */
public interface WeakDataHolder
{
  public void dataExpired(WeakDataReference data);
}
