package oracle.sysman.ccr.collector.fetchlets;

import java.io.Serializable;
import java.util.Vector;

/**
 * What a fetchlet collected for a metric: its raw content and the rows read from it.
 */
public class MetricResult implements Serializable
{
  private MetricValue m_value = null;
  private Vector m_rows = new Vector();

  public MetricResult(MetricValue value)
  {
    m_value = value;
  }

  public void addValueRow(ValueRow row)
  {
    m_rows.add(row);
  }

  public MetricValue getValue()
  {
    return m_value;
  }

  /**
   * @return the rows, as ValueRow elements
   */
  public Vector getValueRows()
  {
    return m_rows;
  }
}
