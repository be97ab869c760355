/*
 * Tests the wizard state machine built from steps. It walks forward, counts the expected steps,
 * enters a second machine named as a step's transition and walks back out of it, and throws
 * FSMTransitionException at either end.
 */
package oracle.ide.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import oracle.ide.panels.DefaultTraversablePanel;

import org.junit.Test;

public class FSMTest
{
  public static class Page extends DefaultTraversablePanel
  {
  }

  /**
   * Builds n steps that all show the same empty page, labelled Page 0, Page 1 and so on.
   */
  private static Step[] steps(int n)
  {
    final Step[] steps = new Step[n];
    for (int i = 0; i < n; i++)
      steps[i] = new Step("Page " + i, Page.class);
    return steps;
  }

  @Test
  public void walksStepsAndEntersTransitionFsm() throws Exception
  {
    final Step[] main = steps(2);
    final Step[] extra = steps(2);
    final FSM fsm = FSMBuilder.newFSM(main);
    final FSM sub = FSMBuilder.newFSM(extra);

    assertSame(main[0], fsm.nextState(null).getStep());
    assertEquals(2, fsm.getExpectedStepCount());
    assertSame(main[1], fsm.nextState(null).getStep());
    assertTrue(fsm.inFinalState());

    // The last page announces that more steps follow it.
    main[1].setExpectedTransition(sub);
    fsm.countExpectedSteps();
    assertFalse(fsm.inFinalState());
    // The two own steps plus the two of the announced machine give 4.
    assertEquals(4, fsm.getExpectedStepCount());

    // Passing the machine itself as the transition enters it at its first step.
    assertSame(extra[0], fsm.nextState(sub).getStep());
    assertSame(extra[1], fsm.nextState(null).getStep());
    assertEquals(4, fsm.getStepNumber());
    assertTrue(fsm.inFinalState());

    assertSame(extra[0], fsm.previousState().getStep());
    // Going back from the sub-machine's first step returns to main[1].
    assertSame(main[1], fsm.previousState().getStep());
  }

  @Test
  public void namedTransitionLeadsToNextState() throws Exception
  {
    // The connection wizard's type page names the chosen type as its transition.
    final Step[] main = steps(2);
    final FSM fsm = FSMBuilder.newFSM(main);
    fsm.nextState(null);
    // The name JDBC still leads to main[1], the step after the first.
    assertSame(main[1], fsm.nextState("JDBC").getStep());
  }

  @Test(expected = FSMTransitionException.class)
  public void cannotGoPastLastState() throws Exception
  {
    final FSM fsm = FSMBuilder.newFSM(steps(1));
    fsm.nextState(null);
    // With only one step, the second call has nowhere to go.
    fsm.nextState(null);
  }

  @Test(expected = FSMTransitionException.class)
  public void cannotGoBackFromFirstState() throws Exception
  {
    final FSM fsm = FSMBuilder.newFSM(steps(2));
    fsm.nextState(null);
    fsm.previousState();
  }
}
