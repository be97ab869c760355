/*
 * Lays out up to four regions, each keyed by one of the four Constraint constants. The header and
 * close button share a top row, the text fills the middle, and the footer sits at the bottom.
 * Minimum and preferred sizes stack the row heights and add a gap only after a region that has
 * nonzero height. Width is the widest of the header row, the text and the footer. A missing region
 * counts as zero size, so its space and gap disappear.
 */
package oracle.ideimpl.webupdate.controls;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A layout manager that arranges components in the following configuration:
 * 
 * <pre>
 * +--------------------+----+
 * | header             | x  |
 * +--------------------+----+
 * |                         |
 * |          text           |
 * |                         |
 * +-------------------------+
 * |         footer          |
 * +-------------------------+
 * </pre>
 * <p/>
 * Every region is optional. If any region is missing, the remaining
 * regions will be resized accordingly.
 * 
 */
public final class BalloonLayout implements LayoutManager2 {
  /**
   * Keyed by Constraint identity, since Constraint does not override equals. Adding a second
   * component under the same constraint replaces the first.
   */
  private Map _componentMap = new HashMap();

  public static final Constraint HEADER = new Constraint("headerConstraint");
  public static final Constraint CLOSE_BUTTON = new Constraint("closeButtonConstraint");
  public static final Constraint TEXT = new Constraint("textConstraint");
  public static final Constraint FOOTER = new Constraint("footerConstraint");

  /**
   * Added below the header row only when the header's own height is nonzero, and above the footer
   * only when the footer's height is nonzero.
   */
  private static final int VGAP = 5; // 5 px vertical gap between regions
  private static final int HGAP = 15; // minimum 15 px horizontal gap
                                      // (between header and close button)

  private static final Dimension NULL_DIM = new Dimension(0, 0);

  public float getLayoutAlignmentX(final Container target) {
    return 0.5f;
  }

  public float getLayoutAlignmentY(final Container target) {
    return 0.5f;
  }

  /**
   * Nothing is cached; each sizing call recomputes from the children, so there is nothing to
   * clear.
   */
  public void invalidateLayout(final Container target) {
  }

  public Dimension maximumLayoutSize(final Container target) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public void addLayoutComponent(final Component comp, final Object constraints) {
    if (constraints instanceof Constraint) {
      _componentMap.put(constraints, comp);
    } else {
      // A null or non-Constraint argument is rejected; the String overload below ignores named
      // adds entirely.
      throw new IllegalArgumentException("Invalid constraints");
    }
  }

  public void removeLayoutComponent(final Component comp) {
    // Stops at the first entry holding this component, so a component mapped under two constraints
    // keeps its second mapping.
    for (Iterator i = _componentMap.entrySet().iterator(); i.hasNext();) {
      Map.Entry entry = (Map.Entry) i.next();
      if (entry.getValue() == comp) {
        i.remove();
        break;
      }
    }
  }

  public void layoutContainer(final Container parent) {
    synchronized (parent.getTreeLock()) {
      Insets insets = parent.getInsets();

      int top = insets.top;
      int bottom = (parent.getHeight() - insets.bottom);
      int left = insets.left;
      int right = (parent.getWidth() - insets.right);

      Dimension dim = new Dimension(0, 0);
      Dimension dHeader = getPreferredSize(getComponent(HEADER));
      Dimension dCloseButton = getPreferredSize(getComponent(CLOSE_BUTTON));
      Dimension dText = getPreferredSize(getComponent(TEXT));
      Dimension dFooter = getPreferredSize(getComponent(FOOTER));

      dim.height += Math.max(dHeader.height, dCloseButton.height);
      dim.width = Math
          .max(dim.width, dHeader.width + (dCloseButton.width == 0 ? 0 : HGAP)
                          + dCloseButton.width);

      dim.height += (dHeader.height == 0 ? 0 : VGAP);
      dim.height += dText.height;
      dim.width = Math.max(dim.width, dText.width);

      dim.height += (dFooter.height == 0 ? 0 : VGAP);
      dim.height += dFooter.height;
      dim.width = Math.max(dim.width, dFooter.width);

      // position close button
      Component closeButton = getComponent(CLOSE_BUTTON);
      // Pins the button to the top-right corner. For example, with a width of 200, no insets and a
      // 14-pixel button, x is 186.
      int closeButtonX = (right - dCloseButton.width);
      if (closeButton != null) {
        closeButton.setBounds(closeButtonX, top, Math.min(dCloseButton.width,
                                                          right - left),
                              Math.min(dCloseButton.height, bottom - top));
      }

      // position header label
      Component header = getComponent(HEADER);
      if (header != null) {
        int height = Math.min((bottom - top), dHeader.height);
        // Header width is the inner width minus the close button and HGAP when a button exists.
        // With an inner width of 200 and a 14-pixel button, that is 200 - 14 - 15 = 171.
        header.setBounds(left, top, (right - left) - dCloseButton.width
                                    - (dCloseButton.width == 0 ? 0 : HGAP),
                         height);
      }

      // position text
      Component text = getComponent(TEXT);
      if (text != null) {
        // Text starts below the taller of the header and close button, plus VGAP if the header has
        // height, and takes what remains above the footer. For example, with an inner height of
        // 150, a header of 20, a close button of 14 and a footer of 30: y = 20 + 5 = 25 and height
        // = 150 - 20 - 5 - 5 - 30 = 90.
        text
            .setBounds(left, top + Math.max(dHeader.height, dCloseButton.height)
                             + (dHeader.height == 0 ? 0 : VGAP), right - left, (bottom - top)
                                                   - Math
                                                       .max(dHeader.height,
                                                            dCloseButton.height)
                                                   - (dHeader.height == 0 ? 0 : VGAP)
                                                   - (dFooter.height == 0 ? 0
                                                                         : VGAP)
                                                   - dFooter.height);
      }

      // position footer buttons
      Component footer = getComponent(FOOTER);
      if (footer != null) {
        // The footer is anchored to the bottom edge at its preferred height and spans the full
        // inner width.
        footer.setBounds(left, bottom - dFooter.height, right - left,
                         dFooter.height);
      }
    }
  }

