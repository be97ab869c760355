package oracle.jdeveloper.library;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A working copy of a library list for a dialog: the dialog edits the copy,
 * and commit writes it back to the list.
 */
public class ListWrapper
{
  private final LibraryList m_list;
  private final List<Library> m_libraries;

  public ListWrapper(LibraryList list)
  {
    m_list = list;
    m_libraries = new ArrayList<Library>(Arrays.asList(list.getLibraries()));
  }

  public LibraryList getLibraryList()
  {
    return m_list;
  }

  public List<Library> getLibraries()
  {
    return m_libraries;
  }

  /**
   * Writes the working copy back to the list: when it differs from the list,
   * or always when force is set.
   */
  public void commit(boolean force)
  {
    if (force || !m_libraries.equals(Arrays.asList(m_list.getLibraries())))
    {
      m_list.setLibraries(m_libraries.toArray(new Library[m_libraries.size()]));
    }
  }

  public String toString()
  {
    return m_list.getName();
  }
}
