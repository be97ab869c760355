package oracle.ide.cmd;

import java.net.URL;
import java.util.List;

import javax.swing.JOptionPane;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.model.Folder;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Recognizer;
import oracle.ide.model.RecognizerException;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.VetoableSubject;
import oracle.ide.net.URLFileSystem;
import oracle.ide.refactoring.RefactorManager;
import oracle.ide.resource.IdeArb;
import oracle.ide.util.ModelUtil;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Renames a node by saving it under a new URL and deleting the old file, or through a refactoring
 * rename when one is offered.
 */
public class RenameCommand extends SaveAsCommand {
    
 
  public RenameCommand() {
    super(14);
  }

  // Rename file in the repository
  // returns OK on success, CANCEL otherwise
  // getContext() must be initialized
  public int doit() throws Exception {
    // A single selected Node is renamed; otherwise the context node is renamed. doc must not be
    // null, because its URL is read at once.
    Context context = getContext();

    // Check for the element in the selection first.

    Node doc = null;    
    Element[] selection = context.getSelection();
    if(selection != null && selection.length == 1) {
          Element selected = selection[0];
          if(selected instanceof Node) {
            doc = (Node)selected;
          }
    }

    if(doc == null) {
      doc = context.getNode();
    }
    
    URL oldURL = doc.getURL();
    RefactorManager refactorManager = RefactorManager.getRefactorManager();
    // RENAME_REFACTOR means refactoring does the whole rename, RENAME_PLAIN falls back to a plain
    // file rename, and any other value returns CANCEL.
    int safeRename = refactorManager.canSafeRename(context, oldURL);
    switch(safeRename)
    {
    case RefactorManager.RENAME_REFACTOR:
    {
      if (refactorManager.doSafeRename(context, oldURL))
      {
        return OK;
      }
      return CANCEL;
    }
    case RefactorManager.RENAME_PLAIN:
    { 
      // Perform normal rename
      return doFileRename(context, doc);
    }
    default:
      return CANCEL;
    }
  }

  private int doFileRename(Context context, Node doc)
  {
    // check to see if we can rename the node
    URL oldURL = doc.getURL();
    Folder owner = getElementOwner(doc, context, true);
    if(owner instanceof VetoableSubject) 
    {
      try {
        // The owner can veto by throwing. That ends the rename with 2 before any dialog opens.
        UpdateMessage.fireCanRenameChild((VetoableSubject)owner, doc);
      } 
      catch(Exception critical) 
      {
        return 2;
      }
    }
    
    // Reset the dialog title to "Rename"
    String dialogTitle = IdeArb.getString(IdeArb.RENAME_DIALOG_TITLE);
    // doSaveAs results 1 and 2 both end the rename as 1, so callers cannot tell them apart.
    int status = doSaveAs(dialogTitle);
    if(status == 2 || status == 1)
       return 1;
    
    // If there is no original file name, there is no file to delete ("new").
    // If the new name is the same as the old name, don't delete the file
    // which we just saved.
    if ((URLFileSystem.exists(oldURL)) && (!URLFileSystem.isDirectory(oldURL))
         && (!URLFileSystem.equals(oldURL, _newURL)))
    {
      // Delete original file
      if (!URLFileSystem.delete(oldURL))
      { 
        // A failed delete is reported but is not fatal: the node already has the new URL, and 0 is
        // still returned.
        String msg = 
        IdeArb.format(IdeArb.SAVE_CANNOT_DELETE_FILE_ERROR,
                      URLFileSystem.getPlatformPathName(oldURL),
                      URLFileSystem.getPlatformPathName(_newURL));
        JOptionPane.showMessageDialog( Ide.getMainWindow(), msg,
                                       IdeArb.getString(IdeArb.SAVE_ERROR_MSGBOX_TITLE),
                                       JOptionPane.ERROR_MESSAGE);
      }
    }
 
    // Reference updating is offered only for a real change of URL. Answer YES runs it; any other
    // answer leaves references as they are.
    if(!URLFileSystem.equals(oldURL, _newURL))
    {
      // Do next phase of safe rename -> perform text update refactoring (cross-file references update)
      RefactorManager refactorManager = RefactorManager.getRefactorManager();
      if (refactorManager.canUpdateReferences(context, oldURL))
      {
        int updateReferences = 
          MessageDialog.confirmOrCancel(
              Ide.getMainWindow(),
              "Do you want to update the "+
              "references to this file?", dialogTitle);
        if (updateReferences == MessageDialog.YES)
        {
          refactorManager.doUpdateReferences(context, oldURL, _newURL);
        }
      }
    }
    return 0;
  }

