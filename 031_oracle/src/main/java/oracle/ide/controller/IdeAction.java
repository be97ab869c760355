package oracle.ide.controller;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controls.ToggleAction;
import oracle.ide.feedback.FeedbackManager;
import oracle.ide.util.ArrayResourceBundle;
import oracle.ide.util.Assert;
import oracle.ide.util.IdeUtil;
import oracle.ide.view.View;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * An IdeAction is used to identify a task or a set of tasks (in a Command)
 * that should be accomplished when the associated UI event occurs (for example,
 * when the user selects a menu item or clicks a toolbar button).
 * Actions are registered in the IDE action map and have associated with them:
 * <ul>
 * <li> an int command ID (for example, Menu.EDIT, Ide.CMD_NEW, MyExtensionModule.CMD_MY_ACTION).
 * <li> a String command class name (for example, oracle.ide.cmd.NewElementCommand,
 *      myext.cmd.MyCommand).
 * <li> a base name (e.g., "Copy" etc.) <br><br>
 * </ul>
 *
 * The command ID is the key of the action in the IDE action map - that is,
 * no two registered actions have the same command ID.
 * The command class is the class of the Command that will be executed when the
 * UI control is invoked and no <a href="Controller.html">Controller</a>
 * handled the event.
 */
public class IdeAction extends ToggleAction {
  private void init() {
    _controllers = new ArrayList<Controller>(1);
  }
  
  protected IdeAction() {
    super(null, null);
	init();
    // Only the class with this exact name may use this constructor; any other subclass gets an
    // UnsupportedOperationException, even though the base class and controller list are already
    // set up by then.
    if (!"oracle.ideimpl.jsr198.JSR198Action".equals(this.getClass().getName())) {
      throw new UnsupportedOperationException();
    }
  }
  
  private IdeAction(String name, Icon icon) {
    super(name, icon);
	init();
  }

  private IdeAction(IdeAction copyAction) {
    super(copyAction);
	init();

    // The copy takes over the command class and ID but starts with an empty controller list of its
    // own.
    _command = copyAction._command;
    _commandId = copyAction._commandId;
  }

  private IdeAction(String name, ResourceBundle bundle, String key) {
    super(name, bundle, key);
	init();
  }

  private IdeAction(String name,
                           ArrayResourceBundle bundle, int key) {
    super(name, bundle, key);
	init();
  }

  /**
   * Find or create an IdeAction<p>
   * This method should not normally be invoked directly. If you define a
   * IdeAction in a bundle, find it via #find(int). To create dynamic
   * IdeActions, use this method. <p>
   */
  public static IdeAction get(int cmdId, String cmdClass, String resourceKeyName) {
    // Find-or-create: if an action is already registered under this ID, it is returned unchanged
    // and all the other arguments are ignored.
    ActionMap ideActionMap = Ide.getIdeActionMap();
    Integer id = cmdId;
    IdeAction action = (IdeAction)ideActionMap.get(id);
    if (action != null)
      return action;
    else {
      action = create(cmdId, cmdClass, resourceKeyName, null, null, null, null, null, -1, null, true);
      ideActionMap.put(id, action);
      return action;
    }
  }

  /**
   * Find or create an IdeAction<p>
   * This method should not normally be invoked directly. If you define a
   * IdeAction in a bundle, find it via #find(int). To create dynamic
   * IdeActions, use this method. <p>
   */
  public static IdeAction get(int cmdId, String cmdClass, String baseName,
                                     ArrayResourceBundle bundle, int keyName) {
    ActionMap ideActionMap = Ide.getIdeActionMap();
    Integer id = cmdId;
    IdeAction action = (IdeAction)ideActionMap.get(id);
    if (action != null)
      return action;
    else {
      action = create(cmdId, cmdClass, baseName, null, null, null, bundle, null, keyName, null, true);
      ideActionMap.put(id, action);
      return action;
    }
  }

