package oracle.ide.runner;

import java.util.List;

import oracle.ide.Context;
import oracle.ide.model.Node;

/**
 * The runnable target of a context menu: the node of the menu's context and
 * the starter factories registered for it. The run and debug items of one
 * popup share it; reset forgets it when the popup closes.
 */
public final class RunnableItem
{
  private static Node s_node;
  private static List s_factories;

  private RunnableItem()
  {
  }

  /**
   * The starter factories registered for the node of the context, looked up
   * once per popup.
   */
  public static synchronized List getStarterFactories(Context context)
  {
    Node node = RunProcess.getContextNodeForRun(context);
    if (s_factories == null || node != s_node)
    {
      s_node = node;
      Runner runner = Runner.getRunner();
      s_factories = (runner != null && node != null) ? runner.getStarterFactories(node)
                                                     : java.util.Collections.EMPTY_LIST;
    }
    return s_factories;
  }

  public static synchronized void reset()
  {
    s_node = null;
    s_factories = null;
  }
}
