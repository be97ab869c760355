package oracle.bali.xml.gui.base;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import oracle.bali.xml.gui.GuiXmlContext;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.model.XmlView;

/**
 * The actions that apply to the view's selection, offered as links beside the properties: the
 * context's actions for the commands this GUI was made with that are enabled now.
 */
public class BaseContextualActionsGui extends XmlGui
{
  public BaseContextualActionsGui(XmlView view, String[] commands)
  {
    super(view);
    _commands = commands.clone();
  }

  public List<Action> getContextualActions()
  {
    List<Action> actions = new ArrayList<Action>();
    GuiXmlContext context = getGuiContext();
    if (context == null)
      return actions;
    for (String command : _commands)
    {
      Action a = context.getAction(command);
      if (a != null && a.isEnabled())
        actions.add(a);
    }
    return actions;
  }

  private final String[] _commands;
}
