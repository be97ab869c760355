/*
 * Shows the Run Manager navigator window, whose tree root holds the RunManager and has the
 * runner's processes folder as a child. selectProcess finds that folder's node and selects the
 * child node whose data is the given process. getContext takes the base context and then sets its
 * workspace and project, either from the selected RunProcess or from the IDE's active ones. The
 * tab icon is loaded on first use and cached in a static field that all windows share.
 */
package oracle.ideimpl.runner;

import java.util.EventObject;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTree;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.explorer.TNode;
import oracle.ide.help.HelpInfo;
import oracle.ide.model.Element;
import oracle.ide.model.Folder;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;
import oracle.ide.runner.RunProcess;
import oracle.ideimpl.resource.RunMgrArb;
import oracle.ideri.navigator.DefaultNavigatorWindow;

public final class RunManagerWindow
  extends DefaultNavigatorWindow
{
  private RunManager runManager;
  
  //---------------------------------------------------
  // Viewable implementation ----------------------------
  
  static final String RUN_MANAGER_WINDOW_ID = "RunManagerWindow";
  
  public HelpInfo getHelpInfo()
  {
    return new HelpInfo("f1_runmanagerwindow_html");
  }

  public Context getContext(EventObject event)
  {
    Context c = super.getContext(event);
    setProjectInContext( c );
    return c;
  }
  
  public Icon getTabIcon()
  {
    if( runManagerTabIcon == null )
    {
      runManagerTabIcon = RunMgrArb.getIcon(RunMgrArb.VIEW_RUN_MANAGER_MENUITEM_ICON);
    }
    return runManagerTabIcon;
  }

  //---------------------------------------------------

  private static Icon  runManagerTabIcon = null;

  RunManagerWindow( Context pContext, RunManager pRunManager )
  {
    // RunnerContextMenuListener compares the view id against this same constant to decide whether
    // to add the run-specific menu items.
    super( pContext, RUN_MANAGER_WINDOW_ID );
    runManager = pRunManager;

    setTitle(RunMgrArb.getString(RunMgrArb.RUN_MANAGER_TITLE));
    getGUI();
  }

  protected boolean coalesceTreeExplorerUpdates()
  {
    return false;
  }

  /**
   * Matching uses identity (==). The result is false when the processes node cannot be found or
   * the process is not one of its children.
   */
  boolean selectProcess(RunProcess pProcess)
  {
    TNode processesTNode = findProcessesTNode();
    if ( processesTNode == null )
    {
      return false;
    }

    for ( int i = processesTNode.getChildCount() -1; i >= 0; i-- )
    {
      TNode tnode = processesTNode.getChildAt(i);
      if ( tnode.getData() == pProcess )
      {
        setSelected(tnode);
        return true;
      }
    }

    return false;
  }

  private TNode findProcessesTNode()
  {
    JTree tree = getTree();
    TNode rootTNode = (TNode)tree.getModel().getRoot();
    Element data = rootTNode.getData();
    // The folder is searched for only when the root node's data is this window's own runManager;
    // otherwise null comes back and selectProcess reports false.
    if ( data == runManager )
    {
      Folder processesFolder = RunManager.runner.getProcessesFolder();
      for ( int i = rootTNode.getChildCount() -1; i >= 0; i-- )
      {
        TNode tnode = rootTNode.getChildAt(i);
        if ( tnode.getData() == processesFolder )
        {
          return tnode;
        }
      }
    }
    return null;
  }
  
  private void setProjectInContext(Context c) 
  {
    Element e;
    Element[] sel = c.getSelection();
    if((sel != null) && (sel.length >0))
    {
      // With several elements selected, the last one decides the workspace and project.
      e = sel[sel.length -1];
    }
    else
    {
      e = null;
    }
      
    if(e instanceof RunProcess) {
      RunProcess runprocess = (RunProcess)e;
      Context runContext = runprocess.getContext();
      Workspace w = runContext.getWorkspace();
      Project project = runContext.getProject();
      Workspaces spaces = Ide.getWorkspaces();
      List list = spaces.getListOfChildren();
      // The process's workspace is used only if it is still among the IDE's open workspaces, and
      // its project only if that workspace still contains it. Otherwise the base context's values
      // stay.
      if(list != null && list.contains(w)) {
        c.setWorkspace(w);
        if(w.containsChild(project))
          c.setProject(project);
      }
    } else 
    {
      // For an empty selection or one that is not a RunProcess, the active workspace and project
      // are used.
      c.setWorkspace(Ide.getActiveWorkspace());
      c.setProject(Ide.getActiveProject());
    }
  }
}
