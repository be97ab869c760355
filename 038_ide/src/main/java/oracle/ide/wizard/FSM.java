package oracle.ide.wizard;

import java.util.ArrayList;
import java.util.List;

/**
 * The finite state machine behind an {@link FSMWizard}: a chain of states, one per
 * {@link Step}. Leaving a state with a transition that is itself an FSM goes through that FSM's
 * states first and then on to the next state of this one; any other transition (null, or a
 * name a page reports, such as the connection type it chose) goes straight to the next state.
 * Going back retraces the states visited.
 */
public final class FSM
{
  private final FSMStateInfo[] _states;

  /** The visited positions, the current one last; each position is a path of frames. */
  private final List _history = new ArrayList();
  private int _expectedStepCount = -1;

  /** A position inside one FSM of the path: the FSM and the index of its state. */
  private static final class Frame
  {
    final FSM fsm;
    final int index;

    Frame(FSM fsm, int index)
    {
      this.fsm = fsm;
      this.index = index;
    }
  }

  FSM(Step[] steps)
  {
    _states = new FSMStateInfo[steps.length];
    for (int i = 0; i < steps.length; i++)
      _states[i] = new FSMStateInfo(steps[i]);
  }

  /**
   * Goes back to before the first state; pages made for the states are dropped, so a reused
   * FSM makes new ones.
   */
  public void reset()
  {
    _history.clear();
    for (int i = 0; i < _states.length; i++)
      _states[i].reset();
    _expectedStepCount = -1;
  }

  /**
   * Moves on from the current state along <code>transition</code>: the first state when none
   * has been entered yet, else the first state of a transition FSM, else the next state.
   */
  public FSMStateInfo nextState(Object transition) throws FSMTransitionException
  {
    final List path;
    if (_history.isEmpty())
    {
      if (_states.length == 0)
        throw new FSMTransitionException("The FSM has no states.");
      path = new ArrayList();
      path.add(new Frame(this, 0));
    }
    else
    {
      path = next(currentPath(), transition);
      if (path == null)
        throw new FSMTransitionException("There is no state after step " + getStepNumber() + ".");
    }
    _history.add(path);
    countExpectedSteps();
    return stateAt(path);
  }

  /**
   * Moves back to the state visited before the current one.
   */
  public FSMStateInfo previousState() throws FSMTransitionException
  {
    if (_history.size() < 2)
      throw new FSMTransitionException("There is no state before the first one.");
    _history.remove(_history.size() - 1);
    countExpectedSteps();
    return stateAt(currentPath());
  }

  /** The number of the current state along the path taken, 1 for the first. */
  public int getStepNumber()
  {
    return _history.size();
  }

  /** True while the first state is current (or none is yet). */
  public boolean isStarting()
  {
    return _history.size() <= 1;
  }

  /**
   * True when no state follows the current one along its expected transition.
   */
  public boolean inFinalState()
  {
    if (_history.isEmpty())
      return _states.length == 0;
    try
    {
      return next(currentPath(), expectedTransition(currentPath())) == null;
    }
    catch (FSMTransitionException e)
    {
      return true;
    }
  }

  /** True when the machine cannot move forward any more. */
  public boolean isHalted()
  {
    return inFinalState();
  }

  /**
   * The number of states from the first to the last, along the transitions taken so far and
   * the expected ones after the current state.
   */
  public int getExpectedStepCount()
  {
    if (_expectedStepCount < 0)
      countExpectedSteps();
    return _expectedStepCount;
  }

  /** Counts the expected steps again, after an expected transition changed. */
  public void countExpectedSteps()
  {
    int count;
    List path;
    if (_history.isEmpty())
    {
      if (_states.length == 0)
      {
        _expectedStepCount = 0;
        return;
      }
      count = 1;
      path = new ArrayList();
      path.add(new Frame(this, 0));
    }
    else
    {
      count = _history.size();
      path = currentPath();
    }
    try
    {
      // A bound guards against a transition FSM that contains itself.
      for (int guard = 0; guard < 10000; guard++)
      {
        path = next(path, expectedTransition(path));
        if (path == null)
          break;
        count++;
      }
    }
    catch (FSMTransitionException e)
    {
      // the count ends at the state whose transition is unknown
    }
    _expectedStepCount = count;
  }

  private List currentPath()
  {
    return (List) _history.get(_history.size() - 1);
  }

  private static FSMStateInfo stateAt(List path)
  {
    final Frame top = (Frame) path.get(path.size() - 1);
    return top.fsm._states[top.index];
  }

  private static Object expectedTransition(List path)
  {
    final Step step = stateAt(path).getStep();
    return step.isExpectedTransitionSet() ? step.getExpectedTransition() : null;
  }

  /**
   * The path after <code>path</code> along <code>transition</code>, or null at the end.
   */
  private static List next(List path, Object transition) throws FSMTransitionException
  {
    final List result = new ArrayList(path);
    if (transition instanceof FSM && ((FSM) transition)._states.length > 0)
    {
      result.add(new Frame((FSM) transition, 0));
      return result;
    }
    while (!result.isEmpty())
    {
      final Frame top = (Frame) result.remove(result.size() - 1);
      if (top.index + 1 < top.fsm._states.length)
      {
        result.add(new Frame(top.fsm, top.index + 1));
        return result;
      }
    }
    return null;
  }
}
