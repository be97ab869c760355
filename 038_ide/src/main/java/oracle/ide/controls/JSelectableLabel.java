package oracle.ide.controls;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * A label drawn as a list or tree cell: with the selection colours when selected and the focus
 * border when it has the focus. Its preferred height can be adjusted by a number of pixels.
 */
public class JSelectableLabel extends JLabel
{
  private static final Border NO_FOCUS_BORDER = BorderFactory.createEmptyBorder(1, 1, 1, 1);

  private boolean _selected;
  private boolean _hasFocus;
  private int _heightAdjustment;

  public JSelectableLabel()
  {
    setOpaque(true);
    setBorder(NO_FOCUS_BORDER);
  }

  public boolean isSelected()
  {
    return _selected;
  }

  public void setSelected(boolean selected)
  {
    _selected = selected;
    Color bg = UIManager.getColor(selected ? "List.selectionBackground" : "List.background");
    Color fg = UIManager.getColor(selected ? "List.selectionForeground" : "List.foreground");
    if (bg != null)
      setBackground(bg);
    if (fg != null)
      setForeground(fg);
  }

  public boolean hasFocus()
  {
    return _hasFocus;
  }

  public void setHasFocus(boolean hasFocus)
  {
    _hasFocus = hasFocus;
    Border focus = UIManager.getBorder("List.focusCellHighlightBorder");
    setBorder(hasFocus && focus != null ? focus : NO_FOCUS_BORDER);
  }

  public int getHeightAdjustment()
  {
    return _heightAdjustment;
  }

  /** Pixels added to (or, when negative, taken from) the preferred height. */
  public void setHeightAdjustment(int heightAdjustment)
  {
    _heightAdjustment = heightAdjustment;
  }

  public Dimension getPreferredSize()
  {
    final Dimension d = super.getPreferredSize();
    d.height = Math.max(0, d.height + _heightAdjustment);
    return d;
  }
}
