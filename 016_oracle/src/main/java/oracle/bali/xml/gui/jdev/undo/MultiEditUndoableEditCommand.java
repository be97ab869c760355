/*
 * Runs a group of UndoableEdits that may span several IDE nodes as one IDE Command, so they undo
 * and redo together. Undo walks the edits from last to first and redo from first to last, and each
 * pass then posts a STRUCTURE_CHANGED update to every affected node. The _hasBeenUndone flag is
 * raised by the first undo or redo, and doit replays the edits only once it is set.
 */
package oracle.bali.xml.gui.jdev.undo;

import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.undo.UndoableEdit;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;

/**
 * Changes to the contents of several different documents (i.e. nodes),
 * with each document having several different contents changes.
 * <p>
 * Changes for every document logically are undone and redone together.
 */
public class MultiEditUndoableEditCommand extends Command
{
  public MultiEditUndoableEditCommand(
    String name,
    Collection nodes,
    Collection edits) // <UndoableEdit>
  {
    // The type starts at 1 and the loop below may raise it to 3 or force it to 2; for example,
    // edit types [1, 0, 1] give 3, and [0, 2] give 2.
    super(_CMD_ID, 1, name);
    initFields();

    //
    // Derive the command type from the edits:
    //   An edit that cannot be undone makes the whole command type 2.
    //   A significant edit turns type 1 into type 3.
    //
    for (Iterator itor = edits.iterator(); itor.hasNext(); )
    {
      UndoableEdit edit = (UndoableEdit) itor.next();
      // __getType returns 0 for an edit that is undoable and significant, 1 for one that is
      // undoable but not significant, and 2 for one that cannot be undone.
      int curType = __getType(edit);
      if (curType == 2)
      {
        type = 2;
        break;  // no need any more to continue
      }
      else if ((curType == 0) && (type == 1))
      {
        type = 3;
      }
    }

    int numNodes = nodes.size();
    // A single node lives only in the Context, so getAffectedNodes returns null. Any other count,
    // including zero, goes into the array with an empty Context.
    if (numNodes == 1)
    {
      _nodes = null;
      setContext(new Context((Node) nodes.iterator().next()));
    }
    else
    {
      _nodes = (Node[]) nodes.toArray(new Node[numNodes]);
      setContext(new Context());
    }
    // The edits keep the collection's order, and undo walks this array backwards.
    _edits = (UndoableEdit[]) edits.toArray(new UndoableEdit[edits.size()]);
  }

  public int doit() throws Exception
  {
    boolean ok = true;
    // Before any undo, the flag is still false, so doit only logs and notifies.
    if (_hasBeenUndone)
    {
      for (int i = 0; i < _edits.length; i++)
      {
        // A failed edit does not stop the loop; one failure makes the result 1.
        int ret = _unOrReDo(_edits[i], false);
        if (ret != 0)
        {
          ok = false;
        }
      }
    }
    else
    {
      _LOGGER.log(Level.FINER, "Ignored redo: {0}", getName());
    }
    _notify();
    return ok ? 0 : 1;
  }

  public int undo() throws Exception
  {
    boolean ok = true;
    for (int i = _edits.length - 1; i >= 0; i--)
    {
      int ret = _unOrReDo(_edits[i], true);
      if (ret != 0)
      {
        ok = false;
      }
    }
    _notify();
    return ok ? 0 : 1;
  }

  public Node[] getAffectedNodes()
  {
    return _nodes;
  }

  private int _unOrReDo(UndoableEdit edit, boolean isUndo)
  {
    final String word = isUndo ? "undo" : "redo";
    // The flag is set on redo as well as undo and is never cleared.
    _hasBeenUndone = true;
    if (_LOGGER.isLoggable(Level.FINE))
    {
      _LOGGER.fine(word + " " + edit);
    }
    try
    {
      if (isUndo)
      {
        edit.undo();
      }
      else
      {
        edit.redo();
      }
      return 0;
    }
    catch (Exception e)
    {
      // Exceptions from the edit are logged and become status 1, not rethrown.
      _LOGGER.log(Level.SEVERE, "Exception in " + word + "!", e);
      return 1;
    }
  }

  static int __getType(UndoableEdit edit)
  {
    if (edit.canUndo())
    {
      if (edit.isSignificant())
      {
        return 0;
      }
      else
      {
        return 1;
      }
    }
    else
    {
      return 2;
    }
  }

  private void _notify()
  {
    // In the single-node case the context supplies the node; in the multi-node case the array loop
    // does the notifying.
    final Context context = getContext();
    if (context != null)
    {
      _notify(context.getNode());
    }
    if (_nodes != null)
    {
      for (int i = 0; i < _nodes.length; i++)
      {
        _notify(_nodes[i]);
      }
    }
  }

  private void _notify(Node node)
  {
    // A null node is skipped, so a Context without a node posts nothing.
    if (node != null)
    {
      node.notifyObservers(
        node,
        new UpdateMessage(UpdateMessage.STRUCTURE_CHANGED, node));
    }
  }

  private void initFields()
  {
    _hasBeenUndone = false;
  }

  private boolean _hasBeenUndone;
  private final Node[] _nodes;
  private final UndoableEdit[] _edits;
  private static final int _CMD_ID =
    Ide.findOrCreateCmdID(MultiEditUndoableEditCommand.class.getName());
  private static final Logger _LOGGER =
    Logger.getLogger(MultiEditUndoableEditCommand.class.getName());
}
