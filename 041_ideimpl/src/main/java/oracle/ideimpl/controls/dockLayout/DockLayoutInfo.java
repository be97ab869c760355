package oracle.ideimpl.controls.dockLayout;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * A piece of a {@link DockLayout}: a leaf holding one component, or a node whose children lie
 * side by side (horizontal) or one above the other (vertical).
 */
public abstract class DockLayoutInfo {
  AbstractDockLayoutInfoNode _parent;
  /**
   * The size the piece wants; kept as laid out, so moving a divider changes it.
   */
  final Dimension _size = new Dimension();
  final Rectangle _bounds = new Rectangle();

  public abstract boolean isLeaf();

  public abstract int getNodeCount();

  public abstract DockLayoutInfo getNode(int index);

  public final AbstractDockLayoutInfoNode getParent() {
    return _parent;
  }

  /**
   * Where the piece was last laid out, in its container.
   */
  public final Rectangle getBounds() {
    return new Rectangle(_bounds);
  }

  /**
   * False when nothing in the piece is visible; such a piece takes no room.
   */
  abstract boolean isShown();

  abstract Dimension preferredSize(int dividerSize);

  abstract void layout(Rectangle bounds, int dividerSize);
}
