package oracle.classloader.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

import oracle.classloader.EventDispatcher;
import oracle.classloader.LoaderLifeCycleListener;
import oracle.classloader.PolicyClassLoader;

/**
 * Utility class that tracks loaders which have been destroyed and not
 * yet garbage collected. The goal is to identify loaders which have
 * been pinned after their application was destroyed, since that can
 * impair scalability.
 * <p>
 * LoaderLeakDetector is not a core part of
 * oracle.classloader, and is thus intended to be used in controlled test
 * scenarios only. Applications are not expected to ship with this class
 * active.
 * <p>
 * This class is intended to be used in an environment where GC can be forced.
 * Otherwise, there will be no way to determine if leaked classes are due to
 * pinning or simply not being collected yet.
 */
public class LoaderLeakDetector implements LoaderLifeCycleListener
{
  // TODO
  // - review GC force, revise memory pressure loop, exit immediately when
  //   all loaders have been collected

  // only on instance ever.
  private static LoaderLeakDetector singleton = null;

  // hashMap{String,  LoaderState}
  private static HashMap destroyedLoaders = null;

  /** Private constructor; instances are created only by activate() */
  private LoaderLeakDetector()
  {
  }

  /**
   * Activate leak detection. Returns true if leak detection was activated
   * as a result of this call, or false if leak detection was already active.
   *
   */
  public synchronized static boolean activate()
  {
    // These static synchronized methods lock LoaderLeakDetector.class, the same monitor that the
    // callbacks and queries use around destroyedLoaders.
    if (singleton== null)
    {
      singleton= new LoaderLeakDetector();
      // The map exists before the listener is added, so loaderDestroyed and loaderFinalized never
      // see it null.
      destroyedLoaders= new HashMap();
      EventDispatcher.addListener(singleton);

      ClassLoadLogger.log(Level.FINE, "Loader leak detection activated.");
      return true;
    }

    return false;
  }

  /**
   * Returns true if leak detection is active.
   */
  public static boolean isActive()
  {
    return singleton != null;
  }

  /**
   * Deactivate leak detection. Returns true if leak detection was
   * deactivated as a result of this call or false if leak detection was
   * not active to start with.
   */
  public synchronized static boolean deactivate()
  {
    if (singleton != null)
    {
      EventDispatcher.removeListener(singleton);
      // Only the listener is removed. destroyedLoaders keeps its entries and stays non-null, so
      // later queries still report loaders recorded while detection was active.
      singleton = null;
      ClassLoadLogger.log(Level.FINE, "Loader leak detection deactivated.");
      return true;
    }

    return false;
  }

  /**
   * Asserts that each PolicyClassLoader that was announced as destroyed
   * has already been finalized (collected by Java). If this isn't the case,
   * a LeakedLoaders exception will be thrown to indicate which loaders were
   * uncollected.
   * <p>
   * In order to be effective, this method must be called when loaders are supposed
   * to be collected by Java (when the application has terminated, or in a small time
   * window when it hasn't terminated yet but when it's supposedly removed its last
   * resource reference(s)). The delay between calling this method and calling
   * Destroy() on the loader(s) leaving them uncollected without being necessarily pinned.
   * It may also be possible that resources which can prevent finalization of a PolicyClassLoader
   * have become unpinned shortly after(i.e. if an application server is engaged in an orderly
   * shutdown but has simply not terminated immediately).
   *
   * @param forceFinalization
   * @throws LeakedLoaders if a loader has been destroyed but not finalized
   */
  public static void assertZeroDestroyedButNotFinalized(boolean forceFinalization) throws IllegalStateException
  {
    // short-cut out if we were never initialized
    if (destroyedLoaders== null)
      return;

    // if user asked for loaders to be finalized, we must wait for finalization
    // to occur in order to produce an accurate result.
    if (forceFinalization)
      forceFinalization(finalizationCompleted);

    // target our synchronization wait on the class to avoid flooding the
    // lock with multiple instances
    synchronized(LoaderLeakDetector.class)
    {
      // Only the map decides here. The result of forceFinalization is not consulted, so loaders
      // still uncollected after its ten polls are reported as leaked.
      if (destroyedLoaders.size() > 0 )
        throw new LeakedLoaders(new ArrayList(destroyedLoaders.values()));
    }
  }

