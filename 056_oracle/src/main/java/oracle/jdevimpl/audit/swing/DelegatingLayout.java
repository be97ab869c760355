/*
 * Only the first child is sized and placed; any further children are left untouched and add
 * nothing to the sizes. The sizes are that child's preferred or minimum size plus the parent's
 * insets.
 */
package oracle.jdevimpl.audit.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out a container around its first component: that component fills the container, and the
 * container's sizes are the component's sizes. An empty container has no size.
 */
public class DelegatingLayout implements LayoutManager
{
  public DelegatingLayout()
  {
  }

  /**
   * Nothing is recorded here, since each call reads the children from the container itself.
   */
  public void addLayoutComponent(String name, Component component)
  {
  }

  public void removeLayoutComponent(Component component)
  {
  }

  public Dimension preferredLayoutSize(Container parent)
  {
    return size(parent, parent.getComponentCount() > 0 ? parent.getComponent(0).getPreferredSize() : null);
  }

  public Dimension minimumLayoutSize(Container parent)
  {
    return size(parent, parent.getComponentCount() > 0 ? parent.getComponent(0).getMinimumSize() : null);
  }

  public void layoutContainer(Container parent)
  {
    if (parent.getComponentCount() > 0)
    {
      Insets insets = parent.getInsets();
      // For example, a parent 200 wide with a left inset of 3 and a right inset of 5 gives the
      // child a width of 192.
      parent.getComponent(0).setBounds(insets.left, insets.top,
                                       parent.getWidth() - insets.left - insets.right,
                                       parent.getHeight() - insets.top - insets.bottom);
    }
  }

  private static Dimension size(Container parent, Dimension size)
  {
    Insets insets = parent.getInsets();
    // A new Dimension is built, so adding the insets leaves the child's own value untouched; for
    // example, a 100x20 child with insets of 2 on every side gives 104x24, and an empty container
    // gives just its insets.
    Dimension result = size != null ? new Dimension(size) : new Dimension();
    result.width += insets.left + insets.right;
    result.height += insets.top + insets.bottom;
    return result;
  }
}
