package oracle.jdevimpl.navigator;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.tree.TreeNode;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuManager;
import oracle.ide.controls.MenuToolButton;
import oracle.ide.controls.ToggleAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.keyboard.KeyStrokeContextRegistry;
import oracle.ide.model.ContentFilterCustomizer;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.model.RelativeDirectoryContextFolder;
import oracle.ide.model.WorkingSet;
import oracle.ide.model.WorkingSets;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;
import oracle.ide.navigator.NavigatorInit;
import oracle.ide.navigator.NavigatorInitFactory;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.navigator.ProjectNavigatorManager;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.panels.TDialogLauncher;
import oracle.ide.util.Assert;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.Namespace;
import oracle.ide.util.PatternFilter;
import oracle.ide.util.PatternFilters;
import oracle.ide.view.View;
import oracle.ideimpl.IdeMenus;
import oracle.javatools.data.ChangeBuffer;
import oracle.jdevimpl.model.NewWorkingSetPanel;
import oracle.jdevimpl.model.WorkingSetsEditor;
import oracle.jdevimpl.model.WorkingSetsPanel;

final class WorkingSetSupport
    extends NavigatorInit
    implements Controller
{
  private static IdeAction _manageWorkingSetsAction;
  private static IdeAction _addToWorkingSetAction;
  private IdeAction _newFromSelectionAction;
  private IdeAction _hideSelectionAction;
  private IdeAction _unhideAction;
  private IdeAction _unhideAllAction;
  private MenuToolButton _workingSetMenu;
  private ToggleAction _workingSeNonAction;


  private void initComponents()
  {
    _workingSeNonAction = new WorkingSetNonAction();
    _workingSetMenu = new MenuToolButton(_workingSeNonAction);
  }

  static void init(ProjectNavigatorManager nav)
  {
    /* add navigator accelerator keys for working sets
     */
    KeyStrokeContextRegistry keyStrokeContextRegistry =
      Ide.getKeyStrokeContextRegistry();
    // Accelerators are loaded from a resource found through this class's loader.
    keyStrokeContextRegistry.addAcceleratorDefinitionFile(
                        WorkingSetSupport.class.getClassLoader(),
                        "oracle/jdevimpl/navigator/accelerators.xml");

    // Register the working set support for the navigator
    nav.addNavigatorInit (new NavigatorInitFactory(WorkingSetSupport.class));
  }

  WorkingSetSupport(NavigatorWindow navWin, Context context)
  {
    super(navWin, context);

    initComponents();

    _workingSetMenu.addPopupMenuListener(
           new PopupMenuListener ()
      {
        public void popupMenuCanceled(PopupMenuEvent e)
        {
          // nothing
        }
        public void popupMenuWillBecomeVisible(PopupMenuEvent e)
        {
          repopulateWorkingSetMenu((JPopupMenu)e.getSource());
        }
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
        {
          // nothing
        }
      });

    // ensure the shared add-to-working-set action exists
    createAddToWorkingSetAction();

    /* Create menu that pops up a dialog for managing working sets,
     * only once.
     */
    if (_manageWorkingSetsAction == null)
    {
      IdeAction manageWorkingSetsAction = createManageWorkingSetsAction();
      JMenu viewMenu = IdeMenus.findOrCreateJMenu("ViewOptions");
      JMenuItem manageWorkingSets =
        IdeMenus.createMenuItem(manageWorkingSetsAction,
                                MenuConstants.increment(
                                MenuConstants.WEIGHT_TOOLS_DEFAULT_PROJECT_PROPERTIES));
      Ide.getMenubar().add(manageWorkingSets, viewMenu,
                                MenuConstants.SECTION_VIEW_OPTIONS_MANAGE_WORKING_SETS);
    }
  }

  public void copyPreferencesTo(Context context)
  {
    // A navigator built with this support always reports working sets as enabled.
    context.setBoolean("enable-working-sets", true);
  }

  public void initToolbar(Toolbar toolbar)
  {
    toolbar.add(_workingSetMenu, 4);
  }

  // Controller
  public boolean handleEvent(IdeAction action, Context context)
  {
    final Project project = context.getProject();
    final WorkingSets workingSets = WorkingSets.getInstance(project);
    // Each toggle action stores its working-set name as its "Name", so selecting a menu entry
    // switches to the set with that name.
    final String workingSetName = (String)action.getValue(IdeAction.NAME);
    saveWorkingSetChanges(project, new Runnable()
      {
        public void run()
        {
          workingSets.setCurrentWorkingSetName(workingSetName);
        }
      });

    return true;
  }

  // Controller
  public boolean update( IdeAction action, Context context )
  {
    // Switching working sets needs a project in the context.
    action.setEnabled(context.getProject() != null);
    return true;
  }

  private void repopulateWorkingSetMenu(JPopupMenu popup)
  {
    // The menu is rebuilt each time it opens, so the list and checked state match the current
    // project's working sets.
    _workingSetMenu.removeAllPopupItems();

    NavigatorWindow navWin = getNavigatorWindow();
    Context context = navWin.getContext();
    if (context != null)
    {
      Project project = context.getProject();
      if (project != null)
      {
        WorkingSets workingSets = WorkingSets.getInstance(project);

        String curWorkingSetName = workingSets.getCurrentWorkingSetName();
        List workingSetNames = workingSets.getWorkingSetNames();

        int i = 0;
        Iterator iter = workingSetNames.iterator();
        while (iter.hasNext())
        {
          String workSetName = iter.next().toString();
          // The command ID depends on the position, not the name; for example the third set gets
          // "working-set-2".
          IdeAction toggleAction = createWorkSetToggleAction(i++, workSetName);
          // Only the current working set is shown checked.
          if (workSetName.equals(curWorkingSetName))
          {
            toggleAction.putValue("State", Boolean.TRUE);
          }
          _workingSetMenu.addPopupItem(toggleAction);
        }

        // The separator after the working-set list is added only when at least one set was listed.
        if (i > 0)
        {
          popup.addSeparator();
        }
      }

      // Each action is updated against the window's context now, so its enabled state is correct
      // when the menu shows.
      IdeAction hideAction = createHideSelectionAction();
      hideAction.updateAction(context);
      _workingSetMenu.addPopupItem(hideAction);
      IdeAction unhideAction = createUnhideAction();
      unhideAction.updateAction(context);
      _workingSetMenu.addPopupItem(unhideAction);
      IdeAction unhideAllAction = createUnhideAllAction();
      unhideAllAction.updateAction(context);
      _workingSetMenu.addPopupItem(unhideAllAction);

      popup.addSeparator();

      IdeAction newFromSelectionAction = createNewFromSelectionAction();
      newFromSelectionAction.updateAction(context);
      _workingSetMenu.addPopupItem(newFromSelectionAction);

      IdeAction manageAction = createManageWorkingSetsAction();
      manageAction.updateAction(context);
      _workingSetMenu.addPopupItem(manageAction);
    }
  }

  private IdeAction createNewFromSelectionAction()
  {
    if (_newFromSelectionAction == null)
    {
      _newFromSelectionAction =
              createAction("working-set-new-from-selection",
                           Res.getString(7),
                           Res.getInteger(8),
                           null);
      Controller controller =
        new Controller()
        {
          public boolean handleEvent( IdeAction action, Context context)
          {
            NewWorkingSetPanel dlg = new NewWorkingSetPanel();
            dlg.setHelpID("f1_idednewworkingset_html");
            final Project proj = context.getProject();
            final WorkingSets workingSets = WorkingSets.getInstance(proj);
            Namespace data = new Namespace();
            TDialogLauncher launcher =
                               dlg.getTDialogLauncher(Ide.getMainWindow(), data);
            boolean okay = launcher.showDialog();
            if (okay)
            {
              final String wsName = (String)data.find("name");
              saveWorkingSetChanges(proj, new Runnable()
                  {
                    public void run()
                    {
                      WorkingSet ws = workingSets.getWorkingSet(wsName);
                      CompoundPattern[] compoundPatterns =
                                             getPatternsForSelection(context);
                      PatternFilters filters = ws.getPatternFilters();
                      // start by clearing the filters
                      filters.setFilters(new PatternFilter[]{});
                      // add the selection
                      doAddFilters(filters, compoundPatterns, true).run();
                      // The new set becomes current only after its filters have been replaced by
                      // the selection.
                      workingSets.setCurrentWorkingSetName(wsName);
                    }
                  });
            }
            return true;
          }

          public boolean update(IdeAction action, Context context)
          {
            boolean enable = canHandleSelection(context);
            action.setEnabled(enable);
            return true;
          }
        };

      _newFromSelectionAction.addController(controller);
    }

    return _newFromSelectionAction;
  }

  private IdeAction createUnhideAction()
  {
    if (_unhideAction == null)
    {
      _unhideAction = createAction("working-set-unhide-children",
                                   Res.getString(12),
                                   Res.getInteger(13),
                                   null);
      Controller controller = new Controller()
      {
        public boolean handleEvent(IdeAction action, Context context)
        {
          Project project = context.getProject();
          WorkingSet activeWorkingSet = getEditableWorkingSet(project);
          PatternFilters filters = activeWorkingSet.getPatternFilters();
          CompoundPattern[] compoundPatterns =
                                          getUnhidePatternsSelection(context);
          // don't unhide all levels of sub-directories
          saveWorkingSetChanges(project,
                                doUnhide(context, filters, compoundPatterns,
                                         false));

          return true;
        }

        public boolean update(IdeAction action, Context context)
        {
          boolean enable = canUnhide(context);
          action.setEnabled(enable);
          return true;
        }
      };

      _unhideAction.addController(controller);
    }

    return _unhideAction;
  }

  private IdeAction createUnhideAllAction()
  {
    if (_unhideAllAction == null)
    {
      _unhideAllAction =
            createAction("working-set-unhide-all-children",
                         Res.getString(15),
                         Res.getInteger(16),
                         null);
      Controller controller = new Controller()
      {
        public boolean handleEvent(IdeAction action, Context context)
        {
          Project project = context.getProject();
          WorkingSet activeWorkingSet = getEditableWorkingSet(project);
          PatternFilters filters = activeWorkingSet.getPatternFilters();
          CompoundPattern[] compoundPatterns = getUnhidePatternsSelection(context);
          saveWorkingSetChanges(project,
                                doUnhide(context, filters, compoundPatterns, true));
          return true;
        }

        public boolean update(IdeAction action, Context context)
        {
          boolean enable = canUnhide(context);
          action.setEnabled(enable);
          return true;
        }
      };

      _unhideAllAction.addController(controller);
    }

    return _unhideAllAction;
  }

  private IdeAction createHideSelectionAction()
  {
    if (_hideSelectionAction == null)
    {
      _hideSelectionAction =
              createAction("working-set-hide-selection",
                           Res.getString(9),
                           Res.getInteger(10),
                           null);
      Controller controller =
        new Controller()
        {
          public boolean handleEvent( IdeAction action, Context context)
          {
            Project proj = context.getProject();
            WorkingSet activeWorkingSet = getEditableWorkingSet(proj);
            PatternFilters filters = activeWorkingSet.getPatternFilters();
            CompoundPattern[] compoundPatterns = getPatternsForSelection(context);
            saveWorkingSetChanges(proj, doAddFilters(filters, compoundPatterns,
                                  false));
            return true;
          }

          public boolean update(IdeAction action, Context context)
          {
            boolean enable = canHide(context);
            action.setEnabled(enable);
            return true;
          }
        };

      _hideSelectionAction.addController(controller);
    }

    return _hideSelectionAction;
  }

  private IdeAction createAddToWorkingSetAction()
  {
    if (_addToWorkingSetAction == null)
    {
      // the action is shared under the WorkingSets add-to-working-set
      // command ID
      String text =  Res.getString(20);
      String label = StringUtils.stripMnemonic(text);
      String category = MenuManager.getJMenu("Tools").getText();
      int mnemonicKeyCode = Res.getMnemonic(21);
      _addToWorkingSetAction = IdeAction.get(WorkingSets.ADD_TO_WORKING_SET_CMD_ID, null, label,
                                             category,
                                             new Integer(mnemonicKeyCode),
                                             Res.getInstance(), null,null,false);

      Controller controller =
        new Controller()
        {
          private String relPath;
          private Project activeProject;
          private WorkingSet activeWorkingSet;

          public boolean handleEvent(IdeAction action, Context context)
          {
            final Element element = context.getElement();
            if((element != null) && (relPath != null) &&
               (activeWorkingSet != null))
            {
              Runnable r =
                new Runnable()
                {
                  public void run()
                  {
                    try
                    {
                      saveWorkingSetChanges(activeProject, new Runnable()
                          {
                            public void run()
                            {
                              activeWorkingSet.getPatternFilters().addInclude(relPath);
                            }
                          });

                      String status = Res.format(22,
                                                 element.getShortLabel(),
                                                 activeWorkingSet.getName());
                      Ide.getStatusBar().setText(status);
                      NavigatorWindow navigator = getNavigatorWindow();
                      if (navigator.isVisible())
                      {
                        TreeExplorer explorer = navigator.getTreeExplorer();
                        // The element is reselected in the navigator so that it stays visible
                        // after the filters change.
                        TNode tnode = explorer.findTNode(element, null);
                        explorer.setSelected(tnode);
                      }
                    }
                    catch (Exception e)
                    {
                      e.printStackTrace();
                    }
                  }
                };
              // The change, status text and reselection are deferred until after the next repaint.
              // Any exception is printed rather than propagated.
              IdeUtil.invokeAfterRepaint(r);
            }

            return true;
          }

          public boolean update(IdeAction action, Context context)
          {
            // The fields are reset on every update, so handleEvent only acts on what the most
            // recent update found. When nothing was found, handleEvent does nothing.
            relPath = null;
            activeProject = null;
            activeWorkingSet = null;

            final Element element = context.getElement();
            if ((element != null) && (element instanceof Locatable))
            {
              URL url = ((Locatable)element).getURL();

              // given the URL, first check the active project, then all
              // other projects in the active workspace, and then finally
              // any other project in the IDE; the action is enabled if
              // the file is not included in that project's working set

              final Project activeProject = context.getProject();
              // The active project is checked first, then the other projects of the active
              // workspace, then projects of the other workspaces. The search stops at the first
              // project that contains the element.
              if (enableAction(action, element, url, activeProject))
              {
                return true;
              }

              /* might just have to punt and search over the entire IDE,
               * even though it could be slow
               */
              Workspace activeWorkspace = context.getWorkspace();
              if (enableAction(action, element, url, activeProject,
                               activeWorkspace))
              {
                return true;
              }

              Workspaces workspaces = Ide.getWorkspaces();
              if (workspaces != null)
              {
                Iterator iterator = workspaces.getChildren();
                while (iterator.hasNext())
                {
                  Workspace workspace = (Workspace)iterator.next();
                  if (activeWorkspace != workspace)
                  {
                    if (enableAction(action, element, url, activeProject,
                                     workspace))
                    {
                      return true;
                    }
                  }
                }

              }

              action.setEnabled(false);
            }
            else
            {
              action.setEnabled(false);
            }

            return true;
          }

          /**
           * Processes an entire workspace looking for a project that contains
           * the element.
           *
           * @param   action                The action object.
           * @param   element               The element.
           * @param   url                   The URL of the element.
           * @param   activeProject         The active project.
           * @param   workspace             The workspace.
           * @return  <tt>true</tt> if a project was found, <tt>false</tt>
           *          otherwise.
           */
          private boolean enableAction(IdeAction action, Element element,
                                       URL url, Project activeProject,
                                       Workspace workspace)
          {
            // Without a workspace, no other project is searched.
            if (workspace == null)
            {
              return false;
            }
            Iterator children = workspace.getChildren();
            while (children.hasNext())
            {
              Object child = children.next();
              // The active project was already checked, so it is skipped here.
              if ((activeProject != child) && (child instanceof Project))
              {
                if (enableAction(action, element, url, (Project)child))
                {
                  return true;
                }
              }
            }

            return false;
          }

          /**
           * Processes a project looking for the element and its source
           * relative path to update the state of the provided action.
           *
           * @param   action                The action object.
           * @param   element               The element.
           * @param   url                   The URL of the element.
           * @param   project               The project to process.
           * @return  <tt>true</tt> if a project was found, <tt>false</tt>
           *          otherwise.
           */
          private boolean enableAction(IdeAction action, Element element,
                                       URL url, Project project)
          {
            boolean enable;
            // Finding the containing project ends the search even if the action ends up disabled.
            // This happens when that project's current set is the all-files set or already
            // includes the file.
            if ((project != null) && project.containsChild(element))
            {
              this.activeProject = project;
              activeWorkingSet = getEditableWorkingSet(project);
              if (activeWorkingSet != null)
              {
                URLPath srcPath =
                  ProjectContent.getInstance(project).getAllContents().
                    getAllRootDirs();

                relPath = srcPath.toRelativePath(url);
                // Adding is offered only when the file's path is not yet included.
                enable = !activeWorkingSet.getPatternFilters().isIncluded(relPath);
              }
              else
              {
                enable = false;
              }

              action.setEnabled(enable);
              return true;
            }

            return false;
          }
        };

      _addToWorkingSetAction.addController(controller);
    }

    return _addToWorkingSetAction;
  }

  private IdeAction createManageWorkingSetsAction()
  {
    if (_manageWorkingSetsAction == null)
    {
      _manageWorkingSetsAction =
        createAction("working-set-manage-working-sets",
                     Res.getString(17),
                     Res.getInteger(18),
                     null);

      Controller controller =
        new Controller()
        {
          public boolean handleEvent(IdeAction action, Context context)
          {
            Project project = context.getProject();
            // we don't want to modify the project in this dialog!
            // so we apply the editing to a copy.
            final Project projectCopy = (Project)project.copyTo(null);
            Namespace data = new Namespace();
            data.put("Project", projectCopy);

            // record the user property changes made on the copy
            final ChangeBuffer userChangeBuffer = new ChangeBuffer();
            projectCopy.getUserPropertiesOnly().
              addStructureChangeListener(userChangeBuffer);

            data.put("initial-selection", getInitialSelectionPath(context));

            WorkingSetsPanel workingSetsPanel = new WorkingSetsPanel();
            TDialogLauncher launcher =
              new TDialogLauncher(Ide.getMainWindow(),
                                  WorkingSetsEditor.NAVIGABLE_LABEL,
                                  workingSetsPanel, data);
            // disable pack behavior so that configuration panel can properly
            // determine start width/height and min width so not to truncate
            launcher.setPackDialog(false);
            JEWTDialog dialog = launcher.initDialog();
            // set maximum initial size of dialog so not go beyond what desktop
            // can see
            dialog.setMaximumInitialSize(525, 400);
            boolean okClicked = dialog.runDialog();
            dialog.dispose();
            // The listener is removed before the changes are applied, so nothing after the dialog
            // is recorded.
            projectCopy.getUserPropertiesOnly().
              removeStructureChangeListener(userChangeBuffer);
            if (okClicked && ModelUtil.areDifferent(project, projectCopy))
            {
              // apply the changes to the actual Project
              saveWorkingSetChanges(project,
                                    new Runnable()
              {
                public void run()
                {
                  // Replaying within saveWorkingSetChanges makes the edit one batch followed by a
                  // save.
                  project.getUserPropertiesOnly().applyChanges(userChangeBuffer.getChanges());
                }
              });
            }

            return true;
          }

          public boolean update(IdeAction action, Context context)
          {
            /* enable Manage Working Sets when there is a project and the
             * current view implements ContentFilterCustomizer
             */
            action.setEnabled(
               context.getProject() != null &&
               context.getView() instanceof ContentFilterCustomizer);
            return true;
          }
        };

      _manageWorkingSetsAction.addController(controller);
    }

    return _manageWorkingSetsAction;
  }

  private static void saveWorkingSetChanges(final Project project,
                                            final Runnable runnable)
  {
    // All filter edits run as one batch on the project before the user properties are saved. A
    // failed save is only printed; the in-memory changes remain applied.
    project.applyBatchChanges(runnable);

    try
    {
      project.saveUserProperties();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  private WorkingSet getEditableWorkingSet(Project project)
  {
    WorkingSet activeWorkingSet =
                         WorkingSets.getInstance(project).getCurrentWorkingSet();
    // The all-files working set is never edited; null tells callers there is no editable set.
    // canHide and canUnhide check for this before enabling.
    if (!WorkingSets.ALL_FILES_WORKING_SET_LABEL.equals(activeWorkingSet.getName()))
    {
      return activeWorkingSet;
    }
    return null;
  }

  private boolean canHide(Context context)
  {
    Project project = context.getProject();
    if (project == null)
    {
      return false;
    }
    // we are going to tweak the filters, so we can only operate on the
    // current working set
    if (getEditableWorkingSet(project) == null)
    {
      return false;
    }

    return canHandleSelection(context);
  }

  private boolean canUnhide(Context context)
  {
    Project project = context.getProject();
    if (project == null)
    {
      return false;
    }
    // we are going to tweak the filters, so we can only operate on the
    // current working set
    if (getEditableWorkingSet(project) == null)
    {
      return false;
    }

    if (context.getSelection().length > 0)
    {
      PatternFilters patternFilters =
        WorkingSet.getCurrentWorkingSetFilters(project);
      // A working set with no filters has nothing hidden, so unhide stays disabled.
      if (!patternFilters.containsFilters())
      {
        return false;
      }

      PatternFilter[] filters = patternFilters.getFilters();
      URLPath srcPath =
        ProjectContent.getInstance(project).getAllContents().getAllRootDirs();

      TNode[] nodes = ExplorerContext.getTNodes(context);
      if (nodes != null)
      {
        for (int i = 0; i < nodes.length; ++i)
        {
          TNode node = nodes[ i ];
          Element dataElement = node.getData();

          /* if only the Project is selected, enable this action when
           * 1. an exclude pattern exists, or
           * 2. no "**" pattern exists in the current working set
           */
          if (dataElement instanceof Project
              && context.getSelection().length == 1)
          {
            // This tracks whether any "**" filter exists. An exclude anywhere enables the action
            // at once; otherwise the action is enabled only when no "**" was seen.
            boolean noInclude = true;

            for( int y = 0; y < filters.length; y++ )
            {
              if( filters[ y ].isExclude() )
              {
                return true;
              }
              if( noInclude && "**".equals(filters[y].getPattern()))
              {
                noInclude = false;
              }
            }
            if (noInclude)
            {
              return true;
            }
          }

          if (dataElement instanceof RelativeDirectoryContextFolder)
          {
            RelativeDirectoryContextFolder df =
              (RelativeDirectoryContextFolder)dataElement;
            String relPath = df.getRelativePath();
            if (relPath != null && !"".equals(relPath))
            {
              URL url = srcPath.toQualifiedURL(relPath);
              if (url != null)
              {
                // first test to see if this path is actually included
                // and if not then enable this action
                if (!patternFilters.isIncluded(relPath))
                {
                  return true;
                }

                for (int j = 0; j < filters.length; j++)
                {
                  String pttrn = filters[j].getPattern();

                  // an unhide makes sense if an exclude's pattern:
                  // 1. contains ** or
                  // 2. starts with the relative path of the current node
                  if (filters[j].isExclude() &&
                      ((pttrn.indexOf("**") >= 0) ||
                       pttrn.startsWith(relPath)))
                  {
                    return true;
                  }
                }
              }
            }
          }
        }
      }
    }

    return false;
  }

  private boolean canHandleSelection(Context context)
  {
    Project project = context.getProject();
    if (project != null && context.getSelection().length > 0)
    {
      URLPath srcPath =
        ProjectContent.getInstance(project).getAllContents().getAllRootDirs();
      TNode[] nodes = ExplorerContext.getTNodes(context);
      if (nodes != null)
      {
        for (int i = 0; i < nodes.length; ++i)
        {
          TNode node = nodes[ i ];
          TreeNode[] pathToNode = node.getPath();

          // note the index stops at 1 so that we don't account for the
          // implied root path; Project, Workspace and library folder
          // TNodes are skipped
          // we want to be sure the path holds a locatable (which
          // should be a file or a folder)
          for (int x = pathToNode.length - 1; x > 0; --x)
          {
            TNode ancestor = (TNode)pathToNode[ x ];
            Element dataElement = ancestor.getData();

            // These containers have no path relative to the source roots, so they are skipped
            // rather than ending the walk.
            if (dataElement instanceof Project ||
                dataElement instanceof Workspace ||
                dataElement instanceof LibraryFolder)
            {
              continue;
            }

            if (dataElement instanceof Locatable)
            {
              URL url = ((Locatable)dataElement).getURL();
              String pattern =
                srcPath.toShortestRelativePath(url);
              // A null pattern means the URL is outside every source root; the next ancestor is
              // tried.
              if (pattern != null)
              {
                return true;
              }
            }
            else if (dataElement instanceof RelativeDirectoryContextFolder)
            {
              RelativeDirectoryContextFolder df =
                (RelativeDirectoryContextFolder)dataElement;
              String relPath = df.getRelativePath();
              if (relPath != null && !"".equals(relPath))
              {
                URL url = srcPath.toQualifiedURL(relPath);
                if (url != null)
                {
                  return true;
                }
              }
            }
          }
        }
      }
    }

    return false;
  }

  /**
   * Given the context, find the list of TNodes, and for each one visit the
   * expanded tree (if not already expanded, then it basically ends up visiting
   * the TNode).  We'll try to go as deep as we can into the tree representation
   * so that we use the most concise representation possible.  We do this
   * using these rules:
   * 1. if we hit a RelativeDirectoryContextFolder, then we can use it, and we
   *    don't need to look at the children of the Node, as Project + this path
   *    will result in only the files (Locatables) that are immediate children.
   * 2. else, if we hit an Locatable, then see if the parent is a
   *    RelativeDirectoryContextFolder, and if so, then the file is a child
   *    of the pattern formed from the folder.
   * 3. if neither rule yields a satisfactory result, then we'll calculate
   *    the pattern from the source directory of the current Project.
   *
   * @param context  the Context
   * @return  an array of CompoundPatterns for the selection
   */
  private CompoundPattern[] getPatternsForSelection(Context context)
  {
    TNode[] nodes = ExplorerContext.getTNodes(context);
    if (nodes != null)
    {
      Project project = context.getProject();
      URLPath projectSrcPath =
        ProjectContent.getInstance(project).getAllContents().getAllRootDirs();

      List patterns = new ArrayList<CompoundPattern>();

      for (int i = 0; i < nodes.length; ++i)
      {
        TNode node = nodes[ i ];
        Element dataElement = node.getData();

        if (dataElement instanceof Locatable)
        {
          URL url = ((Locatable)dataElement).getURL();

          /* learn about the parent; if the parent is not relative to the
           * project then we have to use the project's url container
           */
          TNode parentTNode = node.getAncestorTNode(
             RelativeDirectoryContextFolder.class, true);
          if (parentTNode != null)
          {
            RelativeDirectoryContextFolder folder =
                              (RelativeDirectoryContextFolder)parentTNode.getData();
            String relPath = folder.getRelativePath();
            // An empty relative path marks a folder at the source-root level. In that case the
            // pattern comes from that folder's own roots rather than from the folder path.
            if (relPath.length() > 0)
            {
              // The TNode's display text is used as the file name; for example "src/com" gives
              // "src/com/Foo.java".
              String pattern = relPath + "/" + node.toString();
              patterns.add(new CompoundPattern(pattern));
            }
            else
            {
              // parent is RDCF but is at root level - still need to get
              // relative path from base path of RDCF
              URLPath roots = folder.getRootDirectories();
              String pattern = roots.toShortestRelativePath(url);
              if (pattern != null)
              {
                patterns.add(new CompoundPattern(pattern));
              }
            }
          }
          else
          {
            // There could be many content roots all sharing the same base
            // directory, and several TNodes with the same name, so a given
            // TNode can be ambiguous.  When the view is fully flat we build
            // a pattern relative to every source root that contains the
            // file; otherwise we use the shortest relative path.
            boolean addedPattern = false;
            NavigatorWindow navWin = getNavigatorWindow();
            if (navWin != null)
            {
              Context windowContext = navWin.getContext();
              if (windowContext.containsProperty("flat-level"))
              {
                // A flat level of 0 means the view is fully flat. One pattern is added for every
                // source root that contains the file, so a single node can yield several patterns.
                if (windowContext.getInt("flat-level") == 0)
                {
                  // view is fully-flat
                  URL[] allURLs = projectSrcPath.getEntries();
                  for (int x = 0; x < allURLs.length; ++x)
                  {
                    String pattern =
                          new URLPath(allURLs[ x ]).toRelativePath(url);
                    if (pattern != null)
                    {
                      patterns.add(new CompoundPattern(pattern));
                      addedPattern = true;
                    }
                  }
                }
              }
            }

            // Fall back to the shortest relative path when the flat view gave nothing or the
            // window has no flat level. A URL outside every root adds no pattern.
            if (!addedPattern)
            {
              String pattern = projectSrcPath.toShortestRelativePath(url);
              if (pattern != null)
              {
                patterns.add(new CompoundPattern(pattern));
              }
            }
          }
        }
        else if (dataElement instanceof RelativeDirectoryContextFolder)
        {
          // use the folder's relative path, plus any sub-directories
          // shown beside it
          RelativeDirectoryContextFolder df =
                                  (RelativeDirectoryContextFolder)dataElement;
          String relPath = df.getRelativePath();
          CompoundPattern compoundPattern =
            new CompoundPattern(relPath);
          patterns.add(compoundPattern);

          // The folder's sub-directories that are shown as its siblings become secondary patterns.
          // They get the opposite include/exclude from the folder itself.
          List subs = getImpliedSubPatterns(node, relPath, projectSrcPath);
          if (subs.size() > 0)
          {
            compoundPattern.addAdditionalFilter(subs);
          }
        }
      }

      return (CompoundPattern[])patterns.toArray(new CompoundPattern[patterns.size()]);
    }

    // With no TNodes in the context, the result is empty and the callers' runnables add nothing.
    return new CompoundPattern[0];
  }
  
  /**
   * Given the context, build the patterns to unhide for the selected
   * TNodes.  A lone selected Project yields "**"; each selected
   * RelativeDirectoryContextFolder under the project's source roots
   * yields its relative path plus its implied sub-directories.
   *
   * @param context  the Context
   * @return  an array of CompoundPatterns for the selection
   */
  private CompoundPattern[] getUnhidePatternsSelection(Context context)
  {
    TNode[] nodes = ExplorerContext.getTNodes(context);
    if (nodes != null)
    {
      Project project = context.getProject();
      URLPath projectSrcPath =
        ProjectContent.getInstance(project).getAllContents().getAllRootDirs();

      List patterns = new ArrayList<CompoundPattern>();

      for (int i = 0; i < nodes.length; ++i)
      {
        TNode node = nodes[ i ];
        Element dataElement = node.getData();

        /* if Project selected, the pattern always will become ** and
         * only one item could be selected anyway
         */
        if (dataElement instanceof Project
            && context.getSelection().length == 1)
        {
          patterns.add(new CompoundPattern("**"));
          break;
        }

        if (dataElement instanceof RelativeDirectoryContextFolder)
        {
          RelativeDirectoryContextFolder df =
                                  (RelativeDirectoryContextFolder)dataElement;
          String relPath = df.getRelativePath();
          URL url = projectSrcPath.toQualifiedURL(relPath);
          // Folders that do not resolve under the project's source roots are skipped.
          if (url != null)
          {
            CompoundPattern compoundPattern =
              new CompoundPattern(relPath);
            patterns.add(compoundPattern);

            List contained =
              getImpliedSubPatterns(node, relPath, projectSrcPath);
            if (contained.size() > 0)
            {
              compoundPattern.addAdditionalFilter(contained);
            }
          }
        }
      }

      return (CompoundPattern[])patterns.toArray(new CompoundPattern[patterns.size()]);
    }

    return new CompoundPattern[0];
  }

  /**
   * Given a TNode and its relative path within the source roots, find the list
   * of directories that branch immediately off of this directory.  In a tree
   * like this:
   * <pre>
   *   OuterProject
   *   - OuterSourceFile.java
   *   + innerproject
   *     + innersubproject
   *     + innersubproject2
   * </pre>
   * when starting for a parent directory such as the two inner projects -
   * each folder will end up be the immediate child of the parent.  Thus if the
   * root tree node was passed in, this method would return a list with entries
   * for the innerproject and innersubproject2 folders because these folder will
   * appear as immediate children.
   *
   * @param tNode  the TNode to use for this processing
   * @param rootPath  the path relative to the source roots that represents
   *        this TNode.
   * @param projectSrcPath the source roots of the project that own this
   *        TNode.
   * @return  the list of immediate child directories for this tree node
   *         The list is a subset of all possible child nodes because not
   *         every item of content is given a TNode within the tree navigator.
   */
  private List getImpliedSubPatterns(TNode tNode, String rootPath,
                                     URLPath projectSrcPath)
  {
    // tNode must have a parent; the siblings, not the node's own children, are scanned.
    TNode parent = tNode.getParent();
    Enumeration children = parent.getChildTNodes();
    boolean shouldBreak = false;
    List implied = new ArrayList<String>();
    while (children.hasMoreElements())
    {
      TNode subnode = (TNode)children.nextElement();
      Element subDataElement = subnode.getData();
      if (subDataElement instanceof Locatable)
      {
        // For a file sibling, the check uses the data of the file's parent TNode instead of the
        // file itself. Only folder entries can contribute implied sub-patterns.
        subDataElement = subnode.getParent().getData();
      }

      if (!(subDataElement instanceof RelativeDirectoryContextFolder))
        continue;

      // sibling folders are lined up so that the sub-directories of the
      // root path follow one another; once we have seen one and then hit
      // a folder that isn't a sub-directory, we stop looking
      RelativeDirectoryContextFolder subFolder =
                              (RelativeDirectoryContextFolder)subDataElement;
      String subPath = subFolder.getRelativePath();
      URL subURL = projectSrcPath.toQualifiedURL(subPath);
      if (subURL == null)
        continue;

      // The match is a path prefix ending at a separator and excludes the root path itself;
      // "src/a" picks up "src/a/b" but not "src/ab".
      if ((rootPath.length() == 0 || subPath.startsWith(rootPath + "/")) &&
          !subPath.equals(rootPath))
      {
        implied.add(subPath);
        shouldBreak = true;
      }
      else if (shouldBreak)
      {
        break;
      }
    }

    return implied;
  }

  /**
   * Drop all filters past the first **
   *
   * @param filters the PatternsFilters managing the state
   */
  private void simplifyFilters(PatternFilters filters)
  {
    PatternFilter[] allFilters = filters.getFilters();
    if (allFilters.length <= 0)
    {
      // nothing to do
      return;
    }

    // A leading "**" makes every later entry redundant, so only that entry is kept.
    if (allFilters[0].getPattern().equals("**"))
    {
      // first entry is everything - drop everything else
      filters.setFilters(new PatternFilter[]{allFilters[0]});
    }
    else
    {
      // If no "**" is found, marker stays at the array length and nothing is trimmed.
      int marker = allFilters.length;
      for (int i = 0; i < allFilters.length; ++i)
      {
        if ("**".equals(allFilters[i].getPattern()))
        {
          // find the position just past the ** entry
          marker = i + 1;
          break;
        }
      }

      if (marker < allFilters.length)
      {
        PatternFilter[] simplified = new PatternFilter[marker];
        System.arraycopy(allFilters, 0, simplified, 0, marker);
        filters.setFilters(simplified);
      }
    }
  }

  private static String[] getInitialSelectionPath(Context context)
  {
    TNode[] nodes = ExplorerContext.getTNodes(context);
    if (nodes != null && nodes.length > 0)
    {
      /* grab the first selected Element
       */
      TNode node = nodes[ 0 ];
      String fileName = null;
      Element dataElement = node.getData();
      if (dataElement instanceof Locatable)
      {
        URL url = ((Locatable)dataElement).getURL();
        // The leading slash lets the file name be appended straight to the folder path. For
        // example "src/com" and "Foo.java" give "src/com/Foo.java", which splits into ["src",
        // "com", "Foo.java"].
        fileName = "/" + URLFileSystem.getFileName(url);
        TNode parentNode = node.getParent();
        if (parentNode != null)
        {
          // For a file, the parent folder supplies the directory part of the path.
          dataElement = parentNode.getData();
        }
      }

      if (dataElement instanceof RelativeDirectoryContextFolder)
      {
        RelativeDirectoryContextFolder df =
          (RelativeDirectoryContextFolder)dataElement;
        String relPath = df.getRelativePath();
        if (relPath != null && !"".equals(relPath))
        {
          if (fileName != null)
          {
            relPath += fileName;
          }
          return relPath.split("/");
        }
      }
    }
    else
    {
      // With no selected TNodes, the context's node is located relative to the project's source
      // roots instead.
      Node node = context.getNode();
      if (node != null)
      {
        URL url = node.getURL();
        String relPath =
          ProjectContent.getInstance(context.getProject()).getAllContents().
            getAllRootDirs().toShortestRelativePath(url);
        if (relPath != null && !"".equals(relPath))
        {
          return relPath.split("/");
        }
      }
    }

    // An empty array is returned when no usable path is found.
    return new String[0];
  }

  /**
   * Creates a Runnable that will unhide the nodes as required.  A single
   * "**" pattern resets the filters to include everything.  Otherwise the
   * filters are simplified, the excludes beneath the patterns being
   * unhidden are removed (only those deeper than the view's flat level
   * unless all levels are unhidden), and each pattern is added as an
   * include.
   *
   * @param context the current Context
   * @param filters the current working set filters
   * @param compoundPatterns the set of graphical patterns being unhidden
   * @param unhideAll if true, unhide all sub children
   * @return a Runnable that does the work
   */
  private Runnable doUnhide(final Context context, final PatternFilters filters,
                            final CompoundPattern[] compoundPatterns,
                            final boolean unhideAll)
  {
    return new Runnable()
      {
        public void run()
        {
          // Only a lone "**" resets the filters to include everything; a "**" among several
          // patterns goes through the normal path.
          if (compoundPatterns.length == 1)
          {
            if (compoundPatterns[0]._primaryFilter.equals("**"))
            {
              filters.setFilters(new PatternFilter[0]);
              filters.addInclude("**");
              return;
            }
          }

          /*
           * Drop all filters past the **
           */
          simplifyFilters(filters);

          // flat level of the current view
          int packageDepth = getFlatLevel(context);

          List filterList =
            new ArrayList<PatternFilter>(Arrays.asList(filters.getFilters()));
          int originalSize = filterList.size();
          for (Iterator iter = filterList.iterator(); iter.hasNext(); )
          {
            PatternFilter pf = (PatternFilter)iter.next();
            if (pf.isInclude())
              continue;
            String existingPattern = pf.getPattern();
            for (int i = 0; i < compoundPatterns.length; ++i)
            {
              String toUnhide = compoundPatterns[i]._primaryFilter;
              // An exclude equal to the unhidden pattern is never removed here; the include added
              // afterwards is what reveals it.
              if (!existingPattern.equals(toUnhide))
              {
                if (toUnhide.length() == 0 || existingPattern.startsWith(toUnhide + "/"))
                {
                  // Unhide-all, or a view flattened to a single level, removes every exclude that
                  // sits under the unhidden path, whatever its depth.
                  if (unhideAll || packageDepth == 1)
                  {
                    // remove it, you'll be left with an include
                    iter.remove();
                    break;
                  }
                  else
                  {
                    // Only excludes nested deeper than the view's flat level are dropped. For
                    // example, with a flat level of 2 and "a/b" being unhidden, "a/b/c" (depth 3)
                    // is removed but "a/b" itself was already skipped by the equality test.
                    if (calculateDepth(existingPattern) > packageDepth)
                    {
                      int pos = existingPattern.indexOf("/**/");
                      if (pos == -1 || pos == toUnhide.length())
                      {
                        iter.remove();
                        break;
                      }
                    }
                  }
                }
              }
            }
          }

          // The filters are only replaced when at least one exclude was removed, so an unchanged
          // list is not written back.
          if (filterList.size() < originalSize)
          {
            PatternFilter[] newFilters =
              (PatternFilter[])filterList.toArray(new PatternFilter[filterList.size()]);
            filters.setFilters(newFilters);
          }

          for (int i = 0; i < compoundPatterns.length; ++i)
          {
            String includePattern = compoundPatterns[i]._primaryFilter;
            if (calculateDepth(includePattern) < packageDepth)
            {
              includePattern = includePattern + "/*";
            }
            filters.addInclude(includePattern, true);
          }
        }

        private int getFlatLevel(Context ctxt)
        {
          View view = ctxt.getView();
          if (view instanceof ContentFilterCustomizer)
          {
            ContentFilterCustomizer navPrefs =
              (ContentFilterCustomizer)view;
            Context tempContext = new Context();
            navPrefs.copyPreferencesTo(tempContext);
            return tempContext.getInt("flat-level");
          }
          else
          {
            String viewType = (view != null? view.getClass().getName() : "null");
            Assert.println("WARNING: was expecting the current View to implement ContentFilterCustomizer, but instead a view of type "+viewType+" was found");
          }
          return Integer.MAX_VALUE;
        }
      };
  }

  private Runnable doAddFilters(final PatternFilters filters,
                                final CompoundPattern[] compoundPatterns,
                                final boolean unhide)
  {
    return new Runnable()
      {
        public void run()
        {
          for (int i = 0; i < compoundPatterns.length; ++i)
          {
            String pattern = compoundPatterns[i]._primaryFilter;
            // The secondary patterns always get the opposite treatment from the primary one. When
            // including a folder, its separately shown sub-folders are excluded; when hiding a
            // folder, they are included. Either way the sibling nodes keep their state.
            if( unhide )
            {
              filters.addInclude(pattern, true);
            }
            else
            {
              filters.addExclude(pattern, true);
            }
            if( compoundPatterns[i].hasAdditionalFilters() )
            {
              List secondaryFilters =
                compoundPatterns[i]._secondaryFilters;
              Iterator iter = secondaryFilters.iterator();
              while( iter.hasNext() )
              {
                String ptrn = (String)iter.next();
                if( unhide )
                {
                  filters.addExclude(ptrn, true);
                }
                else
                {
                  filters.addInclude(ptrn, true);
                }
              }
            }
          }

          /*
           * Drop all filters past the **
           */
          simplifyFilters(filters);
        }
      };
  }

  private IdeAction createWorkSetToggleAction(int suffix, String workSetName)
  {
    IdeAction action =
         createAction(ACTION_WORK_SET_PREFIX + suffix, workSetName, null, null);
    // This class is the controller, so choosing the item runs handleEvent and makes that set
    // current.
    action.addController(this);
    action.putValue("Name", workSetName);
    action.putValue("Check", Boolean.TRUE);
    action.putValue("State", Boolean.FALSE);

    return action;
  }

  private IdeAction createAction(String cmd, String name, Integer mnemonic,
                                 Icon icon)
  {
    int cmdID = Ide.findOrCreateCmdID(cmd);
    // All actions created here are filed under the View menu's category.
    String viewCategory = MenuManager.getJMenu("View").getText();
    IdeAction action = IdeAction.get(cmdID, cmd, name, viewCategory, mnemonic,
                                     icon, null, true);
    return action;
  }

  private class WorkingSetNonAction extends ToggleAction
  {
    WorkingSetNonAction()
    {
      super(Res.getString(6),
            Res.getInstance(),
            19);
    }

    /**
     * The button only hosts the popup menu, so its own action does nothing.
     */
    public void actionPerformed(ActionEvent e)
    {
      // nothing
    }
  }

  private static final String ACTION_WORK_SET_PREFIX = "working-set-";

  /**
   * A primary pattern plus optional secondary patterns for the sub-folders that the navigator
   * shows next to it.
   */
  private class CompoundPattern
  {
    String _primaryFilter;
    List _secondaryFilters;

    CompoundPattern(String pattern)
    {
      _primaryFilter = pattern;
    }

    public void addAdditionalFilter(List additionalPatterns)
    {
      // The list is created lazily; hasAdditionalFilters treats a missing list as empty.
      if (_secondaryFilters == null)
      {
        _secondaryFilters = new ArrayList<String>();
      }
      _secondaryFilters.addAll(additionalPatterns);
    }

    public boolean hasAdditionalFilters()
    {
      return _secondaryFilters != null && _secondaryFilters.size() > 0;
    }
  }

  /**
   * Calculates the depth of the path specified, i.e. "a/b" has a depth of 2
   *
   * @param relPath the relative path to calculate
   * @return the depth of the path
   */
  private int calculateDepth(String relPath)
  {
    // The count starts at 1, so the result is separators plus one: "a" is 1, "a/b/c" is 3, and an
    // empty string is also 1.
    int count=1;
    char[] characters = relPath.toCharArray();
    for (int i = 0; i < characters.length; i++)
    {
      if (characters[i] == '/')
      {
        count++;
      }
    }

    return count;
  }
}
