package oracle.ide.cmd;

import java.io.IOException;
import java.net.URL;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorUtil;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.model.Attributes;
import oracle.ide.model.ContentSet;
import oracle.ide.model.ContentSetProvider;
import oracle.ide.model.Dirtyable;
import oracle.ide.model.Element;
import oracle.ide.model.Folder;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.model.Recognizer;
import oracle.ide.model.RecognizerException;
import oracle.ide.model.Subject;
import oracle.ide.model.TextNode;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspaces;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFilter;
import oracle.ide.resource.IdeArb;
import oracle.ide.util.ModelUtil;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Works with saving a selected context Node under a new file name (URL), with
 * various options concerning the location in which the new file is saved and
 * other logic.
 * 
 * @see oracle.ide.cmd.SaveSelectedAsCommand
 */
public class SaveAsCommand extends Command
{
  /**
   * doSaveAs and its helpers return one of these three codes. doit maps OK_NAME_CHANGED to OK and
   * both other codes to CANCEL.
   */
  protected final static int OK_NAME_CHANGED   = 0; // so perform doit()
  protected final static int OK_NAME_UNCHANGED = 1; // no doit() required
  protected final static int CANCELED          = 2; // don't do anything

  /**
   * These fields carry state from approveNewURL, which runs inside the chooser, to doSaveAs after
   * the dialog closes. Each approval attempt overwrites _newURL, _elementOwner and _nodeClass, so
   * doSaveAs sees the values of the last accepted selection.
   */
  protected Context _context;
  protected Class _nodeClass;
  protected Folder _elementOwner;
  protected URL _newURL;
  protected Node _duplicate;
  /**
   * This holds the node's content already saved under the target suffix. Only saveTempFile sets it
   * and only removeTempFile clears it. While it is set, the convert and new-node paths rename it
   * into place instead of saving again.
   */
  private URL _tempFileURL;
  protected boolean _noPlaceToAdd;
  protected ContentSet _sourceContentSet;

  public SaveAsCommand()
  {
    this(12);
  }

  protected SaveAsCommand(int cmdId)
  {
    // we enable with a valid node in the context
    super(cmdId, 2);
  }

  public int doit() throws Exception
  {
    // Returns OK only when the node was written under a new name. A cancel or an in-place save of
    // the selected node returns CANCEL.
    int status = doSaveAs(IdeArb.getString(IdeArb.SAVE_AS_DIALOG_TITLE));
    return status == OK_NAME_CHANGED ? OK : CANCEL;
  }

  /**
   * Find the Folder which owns element.
   * 
   * @param element
   * @param parentOK
   *          if true the parent of the first selected explorer node is used
   *          when no owner is found
   * @return Folder containing element or null is not found.
   */
  protected Folder getElementOwner(Element element, Context context,
                                   boolean parentOK)
  {
    // The explorer parent is used only when no owner is found and parentOK is true. Its data is
    // cast to Folder, so that tree parent is expected to hold a Folder.
    Folder owner = Workspaces.findOwner(element, context);

    if (owner == null && parentOK)
    {
      TNode[] tnodes = ExplorerContext.getTNodes(context);
      if (tnodes != null && tnodes.length > 0)
      {
        TNode parent = tnodes[0].getParent();
        if (parent != null)
        {
          Folder folder = (Folder)parent.getData();
          owner = folder;
        }
      }
    }

    return owner;
  }

  /**
   * Ensure newURL has a type and is therefore importable.
   * 
   * @param recognizer
   * @param newURL
   * @param oldURL
   **/
  protected URL validateNewURL(Recognizer recognizer, URL newURL, URL oldURL)
  {
    // Returns the URL to use, or null after showing an error. Callers treat null as a refused
    // selection.
    try
    {
      String oldExt = URLFileSystem.getSuffix(oldURL);
      String newExt = URLFileSystem.getSuffix(newURL);

      // If the original url has a suffix and the new url does not,
      // the recognizer returns the validated url
      if (ModelUtil.hasLength(oldExt) && !ModelUtil.hasLength(newExt))
      {
        // The recognizer's result is used as it stands, so a null from validate here is passed on
        // to the caller as a rejection.
        return recognizer.validate(newURL, oldURL);
      }
      else
      {
        // Either the original has no suffix or the new url has one. In all
        // cases the recognizer should throw the exception if the type is
        // invalid!
        recognizer.validate(newURL, oldURL);
        return newURL;
      }
    }
    catch (RecognizerException e)
    {
      // An exception without a message gets a generic message that names the new path.
      String msg = e.getLocalizedMessage();
      if (msg == null || msg.length() == 0)
        msg = IdeArb.format(IdeArb.SAVE_INVALID_FILENAME_ERROR,
                            URLFileSystem.getPlatformPathName(newURL));
      MessageDialog.error(Ide.getMainWindow(), msg,
                          IdeArb.getString(IdeArb.SAVE_ERROR_MSGBOX_TITLE), null);
    }
    return null;
  }

