package oracle.ide.ceditor;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.plugins.DropTargetPlugin;

/**
 * A drop target of the code editor whose subclass decides which drags and drops it takes and
 * performs the drop itself: shouldAllowDrag/shouldAllowDrop return the action to accept, or
 * DnDConstants.ACTION_NONE to reject.
 */
public abstract class DropHandlerPlugin extends DropTargetPlugin
{
  protected BasicEditorPane getEditorPane()
  {
    return editor;
  }

  /**
   * @return whether the dropped data was used.
   */
  protected abstract boolean performDrop(DropTargetDropEvent e);

  protected abstract int shouldAllowDrag(DropTargetDragEvent e);

  protected abstract int shouldAllowDrop(DropTargetDropEvent e);

  @Override
  protected void handleDragEvent(DropTargetDragEvent e)
  {
    paintDropLocation(e.getLocation());
    int action = editor.isEditable() ? shouldAllowDrag(e) : DnDConstants.ACTION_NONE;
    if (action != DnDConstants.ACTION_NONE)
      e.acceptDrag(action);
    else
      e.rejectDrag();
  }

  @Override
  protected void handleDropEvent(DropTargetDropEvent e)
  {
    clearDropLocation();
    int action = editor.isEditable() ? shouldAllowDrop(e) : DnDConstants.ACTION_NONE;
    if (action == DnDConstants.ACTION_NONE)
    {
      e.rejectDrop();
      return;
    }
    e.acceptDrop(action);
    e.dropComplete(performDrop(e));
  }
}
