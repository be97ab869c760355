package oracle.ide.runner;

import oracle.ide.model.Node;

/**
 * Finds the expression under the mouse in a line of source, for the
 * debugger's editor tooltips, for the nodes it understands.
 */
public interface ToolTipExpressionProvider
{
  public boolean canUnderstand(Node node);

  public boolean isLanguageCaseInsensitive();

  /**
   * The expression at mouseOffset in lineOfText, or null.
   */
  public String getExpression(String lineOfText, int mouseOffset);
}