  /**
   * URL chooser used by the save-as dialog; it checks the selected URL
   * through approveNewURL before accepting it.
   */
  private class SaveURLChooser extends URLChooser
  {
    private static final String HELP_TOPIC = "f1_idedsaveasrename_html";

    SaveURLChooser()
    {
      setHelpID(HELP_TOPIC);
    }

    /**
     * Canonicalizes the selected URL; for a file only its parent directory is
     * canonicalized.
     */
    protected URL canonicalizeApprovalURL(URL url)
    {
      // For a file only the parent is canonicalized, so the file name the user typed is kept
      // exactly as given even if the file does not exist yet.
      if (URLFileSystem.isDirectory(url))
      {
        return URLFileSystem.canonicalize(url);
      }
      String fileName = URLFileSystem.getFileName(url);
      URL dirURL = URLFileSystem.canonicalize(URLFileSystem.getParent(url));
      return URLFactory.newURL(dirURL, fileName);
    }
    
    /**
     * Returns null, to prevent save-as nodes from adding themselves to the
     * approved file list.
     */
    protected URL getApprovalFileListURL()
    {
      return null;
    }

    /**
     * For command id 14 the parent directory does not have to exist yet.
     */
    protected boolean checkApprovalParentExists(URL url)
    {
      // Any other id keeps the chooser's parent check. saveTempFile creates missing parent
      // directories before it writes.
      if (SaveAsCommand.this.getId() == 14)
        return true;
      return super.checkApprovalParentExists(url);
    }

    /**
     * Approves the selection only if the chooser and approveNewURL both
     * accept it.
     */
    public boolean approveSelection()
    {
      // approveNewURL runs only after the chooser's own checks pass. When it returns true, the
      // fields and any temp file it set up stay in place for doSaveAs.
      if (!super.approveSelection())
        return false;
      URL selectedURL = getSelectedURL();
      return approveNewURL(selectedURL);
    }
  }

  protected boolean saveFileDlgOK(Context context, Node doc, String dialogTitle)
  {
    // Returns true only when the dialog returns APPROVE_OPTION. The chosen URL is not returned:
    // approveSelection stores it in _newURL.
    SaveURLChooser urlChooser = new SaveURLChooser();
    DialogUtil.initURLChooser(urlChooser, context);

    Node element = context.getNode();

    // Set a default filename
    //
    urlChooser.setSelectedURL(element.getURL());
    
    // A URL stored in the context property "selectedURL" replaces the node's own URL as the
    // default. Values of other types are ignored.
    Object explicitSelectedURLObj = context.getProperty("selectedURL");
    if (explicitSelectedURLObj instanceof URL)
    {
      urlChooser.setSelectedURL((URL)explicitSelectedURLObj);
    }

    // Select the filter that accepts the existing URL.
    setDefaultFilter(urlChooser, element.getURL());

    int returnVal = urlChooser.showSaveDialog(Ide.getMainWindow(), dialogTitle);
    return returnVal == URLChooser.APPROVE_OPTION;
  }

  /**
   * Walk through the available filters and set the one which accepts the
   * current URL.
   * 
   * @see URLChooser#setURLFilter
   */
  private void setDefaultFilter(URLChooser chooser, URL defaultURL)
  {
    // Every accepting filter is set in turn, so when several accept the URL the last one in the
    // array wins.
    URLFilter[] filters = chooser.getChooseableURLFilters();
    for (int i = 0; i < filters.length; i++)
    {
      if (filters[i].accept(defaultURL))
        chooser.setURLFilter(filters[i]);
    }
  }

