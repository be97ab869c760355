package oracle.jdeveloper.compiler;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;

/**
 * The nodes with unsaved changes that lie under a source path, by file path. The compiler reads
 * those through the IDE instead of from disk while the map lives.
 */
public final class IdeStorageMap
{
  private HashMap _nodes = new HashMap();

  private IdeStorageMap()
  {
  }

  public static IdeStorageMap create(URLPath sourcePath)
  {
    IdeStorageMap map = new IdeStorageMap();
    URL[] roots = sourcePath != null ? sourcePath.getEntries() : new URL[0];
    for (Iterator i = NodeFactory.getCachedNodes(); i.hasNext(); )
    {
      Object o = i.next();
      if (!(o instanceof Node))
      {
        continue;
      }
      Node node = (Node) o;
      URL url = node.getURL();
      if (url == null || !node.isDirty())
      {
        continue;
      }
      String path = URLFileSystem.getPlatformPathName(url);
      for (int r = 0; path != null && r < roots.length; r++)
      {
        String root = URLFileSystem.getPlatformPathName(roots[r]);
        if (root != null && path.startsWith(root))
        {
          map._nodes.put(new File(path).getAbsolutePath(), node);
          break;
        }
      }
    }
    return map;
  }

  /**
   * The changed node of the file at path, or null.
   */
  public Node get(String path)
  {
    HashMap nodes = _nodes;
    return nodes == null ? null : (Node) nodes.get(new File(path).getAbsolutePath());
  }

  public void destroy()
  {
    _nodes = null;
  }
}
