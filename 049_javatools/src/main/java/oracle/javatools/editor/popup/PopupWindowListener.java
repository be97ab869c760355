package oracle.javatools.editor.popup;

import java.util.EventListener;

/**
 * Told what happens to a popup window shown over an editor.
 */
public interface PopupWindowListener extends EventListener
{
  /**
   * @param how how the popup was closed: 2 closed because the editor went away.
   */
  void popupClosed(PopupWindow popupWindow, int how);

  void editorFocusGained(PopupWindow popupWindow);

  void editorFocusLost(PopupWindow popupWindow, boolean isTemporary);
}
