/*
 * Deletes the explorer selection from disk after a confirmation dialog. doit collects each
 * selected element and the URLs it maps to. It asks the refactoring manager whether a safe delete
 * is possible, then shows a dialog whose answer picks either the refactoring safe delete of those
 * URLs or a plain erase through the inherited removal path with remove(Node, Folder) as the
 * per-node hook. The Delete Safely checkbox state is kept in the DTCache under the EraseSafely key
 * between runs.
 */
package oracle.ide.cmd;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.DTCache;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.model.Element;
import oracle.ide.model.Folder;
import oracle.ide.model.Locatable;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.RelativeDirectoryContextFolder;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.refactoring.RefactorManager;
import oracle.ide.resource.IdeArb;
import oracle.ide.util.ResourceUtils;

/**
 * Command for removing a file or files from both the explorer and disk
 */
public class RemoveFromDiskCommand extends RemoveFileCommand 
{
    /**
     * DTCache key for the last Delete Safely checkbox choice; runDialog reads it with a default of
     * true, so the box starts checked until the user stores otherwise.
     */
    private static final String ERASE_SAFELY_PREF  = "EraseSafely";
  
    public RemoveFromDiskCommand()
    {
        // Id 47 is also the value createUpdateMessage puts on its messages, so the two have to
        // stay equal.
        super(47, NO_UNDO);
    }          
        

    // Remove the selected file from the disk & repository
    // returns 0 on success, 1 otherwise
    public int doit() throws Exception 
    {
        // Starts as failure, so an empty selection, a cancelled dialog or a failed safe delete all
        // return 1.
        int ret = 1;
        Context context = getContext();
        ArrayList elements = new ArrayList();

        // Goes false as soon as one element is neither Locatable nor a
        // RelativeDirectoryContextFolder; safe delete is then never offered, because urls would
        // not cover that element.
        boolean areAllLocatables = true;
        // find the file selected in the repository
        TNode[] tnodes = ExplorerContext.getTNodes(context);
        
        // With no selected tree nodes nothing is shown and the method returns 1.
        int nodeCount = tnodes.length;
        if(nodeCount > 0) {
          // Assemble an array of URLs corresponding to the selected elements
          ArrayList urlList = new ArrayList(nodeCount);
          for(int i = 0; i < nodeCount; i++) {
            TNode tnode = tnodes[i];
            Element element = tnode.getData();
            // Every element is kept here, including ones that give no URL, so a plain erase still
            // covers the whole selection.
            elements.add(element);
            
            //
            // A composite folder (root dirs) selected in the explorer
            // contributes one URL for each of its root directories.
            //
            if (element instanceof Locatable) 
            {
              Locatable locatable = (Locatable)element;
              URL url = locatable.getURL();
              urlList.add(url);
            } else if (element instanceof RelativeDirectoryContextFolder) 
            {
              RelativeDirectoryContextFolder rdcf = (RelativeDirectoryContextFolder)element;
              URLPath rootURLs = rdcf.getRootDirectories();
              String relPath = rdcf.getRelativePath();
              Iterator iter = rootURLs.iterator();
              while (iter.hasNext())
              {
                URL rootURL = (URL)iter.next();
                // Each root directory gives its own URL for the same relative path; for example,
                // two roots src and test with path com/x add two directory URLs, src/com/x and
                // test/com/x.
                URL folderURL = URLFactory.newDirURL(rootURL, relPath);
                urlList.add(folderURL);
              }
            } 
            else 
            {
              areAllLocatables = false;
            }
          }

          // The URL array can be longer than the selection, because one folder element can add
          // several URLs.
          URL[] urls = (URL[])urlList.toArray(new URL[urlList.size()]);

          // Determine if we can do a safe delete
          boolean canSafeDelete = false;
          // canSafeDelete stays false for mixed selections, which also disables the checkbox in
          // runDialog.
          if (areAllLocatables)
          {
            RefactorManager refactorManager = RefactorManager.getRefactorManager();
            if (refactorManager.canSafeDelete(context, urls))
            {
              canSafeDelete = true;
            }
          }
            
          // Get the confirmation
          // Set confirmation message
          String message;
          // A single selection names the element by its long label in the message; two or more use
          // the generic plural text.
          if (elements.size() == 1) {
            Element firstElement = (Element)elements.get(0);
            String longLabel = firstElement.getLongLabel();
            message = MessageFormat.format(IdeArb.getString(IdeArb.REMOVE_FROM_DISK_CONFIRM_1),
                                           new Object[]{longLabel});
          }
          else {
            message = IdeArb.getString(IdeArb.REMOVE_FROM_DISK_CONFIRM_N);
          }


          // The dialog returns 0 for cancel, 1 for a plain erase and 2 for a safe delete; the
          // cases below follow that mapping.
          int answer = runDialog(message, canSafeDelete);
          switch (answer) 
          {
          // Success here depends only on safeDeleteFiles returning true; otherwise ret stays 1.
          case 2:
            {
              RefactorManager refactorManager = RefactorManager.getRefactorManager();
              if (refactorManager.safeDeleteFiles(context, urls))
              {
                ret = 0;
              }
            }
            break;

          case 1:
            {
              // The owner is looked up from the first selected tree node only and used for every
              // element in the plain erase.
              Folder ownerFolder = findOwner(tnodes[0], context);
              ret = eraseElements(ownerFolder, elements);
            }
            break;

          // A cancelled dialog (0) falls through with ret still 1.
          default:
          }
        }

        return ret;
    }

      
    // Actually perform the remove, return false if failed
    protected boolean remove(Node node, Folder owner) 
    { 
      // Returns true only when the node is gone from disk, or never existed there, and is no
      // longer a child of owner.
      boolean result=false;
      boolean remove = false;
    	// A node that is new has no file on disk, so it is dropped from the model without a
    	// delete.
    	if (node.isNew()) {
    			remove=true;
        }			
    	else {
		  // If the file cannot be deleted, remove stays false, the node stays in owner and the
		  // method returns false.
		  if (URLFileSystem.canDelete(node.getURL())) {
			try {
			  node.delete();
			  remove = true;
			} catch (IOException ioe) {
			  // An IOException is only printed; result stays false and the node is kept.
			  ioe.printStackTrace();
			}
		  }
		}
		if (remove) {
		  // A node that owner no longer contains still counts as removed.
		  if (!owner.containsChild(node)) 
		  {
			result = true;
		  } else {
    		result = owner.remove(node);
    	  }

    	  // remove the node from history
          if (result) {
            // History and the node cache are cleared only after success, so a failed delete leaves
            // the node reachable.
            FileOpenHistory.getInstance().removeHistory(node);

            // it should be safe to remove Nodes from the cache
            // if we fail to delete the Node for any reason, we don't remove
            NodeFactory.uncache(node.getURL());
          }
		}
      
      return result;
    }
    
