/*
 * Keeps loaders without duplicates (by identity) in an array with a separate live count. All
 * access is synchronized on the list, and getSubscribers hands out a copy of the live slots.
 */
package oracle.classloader;

import oracle.classloader.util.ArrayUtils;

/**
 * The loaders that use a code source, or that import a shared loader.
 */
public class SubscriberList
{
  private PolicyClassLoader[] subscribers;
  private int count;

  synchronized void add(PolicyClassLoader loader)
  {
    for (int i = 0; i < count; i++)
    {
      if (subscribers[i] == loader)
        return;
    }
    // count++ passes the old count as the slot to fill and then grows it; append may return a new,
    // larger array.
    subscribers = (PolicyClassLoader[])
      ArrayUtils.append(PolicyClassLoader.class, subscribers, count++, loader);
  }

  synchronized void remove(PolicyClassLoader loader)
  {
    // Removing a loader that is not in the list leaves the count unchanged.
    count = ArrayUtils.remove(subscribers, count, loader);
  }

  public synchronized int getCount()
  {
    return count;
  }

  public synchronized PolicyClassLoader[] getSubscribers()
  {
    PolicyClassLoader[] result = new PolicyClassLoader[count];
    if (count > 0)
      System.arraycopy(subscribers, 0, result, 0, count);
    return result;
  }
}
