/*
 * A combo box whose items are the fixed Color objects of PALETTE. The renderer shows each item as
 * a 12-pixel Swatch icon beside its hex RGB text, and setClosestSelectedColor maps any colour onto
 * the nearest palette entry.
 */
package oracle.ide.controls;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * A choice of colour from a palette; each colour shows as a swatch with its hexadecimal value.
 */
public class CustomColorChoice extends JComboBox
{
  private static final Color[] PALETTE =
  {
    Color.black, Color.darkGray, Color.gray, Color.lightGray, Color.white,
    Color.red, new Color(128, 0, 0), Color.orange, Color.yellow, new Color(128, 128, 0),
    Color.green, new Color(0, 128, 0), Color.cyan, new Color(0, 128, 128), Color.blue,
    new Color(0, 0, 128), Color.magenta, new Color(128, 0, 128), Color.pink
  };

  public CustomColorChoice()
  {
    super(PALETTE);
    setRenderer(new DefaultListCellRenderer()
    {
      public Component getListCellRendererComponent(JList list, Object value, int index,
                                                    boolean isSelected, boolean cellHasFocus)
      {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        final Color c = (Color) value;
        // A null value, such as an empty selection, keeps the default renderer's text and sets no
        // swatch.
        if (c != null)
        {
          // Masking with 0xFFFFFF drops the alpha byte, so opaque red (getRGB 0xFFFF0000) shows as
          // #FF0000.
          setText(String.format("#%06X", c.getRGB() & 0xFFFFFF));
          setIcon(new Swatch(c));
        }
        return this;
      }
    });
  }

  public Color getSelectedColor()
  {
    return (Color) getSelectedItem();
  }

  /** Selects the palette colour nearest to <code>color</code>. */
  public void setClosestSelectedColor(Color color)
  {
    Color best = PALETTE[0];
    long bestDistance = Long.MAX_VALUE;
    for (int i = 0; i < PALETTE.length; i++)
    {
      final long dr = PALETTE[i].getRed() - color.getRed();
      final long dg = PALETTE[i].getGreen() - color.getGreen();
      final long db = PALETTE[i].getBlue() - color.getBlue();
      // Uses squared RGB distance; alpha is ignored. For (200,0,0), red gives 55² = 3025 and
      // (128,0,0) gives 72² = 5184, so red wins. Because the test is a strict less-than, ties keep
      // the earlier palette entry.
      final long d = dr * dr + dg * dg + db * db;
      if (d < bestDistance)
      {
        bestDistance = d;
        best = PALETTE[i];
      }
    }
    // Always selects one of the palette's own Color objects, never the argument itself.
    setSelectedItem(best);
  }

  private static final class Swatch implements Icon
  {
    private final Color _color;

    Swatch(Color color)
    {
      _color = color;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
      g.setColor(_color);
      g.fillRect(x, y, 12, 12);
      g.setColor(Color.gray);
      // The outline's width of 11 covers pixels x to x + 11, so it frames the 12-pixel fill
      // exactly.
      g.drawRect(x, y, 11, 11);
    }

    public int getIconWidth()
    {
      return 12;
    }

    public int getIconHeight()
    {
      return 12;
    }
  }
}
