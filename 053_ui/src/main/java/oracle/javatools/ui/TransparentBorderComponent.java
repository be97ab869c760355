package oracle.javatools.ui;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * A panel that fills its background only inside its border, so that a
 * border which is not a rectangle, such as a shadow, shows what lies behind
 * the panel around it.
 */
public class TransparentBorderComponent extends JPanel
{
  public TransparentBorderComponent()
  {
    setOpaque(false);
  }

  @Override
  protected void paintComponent(Graphics g)
  {
    Insets in = getInsets();
    g.setColor(getBackground());
    g.fillRect(in.left, in.top, getWidth() - in.left - in.right,
               getHeight() - in.top - in.bottom);
    super.paintComponent(g);
  }
}
