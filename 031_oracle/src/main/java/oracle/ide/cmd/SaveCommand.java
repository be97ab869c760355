package oracle.ide.cmd;

import java.io.IOException;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.controls.WaitCursor;
import oracle.ide.controls.checkboxlist.CheckBoxListModel;
import oracle.ide.dialogs.SelectFilesPanel;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.IdeArb;

/**
 *  Command for saving the selected Nodes, or the context Node when there is
 *  no Node selection.
 */
public class SaveCommand
    extends Command
{
    public SaveCommand()
    {
        super(11);
    }

    public int doit()
    {
        int savedNodes = 0;

        Context context = getContext();

        Element[] selection = context.getSelection();

        Node doc = null;

        // list model for the errors that occurred
        CheckBoxListModel listModel = new CheckBoxListModel();
            
        // The explorer path is taken only when the first selected element is a Node. Non-Node
        // elements later in the selection are skipped.
        if ((selection != null) && (selection.length != 0) && (selection[0] instanceof Node))
        {
            // If the save is from Explorer, handle each node in the selection
            int selectionLength = selection.length;
            for (int i = 0; i < selectionLength; i++)
            {
                Element elem = selection[i];

                if (elem instanceof Node)
                {
                    doc = (Node)elem;
                    
                    // in case we have an error, report it                        
                    String err = null;
                    try
                    { 
                        // updateStatus is false here, because one count message replaces the
                        // per-node messages after the loop.
                        if (_saveNode(doc, false))
                        {
                            savedNodes++;
                        }
                        else
                        {
                            err = URLFileSystem.getPlatformPathName(doc.getURL());
                        }
                    }
                    catch (IOException ex)
                    {
                        // something went wrong with the save
                        err =
                            IdeArb.format(
                                IdeArb.SAVE_NODE_ERROR_FORMAT,
                                URLFileSystem.getPlatformPathName(doc.getURL()),
                                ex.getLocalizedMessage());
                    }
                    
                    // check if we encountered the error and deal with it
                    if( err != null)
                    {
		       // Failures are collected instead of ending the loop, so the later nodes are still
		       // saved and all failures are shown in one dialog.
		       listModel.addElement(doc, doc.getIcon(), false, false, err );
                    }
                }
            }
             // I saved some nodes, tell me how many
            String statusText = IdeArb.format(IdeArb.SAVE_COMMAND_STATUS_MULTI, new Integer(savedNodes));
            Ide.getStatusBar().setText(statusText);
        }
        else
        {
            // save from the editor - do the save directly
            
            // get the node
            doc = context.getNode();
            
            // check for errros in the save
            String err = null;
            // Without a Node selection the context node is saved. If that node is null, _saveNode
            // returns false and it is listed as "<null>".
            try
            {
                if (!_saveNode(doc, true))
                {
		   err = doc!=null?URLFileSystem.getPlatformPathName(doc.getURL()):"<null>";
                }
            }
            catch (IOException ex)
            {
                // something went wrong with the save
	           err =
                        IdeArb.format(
                            IdeArb.SAVE_NODE_ERROR_FORMAT, 
			    URLFileSystem.getPlatformPathName(doc.getURL()),
                            ex.getLocalizedMessage());
            }
            
            // if we are in the case of the error handle it
	    if( err != null)
	    {
	       listModel.addElement(doc, doc != null ? doc.getIcon() : null, false, false, err );
	    }
        }
        
        // show the error dialog
        if (listModel.getSize() > 0)
        {
            // show the files that could not be saved
            SelectFilesPanel.showDialog( IdeArb.getString(IdeArb.CANNOT_SAVE_FILES)
                                        ,IdeArb.format(IdeArb.CANNOT_SAVE_ALL_FILES_PROMPT, listModel.findTextForElement(0))
                                        , IdeArb.getString(IdeArb.CANNOT_SAVE_ALL_FILES_WARNING)
                                        , listModel
                                        , false, -1
                                        , "f1_idedunabletosavefiles_html");
            
        }
        // Always returns OK, even when some saves failed.
        return OK;
    }
    
    private boolean _saveNode( Node doc, boolean updateStatus ) throws IOException
    {
        if (doc != null)
        {
            // The wait cursor is hidden in finally, so an IOException from save still restores it.
            WaitCursor wc = Ide.getWaitCursor();
            wc.show();

            boolean saved = true;
            // A read-only file is made writable before the save is tried.
            try 
            {
		        // make file writable
                if (doc.isReadOnly())
		        URLFileSystem.setReadOnly(doc.getURL(),false);

                doc.save();
                
                if (updateStatus)
                {
                    String statusText = IdeArb.format(IdeArb.SAVE_COMMAND_STATUS, URLFileSystem.getPlatformPathName(doc.getURL()));
                    Ide.getStatusBar().setText(statusText);
                }
            }
            finally
            {
                wc.hide();
            }
            
            return saved;

        }
        return false;
    }
    
}
