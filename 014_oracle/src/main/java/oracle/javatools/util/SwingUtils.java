package oracle.javatools.util;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Helpers for finding the application's windows and for painting and scheduling on the Swing
 * event thread.
 */
public final class SwingUtils
{
  /**
   * The hidden owner of windows shown before the main window exists, such as the splash screen.
   */
  private static Frame _startupFrame;

  private SwingUtils()
  {
  }

  /**
   * Returns the main window: the first frame that is showing, else the first frame made; null
   * when no frame exists.
   */
  public static Frame getMainWindow()
  {
    final Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++)
    {
      if (frames[i].isShowing() && frames[i] != _startupFrame)
        return frames[i];
    }
    for (int i = 0; i < frames.length; i++)
    {
      if (frames[i] != _startupFrame)
        return frames[i];
    }
    return null;
  }

  /**
   * Returns a frame to own windows shown during startup: the main window when there is one,
   * else a hidden frame made once.
   */
  public static synchronized Frame getStartupWindow()
  {
    final Frame main = getMainWindow();
    if (main != null)
      return main;
    if (_startupFrame == null)
      _startupFrame = new Frame();
    return _startupFrame;
  }

  /**
   * Returns the window that has the focus, else the main window.
   */
  public static Window getToplevelWindow()
  {
    final Window active =
      KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    return active != null ? active : getMainWindow();
  }

  /**
   * Returns the frame that holds the component (the component itself when it is a frame), else
   * the main window.
   */
  public static Frame getAncestorFrame(Component c)
  {
    if (c instanceof Frame)
      return (Frame) c;
    final Window w = c != null ? SwingUtilities.getWindowAncestor(c) : null;
    if (w instanceof Frame)
      return (Frame) w;
    if (w != null)
      return getAncestorFrame(w.getOwner());
    return getMainWindow();
  }

  /**
   * Draws the string with anti-aliased text, at the baseline point (x, y).
   */
  public static void drawString(Graphics g, String s, int x, int y)
  {
    drawString(g, s, (float) x, (float) y);
  }

  /**
   * Draws the string with anti-aliased text, at the baseline point (x, y) in fractional
   * coordinates.
   */
  public static void drawString(Graphics g, String s, float x, float y)
  {
    if (s == null)
      return;
    if (g instanceof Graphics2D)
    {
      final Graphics2D g2 = (Graphics2D) g;
      final Object old = g2.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
      g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                          RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      g2.drawString(s, x, y);
      if (old != null)
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, old);
    }
    else
    {
      g.drawString(s, Math.round(x), Math.round(y));
    }
  }

  /**
   * Runs the task on the event thread after the events queued now, including the paint of
   * components repainted so far, have been handled.
   */
  public static void invokeAfterRepaint(final Runnable task)
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        SwingUtilities.invokeLater(task);
      }
    });
  }
}
