package oracle.javatools.editor;

import java.awt.event.MouseEvent;

/**
 * Shows the context menu of an editor.
 */
public interface PopupManager
{
  void showPopup(BasicEditorPane editorPane, MouseEvent mouseEvent);

  void hidePopup(BasicEditorPane editorPane);
}
