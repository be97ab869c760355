package oracle.classloader;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * A weak reference to a registered loader. It keeps the loader's names and parent, so the
 * registration can be removed once the loader has been collected.
 */
public class LoaderReference extends WeakReference
{
  private static final ReferenceQueue queue = new ReferenceQueue();

  private String loaderName;
  private String loaderUniqueName;
  private int identity;
  private PolicyClassLoader parent;

  public LoaderReference(String loaderName, PolicyClassLoader loader)
  {
    super(loader, queue);
    this.loaderName = loaderName;
    this.loaderUniqueName = loader.getUniqueName();
    this.identity = System.identityHashCode(loader);
    this.parent = loader.parent();
  }

  public PolicyClassLoader getLoader()
  {
    return (PolicyClassLoader)get();
  }

  public String getLoaderName()
  {
    return loaderName;
  }

  public String getLoaderUniqueName()
  {
    return loaderUniqueName;
  }

  public PolicyClassLoader getParent()
  {
    return parent;
  }

  /**
   * Removes the registrations of loaders that have been collected.
   */
  public static void expungeStaleReferences()
  {
    Reference ref;
    while ((ref = queue.poll()) != null)
    {
      LoaderReference stale = (LoaderReference)ref;
      PolicyClassLoaderSet.remove(stale, null, true);
      EventDispatcher.loaderFinalized(stale.loaderName, stale.identity);
    }
  }
}
