/*
 * Sizes and places the container's visible children in a single column. Minimum and preferred
 * sizes both come from one pass over the children: the widest child sets the width and the heights
 * are summed. Placement reads the children again on every call and always uses preferred heights,
 * whichever size the container was given.
 */
package oracle.ide.controls;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the visible components out top to bottom, each at its preferred height and stretched to
 * the container's width.
 */
public class VerticalFlowLayout implements LayoutManager
{
  /**
   * Pixels between two visible neighbours; there is no gap above the first child or below the
   * last.
   */
  private final int _vgap;

  public VerticalFlowLayout()
  {
    // The default gap between children is 5 pixels.
    this(5);
  }

  public VerticalFlowLayout(int vgap)
  {
    _vgap = vgap;
  }

  /**
   * No state is kept per child, so adding or removing a child needs no bookkeeping here.
   */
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
   * Example: two visible children of 100x20 and 80x30, a gap of 5 and zero insets give a width of
   * 100 and a height of 20 + 30 + 5 = 55.
   */
  private Dimension size(Container parent, boolean preferred)
  {
    final Insets in = parent.getInsets();
    int width = 0;
    int height = 0;
    int n = 0;
    for (int i = 0; i < parent.getComponentCount(); i++)
    {
      final Component c = parent.getComponent(i);
      if (!c.isVisible())
        continue;
      final Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
      width = Math.max(width, d.width);
      height += d.height;
      n++;
    }
    // With no visible children, the max keeps n - 1 from subtracting a gap.
    height += Math.max(0, n - 1) * _vgap;
    return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
  }

  public void layoutContainer(Container parent)
  {
    final Insets in = parent.getInsets();
    // Every child gets this width, whatever its own preferred width is.
    final int width = parent.getWidth() - in.left - in.right;
    int y = in.top;
    for (int i = 0; i < parent.getComponentCount(); i++)
    {
      final Component c = parent.getComponent(i);
      if (!c.isVisible())
        continue;
      // Heights are never shrunk to fit the container.
      final int h = c.getPreferredSize().height;
      c.setBounds(in.left, y, width, h);
      y += h + _vgap;
    }
  }
}
