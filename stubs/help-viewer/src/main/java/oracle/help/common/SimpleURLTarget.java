// Stand-in for the help viewer library (oracle.help.common): a target given by its URL text.
package oracle.help.common;

import java.net.MalformedURLException;
import java.net.URL;

import oracle.help.library.Book;

/**
 * A target at a URL given as text; the text is parsed each time the URL is asked for, so a
 * malformed one fails then.
 */
public class SimpleURLTarget implements Target
{
  private final Book m_book;
  private final String m_url;

  public SimpleURLTarget(Book book, String url)
  {
    m_book = book;
    m_url = url;
  }

  public URL getURL() throws MalformedURLException
  {
    if (m_url == null)
      throw new MalformedURLException("No URL");
    return new URL(m_url);
  }

  public Book getParentBook()
  {
    return m_book;
  }

  public boolean equals(Object o)
  {
    return o instanceof SimpleURLTarget && m_url != null &&
           m_url.equals(((SimpleURLTarget) o).m_url);
  }

  public int hashCode()
  {
    return m_url == null ? 0 : m_url.hashCode();
  }

  public String toString()
  {
    return m_url;
  }
}
