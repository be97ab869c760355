// Stand-in for the EWT widget library (oracle.bali.ewt.button): a row of buttons, over Swing.
package oracle.bali.ewt.button;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A row of buttons with a gap between them, aligned left, centred or right.
 */
public class ButtonBar extends JPanel
{
  public ButtonBar()
  {
    super(new FlowLayout(FlowLayout.LEFT, 5, 0));
  }

  /**
   * SwingConstants.HORIZONTAL (a row, the default) or VERTICAL (a column of
   * buttons of equal width).
   */
  public void setOrientation(int orientation)
  {
    if (orientation == SwingConstants.VERTICAL)
      setLayout(new GridLayout(0, 1, 0, 5));
    else if (!(getLayout() instanceof FlowLayout))
      setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
    revalidate();
  }

  /**
   * SwingConstants.LEFT, CENTER or RIGHT (also LEADING / TRAILING).
   */
  public void setAlignment(int alignment)
  {
    int align = FlowLayout.LEFT;
    if (alignment == SwingConstants.CENTER)
      align = FlowLayout.CENTER;
    else if (alignment == SwingConstants.RIGHT)
      align = FlowLayout.RIGHT;
    else if (alignment == SwingConstants.TRAILING)
      align = FlowLayout.TRAILING;
    if (getLayout() instanceof FlowLayout)
      ((FlowLayout) getLayout()).setAlignment(align);
    revalidate();
  }
}
