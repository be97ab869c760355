package oracle.javatools.controls.completionfield;

import javax.swing.ListCellRenderer;
import javax.swing.text.Document;

/**
 * Supplies the completions of a {@link CompletionTextField}.
 */
public interface FieldInsightProvider
{
  /**
   * @return true when this provider completes at the position.
   */
  boolean handlesInsight(Document doc, int pos);

  /**
   * @return the completions at the position.
   */
  Object[] getInsightData(Document doc, int pos);

  /**
   * Inserts the chosen completion.
   */
  void completeInsight(Document doc, int pos, Object insightObject);

  ListCellRenderer getCellRenderer();

  /**
   * @return true when typing the character opens the completions.
   */
  boolean isAutoPopupChar(char c);
}
