package oracle.bali.xml.gui.jdev;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Action;

import oracle.bali.xml.gui.GuiXmlContext;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.model.XmlUsage;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;

/**
 * Routes IDE commands to the actions of the XML GUI of one usage. Each IDE command mapped with
 * registerActionMapping runs the context's XML action of the mapped name while a view showing
 * that usage is active, and is enabled as that action is; the mapped commands also go on the
 * context menu of the view. One controller per usage is registered.
 */
public abstract class XmlController
  implements Controller, ContextMenuListener
{
  /**
   * @param manager the IDE manager of the views showing the usage
   */
  protected XmlController(XmlUsage usage, Object manager)
  {
    _usage = usage;
    _manager = manager;
  }

  /**
   * Makes the controller the one of its usage, sets up its mappings and, when a menu is given,
   * lets it fill that context menu.
   */
  public static void registerXmlController(XmlController controller, ContextMenu menu)
  {
    synchronized (_sControllers)
    {
      _sControllers.put(controller.getXmlUsage(), controller);
    }
    controller.initActionMappings();
    if (menu != null)
      controller.addMenuListener(menu);
  }

  /**
   * @return the controller registered for the usage, or null
   */
  public static XmlController getXmlController(XmlUsage usage)
  {
    synchronized (_sControllers)
    {
      return _sControllers.get(usage);
    }
  }

  public final XmlUsage getXmlUsage()
  {
    return _usage;
  }

  /**
   * @return the manager of the views this controller serves
   */
  public final Object getManager()
  {
    return _manager;
  }

  public boolean handleEvent(IdeAction ideAction, Context ideContext)
  {
    Action action = getXmlActionForIdeAction(getXmlGuiIfActive(ideContext), ideAction);
    if (action == null || !action.isEnabled())
      return false;
    action.actionPerformed(new java.awt.event.ActionEvent(ideAction, 0,
                           _commandFor(ideAction)));
    return true;
  }

  public boolean update(IdeAction ideAction, Context ideContext)
  {
    if (_commandFor(ideAction) == null)
      return false;
    XmlGui gui = getXmlGuiIfActive(ideContext);
    if (gui == null)
      return false;
    Action action = getXmlActionForIdeAction(gui, ideAction);
    ideAction.setEnabled(action != null && action.isEnabled());
    return true;
  }

  /**
   * Adds the mapped commands to the menu when the view it shows for serves this usage.
   */
  public void menuWillShow(ContextMenu popup)
  {
    XmlGui gui = getXmlGuiIfActive(popup.getContext());
    if (gui == null)
      return;
    for (Map.Entry<Integer, float[]> e : _menuPlaces.entrySet())
    {
      IdeAction ideAction = IdeAction.find(e.getKey());
      if (ideAction != null && getXmlActionForIdeAction(gui, ideAction) != null)
        popup.add(Ide.getMenubar().createMenuItem(ideAction, e.getValue()[1]), e.getValue()[0]);
    }
    __addContextualActions(popup, gui);
    __addExtraContextMenus(popup, gui);
  }

  public void menuWillHide(ContextMenu popup)
  {
  }

  public boolean handleDefaultAction(Context context)
  {
    return false;
  }

  /**
   * Lets the controller hear the menu's menuWillShow.
   */
  protected void addMenuListener(ContextMenu menu)
  {
    menu.addContextMenuListener(this);
  }

  /**
   * Called once, on registration; subclasses map their commands here.
   */
  protected void initActionMappings()
  {
  }

  /**
   * Maps the IDE command to the XML action named xmlCommand; on the context menu it goes in
   * the section at the weight.
   */
  protected void registerActionMapping(String xmlCommand, int ideCommandId, float section,
                                       float weight)
  {
    _commands.put(ideCommandId, xmlCommand);
    _menuPlaces.put(ideCommandId, new float[] { section, weight });
  }

  /**
   * @return the GUI's context's action the IDE action is mapped to, or null
   */
  protected Action getXmlActionForIdeAction(XmlGui gui, IdeAction ideAction)
  {
    String command = _commandFor(ideAction);
    if (gui == null || command == null)
      return null;
    GuiXmlContext context = gui.getGuiContext();
    if (context == null)
      return null;
    Action action = context.getAction(command);
    if (action == null && context instanceof JDevXmlContext)
      action = ((JDevXmlContext)context).createModelAction(command, gui.getView());
    return action;
  }

  /**
   * @return the GUI of this usage when the context's view shows it, else null
   */
  protected abstract XmlGui getXmlGuiIfActive(Context ideContext);

  void __addContextualActions(ContextMenu popup, XmlGui gui)
  {
  }

  void __addExtraContextMenus(ContextMenu popup, XmlGui gui)
  {
  }

  private String _commandFor(IdeAction ideAction)
  {
    return ideAction == null ? null : _commands.get(ideAction.getCommandId());
  }

  private final XmlUsage _usage;
  private final Object _manager;
  private final Map<Integer, String> _commands = new HashMap<Integer, String>();
  private final Map<Integer, float[]> _menuPlaces = new LinkedHashMap<Integer, float[]>();

  private static final Map<XmlUsage, XmlController> _sControllers =
    new HashMap<XmlUsage, XmlController>();
}