  /**
   * Forces garbage collection by exhausting memory, then polls the listener
   * until finalization has completed or ten attempts have been made.
   *
   * @param listener FinalizationCompleted listener
   * @return whether finalization has completed or not
   */
  public static boolean forceFinalization(FinalizationCompleted listener)
  {
    // Returns at once, without allocating, when the listener already reports completion.
    boolean finalized= listener.isComplete();

    if (!finalized)
    {
      // allocate memory to force collection....

      byte[][] allocs= null;
      Runtime rt= Runtime.getRuntime();

      // allocation always fails given the sizes allocated below, but it
      // forces a GC cycle.

      int allocFactor= 0;

      try
      {
        // Every array stays reachable through allocs, so memory fills until OutOfMemoryError ends
        // the endless loop. Slot sizes are free, total and then max memory; from index 3 on, every
        // slot uses Integer.MAX_VALUE.
        allocs= new byte[ (1<<14) ][];

        for (;;)
        {
          for (int i=0; i<allocs.length; i++)
          {
            if (i == 0)
              allocFactor= (int) Math.min(rt.freeMemory(), Integer.MAX_VALUE);
            else
            if (i == 1)
              allocFactor= (int) Math.min(rt.totalMemory(), Integer.MAX_VALUE);
            else
            if (i == 2)
              allocFactor= (int) Math.min(rt.maxMemory(), Integer.MAX_VALUE);
            else
            if (i == 3)
            {
              allocFactor= Integer.MAX_VALUE;
            }

            allocs[i]= new byte[ allocFactor ];
          }
        }
      }
      catch (OutOfMemoryError ignore)
      {
        // expected; the memory pressure has done its work
      }

      // ok, now do a system.gc for good measure

      if (allocs != null)
        allocs= null;

      // Dropping allocs makes the arrays collectable. At most ten polls follow, each failed one
      // followed by System.gc() and System.runFinalization(). The caller gets the last poll
      // result.
      for (int i=0; i<10; i++)
      {
        // poll until truth reigns, or give up after we've tried enough

        finalized= listener.isComplete();

        if (finalized)
          break;

        System.gc();
        System.runFinalization();
      }
    }

    return finalized;
  }

  /**
   * Returns a snapshot of the loaders which have been destroyed but
   * not yet finalized. This is computed by looking for loaders that have been
   * destroyed but not yet signaled as finalized.
   * <p>
   * Whether this method produces valid results depends entirely on whether the
   * LoaderLifeCycleListener have been notified about loaders being destroyed
   * and finalized.
   *
   * @param  forceFinalization instructs that if a caller wants results
   *         from this method before applications must be destroyed, then
   *         set this flag to true so that uncollected but non-pinned
   *         applications can first be collected.
   * @return java.util.Map containing a key and value for all classloaders that have been destroyed but
   *  not collected at this point in time, or null if leak detection was never activated. The key is
   *  the loader's identity hash code as a string and the value is a LoaderState instance
   */
  public static Map getDestroyedButNotFinalized(boolean forceFinalization)
  {
    if (forceFinalization)
      forceFinalization(finalizationCompleted);

    synchronized(LoaderLeakDetector.class)
    {
      // The clone is shallow. The copy no longer follows later destroy or finalize callbacks, but
      // it shares the LoaderState objects. Null means activate() was never called.
      return destroyedLoaders != null ? ((Map)destroyedLoaders.clone()) : null;
    }
  }

  /** Callback method by LoaderLifeCycleListener.
   *  Does nothing for this implementation. */
  public void loaderCreated(PolicyClassLoader loader)
  {
  }

  /** Callback method by LoaderLifeCycleListener.
   *  Does nothing for this implementation. */
  public void loaderCommitted(PolicyClassLoader loader)
  {
  }

