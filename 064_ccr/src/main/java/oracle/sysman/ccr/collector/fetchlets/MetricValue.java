package oracle.sysman.ccr.collector.fetchlets;

import java.io.Serializable;

/**
 * The raw content a fetchlet collected, as text.
 */
public class MetricValue implements Serializable
{
  private String m_contents = null;

  public MetricValue(String contents)
  {
    m_contents = contents;
  }

  public String getContents()
  {
    return m_contents;
  }
}
