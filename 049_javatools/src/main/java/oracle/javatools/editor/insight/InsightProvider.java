package oracle.javatools.editor.insight;

import oracle.javatools.editor.BasicEditorPane;

/**
 * Finds the suggestions for the caret position of an editor.
 */
public interface InsightProvider
{
  /**
   * @return the suggestions, or null when there are none.
   */
  InsightData getInsightData(BasicEditorPane editor);

  /**
   * @return the suggestions after the caret moved or the text changed; the given data when they
   * still apply, null when none remain.
   */
  InsightData updateInsightData(BasicEditorPane editor, InsightData data);

  /**
   * @return the view showing the suggestions.
   */
  InsightView getInsightView();
}
