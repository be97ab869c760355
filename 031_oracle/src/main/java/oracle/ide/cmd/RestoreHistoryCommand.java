/*
 * Restores a node's content from its local history. doit copies the history data file over the
 * file at the state URL, then lets the inherited revert reload the node from disk. It refuses when
 * the node URL is null (deleted) or differs from the state URL (renamed). getName labels the
 * command with the state's date.
 */
package oracle.ide.cmd;

import java.net.URL;
import java.text.DateFormat;

import oracle.ide.history.HistoryContext;
import oracle.ide.history.LocalState;
import oracle.ide.model.Node;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.IdeArb;

/**
 * Restore a Node from the local history.
 */
public class RestoreHistoryCommand extends RevertNodeCommand implements HistoryGeneratingCommand {
    
    public RestoreHistoryCommand() {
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
    
    public int doit() throws Exception {
        LocalState state = HistoryContext.getLocalState(getContext());
        URL nodeUrl = state.getNodeURL();
        URL stateUrl = state.getStateURL();
        URL dataUrl = state.getDataURL();
        
        if ( nodeUrl == null )
            throw new Exception("Object has been deleted.");
        
        if ( !URLFileSystem.equals(nodeUrl, stateUrl) )
            throw new Exception("Object has been renamed.");

        // The copy must happen before super.doit so the revert reads the restored file.
        URLFileSystem.copy(dataUrl, stateUrl);
        return super.doit();
    }

  public Node[] getHistoriedNodes() 
  {
        return new Node[] { getContext().getNode() };
  }

  public boolean isGeneratePrecedingState() 
  {
        // Asks for a preceding history state only when the node has unsaved changes.
        return getHistoriedNodes()[0].isDirty();
  }
}
