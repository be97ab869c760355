package oracle.ideimpl.runner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

import oracle.ide.model.Element;
import oracle.ide.runner.RunProcess;
import oracle.ide.util.Assert;
import oracle.ideimpl.resource.RunMgrArb;

/*
 * The Lightweight Model Processes folder
 * A single folder at the top level under which each RunProcess is
 * added.
 */

final class Processes 
  extends BaseRunnerFolder 
{
  //------------------------------------------------
  // Processes stuff

  Processes(RunManager pRunManager)
  {
    runManager           = pRunManager;
    calledViewRunManager = false;
  }

  public String getShortLabel()
  {
    return RunMgrArb.getString(RunMgrArb.PROCESSES_LABEL);
  }

  public Icon getIcon()
  {
    return RunMgrArb.getIcon(RunMgrArb.PROCESSES_ICON);
  }
  
  public boolean add(Element pElement)
  {
    // Must be called on the AWT thread.
    Assert.checkAWTThread();
    boolean addOk = super.add(pElement);
    
    if ( addOk )
    {
      if ( pElement instanceof RunProcess )
      {
        // A newly added process becomes the selected one.
        RunManager.runner.selectProcess((RunProcess) pElement);
      }
      // The run manager window is opened only once, the first time the folder holds more than one
      // child. Later adds never reopen it.
      if ( ! calledViewRunManager  &&
           countChildren() > 1
         )
      {
        RunManager.runner.viewRunManager();
        calledViewRunManager = true;
      }
    }

    return addOk;
  }
  
  public boolean remove(Element pElement)
  {
    Assert.checkAWTThread();
    if ( pElement instanceof RunProcess )
    {
      RunProcess run = (RunProcess)pElement;
      // Selection moves only when the active process is removed: to another that remains (for [A,
      // B, C], removing C selects B and removing A selects B), else to none.
      if ( runManager.isActiveRunProcess(run) )
      {
        List list = getRunProcessesList();
        if ( list.size() > 1 )
        {
          int index = list.indexOf(run);
          if ( index != -1 )
          {
            if ( index == 0 )
            {
              index = 1;
            }
            else
            {
              index -= 1;
            }
            RunProcess next = (RunProcess)list.get( index );
            RunManager.runner.selectProcess(next);
          }
        }
        else
        {
          // The last process ends: none is active.
          RunManager.runner.selectProcess(null);
        }
      }
    }
    // The neighbour is chosen before super.remove, while the list still contains run and its index
    // is valid; the Run Manager window is refreshed after it, so the ended process leaves it.
    boolean removed = super.remove(pElement);
    RunManagerWindow window = runManager.getWindow();
    if ( window != null )
    {
      window.getTreeExplorer().refresh(window.getTreeExplorer().getRoot());
    }
    return removed;
  }

  // Walks the children of this folder and returns only those
  // that are of type RunProcess.
  //
  private List getRunProcessesList()
  {
    List list = new ArrayList();

    Iterator runIterator = getChildren();
    // A null iterator yields an empty list rather than null.
    if ( runIterator != null )
    {
      while ( runIterator.hasNext() )
      {
        Object obj = runIterator.next();
        if (obj instanceof RunProcess )
        {
          list.add(obj);
        }
      }
      return list;
    }
    else
    {
      return list;
    }
  }

  //------------------------------------------------
  // The public API

  public RunProcess[] getRunProcesses()
  {
    List list = getRunProcessesList();
    RunProcess [] runs = new RunProcess[ list.size() ];
    runs = (RunProcess[])list.toArray(runs);
    return runs;
  }


  //------------------------------------------------
  // Instance data

  private RunManager runManager;
  private boolean calledViewRunManager;
}
