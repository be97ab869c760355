package oracle.bali.xml.gui.jdev.util;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import oracle.bali.xml.gui.swing.SwingXmlContext;

/**
 * The IDE's operations on an XML document: go to the source of a node and go to the
 * declaration of a reference, made by the context for its model.
 */
public class JDevOperationFactory implements SwingXmlContext.OperationFactory
{
  public List<Action> createActions(SwingXmlContext context)
  {
    List<Action> actions = new ArrayList<Action>();
    for (String command : _COMMANDS)
    {
      Action action = context.createModelAction(command, context.getModel());
      if (action != null)
      {
        action.putValue(Action.ACTION_COMMAND_KEY, command);
        actions.add(action);
      }
    }
    return actions;
  }

  private static final String[] _COMMANDS = { "gotosource", "gotodeclaration" };
}
