package oracle.javatools.editor.insight;

/**
 * The suggestions an {@link InsightProvider} found at the caret.
 */
public interface InsightData
{
  /**
   * @return the suggestions that match what was typed so far.
   */
  Object[] getData();

  int getMatchingDataCount();

  /**
   * Inserts the chosen suggestion.
   * @return true when the insight should stay open.
   */
  boolean complete(Object item);
}
