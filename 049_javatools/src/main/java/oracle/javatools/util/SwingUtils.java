package oracle.javatools.util;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Helpers to find the application's windows and to paint text.
 */
public final class SwingUtils
{
  private static JFrame s_startupFrame;

  private SwingUtils()
  {
  }

  /**
   * @return the application's main window: the first visible frame, or null while none is
   * shown.
   */
  public static Frame getMainWindow()
  {
    for (Frame frame : Frame.getFrames())
      if (frame.isVisible() && frame != s_startupFrame)
        return frame;
    return null;
  }

  /**
   * @return the active window, else the main window; the parent for a message dialog.
   */
  public static Window getToplevelWindow()
  {
    Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    return active != null ? active : getMainWindow();
  }

  /**
   * @return the owner for windows shown while the application starts: the main window, or a
   * hidden frame before there is one.
   */
  public static synchronized Frame getStartupWindow()
  {
    Frame main = getMainWindow();
    if (main != null)
      return main;
    if (s_startupFrame == null)
      s_startupFrame = new JFrame();
    return s_startupFrame;
  }

  /**
   * @return the frame holding the component, or null.
   */
  public static Frame getAncestorFrame(Component component)
  {
    if (component instanceof Frame)
      return (Frame)component;
    return component != null ? (Frame)SwingUtilities.getAncestorOfClass(Frame.class, component) : null;
  }

  /**
   * Draws text with the desktop's text antialiasing.
   */
  public static void drawString(Graphics g, String text, int x, int y)
  {
    if (g instanceof Graphics2D)
    {
      Object hints = java.awt.Toolkit.getDefaultToolkit().getDesktopProperty("awt.font.desktophints");
      if (hints instanceof java.util.Map)
        ((Graphics2D)g).addRenderingHints((java.util.Map)hints);
      else
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                         RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }
    g.drawString(text, x, y);
  }

  /**
   * Runs the work after the events now queued, including pending repaints, are processed.
   */
  public static void invokeAfterRepaint(final Runnable runnable)
  {
    EventQueue.invokeLater(new Runnable()
    {
      public void run()
      {
        EventQueue.invokeLater(runnable);
      }
    });
  }
}
