/*
 * Adds a per-window toolbar toggle that shows or hides libraries in the navigator, and a
 * controller that disables command id 20 on library content. init creates the shared toggle action
 * once and registers a factory so each window gets an instance with its own flag. The flag
 * defaults to false, is stored in preferences under "show-libs" and copied into a context under
 * that same key; clicking the window's local action flips it and refreshes every project. The
 * separate controller from getController looks at the first selected element, or the first tree
 * node's ancestors, to find a LibraryFolder.
 */
package oracle.jdevimpl.navigator;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.ToggleToolButton;
import oracle.ide.controls.Toolbar;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.model.Element;
import oracle.ide.navigator.NavigatorInit;
import oracle.ide.navigator.NavigatorInitFactory;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.navigator.ProjectNavigatorManager;
import oracle.ide.util.PropertyAccess;

final class LibrarySupport extends NavigatorInit
  implements Controller
{
  private static final String TOGGLE_LIBS_CMD = "SystemNavigator.toggleLibs";
  /**
   * Package-visible, unlike the other toggle ids here, so code elsewhere in this package can use
   * the command id.
   */
  static final int TOGGLE_LIBS_CMD_ID =
    Ide.findOrCreateCmdID(TOGGLE_LIBS_CMD);
  /**
   * Shared by every instance; it must exist before initToolbar runs.
   */
  private static IdeAction _toggleLibsAction;

  /**
   * Libraries stay hidden until the user toggles them on or a stored preference says otherwise.
   */
  private boolean _showLibs;
  static final String SHOW_LIBS = "show-libs";
  private static final boolean DEFAULT_SHOW_LIBS = false;
  private Controller _controller;

  private void initFields()
  {
    _showLibs = DEFAULT_SHOW_LIBS;
  }

  static void init(ProjectNavigatorManager nav)
  {
    // Repeated init calls reuse the existing action instead of creating another.
    if (_toggleLibsAction == null)
    {
      _toggleLibsAction = newToggleLibsAction();
    }
    nav.addNavigatorInit(new NavigatorInitFactory(LibrarySupport.class));
  }

  // This constructor is expected to be called only by NavigatorInitFactory
  //
  LibrarySupport(NavigatorWindow navWin, Context context)
  {
    super(navWin, context);
    initFields();
  }

  @Override
  public Controller getController()
  {
    if (_controller == null)
    {
      _controller = new Controller()
      {
        public boolean handleEvent(IdeAction action, Context context)
        {
          return false;
        }

        // Disables command 20 on a library folder or anything below one
        public boolean update(IdeAction action, Context context)
        {
          int cmdId = action.getCommandId();
          if (cmdId == 20)
          {
            // Only the first selected element is checked; an empty or null selection falls through
            // to return false.
            Element[] elems = context.getSelection();
            if (elems != null && elems.length > 0)
            {
              Element elem = elems[0];
              // A library folder itself is checked directly, before the tree is consulted.
              if (elem instanceof LibraryFolder)
              {
                action.setEnabled(false);
                return true;
              }
              // Otherwise the first tree node's ancestors are searched; for example, a folder
              // shown under a library's class path finds that LibraryFolder and the command is
              // disabled.
              TNode[] tnodes = ExplorerContext.getTNodes(context);
              if (tnodes != null && tnodes.length > 0)
              {
                TNode tnode = tnodes[0];
                Element libFolder =
                  tnode.getAncestor(LibraryFolder.class);
                if (libFolder != null)
                {
                  action.setEnabled(false);
                  return true;
                }
              }
            }
          }
          // Returning false for everything not matched leaves enablement to other controllers.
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
    // DEFAULT_SHOW_LIBS is the fallback handed to str2Boolean when no value is stored.
    _showLibs = str2Boolean(prefs, SHOW_LIBS, DEFAULT_SHOW_LIBS);
  }

  /**
   * Description copied from Navigator#savePreferences(PropertyAccess)
   *
   * @param prefs
   */
  @Override
  public void savePreferences(PropertyAccess prefs)
  {
    boolean2Str(prefs, SHOW_LIBS, _showLibs);
  }

  /**
   * Description copied from Navigator#copyPreferencesTo(Context)
   *
   * @param context
   */
  @Override
  public void copyPreferencesTo(Context context)
  {
    // Unlike the other toggles here, the context key is the same as the preference key.
    context.setBoolean(SHOW_LIBS, _showLibs);
  }

  @Override
  public void initToolbar(Toolbar toolbar)
  {
    // The local action carries this instance as controller, so each window's button drives only
    // its own flag.
    IdeAction localAction =
      _toggleLibsAction.newLocalAction(getNavigatorWindow());
    localAction.addController(this);
    ToggleToolButton button = new ToggleToolButton(localAction);
    // Index 5 sits before the category toggle at 6 and the composite node toggle at 7.
    toolbar.add(button, 5);
  }

  public boolean handleEvent(IdeAction action, Context context)
  {
    boolean result = false;
    int cmdId = action.getCommandId();
    if (cmdId == TOGGLE_LIBS_CMD_ID)
    {
      // Example: the default false becomes true, the button shows checked, and the refresh
      // rebuilds projects with libraries included.
      _showLibs = !_showLibs;
      action.setState(_showLibs);
      ProjectNavigatorManager.refreshAllProjectsInNavigator(context);
      result = true;
    }
    return result;
  }

  public boolean update(IdeAction action, Context context)
  {
    boolean result = false;
    int cmdId = action.getCommandId();
    if (cmdId == TOGGLE_LIBS_CMD_ID)
    {
      // Always enabled; update resynchronizes the check state with the flag.
      action.setEnabled(true);
      action.setState(_showLibs);
      result = true;
    }
    return result;
  }

  /*
   *  Private
   */
  private static IdeAction newToggleLibsAction()
  {
    // The label and resources come from Res, with 5 passed as the resource index.
    IdeAction action = IdeAction.get(TOGGLE_LIBS_CMD_ID, TOGGLE_LIBS_CMD,
                                     Res.getString(4),
                                     null, null, Res.getInstance(),
                                     5,
                                     null,
                                     true
                                     );
    // The Check property is set before the action is returned and stored as the shared action.
    action.putValue("Check", Boolean.TRUE);
    return action;
  }
}