  /** Callback method by LoaderLifeCycleListener.
   *  Does nothing for this implementation. */
  public void loaderClosing(PolicyClassLoader loader)
  {
  }

  /** Callback method by LoaderLifeCycleListener.
   * When invoked, the loader will be noted as being destroyed but not yet finalized. */
  public void loaderDestroyed(PolicyClassLoader loader)
  {
    int identity= System.identityHashCode(loader);
    String destroyedKey= Integer.toString(identity);

    LoaderState loaderState= new LoaderState(loader);

    synchronized(LoaderLeakDetector.class)
    {
      // Keyed by the identity hash as a decimal string so loaderFinalized, which receives only the
      // hash, finds the entry. A second destroy with the same key replaces the earlier state.
      destroyedLoaders.put(destroyedKey, loaderState);
    }
  }

  /** Callback method by LoaderLifeCycleListener.
   * When invoked, the destroyed loader with the given identity hash code
   * will be dropped from the set of destroyed but uncollected loaders. */
  public void loaderFinalized(String loaderName, int loaderIdentityHashCode)
  {
    String destroyedKey= Integer.toString(loaderIdentityHashCode);
    synchronized(LoaderLeakDetector.class)
    {
      // Removing an absent key does nothing, e.g. for a loader finalized without having been
      // reported destroyed.
      destroyedLoaders.remove(destroyedKey);
    }
  }

  /**
   * Holds only copies of the name, identity hash and creation stack, never the loader itself. An
   * entry here therefore cannot keep the loader reachable and hide its finalization.
   */
  public static class LoaderState
  {
    private String name;
    private int identity;
    private StackTraceElement[] creationStack;

    /** Constructor to hold the data we care about */
    private LoaderState(PolicyClassLoader loader)
    {
      name= loader.getUniqueName();
      identity= System.identityHashCode(loader);
      creationStack= loader.getCreationStack();
    }

    /** Returns the name of the loader this object is holding state for */
    public String getName()
    {
      return name;
    }

    /**
     * Returns the stack trace that the given loader reported as its creation stack.
     */
    public StackTraceElement[] getCreationStack()
    {
      return creationStack;
    }

    /** Returns a String representation of this object */
    public String toString()
    {
      // The hash is printed in hex while map keys use decimal: identity 255 is keyed "255" but
      // shown as "(instance ff)".
      return name +" (instance "+ Integer.toHexString(identity) + ")";
    }
  }

  public static class LeakedLoaders extends IllegalStateException
  {
    private Collection leakedLoaderStates;

    private LeakedLoaders(Collection leakedLoaderStates)
    {
      super(getMessage(leakedLoaderStates));
      this.leakedLoaderStates= leakedLoaderStates;
    }

    public Collection getLeakedLoaderStates()
    {
      return leakedLoaderStates;
    }

    // build message based on loaders that have leaked

    private static String getMessage(Collection leakedLoaderStates)
    {
      StringBuffer sb= new StringBuffer();

      if (leakedLoaderStates.size() == 1)
        sb.append("The following class loader appears to be pinned: " );
      else
        sb.append("The following class loaders appear to be pinned: ");

      boolean first= true;
      Iterator it= leakedLoaderStates.iterator();
      while (it.hasNext())
      {
        if (first==false)
          sb.append(", ");
        first= false;
        sb.append(it.next());
      }
      return sb.toString();
    }
  }

  public interface FinalizationCompleted
  {
    /**
     * Verifies that expected objects have been collected.
     * @return boolean
     */
    public boolean isComplete();
  }

  private static final FinalizationCompleted finalizationCompleted= new FinalizationCompleted()
  {
    public boolean isComplete()
    {
      synchronized(LoaderLeakDetector.class)
      {
        // A detector that was never activated counts as complete, so forceFinalization returns
        // without allocating.
        return destroyedLoaders == null ? true : destroyedLoaders.isEmpty();
      }
    }
  };
}
