package oracle.ide.model;

import java.net.URL;

/**
 * Refers to a Node by its URL; the node is found (or made) through the NodeFactory when asked
 * for.
 */
public final class Reference
{
  private URL _url;

  public Reference(URL url)
  {
    _url = url;
  }

  public Reference(Node node)
  {
    this(node.getURL());
  }

  public URL getURL()
  {
    return _url;
  }

  public void setURL(URL url)
  {
    _url = url;
  }

  /**
   * Returns the node the reference points to, or null if it cannot be made.
   */
  public Node getData()
  {
    try
    {
      return _url != null ? NodeFactory.findOrCreate(_url) : null;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return null;
    }
  }

  public boolean equals(Object o)
  {
    return o instanceof Reference && String.valueOf(_url).equals(String.valueOf(((Reference) o)._url));
  }

  public int hashCode()
  {
    return String.valueOf(_url).hashCode();
  }
}
