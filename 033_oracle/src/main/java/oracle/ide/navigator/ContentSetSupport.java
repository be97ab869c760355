/*
 * Adds navigator toolbar controls that filter and sort project content, plus controllers for
 * adding files to a project and excluding them from its content sets. The constructor builds a
 * spin box whose changes store the flat level and refresh the project nodes in the navigator. Two
 * toggle actions flip the show-root-dirs and sort-by-type flags through handleEvent and report
 * them through update. The three settings move through preferences and the context under the keys
 * flat-level, show-root-dirs and sort-by-type. init must run before initToolbar, which
 * dereferences the static toggle actions, and the first initToolbar call also hooks controllers
 * onto the add-to-project and remove-from-IDE actions.
 */
package oracle.ide.navigator;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.ewt.spinBox.NumericSpinBox;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.cmd.AddContentCommand;
import oracle.ide.controller.Command;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.IdeActions;
import oracle.ide.controller.MenuManager;
import oracle.ide.controls.Toolbar;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.ContentSet;
import oracle.ide.model.ContentSetHelper;
import oracle.ide.model.ContentSetProvider;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.model.RelativeDirectoryContextFolder;
import oracle.ide.model.Workspace;
import oracle.ide.model.panels.ProjectContentNavigable;
import oracle.ide.model.panels.ProjectPropertiesDialog;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.IdeIcons;
import oracle.ide.resource.ModelArb;
import oracle.ide.resource.NavigatorArb;
import oracle.ide.resource.PanelsArb;
import oracle.ide.util.PropertyAccess;
import oracle.javatools.dialogs.MessageDialog;

/*
 * This navigatorInit provides the actions for adding and removing
 * files to content-sets (group file in folders, add individual files) as well
 * as for filtering the content shown in the navigator (show flat by
 * some number of levels).
 *
 * THE FOLLOW KEYS ARE AVAILABLE FROM GET/SET PREFERENCES
 * flat-level -- the depth levels to flatten.  Value is an integer.
 * show-root-dirs -- whether any root directories should be shown or not
 *                   in the navigator window.  Value is a boolean.
 * sort-by-type -- whether items should be sorted by type in the navigator.
 *                 Value is boolean.
 */
public final class ContentSetSupport extends NavigatorInit implements Controller {
    /** Command ID for "Add File to Project" */
    public static final int ADD_URL_TO_PROJECT_CMD_ID =
            AddContentCommand.ADD_URL_TO_PROJECT_CMD_ID;
    /**
     * Command ID of a command that provides a way to add a file to the current
     * default project.
     */
    public static final int ADD_TO_PROJECT_CMD_ID =
            AddContentCommand.ADD_TO_PROJECT_CMD_ID;
    // Commands for filtering the view, shown on the navigator toolbar.
    private static final String TOGGLE_DIRS_CMD = "ContentSetSupport.toggleDirs"; // NOI18N
    /**
     * Resolved once, when the class is initialized; handleEvent and update compare incoming
     * command IDs against this value.
     */
    private static final int TOGGLE_DIRS_CMD_ID =
            Ide.findOrCreateCmdID(TOGGLE_DIRS_CMD);
    /**
     * Shared by all instances; created by init and copied per navigator through newLocalAction in
     * initToolbar.
     */
    private static IdeAction _toggleDirsAction = null;
    private static final boolean DEFAULT_SHOW_DIRS = false;
    private boolean _showDirs;
    /**
     * Range 0 to 99; its value reaches _flatLevel through the change listener installed in the
     * constructor.
     */
    private NumericSpinBox _spinFlatLevel;
    private static final int DEFAULT_FLAT_LEVEL = 3;
    /**
     * Number of levels to flatten, written out by savePreferences and copyPreferencesTo; after
     * construction it is assigned only by the spin box listener.
     */
    private int _flatLevel;
    private static final String TOGGLE_SORT_BY_TYPE_CMD =
            "ContentSetSupport.sortByType"; // NOI18N
    private static final int TOGGLE_SORT_BY_TYPE_CMD_ID =
            Ide.findOrCreateCmdID(TOGGLE_SORT_BY_TYPE_CMD);
    private static IdeAction _toggleSortByTypeAction = null;
    private static final boolean DEFAULT_SORT_BY_TYPE = false;
    private boolean _sortByType;

    /**
     * Created on the first initToolbar call and reused afterwards, so its controller is added only
     * once.
     */
    private static IdeAction _addFileToProjectAction;

