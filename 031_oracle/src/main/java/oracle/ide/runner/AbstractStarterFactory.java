package oracle.ide.runner;

import oracle.ide.Context;
import oracle.ide.model.Displayable;
import oracle.ide.model.Node;

/**
 * Base class of StarterFactories: the run target shows as the node it runs.
 */
public abstract class AbstractStarterFactory implements StarterFactory
{
  public String getName()
  {
    return getClass().getName();
  }

  public Displayable getDisplayable(RunProcess runProcess, Context context, Node node, Object target)
  {
    return node;
  }
}
