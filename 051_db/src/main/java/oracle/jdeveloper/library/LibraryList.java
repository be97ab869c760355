/*
 * Holds a named, ordered list of libraries. The methods that touch the list lock the instance, and
 * getLibraries returns a copied array, so callers can iterate it while others add or replace
 * entries.
 */
package oracle.jdeveloper.library;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of libraries (user libraries, extension libraries, ...).
 */
public class LibraryList
{
  private final String m_name;
  private final List<Library> m_libraries = new ArrayList<Library>();

  public LibraryList(String name)
  {
    m_name = name;
  }

  public String getName()
  {
    return m_name;
  }

  public synchronized Library[] getLibraries()
  {
    return m_libraries.toArray(new Library[m_libraries.size()]);
  }

  /**
   * Replaces the libraries of the list.
   */
  public synchronized void setLibraries(Library[] libraries)
  {
    // Clearing and refilling under one lock means no reader sees a half-replaced list.
    m_libraries.clear();
    for (int i = 0; i < libraries.length; i++)
    {
      m_libraries.add(libraries[i]);
    }
  }

  public synchronized void add(Library library)
  {
    m_libraries.add(library);
  }

  public String toString()
  {
    return m_name;
  }
}
