/*
 * Sizes a container and places its visible children in one column. size serves both the preferred
 * and the minimum size. layoutContainer always uses preferred heights.
 */
package oracle.javatools.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the visible components of a container out in one column, top to
 * bottom, each at its preferred height and at the full width of the
 * container.
 */
public class ColumnLayout implements LayoutManager
{
  public void addLayoutComponent(String name, Component comp)
  {
  }

  public void removeLayoutComponent(Component comp)
  {
  }

  public Dimension preferredLayoutSize(Container parent)
  {
    return size(parent, true);
  }

  public Dimension minimumLayoutSize(Container parent)
  {
    return size(parent, false);
  }

  /**
   * The width is the widest child and the height is the sum of the child heights, plus the insets.
   * Children of 100x20 and 80x30 with insets of 5 give 110x60.
   */
  private static Dimension size(Container parent, boolean preferred)
  {
    Insets in = parent.getInsets();
    int w = 0;
    int h = 0;
    for (Component c : parent.getComponents())
    {
      if (!c.isVisible())
        continue;
      Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
      w = Math.max(w, d.width);
      h += d.height;
    }
    return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
  }

  public void layoutContainer(Container parent)
  {
    Insets in = parent.getInsets();
    int w = parent.getWidth() - in.left - in.right;
    int y = in.top;
    for (Component c : parent.getComponents())
    {
      if (!c.isVisible())
        continue;
      // Heights are never shrunk to fit the container, so children that don't fit run past its
      // bottom edge.
      int h = c.getPreferredSize().height;
      c.setBounds(in.left, y, w, h);
      y += h;
    }
  }
}
