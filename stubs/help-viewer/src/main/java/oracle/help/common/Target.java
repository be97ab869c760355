// Stand-in for the help viewer library (oracle.help.common): where a topic's content is.
package oracle.help.common;

import java.net.MalformedURLException;
import java.net.URL;

import oracle.help.library.Book;

/**
 * The location of a topic's content, and the book it came from (null if none).
 */
public interface Target
{
  public URL getURL() throws MalformedURLException;

  public Book getParentBook();
}
