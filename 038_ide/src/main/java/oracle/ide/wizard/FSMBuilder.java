package oracle.ide.wizard;

/**
 * Builds the {@link FSM} of a wizard from its steps.
 */
public final class FSMBuilder
{
  private FSMBuilder()
  {
  }

  /**
   * An FSM that goes through the steps in order.
   * @throws IllegalArgumentException if steps is null or holds a null step.
   */
  public static FSM newFSM(Step[] steps)
  {
    if (steps == null)
      throw new IllegalArgumentException("steps cannot be null.");
    for (int i = 0; i < steps.length; i++)
    {
      if (steps[i] == null)
        throw new IllegalArgumentException("step " + i + " is null.");
    }
    return new FSM(steps.clone());
  }
}
