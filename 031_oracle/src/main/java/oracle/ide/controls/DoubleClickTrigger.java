package oracle.ide.controls;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Tells a double click of the left button from other clicks: the second press of a pair within
 * the platform's double-click interval counts once, however many clicks follow.
 */
public class DoubleClickTrigger
{
  private long _lastWhen;

  public boolean isDoubleClick(MouseEvent e)
  {
    if (!SwingUtilities.isLeftMouseButton(e) || e.getClickCount() != 2)
      return false;
    // Both the pressed and the clicked event of the second click report 2; the first one counts.
    if (e.getWhen() == _lastWhen)
      return false;
    _lastWhen = e.getWhen();
    return e.getID() == MouseEvent.MOUSE_PRESSED || e.getID() == MouseEvent.MOUSE_CLICKED;
  }
}
