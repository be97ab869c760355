package oracle.ide.editor;

/**
 * Where an editor is in the editor area: which tab group, split pane and place hold it. The
 * editor manager implementation fills in what it needs.
 * @see EditorManager#searchEditor(oracle.ide.model.Node)
 */
public interface EditorPath
{
  /** The editor found; null when the search found none. */
  public Editor getEditor();
}
