// Stand-in for the help viewer library (oracle.help.common): a target named by a map id of a book.
package oracle.help.common;

import java.net.MalformedURLException;
import java.net.URL;

import oracle.help.library.Book;

/**
 * A target named by an id that the book's map turns into a URL when the URL is asked for.
 */
public class IndirectTarget implements Target
{
  private final Book m_book;
  private final String m_targetName;

  public IndirectTarget(Book book, String targetName)
  {
    m_book = book;
    m_targetName = targetName;
  }

  public String getTargetName()
  {
    return m_targetName;
  }

  /** Throws when there is no book or the book's map has no URL for the id. */
  public URL getURL() throws MalformedURLException
  {
    final URL url = m_book == null ? null : m_book.mapIDToURL(m_targetName);
    if (url == null)
      throw new MalformedURLException("No URL mapped for id " + m_targetName);
    return url;
  }

  public Book getParentBook()
  {
    return m_book;
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof IndirectTarget))
      return false;
    final IndirectTarget t = (IndirectTarget) o;
    return m_book == t.m_book && m_targetName != null && m_targetName.equals(t.m_targetName);
  }

  public int hashCode()
  {
    return m_targetName == null ? 0 : m_targetName.hashCode();
  }

  public String toString()
  {
    return m_targetName;
  }
}
