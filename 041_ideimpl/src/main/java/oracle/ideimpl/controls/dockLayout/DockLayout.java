package oracle.ideimpl.controls.dockLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Lays components out as a tree of pieces: each component added is docked on a side of the
 * whole layout or of a component already there (see {@link DockLayoutConstraint}); pieces
 * docked beside or below one another share the room, with a divider between them.
 */
public class DockLayout implements LayoutManager2 {
  public static final int DIVIDER_SIZE = 4;

  private DockLayoutInfo _root = new DockLayoutInfoNode(AbstractDockLayoutInfoNode.HORIZONTAL);

  /**
   * Returns the root piece of the layout: always a group (empty when the layout holds no
   * component), whose pieces are the components' leaves and the groups of them.
   */
  public DockLayoutInfo getConstraints() {
    return _root;
  }

  public void addLayoutComponent(Component comp, Object constraints) {
    DockLayoutConstraint c = constraints instanceof DockLayoutConstraint ?
      (DockLayoutConstraint)constraints : new DockLayoutConstraint(DockLayoutConstraint.RIGHT, null);
    DockLayoutInfoLeaf leaf = new DockLayoutInfoLeaf(comp, c.getSize());
    if (_root.getNodeCount() == 0) {
      ((AbstractDockLayoutInfoNode)_root).insert(0, leaf);
      return;
    }
    // A root holding one piece docks beside that piece.
    DockLayoutInfo target = _root.getNodeCount() == 1 ? _root.getNode(0) : _root;
    if (c.getRelative() != null) {
      DockLayoutInfoLeaf relative = findLeaf(_root, c.getRelative());
      if (relative != null) {
        target = relative;
        for (int i = 1; i < c.getLevel() && target.getParent() != null; i++) {
          target = target.getParent();
        }
      }
    }
    dock(leaf, target, c.getSide());
  }

  private void dock(DockLayoutInfo info, DockLayoutInfo target, int side) {
    int orientation = side == DockLayoutConstraint.LEFT || side == DockLayoutConstraint.RIGHT ?
      AbstractDockLayoutInfoNode.HORIZONTAL : AbstractDockLayoutInfoNode.VERTICAL;
    boolean before = side == DockLayoutConstraint.LEFT || side == DockLayoutConstraint.TOP;
    AbstractDockLayoutInfoNode parent = target.getParent();
    if (parent != null && parent.isSameOrientation(orientation)) {
      int i = parent.indexOf(target);
      parent.insert(before ? i : i + 1, info);
      return;
    }
    AbstractDockLayoutInfoNode node = new DockLayoutInfoNode(orientation);
    if (parent == null) {
      // The whole layout goes into the new group, at the size its pieces want.
      target._size.setSize(target.preferredSize(DIVIDER_SIZE));
      _root = node;
    } else if (parent == _root && parent.getNodeCount() == 1) {
      // The new group takes the place of a root that held only the target.
      parent.remove(target);
      _root = node;
    } else {
      parent.replace(target, node);
    }
    node.insert(0, target);
    node.insert(before ? 0 : 1, info);
    // Among its new siblings the group starts at the size its pieces want.
    node._size.setSize(node.preferredSize(DIVIDER_SIZE));
  }

  public void addLayoutComponent(String name, Component comp) {
    addLayoutComponent(comp, null);
  }

  /**
   * Takes the component's piece out; a group left with one piece is replaced by that piece (the
   * root only by a group).
   */
  public void removeLayoutComponent(Component comp) {
    DockLayoutInfoLeaf leaf = findLeaf(_root, comp);
    if (leaf == null) {
      return;
    }
    AbstractDockLayoutInfoNode parent = leaf.getParent();
    parent.remove(leaf);
    if (parent.getNodeCount() == 1 && (parent != _root || !parent.getNode(0).isLeaf())) {
      DockLayoutInfo only = parent.getNode(0);
      AbstractDockLayoutInfoNode grandParent = parent.getParent();
      parent.remove(only);
      if (grandParent == null) {
        _root = only;
      } else if (!only.isLeaf() && grandParent.isSameOrientation(
                   ((AbstractDockLayoutInfoNode)only).getOrientation())) {
        // The remaining group runs the same way as its new parent: its pieces join the parent.
        int i = grandParent.indexOf(parent);
        grandParent.remove(parent);
        AbstractDockLayoutInfoNode group = (AbstractDockLayoutInfoNode)only;
        while (group.getNodeCount() > 0) {
          DockLayoutInfo child = group.getNode(0);
          group.remove(child);
          grandParent.insert(i++, child);
        }
      } else {
        grandParent.replace(parent, only);
      }
    }
  }

