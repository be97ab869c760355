package oracle.ide.ceditor;

import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Node;
import oracle.ide.navigation.NavigationPoint;

/**
 * A line (and column) in a node's text, or the line holding an offset:
 * navigating opens (or activates) the node's code editor and puts the caret
 * there, or selects the whole line. After navigating, {@link #getContext}
 * is the context of the code editor it went to.
 */
public class LineNavigationPoint extends NavigationPoint
{
  private Context _context;
  private final int _line;
  private final int _column;
  private final int _offset;
  private final boolean _selectLine;

  /**
   * @param line the 1-based line
   * @param column the 0-based column in the line
   * @param selectLine whether to select the line rather than place the caret
   */
  public LineNavigationPoint(Context context, int line, int column, boolean selectLine)
  {
    _context = context;
    _line = line;
    _column = column;
    _offset = -1;
    _selectLine = selectLine;
  }

  /**
   * The place at a 0-based offset of the text.
   */
  public LineNavigationPoint(Context context, int offset, boolean selectLine)
  {
    _context = context;
    _line = -1;
    _column = 0;
    _offset = offset;
    _selectLine = selectLine;
  }

  public Context getContext()
  {
    return _context;
  }

  /** The 1-based line, or -1 for a point made from an offset. */
  public int getLine()
  {
    return _line;
  }

  public int getColumn()
  {
    return _column;
  }

  /** The offset, or -1 for a point made from a line. */
  public int getOffset()
  {
    return _offset;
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
        Editor editor = editorManager.openDefaultEditorInFrame(node.getURL());
        if (editor instanceof CodeEditor)
        {
          codeEditor = (CodeEditor) editor;
        }
      }
    }
    if (codeEditor == null)
    {
      return;
    }
    if (_offset >= 0)
    {
      int lineIndex = codeEditor.getLineFromOffset(_offset);
      int column = _offset - codeEditor.getLineStartOffset(lineIndex);
      codeEditor.gotoLine(lineIndex + 1, column, _selectLine);
    }
    else
    {
      codeEditor.gotoLine(_line, _column, _selectLine);
    }
    _context = codeEditor.getContext();
  }
}
