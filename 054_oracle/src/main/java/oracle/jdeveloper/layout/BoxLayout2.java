package oracle.jdeveloper.layout;

import java.awt.Container;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager2;

import javax.swing.BoxLayout;

/**
 * A box layout that can be made before the container it lays out: the
 * components go in a row (axis 0, BoxLayout.X_AXIS) or a column (axis 1,
 * BoxLayout.Y_AXIS) as a BoxLayout of the container lays them out.
 */
public class BoxLayout2 implements LayoutManager2
{
  private int _axis = BoxLayout.X_AXIS;
  private BoxLayout _layout;

  public BoxLayout2()
  {
  }

  public void setAxis(int axis)
  {
    _axis = axis;
    _layout = null;
  }

  public int getAxis()
  {
    return _axis;
  }

  private BoxLayout layout(Container target)
  {
    if (_layout == null || _layout.getTarget() != target)
    {
      _layout = new BoxLayout(target, _axis);
    }
    return _layout;
  }

  public void addLayoutComponent(String name, Component comp)
  {
  }

  public void addLayoutComponent(Component comp, Object constraints)
  {
  }

  public void removeLayoutComponent(Component comp)
  {
  }

  public Dimension preferredLayoutSize(Container target)
  {
    return layout(target).preferredLayoutSize(target);
  }

  public Dimension minimumLayoutSize(Container target)
  {
    return layout(target).minimumLayoutSize(target);
  }

  public Dimension maximumLayoutSize(Container target)
  {
    return layout(target).maximumLayoutSize(target);
  }

  public float getLayoutAlignmentX(Container target)
  {
    return layout(target).getLayoutAlignmentX(target);
  }

  public float getLayoutAlignmentY(Container target)
  {
    return layout(target).getLayoutAlignmentY(target);
  }

  public void invalidateLayout(Container target)
  {
    layout(target).invalidateLayout(target);
  }

  public void layoutContainer(Container target)
  {
    layout(target).layoutContainer(target);
  }
}