  protected int doSaveAs(String dialogTitle)
  {
    int result = CANCELED;
    // _context must be set before the dialog opens, because approveNewURL reads it during
    // approval.
    _context = getContext();

    Node doc = _context.getNode();
    if (doc == null)
      return result;

    // The content set is looked up for the original URL before the new one is chosen.
    // validateLocation later tests _newURL against it.
    getOwningContentSet(doc);

    if (!saveFileDlgOK(_context, doc, dialogTitle))
    {
      return result;
    }

    if (this._newURL == null)
    {
      return result;
    }

    // A different class means the file type changes (convert paths), and an equal class keeps the
    // node type. If the class differs and _duplicate is the selected node itself, nothing is done
    // and CANCELED is returned.
    if (_nodeClass != doc.getData().getClass())
    {
      if (_duplicate == null) // if no dup exists (for newURL)
        result = convertToNewNode(doc);
      else if (_duplicate != doc) // if dup exists but is not the selected node
        result = convertToDupNode(doc);
    }
    else
    {
      if (_duplicate == null) // if dup does not exist (for newURL)
        result = saveAsNewNode(doc);
      else if (_duplicate != doc) // if dup exists but is not the selected node
        result = saveAsDupNode(doc);
      else
      {
        // Here the node found for the new URL is the selected node itself, so it is moved in place
        // and a write is forced. A save IOException is reported, and the result is CANCELED.
        doc.setURL(_newURL);
        doc.markDirty(true);
        try
        {
          doc.save();
          result = OK_NAME_UNCHANGED;
        }
        catch (IOException e)
        {
          System.err.println("**** ERROR: IOException trying to save "
              + doc.getURL());
          System.err.println("****        Reason: "
              + e.getLocalizedMessage());
          String msg = IdeArb.format(IdeArb.SAVE_UNABLE_TO_RENAME_ERROR, doc.getURL().getPath(), e.toString());
          MessageDialog.error(Ide.getMainWindow(), msg, IdeArb.getString(IdeArb.SAVE_ERROR_MSGBOX_TITLE), null);
        }
      }
    }

    // The owner is marked dirty only after a rename. The one exception is when the owner is the
    // context's project and is a Project.
    if (   result == OK_NAME_CHANGED
        && _elementOwner != null
        && _elementOwner instanceof Dirtyable
        && (_elementOwner != context.getProject() || !(_elementOwner instanceof Project)))
    {
      ((Dirtyable)_elementOwner).markDirty(true);
    }
    
    // This runs on every path that got past the dialog. After a successful rename the recorded
    // temp path no longer exists.
    removeTempFile();
    return result;
  }

  protected int convertToNewNode(Node doc)
  {
    int result = CANCELED;
    URL oldURL = doc.getURL();

    try
    {
      // A temp file left by approveNewURL is reused. Otherwise the node's content is written to a
      // new one now.
      if (_tempFileURL == null)
      {
        if (saveTempFile(doc, _newURL) == false)
          return CANCELED;
      }

      // Now copy the newly created tempfile to the new name.
      // Delete the original file if it exists (it could be a backup).
      if (URLFileSystem.exists(_newURL))
      {
        // The target is deleted before the rename so the temp file can take its name. A failed
        // delete aborts with CANCELED.
        if (!URLFileSystem.delete(_newURL))
        {
          String msg = IdeArb.format(IdeArb.SAVE_RENAME_ERROR, oldURL.getPath());
          MessageDialog.error(Ide.getMainWindow(), msg,
                              IdeArb.getString(IdeArb.SAVE_ERROR_MSGBOX_TITLE), null);
          return CANCELED;
        }
      }
      if (!URLFileSystem.renameTo(_tempFileURL, _newURL))
      {
        String msg = IdeArb.format(IdeArb.SAVE_RENAME_ERROR, oldURL.getPath());
        MessageDialog.error(Ide.getMainWindow(), msg,
                            IdeArb.getString(IdeArb.SAVE_ERROR_MSGBOX_TITLE), null);
        return CANCELED;
      }

      // Create a new Node for the converted type.
      Node node = NodeFactory.findOrCreate(_nodeClass,_newURL);
      // The node is opened so it loads the renamed file before it is added or shown.
      node.open();
      // handleNodeOwnership sets _noPlaceToAdd, so the editor check below must come after this
      // call.
      result = handleNodeOwnership(doc, node, oldURL);
      
      // Open an editor if the node could not be added or the view is an editor
      if (_noPlaceToAdd || 
          _context.getView() instanceof Editor)
          {
        openEditor(node);
      }
    }
    catch (Exception e)
    {
      String msg = IdeArb.format(IdeArb.SAVE_UNABLE_TO_RENAME_ERROR, oldURL.getPath(), e.toString());

      MessageDialog.error(Ide.getMainWindow(), msg, IdeArb.getString(IdeArb.SAVE_ERROR_MSGBOX_TITLE), null);
    }
    return result;
  }

