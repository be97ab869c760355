// Stand-in for the graph-drawing library (ilog.views): maps manager coordinates to view
// coordinates by a zoom factor.
package ilog.views;

public class IlvTransformer
{
  private double m_zoom = 1.0;

  public double getZoomFactor()
  {
    return m_zoom;
  }

  public void setZoomFactor(double zoom)
  {
    m_zoom = zoom;
  }
}