  /**
   * Find or create an IdeAction<p>
   * This method should not normally be invoked directly. If you define a
   * IdeAction in a bundle, find it via #find(int). To create dynamic
   * IdeActions, use this method. <p>
   */
  public static IdeAction get(int cmdId, String cmdClass, String resourceKeyName, 
                                     String sCategory, Integer intMnemonic, Icon icon, Object userData, 
                                     boolean isEnabled) {
    ActionMap ideActionMap = Ide.getIdeActionMap();
    Integer id = cmdId;
    IdeAction action = (IdeAction)ideActionMap.get(id);
    if (action != null)
      return action;
    else {
      action = create(cmdId, cmdClass, resourceKeyName, sCategory, intMnemonic, icon, null, null, -1, userData, isEnabled);
      ideActionMap.put(id, action);
      return action;
    }
  }

  /**
   * Find or create an IdeAction<p>
   * This method should not normally be invoked directly. If you define a
   * IdeAction in a bundle, find it via #find(int). To create dynamic
   * IdeActions, use this method. <p>
   */
  public static IdeAction get(int cmdId, String cmdClass, String resourceKeyName, 
                                     String sCategory, Integer intMnemonic, ArrayResourceBundle bundle, 
                                     int iconKeyName, Object userData, boolean isEnabled) {
    ActionMap ideActionMap = Ide.getIdeActionMap();
    Integer id = cmdId;
    IdeAction action = (IdeAction)ideActionMap.get(id);
    if (action != null)
      return action;
    else {
      action = create(cmdId, cmdClass, resourceKeyName, sCategory, intMnemonic, null, bundle, null, iconKeyName, userData, isEnabled);
      ideActionMap.put(id, action);
      return action;
    }
  }

  /**
   * Find or create an IdeAction<p>
   * This method should not normally be invoked directly. If you define a
   * IdeAction in a bundle, find it via #find(int). To create dynamic
   * IdeActions, use this method. <p>
   */
  public static IdeAction get(int cmdId, String cmdClass, String resourceKeyName, 
                                     String sCategory, Integer intMnemonic, ResourceBundle bundle, 
                                     String iconKeyName, Object userData, boolean isEnabled) {
    ActionMap ideActionMap = Ide.getIdeActionMap();
    Integer id = cmdId;
    IdeAction action = (IdeAction)ideActionMap.get(id);
    if (action != null)
      return action;
    else {
      // A null icon key is replaced by an empty string so create takes the ResourceBundle branch.
      // With null it would cast the bundle to ArrayResourceBundle instead.
      action = create(cmdId, cmdClass, resourceKeyName, sCategory, intMnemonic, null, bundle, iconKeyName==null ? "" : iconKeyName, -1, userData, isEnabled);
      ideActionMap.put(id, action);
      return action;
    }
  }

  /**
   * Find or create an IdeAction<p>
   * This method should not normally be invoked directly. If you define a
   * IdeAction in a bundle, find it via #find(int). To create dynamic
   * IdeActions, use this method. <p>
   * This short form get method does not set a command class for your action.
   * To have the action fire a command, use
   * #get(int,String,String) to provide a command class.
   */
  public static IdeAction get(int categoryID) {
    // The casts select the (int, String, Integer) overload; the action gets no command class and
    // no mnemonic.
    return get(categoryID, (String)null, (Integer)null);
  }

  /**
   * Find or create an IdeAction<p>
   * This method should not normally be invoked directly. If you define a
   * IdeAction in a bundle, find it via #find(int). To create dynamic
   * IdeActions, use this method. <p>
   * This short form get method does not set a command class for your action.
   * To have the action fire a command, use
   * #get(int,String,String) to provide a command class.
   */
  public static IdeAction get(int categoryID, String resourceKeyName,
                                     Integer intMnemonic) {

    // The mnemonic is applied even when the action already existed, so it replaces any mnemonic
    // set earlier.
    IdeAction action = get(categoryID, null, resourceKeyName);
    if (intMnemonic != null)
      action.putValue(Action.MNEMONIC_KEY, intMnemonic);

    return action;
  }

  /**
   * Find an existing IdeAction<p>
   * Use this method to find an existing IdeAction. To create an IdeAction, use
   * IdeAction#get(int,String,String,String,Integer,Icon,Object,boolean) or
   *  IdeAction#get(int,String,String,String,Integer,ArrayResourceBundle,int,Object,
   *               boolean).
   * Do not use the IdeAction constructors directly; this may cause your
   * action to be nonfunctional.
   */
  public static IdeAction find(int cmdId) {
    return (IdeAction)Ide.getIdeActionMap().get(cmdId);
  }

