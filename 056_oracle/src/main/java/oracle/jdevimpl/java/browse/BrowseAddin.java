package oracle.jdevimpl.java.browse;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the browse support registered for each kind of node.
 */
public final class BrowseAddin
{
  private static final Map s_supports = new HashMap();

  private BrowseAddin()
  {
  }

  /**
   * Registers the browse support used for nodes of the given class. A later
   * registration for the same class replaces the earlier one.
   */
  public static void registerSupport(Class nodeClass, JavaBrowseSupport2 support)
  {
    synchronized (s_supports)
    {
      s_supports.put(nodeClass, support);
    }
  }
}