    /**
     * Static guard so the add-to-project and delete controllers are attached to the global actions
     * once for the class, not once per navigator window.
     */
    private static boolean _actionControllersAttached = false;

    private void initFields() {
        _showDirs = DEFAULT_SHOW_DIRS;
        _spinFlatLevel = new NumericSpinBox(0, 99);
        _flatLevel = DEFAULT_FLAT_LEVEL;
        _sortByType = DEFAULT_SORT_BY_TYPE;
    }

    // Access to static command action objects
    // try to avoid static initialization that could prohibit garbage
    // collection of IDE objects

    public static void init(ProjectNavigatorManager nav) {
        // Creating both toggle actions here, before any toolbar is built, lets initToolbar rely on
        // the static actions being non-null.
        maybeInitToggleDirsAction();
        maybeInitToggleSortByTypeAction();
        // A factory is registered rather than an instance; the manager copies its factory list
        // each time a project navigator window is created.
        nav.addNavigatorInit(new NavigatorInitFactory(ContentSetSupport.class));
    }

    /**
     * Returns a new instance of this navigatorInit object.
     *
     * @return a new instance of this navigatorInit object
     */
    ContentSetSupport(NavigatorWindow navWin, Context context) {
        super(navWin, context);
        initFields();
        // Uses the look-and-feel text field border so the spin box matches other toolbar fields.
        _spinFlatLevel.setBorder(UIManager.getDefaults().getBorder("TextField.border")); // NOI18N
        _spinFlatLevel.setIntValue(DEFAULT_FLAT_LEVEL);
        setToolTipText(_spinFlatLevel,
                       NavigatorArb.getString(NavigatorArb.FLAT_LEVEL));
        _spinFlatLevel.setToolTipText(NavigatorArb.getString(NavigatorArb.FLAT_LEVEL));

        // When the flat level changes, refresh all the projects...
        _spinFlatLevel.addChangeListener(new ChangeListener() {
          // This method is called whenever the spin value changes.
          public void stateChanged(ChangeEvent e) {
              // The field is updated before the refresh, so a later savePreferences or
              // copyPreferencesTo writes the value now shown.
              int flatLevel = _spinFlatLevel.getIntValue();
              _flatLevel = flatLevel;
              // Get the navigator window and refresh all the projects inside.
              NavigatorWindow navWin = getNavigatorWindow();
              // Refreshes only project nodes reachable through opened tree nodes; see
              // refreshProjectNodes.
              ProjectNavigatorManager.refreshAllProjectsInNavigator(navWin.getContext());
          }
        } );
    }

    /**
     * Reads presentation preferences
     * @param prefs where the preferences can be read
     */
    @Override
    public void loadPreferences(PropertyAccess prefs) {
        // 3 is passed as the default here, the same value as DEFAULT_FLAT_LEVEL.
        int flatLevel = str2Int(prefs, "flat-level", 3);
        // _flatLevel is not assigned here; it changes only through the spin box's change listener.
        _spinFlatLevel.setIntValue(flatLevel);
        // These flags are stored directly in the fields; no refresh is triggered here.
        _showDirs = str2Boolean(prefs, "show-root-dirs", DEFAULT_SHOW_DIRS);
        _sortByType = str2Boolean(prefs, "sort-by-type", DEFAULT_SORT_BY_TYPE);
    }

    /**
     * Saves presentation preferences.
     * @param prefs where the preferences can be saved
     */
    @Override
    public void savePreferences(PropertyAccess prefs) {
        // Writes the same three keys loadPreferences reads, so a save followed by a load restores
        // the settings.
        int2Str(prefs, "flat-level", _flatLevel);
        boolean2Str(prefs, "show-root-dirs", _showDirs);
        boolean2Str(prefs, "sort-by-type", _sortByType);
    }

    /**
     * Copies this presentation data.
     * @param context the context to which to copy this context-specific data.
     */
    @Override
    public void copyPreferencesTo(Context context) {
        // Uses the same key names as the stored preferences, so code reading the context needs no
        // separate mapping.
        context.setInt("flat-level", _flatLevel);
        context.setBoolean("show-root-dirs", _showDirs);
        context.setBoolean("sort-by-type", _sortByType);
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        // Called for every toolbar, but the action and its controller are built only on the first
        // call.
        createAddFileToProjectAction();
        // The controllers on the shared actions are attached only once, for the first toolbar.
        if (!_actionControllersAttached) {
            attachActionControllers();
            _actionControllersAttached = true;
        }

        // The context is the navigator itself.
        IdeAction localAction = _toggleDirsAction.newLocalAction(getNavigatorWindow());
        // This instance's handleEvent and update then drive the copy, so the toggle follows this
        // navigator's own _showDirs.
        localAction.addController(this);
        toolbar.addToggleButton(localAction);
        // The spin box is placed between the two toggle buttons on the toolbar.
        toolbar.add(_spinFlatLevel);

        // Sort action.
        // The context is the navigator itself.
        localAction = _toggleSortByTypeAction.newLocalAction(getNavigatorWindow());
        localAction.addController(this);
        toolbar.addToggleButton(localAction);
    }