  /**
   * Find an existing IdeAction by the command name; returns null if no
   * command ID is known for the name.
   */
  public static IdeAction find(String commandName) {
    IdeAction ret = null;
    Integer cmdID = Ide.findCmdID(commandName);
    if (cmdID != null) {
        ret = find(cmdID);
    }
    return ret;
  }

  /**
   * Remove the IdeAction registered under the given command ID from the
   * IDE action map.
   */
  public static void remove(int cmdId) {
    // Code that already holds the removed action keeps it; a later get with this ID creates and
    // registers a new action.
    Ide.getIdeActionMap().remove(cmdId);
  }

  /**
   * Collect the set of IdeActions that share the specified radio button
   * group and return them as an array sorted by their keys.
   * Returns null if no action belongs to the group.
   */
  public static IdeAction[] findGroup(String group) {
    ActionMap actionMap = Ide.getIdeActionMap();
    Object[] keys = actionMap.allKeys();
    // allKeys includes keys from the parent map and can return null when there are none.
    if (keys == null || keys.length == 0) 
      return null;

    // First collect the group set
    SortedMap<Object, IdeAction> grp = new TreeMap<Object, IdeAction>();
    for (int i = 0; i < keys.length; i++) {
      Object key = keys[i];
      Object value = actionMap.get(key);
      if (value instanceof IdeAction) {
        IdeAction action = (IdeAction)value;
        String buttonGroup = (String)action.getValue("RadioGroupName");
        if (buttonGroup != null && buttonGroup.equals(group))
          grp.put(key, action);
      }
    }

    if (grp.size() > 0) 
      return grp.values().toArray(new IdeAction[grp.size()]);
    else 
      return null;
  }

  public final void actionPerformed(final ActionEvent event) {
    if (PERFORM_ACTION_LATER) {
      Runnable r = new Runnable() {
        public void run() {
          actionPerformedImpl(event);
        }
      };
      IdeUtil.invokeAfterRepaint(r);
    } else {
        actionPerformedImpl(event);
    }
  }

  /**
   * Notifies this Action that it need to perform an operation.
   * Finds the last active view of the IDE main window, and
   * uses the context of that view to perform the operation.
   */
  public final void performAction() throws Exception {
    performAction(getView().getContext());
  }

  /**
   * Notifies this Action that it need to perform an operation.
   * <p>
   * This method sends context-specific feedback, gives all controllers a
   * chance to handle the event, and invokes the action's Command if no
   * controller handled it.
   *
   * @param context Context containing information about what component was
   * the source of the UI event.
   */
  public final void performAction(Context context) throws Exception {
    // The flag is shared by all actions. Only the outermost handler sees false here, so only it
    // refreshes the visible actions and clears the flag when it finishes.
    boolean alreadyInProgress = handlerStarting();
    FeedbackManager.addFeedback("Performing action " + getValue("Name"),
                                context);
    try {
      for (ControllerIterator iter = new ControllerIterator();
           iter.hasNext(); ) {
        Controller controller = iter.next();
        try {
          // The first controller that returns true consumes the event, and the command class is
          // then never run.
          if (controller.handleEvent(this, context)) {
            return;
          }
        } catch (ThreadDeath td) {
          throw td;
        } catch (Throwable t) {
          FeedbackManager.reportException("Exception while performing action " +
                                          getValue("Name"), t);
        }
      }

      CommandProcessor cp = CommandProcessor.getInstance();
      Command cmd = CommandProcessor.createCommand(getCommand(), context);
      if (cmd != null)
        cp.invoke(cmd);
    } finally {
      // This runs even when a controller handles the event and returns early, or when an exception
      // escapes, so the in-progress flag set above is always released for the outermost call.
      handlerFinished(alreadyInProgress, Controller.UPDATE_FROM_ACTION_PERFORMED);
    }
  }

  /**
   * Notifies this Action that it may need to adjust the way it is
   * presented to the user.
   * Finds the last active view of the IDE main window, and
   * uses the context of that view to update the action.
   */
  public final void updateAction() {
    updateAction(getView().getContext());
  }

