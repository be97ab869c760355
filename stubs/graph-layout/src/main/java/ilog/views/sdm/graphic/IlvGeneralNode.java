// Stand-in for the graph-drawing library (ilog.views.sdm.graphic): a node drawn as a shape
// (0 rectangle, 1 rounded rectangle, 2 ellipse) around or above its label.
package ilog.views.sdm.graphic;

import java.awt.Dimension;
import java.awt.Graphics2D;

import ilog.views.IlvGraphic;
import ilog.views.IlvLabelInterface;
import ilog.views.IlvRect;
import ilog.views.graphic.IlvText;

public class IlvGeneralNode extends IlvGraphic implements IlvLabelInterface
{
  /** Label position: inside the shape, centred. Any other value puts the label below the shape. */
  public static final int CENTER = 16;
  /** Fill style: no fill. */
  public static final int NO_FILL = 0;

  private static final int PAD = 8;
  private static final int MIN_SHAPE = 20;

  private final IlvText m_text = new IlvText();
  private int m_shapeType;
  private int m_fillStyle = 1;
  private int m_labelPosition = CENTER;
  private float m_x;
  private float m_y;

  public void setShapeType(int type)
  {
    m_shapeType = type;
  }

  public void setFillStyle(int style)
  {
    m_fillStyle = style;
  }

  public void setLabelPosition(int position)
  {
    m_labelPosition = position;
  }

  public String getLabel()
  {
    return m_text.getLabel();
  }

  public void setLabel(String label)
  {
    m_text.setLabel(label);
  }

  private IlvRect shapeBox()
  {
    Dimension d = IlvText.measure(m_text.getLabel());
    if (m_labelPosition != CENTER)
      return new IlvRect(m_x + Math.max(0, (d.width - MIN_SHAPE) / 2f), m_y, MIN_SHAPE, MIN_SHAPE);
    float w = d.width + 2 * PAD, h = d.height + 2 * PAD;
    if (m_shapeType == 2)
    {
      // an ellipse holding the text box needs sqrt(2) times its size
      w *= 1.42f;
      h *= 1.42f;
    }
    return new IlvRect(m_x, m_y, w, h);
  }

  public IlvRect boundingBox()
  {
    IlvRect s = shapeBox();
    if (m_labelPosition == CENTER)
      return s;
    Dimension d = IlvText.measure(m_text.getLabel());
    return new IlvRect(m_x, m_y, Math.max(d.width, MIN_SHAPE), MIN_SHAPE + 2 + d.height);
  }

  public void moveTo(float x, float y)
  {
    m_x = x;
    m_y = y;
  }

  /**
   * Unlike the library, whose draw takes an IlvTransformer, the shape and the label are drawn with
   * no zoom or translation.
   */
  public void draw(Graphics2D g)
  {
    IlvRect s = shapeBox();
    int x = Math.round(s.x), y = Math.round(s.y), w = Math.round(s.width), h = Math.round(s.height);
    if (m_fillStyle != NO_FILL)
    {
      g.setColor(getBackground());
      if (m_shapeType == 2)
        g.fillOval(x, y, w, h);
      else if (m_shapeType == 1)
        g.fillRoundRect(x, y, w, h, 12, 12);
      else
        g.fillRect(x, y, w, h);
    }
    g.setColor(getForeground());
    if (m_shapeType == 2)
      g.drawOval(x, y, w, h);
    else if (m_shapeType == 1)
      g.drawRoundRect(x, y, w, h, 12, 12);
    else
      g.drawRect(x, y, w, h);

    IlvRect t = m_text.boundingBox();
    if (m_labelPosition == CENTER)
      m_text.moveTo(s.centerX() - t.width / 2, s.centerY() - t.height / 2);
    else
      m_text.moveTo(m_x, s.y + s.height + 2);
    m_text.setForeground(getForeground());
    m_text.draw(g);
  }
}
