// Stand-in for the graph-drawing library (ilog.views): a rectangle in float coordinates.
package ilog.views;

public class IlvRect
{
  public float x;
  public float y;
  public float width;
  public float height;

  public IlvRect()
  {
  }

  public IlvRect(float x, float y, float width, float height)
  {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public IlvRect(IlvRect r)
  {
    this(r.x, r.y, r.width, r.height);
  }

  /** Widens the rectangle by dw and makes it dh taller. */
  public void expand(float dw, float dh)
  {
    width += dw;
    height += dh;
  }

  public boolean contains(float px, float py)
  {
    return px >= x && py >= y && px <= x + width && py <= y + height;
  }

  public float centerX()
  {
    return x + width / 2;
  }

  public float centerY()
  {
    return y + height / 2;
  }
}