  /**
   * Notifies this Action that it may need to adjust the way it is
   * presented to the user.
   * <p>
   * Each controller is asked in turn to update this action in the given
   * context, until one of them reports that it has handled the update.
   */
  public final void updateAction(Context context) {
    ControllerIterator iter = new ControllerIterator();
    while (iter.hasNext()) {
      Controller controller = iter.next();
      try {
        if (controller.update(this, context)) {
          return;
        }
      } catch (ThreadDeath td) {
        throw td;
      } catch (Throwable t) {
        FeedbackManager.reportException("Exception while updating action " +
                                        getValue("Name"), t);
      }
    }
  }

  /**
   * Registers a Controller to notify on action events.
   * The controller is asked before any controllers added earlier.
   * <p>
   * See {@link Controller#handleEvent(IdeAction, Context)}
   * and {@link oracle.ide.controller.Controller#update(IdeAction, Context)}<p><p>
   */
  public final void addController(Controller controller) {
    // Null controllers and controllers that are already registered are ignored, so each controller
    // is asked at most once per action.
    if ( (controller != null) &&
        (!_controllers.contains(controller)) ) {
      // This will be called before any controllers already added.
      _controllers.add(0,controller);
    }
  }

  /**
   * Registers a Controller with the action of the given ID, if that action
   * exists.
   * <p>
   * See {@link Controller#handleEvent(IdeAction, Context)}
   * and {@link oracle.ide.controller.Controller#update(IdeAction, Context)}<p><p>
   */
  public static void addController(int actionID, Controller controller) {
    IdeAction action = find(actionID);
    if (action != null)
      action.addController(controller);
  }

  /**
   * Removes a Controller from the list of controllers to notify on action
   * events.
   */
  public final void removeController(Controller controller) {
    if (controller != null)
      _controllers.remove(controller);
  }

  /**
   * Removes a Controller from the list of controllers to notify on action
   * events.
   */
  public static void removeController(int actionID, Controller controller) {
    IdeAction action = find(actionID);
    if (action != null)
      action.removeController(controller);
  }

  /**
   * Return the command class name of the command class this IdeAction creates.
   */
  public final String getCommand() {
    return _command;
  }

  /**
   * Set the command class name of the command class this IdeAction fires.
   */
  public final void setCommand(String command) {
    _command = command;
  }

  /**
   * Set an int command ID for this command.
   */
  public final void setCommandId(int commandId) {
    _commandId = commandId;
  }

  /**
   * Return an int command ID for this command.
   */
  public final int getCommandId() {
    return _commandId;
  }

  /**
   * Sets the value associated with this IdeAction, without affecting any
   * delegate.
   * 
   * @see IdeAction#newLocalAction(View)
   */
  /**
   * Adds a resolver asked for the values of properties that were not set (see getValue).
   */
  public void addPropertyResolver(PropertyResolver resolver) {
    if (_propertyResolvers == null) {
      _propertyResolvers = new ArrayList<PropertyResolver>();
    }
    _propertyResolvers.add(resolver);
  }

  /**
   * The value set for the key; when none is set, the first value a property resolver gives.
   */
  public Object getValue(String key) {
    Object value = super.getValue(key);
    if (value == null && _propertyResolvers != null) {
      for (PropertyResolver resolver : _propertyResolvers) {
        value = resolver.get(key);
        if (value != null) {
          break;
        }
      }
    }
    return value;
  }

  private List<PropertyResolver> _propertyResolvers;

  public final void putValueDirectly(String key, Object value) {
    super.putValue(key, value);
  }

  /**
   * Sets the action's name, the label its menu items and buttons show.
   */
  public void setName(String name) {
    putValue(Action.NAME, name);
  }

  /**
   * Create a new, local action for the action with the given ID, bound to
   * the given view. Returns null if no such action exists.
   */
  public static IdeAction newLocalAction(int actionID, View view) {
    IdeAction action = find(actionID);
    if (action != null)
      return action.newLocalAction(view);

    return null;
  }

  /**
   * Create a new, local action bound to the given view. Values missing from
   * the local action are read from this action, and values put into the
   * local action are also put into this action.
   * @param view the view whose context the local action uses
   */
  public IdeAction newLocalAction(View view) {
    return new Local(this, view);
  }

