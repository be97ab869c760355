/*
 * Gives each button a key listener that remembers the button's index. Right or down steps forward
 * and left or up steps backward, wrapping around the array and skipping buttons that are disabled
 * or hidden.
 */
package oracle.ide.controls;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;

/**
 * Lets the arrow keys move the focus between a row of buttons (e.g. check boxes of options).
 */
public final class ButtonKeyController
{
  private ButtonKeyController()
  {
  }

  public static void attach(final AbstractButton[] buttons)
  {
    for (int i = 0; i < buttons.length; i++)
    {
      final int index = i;
      buttons[i].addKeyListener(new KeyAdapter()
      {
        public void keyPressed(KeyEvent e)
        {
          int step = 0;
          if (e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_DOWN)
            step = 1;
          else if (e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_UP)
            step = -1;
          if (step == 0)
            return;
          // Tries at most length - 1 other buttons. Adding length * j keeps the sum non-negative
          // before the modulo when the step is -1: with 4 buttons at index 0, (0 - 1 + 4) % 4 = 3,
          // the last button. If no button qualifies, the key is left unconsumed.
          for (int j = 1; j < buttons.length; j++)
          {
            final AbstractButton next =
              buttons[(index + step * j + buttons.length * j) % buttons.length];
            if (next.isEnabled() && next.isVisible())
            {
              next.requestFocusInWindow();
              e.consume();
              return;
            }
          }
        }
      });
    }
  }
}
