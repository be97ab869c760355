package oracle.sysman.ccr.collector.fetchlets;

import java.io.Serializable;

/**
 * One row of collected values, a value per column.
 */
public class ValueRow implements Serializable
{
  private String[] m_values = null;

  public ValueRow(String[] values)
  {
    m_values = values;
  }

  /**
   * @return the value of the column, or null past the row's end
   */
  public String getValue(int column)
  {
    return column < m_values.length ? m_values[column] : null;
  }
}
