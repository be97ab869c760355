// Stand-in for the graph-drawing library (ilog.views.graphic): a text label of one or more lines
// ("\n" breaks lines), optionally on a filled background.
package ilog.views.graphic;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import ilog.views.IlvGraphic;
import ilog.views.IlvLabelInterface;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

public class IlvText extends IlvGraphic implements IlvLabelInterface
{
  /**
   * Every label uses this single font and the class offers no setter, unlike the library's
   * IlvText, whose font can be set.
   */
  private static final Font FONT = new Font("Dialog", Font.PLAIN, 12);
  private static FontMetrics s_metrics;

  private String m_label = "";
  private float m_x;
  private float m_y;
  private short m_wrappingMode;
  private boolean m_fillOn;

  public String getLabel()
  {
    return m_label;
  }

  public void setLabel(String label)
  {
    m_label = label != null ? label : "";
  }

  /** Only 0, no wrapping: lines break at "\n" only. */
  public void setWrappingMode(short mode)
  {
    // The mode is stored but ignored by draw and measure, so lines break only at "\n", while the
    // library's IlvText can also wrap words or truncate to a set width.
    m_wrappingMode = mode;
  }

  public short getWrappingMode()
  {
    return m_wrappingMode;
  }

  public void setFillOn(boolean fill)
  {
    m_fillOn = fill;
  }

  /** The box of the label as the transformer shows it. */
  public IlvRect getLabelBBox(IlvTransformer t)
  {
    Dimension d = measure(m_label);
    double z = t != null ? t.getZoomFactor() : 1.0;
    return new IlvRect((float)(m_x * z), (float)(m_y * z), (float)(d.width * z), (float)(d.height * z));
  }

  public IlvRect boundingBox()
  {
    Dimension d = measure(m_label);
    return new IlvRect(m_x, m_y, d.width, d.height);
  }

  public void moveTo(float x, float y)
  {
    m_x = x;
    m_y = y;
  }

  public void draw(Graphics2D g)
  {
    IlvRect r = boundingBox();
    if (m_fillOn)
    {
      g.setColor(getBackground());
      g.fillRect(Math.round(r.x), Math.round(r.y), Math.round(r.width), Math.round(r.height));
    }
    g.setColor(getForeground());
    g.setFont(FONT);
    FontMetrics fm = metrics();
    String[] lines = m_label.split("\n", -1);
    float y = r.y + fm.getAscent();
    for (String line : lines)
    {
      float w = fm.stringWidth(line);
      g.drawString(line, r.x + (r.width - w) / 2, y);
      y += fm.getHeight();
    }
  }

  /** The size of a possibly multi-line text in the label font. */
  public static Dimension measure(String text)
  {
    FontMetrics fm = metrics();
    String[] lines = text.split("\n", -1);
    int w = 0;
    for (String line : lines)
      w = Math.max(w, fm.stringWidth(line));
    return new Dimension(w, fm.getHeight() * lines.length);
  }

  private static synchronized FontMetrics metrics()
  {
    if (s_metrics == null)
    {
      Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
      s_metrics = g.getFontMetrics(FONT);
      g.dispose();
    }
    return s_metrics;
  }
}
