package oracle.ide.layout;

import java.net.URL;

import oracle.ide.net.URLFactory;

/**
 * Converts URLs to the strings kept in layout and history files, and back.
 */
public final class URL2String
{
  private URL2String()
  {
  }

  public static String toString(URL url)
  {
    return url != null ? url.toExternalForm() : null;
  }

  /** The URL of the string; null for null or a string that is no URL. */
  public static URL toURL(String s)
  {
    return s != null ? URLFactory.newURL(s) : null;
  }
}
