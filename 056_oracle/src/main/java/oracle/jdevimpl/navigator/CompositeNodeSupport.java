/*
 * Adds a per-window toolbar toggle that switches composite node display on and off. init has to
 * run before any navigator window is built: it creates the shared toggle action once and registers
 * a factory that gives each window its own instance. An instance's flag defaults to true, is kept
 * in preferences under "show-composite-nodes", and is copied into a context as
 * "enable-content-level-filters". The toolbar gets a local copy of the shared action with this
 * instance as controller, so clicking it flips this window's flag and refreshes every project in
 * the navigator.
 */
package oracle.jdevimpl.navigator;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.ToggleToolButton;
import oracle.ide.controls.Toolbar;
import oracle.ide.navigator.NavigatorInit;
import oracle.ide.navigator.NavigatorInitFactory;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.navigator.ProjectNavigatorManager;
import oracle.ide.resource.NavigatorArb;
import oracle.ide.util.PropertyAccess;

final class CompositeNodeSupport extends NavigatorInit
  implements Controller
{
  private static final String TOGGLE_COMPOSITE_NODES_CMD =
    "CompositeNodeSupport.toggleCompositeNodes";
  private static final int TOGGLE_COMPOSITE_NODES_CMD_ID =
    Ide.findOrCreateCmdID(TOGGLE_COMPOSITE_NODES_CMD);
  /**
   * One action for all instances, created by maybeInitToggleCompositeNodesAction; initToolbar
   * calls newLocalAction on it, so it must exist first.
   */
  private static IdeAction _toggleCompositeNodesAction;

  /**
   * Per-window state; starts at the default until loadPreferences overwrites it.
   */
  private boolean _showCompositeNodes;
  static final String SHOW_COMPOSITE_NODES = "show-composite-nodes";
  private static final boolean DEFAULT_SHOW_COMPOSITE_NODES = true;
  private Controller _controller;

  private void initFields()
  {
    _showCompositeNodes = DEFAULT_SHOW_COMPOSITE_NODES;
  }

  static void init(ProjectNavigatorManager nav)
  {
    // Creating the action before registering the factory guarantees any instance built by the
    // factory finds it.
    maybeInitToggleCompositeNodesAction();
    nav.addNavigatorInit(new NavigatorInitFactory(CompositeNodeSupport.class));
  }

  // This constructor is expected to be called only by NavigatorInitFactory
  //
  CompositeNodeSupport(NavigatorWindow navWin, Context context)
  {
    super(navWin, context);
    initFields();
  }

  @Override
  public Controller getController()
  {
    if (_controller == null)
    {
      // The lazily created controller answers false to every command; the toggle reaches this
      // instance through the controller added in initToolbar.
      _controller = new Controller()
      {
        public boolean handleEvent(IdeAction action, Context context)
        {
          return false;
        }

        public boolean update(IdeAction action, Context context)
        {
          return false;
        }
      };
    }
    return _controller;
  }

  /**
   * Description copied from Navigator#loadPreferences(PropertyAccess)
   *
   * @param prefs
   */
  @Override
  public void loadPreferences(PropertyAccess prefs)
  {
    // When no value is stored, str2Boolean receives DEFAULT_SHOW_COMPOSITE_NODES as the fallback.
    _showCompositeNodes = str2Boolean(prefs, SHOW_COMPOSITE_NODES,
                                 DEFAULT_SHOW_COMPOSITE_NODES);
  }

  /**
   * Description copied from Navigator#savePreferences(PropertyAccess)
   *
   * @param prefs
   */
  @Override
  public void savePreferences(PropertyAccess prefs)
  {
    boolean2Str(prefs, SHOW_COMPOSITE_NODES, _showCompositeNodes);
  }

  /**
   * Description copied from Navigator#copyPreferencesTo(Context)
   *
   * @param context
   */
  @Override
  public void copyPreferencesTo(Context context)
  {
    // The flag is published under a context key unlike its preference key, so other code reading
    // the context must use this name.
    context.setBoolean("enable-content-level-filters", _showCompositeNodes);
  }

  @Override
  public void initToolbar(Toolbar toolbar)
  {
    // Wrapping the shared action per window means each button reflects its own instance's flag.
    IdeAction localAction =
      _toggleCompositeNodesAction.newLocalAction(getNavigatorWindow());
    localAction.addController(this);
    ToggleToolButton button = new ToggleToolButton(localAction);
    // Index 7 places it after the category toggle at 6 and the library toggle at 5.
    toolbar.add(button, 7);
  }

  public boolean handleEvent(IdeAction action, Context context)
  {
    boolean result = false;
    int cmdId = action.getCommandId();
    if (cmdId == TOGGLE_COMPOSITE_NODES_CMD_ID)
    {
      // Flipping, updating the button state and refreshing all projects happen together, so the
      // tree matches the flag after each click; for example, false becomes true and composite
      // nodes are shown again.
      _showCompositeNodes = !_showCompositeNodes;
      action.setState(_showCompositeNodes);
      ProjectNavigatorManager.refreshAllProjectsInNavigator(context);
      result = true;
    }
    return result;
  }

  public boolean update(IdeAction action, Context context)
  {
    boolean result = false;
    int cmdId = action.getCommandId();
    if (cmdId == TOGGLE_COMPOSITE_NODES_CMD_ID)
    {
      // Kept enabled at all times, with the check state copied from the flag on each update.
      action.setEnabled(true);
      action.setState(_showCompositeNodes);
      result = true;
    }
    return result;
  }

  /*
   *  Private
   */
  private static void maybeInitToggleCompositeNodesAction()
  {
    if (_toggleCompositeNodesAction == null)
    {
        // Built only when the static field is still null, so later init calls reuse the same
        // action; 7 is the NavigatorArb resource index.
        IdeAction action = IdeAction.get(TOGGLE_COMPOSITE_NODES_CMD_ID,
                                       TOGGLE_COMPOSITE_NODES_CMD,
                                       // TODO localize
                                       "Toggle Composite Nodes", null, null,
                                       NavigatorArb.getInstance(),
                                       7,
                                       null,
                                       true
                                       );
      // The Check property is set before the action is stored and shared.
      action.putValue("Check", Boolean.TRUE);
      _toggleCompositeNodesAction = action;
    }
  }
}
