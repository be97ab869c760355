package oracle.ide.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * A weak reference that tells its holder when its object has been collected. The references
 * are polled whenever a new one is made.
 */
public class WeakDataReference extends WeakReference
{
  private static final ReferenceQueue _queue = new ReferenceQueue();

  private final WeakDataHolder _holder;

  public WeakDataReference(WeakDataHolder holder, Object data)
  {
    super(data, _queue);
    _holder = holder;
    expungeStaleEntries();
  }

  public WeakDataHolder getHolder()
  {
    return _holder;
  }

  /**
   * Tells the holders of the references whose objects were collected.
   */
  public static void expungeStaleEntries()
  {
    WeakDataReference ref;
    while ((ref = (WeakDataReference) _queue.poll()) != null)
    {
      if (ref._holder != null)
      {
        ref._holder.dataExpired(ref);
      }
    }
  }
}
