package oracle.ide.editor;

/**
 * An open editor as listed by {@link EditorManager#getEditorsInfo()}, to be activated with
 * {@link EditorManager#activateEditor(EditorInfo)}.
 */
public class EditorInfo
{
  private final Editor _editor;

  public EditorInfo(Editor editor)
  {
    _editor = editor;
  }

  public Editor _getEditor()
  {
    return _editor;
  }

  public String toString()
  {
    return _editor != null ? _editor.getTabLabel() : "";
  }
}
