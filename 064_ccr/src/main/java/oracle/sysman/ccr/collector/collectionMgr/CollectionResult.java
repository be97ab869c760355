package oracle.sysman.ccr.collector.collectionMgr;

import java.io.Serializable;

import oracle.sysman.ccr.collector.fetchlets.MetricResult;
import oracle.sysman.ccr.collector.targets.metadata.TableDescriptor;

/**
 * The result of collecting one metric of a target.
 */
public class CollectionResult implements Serializable
{
  private String m_metricName = null;
  private TableDescriptor m_tableDescriptor = null;
  private MetricResult m_result = null;
  private boolean m_bIncremental = false;
  private boolean m_bCmdbFormat = false;

  /**
   * @param incremental true when the result holds only changes since the last collection
   * @param cmdbFormat true when the result is CMDB instance data
   */
  public CollectionResult(String metricName, TableDescriptor tableDescriptor, MetricResult result,
                          boolean incremental, boolean cmdbFormat)
  {
    m_metricName = metricName;
    m_tableDescriptor = tableDescriptor;
    m_result = result;
    m_bIncremental = incremental;
    m_bCmdbFormat = cmdbFormat;
  }

  public String getMetricCollectionName()
  {
    return m_metricName;
  }

  public TableDescriptor getMetricTableDescriptor()
  {
    return m_tableDescriptor;
  }

  /**
   * @return what was collected, or null when nothing was
   */
  public MetricResult getCollectionResult()
  {
    return m_result;
  }

  public boolean isIncrementalMetric()
  {
    return m_bIncremental;
  }

  public boolean isCmdbFormat()
  {
    return m_bCmdbFormat;
  }
}
