package oracle.ide.ceditor;

import java.awt.event.MouseEvent;

/**
 * Gives the tooltip a code editor shows for the mouse over a text offset.
 */
public interface CEToolTipProvider
{
  /**
   * @return the tooltip text, or null to leave the offset to the other providers.
   */
  String getToolTipText(CodeEditor codeEditor, MouseEvent mouseEvent, int offset);
}
