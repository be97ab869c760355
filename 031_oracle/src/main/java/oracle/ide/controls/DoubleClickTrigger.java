package oracle.ide.controls;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Tells a double click of the left button from other clicks: the second press of a pair within
 * the platform's double-click interval counts once, however many clicks follow.
 */
public class DoubleClickTrigger
{
  private boolean _counted;

  public boolean isDoubleClick(MouseEvent e)
  {
    if (!SwingUtilities.isLeftMouseButton(e) || e.getClickCount() != 2)
    {
      if (e.getClickCount() == 1)
        _counted = false;
      return false;
    }
    if (e.getID() != MouseEvent.MOUSE_PRESSED && e.getID() != MouseEvent.MOUSE_CLICKED)
      return false;
    // Both the pressed and the clicked event of the second click report 2; the first one counts.
    if (_counted)
      return false;
    _counted = true;
    return true;
  }
}
