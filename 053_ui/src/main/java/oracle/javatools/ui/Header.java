package oracle.javatools.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

import oracle.javatools.ui.plaf.IconicButtonUI;

/**
 * A heading over a part of a page: its text, drawn in the size of its level,
 * an underline, and buttons for the actions that apply to that part.
 */
public class Header extends TransparentPanel
{
  /**
   * The level of a header, from the page's own header down.
   */
  public enum Level
  {
    PAGE(6),
    SECTION(4),
    SUB(2),
    SUBSUB(0);

    private final int _extraSize;

    private Level(int extraSize)
    {
      _extraSize = extraSize;
    }
  }

  private final JLabel _label = new JLabel();
  private final Box _controls = Box.createHorizontalBox();
  private Level _level;

  public Header()
  {
    setLayout(new BorderLayout());
    add(_label, BorderLayout.CENTER);
    add(_controls, BorderLayout.EAST);
    setBorder(new MatteBorder(0, 0, 1, 0, Colors.FLAT_EDITOR_BORDER));
    _label.setBorder(new EmptyBorder(2, 2, 2, 2));
    _label.setForeground(new Color(51, 51, 51));
    setLevel(Level.SECTION);
  }

  public void setText(String text)
  {
    _label.setText(text);
  }

  public String getText()
  {
    return _label.getText();
  }

  public void setLevel(Level level)
  {
    _level = level;
    Font base = new JLabel().getFont();
    _label.setFont(base.deriveFont(Font.BOLD, base.getSize2D() + level._extraSize));
    revalidate();
  }

  public Level getLevel()
  {
    return _level;
  }

  /**
   * Adds a button for the action at the right end of the header.
   */
  public void addActionControl(Action action)
  {
    JButton b = new JButton(action);
    b.setUI(new IconicButtonUI());
    b.setToolTipText((String) action.getValue(Action.SHORT_DESCRIPTION));
    _controls.add(b);
    revalidate();
  }
}
