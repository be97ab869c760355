/*
 * Carries out an editor Save As, writing a document's content to _newURL and then moving open
 * editors to the node at that URL. _newURL, _nodeClass, _elementOwner and _duplicate are inherited
 * fields. The return value is 0 on success and 2 on failure; each failure path shown here first
 * shows an error dialog, except convertToDupNode, which returns 2 straight away. reloadEditors
 * swaps editors through a copy of the current context that names the new node.
 */
package oracle.ide.cmd;

import java.io.IOException;
import java.net.URL;

import javax.swing.JOptionPane;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.IdeArb;

public class EditorSaveAsCommand extends SaveAsCommand {
  public EditorSaveAsCommand() {
    super(12);
  }

  protected int saveAsNewNode(Node doc) {
    URL oldURL = doc.getURL();
    String suffix = URLFileSystem.getSuffix(oldURL);
    try {
      boolean oldDirty = doc.isDirty();
      // A clean document that has been saved before matches its file, so that file is copied.
      // Otherwise the in-memory content has to be saved.
      if (oldDirty || doc.isNew()) {
        // Save to a temporary file next to the target, then rename it into place.
        URL tmpURL = URLFileSystem.createTempFile("jdev", suffix, URLFileSystem.getParent(_newURL));
        if (tmpURL == null) {
          throw new IOException();
        }
        // The document points at the temporary file only for this save. It is marked dirty so that
        // save writes it, and both the URL and the dirty flag are restored on every path below.
        doc.setURL(tmpURL);
        doc.markDirty(true);
        try {
          doc.save();
        } catch (Exception e){
           // The URL and dirty state are restored before rethrowing, and the outer catch then
           // shows the error dialog.
           doc.setURL(oldURL);
           doc.markDirty(oldDirty);
           throw e;
        }
        // An existing target is deleted first. If the target is absent, the delete is skipped by
        // short-circuit. If the delete or the rename fails, the temporary file is removed and the
        // error is reported.
        if (((!URLFileSystem.exists(_newURL)) || URLFileSystem.delete(_newURL)) &&
            URLFileSystem.renameTo(tmpURL, _newURL)) {
          doc.setURL(oldURL);
          doc.markDirty(oldDirty);
        }
        else {
          doc.setURL(oldURL);
          doc.markDirty(oldDirty);
          URLFileSystem.delete(tmpURL);
          String msg = IdeArb.format(IdeArb.SAVE_RENAME_ERROR, oldURL.getPath());
          JOptionPane.showMessageDialog(Ide.getMainWindow(), msg, IdeArb.getString(IdeArb.SAVE_ERROR_MSGBOX_TITLE), JOptionPane.ERROR_MESSAGE);
          return 2;
        }
      }
      else {
        if ((!URLFileSystem.exists(_newURL)) || URLFileSystem.delete(_newURL)) {
          URLFileSystem.copy(oldURL, _newURL);
        }
        else {
          String msg = IdeArb.format(IdeArb.SAVE_RENAME_ERROR, oldURL.getPath());
          JOptionPane.showMessageDialog(Ide.getMainWindow(), msg, IdeArb.getString(IdeArb.SAVE_ERROR_MSGBOX_TITLE), JOptionPane.ERROR_MESSAGE);
          return 2;
        }
      }

      // Looks up an existing node for _newURL, or creates one of class _nodeClass.
      Node node = NodeFactory.findOrCreate(_nodeClass, _newURL);
      node.open();

      if (_elementOwner != null) {
        boolean ownerAddedOk = _elementOwner.add(node);
        // The child-added event fires only when the owner accepted the node.
        if (ownerAddedOk && _elementOwner instanceof Subject) {
          UpdateMessage.fireChildAdded((Subject)_elementOwner, node);
        }
      }

      reloadEditors(node);

      // The dirty flag was restored to its old value, so a document with unsaved edits stays open,
      // while a clean one is closed.
      if (!doc.isDirty() && !doc.isNew()) {
        closeNode(doc);
      }
      return 0;
    }
    catch (Exception e) {
      String msg = IdeArb.format(IdeArb.SAVE_UNABLE_TO_RENAME_ERROR, oldURL.getPath(), e.toString());
      JOptionPane.showMessageDialog(Ide.getMainWindow(), msg, IdeArb.getString(IdeArb.SAVE_ERROR_MSGBOX_TITLE), JOptionPane.ERROR_MESSAGE);
      return 2;
    }
  }

  /**
   * Perform a SaveAs of an existing document.
   */
  protected int convertToNewNode(Node doc) {
    return saveAsNewNode(doc);
  }

   protected int convertToDupNode(Node doc) {
    return 2;
  }

  /**
   * _duplicate is closed before its file is overwritten and is opened again after the copy.
   */
  protected int saveAsDupNode(Node doc) {
    URL oldURL = doc.getURL();
    try {
      _duplicate.close();
      if (doc.isNew()) {
        doc.save();
      }
      if (doc.isDirty()) {
        // Unsaved edits exist only in memory, so they are saved to a temporary file that is copied over.
        URL tmpURL = URLFileSystem.createTempFile("jdev", URLFileSystem.getSuffix(oldURL), URLFileSystem.getParent(_newURL));
        if (tmpURL == null) {
          throw new IOException();
        }
        // The outer finally deletes the temporary file even if the save or the copy throws.
        try {
          doc.setURL(tmpURL);
          try {
            doc.save();
          } finally {
            doc.setURL(oldURL);
            // The edits were written only to the temporary file, so the document at oldURL is
            // still dirty.
            doc.markDirty(true);
          }
          URLFileSystem.copy(tmpURL, _newURL);
        } finally {
          URLFileSystem.delete(tmpURL);
        }
      }
      else {
        URLFileSystem.copy(oldURL, _newURL);
      }
      _duplicate.open();
      if (_elementOwner != null) {
        _elementOwner.add(_duplicate);
        if (_elementOwner instanceof Subject) {
          UpdateMessage.fireChildAdded((Subject)_elementOwner, _duplicate);
        }
      }
      reloadEditors(_duplicate);
      return 0;
    }
    catch (Exception e) {
      String msg = IdeArb.format(IdeArb.SAVE_UNABLE_TO_RENAME_ERROR, oldURL.getPath(), e.toString());
      JOptionPane.showMessageDialog(Ide.getMainWindow(), msg, IdeArb.getString(IdeArb.SAVE_ERROR_MSGBOX_TITLE), JOptionPane.ERROR_MESSAGE);
      return 2;
    }
  }

  private int closeNode(Node doc) {
    CloseNodeCommand clsCmd = new CloseNodeCommand();
    clsCmd.setContext(getContext());
    return clsCmd.close(doc, false, false);
  }

  /**
   * Builds a copy of the current context whose node and sole selection are doc, and replaces the
   * editors of the old context with ones for it.
   */
  private void reloadEditors(Node doc) {
    Context newContext = new Context(getContext());
    newContext.setNode(doc);
    Element[] selection = {doc};
    newContext.setSelection(selection);
    EditorManager.getEditorManager().replaceEditors(getContext(), newContext);
  }
}