  /**
   *  Handle node ownership.
   * @param doc
   * @param node
   * @param oldURL
   * 
   * @return the status from the doit
   * @see OK_NAME_UNCHANGED
   * @see OK_NAME_CHANGED
   * @see CANCELED
   */
  protected int handleNodeOwnership(Node doc, Node node, URL oldURL) throws Exception
  {
    // Add the new node to the owner Folder, or else to the active project.
    Folder addToFolder = null;
    // The original owner is used only if it accepts the node. Otherwise the active project is
    // used. If there is no folder, or the add returns false, _noPlaceToAdd is set and the caller
    // opens an editor on the node.
    if (_elementOwner != null && _elementOwner.canAdd(node))
      addToFolder = _elementOwner;
    else
      addToFolder = Ide.getActiveProject();

    if (addToFolder == null)
      _noPlaceToAdd = true;
    else
    {
      boolean ownerAddedOk = addToFolder.add(node);
      if (ownerAddedOk)
      {
        if (addToFolder instanceof Subject)
        {
          UpdateMessage.fireChildAdded((Subject)addToFolder, node);
        }
      }
      else
        _noPlaceToAdd = true;
    }
    // Always returns OK_NAME_CHANGED, even when the node was added nowhere.
    return OK_NAME_CHANGED;
  }

  protected int convertToDupNode(Node doc)
  {
    // A type change onto a node that already exists for _newURL is handled exactly like a plain
    // save over that duplicate.
    return saveAsDupNode(doc);
  }

  protected int saveAsNewNode(Node doc)
  {

    URL oldURL = doc.getURL();

    try
    {
      boolean oldDirty = doc.isDirty();

      // A clean node that already exists on disk is copied file to file, since its file already
      // holds the content. A dirty or new node has to go through save so that its unsaved content
      // reaches the new file.
      if (!oldDirty && !doc.isNew())
      {
        // To save the copy we copy over whatever is in the old file.
        // Delete the original file if it exists (it could be a backup).
        if (URLFileSystem.exists(_newURL))
        {
          if (!URLFileSystem.delete(_newURL))
          {
            String msg = IdeArb.format(IdeArb.SAVE_RENAME_ERROR, oldURL.getPath());
            MessageDialog.error(Ide.getMainWindow(), msg, IdeArb
                .getString(240), null);
            return CANCELED;
          }
        }
        URLFileSystem.copy(oldURL, _newURL);

      }
      else
      {
        if (_tempFileURL == null)
        {
          if (saveTempFile(doc, _newURL) == false)
            return CANCELED;
        }

        // Now copy the newly created tempfile to the new name.
        // Delete the original file if it exists (it could be a backup).
        if (URLFileSystem.exists(_newURL))
        {
          if (!URLFileSystem.delete(_newURL))
          {
            String msg = IdeArb.format(IdeArb.SAVE_RENAME_ERROR, oldURL.getPath());
            MessageDialog.error(Ide.getMainWindow(), msg, IdeArb
                .getString(240), null);
            return CANCELED;
          }
        }

        if (!URLFileSystem.renameTo(_tempFileURL, _newURL))
        {
          String msg = IdeArb.format(IdeArb.SAVE_RENAME_ERROR, oldURL.getPath());
          MessageDialog.error(Ide.getMainWindow(), msg, IdeArb
              .getString(240), null);
          return CANCELED;
        }
      }

      // generate a new node but without a editor view

      Node node = NodeFactory.findOrCreate(_nodeClass, _newURL);
      node.open();
      // The ownership result is ignored. This path returns OK_NAME_CHANGED unless an exception is
      // thrown.
      handleNodeOwnership(doc, node, oldURL);

      // Open an editor if the node could not be added or the view is an editor
      if (_noPlaceToAdd || 
          _context.getView() instanceof Editor)
      {
        openEditor(node);
      }

    }
    catch (Exception e)
    {
      String msg = IdeArb.format(IdeArb.SAVE_UNABLE_TO_RENAME_ERROR, oldURL.getPath(), e.toString());

      MessageDialog.error(Ide.getMainWindow(), msg, IdeArb.getString(IdeArb.SAVE_ERROR_MSGBOX_TITLE), null);

      return CANCELED;
    }

    return OK_NAME_CHANGED;
  }

  protected int saveNode(Node doc)
  {
    // The URL is put back only if save throws. If a read-only target cannot be made writable, the
    // save is skipped, but OK_NAME_CHANGED is still returned and doc stays on _newURL.
    URL oldURL = doc.getURL();
    doc.setURL(_newURL);

    if (!URLFileSystem.isReadOnly(_newURL) ||
        URLFileSystem.setReadOnly(_newURL, false))
    {
      doc.markDirty(true);
      doc.isReadOnly();

      try
      {
        doc.save();
      }
      catch (IOException e)
      {
        // restore to previous state.
        doc.setURL(oldURL);
        System.err.println("**** ERROR: IOException trying to save " + doc.getURL());
        System.err.println("****        Reason: " + e.getLocalizedMessage());

        return CANCELED;
      }
    }

    return OK_NAME_CHANGED;
  }

