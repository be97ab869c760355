/*
 * Navigation reuses the context's view when it is already a CodeEditor; otherwise it opens the
 * node through the EditorManager, using the preferred editor type when one is set. The range is
 * then clamped to the document's length before the caret is placed, so a range that runs past the
 * end of the text still lands inside it. When no code editor is found, nothing happens.
 */
package oracle.ide.ceditor;

import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Node;
import oracle.ide.navigation.NavigationPoint;
import oracle.javatools.editor.BasicEditorPane;

/**
 * A range of text in a node: navigating opens (or activates) the node's code editor and selects
 * the range, offset to offset + length.
 */
public class OffsetNavigationPoint extends NavigationPoint
{
  private final Context _context;
  private final int _offset;
  private final int _length;
  /** The editor class to open the node in; null for the node's default editor. */
  private Class _preferredEditorType;

  public OffsetNavigationPoint(Context context, int offset, int length)
  {
    _context = context;
    _offset = offset;
    _length = length;
  }

  public Context getContext()
  {
    return _context;
  }

  public int getOffset()
  {
    return _offset;
  }

  public int getLength()
  {
    return _length;
  }

  /**
   * Read only by navigate, and only when the context's view is not already a CodeEditor, so it
   * must be set before navigating.
   */
  public void setPreferredEditorType(Class editorType)
  {
    _preferredEditorType = editorType;
  }

  public void navigate()
  {
    CodeEditor codeEditor = null;
    if (_context.getView() instanceof CodeEditor)
    {
      codeEditor = (CodeEditor) _context.getView();
    }
    else
    {
      Node node = _context.getNode();
      EditorManager editorManager = EditorManager.getEditorManager();
      if (node != null && editorManager != null)
      {
        // The preferred type is opened with the whole context, while the default editor is opened
        // from the node's URL alone.
        Editor editor = _preferredEditorType != null
          ? editorManager.openEditorInFrame(_preferredEditorType, _context)
          : editorManager.openDefaultEditorInFrame(node.getURL());
        if (editor instanceof CodeEditor)
        {
          codeEditor = (CodeEditor) editor;
        }
      }
    }
    if (codeEditor != null)
    {
      BasicEditorPane pane = codeEditor.getFocusedEditorPane();
      // For a document of 100 characters, offset 90 and length 20 give end 100, selecting 90 to
      // 100. Offset 120 gives end 100 and a start of min(120, 100) = 100, which leaves an empty
      // range at the end.
      int end = Math.min(_offset + _length, pane.getDocument().getLength());
      // The caret goes to the range's start first and then moves to its end, covering the range
      // between the two positions.
      pane.setCaretPositionCenter(Math.min(_offset, end));
      pane.moveCaretPositionCenter(end);
      pane.requestFocus();
    }
  }
}
