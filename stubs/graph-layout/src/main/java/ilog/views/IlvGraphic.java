// Stand-in for the graph-drawing library (ilog.views): a drawable object with a bounding box,
// visibility, colours and named properties.
package ilog.views;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.Map;

public abstract class IlvGraphic
{
  private final Map<String, Object> m_properties = new HashMap<String, Object>();
  private boolean m_visible = true;
  private Color m_background = Color.white;
  private Color m_foreground = Color.black;

  /** The bounding box in manager coordinates. */
  public abstract IlvRect boundingBox();

  /** Moves the graphic so its bounding box starts at (x, y). */
  public abstract void moveTo(float x, float y);

  public abstract void draw(Graphics2D g);

  /** Moves and, where the graphic can be resized, resizes it to the rectangle. */
  public void moveResize(IlvRect r)
  {
    moveTo(r.x, r.y);
  }

  /** Setting a null value removes the property. */
  public void setProperty(String key, Object value)
  {
    if (value == null)
      m_properties.remove(key);
    else
      m_properties.put(key, value);
  }

  public Object getProperty(String key)
  {
    return m_properties.get(key);
  }

  public boolean isVisible()
  {
    return m_visible;
  }

  public void setVisible(boolean visible)
  {
    m_visible = visible;
  }

  public Color getBackground()
  {
    return m_background;
  }

  public void setBackground(Color c)
  {
    m_background = c;
  }

  public Color getForeground()
  {
    return m_foreground;
  }

  public void setForeground(Color c)
  {
    m_foreground = c;
  }

  public boolean contains(float px, float py)
  {
    return boundingBox().contains(px, py);
  }
}
