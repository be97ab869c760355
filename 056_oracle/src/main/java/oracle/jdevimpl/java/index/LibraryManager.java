package oracle.jdevimpl.java.index;

import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.JarUtil;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.util.ArraySortedSet;

/**
 * Utility to manage a set of classpath entries and provide resolution
 * across the entries. Can perform resolution of classes, packages,
 * and inner classes.
 */
@SuppressWarnings("unchecked")
public final class LibraryManager
{
  /**
   * Constant indicating that class resolution should only consider
   * compiled class files.
   */
  public static final int CLASS_POLICY = 1;

  /**
   * Constant indicating that class resolution should consider
   * .java source if .class files cannot be found.
   * If both are available, resolution will consider the most
   * current of the two.
   *
   * @see #setFetchPolicy
   */
  public static final int SOURCE_POLICY = 2;

  /**
   * Default policy is CLASS_POLICY.
   */
  private static final int DEFAULT_POLICY = CLASS_POLICY;

  /**
   * Create a new manager with the given class path, source path
   * and fetch policy.
   *
   * @param classPath the desired class entries.
   * @param sourcePath the desired source entries.
   * @param fetchPolicy the fetch policy.
   */
  public LibraryManager(URLPath classPath, URLPath sourcePath, int fetchPolicy)
  {
    // file type 1: class files, 2: source files
    classPaths = convertToPaths(classPath, 1);
    // Type 2 keeps source entries in their own cache, so a URL on both paths yields two separate
    // Paths.
    sourcePaths = convertToPaths(sourcePath, 2);
    this.fetchPolicy = fetchPolicy;
  }

  /**
   * Set a new fetch policy.
   *
   * @param policy fetch policy.
   * @see #CLASS_POLICY
   * @see #SOURCE_POLICY
   */
  public void setFetchPolicy(int policy)
  {
    // Only the field changes; nothing is rebuilt. buildIndex indexes source paths only if
    // SOURCE_POLICY is in effect when it runs.
    fetchPolicy = policy;
  }

  /**
   * Retrieve the sub packages for the given package prefix.
   * This takes fetchPolicy into account and searches .classes
   * and .java files in the correct order.
   *
   * @param prefix the package prefix.
   * @return a string array of all possible sub packages
   */
  public String[] getSubPackages(String prefix)
  {
    // Results from every entry are gathered into one sorted set, so a name found in several
    // entries appears once.
    ArraySortedSet resultSet =
      new ArraySortedSet(10);
    getSubPackages(prefix, resultSet);

    int size = resultSet.size();
    String[] results =
      (String[])resultSet.toArray(new String[size]);

    return results;
  }

  /**
   * Collect the sub packages for the given package prefix into
   * the given collection. This takes fetchPolicy into account and
   * searches .classes and .java files in the correct order.
   *
   * @param prefix the package prefix.
   * @param outList the collection to fill.
   */
  public void getSubPackages(String prefix, Collection outList)
  {
    // Source paths are searched, and searched before class paths, only under SOURCE_POLICY. Any
    // other value, including unknown ones, searches class paths alone.
    switch( fetchPolicy )
    {
      case SOURCE_POLICY:
        for (int i = 0, size = sourcePaths.length; i < size; i++)
        {
          Path path = sourcePaths[i];
          path.getSubPackages(prefix, outList);
        }
        break;
    }

    for (int i = 0, size = classPaths.length; i < size; i++)
    {
      Path path = classPaths[i];
      path.getSubPackages( prefix, outList );
    }
  }

  /**
   * Retrieve a list of possible class name matches for the given path.
   * If prefixMatch is true, then only names with the given classname as
   * a proper prefix are returned.
   *
   * @param className the desired class name.
   * @param prefixMatch flag to indicate whether exact names or proper
   * prefixes should be used.
   * @return possible names that match.
   */
  public String[] findClasses(String className, boolean prefixMatch)
  {
    ArraySortedSet resultSet =
      new ArraySortedSet(10);
    findClasses(className, prefixMatch, resultSet);

    int size = resultSet.size();
    String[] results =
      (String[])resultSet.toArray(new String[size]);

    return results;
  }

