/*
 * Checks that performAction asks the action's controller and, when the controller reports handling
 * it, the named command does not run, and that updateAction lets the controller set whether the
 * action is enabled. A static list records the contexts the command runs with; the test clears it
 * before dispatching.
 */
package oracle.ide.controller;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.Ide;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * An IdeAction asks its controllers in turn; when none handles it, the command it names runs.
 */
public class IdeActionDispatchTest
{
  static final List<Context> RUN = new ArrayList<Context>();

  public static class RecordingCommand extends Command
  {
    public RecordingCommand()
    {
      super(0);
    }

    public int doit()
    {
      RUN.add(getContext());
      return OK;
    }
  }

  private static final class RecordingController implements Controller
  {
    /**
     * handleEvent always reports this value, so one class covers a handling and a declining
     * controller.
     */
    final boolean _handles;
    final List<Context> _handled = new ArrayList<Context>();

    RecordingController(boolean handles)
    {
      _handles = handles;
    }

    public boolean handleEvent(IdeAction action, Context context)
    {
      _handled.add(context);
      return _handles;
    }

    public boolean update(IdeAction action, Context context)
    {
      // Enabled only for a context without a node: a context holding a TextNode disables the
      // action, an empty context enables it; true reports that the controller dealt with the
      // update.
      action.setEnabled(context.getNode() == null);
      return true;
    }
  }

  @Test
  public void controllerHandlesTheAction() throws Exception
  {
    // Each test uses its own command id, so the controller added here does not end up on the other
    // test's action even if actions are kept per id.
    IdeAction action = IdeAction.get(Ide.findOrCreateCmdID("test.dispatch.handled"),
                                     RecordingCommand.class.getName(), "Handled");
    RecordingController controller = new RecordingController(true);
    action.addController(controller);
    RUN.clear();

    Context context = new Context();
    action.performAction(context);

    assertEquals(1, controller._handled.size());
    assertSame(context, controller._handled.get(0));
    assertTrue("the command must not run when a controller handled the action", RUN.isEmpty());
  }

  @Test
  public void updateAsksTheController()
  {
    // No command class is given, since only updating is exercised.
    IdeAction action = IdeAction.get(Ide.findOrCreateCmdID("test.dispatch.update"), null, "Update");
    action.addController(new RecordingController(true));

    action.updateAction(new Context(new oracle.ide.model.TextNode()));
    assertFalse(action.isEnabled());
    action.updateAction(new Context());
    assertTrue(action.isEnabled());
  }
}
