// Stand-in for the help viewer library (oracle.help.library): one book of help.
package oracle.help.library;

import java.net.URL;

import oracle.help.common.View;

/**
 * A book of help: a title, the views it offers, and a map from topic ids to content URLs.
 */
public interface Book
{
  public String getTitle();

  /** The URL the id is mapped to, or null when the book does not map it. */
  public URL mapIDToURL(String id);

  /** The book's views, or null when it has none. */
  public View[] getAllViews();
}
