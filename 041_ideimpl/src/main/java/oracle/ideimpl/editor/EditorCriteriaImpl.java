package oracle.ideimpl.editor;

import oracle.ide.editor.Editor;

/**
 * What an editor search looks for: a given editor, or the shown editor of a given document.
 */
final class EditorCriteriaImpl
{
  EditorCriteriaImpl(Editor editor)
  {
    _editor = editor;
    _tabGroupState = null;
  }

  EditorCriteriaImpl(TabGroupState tabGroupState)
  {
    _editor = null;
    _tabGroupState = tabGroupState;
  }

  boolean matches(TabGroupState tabGroupState, SplitPaneState splitPaneState,
                  EditorState editorState)
  {
    if (_editor != null)
      return editorState.getEditor() == _editor;
    return tabGroupState == _tabGroupState &&
      splitPaneState == tabGroupState.getCurrentSplitPaneState() &&
      editorState == splitPaneState.getCurrentEditorState();
  }

  private final Editor _editor;
  private final TabGroupState _tabGroupState;
}
