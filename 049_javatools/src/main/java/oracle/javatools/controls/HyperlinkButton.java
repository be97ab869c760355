/*
 * Makes a JButton draw like a link. initialize strips the border, fill, focus ring and margin, and
 * sets the link colour and a hand cursor. paintComponent first lets the look and feel paint the
 * button, then draws an underline beneath the text wherever the label layout placed it.
 */
package oracle.javatools.controls;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * A button that looks like a link: blue, underlined text without a border, and a hand cursor.
 */
public class HyperlinkButton extends JButton
{
  private static final Color LINK_COLOR = new Color(0x00, 0x33, 0x99);

  public HyperlinkButton()
  {
    // The cast selects the String constructor, since a bare null would match both the String and
    // the Action constructors.
    this((String)null);
  }

  public HyperlinkButton(String text)
  {
    super(text);
    initialize();
  }

  public HyperlinkButton(Action action)
  {
    super(action);
    initialize();
  }

  private void initialize()
  {
    setBorderPainted(false);
    // With no fill and no opacity, the parent's background shows through, so only the text
    // appears.
    setContentAreaFilled(false);
    setFocusPainted(false);
    setOpaque(false);
    setMargin(new Insets(0, 0, 0, 0));
    setForeground(LINK_COLOR);
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }

  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    String text = getText();
    if (text == null || text.length() == 0)
      return;
    // underline the text where the look and feel drew it
    java.awt.FontMetrics fm = g.getFontMetrics(getFont());
    Insets in = getInsets();
    int textWidth = fm.stringWidth(text);
    // viewR is the area inside the insets. layoutCompoundLabel fills textR with the text's
    // position for the current icon, alignments and gap, so the underline starts at the text's
    // real x.
    java.awt.Rectangle viewR = new java.awt.Rectangle(in.left, in.top, getWidth() - in.left - in.right, getHeight() - in.top - in.bottom);
    java.awt.Rectangle iconR = new java.awt.Rectangle();
    java.awt.Rectangle textR = new java.awt.Rectangle();
    javax.swing.SwingUtilities.layoutCompoundLabel(this, fm, text, getIcon(), getVerticalAlignment(), getHorizontalAlignment(),
                                                   getVerticalTextPosition(), getHorizontalTextPosition(), viewR, iconR, textR,
                                                   getIconTextGap());
    int x = textR.x;
    // This puts the line one pixel below the baseline of vertically centred text. For example,
    // height 20, ascent 12 and descent 3 gives (20 + 12 - 3) / 2 + 1 = 15.
    int y = (getHeight() + fm.getAscent() - fm.getDescent()) / 2 + 1;
    // A disabled button gets a gray underline instead of the foreground colour.
    g.setColor(isEnabled() ? getForeground() : Color.gray);
    g.drawLine(x, y, x + textWidth, y);
  }
}
