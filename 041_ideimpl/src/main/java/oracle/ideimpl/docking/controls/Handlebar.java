/*
 * Draws a docked panel's title bar: a label holding the icon and title, plus buttons placed by
 * integer position through the inner layout manager. addButton passes the position as the add
 * constraint, and the layout records it in a component-to-position map; removeButton reads that
 * map to find the component at a position. At layout time the buttons are sorted by position and
 * packed leftward from the right edge, and the title takes the width that is left. setActive
 * recolours the bar from look-and-feel colours.
 */
package oracle.ideimpl.docking.controls;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The title bar of a docked panel: its icon and title on the left and its buttons on the
 * right. Each button has a position; position 0 is at the right edge and higher positions
 * lie further left. The bar shows whether its panel is active.
 */
public class Handlebar extends JPanel {
  private final JLabel _title = new JLabel();
  private boolean _active;

  public Handlebar() {
    // The inner layout needs this instance, so it cannot be built in the super call and is set
    // just after it.
    super(null);
    setLayout(new HandlebarLayout());
    _title.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 4, 2, 4));
    // Added without an Integer constraint, the title stays out of the position map and is placed
    // on its own by layoutContainer.
    add(_title);
    setActive(false);
  }

  public void setTitle(String title) {
    _title.setText(title);
  }

  public String getTitle() {
    return _title.getText();
  }

  public void setIcon(Icon icon) {
    _title.setIcon(icon);
  }

  public boolean isActive() {
    return _active;
  }

  /**
   * Shows the bar in the selection colours while its panel is active.
   */
  public void setActive(boolean active) {
    _active = active;
    Color bg = UIManager.getColor(active ? "List.selectionBackground" : "Panel.background");
    Color fg = UIManager.getColor(active ? "List.selectionForeground" : "Label.foreground");
    setOpaque(true);
    // A key the look-and-feel lacks gives null, and the previous colour is then kept.
    if (bg != null)
      setBackground(bg);
    if (fg != null)
      _title.setForeground(fg);
    repaint();
  }

  /**
   * Puts the button at the position, in place of any component there.
   */
  public void addButton(AbstractButton button, int pos) {
    // Clearing the position first keeps one component per position; otherwise getComponentAt would
    // return whichever of two the hash map yields first.
    removeButton(pos);
    add(button, Integer.valueOf(pos));
  }

  public void removeButton(int pos) {
    Component c = ((HandlebarLayout)getLayout()).getComponentAt(pos);
    if (c != null) {
      // Removing from the container calls removeLayoutComponent, which drops the position entry.
      remove(c);
    }
  }

  /**
   * Lays the title out on the left and the positioned components right to left.
   */
  private final class HandlebarLayout implements LayoutManager2 {
    /**
     * Maps each button to its Integer position; the title never has an entry.
     */
    private final Map _positions = new HashMap();

    Component getComponentAt(int pos) {
      for (Iterator i = _positions.keySet().iterator(); i.hasNext(); ) {
        Component c = (Component)i.next();
        if (((Integer)_positions.get(c)).intValue() == pos)
          return c;
      }
      return null;
    }

    public void addLayoutComponent(Component comp, Object constraints) {
      if (constraints instanceof Integer)
        _positions.put(comp, constraints);
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
      _positions.remove(comp);
    }

    private List ordered() {
      List list = new ArrayList(_positions.keySet());
      Collections.sort(list, new Comparator() {
        public int compare(Object a, Object b) {
          return ((Integer)_positions.get(a)).compareTo((Integer)_positions.get(b));
        }
      });
      return list;
    }

    public Dimension preferredLayoutSize(Container parent) {
      Insets in = parent.getInsets();
      Dimension d = _title.getPreferredSize();
      int w = d.width;
      int h = d.height;
      // Example: an 80x20 title and two 16x16 buttons with 1-pixel insets give a preferred size of
      // 114 by 22.
      for (Iterator i = _positions.keySet().iterator(); i.hasNext(); ) {
        Dimension p = ((Component)i.next()).getPreferredSize();
        w += p.width;
        h = Math.max(h, p.height);
      }
      return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
      Dimension d = preferredLayoutSize(parent);
      // A width of zero lets the bar be squeezed, and layoutContainer then clamps the title's
      // width at zero.
      d.width = 0;
      return d;
    }

    public Dimension maximumLayoutSize(Container target) {
      return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public void layoutContainer(Container parent) {
      Insets in = parent.getInsets();
      int h = parent.getHeight() - in.top - in.bottom;
      int right = parent.getWidth() - in.right;
      List list = ordered();
      for (int i = 0; i < list.size(); i++) {
        Component c = (Component)list.get(i);
        Dimension p = c.getPreferredSize();
        right -= p.width;
        // Each button is centred vertically: with an inner height of 20 and a 16-pixel-high
        // button, it sits 2 pixels below the top inset.
        c.setBounds(right, in.top + (h - p.height) / 2, p.width, p.height);
      }
      // After the loop, right is the left edge of the leftmost button, so the title fills the span
      // from the left inset up to that edge.
      _title.setBounds(in.left, in.top, Math.max(0, right - in.left), h);
    }

    public float getLayoutAlignmentX(Container target) {
      return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
      return 0.5f;
    }

    /**
     * No sizes are cached, so there is nothing to discard.
     */
    public void invalidateLayout(Container target) {
    }
  }
}
