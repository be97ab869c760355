// Stand-in for the help viewer library (oracle.help.library): the books help is shown from.
package oracle.help.library;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.help.common.View;

/**
 * The books loaded, in the order added. A topic id is looked up in each book in turn and the
 * first mapping wins. Listeners are told of every book added.
 */
public class Library
{
  private final List<Book> m_books = new ArrayList<Book>();
  private final List<LibraryListener> m_listeners = new ArrayList<LibraryListener>();

  /** Fails for a null book or one already in the library. */
  public void addBook(Book book) throws LibraryException
  {
    synchronized (this)
    {
      if (book == null)
        throw new LibraryException("Null book");
      if (m_books.contains(book))
        throw new LibraryException("Book already in library: " + book.getTitle());
      m_books.add(book);
    }
    for (LibraryListener l : _listeners())
      l.bookAdded(this, book);
  }

  public synchronized int getBookCount()
  {
    return m_books.size();
  }

  public synchronized Book[] getBooks()
  {
    return m_books.toArray(new Book[m_books.size()]);
  }

  /** The views of all books, in book order; null when there are none. */
  public View[] getAllViews()
  {
    final List<View> views = new ArrayList<View>();
    for (Book book : getBooks())
    {
      final View[] bookViews = book.getAllViews();
      if (bookViews != null)
      {
        for (View v : bookViews)
          views.add(v);
      }
    }
    return views.isEmpty() ? null : views.toArray(new View[views.size()]);
  }

  /** The URL the first book mapping the id gives, or null. */
  public URL mapIDToURL(String id)
  {
    if (id == null)
      return null;
    for (Book book : getBooks())
    {
      final URL url = book.mapIDToURL(id);
      if (url != null)
        return url;
    }
    return null;
  }

  public synchronized void addLibraryListener(LibraryListener l)
  {
    if (!m_listeners.contains(l))
      m_listeners.add(l);
  }

  private synchronized List<LibraryListener> _listeners()
  {
    return new ArrayList<LibraryListener>(m_listeners);
  }
}
