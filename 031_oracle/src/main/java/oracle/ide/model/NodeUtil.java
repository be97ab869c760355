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
    reloadBuffers(timestamps, true);
  }

  /**
   * Like reloadBuffers(Map); unless silent, the user is asked before each node is reloaded.
   */
  public static void reloadBuffers(Map timestamps, boolean silent)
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
        if (!silent && javax.swing.JOptionPane.showConfirmDialog(oracle.ide.Ide.getMainWindow(),
              oracle.ide.resource.IdeArb.format(
                oracle.ide.resource.IdeArb.SELECT_FILES_PANEL_CONFIRM_RELOAD_PROMPT,
                URLFileSystem.getPlatformPathName(url)),
              oracle.ide.resource.IdeArb.getString(oracle.ide.resource.IdeArb.RELOAD_NODES),
              javax.swing.JOptionPane.YES_NO_OPTION) != javax.swing.JOptionPane.YES_OPTION)
        {
          continue;
        }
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
