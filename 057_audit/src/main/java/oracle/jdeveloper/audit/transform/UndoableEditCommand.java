/*
 * Wraps a list of already-made UndoableEdits as one IDE command that can be undone and redone, and
 * moves the editor selection along with it. The constructor records the current code editor's
 * workspace, project, file and selection. doit shows the selection given through setSelection, and
 * undo restores the recorded one. Both then send a structure-changed update to the context's node.
 * The first doit does not replay the edits; only later doit calls redo them.
 */
package oracle.jdeveloper.audit.transform;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.undo.UndoableEdit;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.OffsetNavigationPoint;
import oracle.ide.controller.Command;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.TextNode;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ide.navigation.NavigationManager;
import oracle.javatools.util.Log;

/**
 * Creates an undoable edit from a list of UndoableEdit objects.
 */
public class UndoableEditCommand extends Command
{
  private List edits;
  
  private Workspace initialWorkspace;
  private Project   initialProject;
  /**
   * Stays null when no code editor was current at construction, which makes undo skip restoring
   * the selection.
   */
  private URL       initialURL;
  private int       initialSelectionOffset;
  private int       initialSelectionLength;
  
  private URL       selectionUrl;
  private int       selectionOffset;
  private int       selectionLength;
  private boolean   neverDone;

  private void initFields()
  {
    this.edits           = new ArrayList();
    // -1 marks an offset not yet set; the selection is used only once a URL is set as well.
    this.selectionOffset = -1;
    // Makes the first doit skip replaying the edits, so they must already be applied when the
    // command first runs.
    this.neverDone       = true;
  }

  public UndoableEditCommand(String title, Context context)
  {
    super(Ide.findOrCreateCmdID(title), 0, title);
    initFields();
    setContext(context);

    // remember the original selection
    EditorManager manager = EditorManager.getEditorManager();
    // With no editor manager, or a current editor that is not a CodeEditor, the initial fields
    // stay unset.
    if (manager != null)
    {
      Editor editor = manager.getCurrentEditor();
      if (editor instanceof CodeEditor)
      {
        CodeEditor ceditor = (CodeEditor) editor;
        Context originalContext = ceditor.getContext();

        this.initialWorkspace       = originalContext.getWorkspace();
        this.initialProject         = originalContext.getProject();
        this.initialURL             = originalContext.getNode().getURL();
        this.initialSelectionOffset = ceditor.getSelectionStart();
        // Stored as offset plus length: a selection from 100 to 130 gives offset 100 and length
        // 30.
        this.initialSelectionLength = ceditor.getSelectionEnd()-this.initialSelectionOffset;
      }
    }
  }

  public UndoableEditCommand(String title, TextNode node, Project project, Workspace workspace)
  {
    this(title, new Context(null, workspace, project, node));
  }
    
  public void addEdit(UndoableEdit edit)
  {
    assert edit != null;
    this.edits.add(edit);
  }
    
  public void addEdits(Collection edits)
  {
    this.edits.addAll(edits);
  }
    
  public boolean hasEdits()
  {
    return !this.edits.isEmpty();
  }
   
  public void setSelection(URL url, int offset, int length)
  {
    this.selectionUrl    = url;
    this.selectionOffset = offset;
    this.selectionLength = length;
  }
    
  public void setSelection(int offset, int length)
  {
    // Takes the URL of the node in the context given to the constructor.
    this.selectionUrl    = this.context.getNode().getURL();
    this.selectionOffset = offset;
    this.selectionLength = length;
  }
  
  public int doit() throws Exception
  {
    if (this.neverDone)
      this.neverDone = false;
    else
    {
      // Redo runs in the order the edits were added, the reverse of undo, so each edit is redone
      // against the state it was made in.
      for (int nEdit = 0; nEdit < this.edits.size(); nEdit++)
      {
        UndoableEdit edit = (UndoableEdit) this.edits.get(nEdit);
        edit.redo();
      }
    }

    changeSelection(this.context.getWorkspace(), this.context.getProject(), 
                    this.selectionUrl, this.selectionOffset, this.selectionLength);

    fireStructureChanged();
    
    return 0;
  }

  public int undo() throws Exception
  {
    int nEdits = this.edits.size();
    // Undo runs from the last edit back to the first, so each edit is undone against the state it
    // left behind.
    while (nEdits--> 0)
    {
      UndoableEdit edit = (UndoableEdit) this.edits.get(nEdits);
      edit.undo();
    }
    
    // restore the original selection
    changeSelection(this.initialWorkspace, this.initialProject, 
                   this.initialURL, this.initialSelectionOffset, this.initialSelectionLength);

    fireStructureChanged();
    
    return 0;
  }
  
  /**
   * The workspace and project are made active before navigating. Navigation failures are logged,
   * not thrown, so do and undo still complete. Without a URL there is no selection to restore.
   */
  private void changeSelection(Workspace workspace, Project project, URL url, int nOffset, int nLength)
  {
    if (url == null)
      return;
    Ide.setActiveWorkspace(workspace);
    Ide.setActiveProject(project);
    // The node is looked up by URL, so it may differ from the node in the command's own context.
    Node node = NodeFactory.find(url);
    Context context = new Context(null, workspace, project, node);
    OffsetNavigationPoint navigationPoint =
      new OffsetNavigationPoint(context, nOffset, nLength);
    try
    {
      NavigationManager navigationManager = NavigationManager.getNavigationManager();
      if (navigationManager != null)
        navigationManager.navigateTo(navigationPoint);
    }
    catch (Exception exception)
    {
      Log.error("opening {0} failed: {1}", context, exception);
    }
  }

  /**
   * Notifies the observers of the context's node with a STRUCTURE_CHANGED update, after each do
   * and each undo.
   */
  private void fireStructureChanged()
  {
    Node node = this.context.getNode();
    UpdateMessage update = new UpdateMessage(UpdateMessage.STRUCTURE_CHANGED, node);
    node.notifyObservers(node, update);
  }
}
