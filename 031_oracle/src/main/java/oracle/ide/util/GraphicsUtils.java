package oracle.ide.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Helpers for images, focus and pop-up placement.
 */
public final class GraphicsUtils
{
  private GraphicsUtils()
  {
  }

  /**
   * The file extensions of the images that {@link #createImageIcon(URL)} can read.
   */
  public static String[] getImageExtensions()
  {
    return new String[] { ".gif", ".jpg", ".jpeg", ".png" };
  }

  public static ImageIcon createImageIcon(Image image)
  {
    return new ImageIcon(image);
  }

  public static ImageIcon createImageIcon(URL url)
  {
    return new ImageIcon(url);
  }

  /**
   * Returns the component, or its first descendant, that can take the focus; null if none can.
   */
  public static JComponent getFocusableComponentOrChild(Component c, boolean deepest)
  {
    if (c instanceof JComponent && c.isFocusable() && c.isEnabled() && c.isVisible() &&
        !(deepest && c instanceof Container && ((Container) c).getComponentCount() > 0 &&
          !(c instanceof javax.swing.text.JTextComponent) && firstChild((Container) c) != null))
    {
      return (JComponent) c;
    }
    if (c instanceof Container)
    {
      JComponent child = firstChild((Container) c);
      if (child != null)
      {
        return child;
      }
    }
    return c instanceof JComponent && c.isFocusable() ? (JComponent) c : null;
  }

  private static JComponent firstChild(Container c)
  {
    Component[] children = c.getComponents();
    for (int i = 0; i < children.length; i++)
    {
      JComponent f = getFocusableComponentOrChild(children[i], true);
      if (f != null)
      {
        return f;
      }
    }
    return null;
  }

  public static boolean focusComponentOrChild(Component c)
  {
    return focusComponentOrChild(c, true);
  }

  /**
   * Gives the focus to the component or its first focusable descendant.
   */
  public static boolean focusComponentOrChild(Component c, boolean deepest)
  {
    JComponent f = getFocusableComponentOrChild(c, deepest);
    if (f != null)
    {
      f.requestFocus();
      return true;
    }
    return false;
  }

  /**
   * Returns where, in the event's source coordinates, the pop-up menu should show so that it
   * stays on the screen.
   */
  public static Point getPopupMenuShowPoint(JPopupMenu menu, MouseEvent event)
  {
    Component source = (Component) event.getSource();
    Point p = new Point(event.getX(), event.getY());
    Dimension size = menu.getPreferredSize();
    GraphicsConfiguration gc = source.getGraphicsConfiguration();
    if (gc == null || !source.isShowing())
    {
      return p;
    }
    Rectangle screen = gc.getBounds();
    Point onScreen = new Point(p);
    SwingUtilities.convertPointToScreen(onScreen, source);
    if (onScreen.x + size.width > screen.x + screen.width)
    {
      p.x -= size.width;
    }
    if (onScreen.y + size.height > screen.y + screen.height)
    {
      p.y -= size.height;
    }
    return p;
  }

  /**
   * Moves a screen point so that the popup menu shown there stays on the screen.
   */
  public static Point getPopupMenuShowPoint(JPopupMenu menu, int screenX, int screenY)
  {
    java.awt.Dimension d = menu.getPreferredSize();
    java.awt.Rectangle screen =
      java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
    int x = Math.max(screen.x, Math.min(screenX, screen.x + screen.width - d.width));
    int y = Math.max(screen.y, Math.min(screenY, screen.y + screen.height - d.height));
    return new Point(x, y);
  }
}
