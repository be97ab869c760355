/*
 * Adds a key listener to each button of a group, so that the right or down arrow selects the next
 * usable button and the left or up arrow the previous one, wrapping around the ends.
 */
package oracle.ide.controls;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/**
 * Lets the arrow keys move the selection within a group of radio buttons, as native radio
 * groups do.
 */
public final class RadioKeyController
{
  private RadioKeyController()
  {
  }

  public static void attach(final ButtonGroup group)
  {
    // Buttons added to the group after attach get no listener and are never stepped to.
    final List buttons = Collections.list(group.getElements());
    for (int i = 0; i < buttons.size(); i++)
    {
      final int index = i;
      ((AbstractButton) buttons.get(i)).addKeyListener(new KeyAdapter()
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
          final int n = buttons.size();
          for (int j = 1; j < n; j++)
          {
            // The double modulo keeps negative steps in range: with 3 buttons, index 0 and step -1
            // give (-1 % 3 + 3) % 3 = 2.
            final AbstractButton next = (AbstractButton) buttons.get(((index + step * j) % n + n) % n);
            // Disabled or hidden buttons are skipped; if every other button is, the key is left
            // unconsumed.
            if (next.isEnabled() && next.isVisible())
            {
              next.setSelected(true);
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
