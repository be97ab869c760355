/*
 * Adds a per-window toolbar toggle that switches the navigator's category display on and off. init
 * must run first: it creates one shared action and registers a factory, and the factory builds one
 * instance per navigator window. Each instance keeps its own flag, which starts at the default, is
 * loaded from and saved to preferences under "show-categories", and is copied into a context under
 * a different key. initToolbar wraps the shared action in a local action with this instance as
 * controller, so toggling flips only this window's flag and then refreshes every project in the
 * navigator.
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

final class CategorySupport extends NavigatorInit
  implements Controller
{
  private static final String TOGGLE_CATEGORIES_CMD = "CategorySupport.toggleCategories";
  private static final int TOGGLE_CATEGORIES_CMD_ID =
    Ide.findOrCreateCmdID(TOGGLE_CATEGORIES_CMD);
  /**
   * Shared by every instance; initToolbar dereferences it, so init must have run before any window
   * builds its toolbar.
   */
  private static IdeAction _toggleCategoriesAction;

  /**
   * True until loadPreferences supplies a stored value.
   */
  private boolean _showCategories;
  static final String SHOW_CATEGORIES = "show-categories";
  private static final boolean DEFAULT_SHOW_CATEGORIES = true;
  private Controller _controller;

  private void initFields()
  {
    _showCategories = DEFAULT_SHOW_CATEGORIES;
  }

  static void init(ProjectNavigatorManager nav)
  {
    // The action is created before the factory is registered, so it exists when windows start
    // building toolbars.
    maybeInitToggleCategoriesAction();
    nav.addNavigatorInit(new NavigatorInitFactory(CategorySupport.class));
  }

  // This constructor is expected to be called only by NavigatorInitFactory
  //
  CategorySupport(NavigatorWindow navWin, Context context)
  {
    super(navWin, context);
    initFields();
  }

  @Override
  public Controller getController()
  {
    if (_controller == null)
    {
      // Returns a controller that declines every command; the toggle is handled by this instance
      // through the local action added in initToolbar.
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
    // The default is passed to str2Boolean for the case where no stored value is available.
    _showCategories = str2Boolean(prefs, SHOW_CATEGORIES,
                                  DEFAULT_SHOW_CATEGORIES);
  }

  /**
   * Description copied from Navigator#savePreferences(PropertyAccess)
   *
   * @param prefs
   */
  @Override
  public void savePreferences(PropertyAccess prefs)
  {
    boolean2Str(prefs, SHOW_CATEGORIES, _showCategories);
  }

  /**
   * Description copied from Navigator#copyPreferencesTo(Context)
   *
   * @param context
   */
  @Override
  public void copyPreferencesTo(Context context)
  {
    // The context key differs from the preference key SHOW_CATEGORIES, so readers of the context
    // must use this name.
    context.setBoolean("show-content-set-names", _showCategories);
  }

  @Override
  public void initToolbar(Toolbar toolbar)
  {
    // A local action per window lets each window's button track its own instance's flag instead of
    // one global state.
    IdeAction localAction =
      _toggleCategoriesAction.newLocalAction(getNavigatorWindow());
    localAction.addController(this);
    ToggleToolButton button = new ToggleToolButton(localAction);
    // Toolbar index 6; LibrarySupport uses 5 and CompositeNodeSupport 7.
    toolbar.add(button, 6);
  }

  public boolean handleEvent(IdeAction action, Context context)
  {
    boolean result = false;
    int cmdId = action.getCommandId();
    if (cmdId == TOGGLE_CATEGORIES_CMD_ID)
    {
      // Example: a flag of true becomes false, the button shows unchecked, and the refresh
      // rebuilds project nodes under the new setting.
      _showCategories = !_showCategories;
      action.setState(_showCategories);
      ProjectNavigatorManager.refreshAllProjectsInNavigator(context);
      result = true;
    }
    return result;
  }

  public boolean update(IdeAction action, Context context)
  {
    boolean result = false;
    int cmdId = action.getCommandId();
    if (cmdId == TOGGLE_CATEGORIES_CMD_ID)
    {
      // The toggle is always enabled; its check state is resynchronized from the flag on every
      // update.
      action.setEnabled(true);
      action.setState(_showCategories);
      result = true;
    }
    return result;

  }

  /*
   *  Private
   */
  private static void maybeInitToggleCategoriesAction()
  {
    if (_toggleCategoriesAction == null)
    {
      // Created only once, guarded by the null check; 6 is passed as the resource index along with
      // NavigatorArb.
      IdeAction action = IdeAction.get(TOGGLE_CATEGORIES_CMD_ID, TOGGLE_CATEGORIES_CMD,
                                       // TODO localize
                                       "Toggle Categories", null, null,
                                       NavigatorArb.getInstance(),
                                       6,
                                       null,
                                       true
                                       );
      // Marked with the Check property before it is shared, so every local copy made from it
      // carries the flag.
      action.putValue("Check", Boolean.TRUE);
      _toggleCategoriesAction = action;
    }
  }
}
