package oracle.ide.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A cache whose entries are dropped a number of seconds after they were put (60 unless given).
 */
public class TimedCache
{
  private final long _lifetimeMillis;
  private final Map _entries = new HashMap();

  public TimedCache()
  {
    this(60);
  }

  public TimedCache(int lifetimeSeconds)
  {
    _lifetimeMillis = lifetimeSeconds * 1000L;
  }

  public synchronized Object get(Object key)
  {
    expire();
    Object[] e = (Object[]) _entries.get(key);
    return e != null ? e[0] : null;
  }

  public synchronized Object put(Object key, Object value)
  {
    expire();
    Object[] old = (Object[]) _entries.put(key, new Object[] { value, Long.valueOf(System.currentTimeMillis()) });
    return old != null ? old[0] : null;
  }

  /**
   * Drops the entry; returns its value, or null when it had none or it had expired.
   */
  public synchronized Object remove(Object key)
  {
    expire();
    Object[] old = (Object[]) _entries.remove(key);
    return old != null ? old[0] : null;
  }

  private void expire()
  {
    long now = System.currentTimeMillis();
    for (Iterator i = _entries.values().iterator(); i.hasNext(); )
    {
      Object[] e = (Object[]) i.next();
      if (now - ((Long) e[1]).longValue() > _lifetimeMillis)
      {
        i.remove();
      }
    }
  }
}