  protected int saveAsDupNode(Node doc)
  {
    // doc's children are closed first. Any result other than OK_NAME_CHANGED aborts before any
    // file is touched.
    int result = verifyCloseChildren(doc);
    if (result != OK_NAME_CHANGED)
    {
      return result;
    }

    URL oldURL = doc.getURL();

    try
    {
      // Close the duplicate node because we are going to overwrite the
      // associated file.
      _duplicate.close();

      if (doc.isNew())
      {
        // Have to save first otherwise copy will fail
        doc.save();
      }

      if (doc.isDirty())
      {
        // Unsaved edits are written through a temp file next to the target.
        if (_tempFileURL == null && !saveTempFile(doc, _newURL))
          return CANCELED;
        if (URLFileSystem.exists(_newURL))
          URLFileSystem.delete(_newURL);
        if (!URLFileSystem.renameTo(_tempFileURL, _newURL))
        {
          String msg = IdeArb.format(IdeArb.SAVE_RENAME_ERROR, oldURL.getPath());
          MessageDialog.error(Ide.getMainWindow(), msg, IdeArb.getString(IdeArb.SAVE_ERROR_MSGBOX_TITLE), null);
          return CANCELED;
        }
      }
      else
      {
        // The copy reads oldURL from disk, which is why a new doc is saved first.
        URLFileSystem.copy(oldURL, _newURL);
      }

      // Reopen the duplicate on the copied content.
      _duplicate.open();

      boolean addDup = false;

      if (_elementOwner != null)
      {
        // doc leaves its owner even when the duplicate cannot be added there. The owner lookup for
        // the duplicate uses parentOK false, so only a real owner counts, not the explorer parent.
        _elementOwner.remove(doc);

        // Add the new dup Node to the old Node container if the dup is not
        // already owned by it.
        if (   _elementOwner != getElementOwner(_duplicate, _context, false)
            && _elementOwner.canAdd(_duplicate))
        {
          _elementOwner.add(_duplicate);
          addDup = true;
        }
      }

      // Listeners get the duplicate as the replacement only when it was added to the owner, and
      // null otherwise.
      RenameMessage.fireObjectRenamed(doc,
                                      oldURL,
                                      doc,
                                      addDup ? _duplicate : null,
                                      _context);
      if (_elementOwner instanceof Subject)
      {
        Subject subject = (Subject)_elementOwner;
        RenameMessage.fireChildRenamed(subject,
                                       oldURL,
                                       doc,
                                       addDup ? _duplicate : null,
                                       _context);
      }

      result = OK_NAME_CHANGED;
    }
    catch (Exception e)
    {
      String msg = IdeArb.format(IdeArb.SAVE_UNABLE_TO_RENAME_ERROR, oldURL.getPath(), e.toString());

      MessageDialog.error(Ide.getMainWindow(), msg, IdeArb.getString(IdeArb.SAVE_ERROR_MSGBOX_TITLE), null);
    }

    return result;
  }

  protected boolean isSameFile(URL newURL, URL elementURL)
  {
    return URLFileSystem.equals(newURL, elementURL);
  }



