package oracle.ideimpl.editor;

import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorPath;

/**
 * Where an editor stands on the desktop: its tab group, document, split pane (and the pane's
 * position in the document) and editor. EditorManagerImpl.searchEditor fills it.
 */
final class EditorPathImpl implements EditorPath
{
  public Editor getEditor()
  {
    return _editorState != null ? _editorState.getEditor() : null;
  }

  TabGroup getTabGroup()
  {
    return _tabGroup;
  }

  TabGroupState getTabGroupState()
  {
    return _tabGroupState;
  }

  SplitPaneState getSplitPaneState()
  {
    return _splitPaneState;
  }

  EditorState getEditorState()
  {
    return _editorState;
  }

  void set(TabGroup tabGroup, TabGroupState tabGroupState, int panePos,
           SplitPaneState splitPaneState, EditorState editorState)
  {
    _tabGroup = tabGroup;
    _tabGroupState = tabGroupState;
    _panePos = panePos;
    _splitPaneState = splitPaneState;
    _editorState = editorState;
  }

  TabGroup _tabGroup;
  TabGroupState _tabGroupState;
  int _panePos = -1;
  SplitPaneState _splitPaneState;
  EditorState _editorState;
}
