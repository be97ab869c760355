/*
 * Shows the open workspaces as a navigator tree and keeps that tree in step with the current
 * workspace. A single ApplicationWrapper is the tree's root element; applicationChanged swaps the
 * workspace inside it and saves or restores each workspace's expansion state, keyed by its URL.
 * NavigatorInit objects built from the factories passed in extend the window: they add
 * controllers, toolbar items and preferences, each called in list order with failures printed and
 * skipped. openContext finds the tree node for a context's element, possibly after asking the user
 * to widen the search or to add the element to the project's working set, then selects it.
 */
package oracle.ide.navigator;

import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.layout.ViewId;
import oracle.ide.model.ContentFilterCustomizer;
import oracle.ide.model.Dependable;
import oracle.ide.model.DependencyConfiguration;
import oracle.ide.model.Element;
import oracle.ide.model.Folder;
import oracle.ide.model.Locatable;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.WorkingSet;
import oracle.ide.model.WorkingSets;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLPath;
import oracle.ide.resource.IdeArb;
import oracle.ide.util.PatternFilters;
import oracle.ide.util.PropertyAccess;
import oracle.ideimpl.navigator.NavigatorArb;
import oracle.ideri.navigator.DefaultNavigatorManager;
import oracle.ideri.navigator.DefaultNavigatorWindow;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Default implementation of the NavigatorWindow interface.  Handles instances
 * of the full application model (Workspace).
 */
 public final class ProjectNavigatorWindow
    extends DefaultNavigatorWindow
    implements ApplicationChangeListener, ContentFilterCustomizer
{

    // Static Initializer/Constructor

    ProjectNavigatorWindow(Context context, ViewId viewId, List initFactories)
    {
        // initContext runs before the superclass sees the context, so the superclass is built with
        // a fresh ApplicationWrapper as its element rather than the caller's element.
        super(initContext(context), viewId.getId());

        initExpansionStates();

        // The inits are built after the superclass, so each factory receives a window whose tree
        // explorer already exists.
        _inits = newNavigatorInits(initFactories, this, context);

        // Reads back the wrapper that initContext placed in the context; applicationChanged later
        // puts each new workspace into this same object.
        _applicationWrapper = (ApplicationWrapper) context.getElement();
    }

    /** @return String the tab name. */
    public String getTabName()
    {
        return "Projects";
    }

    /**
     * @return boolean  true if expansion state should be preserved across when
     * hierarchical data source changes.
     */
    protected boolean isSaveExpansionState()
    {
        return true;
    }

    /**
     * Static because it has to run inside the super(...) argument list, before any instance state
     * exists. It changes the caller's context in place and returns that same object.
     */
    private static Context initContext(Context context)
    {
        context.setElement(new ApplicationWrapper());
        return context;
    }

    /**
     * Calls each factory with this window and the context, keeping the inits in factory order. A
     * factory that throws is printed and left out, so the rest still load. A null factory list
     * gives an empty list, so later loops over _inits need no null check.
     */
    private static ArrayList newNavigatorInits(List   initFactories,
                                               ProjectNavigatorWindow navWin,
                                               Context          context)
    {
        ArrayList               inits;

        if (initFactories != null)
        {
            inits = new ArrayList(initFactories.size());

            Iterator      iter = initFactories.iterator();

            while (iter.hasNext())
            {
                NavigatorInitFactory    initFactory = (NavigatorInitFactory) iter.next();

                try
                {
                    NavigatorInit               init = initFactory.newNavigatorInit(navWin, context);

                    inits.add(init);
                }
                catch (ThreadDeath td)
                {
                    // ThreadDeath is rethrown so that stopping a thread is not swallowed by the
                    // catch-all below; the same pattern is used in every loop over inits and
                    // controllers.
                    throw td;
                }
                catch (Throwable t)
                {
                    t.printStackTrace();
                }
            }

            // The list is only iterated after construction, so the spare capacity is dropped.
            inits.trimToSize();

            return inits;
        }
        else
        {
            inits = new ArrayList(0);

            return inits;
        }
    }

    // Private/Protected Data and Methods

    private static boolean       FORCE_ROOT_VISIBLE =
            Boolean.getBoolean("ide.navigator.show.root");

    /**
     * Maps a workspace URL to the expansion state stored when that workspace was left; an entry is
     * removed again when the workspace returns.
     */
    private       HashMap _expansionStates;

    /**
     * The workspace currently shown; getContext copies it into every context this window hands
     * out.
     */
    private       Workspace     _currentWorkspace;

    private final List          _inits;
    private final ApplicationWrapper _applicationWrapper;
    /**
     * Built lazily by getController and then reused for the life of the window.
     */
    private       Controller    _controller;

    // Private/Protected Methods

    private void initExpansionStates()
    {
        _expansionStates = new HashMap();
    }

    // Implements ApplicationChangeListener.
    public void applicationChanged(ApplicationChangeEvent e)
    {
        // Code 1 stores the tree's expansion for the workspace being left, and code 2 installs the
        // new workspace and restores its saved expansion; other codes change nothing except the
        // optional root visibility.
        TreeExplorer explorer = getTreeExplorer();

        explorer.getContext();

        if (FORCE_ROOT_VISIBLE)
        {
            setRootVisible(true);
        }

        Workspace app = e.getApplication();

        int stateChange = e.getStateChange();

        if (stateChange == 1)
        {//save state
            if (app != null)
            {
                URL url = app.getURL();

                TNode iroot = explorer.getRoot();

                List state = ExplorerContext.storeExpansionState(iroot, explorer);

                // A later store for the same URL overwrites the earlier one, so only the last
                // state of each workspace is kept.
                _expansionStates.put(url, state);
            }
        }
        else if (stateChange == 2)
        {
            _currentWorkspace = app;

            // Let the navigator know that there is a new workspace
            _applicationWrapper.setApplication(_currentWorkspace);
            // The structure-changed event is fired before the restore so that the root read below
            // belongs to the new workspace and not the old one.
            UpdateMessage.fireStructureChanged(_applicationWrapper);

            explorer.getContext();
            fireTitleChangeListener();

            if (app != null)
            {//restore state
                URL url = app.getURL();

                // remove rather than get, so a state is applied once. A workspace never saved
                // before yields null, which is passed on to restoreExpansionState as it is.
                List state = (List) _expansionStates.remove(url);

                TNode iroot = explorer.getRoot();

                ExplorerContext.restoreExpansionState(iroot, explorer, state);
            }
        }
    }

    /**
     * Adds the window's current workspace and every init's preferences to the context the
     * superclass builds, so actions see the same workspace the tree shows.
     */
    public final Context getContext(EventObject event)
    {
        Context context = super.getContext(event);

        context.setWorkspace(_currentWorkspace);

        copyPreferencesTo(context);

        return context;
    }

    /**
     * Chains the controllers of all inits, in init order, followed by the superclass controller,
     * so an init can handle an action before the default handling. Nulls are skipped, and an init
     * whose getController throws is left out of the chain.
     */
    public final Controller getController()
    {
        if (_controller == null)
        {
            ArrayList controllers  = new ArrayList();
            Iterator  iter         = _inits.iterator();

            // Controllers of the inits come first, the inherited one last.
            while (iter.hasNext())
            {
                NavigatorInit init = (NavigatorInit) iter.next();

                try
                {
                    Controller    initController = init.getController();

                    if (initController != null)
                    {
                        controllers.add(initController);
                    }
                }
                catch (ThreadDeath td)
                {
                    throw td;
                }
                catch (Throwable t)
                {
                    t.printStackTrace();
                }
            }

            try
            {
                Controller    superController = super.getController();

                if (superController != null)
                {
                    controllers.add(superController);
                }
            }
            catch (ThreadDeath td)
            {
                throw td;
            }
            catch (Throwable t)
            {
                t.printStackTrace();
            }

            // The chain is fixed from here on; inits and the superclass are not asked for
            // controllers again.
            _controller = new ChainedController(controllers);
        }

        return _controller;
    }

    /**
     * A click in empty tree space has no node under it, so the workspace is made both the element
     * and the node, and the menu acts on the workspace.
     */
    protected void showPopupInBlankSpace(ContextMenu contextMenu,
                                         MouseEvent event)
    {
        Context        context = getContext(event);
        Workspace        workspace = context.getWorkspace();

        context.setElement(workspace);
        context.setNode(workspace);

        contextMenu.show(context);
    }

    /**
     * Each init may add its own settings to the context; one init failing does not stop the later
     * ones.
     */
    public final void copyPreferencesTo(Context context)
    {
        Iterator iter = _inits.iterator();

        while (iter.hasNext())
        {
            NavigatorInit init = (NavigatorInit) iter.next();

            try
            {
                init.copyPreferencesTo(context);
            }
            catch (ThreadDeath td)
            {
                throw td;
            }
            catch (Throwable t)
            {
                t.printStackTrace();
            }
        }
    }

    public final void setToolbarVisible(boolean visible)
    {
        // Must be worked out before the superclass call, because afterwards getToolbar is no
        // longer null and a new toolbar could not be told from an existing one. Example: hidden
        // with no toolbar, then shown, gives true, so the inits fill the new toolbar once; showing
        // it again later gives false.
        boolean     toolbarJustCreated = visible && (getToolbar() == null);

        super.setToolbarVisible(visible);

        if (toolbarJustCreated)
        {
            Toolbar     toolbar = getToolbar();

            if (toolbar != null)
            {
                Iterator    iter = _inits.iterator();

                while (iter.hasNext())
                {
                    NavigatorInit init = (NavigatorInit) iter.next();

                    try
                    {
                        init.initToolbar(toolbar);
                    }
                    catch (ThreadDeath td)
                    {
                        throw td;
                    }
                    catch (Throwable t)
                    {
                        t.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The superclass reads its layout first; each init then reads its own preferences from the
     * same layout object.
     */
    public final void loadLayout(PropertyAccess layout)
    {
        super.loadLayout(layout);

        Iterator iter = _inits.iterator();

        while (iter.hasNext())
        {
            NavigatorInit init = (NavigatorInit) iter.next();

            try
            {
                init.loadPreferences(layout);
            }
            catch (ThreadDeath td)
            {
                throw td;
            }
            catch (Throwable t)
            {
                t.printStackTrace();
            }
        }
    }

    /**
     * Mirrors loadLayout: the superclass writes first, then each init writes its preferences into
     * the same layout.
     */
    public final void saveLayout(PropertyAccess layout)
    {
        super.saveLayout(layout);

        Iterator iter = _inits.iterator();

        while (iter.hasNext())
        {
            NavigatorInit init = (NavigatorInit) iter.next();

            try
            {
                init.savePreferences(layout);
            }
            catch (ThreadDeath td)
            {
                throw td;
            }
            catch (Throwable t)
            {
                t.printStackTrace();
            }
        }
    }

    // Inner Classes

    private static class ChainedController
        implements Controller
    {

        /**
         * Keeps the list given by getController as it is; order in the list is the order of
         * asking.
         */
        ChainedController(ArrayList controllers)
        {
            _controllers = controllers;
        }

        /**
         * Asks each controller in turn and stops at the first that returns true. A controller that
         * throws is printed and the next one is tried; false means none handled the action.
         */
        public boolean handleEvent(IdeAction action, Context context)
        {
            Iterator  iter = _controllers.iterator();

            while (iter.hasNext())
            {
                Controller    controller = (Controller) iter.next();

                try
                {
                    if (controller.handleEvent(action, context))
                    {
                        return true;
                    }
                }
                catch (ThreadDeath td)
                {
                    throw td;
                }
                catch (Throwable t)
                {
                    t.printStackTrace();
                }
            }

            return false;
        }

        /**
         * Same first-true rule as handleEvent, applied to updating an action's state.
         */
        public boolean update(IdeAction action, Context context)
        {
            Iterator  iter = _controllers.iterator();

            while (iter.hasNext())
            {
                Controller    controller = (Controller) iter.next();

                try
                {
                    if (controller.update(action, context))
                    {
                        return true;
                    }
                }
                catch (ThreadDeath td)
                {
                    throw td;
                }
                catch (Throwable t)
                {
                    t.printStackTrace();
                }
            }

            return false;
        }

        private final ArrayList   _controllers;

    }

        /**
         * Keys under which MessageDialog.optionalConfirm stores a "do not ask again" answer; both
         * are built from the manager class name plus a suffix, so they stay stable across windows.
         */
        private static final String CONFIRM_SEARCH_APPLICATION_KEY =
            DefaultNavigatorManager.class.getName() + "confirmSearch";
        private static final String CONFIRM_ADD_TO_WORKING_SET_KEY =
            DefaultNavigatorManager.class.getName() + "confirmAddToWorkingSet";
        /**
         * How far openContext must look for the element: the current project, the current
         * workspace after the user agrees, or every workspace when there is no search root.
         */
        private static final int SEARCH_CURRENT_PROJECT = 0;
        private static final int SEARCH_CURRENT_WORKSPACE = 1;
        private static final int SEARCH_ALL_WORKSPACES = 2;

        /**
         * Returns true only when a tree node for the context's element is found and selected.
         * Returns false when the context is null, the window's explorer is gone, the user declines
         * a prompt, or the node is not found.
         */
        @Override
        public boolean openContext(Context context)
        {
            if (context != null)
            {
                TreeExplorer explorer = getTreeExplorer();

                if (explorer != null)
                {//not closed yet
                    explorer.getContext();

                    Element element = context.getNode();

                    if (element == null)
                    {
                        // A context with no node falls back to the folder the manager derives from
                        // it.
                        element = NavigatorManager.getFolderFromContext(context);
                    }

                    Folder searchRoot;
                    Project rootProject = context.getProject();

                    // A workspace is looked for among all workspaces and a project within the
                    // current workspace; any other element within the context's project. Clearing
                    // rootProject in the first two cases keeps the later project-opening step from
                    // running.
                    if (element instanceof Workspace)
                    {
                        rootProject = null;
                        searchRoot = Ide.getWorkspaces();
                    }
                    else if (element instanceof Project)
                    {
                        rootProject = null;
                        searchRoot = context.getWorkspace();
                    }
                    else
                    {
                        searchRoot = rootProject;
                    }

                    int searchChoice;
                    // searchRoot is null when the context has no project for a plain element, or
                    // no workspace for a project.
                    if (searchRoot == null)
                    {
                        // No current project, so search all workspaces.
                        searchChoice = SEARCH_ALL_WORKSPACES;
                    }
                    else if (!searchRoot.containsChild(element) &&
                             (context.getWorkspace().size()) > 1)
                    {
                        // Not under current project; search current workspace?
                        String message = NavigatorArb.format(6,
                                                             element.getShortLabel(),
                                                             searchRoot.
                                                             getShortLabel(),
                                                             context.getWorkspace().
                                                             getShortLabel());
                        String    title   = NavigatorArb.getString(5);

                        // A false answer from the dialog, whether given now or remembered under
                        // the key, ends the search with no selection.
                        if (!MessageDialog.optionalConfirm(
                                         CONFIRM_SEARCH_APPLICATION_KEY,
                                         Ide.getMainWindow(),
                                         message,
                                         title,
                                         null))
                        {
                            return false;
                        }

                        searchChoice = SEARCH_CURRENT_WORKSPACE;

                        // Example: current project A, element in project B, where A depends on B.
                        // The loop below makes B the root project. Sources that are not projects
                        // are skipped, and with no dependency configuration the list is empty.
                        DependencyConfiguration dc = rootProject != null ? DependencyConfiguration.getInstance (rootProject) : null;
                        List dependencyList = dc != null ? dc.getAllDependenciesList() : new ArrayList();
                        Dependable dependable = null;
                        Iterator it = dependencyList.iterator();
                        while (it.hasNext())
                        {
                          dependable = (Dependable)it.next();
                          Element source = dependable.getSource();
                          if (!(source instanceof Project))
                          {
                            continue;
                          }
                          Project p = (Project)source;
                          if (p.containsChild(element))
                          {
                            rootProject = p;
                            break;
                          }
                        }

                        // Checking for project in workspace if depencies is not valid
                        if (rootProject != null && !rootProject.containsChild(element))
                        {
                          Workspace workspace = context.getWorkspace();
                          if (workspace != null)
                          {
                            for (Iterator it1 = workspace.getChildren(); it1.hasNext(); )
                            {
                              Object child = it1.next();
                              if (child instanceof Project)
                              {
                                Project p = (Project)child;
                                if (p.containsChild(element))
                                {
                                  rootProject = p;
                                  break;
                                }
                              }
                            }
                          }
                        }
                    }
                    else
                    {
                        // Under current project...
                        searchChoice = SEARCH_CURRENT_PROJECT;
                    }

                    TNode searchRootNode =  explorer.getRoot();

                    if (rootProject != null)
                    {
                        TNode intermediateRootNode = null;
                        // Open the Workspace first if necessary
                        Workspace currWorkspace = context.getWorkspace();

                        if (searchChoice != SEARCH_ALL_WORKSPACES)
                        {
                            // Note that we might not find the current workspace.
                            if (currWorkspace != null && searchRootNode != null)
                            {
                                // The tree root's data wraps the workspace it shows; if that
                                // differs from the context's workspace, the application navigator
                                // is asked to select the context's workspace.
                                if (searchRootNode.getData().getData() != currWorkspace)
                                {
                                    // Current workspace doesn't match found workspace -> change it.
                                    NavigatorManager manager = getManager();

                                    NavigatorWindow navigatorWindow =
                                                manager.getNavigatorWindow();

                                    if (navigatorWindow instanceof ApplicationNavigatorWindow)
                                    {
                                        ((ApplicationNavigatorWindow) navigatorWindow).
                                                selectApplication(currWorkspace);
                                    }
                                }

                                explorer.open(searchRootNode);
                            }

                            if (searchChoice != SEARCH_CURRENT_WORKSPACE)
                            {
                                // Look for project in the search root
                                TNode projectNode = explorer.searchTNode(rootProject, searchRootNode);

                                if (projectNode != null)
                                {
                                    explorer.open(projectNode);
                                }

                                intermediateRootNode = projectNode;
                            }
                            else
                            {
                                // The workspace is acceptable (we previously found a match)
                                intermediateRootNode = searchRootNode;
                            }
                        }

                        // Pick the node to search for the element.
                        if (element instanceof Workspace)
                        {
                            searchRootNode = intermediateRootNode = searchRootNode;
                        }
                        else if (element instanceof Project)
                        {
                            searchRootNode = element == rootProject
                                             ? intermediateRootNode
                                             : searchRootNode;
                        }
                        else
                        {
                            searchRootNode = intermediateRootNode;
                        }

                    }
                    else
                    {
                        // Look for the search root among the nodes already read: no folder
                        // the user did not open is opened to find it
                        searchRootNode = explorer.findTNodeBreadthFirst(searchRoot, null);
                    }

                    // Use working set support only if filters are enabled.
                    if (hasWorkingSetSupport(this))
                    {
                        Project project;

                        // Find the project that contains the element.
                        if (searchRootNode == null)
                        {
                            project = findContainingProject(element,
                                                            explorer);
                        }
                        else
                        {
                            // The root node's data wraps the model object, so it is unwrapped once
                            // more to test for a workspace.
                            Object rootData = searchRootNode.getData().getData();

                            if (rootData instanceof Workspace)
                            {
                                project = findContainingProject(element, (Workspace) rootData);
                            }
                            else
                            {
                                // The search root is a project.
                                project = rootProject.containsChild(element)
                                          ? rootProject : null;
                            }
                        }

                        // See if the project found wants to add the element to its working set.
                        if (project != null &&
                            !shouldAddToWorkingSet(element, project, this))
                        {
                            return false;
                        }
                    }

                    TNode tnode = explorer.findTNode(element, searchRootNode);

                    if (tnode != null)
                    {
                        // The workspace and project are read from the found node's ancestors,
                        // which may differ from the context when the element was found in another
                        // project.
                        Workspace workspaceN = (Workspace) tnode.getAncestor(Workspace.class, true);
                        Project projectN = (Project) tnode.getAncestor(Project.class, true);

                        // Now see if we need to update the workspace/project values in context
                        if (projectN != context.getProject() ||
                            workspaceN != context.getWorkspace())
                        {
                            // A copy is used so the caller's context is left as it is; editors
                            // opened under the old context are moved to the new one.
                            Context newContext = new Context(context);
                            newContext.setProject(projectN);

                            // Note we might not find a Workspace if projects are root nodes.
                            if (workspaceN != null)
                            {
                                newContext.setWorkspace(workspaceN);
                            }

                            EditorManager.getEditorManager().replaceEditors(context, newContext);
                        }

                        explorer.setSelected(tnode);

                        // Node was found.
                        return true;
                    }
                    else
                    {
                        // Unable to find object in tree.  Tell the user if the context asks for it.
                        if (context.getBoolean("REFRESH_CMD_ID.promptUserWhenNotFound"))
                        {
                            // See if the user asked us to not bother anymore.
                            if (MessageDialog.getPersistence().getConfirmed(CONFIRM_SEARCH_APPLICATION_KEY) == null)
                            {
                                String message = NavigatorArb.format(7,
                                                                     element.getShortLabel(),
                                                                     (searchRootNode != null ? searchRootNode : explorer.getRoot()).getData().getShortLabel());
                                String    title   = StringUtils.stripMnemonic(IdeArb.getString(IdeArb.NAVIGATE));

                                MessageDialog.information(
                                                 Ide.getMainWindow(),
                                                 message,
                                                 title,
                                                 null);
                            }
                        }
                    }
                }
            }

            // Node not found.
            return false;
        }

        /**
         * Returns false only when the user declines the prompt. When the element's path, relative
         * to the project's root directories, is not included by the working set's filters, the
         * user is asked and, on agreement, that path is added as an include. Example: a file under
         * a root directory at com/a/B.java, not included, confirmed, adds the include
         * com/a/B.java. The element must be Locatable here.
         */
        private static boolean shouldAddToWorkingSet(Element element,
                                                     Project project,
                                                     NavigatorWindow navigator)
        {
            if (hasWorkingSetSupport(navigator))
            {
                WorkingSet workingSet = getEditableWorkingSet(project);

                if (workingSet != null)
                {
                    URL url = ((Locatable) element).getURL();
                    URLPath absoluteSourcePath =
                        ProjectContent.getInstance(project).getAllContents().
                        getAllRootDirs();
                    String relativePath =
                        absoluteSourcePath.toRelativePath(url);

                    PatternFilters filters = workingSet.getPatternFilters();

                    if (!filters.isIncluded(relativePath))
                    {
                        String message = NavigatorArb.format(9,
                            element.
                            getShortLabel(),
                            project.
                            getShortLabel());
                        String    title   = NavigatorArb.getString(8);
                        String context = "f1_idedaddtoworkingset_html";

                        if (!MessageDialog.optionalConfirm(
                                         CONFIRM_ADD_TO_WORKING_SET_KEY,
                                         Ide.getMainWindow(),
                                         message,
                                         title,
                                         context))
                        {
                            return false;
                        }

                        filters.addInclude(relativePath);
                    }
                }
            }

            return true;
        }

        /**
         * The all-files working set is not edited, so null is returned for it and
         * shouldAddToWorkingSet then asks nothing. A current working set is required, since its
         * name is read without a check.
         */
        private static WorkingSet getEditableWorkingSet(Project project)
        {
            WorkingSet currentWorkingSet =
                WorkingSets.getInstance(project).getCurrentWorkingSet();

            if (!WorkingSets.ALL_FILES_WORKING_SET_LABEL.equals(currentWorkingSet.getName()))
            {
                return currentWorkingSet;
            }
            else
            {
                return null;
            }
        }

        /**
         * Only the tree root's direct children whose data is a workspace are searched, in tree
         * order; the first project found is returned, or null.
         */
        private static Project findContainingProject(Element element,
                                                     TreeExplorer explorer)
        {
            for (Enumeration e =
                 explorer.getRoot().getChildTNodes(); e.hasMoreElements(); )
            {
                TNode tnode = (TNode) e.nextElement();
                Object data = tnode.getData();

                if (data instanceof Workspace)
                {
                    Workspace workspace = (Workspace) data;
                    Project project =
                            findContainingProject(element, workspace);

                    if (project != null)
                    {
                        return project;
                    }
                }
            }

            return null;
        }

        /**
         * Checks only the workspace's direct children that are projects, and returns the first
         * whose containsChild accepts the element.
         */
        private static Project findContainingProject(Element element,
                                                     Workspace workspace)
        {
            for (Iterator i = workspace.getChildren(); i.hasNext(); )
            {
                Element e = (Element) i.next();

                if (e instanceof Project)
                {
                    Project project = (Project) e;

                    if (project.containsChild(element))
                    {
                        return project;
                    }
                }
            }

            return null;
        }

        /**
         * Reads the flag from the navigator's own context, not from the context being opened.
         */
        private static boolean hasWorkingSetSupport(
            NavigatorWindow navigator)
        {
            Context context = navigator.getContext();
            return context.getBoolean("enable-working-sets");
        }

}