  /**
   * Is the user approving a new/selected name for a new file?
   * 
   * @param selectedURL
   *          Selected URL to either be the renamed URL or the URL of a new
   *          copy-to file.
   * @return boolean true if the name should be used for saving an
   *         old/modified/new Node under the new name.
   */
  protected boolean approveNewURL(URL selectedURL)
  {
    // A rejected selection returns false. The fields set here may still hold values from this
    // attempt.
    _newURL = selectedURL;

    if (_newURL != null)
    {
      // Any path containing '*' is refused with an error.
      if (_newURL.getPath().indexOf("*") >= 0)
      {
        String msg = IdeArb.format(IdeArb.SAVE_INVALID_FILENAME_ERROR,
                                   URLFileSystem.getPlatformPathName(_newURL));
        MessageDialog.error(Ide.getMainWindow(),
                            msg,
                            IdeArb.getString(IdeArb.SAVE_ERROR_MSGBOX_TITLE),
                            null);
        return false;
      }

      Node elem = _context.getNode();
      URL elemURL = elem.getURL();

      // parentOK is true, so when no workspace owner exists, the explorer parent of the first
      // selected node is used.
      _elementOwner = getElementOwner(elem, _context, true);

      // the node class is determined anew for each selection
      _nodeClass = null;

      Recognizer newRecognizer = Recognizer.findRecognizer(_newURL);
      Recognizer oldRecognizer = Recognizer.findRecognizer(elemURL);
      
      // If a save-as op doesn't change the file suffix, keep the Node type
      // of the original node instead of the one recognized for the suffix.
      //
      if (isSuffixEqual(_newURL, elemURL))
      {
        newRecognizer = oldRecognizer;
        _nodeClass = elem.getData().getClass();
      }

      // With no recognizer for the new suffix, the fallback order is: the old file's recognizer,
      // then recognizeURL, then recognizing a saved temp file, and last the default node type.
      if (newRecognizer == null)
      {
        if (oldRecognizer != null)
        {
          _newURL = validateNewURL(oldRecognizer, _newURL, elemURL);
          if (_newURL == null)
            return false;
          _nodeClass = oldRecognizer.recognize(_newURL);
        }
        else
        {
          _newURL = selectedURL;
          _nodeClass = Recognizer.recognizeURL(_newURL);
        }

        if (_nodeClass == null)
        {
          // Nether recognizer works for the new name or the old name.
          // be nice to the user and generate a useful Node model class.
          if (saveTempFile(elem, _newURL) == true)
          {
            // The temp file content lets the class be found when the name does not give it. The
            // temp file is kept for doSaveAs to rename.
            _nodeClass = Recognizer.recognizeURL(_tempFileURL);
            if (_nodeClass == null)
            {
              // can't identify the tempfile model so
              // use default to save the described url
              _nodeClass = Recognizer.getDefaultNodeType();
            }
          }
          else
          {
            // save-to-temp failed so use default class model
            _nodeClass = Recognizer.getDefaultNodeType();
          }
        }
      }
      else
      {
        // When the suffixes match, _nodeClass already holds the original class and is kept.
        // Otherwise the new recognizer chooses it below.
        _newURL = validateNewURL(newRecognizer, _newURL, elemURL);
        if (_newURL == null)
        {
          removeTempFile();
          return false;
        }
        

        // if null then not handled by the original Node class
        if (_nodeClass == null)
        {
          _nodeClass = newRecognizer.recognize(_newURL);
        }
        
      }

      // Saving onto the node's own existing file is refused. The same name passes only when that
      // file does not exist yet.
      boolean sameName = isSameFile(_newURL, elemURL);

      // *** case 1 ***

      if (sameName && URLFileSystem.exists(elemURL))
      {
        String msg = IdeArb.getString(IdeArb.SAVE_AS_OR_RENAME_TO_SAME_NAME_ERROR);
        MessageDialog.error(Ide.getMainWindow(), msg, IdeArb
            .getString(240), null);
        removeTempFile();
        return false;
      }

      // This is the node already known for the target URL, possibly elem itself. doSaveAs branches
      // on it.
      _duplicate = NodeFactory.find(_newURL);

      String newURLStr = URLFileSystem.getPlatformPathName(_newURL);

      // *** case 2 ***

      if (_duplicate != null && _duplicate != elem)
      {
        // Another node at the target is refused if the owner already holds it or if it is open. A
        // closed node outside the owner passes and is later overwritten by saveAsDupNode.
        String msg = null;
        if (_elementOwner != null && _elementOwner.containsChild(_duplicate))
        {
          // the owner already contains this node
          msg = IdeArb.format(IdeArb.SAVE_DUPLICATE_NODE_ERROR, newURLStr);
        }
        else
        // the owner does not contain this node
        {
          if (_duplicate.isOpen())
            msg = IdeArb.format(IdeArb.SAVE_OPENED_NODE_ERROR, newURLStr);
        }

        if (msg != null)
        {
          MessageDialog.error(Ide.getMainWindow(), msg, IdeArb.getString(IdeArb.SAVE_ERROR_MSGBOX_TITLE), null);
          removeTempFile();
          return false;
        }
      }

      // *** case 3 ***
      
      if (URLFileSystem.exists(_newURL) && !URLFileSystem.equals(_newURL, elemURL))
      {
        // Overwriting another existing file needs a confirm result of YES and a target that is not
        // read-only.
        String msg = IdeArb.format(IdeArb.SAVE_FILE_EXIST_WARNING, newURLStr);
        int result = MessageDialog.confirmOrCancel(Ide.getMainWindow(), 
                                                   msg,
                                                   IdeArb.getString(IdeArb.SAVE_WARNING_MSGBOX_TITLE));
        if (result != MessageDialog.YES)
        {
          removeTempFile();
          return false;
        }

        // Check overwriteFile's readonly status

        if (URLFileSystem.isReadOnly(_newURL))
        {
          msg = IdeArb.format(IdeArb.SAVE_READ_ONLY_FILE_ERROR, newURLStr);
          MessageDialog.error(Ide.getMainWindow(), msg,
                              IdeArb.getString(IdeArb.SAVE_ERROR_MSGBOX_TITLE), null);
          removeTempFile();
          return false;
        }
      }



      // *** case 4 ***

      if ((_nodeClass != elem.getData().getClass())
          && (newRecognizer != null)
          && (newRecognizer.canConvert(elemURL, _newURL) == false))
      {
        // A type change is refused only when the new recognizer says it cannot convert. With no
        // new recognizer, this check is skipped.
        String msg = IdeArb.format(IdeArb.SAVE_FILE_TYPE_CONVERSION_ERROR, elemURL.getFile(), _newURL.getFile());

        MessageDialog.error(Ide.getMainWindow(), msg, IdeArb.getString(IdeArb.SAVE_ERROR_MSGBOX_TITLE), null);

        //Only remove the temp file if we failed, otherwise
        //the temp file is the new file and we don't want to remove that.
        removeTempFile();

        return false;
      }

      // The content set check comes last, after every file check has passed.
      if (validateLocation())
        return true;
      else
      {
        //Only remove the temp file if we failed, otherwise
        //the temp file is the new file and we don't want to remove that.
        removeTempFile();
        
        return false;
      }

    }

    //Only remove the temp file if we failed, otherwise
    //the temp file is the new file and we don't want to remove that.
    removeTempFile();
    return false;
  }

