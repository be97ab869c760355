package oracle.ide.model;

import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import oracle.ide.net.URLFileSystem;

/**
 * Helpers over all open nodes.
 */
public final class NodeUtil
{
  private NodeUtil()
  {
  }

  /**
   * Reloads the open text nodes whose files changed since the times in the map (as
   * storeAllTimestamps recorded them) and are not dirty.
   */
  public static void reloadBuffers(Map timestamps)
  {
    if (timestamps == null)
    {
      return;
    }
    for (Iterator i = NodeFactory.getOpenNodes(); i.hasNext(); )
    {
      Node node = (Node) i.next();
      URL url = node.getURL();
      Long recorded = url != null ? (Long) timestamps.get(url) : null;
      if (node instanceof TextNode && recorded != null && !node.isDirty() &&
          URLFileSystem.lastModified(url) != recorded.longValue())
      {
        try
        {
          node.revert();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Records the file time of every open node in the map, by URL.
   */
  public static void storeAllTimestamps(Map timestamps)
  {
    for (Iterator i = NodeFactory.getOpenNodes(); i.hasNext(); )
    {
      Node node = (Node) i.next();
      URL url = node.getURL();
      if (url != null)
      {
        timestamps.put(url, Long.valueOf(URLFileSystem.lastModified(url)));
      }
    }
  }
}
