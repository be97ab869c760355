/*
 * Builds DockLayoutPanel trees of plain JPanels placed with DockLayoutConstraint. It checks the
 * preferred size, the bounds each piece gets at layout, the dividers and how moving them resizes
 * pieces, and what happens to hidden pieces. It also checks how removing a piece reshapes the tree
 * of layout info nodes. The tests reach into the panel's package-visible _layout to read the
 * dividers and the constraint tree.
 */
package oracle.ideimpl.controls.dockLayout;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class DockLayoutTest {

  @Test
  public void piecesDockedBesideAndBelowShareTheRoomInProportion() {
    DockLayoutPanel panel = new DockLayoutPanel();
    JPanel tree = new JPanel();
    JPanel inspector = new JPanel();
    JPanel text = new JPanel();
    // The first piece has no anchor, only level 0; each later piece names an existing piece, a
    // side and a level.
    panel.add(tree, new DockLayoutConstraint(0, new Dimension(100, 300)));
    panel.add(inspector, new DockLayoutConstraint(tree, DockLayoutConstraint.RIGHT, 1,
                                                  new Dimension(200, 300)));
    // Level 2: below the group of tree and inspector, so it spans both.
    panel.add(text, new DockLayoutConstraint(tree, DockLayoutConstraint.BOTTOM, 2,
                                             new Dimension(304, 100)));
    // Worked: width is the larger of 100 + 4 + 200 = 304 and text's 304; height is 300 + 4 + 100 =
    // 404. The 4 is the room each divider takes.
    assertEquals(new Dimension(304, 404), panel.getPreferredSize());

    // With 604 wide, the 600 left after the divider splits 1:2, as the preferred widths 100 and
    // 200 do, so tree gets 200 and inspector gets 400 from x 204. The height of 404 equals the
    // preferred height, so the rows keep 300 and 100, and text starts at y 304.
    panel.setSize(604, 404);
    panel.doLayout();
    assertEquals(new Rectangle(0, 0, 200, 300), tree.getBounds());
    assertEquals(new Rectangle(204, 0, 400, 300), inspector.getBounds());
    assertEquals(new Rectangle(0, 304, 604, 100), text.getBounds());

    // One vertical divider, between tree and inspector, with tree on its before side; one
    // horizontal divider, between that group and text.
    DockDivider[] vert = panel._layout.getVertDividers(panel);
    assertEquals(1, vert.length);
    assertSame(tree, ((DockLayoutInfoLeaf)vert[0].getBefore()).getComponent());
    assertEquals(1, panel._layout.getHorzDividers(panel).length);

    // Moving the divider by 100 makes tree 300 and inspector 300; moving it by 1000 stops
    // inspector at 20, the value passed as the last argument.
    panel._layout.moveDivider(vert[0], 100, 20);
    panel.doLayout();
    assertEquals(300, tree.getWidth());
    assertEquals(300, inspector.getWidth());
    // A divider never makes a piece smaller than the minimum.
    panel._layout.moveDivider(panel._layout.getVertDividers(panel)[0], 1000, 20);
    panel.doLayout();
    assertEquals(20, inspector.getWidth());
  }

  @Test
  public void aHiddenPieceLeavesItsRoomToTheOthers() {
    DockLayoutPanel panel = new DockLayoutPanel();
    JPanel left = new JPanel();
    JPanel right = new JPanel();
    panel.add(left, new DockLayoutConstraint(0, new Dimension(100, 100)));
    panel.add(right, new DockLayoutConstraint(left, DockLayoutConstraint.RIGHT, 1, new Dimension(100, 100)));
    // Hidden before layout: right then takes the full 204 width, including the room a divider
    // would take, and no vertical divider is reported.
    left.setVisible(false);
    panel.setSize(204, 100);
    panel.doLayout();
    assertEquals(new Rectangle(0, 0, 204, 100), right.getBounds());
    assertEquals(0, panel._layout.getVertDividers(panel).length);
  }

  @Test
  public void removingAPieceFoldsItsGroupIntoTheParent() {
    DockLayoutPanel panel = new DockLayoutPanel();
    JPanel a = new JPanel();
    JPanel b = new JPanel();
    JPanel c = new JPanel();
    panel.add(a, new DockLayoutConstraint(0, new Dimension(100, 100)));
    panel.add(b, new DockLayoutConstraint(a, DockLayoutConstraint.BOTTOM, 1, new Dimension(100, 100)));
    panel.add(c, new DockLayoutConstraint(b, DockLayoutConstraint.RIGHT, 1, new Dimension(100, 100)));
    // a above (b beside c); without b the tree is a above c.
    panel.remove(b);
    // After b is removed, the root is a vertical group of two, with c at index 1 below a.
    DockLayoutInfo root = panel._layout.getConstraints();
    assertTrue(((AbstractDockLayoutInfoNode)root).isSameOrientation(AbstractDockLayoutInfoNode.VERTICAL));
    assertEquals(2, root.getNodeCount());
    assertSame(c, ((DockLayoutInfoLeaf)root.getNode(1)).getComponent());
    // The root stays a group, holding the last piece.
    panel.remove(a);
    root = panel._layout.getConstraints();
    // The root node still exists with one child, the leaf holding c.
    assertEquals(1, root.getNodeCount());
    assertSame(c, ((DockLayoutInfoLeaf)root.getNode(0)).getComponent());
  }
}
