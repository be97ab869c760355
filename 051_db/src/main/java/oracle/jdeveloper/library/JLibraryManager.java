package oracle.jdeveloper.library;

import java.util.ArrayList;
import java.util.List;

/**
 * The library lists the IDE knows, and lookup of a library in them.
 */
public final class JLibraryManager
{
  private static final List<LibraryList> s_lists = new ArrayList<LibraryList>();

  private JLibraryManager()
  {
  }

  private static final java.util.Map<Class, Class> s_derivedLibraries =
    new java.util.HashMap<Class, Class>();

  /**
   * Registers the library class that stands for data of the given class
   * when a project depends on it (e.g. the archive a deployment profile
   * writes).
   */
  public static void registerDerivedLibrary(Class dataClass, Class libraryClass)
  {
    synchronized (s_derivedLibraries)
    {
      s_derivedLibraries.put(dataClass, libraryClass);
    }
  }

  public static void addLibraryList(LibraryList list)
  {
    synchronized (s_lists)
    {
      s_lists.add(list);
    }
  }

  public static LibraryList[] getAllLibraryLists()
  {
    synchronized (s_lists)
    {
      return s_lists.toArray(new LibraryList[s_lists.size()]);
    }
  }

  /**
   * The libraries of all the library lists, in list order.
   */
  public static List<Library> getLibraries()
  {
    List<Library> libraries = new ArrayList<Library>();
    LibraryList[] lists = getAllLibraryLists();
    for (int i = 0; i < lists.length; i++)
    {
      libraries.addAll(java.util.Arrays.asList(lists[i].getLibraries()));
    }
    return libraries;
  }

  /**
   * The library with this ID; failing that, the first library with this name.
   * Null when there is none.
   */
  public static Library findLibrary(Object idOrName)
  {
    LibraryList[] lists = getAllLibraryLists();
    Library byName = null;
    for (int i = 0; i < lists.length; i++)
    {
      Library[] libs = lists[i].getLibraries();
      for (int j = 0; j < libs.length; j++)
      {
        if (idOrName.equals(libs[j].getID()))
        {
          return libs[j];
        }
        if (byName == null && idOrName.equals(libs[j].getName()))
        {
          byName = libs[j];
        }
      }
    }
    return byName;
  }
}