  protected int saveNode(Node doc)
  {
    // check to see if the file exists on the system, if it does not, then just call super()
    URL oldURL = doc.getURL();
    // With no file on disk there is nothing to move, so the inherited save is used.
    if(!URLFileSystem.exists(oldURL))
      return super.saveNode(doc);
    
    // remove an existing file at the new location first
    if (URLFileSystem.exists(_newURL) && !URLFileSystem.equals(oldURL, _newURL))
    {
      // If the file in the way cannot be deleted, stop with 2 before the old file is touched.
      if (URLFileSystem.delete(_newURL) == false)
      {
        String msg = 
        IdeArb.format(IdeArb.RENAME_CANNOT_DELETE_DESTINATION_ERROR,
                      URLFileSystem.getPlatformPathName(_newURL));
        JOptionPane.showMessageDialog( Ide.getMainWindow(), msg,
                                       IdeArb.getString(IdeArb.SAVE_ERROR_MSGBOX_TITLE),
                                       JOptionPane.ERROR_MESSAGE);
        return 2;
      }
    }

    // Move the old file to the new location.
    if(!URLFileSystem.renameTo(oldURL, _newURL))
    {
      // On a failed move, the node keeps its old URL and 2 is returned.
      String msg = 
      IdeArb.format(IdeArb.RENAME_FAILED_ERROR,
                    URLFileSystem.getPlatformPathName(oldURL),
                    URLFileSystem.getPlatformPathName(_newURL));
      JOptionPane.showMessageDialog(Ide.getMainWindow(), msg,
                                    IdeArb.getString(IdeArb.SAVE_ERROR_MSGBOX_TITLE),
                                    JOptionPane.ERROR_MESSAGE);
      return 2;
    }

    // Set the new URL
    doc.setURL(_newURL);
    return 0;
  }

  protected int saveAsNewNode(Node doc) 
  {
    // Owner listeners get the pre-rename event before the file moves. The renamed events fire only
    // if saveNode returned 0.
    URL oldURL = doc.getURL();
    // Tell any folders about the save as happening
    Subject ownerSubject = null;
    if(_elementOwner instanceof Subject)
    {
      ownerSubject = (Subject)_elementOwner;
      RenameMessage.firePreChildRenamed(ownerSubject, _context);
    }
    
    int result = saveNode(doc);
    if(result == 0) 
    {
      RenameMessage.fireObjectRenamed(doc, oldURL, _context);

      if(ownerSubject != null)
      {
        RenameMessage.fireChildRenamed(ownerSubject, oldURL, doc, _context);
      }
    }
    return result;
  }

  protected int handleNodeOwnership(Node doc, Node node, URL oldURL) throws Exception 
  {
    EditorManager editorMgr = EditorManager.getEditorManager();
    if (editorMgr != null) 
    {
      List list = editorMgr.findEditors(_context);
      if (list.size() > 0) 
      {
        _noPlaceToAdd = true;
      }
    }

    // The owner swaps the old node for the new one before the rename events fire, so listeners
    // find the new child in place.
    if(_elementOwner != null) 
    {
      _elementOwner.remove(doc);
      _elementOwner.add(node);
    }
    RenameMessage.fireObjectRenamed(doc, oldURL, node, _context);

    if ( _elementOwner instanceof Subject) {
      Subject subject = (Subject)_elementOwner;
      RenameMessage.fireChildRenamed(subject, doc, oldURL, node, _context);
    }
    // The old node is closed and uncached only after every event has fired with it.
    doc.close();
    // ==> Clean up the file from the cache specified by URL inside.  
    NodeFactory.uncache(oldURL);
    return 0;
  }

  // Special URL comparison for Rename
  protected boolean isSameFile(URL newURL, URL elementURL) 
  {
    return ModelUtil.areEqual(newURL, elementURL);
  }

  
  // The recognizer's URL is used when the suffix was dropped or when a
  // .jws or .jpr suffix was changed; otherwise the new URL is kept.
  protected URL validateNewURL( Recognizer recognizer, 
                                URL        newURL, 
                                URL        oldURL )
  {
    try 
    {
      // Examples: a.java to a, and p.jpr to p.xml, return the recognizer's URL; a.java to b.txt
      // keeps b.txt once validation passes.
      String oldExt = URLFileSystem.getSuffix(oldURL);
      String newExt = URLFileSystem.getSuffix(newURL);
      
      if ( ( ModelUtil.hasLength(oldExt) && !ModelUtil.hasLength(newExt) ) ||
           ( ModelUtil.hasLength(oldExt) && oldExt.equals(".jws") && 
             !newExt.equals(".jws") ) || 
           ( ModelUtil.hasLength(oldExt) && oldExt.equals(".jpr") && 
             !newExt.equals(".jpr") ) )
      {
        return recognizer.validate(newURL, oldURL);
      }

      // Called only for its exception; the result is ignored and newURL is kept.
      recognizer.validate(newURL, oldURL);
      return newURL;
    }
    catch ( RecognizerException e ) 
    {
      String msg = e.getLocalizedMessage();
      // With no exception text, a generic message naming the path is shown. null tells the caller
      // the name was rejected.
      if ( msg == null || msg.length() == 0 )
      {
        msg = 
          IdeArb.format(IdeArb.SAVE_INVALID_FILENAME_ERROR,
                        URLFileSystem.getPlatformPathName(newURL));
      }
      JOptionPane.showMessageDialog(Ide.getMainWindow(), msg,
                                    IdeArb.getString(IdeArb.SAVE_ERROR_MSGBOX_TITLE),
                                    JOptionPane.ERROR_MESSAGE);
      return null;
    }
  }
}
