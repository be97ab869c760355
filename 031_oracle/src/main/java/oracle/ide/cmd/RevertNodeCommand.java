/*
 * Reverts the context's node to its last saved state, asking the user first when confirmation is
 * on. doit calls revert directly on nodes that cannot have children. Nodes that may have children
 * are marked clean, closed through CloseNodeCommand and announced as reloaded. The static reload
 * helpers wrap a node or context in a new command and run it through the CommandProcessor. Any
 * exception is shown in a dialog and becomes status 1. Confirmation defaults differ: reload(Node)
 * skips it, while reload(Context) asks.
 */
package oracle.ide.cmd;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.IdeArb;
import oracle.ide.util.Assert;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * Reverts a file to it's last saved state
 */
public class RevertNodeCommand extends Command 
{
    /**
     * When true, getConfirmation shows a dialog; otherwise doit reverts without asking.
     */
    private boolean _confirm;
    
    public RevertNodeCommand()
    {
        this(false);
    }
    
    public RevertNodeCommand(boolean confirm) 
    {
        // Command id 52.
        super(52, NO_UNDO);
        setNeedConfirm(confirm);
    }
    
  /**
   * Reverts the Node of the context if there is one and the user confirms the revert.
   *
   * @return int - command status
   */
  public int doit() throws Exception {
    Node node = getNode();
    // Returns CANCEL without changes when there is no node or the user declines.
    if (node != null && getConfirmation()) {
      if ( !node.mayHaveChildren() ) {
        node.revert();
      }
      else {
        CloseNodeCommand clsCmd = new CloseNodeCommand();
        clsCmd.setContext( getContext() );
        // The dirty flag is cleared before the close, so the node is closed with no pending
        // changes marked.
        node.markDirty( false );
        clsCmd.close( node );
        UpdateMessage.fireObjectReloaded( node );
      }
      return OK;
    }
    return CANCEL;
    }
    
    public boolean isNeedConfirm() 
    {
        return _confirm;
    }
    
    public void setNeedConfirm(boolean confirm) 
    {
        _confirm = confirm;
    }
    
    public static int reload(Node node) 
    {
        // Node-based reload defaults to no confirmation.
        return reload(node, false);
    }
    
    public static int reload(Node node, boolean confirm) 
    {
        return reload(Context.newIdeContext(node), confirm);
    }
    
    public static int reload(Context context) 
    {
        // Context-based reload defaults to asking for confirmation, unlike reload(Node).
        return reload(context, true);
    }
    
    public static int reload(Context context, boolean confirm) 
    {
        Command command = new RevertNodeCommand(confirm);
        command.setContext(context);
        int ret;
        try 
        {
            ret = CommandProcessor.getInstance().invoke(command);
        } 
        catch (Exception ex) 
        {
            // Any exception from the invocation is shown to the user and reported as status 1.
            ret = 1;
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex);
        }
        
        return ret;
    }
    
    private Node getNode() 
    {
        Context context = getContext();
        if (context != null) 
        {
            return context.getNode();
        }
        
        return null;
    }
    
    private boolean getConfirmation() 
    {
        Context context = getContext();
        // A null context returns false, so doit returns CANCEL.
        if (context == null) return false;
        if (!isNeedConfirm()) 
        {
            return true;
        }
        
        Node node = getNode();
        // doit calls this only after getNode returned non-null, so the node is expected here.
        Assert.check(node != null);
        String filename = URLFileSystem.getPlatformPathName(node.getURL());
        return MessageDialog.confirm(Ide.getMainWindow(), 
                                     IdeArb.format(IdeArb.REVERT_CONFIRM_MSG, filename), 
                                     IdeArb.getString(IdeArb.REVERT_CONFIRM_TITLE), null);
    }
}
