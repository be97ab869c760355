/*
 * Adds runner actions to context menus. Before a menu shows, it removes the New item when the view
 * is the Run Manager window, and adds Terminate in any view if that action is enabled for the
 * context. In the Run Manager window it also adds six run actions, in a fixed order; each is found
 * by id, updated against the context by RunManager and added only if enabled. handleDefaultAction
 * passes a double-click to the last selected RunProcess.
 */
package oracle.ideimpl.runner;

import javax.swing.JMenuItem;

import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Element;
import oracle.ide.navigator.NavigatorConstants;
import oracle.ide.runner.RunProcess;

final class RunnerContextMenuListener 
  implements ContextMenuListener
{
  private RunManager getRunManager()
  {
    // The RunManager is fetched from the AddinManager on every call, not kept in a field.
    return (RunManager) 
      AddinManager.getAddinManager().getAddin(RunManager.class);
  }

  private IdeAction getTerminateAction()
  {
    return IdeAction.find(RunManager.NAVIGATOR_TERMINATE_CMD_ID);
  }
  
  public void menuWillShow(ContextMenu popup)
  {
    Context context = popup.getContext();
    try
    {
      // Any exception from removing New is ignored, so the rest of the menu is still built.
      if (((context != null) && (context.getView() instanceof RunManagerWindow)))
        popup.remove(NavigatorConstants.New);
    }
    catch (Exception exc)
    {
    }
    // update must run before isEnabled so the enabled state matches this context. Unlike the items
    // below, Terminate is considered in every view.
    getRunManager().update(getTerminateAction(), context);
    
    if (getTerminateAction().isEnabled()) 
    {
      JMenuItem navigatorTerminateMenuItem = 
        popup.createMenuItem(getTerminateAction());
      popup.add(navigatorTerminateMenuItem);
    }
      
    // The Run Manager window is recognized here by its view id, while the check above uses
    // instanceof.
    if (context != null && ((context.getView()).getId()).equals(RunManagerWindow.RUN_MANAGER_WINDOW_ID))
    {
      // An id that IdeAction.find cannot resolve gives null and that item is skipped. The same
      // find, update and add-if-enabled step repeats for each of the six actions.
      IdeAction stopOnError = 
        IdeAction.find(RunManager.RUN_STOP_ON_ERROR_CMD_ID);
      if (stopOnError != null)
      {
        getRunManager().update(stopOnError, context);
        if (stopOnError.isEnabled())
        {
          JMenuItem stopOnErrorMenuItem = 
            popup.createMenuItem(stopOnError);
          popup.add(stopOnErrorMenuItem);
        }
      }
    
      IdeAction stopOnException = 
        IdeAction.find(RunManager.RUN_STOP_ON_EXCEPTION_CMD_ID);
      if (stopOnException != null)
      {
        getRunManager().update(stopOnException, context);
        if (stopOnException.isEnabled())
        {
          JMenuItem stopOnExceptionMenuItem = 
            popup.createMenuItem(stopOnException);
          popup.add(stopOnExceptionMenuItem);
        }
      }
    
      IdeAction stopOnDebugger = 
        IdeAction.find(RunManager.RUN_STOP_ON_DEBUGGER_CMD_ID);
      if (stopOnDebugger != null)
      {
        getRunManager().update(stopOnDebugger, context);
        if (stopOnDebugger.isEnabled())
        {
          JMenuItem stopOnDebuggerMenuItem = 
            popup.createMenuItem(stopOnDebugger);
          popup.add(stopOnDebuggerMenuItem);
        }
      }
    
      IdeAction transferErrors = 
        IdeAction.find(RunManager.RUN_TRANSFER_ERRORS_CMD_ID);
      if (transferErrors != null)
      {
        getRunManager().update(transferErrors, context);
        if( transferErrors.isEnabled() )
        {
          JMenuItem transferErrorsMenuItem = 
            popup.createMenuItem( transferErrors );
          popup.add( transferErrorsMenuItem );
        }
      }
    
      IdeAction stopInChrome = 
        IdeAction.find(RunManager.RUN_STOP_IN_CHROME_CMD_ID);
      if (stopInChrome != null)
      {
        getRunManager().update(stopInChrome, context);
        if( stopInChrome.isEnabled() )
        {
          JMenuItem stopInChromeMenuItem = 
            popup.createMenuItem( stopInChrome );
          popup.add( stopInChromeMenuItem );
        }
      }
    
      IdeAction garbageCollect = 
        IdeAction.find(RunManager.RUN_GARBAGE_COLLECT_CMD_ID);
      if (garbageCollect != null)
      {
        getRunManager().update(garbageCollect, context);
        if( garbageCollect.isEnabled() )
        {
          JMenuItem garbageCollectMenuItem = 
            popup.createMenuItem( garbageCollect );
          popup.add( garbageCollectMenuItem );
        }
      }
    }
  }

  public void menuWillHide(ContextMenu popup)
  {
  }
  
  /**
   * Returns true only after handing the double-click to a RunProcess that is the last selected
   * element; a null context, an empty selection or any other element gives false.
   */
  public boolean handleDefaultAction(Context context)
  {
    if ( context != null )
    {
      Element[] sel = context.getSelection();
      if( sel != null && sel.length > 0 )
      {
        Element element = sel[ sel.length -1 ];
        if( element instanceof RunProcess )
        {
          RunProcess runProcess = (RunProcess)element;
          runProcess.doubleClicked();
          return true;
        }
      }
    }
    return false;
  }
  
}
