/*
 * Paints a pill-shaped border: a half ellipse on each side joined by straight top and bottom
 * edges, filled with the background color and outlined in a much lighter shade of the foreground,
 * within fixed insets. The colors start as black and white and may be replaced but never set to
 * null. main shows the border around a borderless text field in a small frame.
 */
package oracle.dbtools.raptor.controls;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.AbstractBorder;
import javax.swing.border.EmptyBorder;

public final class RoundedBorder  extends AbstractBorder {
  private Color _foreground = Color.BLACK;
  private Color _background = Color.WHITE;
  /**
   * Top, left, bottom, right of 2, 8, 2, 8; left and right also size the corner arcs.
   */
  private static final Insets BORDER_INSETS=new Insets(2,8,2,8);

  public void setForeground(Color foreground) {
    // Rejecting null keeps paintBorder from meeting a null color.
    if( foreground == null ) {
      throw new NullPointerException("foreground is null");
    }
      
    _foreground = foreground;
  }
    
  public Color getForeground() {
    return _foreground;
  }
    
  public void setBackground(Color background) {
    if( background == null ) {
      throw new NullPointerException("background is null");
    }
      
    _background = background;
  }
    
  public Color getBackground() {
    return _background;
  }
    
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      Graphics2D g2d = (Graphics2D) g;
      // Hint, color and clip are saved so the finally block restores them for whatever paints with
      // this Graphics next.
      Object oldAAValue = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
      Color oldColor = g2d.getColor();
      Shape oldClip = g2d.getClip();
        
      try {
        
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
          
        GeneralPath areaPath = new GeneralPath();
        //first corner... top left
        areaPath.append(new Arc2D.Double(x, y, (BORDER_INSETS.left*2)-1+5, height-1, 90.0, 180.0, Arc2D.OPEN), true);
        areaPath.lineTo(x + width - BORDER_INSETS.right-2, y + height - 1);
        // Right arc: 2*8-1 = 15 pixels wide at x+width-17, swept from the bottom through the right
        // side to the top, joined to the bottom edge.
        areaPath.append(new Arc2D.Double(x + width - BORDER_INSETS.right*2-1, y, BORDER_INSETS.right*2-1, height -1, 270.0, 180.0, Arc2D.OPEN), true);
        //final corner			
        areaPath.lineTo(x + BORDER_INSETS.left, y);
    
        // The clip keeps fill and outline inside the rounded shape, so the corners stay unpainted.
        g2d.clip(areaPath);
        GradientPaint paint = new GradientPaint(50.0f, 50.0f, oldColor, 50.0f, 250.0f, _background);
        g2d.setColor(_background);
        g2d.fill(areaPath);
          
        g2d.setColor(_foreground.brighter().brighter().brighter().brighter());
        g2d.draw(areaPath);
        
      } finally {
        g2d.setColor(oldColor);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAAValue);
        g2d.setClip(oldClip);
      }
      
    }
    
    @Override
    public Insets getBorderInsets(Component c) {
      return BORDER_INSETS;
    }
    
    public Insets getBorderInsets(Component c, Insets insets) {
      insets.top = BORDER_INSETS.top;
      insets.left = BORDER_INSETS.left;
      insets.right = BORDER_INSETS.right;
      insets.bottom = BORDER_INSETS.bottom;
      return BORDER_INSETS;
    }
    
    /**
     * Corners are never painted, so the parent must show through them.
     */
    public boolean isBorderOpaque() {
      return false;
    }

    
    public static void main(String[] args) {
      final JFrame f=new JFrame();
      final JPanel p=new JPanel();
      p.setBorder(new RoundedBorder());
      p.setLayout(new BorderLayout());
      final JTextField field=new JTextField();
      field.addKeyListener(new KeyListener() {
        
        @Override
        public void keyTyped(KeyEvent e) {
          // Forces a full frame repaint on each typed key, disposing the Graphics it obtained.
          Graphics fg = f.getGraphics();
          f.paint(fg);
          fg.dispose();
        }
        
        @Override
        public void keyReleased(KeyEvent e) {
        }
        
        @Override
        public void keyPressed(KeyEvent e) {
        }
      });
      field.setBorder(null);
      p.add(field,BorderLayout.CENTER);
      JPanel o=new JPanel();
      o.setBorder(new EmptyBorder(10, 10, 10, 10));
      o.setLayout(new BorderLayout());
      o.add(p,BorderLayout.CENTER);
      f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      f.add(o);
      f.setContentPane(o);
      f.setAlwaysOnTop(true);
      f.pack();
      f.setVisible(true);
    }
  }
