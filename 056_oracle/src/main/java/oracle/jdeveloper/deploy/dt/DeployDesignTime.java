package oracle.jdeveloper.deploy.dt;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Element;
import oracle.ide.navigator.NavigatorWindow;

/**
 * Design-time support of one kind of deployment data (a profile type or a
 * descriptor): the commands it offers in context menus and their handling.
 * <p>
 * The menu items of a profile have commands of their own, the short command
 * name followed by '#' and the profile name, and carry the profile under
 * {@link Deployment#PROFILE_OBJECT}.
 */
public abstract class DeployDesignTime implements Controller
{
  private static final char PROFILE_SEPARATOR = '#';

  /**
   * @return the short name of the command run by default, or null.
   */
  protected abstract String getDefaultCommand();

  /**
   * @return the menu label of a command, or null when it is not one of
   * this design time's commands.
   */
  protected abstract String getLabelForCommand(String commandName);

  /**
   * Adds this design time's items to a context menu. Adds nothing here.
   */
  public void menuWillShow(ContextMenu popup)
  {
  }

  /**
   * Runs the default action on the context's element. Does nothing here.
   * @return true if handled.
   */
  public boolean handleDefaultAction(Context context)
  {
    return false;
  }

  public boolean handleEvent(IdeAction action, Context context)
  {
    return false;
  }

  public boolean update(IdeAction action, Context context)
  {
    return false;
  }

  /**
   * The action of a command, handled by this design time; a null name
   * means the default command.
   */
  public IdeAction findOrCreateIdeAction(String name)
  {
    if (name == null)
      name = getDefaultCommand();
    if (name == null)
      return null;
    String label = getLabelForCommand(name);
    return Deployment.createIdeAction(name, (label != null) ? label : name, this);
  }

  /**
   * Creates the menu item of a command for <code>profile</code>.
   */
  protected DeployMenuItem createDeployMenuItem(String commandName, Profile profile)
  {
    DeployMenuItem item =
      new DeployMenuItem(commandName + PROFILE_SEPARATOR + profile.getName(),
                         getLabelForCommand(commandName), this);
    item.action.putValue(Deployment.PROFILE_OBJECT, profile);
    return item;
  }

  /**
   * The command name without the profile part a profile's menu item adds.
   */
  protected static String getShortCommandName(String commandName)
  {
    int i = commandName.indexOf(PROFILE_SEPARATOR);
    return (i >= 0) ? commandName.substring(0, i) : commandName;
  }

  protected static Object unwrapData(ContextMenu popup)
  {
    return unwrapData(popup.getContext());
  }

  /**
   * The profile the context was set up for, or else the data of the
   * context's element.
   */
  protected static Object unwrapData(Context context)
  {
    if (context == null)
      return null;
    Object profile = context.getProperty(Deployment.PROFILE_OBJECT);
    if (profile != null)
      return profile;
    Element element = context.getElement();
    return (element != null) ? element.getData() : null;
  }

  /**
   * The profile an action was created for, or else the profile of the
   * context.
   */
  protected static Profile unwrapProfile(IdeAction action, Context context)
  {
    Object profile = (action != null) ? action.getValue(Deployment.PROFILE_OBJECT) : null;
    if (!(profile instanceof Profile))
      profile = unwrapData(context);
    return (profile instanceof Profile) ? (Profile)profile : null;
  }

  /**
   * True when the menu is shown for a navigator's selection.
   */
  public static boolean isInSupportedNavigator(ContextMenu popup)
  {
    return isInSupportedNavigator(popup.getContext());
  }

  public static boolean isInSupportedNavigator(Context context)
  {
    return context != null && context.getView() instanceof NavigatorWindow;
  }
}
