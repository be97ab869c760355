package oracle.classloader;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.classloader.query.ReportQuery;
import oracle.classloader.util.ClassLoadEnvironment;
import oracle.classloader.util.VersionNumber;

/**
 * A report about the loaders and code sources, and the lookups such reports and the framework
 * use.
 */
public abstract class ClassLoaderQuery extends ReportQuery
{
  /**
   * Finds a loader by name, or by "name:version".
   */
  public static PolicyClassLoader findLoader(String name)
  {
    int colon = name.indexOf(':');
    if (colon < 0)
      return findLatestLoader(name);
    VersionNumber version = new VersionNumber(name.substring(colon + 1));
    return PolicyClassLoaderSet.find(name.substring(0, colon), version, version);
  }

  /**
   * The highest version registered under the name, or null.
   */
  public static PolicyClassLoader findLatestLoader(String name)
  {
    PolicyClassLoader[] loaders = PolicyClassLoaderSet.findAll(name);
    return (loaders == null || loaders.length == 0) ? null : loaders[0];
  }

  public static PolicyClassLoader getMainLoader()
  {
    return findLatestLoader(ClassLoadEnvironment.getMainLoaderName());
  }

  public static List getAllLoaders(ClassLoaderFilter filter)
  {
    return PolicyClassLoaderSet.getAllLoaders(filter);
  }

  public static List getAllCodeSources()
  {
    return SharedCodeSource.getAll();
  }

  /**
   * The code source that holds the class-loading framework itself, if a loader uses it.
   */
  public static SharedCodeSource getFrameworkCodeSource()
  {
    try
    {
      URL location = PolicyClassLoader.class.getProtectionDomain().getCodeSource().getLocation();
      return SharedCodeSource.find(new File(location.toURI()).getCanonicalFile());
    }
    catch (Exception e)
    {
      return null;
    }
  }

  /**
   * Whether ancestor is loader's parent, or its parent's parent, and so on.
   */
  public static boolean isAncestor(PolicyClassLoader ancestor, PolicyClassLoader loader)
  {
    for (PolicyClassLoader parent = loader.parent(); parent != null; parent = parent.parent())
    {
      if (parent == ancestor)
        return true;
    }
    return false;
  }

  /**
   * The loaders a search from the loader reaches, by its search policy, parents included.
   */
  public static List findLoadersVisitedBy(PolicyClassLoader loader)
  {
    final List result = new ArrayList();
    loader.visitUsingPolicy(new ClassLoaderVisitor()
    {
      public boolean visit(PolicyClassLoader visited)
      {
        if (!result.contains(visited))
          result.add(visited);
        return true;
      }
    }, true, false);
    return result;
  }

  /**
   * The code sources none of the given loaders uses.
   */
  public static SharedCodeSource[] findCodeSourcesNotVisitedBy(List loaders)
  {
    List result = new ArrayList();
    List sources = getAllCodeSources();
    for (int i = 0; i < sources.size(); i++)
    {
      SharedCodeSource source = (SharedCodeSource)sources.get(i);
      PolicyClassLoader[] subscribers = source.getSubscribers().getSubscribers();
      boolean visited = false;
      for (int j = 0; j < subscribers.length && !visited; j++)
        visited = loaders.contains(subscribers[j]);
      if (!visited)
        result.add(source);
    }
    return (SharedCodeSource[])result.toArray(new SharedCodeSource[result.size()]);
  }

  protected void appendDisplayPath(SharedCodeSource source)
  {
    append(source.getLocation().getPath());
  }
}
