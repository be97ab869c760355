package oracle.javatools.ui.search;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.AbstractBorder;
import javax.swing.border.EmptyBorder;

/**
 * Custom border class used for the border of a
 * {@link SearchField} component.
 */
final class SearchFieldBorder extends AbstractBorder
{
  // the foreground color of the border
  private Color _foreground;
  // the background color of the border
  private Color _background;
  // the insets of the border
  private static final Insets BORDER_INSETS = new Insets(2, 8, 2, 8);
  
  private void initFields()
  {
    _foreground = Color.BLACK;
    _background = Color.WHITE;
  }
  /**
   * Sets the foreground color of the border.
   * @param foreground the foreground color
   */
  public void setForeground(Color foreground)
  {
    if (foreground == null)
      throw new NullPointerException("foreground is null");
    _foreground = foreground;
  }
  
  /**
   * Retrieves the foreground color of this border.
   * @return the foreground color
   */
  public Color getForeground()
  {
    return _foreground;
  }
  
  /**
   * Sets the background color of the border.
   * @param background the background color
   */
  public void setBackground(Color background)
  {
    if (background == null)
      throw new NullPointerException("background is null");

    _background = background;
  }
  
  /**
   * Retrieves the background color of this border.
   * @return the background color
   */
  public Color getBackground()
  {
    return _background;
  }
  
  /**
   * Draws the border of the specified component.
   * The shape of the border is a rectangle with a half-ellipse on each
   * side, whose width is given by the left and right insets.
   * @param c the component whose border should be painted
   * @param g the graphics context
   * @param x x-position to render border
   * @param y y-position to render border
   * @param width width of border
   * @param height height of border
   */
  @Override
  public void paintBorder(Component c, Graphics g, int x, int y,
    int width, int height)
  {
    final Graphics2D g2d = (Graphics2D)g;
    final Object oldAAValue =
      g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    final Color oldColor = g2d.getColor();
    final Shape oldClip = g2d.getClip();
    try
    {
      // Antialiasing, color and clip are changed on the shared Graphics, so all three are restored
      // in the finally block.
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);
      Area a;
      // The outline is a left half-ellipse from the top (90°) round to the bottom (270°), the
      // bottom line, a right half-ellipse from the bottom back to the top, then the top line;
      // connect=true joins each arc to the current point. The -1 on widths and heights keeps the
      // one-pixel stroke inside the bounds. For x=y=0, width 100 and height 20, the left arc box
      // is (0,0,15,19) and the right one is (83,0,15,19).
      final GeneralPath areaPath = new GeneralPath();
      // add left arc
      areaPath.append(
        new Arc2D.Double(x, y, BORDER_INSETS.left*2-1, height-1,
          90d, 180d, Arc2D.OPEN), true);
      // draw bottom line
      areaPath.lineTo(x+width-BORDER_INSETS.right-2, y+height-1);
      // add right arc
      areaPath.append(
        new Arc2D.Double(x+width-BORDER_INSETS.right*2-1, y,
          BORDER_INSETS.right*2-1, height-1,
          270d, 180d, Arc2D.OPEN), true);
      // draw top line
      areaPath.lineTo(x+BORDER_INSETS.left, y);
      // The clip is the component rectangle minus the inset interior, so only the ring under the
      // insets is painted and the content area is left alone. For 100x20, the excluded interior is
      // (8,2,84,16).
      Rectangle rect = new Rectangle(x, y, width, height);
      a = new Area(rect);
      a.subtract(new Area(new Rectangle(x + BORDER_INSETS.left,
        y + BORDER_INSETS.top, width - BORDER_INSETS.left -
        BORDER_INSETS.right, height - BORDER_INSETS.top -
        BORDER_INSETS.bottom)));
      g2d.setClip(a);
      // fill background
      g2d.setColor(_background);
      // The fill comes before the draw so the outline stays on top of the background.
      g2d.fill(areaPath);
      // draw border
      g2d.setColor(_foreground);
      g2d.draw(areaPath);
    }
    finally
    {
      g2d.setColor(oldColor);
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAAValue);
      g2d.setClip(oldClip);
    }
  }
  
  /**
   * Returns the insets of the border.
   * @param c the component for which this border insets
   * value applies.
   * @return the <code>Insets</code> object initialized with
   * the border's insets
   */
  @Override
  public Insets getBorderInsets(Component c)
  {
    // The same static Insets object is returned to every caller and every border, so callers must
    // treat it as read-only.
    return BORDER_INSETS;
  }
  
  /**
   * Reinitializes the <code>insets</code> parameter with this
   * border's current insets.
   * @param c the component for which this border insets
   * value applies
   * @param insets the <code>insets</code> object
   * @return the <code>insets</code> object
   */
  @Override
  public Insets getBorderInsets(Component c, Insets insets)
  {
    insets.top = BORDER_INSETS.top;
    insets.left = BORDER_INSETS.left;
    insets.right = BORDER_INSETS.right;
    insets.bottom = BORDER_INSETS.bottom;
    return insets;
  }
  
  /**
   * Returns <code>false</code>.
   * @return <code>false</code>
   */
  @Override
  public boolean isBorderOpaque()
  {
    // The border is not opaque because the corners outside the arcs are never painted.
    return false;
  }
  
  SearchFieldBorder()
  {
    super();
    initFields();
  }
  
  /**
   * A main method to test the border operation.
   * @param args a String array of command line arguments
   */
  public static void main(String[] args)
  {
    final JFrame frame = new JFrame();
    final JPanel borderPanel = new JPanel();
    borderPanel.setBorder(new SearchFieldBorder());
    borderPanel.setLayout(new BorderLayout());
    JTextField field = new JTextField();
    // The field's own border is removed and the outer EmptyBorder leaves room, so only this
    // border's rounded ends show around the field.
    field.setBorder(null);
    borderPanel.add(field, BorderLayout.CENTER);
    final JPanel outerPanel = new JPanel();
    outerPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
    outerPanel.setLayout(new BorderLayout());
    outerPanel.add(borderPanel, BorderLayout.CENTER);
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.setContentPane(outerPanel);
    frame.pack();
    frame.setVisible(true);
  }
}
