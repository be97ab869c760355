/*
 * Keeps an ordered list of child pieces and shares a rectangle among the visible ones along one
 * axis. preferredSize adds up the children's wanted lengths along the axis, plus one divider
 * between each pair, and takes the largest of them across it. layout splits what is left after the
 * dividers in proportion to each child's stored size, lays the child out, then writes the share
 * back into that size, so proportions carry over to the next layout. collectDividers reads the
 * bounds that layout stored, so it is meaningful only after a layout. insert, remove and replace
 * keep each child's parent link in step with the list.
 */
package oracle.ideimpl.controls.dockLayout;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * A piece of a {@link DockLayout} with children: {@link #HORIZONTAL} children lie left to
 * right, {@link #VERTICAL} children top to bottom, with a divider between two children. The
 * room is shared in proportion to the children's sizes.
 */
public abstract class AbstractDockLayoutInfoNode extends DockLayoutInfo {
  public static final int HORIZONTAL = 1;
  public static final int VERTICAL = 2;

  private final int _orientation;
  private final List _children = new ArrayList();

  AbstractDockLayoutInfoNode(int orientation) {
    _orientation = orientation;
  }

  public final boolean isSameOrientation(int orientation) {
    return _orientation == orientation;
  }

  public final int getOrientation() {
    return _orientation;
  }

  public final boolean isLeaf() {
    return false;
  }

  public final int getNodeCount() {
    return _children.size();
  }

  public final DockLayoutInfo getNode(int index) {
    return (DockLayoutInfo)_children.get(index);
  }

  final int indexOf(DockLayoutInfo child) {
    return _children.indexOf(child);
  }

  /**
   * The child's parent link is overwritten, but the child is not taken out of any list it already
   * sits in, so a caller moving a piece removes it from its old parent first.
   */
  final void insert(int index, DockLayoutInfo child) {
    child._parent = this;
    _children.add(index, child);
  }

  final void remove(DockLayoutInfo child) {
    _children.remove(child);
    child._parent = null;
  }

  final void replace(DockLayoutInfo oldChild, DockLayoutInfo newChild) {
    int i = _children.indexOf(oldChild);
    oldChild._parent = null;
    newChild._parent = this;
    _children.set(i, newChild);
  }

  /**
   * A node with no children, or with only hidden ones, is not shown, so its own parent gives it no
   * room.
   */
  boolean isShown() {
    for (int i = 0; i < _children.size(); i++) {
      if (getNode(i).isShown())
        return true;
    }
    return false;
  }

  /**
   * The children that take room, in order.
   */
  private List shownChildren() {
    List shown = new ArrayList();
    for (int i = 0; i < _children.size(); i++) {
      if (getNode(i).isShown())
        shown.add(getNode(i));
    }
    return shown;
  }

  private boolean isHorizontal() {
    return _orientation == HORIZONTAL;
  }

  Dimension preferredSize(int dividerSize) {
    Dimension d = new Dimension();
    List shown = shownChildren();
    for (int i = 0; i < shown.size(); i++) {
      Dimension c = ((DockLayoutInfo)shown.get(i)).preferredSize(dividerSize);
      if (isHorizontal()) {
        d.width += c.width + (i > 0 ? dividerSize : 0);
        d.height = Math.max(d.height, c.height);
      } else {
        d.height += c.height + (i > 0 ? dividerSize : 0);
        d.width = Math.max(d.width, c.width);
      }
    }
    return d;
  }

  void layout(Rectangle bounds, int dividerSize) {
    _bounds.setBounds(bounds);
    _size.setSize(bounds.width, bounds.height);
    List shown = shownChildren();
    int n = shown.size();
    if (n == 0) {
      return;
    }
    int length = isHorizontal() ? bounds.width : bounds.height;
    // Example: width 100, three shown children, divider 4 gives room 92; if the dividers alone do
    // not fit, room is 0.
    int room = Math.max(0, length - dividerSize * (n - 1));
    double total = 0;
    for (int i = 0; i < n; i++) {
      total += along(((DockLayoutInfo)shown.get(i))._size);
    }
    int pos = isHorizontal() ? bounds.x : bounds.y;
    int used = 0;
    // Example: room 92, sizes 100, 200, 100 (total 400) give shares 23 and 46, and the last gets
    // 92 - 69 = 23; with all sizes 0 each share is room / n.
    for (int i = 0; i < n; i++) {
      DockLayoutInfo child = (DockLayoutInfo)shown.get(i);
      // The last child takes what rounding left over.
      int share = i == n - 1 ? room - used :
        (int)Math.round(total > 0 ? room * along(child._size) / total : room / n);
      Rectangle r = isHorizontal() ?
        new Rectangle(pos, bounds.y, share, bounds.height) :
        new Rectangle(bounds.x, pos, bounds.width, share);
      child.layout(r, dividerSize);
      // The stored size now matches the share given, so a later divider move adjusts what was
      // actually laid out.
      setAlong(child._size, share);
      used += share;
      pos += share + dividerSize;
    }
  }

  private int along(Dimension d) {
    return isHorizontal() ? d.width : d.height;
  }

  private void setAlong(Dimension d, int value) {
    if (isHorizontal())
      d.width = value;
    else
      d.height = value;
  }

  /**
   * Adds the dividers between the children of this node and of the nodes below it.
   */
  void collectDividers(List vertical, List horizontal, int dividerSize) {
    List shown = shownChildren();
    for (int i = 0; i < shown.size(); i++) {
      DockLayoutInfo child = (DockLayoutInfo)shown.get(i);
      if (i > 0) {
        DockLayoutInfo before = (DockLayoutInfo)shown.get(i - 1);
        if (isHorizontal()) {
          // The divider starts just past the earlier child's right edge and spans this node's full
          // height.
          Rectangle r = new Rectangle(before._bounds.x + before._bounds.width, _bounds.y,
                                      dividerSize, _bounds.height);
          vertical.add(new DockDivider(before, child, r, true));
        } else {
          Rectangle r = new Rectangle(_bounds.x, before._bounds.y + before._bounds.height,
                                      _bounds.width, dividerSize);
          horizontal.add(new DockDivider(before, child, r, false));
        }
      }
      // Nested groups add their own dividers to whichever list suits their orientation.
      if (!child.isLeaf()) {
        ((AbstractDockLayoutInfoNode)child).collectDividers(vertical, horizontal, dividerSize);
      }
    }
  }
}
