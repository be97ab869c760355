package oracle.javatools.util;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;

/**
 * Window placement helpers.
 */
public final class GraphicsUtils
{
  private GraphicsUtils()
  {
  }

  /**
   * Moves the window to the middle of the screen's usable area.
   */
  public static void centerWindowOnScreen(Window window)
  {
    Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
    Dimension size = window.getSize();
    window.setLocation(screen.x + Math.max(0, (screen.width - size.width) / 2),
                       screen.y + Math.max(0, (screen.height - size.height) / 2));
  }
}
