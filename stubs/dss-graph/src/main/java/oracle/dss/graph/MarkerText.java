// Stand-in for the charting library (oracle.dss.graph): the value labels drawn on bars and slices,
// one number format a kind of value (0 to 4).
package oracle.dss.graph;

public class MarkerText
{
  private final ViewFormat[] m_formats = { new ViewFormat(), new ViewFormat(), new ViewFormat(),
                                           new ViewFormat(), new ViewFormat() };

  public ViewFormat getViewFormat(int i)
  {
    return m_formats[i];
  }
}
