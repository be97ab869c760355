package oracle.ideimpl.controls.dockLayout;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Where a component goes in a {@link DockLayout}: on a side ({@link #LEFT}, {@link #RIGHT},
 * {@link #TOP}, {@link #BOTTOM}) of the whole layout, or of a component already laid out. The
 * level says which piece around that component: 1 is the component itself, 2 the group it
 * belongs to, and so on. The size is the size the component wants.
 */
public final class DockLayoutConstraint {
  public static final int LEFT = 0;
  public static final int RIGHT = 1;
  public static final int TOP = 2;
  public static final int BOTTOM = 3;

  private final Component _relative;
  private final int _side;
  private final int _level;
  private final Dimension _size;

  public DockLayoutConstraint(int side, Dimension size) {
    this(null, side, 1, size);
  }

  public DockLayoutConstraint(Component relative, int side, int level, Dimension size) {
    if (side < LEFT || side > BOTTOM)
      throw new IllegalArgumentException("Bad side " + side);
    _relative = relative;
    _side = side;
    _level = Math.max(1, level);
    _size = size;
  }

  public Component getRelative() {
    return _relative;
  }

  public int getSide() {
    return _side;
  }

  public int getLevel() {
    return _level;
  }

  public Dimension getSize() {
    return _size;
  }
}
