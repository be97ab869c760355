package oracle.ide.wizard;

import oracle.ide.panels.CommitNotifier;
import oracle.ide.panels.Traversable;

/**
 * One state of a wizard's {@link FSM}: its {@link Step} and the page made for it, which is made
 * once and kept while the wizard runs, so a page left and entered again keeps what the user
 * typed.
 */
public final class FSMStateInfo
{
  private final Step _step;
  private Traversable _traversable;

  FSMStateInfo(Step step)
  {
    _step = step;
  }

  public Step getStep()
  {
    return _step;
  }

  /**
   * The page of this state, made on first use; a page that is a commit listener is added to
   * <code>commitNotifier</code> when it is made.
   */
  public Traversable getTraversable(CommitNotifier commitNotifier)
  {
    if (_traversable == null)
      _traversable = _step.newTraversable(commitNotifier);
    return _traversable;
  }

  void reset()
  {
    _traversable = null;
  }
}
