package oracle.ideimpl.editor;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.editor.EditorAddin;

/**
 * The editors of one split pane of a document (the document's first pane, or one made by
 * splitting it) and the one it shows.
 */
final class SplitPaneState
{
  SplitPaneState(TabGroupState tabGroupState)
  {
    _tabGroupState = tabGroupState;
  }

  TabGroupState getTabGroupState()
  {
    return _tabGroupState;
  }

  SplitPane getSplitPane()
  {
    if (_splitPane == null)
      _splitPane = new SplitPane(this);
    return _splitPane;
  }

  /**
   * Adds the editor state and makes it the one shown.
   */
  void addEditorState(EditorState editorState)
  {
    _editorStates.add(editorState);
    setCurrentEditorState(editorState);
  }

  void setCurrentEditorState(EditorState editorState)
  {
    _currentEditorState = editorState;
    if (_splitPane != null)
      _splitPane.showCurrentEditor();
  }

  EditorState getCurrentEditorState()
  {
    return _currentEditorState;
  }

  List getEditorStates()
  {
    return _editorStates;
  }

  /**
   * True when the shown editor may be opened a second time beside itself.
   */
  boolean isSplitable()
  {
    if (_currentEditorState == null)
      return false;
    EditorAddin addin = EditorManagerImpl.getInstance().getEditorAddin(
      _currentEditorState.getEditor().getClass());
    return addin == null || addin.isDuplicable();
  }

  private final TabGroupState _tabGroupState;
  private final List _editorStates = new ArrayList();
  private EditorState _currentEditorState;
  private SplitPane _splitPane;
}
