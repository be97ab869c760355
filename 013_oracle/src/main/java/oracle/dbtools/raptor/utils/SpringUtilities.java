package oracle.dbtools.raptor.utils;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Lays out a container that uses SpringLayout as a grid.
 */
public class SpringUtilities {

  private SpringUtilities() {
  }

  /**
   * Puts the first rows * cols components of parent in a grid, row by row: each column as wide as
   * its widest component, each row as high as its highest, initialX/initialY from the top left and
   * xPad/yPad between cells. The container is sized to hold the grid. A parent without a
   * SpringLayout is left as it is.
   */
  public static void makeCompactGrid(Container parent, int rows, int cols, int initialX, int initialY, int xPad, int yPad) {
    if (!(parent.getLayout() instanceof SpringLayout)) {
      return;
    }
    SpringLayout layout = (SpringLayout) parent.getLayout();
    Spring x = Spring.constant(initialX);
    for (int c = 0; c < cols; c++) {
      Spring width = Spring.constant(0);
      for (int r = 0; r < rows; r++) {
        width = Spring.max(width, constraints(parent, r, c, cols, layout).getWidth());
      }
      for (int r = 0; r < rows; r++) {
        SpringLayout.Constraints cons = constraints(parent, r, c, cols, layout);
        cons.setX(x);
        cons.setWidth(width);
      }
      x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
    }
    Spring y = Spring.constant(initialY);
    for (int r = 0; r < rows; r++) {
      Spring height = Spring.constant(0);
      for (int c = 0; c < cols; c++) {
        height = Spring.max(height, constraints(parent, r, c, cols, layout).getHeight());
      }
      for (int c = 0; c < cols; c++) {
        SpringLayout.Constraints cons = constraints(parent, r, c, cols, layout);
        cons.setY(y);
        cons.setHeight(height);
      }
      y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
    }
    SpringLayout.Constraints pCons = layout.getConstraints(parent);
    pCons.setConstraint(SpringLayout.SOUTH, y);
    pCons.setConstraint(SpringLayout.EAST, x);
  }

  private static SpringLayout.Constraints constraints(Container parent, int row, int col, int cols, SpringLayout layout) {
    Component c = parent.getComponent(row * cols + col);
    return layout.getConstraints(c);
  }
}
