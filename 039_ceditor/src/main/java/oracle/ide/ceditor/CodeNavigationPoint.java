package oracle.ide.ceditor;

import oracle.ide.Context;
import oracle.ide.navigation.EditorNavigationPoint;
import oracle.javatools.editor.BasicEditorPane;

/**
 * A place in a code editor to go back to: the editor's node and the caret and selection it had
 * when setContext was called.
 */
public class CodeNavigationPoint extends EditorNavigationPoint
{
  private Context _context;
  private int _selectionStart;
  private int _selectionEnd;

  public CodeNavigationPoint()
  {
  }

  /**
   * Records the context and, when its view is a code editor, the editor's current selection.
   */
  public void setContext(Context context)
  {
    _context = context;
    if (context.getView() instanceof CodeEditor)
    {
      BasicEditorPane pane = ((CodeEditor) context.getView()).getFocusedEditorPane();
      _selectionStart = pane.getSelectionStart();
      _selectionEnd = pane.getSelectionEnd();
    }
  }

  public Context getContext()
  {
    return _context;
  }

  /**
   * Selects the recorded range again in the code editor of the recorded context.
   */
  public void navigate()
  {
    if (_context != null && _context.getView() instanceof CodeEditor)
    {
      BasicEditorPane pane = ((CodeEditor) _context.getView()).getFocusedEditorPane();
      int length = pane.getDocument().getLength();
      pane.setCaretPositionCenter(Math.min(_selectionStart, length));
      pane.moveCaretPositionCenter(Math.min(_selectionEnd, length));
      pane.requestFocus();
    }
  }
}
