package oracle.ideimpl.controls.dockLayout;

import java.awt.Rectangle;

/**
 * The divider between two neighbouring pieces of a {@link DockLayout}. A vertical divider
 * separates pieces lying side by side and is dragged horizontally.
 */
public final class DockDivider {
  private final DockLayoutInfo _before;
  private final DockLayoutInfo _after;
  private final Rectangle _bounds;
  private final boolean _vertical;

  DockDivider(DockLayoutInfo before, DockLayoutInfo after, Rectangle bounds, boolean vertical) {
    _before = before;
    _after = after;
    _bounds = bounds;
    _vertical = vertical;
  }

  /**
   * The piece left of (or above) the divider.
   */
  public DockLayoutInfo getBefore() {
    return _before;
  }

  /**
   * The piece right of (or below) the divider.
   */
  public DockLayoutInfo getAfter() {
    return _after;
  }

  public Rectangle getBounds() {
    return new Rectangle(_bounds);
  }

  public boolean isVertical() {
    return _vertical;
  }
}