  public final boolean isLocalAction() {
    // True only for actions made by newLocalAction, since the check compares the exact class.
    return getClass() == Local.class;
  }

  View getView() {
    IdeMainWindow mainWindow = Ide.getMainWindow();
    return mainWindow.getLastActiveView();
  }

  ArrayList<Controller> getControllers() {
    return (ArrayList<Controller>)getControllersDirectly().clone();
  }
  final ArrayList<Controller> getControllersDirectly() {
    return _controllers;
  }

  final void actionPerformedImpl(final ActionEvent event) {
    // Any open menu path is closed before the action runs.
    MenuSelectionManager.defaultManager().clearSelectedPath();
    

    Runnable runnable = new Runnable() {
      public void run() {
        // The enabled state is checked when the runnable runs, which may be after a deferred
        // dispatch, not when the event arrived.
        if (isEnabled()) { 
          try {
            // Keyboard input stays frozen while the action runs; the finally block unfreezes it
            // even when performAction throws.
            ToggleAction.freezeKeyboard(true);
            Context context = null;
              // A menu item's stored context is used once and then cleared, so a later invocation
              // of the same item cannot pick up a stale context.
              if (event.getSource() instanceof javax.swing.JMenuItem) {
                JMenuItem mi = (JMenuItem)event.getSource();
                context = ContextMenu.getContext(mi,event);
                  ContextMenu.clearContext(mi);
              }
              // Falls back to the context the last active view builds for this event.
              if (context == null)
                  context = getView().getContext(event);
              performAction(context);
          } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e);
          } finally {
              ToggleAction.freezeKeyboard(false);
          }
        }
      }
    };
    if (!PERFORM_ACTION_LATER) {
      runnable.run();
    } else {
      SwingUtilities.invokeLater(runnable);
    }
  }


  private ArrayList<Controller> _controllers;

  static synchronized boolean handlerStarting() {
    boolean oldValue = _handlerInProgress;
    _handlerInProgress = true;

    return oldValue;
  }

  public static synchronized boolean isHandlerInProgress() {
    return _handlerInProgress;
  }

  /**
   * Callers pass the value returned by handlerStarting. When that value is true, nothing is
   * refreshed and the flag stays set for the outer handler.
   */
  static synchronized void handlerFinished(boolean alreadyInProgress, 
                                           int updateSource) {
    if (!alreadyInProgress) {
      try {
        IdeMainWindow.updateVisibleActions(updateSource);
      } catch (Exception e) {
        e.printStackTrace();
      }
      _handlerInProgress = false;
    }
  }

  /**
   * Create an IdeAction object with the given command ID and command class,
   * setting the optional category, mnemonic and user data values.
   */
  private static IdeAction create(int cmdId,
                                  String cmdClass,
                                  String resourceKeyName,
                                  String sCategory,
                                  Integer intMnemonic,
                                  Icon icon,
                                  ResourceBundle bundle, 
                                  String strIconKeyName, 
                                  int intIconKeyName,
                                  Object userData,
                                  boolean isEnabled) {    
    IdeAction action;
    if (icon!=null) {
      // Icons are meant to be loaded lazily through a bundle and key; passing a ready Icon
      // triggers this assertion message.
      Assert.print(Ide.isStarting(), "\n*\n* Action " + resourceKeyName + 
          " should load icon lazily (create action with bundle and key instead of Icon)\n*\n");
      action = new IdeAction(resourceKeyName, icon);
    } else
      if (strIconKeyName!=null) {
        action = new IdeAction(resourceKeyName, bundle, strIconKeyName);
      } else 
        action = new IdeAction(resourceKeyName, (ArrayResourceBundle)bundle, intIconKeyName);
    
    action._commandId = cmdId;
    action._command = cmdClass;
    
    if (sCategory != null)
      action.putValue("Category", sCategory);

    if (intMnemonic != null)
      action.putValue(Action.MNEMONIC_KEY, intMnemonic);

    if (userData != null)
      action.putValue("UserData", userData);

    // The enabled state is always set from the argument; the get overloads without that argument
    // pass true.
    action.setEnabled(isEnabled);

    return action;
  }

  /**
   * When true (the <code>ide.action.later</code> property), an action runs after the pending
   * repaints instead of at once.
   */
  private static final boolean PERFORM_ACTION_LATER = Boolean.getBoolean("ide.action.later");

  private String _command;
  private int _commandId;
  private static boolean _handlerInProgress = false;


  /**
   * Yields controllers in a fixed order: the action's own controllers, then the view's controller
   * (once), then controllers from the main window's providers for that view, then the IDE
   * controller (once), then null.
   */
  private final class ControllerIterator {
    private ControllerIterator() {
      init();
    }
    private void init() {
      // Iterates over a copy, so controllers added or removed while the event is dispatched do not
      // disturb this pass.
      _actionControllers = getControllers();
      _actionControllersIter = _actionControllers.iterator();
    }

    /**
     * hasNext fetches one controller ahead and caches it. next hands out the cached one and clears
     * it, so calling next without hasNext still advances correctly.
     */
    boolean hasNext() {
      tryNext();
      return _curController != null;
    }

    Controller next() {
      tryNext();
      Controller controller = _curController;
      _curController = null;
      return controller;
    }

    private void tryNext() {
      if (_curController == null) {
        _curController = nextImpl();
      }
    }

    private Controller nextImpl() {
      if (_actionControllersIter.hasNext()) {
        return _actionControllersIter.next();
      } else {
        View view = getView();
        if (!_triedActionViewController) {
          _triedActionViewController = true;
          if (view != null) {
            Controller c = view.getController();
            if (c != null) {
              return c;
            }
          }
        }
        // The provider list is fetched only once per iterator, on the first call that gets past
        // the action's controllers.
        if (_controllerStack == null) {
          IdeMainWindow mainWindow = Ide.getMainWindow();
          IdeMainWindow.ControllerContext context =
            mainWindow.getControllerContext();
          _controllerStack = context.getControllerProviders(view);
        }

        // _i is a field, so the scan resumes where the last call stopped; each provider is asked
        // at most once, and providers that return null are skipped.
        for (int cnt = _controllerStack.size(); _i < cnt; ) {
          ControllerProvider controllerProvider =
            (ControllerProvider)_controllerStack.get(_i++);
          Controller controller = controllerProvider.getController();
          if (controller != null) {
            return controller;
          }
        }

        // After the IDE controller has been returned once, every later call returns null, which
        // ends the iteration.
        if (!_triedIdeController) {
          _triedIdeController = true;
          return Ide.getIdeController();
        } else {
          return null;
        }
      }
    }

    private ArrayList<Controller> _actionControllers;
    private Iterator<Controller> _actionControllersIter;
    private boolean _triedActionViewController;
    private int _i;
    private List _controllerStack;
    private boolean _triedIdeController;
    private Controller _curController;
  }
  private static final class Local extends IdeAction {
    Local(IdeAction globalAction, View view) {
      super(globalAction);
      _action = globalAction;
      _view = view;
      // The global action's enabled state is copied once, when the local action is created.
      setEnabled(globalAction.isEnabled());
    }

    public Object getValue(String key) {
      // A key with no local value is read from the global action, so locally set values override
      // the global ones.
      Object result = super.getValue(key);
      if (result == null) {
        result = _action.getValue(key);
      }

      return result;
    }

    public void putValue(String key, Object value) {
      // Writes go to both the local and the global action, so they become visible to the global
      // action and to every other local action that has no value of its own for the key.
      putValueDirectly(key, value);
      // Any call made before the constructor assigns _action only sets the local value.
      if ( (_action != null) ) {
        _action.putValue(key, value);
      }
    }

    public IdeAction newLocalAction(View view) {
      // A local action made from a local action is bound to the same global action, not chained to
      // this one.
      return new Local(_action, view);
    }

    // Falls back to the last active view when no view was given.
    final View getView() { 
      return (_view != null) ? _view : super.getView();
    }

    final ArrayList<Controller> getControllers() {
      // The local action's own controllers come first, then those of the global action. A new list
      // is built, so the iteration works on a snapshot.
      ArrayList<Controller> controllers = new ArrayList<Controller>();
      controllers.addAll(getControllersDirectly());
      if (_action != null) {
        controllers.addAll(_action.getControllersDirectly());
      }

      return controllers;
    }
    
    private final IdeAction _action;
    private final View _view;
  }
 

}
