package oracle.jdevimpl.runner.debug;

import oracle.ide.model.Node;
import oracle.ide.runner.ToolTipExpressionProvider;
import oracle.jdeveloper.model.JavaSourceNode;

/**
 * The expression under the mouse in Java source: the dotted name the mouse
 * is on, up to the part pointed at (for a.b.c with the mouse on b, a.b),
 * with any array index that follows it.
 */
final class ToolTipJava implements ToolTipExpressionProvider
{
  public boolean canUnderstand(Node node)
  {
    return node instanceof JavaSourceNode;
  }

  public boolean isLanguageCaseInsensitive()
  {
    return false;
  }

  public String getExpression(String lineOfText, int mouseOffset)
  {
    if (lineOfText == null || mouseOffset < 0 || mouseOffset >= lineOfText.length()
        || !Character.isJavaIdentifierPart(lineOfText.charAt(mouseOffset)))
      return null;
    int start = mouseOffset;
    while (start > 0)
    {
      char c = lineOfText.charAt(start - 1);
      if (Character.isJavaIdentifierPart(c) || c == '.')
        start--;
      else if (c == ']')
      {
        int open = lineOfText.lastIndexOf('[', start - 1);
        if (open < 0)
          break;
        start = open;
      }
      else
        break;
    }
    int end = mouseOffset;
    while (end < lineOfText.length() && Character.isJavaIdentifierPart(lineOfText.charAt(end)))
      end++;
    if (end < lineOfText.length() && lineOfText.charAt(end) == '[')
    {
      int close = lineOfText.indexOf(']', end);
      if (close > 0)
        end = close + 1;
    }
    String expression = lineOfText.substring(start, end);
    while (expression.startsWith("."))
      expression = expression.substring(1);
    return expression.length() > 0 ? expression : null;
  }
}
