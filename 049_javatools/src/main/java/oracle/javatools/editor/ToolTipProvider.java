package oracle.javatools.editor;

import java.awt.event.MouseEvent;

/**
 * Supplies the tool tip for a position in an editor.
 */
public interface ToolTipProvider
{
  /**
   * @param offset the document offset under the mouse.
   * @return the tool tip, or null for none.
   */
  String getToolTipText(BasicEditorPane editorPane, MouseEvent mouseEvent, int offset);
}