    // Tag the update message with this command's id
    protected UpdateMessage createUpdateMessage() 
    {
      UpdateMessage message = new UpdateMessage(UpdateMessage.CHILD_REMOVED, 
                                                null);
      // Tags the CHILD_REMOVED message with id 47, the same id passed to the constructor.
      message.setProperty("Message.COMMAND_ID_PROP", 
                          Integer.valueOf(47));
      return message;
    }

    protected boolean isNeedConfirmClose()
    {
      return false;
    }

    private int eraseElements(Folder ownerFolder,
                              ArrayList elements) 
    {
      // Only elements that canRemove accepts for the shared owner folder reach the removal; the
      // rest are skipped silently.
      int elementSize  = elements.size();
      List finalFiles = new ArrayList(elementSize);
      for(int i = 0; i < elementSize; i++) {
        Element element = (Element)elements.get(i);
        if(canRemove(element, ownerFolder)) {
          finalFiles.add(element);
        }
      }

      // Final copies so the anonymous Runnable can read the folder and the filtered list.
      final Folder finalOwnerFolder       = ownerFolder;
      final List   finalFinalFiles        = finalFiles;
      
      // remove files
      Runnable runnable = new Runnable() {
          public void run() {
            List unremovedFiles = new ArrayList();
            // Files that stay on disk are collected in unremovedFiles and reported in one error
            // dialog, but only when remove returned OK.
            int status = remove(finalFinalFiles, finalOwnerFolder, true, unremovedFiles);
            if(status == OK && (unremovedFiles.size() > 0)) {
              String fileNames = buildFileNamesString(unremovedFiles);
              String msg = IdeArb.format(IdeArb.REMOVE_FROM_DISK_WARNING, fileNames);
              MessageDialog.error(Ide.getMainWindow(), msg, 
                                  IdeArb.getString(IdeArb.REMOVE_FROM_DISK_WARNING_TITLE), null);
            }
          }
        };
      // The Runnable runs right away on the calling thread, so removal and any error dialog finish
      // before this method returns.
      runnable.run();

      // Always returns 0, even when some files stayed on disk or remove did not return OK.
      return 0;
    }

    // Returns 0 when cancelled, 1 for a plain erase, 2 for a safe delete
    private int runDialog(String message, boolean canSafeDelete) 
    {
      int ret = 0;
      JPanel panel = new JPanel(new GridBagLayout());
      MultiLineLabel label = new MultiLineLabel(WordWrapper.getTextWrapper(), 
                                                message);
      Insets insets = new Insets(2, 2, 2, 2);
      panel.add(label, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 
                                              GridBagConstraints.NORTHWEST, 
                                              GridBagConstraints.BOTH, 
                                              insets, 0, 0));
      
      // The checkbox starts from the stored preference even when it is disabled, so the last
      // choice stays visible.
      JCheckBox safeDelete = new JCheckBox();
      ResourceUtils.resButton(safeDelete, "Delete &Safely");
      DTCache dtCache = Ide.getDTCache();
      boolean eraseSafely = dtCache.getBoolean(ERASE_SAFELY_PREF, true);
      safeDelete.setSelected(eraseSafely);
      panel.add(safeDelete, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
                                                   GridBagConstraints.SOUTHWEST, 
                                                   GridBagConstraints.NONE, 
                                                   insets, 0, 0));
    
      safeDelete.setEnabled(canSafeDelete);

      boolean confirm = MessageDialog.confirm(Ide.getMainWindow(), panel, 
                                              IdeArb.getString(IdeArb.REMOVE_FROM_DISK), 
                                              "f1_idederasefromdisk1_html");

      // The preference is written only when the checkbox was enabled, so a run without safe delete
      // leaves the stored choice unchanged.
      if (confirm) 
      {
        if (canSafeDelete)
        {
          boolean isSafeDelete = safeDelete.isSelected();
          dtCache.putBoolean(ERASE_SAFELY_PREF, isSafeDelete);
          ret = isSafeDelete ? 2 : 1;
        }
        else
        {
          // Without safe delete available, any confirmation means a plain erase.
          ret = 1;
        }
      }

      return ret;
    }
    

}
