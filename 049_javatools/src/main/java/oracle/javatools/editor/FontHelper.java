package oracle.javatools.editor;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;

/**
 * The plain, bold and italic faces of an editor font.
 */
public class FontHelper
{
  private final Font[] _fonts = new Font[4];

  public FontHelper(Font font)
  {
    _fonts[Font.PLAIN] = font;
  }

  /**
   * @param fontStyle a combination of {@code Font.BOLD} and {@code Font.ITALIC}.
   */
  public Font getFont(int fontStyle)
  {
    int style = fontStyle & (Font.BOLD | Font.ITALIC);
    if (_fonts[style] == null)
      _fonts[style] = _fonts[Font.PLAIN].deriveFont(style);
    return _fonts[style];
  }

  public FontMetrics getFontMetrics(int fontStyle, Component component)
  {
    return component.getFontMetrics(getFont(fontStyle));
  }
}
