package oracle.classloader;

/**
 * The level at which a class loader sits in the loader tree, from the JRE's own loaders up to
 * application loaders. A loader's parent must not sit at a higher level than the loader.
 */
public class ClassLoaderScope implements Comparable
{
  public static final ClassLoaderScope ROOT = new ClassLoaderScope("root", 0);
  public static final ClassLoaderScope EXTENSION = new ClassLoaderScope("extension", 1);
  public static final ClassLoaderScope GLOBAL = new ClassLoaderScope("global", 2);
  public static final ClassLoaderScope MAIN = new ClassLoaderScope("main", 3);
  public static final ClassLoaderScope APPLICATION = new ClassLoaderScope("application", 4);

  private String name;
  private int level;

  private ClassLoaderScope(String name, int level)
  {
    this.name = name;
    this.level = level;
  }

  public int getLevel()
  {
    return level;
  }

  public boolean isApplication()
  {
    return level == APPLICATION.level;
  }

  public int compareTo(Object other)
  {
    return level - ((ClassLoaderScope)other).level;
  }

  public String toString()
  {
    return name;
  }
}