  /**
   * Collect possible class name matches for the given path into the
   * given collection. If prefixMatch is true, then only names with the
   * given classname as a proper prefix are collected.
   *
   * @param className the desired class name.
   * @param prefixMatch flag to indicate whether exact names or proper
   * prefixes should be used.
   * @param outList the collection to fill.
   */
  public void findClasses(String className, boolean prefixMatch, Collection outList)
  {
    switch( fetchPolicy )
    {
      case SOURCE_POLICY:
        for (int i = 0, size = sourcePaths.length; i < size; i++)
        {
          Path path = sourcePaths[i];
          path.findClasses( className, prefixMatch, outList );
        }
        break;
    }

    for (int i = 0, size = classPaths.length; i < size; i++)
    {
      Path path = classPaths[i];
      path.findClasses( className, prefixMatch, outList );
    }
  }

  /**
   * Retrieve a list of class names from the given package.
   *
   * @param prefix the desired package.
   * @return the names of classes under the package.
   */
  public String[] getClassesInPackage(String prefix)
  {
    ArraySortedSet resultSet =
      new ArraySortedSet(50);
    getClassesInPackage(prefix, resultSet);

    int size = resultSet.size();
    String[] results =
      (String[])resultSet.toArray(new String[size]);

    return results;
  }

  /**
   * Collect the class names from the given package.
   *
   * @param prefix the desired package.
   * @param outList the collection to fill.
   */
  public void getClassesInPackage(String prefix, Collection outList)
  {
    switch( fetchPolicy )
    {
      case SOURCE_POLICY:
        for (int i = 0, size = sourcePaths.length; i < size; i++)
        {
          Path path = sourcePaths[i];
          path.getClassesInPackage(prefix, outList);
        }
        break;
    }

    for (int i = 0, size = classPaths.length; i < size; i++)
    {
      Path path = classPaths[i];
      path.getClassesInPackage( prefix, outList );
    }
  }

  /**
   * Retrieve the names of all inner classes of the given fully-qualified
   * class name from the class path entries.
   * @param fqClassName the class to find inner classes of,
   * in fully qualified vm name format.
   * @return the names of inner classes.
   */
  public String[] getInnerClasses(String fqClassName)
  {
    ArraySortedSet resultSet =
      new ArraySortedSet(10);
    getInnerClasses(fqClassName, resultSet);

    int size = resultSet.size();
    String[] results =
      (String[])resultSet.toArray(new String[size]);

    return results;
  }

  /**
   * Retrieve the names of all inner classes of the given fully-qualified
   * class name from the class path entries.
   * @param fqClassName the class to find inner classes of,
   * in fully qualified vm name format.
   * @param outList a set to fill with the names of inner classes.
   */
  public void getInnerClasses(String fqClassName, Collection outList)
  {
    // Inner classes come from class paths only, whatever the fetch policy.
    for (int i = 0, size = classPaths.length; i < size; i++)
    {
      Path path = classPaths[i];
      path.getInnerClasses( fqClassName, outList );
    }
  }

  /**
   * Retrieve the underlying classfile URL within which the resource
   * with the given fully qualified name would reside.
   *
   * @param fqClassName the class name.
   * @return the URL to the resource.
   * @see #getSourceURL
   */
  public URL getClassURL(String fqClassName)
  {
    // Entry order decides: the first class path entry that knows the class wins.
    for (int i = 0, size = classPaths.length; i < size; i++)
    {
      Path path = classPaths[i];
      URL url = path.getURL( fqClassName );
      if( url != null )
        return url;
    }
    return null;
  }

  /**
   * Retrieve the underlying source file URL within which the resource
   * with the given fully qualified name would reside.
   *
   * @param fqClassName the class name.
   * @return the URL to the resource.
   * @see #getClassURL
   */
  public URL getSourceURL(String fqClassName)
  {
    for (int i = 0, size = sourcePaths.length; i < size; i++)
    {
      Path path = sourcePaths[i];
      URL url = path.getURL( fqClassName );
      if( url != null )
        return url;
    }
    return null;
  }

