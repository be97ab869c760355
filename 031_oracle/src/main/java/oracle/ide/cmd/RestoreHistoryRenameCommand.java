/*
 * Undoes a rename recorded in local history, then restores the content. doit stores the context's
 * LocalState in the state field and requires the node URL to differ from the state URL. It then
 * runs the inherited rename; saveFileDlgOK is overridden to approve the state URL as the new
 * location. On OK it creates and runs RestoreHistoryCommand in the same context. state is set only
 * in doit, so saveFileDlgOK relies on doit having run first.
 */
package oracle.ide.cmd;

import java.net.URL;
import java.text.DateFormat;

import oracle.ide.Context;
import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.history.HistoryContext;
import oracle.ide.history.LocalState;
import oracle.ide.model.Node;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.IdeArb;

public class RestoreHistoryRenameCommand extends RenameCommand implements HistoryGeneratingCommand {
  /**
   * Null until doit runs; saveFileDlgOK reads it.
   */
  private LocalState state;
    public RestoreHistoryRenameCommand() {
        super();
    }
    
    
    public String getName() 
    {
        LocalState state = HistoryContext.getLocalState(getContext());
        DateFormat format = DateFormat.getDateTimeInstance();
        String date = format.format(state.getDate());


        return IdeArb.format(IdeArb.RESTORED_FROM, 
                             new String[] { date });
    }
    
    public int doit() throws Exception 
    {
        state = HistoryContext.getLocalState(getContext());
        URL nodeUrl = state.getNodeURL();
        URL stateUrl = state.getStateURL();
        state.getDataURL();
        
        if ( nodeUrl == null )
            throw new Exception("Object has been deleted.");
        
        // Equal URLs mean there is no rename to undo, so the command refuses.
        if (URLFileSystem.equals(nodeUrl, stateUrl) )
        {
            throw new Exception("Object has not been renamed.");
        }

        int status = super.doit();
        if(status == OK)
        {
          // After renaming back, restore the content as well
          Command cmd = CommandProcessor.createCommand(RestoreHistoryCommand.class.getName(),getContext());
          // If createCommand returns null, only the rename happens and its OK status is returned.
          if(cmd!=null)
            status = cmd.doit();
        }
        return status;
    }

  public Node[] getHistoriedNodes() 
  {
        return new Node[] { getContext().getNode() };
  }

  public boolean isGeneratePrecedingState() 
  {
        return getHistoriedNodes()[0].isDirty();
  }
  
  protected boolean saveFileDlgOK(Context context, Node doc, String dialogTitle) 
  {
    return approveNewURL(state.getStateURL());
  }
}
