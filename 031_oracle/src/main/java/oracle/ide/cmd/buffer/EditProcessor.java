package oracle.ide.cmd.buffer;

import javax.swing.undo.UndoableEdit;

import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.model.Node;
import oracle.ide.model.TextNode;
import oracle.javatools.buffer.TextBuffer;

/**
 * Edits of a text node's buffer run as IDE commands.
 */
public final class EditProcessor
{
  private static final int REPLACE_CMD_ID = Ide.findOrCreateCmdID("EditProcessor.Replace");

  private EditProcessor()
  {
  }

  /**
   * Replaces the whole text of the node's buffer with the new text, as one command run by the
   * CommandProcessor; the node is marked dirty.
   * @param undoable whether the command can be undone (its undo puts the old text back).
   * @param name the command's name, as undo shows it.
   * @param data the command's data.
   */
  public static void doReplaceAll(char[] newText, Node node, boolean undoable, String name,
                                  Object data)
  {
    doReplace(newText, 0, -1, node, undoable, name, data);
  }

  /**
   * Replaces the text from startOffset to endOffset (exclusive; -1 for the end of the buffer)
   * of the node's buffer with the new text, as doReplaceAll does.
   */
  public static void doReplace(char[] newText, final int startOffset, final int endOffset,
                               Node node, boolean undoable, String name, Object data)
  {
    final TextNode textNode = (TextNode) node;
    final char[] text = newText;
    Command command = new Command(REPLACE_CMD_ID,
                                  undoable ? Command.NORMAL : Command.NO_UNDO, name)
    {
      private UndoableEdit _edit;

      public int doit()
      {
        TextBuffer buffer = textNode.acquireTextBuffer();
        try
        {
          buffer.writeLock();
          try
          {
            int end = endOffset < 0 ? buffer.getText().length() : endOffset;
            buffer.beginEdit();
            buffer.remove(startOffset, end - startOffset);
            buffer.insert(startOffset, text);
            _edit = buffer.endEdit();
          }
          finally
          {
            buffer.writeUnlock();
          }
        }
        finally
        {
          textNode.releaseTextBuffer();
        }
        textNode.markDirty(true);
        return OK;
      }

      public int undo()
      {
        if (_edit == null || !_edit.canUndo())
          return CANCEL;
        _edit.undo();
        return OK;
      }
    };
    command.setData(data);
    try
    {
      CommandProcessor.getInstance().invoke(command);
    }
    catch (Exception e)
    {
      throw new IllegalStateException(e);
    }
  }
}
