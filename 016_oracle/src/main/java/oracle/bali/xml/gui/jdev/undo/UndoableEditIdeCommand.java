/*
 * Wraps one UndoableEdit as an IDE Command whose type comes from
 * MultiEditUndoableEditCommand.__getType. undo marks the command as undone, and after that doit
 * redoes the edit; before any undo, doit only logs. Each successful call posts STRUCTURE_CHANGED
 * to the context's node, while a failure returns 1 without notifying.
 */
package oracle.bali.xml.gui.jdev.undo;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.undo.UndoableEdit;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;

/**
 * A one-to-one IDE command wrapper for an UndoableEdit.
 */
public class UndoableEditIdeCommand extends Command
{
  public UndoableEditIdeCommand(UndoableEdit edit)
  {
    super(_CMD_ID, MultiEditUndoableEditCommand.__getType(edit));
    initFields();
    _edit = edit;
  }

  public int doit() throws Exception
  {
    // The flag is set only by undo, so a doit before any undo leaves the edit alone.
    if (_hasBeenUndone)
    {
      _LOGGER.log(Level.FINE, "redo: {0}", _edit);
      try
      {
        _edit.redo();
      }
      catch (Exception e)
      {
        _LOGGER.log(Level.SEVERE, "Exception in redo!", e);
        return 1;
      }
    }
    else
    {
      _LOGGER.log(Level.FINE, "Ignored redo: {0}", _edit);
    }
    _notify();
    return 0;
  }

  public int undo() throws Exception
  {
    // The flag is raised before the undo runs, so it stays set even if the undo throws.
    _hasBeenUndone = true;
    _LOGGER.log(Level.FINE, "undo: {0}", _edit);
    try
    {
      _edit.undo();
    }
    catch (Exception e)
    {
      _LOGGER.log(Level.SEVERE, "Exception in undo!", e);
      return 1;
    }
    _notify();
    return 0;
  }

  @Override
  public String getName()
  {
    // The command's name follows the edit's presentation name.
    return _edit.getPresentationName();
  }

  /**
   * Offers another edit to the wrapped edit for merging.
   */
  boolean __addEdit(UndoableEdit edit)
  {
    // Per UndoableEdit.addEdit, true means the wrapped edit absorbed the offered one.
    return _edit.addEdit(edit);
  }

  private void _notify()
  {
    final Context context = getContext();
    // With no context or no node, nothing is notified.
    if (context != null)
    {
      final Node node = context.getNode();
      if (node != null)
      {
        node.notifyObservers(
          node,
          new UpdateMessage(UpdateMessage.STRUCTURE_CHANGED, node));
      }
    }
  }

  private void initFields()
  {
    _hasBeenUndone = false;
  }

  private boolean _hasBeenUndone;
  private final UndoableEdit _edit;
  private static final int _CMD_ID =
    Ide.findOrCreateCmdID(UndoableEditIdeCommand.class.getName());
  private static final Logger _LOGGER =
    Logger.getLogger(UndoableEditIdeCommand.class.getName());
}
