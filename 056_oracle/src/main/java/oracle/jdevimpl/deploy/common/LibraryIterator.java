/*
 * Walks a project's libraries in a snapshot array taken once in the constructor. A null project or
 * a null library list gives an empty iteration, and removal is always refused.
 */
package oracle.jdevimpl.deploy.common;

import java.util.Iterator;
import java.util.NoSuchElementException;

import oracle.ide.model.Project;
import oracle.jdeveloper.library.JLibrary;
import oracle.jdeveloper.model.JProjectLibraries;

/**
 * Goes over the libraries of a project (JLibrary), in the order the project lists them.
 */
public class LibraryIterator implements Iterator
{
  private final JLibrary[] _libraries;
  private int _next;

  public LibraryIterator(Project project)
  {
    JLibrary[] libraries = project != null ? JProjectLibraries.getInstance(project).getLibraries() : null;
    _libraries = libraries != null ? libraries : new JLibrary[0];
  }

  public boolean hasNext()
  {
    return _next < _libraries.length;
  }

  public Object next()
  {
    if (!hasNext())
      throw new NoSuchElementException();
    // Returns the current entry and then advances the index, so hasNext turns false after the last
    // library.
    return _libraries[_next++];
  }

  public void remove()
  {
    throw new UnsupportedOperationException();
  }
}
