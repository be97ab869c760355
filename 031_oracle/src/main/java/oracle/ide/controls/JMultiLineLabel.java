package oracle.ide.controls;

import java.awt.Dimension;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A read-only label that wraps its text over several lines, at word boundaries. Its preferred
 * width follows a width to height ratio, and the number of rows can be bounded.
 */
public class JMultiLineLabel extends JTextArea
{
  private double _aspectRatio = 0.0;
  private int _minimumRows = 0;
  private int _maximumRows = 0;

  public JMultiLineLabel()
  {
    this("");
  }

  public JMultiLineLabel(String text)
  {
    super(text);
    setEditable(false);
    setLineWrap(true);
    setWrapStyleWord(true);
    setOpaque(false);
    setFocusable(false);
    setBorder(null);
    setFont(UIManager.getFont("Label.font"));
    setForeground(UIManager.getColor("Label.foreground"));
  }

  /**
   * A word wrapper breaks lines between words; null breaks them anywhere.
   */
  public void setTextWrapper(oracle.bali.ewt.text.WordWrapper wrapper)
  {
    setWrapStyleWord(wrapper != null);
  }

  /** Lets the label take the focus, so its text can be selected and read by a screen reader. */
  public void setAllowFocus(boolean allow)
  {
    setFocusable(allow);
  }

  /**
   * The ratio of width to height the preferred size aims for; 0 (the default) lets the text's
   * longest line set the width.
   */
  public void setPreferredAspectRatio(double ratio)
  {
    _aspectRatio = ratio;
    revalidate();
  }

  /**
   * Sets the preferred width to the width of that many 'm' characters of the label's font.
   */
  public void setPreferredColumns(int columns)
  {
    setColumns(columns);
  }

  public void setMinimumRows(int rows)
  {
    _minimumRows = rows;
    revalidate();
  }

  /** The most rows the preferred height takes; 0 for no bound. */
  public void setMaximumRows(int rows)
  {
    _maximumRows = rows;
    revalidate();
  }

  public Dimension getPreferredSize()
  {
    if (isPreferredSizeSet())
      return super.getPreferredSize();
    final int lineHeight = getFontMetrics(getFont()).getHeight();
    final String text = getText() != null ? getText() : "";
    final int textWidth = getFontMetrics(getFont()).stringWidth(text);
    int width;
    if (_aspectRatio > 0.0)
    {
      // width / (rows * lineHeight) = ratio, with rows = textWidth / width
      width = (int) Math.ceil(Math.sqrt(_aspectRatio * textWidth * lineHeight));
      width = Math.max(width, 50);
    }
    else
    {
      width = super.getPreferredSize().width;
    }
    int rows = Math.max(1, (int) Math.ceil((double) textWidth / Math.max(1, width)));
    rows += text.length() - text.replace("\n", "").length();
    if (_minimumRows > 0)
      rows = Math.max(rows, _minimumRows);
    if (_maximumRows > 0)
      rows = Math.min(rows, _maximumRows);
    final java.awt.Insets in = getInsets();
    return new Dimension(width + in.left + in.right, rows * lineHeight + in.top + in.bottom);
  }
}
