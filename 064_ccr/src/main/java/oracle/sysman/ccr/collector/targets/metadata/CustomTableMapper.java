package oracle.sysman.ccr.collector.targets.metadata;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import oracle.sysman.ccr.common.logging.Logger;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/** This class is to encapsulate the DB table name and column name to be used in
 *  the Central Repository. This class is used by adapters that require a custom
 *  mapping of metric columns to database table's columns
 */

public class CustomTableMapper implements Serializable
{

  private static final long serialVersionUID = -1161913886644502850L;
  private static Logger s_log = Logger.getInstance(CustomTableMapper.class);

  /** TAGNAME is the name to be used by the parser to identify a corresponding node */
  static final String TAGNAME = "CustomTableMapper";

  /** ATTR_REP_TABLE_NAME is the Name of the table in the Central Repository */
  static final String ATTR_REP_TABLE_NAME = "REP_TABLE_NAME";

  /** Column Mapper TAGNAME is the record used to map individual table columns with the ESM columns */
  static final String COLUMN_MAPPER_TAGNAME = "ColumnMapper";

  /** METRIC_COLUMN is the name of the metric column being mapped */
  static final String COLUMN_MAPPER_ATTR_METRIC_COLUMN = "METRIC_COLUMN";

  /** REP_TABLE_COLUMN is the name of the real column name in the Central repository */
  static final String COLUMN_MAPPER_ATTR_REP_TABLE_COLUMN = "REP_TABLE_COLUMN";

  /** Name of the table in the DB that represents this mapping */
  private String  m_tableName  = null;

  /*
   * Set of ValidMidTierVersions; if empty, any mid-tier is considered valid
   */
  private HashSet m_ValidMidTierVerSet = new HashSet();

  /** m_columnMapper contains  DB CR collection column --> DB CR real column */
  private HashMap m_columnMapper = new HashMap();

  /**
   * This is the constructor for this class from a DOM element
   *
   * @param element Element from the monitoring descriptor
   * @throws SAXException
   */
  public CustomTableMapper(Element element) throws SAXException
  {
    // A missing REP_TABLE_NAME attribute gives an empty table name, not null.
    m_tableName = element.getAttribute(ATTR_REP_TABLE_NAME);

    /* Fill the MidTier versions list and column mapper collection from the children */
    NodeList nodeList = element.getChildNodes();

    // Only element children are examined. Text and comment nodes are skipped, and element names
    // other than the two below are ignored.
    for (int i = 0; i < nodeList.getLength(); i++)
    {
      Node node = nodeList.item(i);
      if (node.getNodeType() == Node.ELEMENT_NODE)
      {
        if (node.getNodeName().equals("ValidMidTierVersions"))
        {
          m_ValidMidTierVerSet.add(new ValidMidTierVersions((Element)node));
        }
        // For example, METRIC_COLUMN "MORTGAGE" maps to "MACHINE". If a METRIC_COLUMN appears
        // twice, the later mapping replaces the earlier one.
        if (node.getNodeName().equals(COLUMN_MAPPER_TAGNAME))
        {
          /* We are creating a map that knows how to return a real DB CR column
           * name for a collection column
           * The element looks like <ColumnMapper METRIC_COLUMN="MORTGAGE" REP_TABLE_COLUMN="MACHINE"/>
           */
          m_columnMapper.put(((Element)node).getAttribute(COLUMN_MAPPER_ATTR_METRIC_COLUMN),
                             ((Element)node).getAttribute(COLUMN_MAPPER_ATTR_REP_TABLE_COLUMN));
        }
      }
    }
  }

  /**
   * Use this for looking up alternate table's columns names
   * @param columnName
   * @return the mapped column name. If not mapped, then null
   */
  public String getMappedColumnName(String columnName)
  {
    // Returns null for a metric column that has no mapping.
    return (String)m_columnMapper.get(columnName);
  }

  /**
   * Return the table name.
   * @return m_tableName - alternate table name to store the data that otherwise
   *                      should have been stored in the default table name
   */
  public String getTableName()
  {
    return m_tableName;
  }

  /**
   * Check to see if the mid-tier is valid. It is valid if no versions are given
   * or if any of the given versions evaluates to true.
   * 
   * @return boolean True if the Mid-tier is valid, False for all other values
   */
  public boolean isMidTierValid() throws SAXException
  {

    // if there are no values set, then assume its valid
    if (m_ValidMidTierVerSet.size() == 0)
    {
      return true;
    }

    // One true version is enough, and evaluation stops there. HashSet order is unspecified, so
    // which versions get evaluated can vary. A SAXException from any evaluation propagates to the
    // caller.
    Iterator it = m_ValidMidTierVerSet.iterator();
    while (it.hasNext())
    {
     if (((ValidMidTierVersions)(it.next())).evaluate())
     {
       return true;
     }
    }
    return false;
  }
}