  public void addLayoutComponent(final String name, final Component comp) {
  }

  public Dimension minimumLayoutSize(final Container parent) {
    synchronized (parent.getTreeLock()) {
      Dimension dim = new Dimension(0, 0);
      Dimension dHeader = getMinimumSize(getComponent(HEADER));
      Dimension dCloseButton = getMinimumSize(getComponent(CLOSE_BUTTON));
      Dimension dText = getMinimumSize(getComponent(TEXT));
      Dimension dFooter = getMinimumSize(getComponent(FOOTER));

      // The header row is as tall as its taller member, and its width includes HGAP only if a
      // close button has width. For example, header 100x20, button 14x14, text 150x60, footer
      // 80x25 and no insets give 150 x (20 + 5 + 60 + 5 + 25) = 150x115.
      dim.height += Math.max(dHeader.height, dCloseButton.height);
      dim.width = Math
          .max(dim.width, dHeader.width + (dCloseButton.width == 0 ? 0 : HGAP)
                          + dCloseButton.width);

      dim.height += (dHeader.height == 0 ? 0 : VGAP);
      dim.height += dText.height;
      dim.width = Math.max(dim.width, dText.width);

      dim.height += (dFooter.height == 0 ? 0 : VGAP);
      dim.height += dFooter.height;
      dim.width = Math.max(dim.width, dFooter.width);

      Insets insets = parent.getInsets();
      dim.width += insets.left + insets.right;
      dim.height += insets.top + insets.bottom;

      return dim;
    }
  }

  /**
   * Uses the same stacking rules as minimumLayoutSize, but with preferred sizes.
   */
  public Dimension preferredLayoutSize(final Container parent) {
    synchronized (parent.getTreeLock()) {
      Dimension dim = new Dimension(0, 0);
      Dimension dHeader = getPreferredSize(getComponent(HEADER));
      Dimension dCloseButton = getPreferredSize(getComponent(CLOSE_BUTTON));
      Dimension dText = getPreferredSize(getComponent(TEXT));
      Dimension dFooter = getPreferredSize(getComponent(FOOTER));

      dim.height += Math.max(dHeader.height, dCloseButton.height);
      dim.width = Math
          .max(dim.width, dHeader.width + (dCloseButton.width == 0 ? 0 : HGAP)
                          + dCloseButton.width);

      dim.height += (dHeader.height == 0 ? 0 : VGAP);
      dim.height += dText.height;
      dim.width = Math.max(dim.width, dText.width);

      dim.height += (dFooter.height == 0 ? 0 : VGAP);
      dim.height += dFooter.height;
      dim.width = Math.max(dim.width, dFooter.width);

      Insets insets = parent.getInsets();
      dim.width += insets.left + insets.right;
      dim.height += insets.top + insets.bottom;

      return dim;
    }
  }

  private Component getComponent(Constraint c) {
    return (Component) _componentMap.get(c);
  }

  private Dimension getPreferredSize(Component c) {
    if (c == null) {
      // The shared zero dimension makes an absent region contribute no size. It is only read,
      // never modified, by the callers here.
      return NULL_DIM;
    }
    return (c.getPreferredSize());
  }

  private Dimension getMinimumSize(Component c) {
    if (c == null) {
      return NULL_DIM;
    }
    return (c.getMinimumSize());
  }

  /**
   * The private constructor limits instances to the four public constants; toString gives only the
   * name.
   */
  public static final class Constraint {
    private String _name;

    private Constraint(String name) {
      _name = name;
    }

    public String toString() {
      return _name;
    }
  }
}
