// Stand-in for the charting library (oracle.dss.graph): a part of a chart (legend, tick marks)
// that can be shown or hidden.
package oracle.dss.graph;

public class GraphComponent
{
  private boolean m_visible = true;

  public void setVisible(boolean visible)
  {
    m_visible = visible;
  }

  public boolean isVisible()
  {
    return m_visible;
  }
}