  private static DockLayoutInfoLeaf findLeaf(DockLayoutInfo info, Component comp) {
    if (info == null) {
      return null;
    }
    if (info.isLeaf()) {
      DockLayoutInfoLeaf leaf = (DockLayoutInfoLeaf)info;
      return leaf.getComponent() == comp ? leaf : null;
    }
    for (int i = 0; i < info.getNodeCount(); i++) {
      DockLayoutInfoLeaf leaf = findLeaf(info.getNode(i), comp);
      if (leaf != null) {
        return leaf;
      }
    }
    return null;
  }

  public Dimension preferredLayoutSize(Container parent) {
    Insets insets = parent.getInsets();
    Dimension d = _root != null ? _root.preferredSize(DIVIDER_SIZE) : new Dimension();
    d.width += insets.left + insets.right;
    d.height += insets.top + insets.bottom;
    return d;
  }

  public Dimension minimumLayoutSize(Container parent) {
    Insets insets = parent.getInsets();
    return new Dimension(insets.left + insets.right, insets.top + insets.bottom);
  }

  public Dimension maximumLayoutSize(Container target) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public void layoutContainer(Container parent) {
    if (_root == null) {
      return;
    }
    Insets insets = parent.getInsets();
    _root.layout(new Rectangle(insets.left, insets.top,
                               parent.getWidth() - insets.left - insets.right,
                               parent.getHeight() - insets.top - insets.bottom), DIVIDER_SIZE);
  }

  public float getLayoutAlignmentX(Container target) {
    return 0.5f;
  }

  public float getLayoutAlignmentY(Container target) {
    return 0.5f;
  }

  public void invalidateLayout(Container target) {
  }

  /**
   * Returns the dividers between pieces lying side by side, as last laid out.
   */
  public DockDivider[] getVertDividers(Container parent) {
    return getDividers(true);
  }

  /**
   * Returns the dividers between pieces lying one above the other, as last laid out.
   */
  public DockDivider[] getHorzDividers(Container parent) {
    return getDividers(false);
  }

  private DockDivider[] getDividers(boolean vertical) {
    List vert = new ArrayList();
    List horz = new ArrayList();
    if (_root != null && !_root.isLeaf()) {
      ((AbstractDockLayoutInfoNode)_root).collectDividers(vert, horz, DIVIDER_SIZE);
    }
    List result = vertical ? vert : horz;
    return (DockDivider[])result.toArray(new DockDivider[result.size()]);
  }

  /**
   * Moves the divider by delta pixels (right or down), keeping both pieces at least
   * minSize pixels.
   */
  void moveDivider(DockDivider divider, int delta, int minSize) {
    Dimension before = divider.getBefore()._size;
    Dimension after = divider.getAfter()._size;
    if (divider.isVertical()) {
      delta = Math.max(minSize - before.width, Math.min(after.width - minSize, delta));
      before.width += delta;
      after.width -= delta;
    } else {
      delta = Math.max(minSize - before.height, Math.min(after.height - minSize, delta));
      before.height += delta;
      after.height -= delta;
    }
  }

  /**
   * Gives the two pieces of the divider the same size.
   */
  void balanceDivider(DockDivider divider) {
    Dimension before = divider.getBefore()._size;
    Dimension after = divider.getAfter()._size;
    if (divider.isVertical()) {
      int sum = before.width + after.width;
      before.width = sum / 2;
      after.width = sum - before.width;
    } else {
      int sum = before.height + after.height;
      before.height = sum / 2;
      after.height = sum - before.height;
    }
  }
}