    /**
     * Flips the matching flag, mirrors it into the toggle's checked state and refreshes project
     * nodes; for example, with _showDirs false a click sets it true and checks the button. Other
     * commands return false so other controllers may handle them.
     */
    public boolean handleEvent(IdeAction action, Context context) {
        int cmdId = action.getCommandId();
        if (cmdId == TOGGLE_DIRS_CMD_ID) {
            _showDirs = !_showDirs;
            action.setState(_showDirs);
            ProjectNavigatorManager.refreshAllProjectsInNavigator(context);
            return true;
        } else if (cmdId == TOGGLE_SORT_BY_TYPE_CMD_ID) {
            _sortByType = !_sortByType;
            action.setState(_sortByType);
            ProjectNavigatorManager.refreshAllProjectsInNavigator(context);
            return true;
        }
        return false;
    }

    /**
     * Both toggles are always enabled; only their checked state follows the flags. Unknown
     * commands return false to defer to other controllers.
     */
    public boolean update(IdeAction action, Context context) {
        int cmdId = action.getCommandId();
        if (cmdId == TOGGLE_DIRS_CMD_ID) {
            action.setEnabled(true);
            action.setState(_showDirs);
            return true;
        } else if (cmdId == TOGGLE_SORT_BY_TYPE_CMD_ID) {
            action.setEnabled(true);
            action.setState(_sortByType);
            return true;
        }
        return false;
    }

    private static void maybeInitToggleDirsAction() {
        // The null check makes repeated init calls reuse the first action.
        if (_toggleDirsAction == null) {
            IdeAction action =
                IdeAction.get(TOGGLE_DIRS_CMD_ID, "ContentSetSupport.toggleDirs",
                              NavigatorArb.getString(NavigatorArb.TOGGLE_DIRECTORIES),
                              null, null, IdeIcons.getInstance(),
                              4, null,
                              true);
            action.putValue("Check", Boolean.TRUE);
            _toggleDirsAction = action;
        }
    }

    private static void maybeInitToggleSortByTypeAction() {
        if (_toggleSortByTypeAction == null) {
            IdeAction action =
                IdeAction.get(TOGGLE_SORT_BY_TYPE_CMD_ID, "ContentSetSupport.sortByType",
                              ModelArb.getString(ModelArb.SORT_BY_TYPE),
                              null, null, ModelArb.getInstance(),
                              56, null, true);
            action.putValue("Check", Boolean.TRUE);
            _toggleSortByTypeAction = action;
        }
    }

    private void attachActionControllers() {
        // Controller that opens the project properties for the project of
        // the current context.
        attachAddToProjectController();

        // Controller for the delete action
        attachDeleteController();
    }