  /**
   *  Closes the children of the node if it may have any.
   * @param doc
   */
  private int verifyCloseChildren(Node doc)
  {
    // Returns OK_NAME_CHANGED when there is nothing to close. Otherwise it returns the close
    // command's result, which saveAsDupNode compares with OK_NAME_CHANGED.
    if (!doc.mayHaveChildren())
      return OK_NAME_CHANGED;
    
    CloseNodeCommand cmd = new CloseNodeCommand();
    cmd.setContext(_context);
    return cmd.close(doc, false, true);
  }
  
  /**
   * If the source node belongs to a content set that cannot hold _newURL,
   * asks the user whether to add the saved file to a content set.
   * 
   * @return true if the save should go ahead
   */
  private boolean validateLocation()
  {
    // if no content set owner then there is nothing to do
    if (_sourceContentSet == null) return true;
 
    if (_sourceContentSet.canHaveMember(_newURL))
    {
      return true;
    }
    
    // Choice YES lets the user pick a content set, and NO saves without adding. Any other choice
    // stops the save.
    int choice = doesUserWantToSeeFile();
    if (choice == MessageDialog.YES)
    {
      return selectContentSet();
    }
    else if (choice == MessageDialog.NO)
    {
      return true;
    }
    else
    {
      return false;
    }
  }
 
  /**
   * Ask the user if he wants to see the saved node in the IDE.
   * @return the user choice
   */
  private int doesUserWantToSeeFile()
  {
    return MessageDialog.confirmOrCancel(Ide.getMainWindow(), 
                                         IdeArb.getString(IdeArb.FILE_BEING_PLACED_OUTSIDE_PROJECT_SCOPE_MSG),
                                         IdeArb.getString(IdeArb.SAVE_WARNING_MSGBOX_TITLE));
    
  }

  
  /**
   * Get the user to specify the projects and content sets for the saved node
   * 
   * @return false if adding the content failed
   */
  private boolean selectContentSet()
  {
    // A fresh context holds only the workspace and project, so AddContentCommand sees only the
    // node for _newURL.
    Context context = new Context(getContext().getWorkspace(), getContext().getProject());
    
    int status = OK;
    
    try
    {
      // Create an orphaned node
      Node node = NodeFactory.findOrCreate(_newURL);
      context.setNode(node);
      AddContentCommand cmd = new AddContentCommand();
      cmd.setContext(context);
      status = cmd.doit();
    }
    catch (Throwable t)
    {
      // ThreadDeath is rethrown so that thread termination is not swallowed by this catch-all.
      if (t instanceof ThreadDeath)
        {
        throw (ThreadDeath)t;
        }
 
      t.printStackTrace();
    }
    
    // Only status CANCEL from the add command stops the save. An exception leaves status OK, and the
    // save goes ahead.
    if (status == CANCEL) return false;
    return true;
  }

  private void openEditor(Node node)
  {
    // A copy of the command context is used, so the editor gets the node as both context node and
    // selection.
    Context newContext = new Context(getContext());
    newContext.setNode(node);
    
    Element[] selection = {node};
    newContext.setSelection(selection);
    
    // don't prompt for default editor...
    EditorUtil.openDefaultEditorInFrame(node, newContext);
  }

  private void removeTempFile()
  {
    if (_tempFileURL != null)
    {
      URLFileSystem.delete(_tempFileURL);
      _tempFileURL = null;
    }
  }

