// Stand-in for the Bali EWT widget library: text broken into lines that fit a component's width.
package oracle.bali.ewt.text;

import java.awt.Component;
import java.awt.FontMetrics;

public final class WrappedText
{
  private WrappedText()
  {
  }

  /**
   * Breaks each line of the text at spaces so that it fits the component's width in the
   * component's font. A component without a width or a font leaves the text as it is; a word
   * wider than the component stays whole on its own line.
   */
  public static String wrapText(String text, Component c)
  {
    if (text == null || c == null || c.getWidth() <= 0 || c.getFont() == null)
      return text;
    FontMetrics fm = c.getFontMetrics(c.getFont());
    int width = c.getWidth();
    StringBuilder out = new StringBuilder(text.length() + 16);
    String[] lines = text.split("\n", -1);
    for (int l = 0; l < lines.length; l++)
    {
      if (l > 0)
        out.append('\n');
      StringBuilder line = new StringBuilder();
      for (String word : lines[l].split(" ", -1))
      {
        if (line.length() > 0 && fm.stringWidth(line + " " + word) > width)
        {
          out.append(line).append('\n');
          line.setLength(0);
        }
        else if (line.length() > 0)
        {
          line.append(' ');
        }
        line.append(word);
      }
      out.append(line);
    }
    return out.toString();
  }
}
