package oracle.ideimpl.controls.dockLayout;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A panel laid out by a {@link DockLayout} whose dividers the user drags to share the room
 * differently; a double click on a divider gives both sides the same size.
 */
public class DockLayoutPanel extends JPanel {
  /**
   * No piece is made smaller than this by dragging a divider.
   */
  private static final int MIN_SIZE = 20;

  protected final DockLayout _layout;
  /**
   * The divider being dragged, or null.
   */
  protected DockDivider _draggedDivider;
  /**
   * Where the mouse was last while dragging.
   */
  protected Point _draggedPtLast;
  /**
   * True when the dragged divider moves left and right (it separates pieces side by side).
   */
  protected boolean _draggedIsHorz;

  private Point _draggedPtStart;
  private boolean _paintingDividers = true;

  public DockLayoutPanel() {
    super(null);
    _layout = new DockLayout();
    setLayout(_layout);
    MouseAdapter mouse = new MouseAdapter() {
      public void mouseMoved(MouseEvent e) {
        DockDivider divider = dividerAt(e.getPoint());
        setCursor(divider == null ? null : Cursor.getPredefinedCursor(
          divider.isVertical() ? Cursor.E_RESIZE_CURSOR : Cursor.N_RESIZE_CURSOR));
      }

      public void mousePressed(MouseEvent e) {
        _draggedDivider = dividerAt(e.getPoint());
        if (_draggedDivider != null) {
          _draggedIsHorz = _draggedDivider.isVertical();
          _draggedPtStart = e.getPoint();
          _draggedPtLast = e.getPoint();
        }
      }

      public void mouseDragged(MouseEvent e) {
        if (_draggedDivider != null) {
          _draggedPtLast = e.getPoint();
          repaint();
        }
      }

      public void mouseReleased(MouseEvent e) {
        if (_draggedDivider != null) {
          _draggedPtLast = e.getPoint();
          whenDividerMoved();
          _draggedDivider = null;
          repaint();
        }
      }

      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
          DockDivider divider = dividerAt(e.getPoint());
          if (divider != null) {
            whenDividerDoubleClicked(divider, divider.isVertical() ?
              AbstractDockLayoutInfoNode.HORIZONTAL : AbstractDockLayoutInfoNode.VERTICAL);
          }
        }
      }
    };
    addMouseListener(mouse);
    addMouseMotionListener(mouse);
  }

  /**
   * Sets whether the panel paints its dividers itself.
   */
  public void setPaintingDividers(boolean paintingDividers) {
    _paintingDividers = paintingDividers;
    repaint();
  }

  private DockDivider dividerAt(Point p) {
    DockDivider[] vert = _layout.getVertDividers(this);
    for (int i = 0; i < vert.length; i++) {
      if (vert[i].getBounds().contains(p))
        return vert[i];
    }
    DockDivider[] horz = _layout.getHorzDividers(this);
    for (int i = 0; i < horz.length; i++) {
      if (horz[i].getBounds().contains(p))
        return horz[i];
    }
    return null;
  }

  /**
   * Called when a dragged divider is dropped: moves it where it was dropped.
   */
  protected void whenDividerMoved() {
    int delta = _draggedIsHorz ? _draggedPtLast.x - _draggedPtStart.x :
      _draggedPtLast.y - _draggedPtStart.y;
    _layout.moveDivider(_draggedDivider, delta, MIN_SIZE);
    revalidate();
    repaint();
  }

  /**
   * Called when a divider is double-clicked; dragAreaOrient is the orientation of the pieces
   * it separates.
   */
  protected void whenDividerDoubleClicked(DockDivider divider, int dragAreaOrient) {
    _layout.balanceDivider(divider);
    revalidate();
    repaint();
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (_paintingDividers) {
      paintDivider(g, _layout.getVertDividers(this), true);
      paintDivider(g, _layout.getHorzDividers(this), false);
    }
  }

  /**
   * Paints the dividers as a line along their middle.
   */
  protected void paintDivider(Graphics g, DockDivider[] dividers, boolean vertical) {
    Color line = UIManager.getColor("Separator.foreground");
    g.setColor(line != null ? line : Color.GRAY);
    for (int i = 0; i < dividers.length; i++) {
      Rectangle r = dividers[i].getBounds();
      if (vertical) {
        int x = r.x + r.width / 2;
        g.drawLine(x, r.y, x, r.y + r.height - 1);
      } else {
        int y = r.y + r.height / 2;
        g.drawLine(r.x, y, r.x + r.width - 1, y);
      }
    }
  }

  public void paint(Graphics g) {
    super.paint(g);
    // While a divider is dragged, a line shows where it will go.
    if (_draggedDivider != null && _draggedPtLast != null) {
      Rectangle r = _draggedDivider.getBounds();
      g.setColor(Color.DARK_GRAY);
      if (_draggedIsHorz)
        g.fillRect(r.x + _draggedPtLast.x - _draggedPtStart.x, r.y, r.width, r.height);
      else
        g.fillRect(r.x, r.y + _draggedPtLast.y - _draggedPtStart.y, r.width, r.height);
    }
  }
}
