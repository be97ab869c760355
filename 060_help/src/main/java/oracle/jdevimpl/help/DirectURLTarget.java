package oracle.jdevimpl.help;

import java.net.MalformedURLException;
import java.net.URL;

import oracle.help.common.Target;
import oracle.help.library.Book;

/**
 * A target given directly by its URL text, such as a page on an external web site. It belongs to
 * no book.
 */
public class DirectURLTarget implements Target
{
  private String _url;

  public DirectURLTarget(String url)
  {
    _url = url;
  }

  public URL getURL() throws MalformedURLException
  {
    return new URL(_url);
  }

  public Book getParentBook()
  {
    return null;
  }

  public boolean equals(Object o)
  {
    return (o instanceof DirectURLTarget) && _url != null &&
           _url.equals(((DirectURLTarget)o)._url);
  }

  public int hashCode()
  {
    return (_url == null) ? 0 : _url.hashCode();
  }
}