  /**
   * Saves the specified node content to a new temp file in the directory of
   * newURL, using the suffix of newURL. The node's URL and dirty state are
   * restored afterwards. On success the temp file is kept in _tempFileURL.
   */
  private boolean saveTempFile(Node doc, URL newURL)
  {
    // The temp file goes in the target directory, created if missing, so it can later be renamed
    // to the target name there.
    URL oldURL = doc.getURL();
    boolean oldDirty = doc.isDirty();

    String suffix = URLFileSystem.getSuffix(newURL);
    URL tmpURL = null;
    try
    {
      if (!URLFileSystem.exists(URLFileSystem.getParent(newURL)))
        URLFileSystem.mkdirs(URLFileSystem.getParent(newURL));
      tmpURL = URLFileSystem.createTempFile("jdev", suffix, URLFileSystem
          .getParent(newURL));

      if (tmpURL == null) return false;
    }
    catch (IOException ioe)
    {
      return false;
    }

    // A closed node is opened so save has content. If the open fails, the created temp file is
    // deleted.
    if (!doc.isOpen())
    {
      try
      {
        doc.open();
      }
      catch (java.io.IOException e)
      {
        System.err.println("**** ERROR: Unable to open " + doc.getURL());
        System.err.println("****        Reason: " + e.getLocalizedMessage());
        URLFileSystem.delete(tmpURL);
        return false;
      }
    }

    // the reference to the TextBuffer needs to
    // be retained so that it can be released.
    //
    TextBuffer tbuf = null;
    TextNode tnode = null;
    if (doc instanceof TextNode)
    {
      tnode = ((TextNode)doc);
      tbuf = tnode.acquireTextBuffer();
    }

    // The temp file is saved to disk with the file extention
    // of the ultimate file in case the edtor's saved file
    // contents are dependent on the file type.
    //
    doc.setURL(tmpURL);
    doc.markDirty(true);
    try
    {
      doc.save();
    }
    catch (Exception e)
    {
      // restore node to previous URL and dirty-ness
      resetNode(doc, oldURL, oldDirty, tnode);
      URLFileSystem.delete(tmpURL);
      return false;
    }

    // The node returns to its old URL and dirty flag whether save succeeded or not.
    resetNode(doc, oldURL, oldDirty, tnode);

    _tempFileURL = tmpURL;
    tbuf = null;

    return true;
  }

  /**
   * Restores a doc to the previously supplied oldURL and oldDirty state.
   * 
   * @param doc
   * @param oldURL
   * @param oldDirty
   * @param tnode
   */
  private void resetNode(Node doc, URL oldURL, boolean oldDirty, TextNode tnode)
  {
    // restore node to previous URL and dirty-ness
    doc.setURL(oldURL);
    doc.markDirty(oldDirty);

    if (tnode != null)
    {
      // release the TextBuffer acquired in saveTempFile
      //
      tnode.releaseTextBuffer();
    }

    if (!oldDirty)
    {
      // If the doc was not dirty, fire an attribute change so that listeners
      // see the restored state after the URL and dirty state were changed.
      Attributes oldAttributes = doc.getAttributes().duplicate();
      UpdateMessage.fireAttributeChanged(doc, oldAttributes);
    }
  }

  /**
   * @param url1
   * @param url2
   * @return return true if the URLs have the same file extension.
   */
  private boolean isSuffixEqual(URL url1, URL url2)
  {
    if (url1 == null || url2 == null)
      return false;

    String newURLSuffix = URLFileSystem.getSuffix(url1);
    String oldURLSuffix = URLFileSystem.getSuffix(url2);

    // Two names without any suffix count as unequal. For example, "a.txt" and "b.txt" give true,
    // but "a" and "b" give false.
    if (newURLSuffix.length() == 0 && oldURLSuffix.length() == 0)
      return false;

    if (newURLSuffix.equals(oldURLSuffix))
      return true;
    else
      return false;
  }



  /**
   * Determines the content set of the project that can hold the node and
   * stores it in _sourceContentSet.
   * 
   * @param node
   */
  protected void getOwningContentSet(Node node)
  {
    // The first provider whose content set accepts the node's URL wins, in provider order. If none
    // accepts it, _sourceContentSet is left unchanged.
    ContentSetProvider[] providers = ProjectContent.getContentSetProviders();
    for (int i = 0; i < providers.length; i++)
    {
      String key = providers[i].getKey();
      ContentSet cs = ContentSet.getInstance(context.getProject(), key);
      if (cs.canHaveMember(node.getURL()))
      {
        _sourceContentSet = cs;
        break;
      }
    }
  }
}
