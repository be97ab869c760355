/*
 * Holds one component and the size it wants, which layout gives to the component directly.
 */
package oracle.ideimpl.controls.dockLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * The piece of a {@link DockLayout} that holds one component.
 */
public final class DockLayoutInfoLeaf extends DockLayoutInfo {
  private final Component _component;

  DockLayoutInfoLeaf(Component component, Dimension size) {
    _component = component;
    // With no size given, the component's preferred size is read once here and then kept; later
    // changes to it are not seen.
    Dimension d = size != null ? size : component.getPreferredSize();
    _size.setSize(d);
  }

  public Component getComponent() {
    return _component;
  }

  public boolean isLeaf() {
    return true;
  }

  public int getNodeCount() {
    return 0;
  }

  public DockLayoutInfo getNode(int index) {
    throw new IndexOutOfBoundsException("A leaf has no nodes");
  }

  boolean isShown() {
    return _component.isVisible();
  }

  /**
   * Returns a copy, so callers adding to it leave the stored size alone.
   */
  Dimension preferredSize(int dividerSize) {
    return new Dimension(_size);
  }

  void layout(Rectangle bounds, int dividerSize) {
    _bounds.setBounds(bounds);
    _component.setBounds(bounds);
  }
}