    private void attachDeleteController() {
        // The global remove-from-IDE action gains an extra controller here rather than a new
        // action being created.
        IdeAction removeAction = IdeActions.getFileRemoveFromIDEAction();

        Controller controller = new Controller() {
            public boolean handleEvent(IdeAction action, Context context) {
                // Without a context or a project there is nothing to exclude, so the event is
                // declined.
                Project proj = context != null ? context.getProject() : null;
                if (proj != null) {
                    Element[] selection = context.getSelection();
                    // Project or Workspace selections are declined so the action's other
                    // controllers can handle them.
                    if (!canHandleSelection( selection )) {
                      return false;
                    }
                    // If the user declines the confirmation nothing changes, but the event still
                    // counts as handled.
                    if (showConfirmMsg()) {
                        ArrayList urls = new ArrayList();
                        ArrayList paths = new ArrayList();
                        // Splits the selection: Locatable data yields URLs, relative directory
                        // folders yield paths, and any other data is dropped.
                        for (int x = 0; x < selection.length; x++) {
                            Object data = selection[x].getData();
                            if (data instanceof Locatable) {
                                urls.add(((Locatable)data).getURL());
                            }
                            else if (data instanceof RelativeDirectoryContextFolder) {
                                paths.add(((RelativeDirectoryContextFolder)data).getRelativePath());
                            }
                        }
                        // The removals are handed to the project as a single batch through the
                        // Runnable built by updateContentSets.
                        proj.applyBatchChanges(updateContentSets(proj, urls, paths));
                    }
                    return true;
                } // if
                return false;
            }

            // Looks only at the first selected element. The action is enabled if any content set
            // provider's set could hold its URL, or could qualify its non-empty relative path as a
            // directory; for example, an empty relative path never matches, so the action ends up
            // disabled.
            public boolean update(IdeAction action, Context context) {
              Project proj = context != null ? context.getProject() : null;
              if (proj != null) {
                  if (!canHandleSelection( context.getSelection())) {
                    return false;
                  }
                  boolean enable = false;
                  Element[] selection = context.getSelection();
                  if (selection.length > 0) {
                      Object data = selection[0].getData();
                      URL url = null;
                      String relPath = null;
                      if (data instanceof Locatable) {
                          url = ((Locatable)data).getURL();
                      }
                      else if (data instanceof RelativeDirectoryContextFolder) {
                          relPath = ((RelativeDirectoryContextFolder)data).getRelativePath();
                      }
                      // If the first element has neither a URL nor a relative path, false is
                      // returned and the action is left to other controllers.
                      if (url != null || relPath != null ) {
                        ContentSetProvider[] contentProviders =
                                                    ProjectContent.getContentSetProviders();
                        for (int i = 0; i < contentProviders.length; i++) {
                          String key = contentProviders[i].getKey();
                          ContentSet cs = ContentSet.getInstance(proj, key);
                          if ((url != null && cs.canHaveMember(url)) ||
                              ((relPath != null && relPath.length() > 0) &&
                                ((cs.toQualifiedURL(relPath + "/") != null)))) {
                            enable = true;
                            break;
                          } // if..
                        } // for..
                        action.setEnabled(enable);
                        // Renames the action to the exclude title while this controller is
                        // handling it.
                        String label = ModelArb.getString(ModelArb.CONTENT_SET_EXCLUDE_MESSAGE_TITLE);
                        action.putValue(Action.NAME, label);
                        return true;
                      }
                  } // if..
              } // if..
              return false;
            }

            // Builds the removal work without running it, so the project can apply it as a batch;
            // the lists are read when the Runnable runs.
            private Runnable updateContentSets(final Project project, final ArrayList urls, final ArrayList paths) {
              Runnable r = new Runnable() {
                public void run() {
                  // Remove specified Urls from project.
                  if (urls.size() > 0 || paths.size() > 0 ) {
                    ProjectContent projContent = ProjectContent.getInstance(project);
                    ContentSetProvider[] contentProviders =
                                                ProjectContent.getContentSetProviders();
                    // Each provider's helper is given every collected URL and path; nothing first
                    // checks which set holds the item.
                    for (int i = 0; i < contentProviders.length; i++) {
                      String key = contentProviders[i].getKey();
                      ContentSetHelper contentSetHelper =
                                                  contentProviders[i].getContentSetHelper();
                      // Remove the URLs
                      for (Iterator iterator = urls.iterator(); iterator.hasNext(); ) {
                        URL url = (URL)iterator.next();
                        contentSetHelper.removeContent(url, projContent);
                      }
                      // Remove the Paths/RelPaths
                      ContentSet contentSet = projContent.getContentSet(key);
                      for (Iterator iterator = paths.iterator(); iterator.hasNext(); ) {
                        String relPath = (String)iterator.next();
                        // Empty relative paths are skipped, matching the check in update.
                        if (relPath.length() > 0 ) {
                          // Each path is qualified against this provider's own content set, so the
                          // resulting URL can differ from one provider to the next.
                          URL url = contentSet.toQualifiedURL(relPath + "/");
                          contentSetHelper.removeContent(url, projContent);
                        }
                      }
                    }
                  }
                }
              };
             return r;
            }

            private boolean showConfirmMsg() {
                    String nodeText = PanelsArb.getString(PanelsArb.PROJECT_CONTENT_PROPERTIES_NODE_TEXT);
                    String message = ModelArb.format(ModelArb.CONTENT_SET_EXCLUDE_MESSAGE, nodeText);
                    String title = ModelArb.getString(ModelArb.CONTENT_SET_EXCLUDE_MESSAGE_TITLE);
                    boolean resp = MessageDialog.confirm(Ide.getMainWindow(), message, title,
                                                         "f1_idedexcludeprojectcontent_html");
                return resp;
            }

            // Only the first element decides; an empty selection is accepted.
            private boolean canHandleSelection( Element[] selection ) {
              // Projects and Workspaces are not handled here.
                if (selection.length > 0 &&
                    (selection[0] instanceof Project ||
                     selection[0] instanceof Workspace )) {
                  return false;
                }
              return true;
            }

        };

        removeAction.addController(controller);
    }

