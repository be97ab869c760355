/*
 * Keeps the IDE's active workspace and project in line with the view the user works in. The main
 * window installs it as an active-view listener, and it moves its selection listener to each newly
 * active view. On activation, or on a selection change in the last active view, it applies that
 * view's context to the workspace list and workspace, announces an active-project change to system
 * observers, and asks the main window to refresh visible actions. It also remembers the last
 * NavigatorWindow that became active.
 */
package oracle.ide;

import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Project;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.util.ModelUtil;
import oracle.ide.view.ActiveViewEvent;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.View;
import oracle.ide.view.ViewSelectionEvent;
import oracle.ide.view.ViewSelectionListener;

final class IdeViewHandler implements ViewSelectionListener, ActiveViewListener {

	private transient NavigatorWindow _lastActiveNavigator;
  
  public void activeViewChanged(ActiveViewEvent e) {
    View oldview = e.getOldView();
    if (oldview != null) {
	  oldview.removeViewSelectionListener(this);
    }

    View view = e.getNewView();
    // Fall back to the last active view when no new view is given
    if (view == null) {
	view = Ide.getMainWindow().getLastActiveView();
    }
    view.addViewSelectionListener(this);
	
    Context ctx = view.getContext();
    // A context without a workspace falls back to the current active project and workspace, so
    // activating such a view keeps the existing selection.
    if (ctx != null && ctx.getWorkspace() != null) {
	activateProjectInWorkspace(ctx.getProject(), ctx.getWorkspace());
    } else {
        activateProjectInWorkspace(Ide.getActiveProject(), Ide.getActiveWorkspace());
    }
    
    // The refresh is skipped while IdeAction reports that a handler is in progress.
    if(!IdeAction.isHandlerInProgress()) {
        IdeMainWindow.updateVisibleActions(Controller.UPDATE_FROM_ACTIVE_VIEW_CHANGED);
    }
    // It could be the MainWindow!
    if (_lastActiveNavigator != view && view instanceof NavigatorWindow)
    {
      _lastActiveNavigator = (NavigatorWindow)view;
    }
  }
    
  /**
   * Applies the requested pair and fires ACTIVE_PROJECT_CHANGED only when something changed; a
   * null project means the workspace's own current project. Example: asking for the already active
   * workspace and project, with URLs that already match, sets nothing, and if that project was the
   * last one announced, fires nothing.
   */
  private static void activateProjectInWorkspace(Project project,
                                                 Workspace wsp) {
    // No workspace given while one is active: keep the current one
    if (wsp == null && Ide.getActiveWorkspace() != null) {
        return;
    }
    if (project == null && wsp != null) {
        project = wsp.currentActiveProject();
    }
    Workspace activeWsp = Ide.getActiveWorkspace();
    if (activeWsp != wsp) {
        Ide.setActiveWorkspace(wsp);  
        activeWsp = wsp;
    }
    Project activeProject = project;
    boolean notifyChange = false;
    if (activeWsp != null) 
    {
        Workspaces workspaces = Ide.getWorkspaces();
        if (workspaces != null && !ModelUtil.areEqual(workspaces.getActiveWorkspaceURL(), activeWsp.getURL()))
        {
          workspaces.setActiveWorkspaceURL(activeWsp.getURL());
          notifyChange = true;
        }

        // If the workspace's current project differs from the requested one, the requested project
        // is set. Only when they are the same is a mismatched stored project URL repaired, and
        // that repair counts as a change.
        activeProject = activeWsp.currentActiveProject();
        if (activeProject != project) {
          activeWsp.setActiveProject(project);
          activeProject = project;
        } 
        else if (activeProject != null 
                 && !ModelUtil.areEqual(activeProject.getURL(), 
                                     activeWsp.getActiveProjectURL()))
        {
          activeWsp.setActiveProjectURL(activeProject.getURL());
          notifyChange = true;
        }
    }
    // _lastActiveProject is static, so the last announced project is shared by every handler
    // instance.
    if (notifyChange || _lastActiveProject != activeProject) {
        fireActiveProjectChanged(activeProject, activeWsp);
        _lastActiveProject = activeProject;
    }
  }

  private static void fireActiveProjectChanged(Project project, Workspace wsp) 
  {
    UpdateMessage change = 
      new UpdateMessage(IdeConstants.ACTIVE_PROJECT_CHANGED, null);
    change.getModifyObjects().add(project);
    change.getModifyObjects().add(wsp);

    Ide.getSystem().notifyObservers(Ide.getSystem(), change);
  }

  
  private static Project _lastActiveProject;

  NavigatorWindow getLastActiveNavigator() {
    return _lastActiveNavigator;
  }
  
  public void viewSelectionChanged(ViewSelectionEvent e) {
    View view = e.getView();
    // Selection changes in any view other than the last active one are ignored.
    if (view == Ide.getMainWindow().getLastActiveView()) {
      Context ctx = view.getContext();

      if (ctx != null) {
        activateProjectInWorkspace(ctx.getProject(), ctx.getWorkspace());
      }
    
      IdeMainWindow.updateVisibleActions(Controller.UPDATE_FROM_VIEW_SELECTION_CHANGED);
    }
  }
}