  /**
   * Returns the source file URL on the basis of the fetchPolicy.
   *
   * @param fqClassName the fully qualified class/source name.
   * @return the resource URL to the latest class or java source or null.
   * @see #getClassURL
   * @see #getSourceURL
   * @see #setFetchPolicy
   */
  public URL getURL(String fqClassName)
  {
    switch( fetchPolicy )
    {
      case SOURCE_POLICY:
        // Obtain both class url and source url
        // 1. case of no-class, source returned
        // 2. case of no-source, class returned
        // 3. case of being unknown to either, null returned
        URL clsURL = getClassURL( fqClassName );
        URL srcURL = getSourceURL( fqClassName );

        if( clsURL == null )
          return srcURL;

        if( srcURL == null )
          return clsURL;

        // Now we know both urls to exist, find whose timestamp is more recent
        long clsTime = URLFileSystem.lastModified( clsURL );
        long srcTime;

        // A source file open in the IDE is judged by its node's timestamp, not by the file on
        // disk.
        Node node = NodeFactory.find( srcURL );
        if( node != null && node.isOpen() )
          srcTime = node.getTimestamp();
        else
          srcTime = URLFileSystem.lastModified( srcURL );

        // Ties go to the class file. For example, clsTime 1000 and srcTime 1000 return the class
        // URL, and only a strictly newer source wins.
        return
          clsTime >= srcTime ? clsURL : srcURL;
    }

    // By default return class url, if failed, returns source url
    URL classURL = getClassURL( fqClassName );
    if( classURL == null )
    {
      classURL = getSourceURL( fqClassName );
    }

    return classURL;
  }

  /**
   * Create all resolution indexes for each entry.
   */
  public synchronized void buildIndex() 
  {
    // Only source paths are indexed, and only under SOURCE_POLICY.
    switch( fetchPolicy )
    {
      case SOURCE_POLICY:
        for (int i = 0, size = sourcePaths.length; i < size; i++)
        {
          Path path = sourcePaths[i];
          path.buildIndex();
        }
        break;
    }

    for (int i = 0, size = classPaths.length; i < size; i++)
    {
      Path path = classPaths[i];
      path.buildIndex();
    }
  }

  /**
   * Turn the given URLPath into a set of Paths of
   * the given file type.
   *
   * @param urlPath an URL-oriented path.
   * @param fileType the type of file in the path.
   * @return an array representing the given path.
   */
  private Path[] convertToPaths(URLPath urlPath, int fileType)
  {
    // A null URLPath or null entries give a zero-length array, so the search loops do nothing.
    URL[] entries = (urlPath != null ? urlPath.getEntries() : null);
    int size = (entries != null ? entries.length : 0);

    Path[] paths = new Path[size];

    for (int i = 0; i < size; i++)
    {
      URL url = entries[i];
      // The caches are static, so every manager shares one Path per URL and file type. A soft
      // reference can be cleared by the collector, in which case a new Path is created here.
      Path path = getCache(url, fileType);
      if( path == null )
      {
        if( JarUtil.isJarURL( url ) )
          path = new JarPath( url, fileType );
        else
          path = new DirPath( url, fileType );

        // Lookup and store lock separately, so concurrent callers may each create a Path for the
        // same URL. The later put replaces the earlier one in the cache, while each caller keeps
        // the one it made.
        putCached( url, fileType, path );
      }

      paths[i] = path;
    }

    return paths;
  }

  private static Map classPathCache = new HashMap();
  private static Map sourcePathCache = new HashMap();

  private static Path getCache(URL url, int fileType)
  {
    // File type 1 selects the class cache; any other value selects the source cache.
    Map mapToUse = (fileType == 1 ? classPathCache : sourcePathCache);
    Path result = null;
    synchronized( mapToUse )
    {
      // get() returns null once the collector has cleared the reference, which forces a new Path.
      SoftReference ref = (SoftReference)mapToUse.get( url );
      if( ref != null )
        result = (Path)ref.get();
    }
    return result;
  }

  private static void putCached(URL url, int fileType, Path path)
  {
    Map mapToUse = (fileType == 1 ? classPathCache : sourcePathCache);
    SoftReference ref = new SoftReference( path );
    synchronized( mapToUse )
    {
      mapToUse.put( url, ref );
    }
  }

  /**
   * Convert to Array
   *
   * @param collection to convert.
   * @return the array version of the collection.
   */
  public static String[] getStringArray(Collection collection)
  {
    int size = (collection == null ? 0 : collection.size());
    // A null or empty collection returns the shared EMPTY_LIST instead of a new array.
    return (size == 0 ? EMPTY_LIST : (String[])collection.toArray(new String[size]));
  }

  public static final String[] EMPTY_LIST = new String[0];

  private Path[] classPaths;
  private Path[] sourcePaths;

  // policy
  private int fetchPolicy;
}
