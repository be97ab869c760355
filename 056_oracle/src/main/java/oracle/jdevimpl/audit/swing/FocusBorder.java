package oracle.jdevimpl.audit.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * A border that shows whether a component has the focus: a line in the focus color while it
 * has, nothing otherwise, inside a gap.
 */
public class FocusBorder extends AbstractBorder implements FocusListener
{
  private final int thickness;
  private final int gap;
  private final Component focusComponent;
  private Component painted;

  /**
   * @param thickness the thickness of the focus line
   * @param gap the space between the line and the bordered content
   * @param focusComponent the component whose focus the border shows
   */
  public FocusBorder(int thickness, int gap, Component focusComponent)
  {
    this.thickness = thickness;
    this.gap = gap;
    this.focusComponent = focusComponent;
    focusComponent.addFocusListener(this);
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
  {
    painted = c;
    if (focusComponent.hasFocus())
    {
      Color color = UIManager.getColor("Focus.color");
      g.setColor(color != null ? color : c.getForeground());
      for (int i = 0; i < thickness; i++)
      {
        g.drawRect(x + i, y + i, width - 2 * i - 1, height - 2 * i - 1);
      }
    }
  }

  public Insets getBorderInsets(Component c)
  {
    int size = thickness + gap;
    return new Insets(size, size, size, size);
  }

  public Insets getBorderInsets(Component c, Insets insets)
  {
    insets.top = insets.left = insets.bottom = insets.right = thickness + gap;
    return insets;
  }

  public void focusGained(FocusEvent e)
  {
    repaintBorder();
  }

  public void focusLost(FocusEvent e)
  {
    repaintBorder();
  }

  private void repaintBorder()
  {
    if (painted != null)
    {
      painted.repaint();
    }
  }
}