    private void attachAddToProjectController() {
        // Looks up the existing action for ADD_TO_PROJECT_CMD_ID instead of creating one.
        IdeAction action = IdeAction.find(ADD_TO_PROJECT_CMD_ID);
        Controller controller = new Controller() {
            public boolean handleEvent(IdeAction action, Context context) {
                Project project = context != null ? context.getProject() : null;
                if (project != null) {
                    // Opens the project properties dialog preselected on the project content page.
                    String[] selection =
                        new String[] { ProjectContentNavigable.PROPERTIES_NODE_LABEL };
                    ProjectPropertiesDialog.showDialog(Ide.getMainWindow(),
                                                       project,
                                                       selection);
                    return true;
                }
                return false;
            }

            public boolean update(IdeAction action, Context context) {
                // Always disabled.
                return false;
            }
        };
        action.addController(controller);
    }

    private IdeAction createAddFileToProjectAction() {
      if (_addFileToProjectAction == null) {
          String label = ModelArb.getString(ModelArb.CONTENT_SET_ADD_TO_PROJECT_CMD_LABEL);
          String category = MenuManager.getJMenu("Tools").getText();
          int mnemonicKeyCode = ModelArb.getMnemonic(ModelArb.CONTENT_SET_ADD_TO_PROJECT_CMD_MNEMONIC);
          _addFileToProjectAction = IdeAction.get(ADD_URL_TO_PROJECT_CMD_ID,
                                                  null,
                                                  label,
                                                  category,
                                                  new Integer(mnemonicKeyCode),
                                                  NavigatorArb.getInstance(),
                                                  null,
                                                  null,
                                                  false);

          // Define a controller for this action
          Controller controller = new Controller() {
              public boolean handleEvent(IdeAction action, Context context) {
                  // A new command is created for each event and given that event's context; it
                  // performs the actual add.
                  AddContentCommand cmd = new AddContentCommand();
                  cmd.setContext(context);
                  try {
                      // Only a successful add moves the navigator selection; failures and
                      // exceptions leave it unchanged.
                      if (cmd.doit() == Command.OK) {
                          // The command was successful. Navigate to and select the new node.
                          Element element = context.getNode();
                          // Make sure the navigator window is visible first.
                          NavigatorWindow navigator = getNavigatorWindow();
                          if (navigator.isVisible()) {
                              TreeExplorer explorer = navigator.getTreeExplorer();
                              // The context's node is looked up in the navigator tree and then
                              // selected.
                              TNode tnode = explorer.findTNode(element, null);
                              explorer.setSelected(tnode);
                          }
                      }
                  } catch (Exception e) {
                      e.printStackTrace();
                  }
                  // Reports the event as handled even when the command failed or threw, so no
                  // other controller acts on it.
                  return true;
              }

              public boolean update(IdeAction action, Context context) {
                  Project project = context.getProject();
                  // Enabled only for a single selection or an explicit context node, and only when
                  // canBeAddedToProject agrees; every other case disables the action and still
                  // reports it as handled.
                  if (project != null &&
                      (context.getSelection().length == 1 ||
                       context.getNode() != null )) {
                      Node node = context.getNode();
                      if (node != null ) {
                        boolean enable = canBeAddedToProject(project, node);
                        action.setEnabled(enable);
                        return true;
                      }
                  }
                  action.setEnabled(false);
                  return true;
              }

              private boolean canBeAddedToProject(Project project, Node node) {
                  // A node already in the project cannot be added again; otherwise its URL must
                  // name an existing regular file or directory.
                  if (!project.containsChild(node)) {
                      URL url = node.getURL();
                      if (URLFileSystem.isRegularFile(url) ||
                          URLFileSystem.isDirectory(url)) {
                          return true;
                      }
                  }
                  return false;
              }
          };
          _addFileToProjectAction.addController(controller);
      } // if..
      return _addFileToProjectAction;
    }

}
