package oracle.ide.runner;

import java.util.List;

import oracle.ide.Context;
import oracle.ide.model.Displayable;
import oracle.ide.model.Node;

/**
 * Makes the Starters that run a kind of node (a Java class, a JAR, a SQL script...).
 */
public interface StarterFactory
{
  /**
   * Returns the name of what this factory runs.
   */
  public String getName();

  /**
   * Checks whether the process can run the node.
   * @param errors receives the messages of why it cannot
   * @return the run target to hand to {@link #createStarter}, or null if the node cannot run
   */
  public Object canStart(RunProcess runProcess, Node node, List errors);

  public Starter createStarter(RunProcess runProcess, Node node, Object canStartResult);

  /**
   * Returns how the run target is shown to the user.
   */
  public Displayable getDisplayable(RunProcess runProcess, Context context, Node node, Object target);
}
