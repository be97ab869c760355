package oracle.ideimpl.editor;

import oracle.ide.editor.Editor;

/**
 * One editor opened in a split pane.
 */
final class EditorState
{
  EditorState(Editor editor)
  {
    _editor = editor;
  }

  Editor getEditor()
  {
    return _editor;
  }

  private final Editor _editor;
}
