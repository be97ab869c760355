package oracle.ide.editor;

import java.util.EventListener;

/**
 * Told by the editor manager when an editor is opened, activated, deactivated or closed.
 */
public interface EditorListener extends EventListener
{
  public void editorOpened(Editor editor);

  public void editorActivated(Editor editor);

  public void editorDeactivated(Editor editor);

  public void editorClosed(Editor editor);
}
