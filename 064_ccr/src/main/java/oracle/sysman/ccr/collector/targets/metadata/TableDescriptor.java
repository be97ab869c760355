package oracle.sysman.ccr.collector.targets.metadata;

import java.io.Serializable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The definition of a metric's table: its name, its columns and, for a
 * configuration item of the CMDB, the item's package, type and model type.
 */
public class TableDescriptor implements Serializable
{
  private static final String TAGNAME = "TableDescriptor";
  private static final String ATTR_TABLE_NAME = "TABLE_NAME";
  private static final String ATTR_CMDB_PACKAGE = "CMDB_PACKAGE_NAME";
  private static final String ATTR_CMDB_TYPE = "CMDB_TYPE_NAME";
  private static final String ATTR_CMDB_MODEL_TYPE = "CMDB_MODEL_TYPE";

  private String m_tableName = null;
  private String m_cmdbPackageName = null;
  private String m_cmdbTypeName = null;
  private String m_cmdbModelType = null;
  private Vector m_colDescs = new Vector();

  public TableDescriptor(Element element) throws SAXException
  {
    if (!element.getNodeName().equals(TAGNAME))
      throw new SAXException("Invalid element node passed to constructor, not " + TAGNAME);
    m_tableName = element.getAttribute(ATTR_TABLE_NAME);
    if (element.hasAttribute(ATTR_CMDB_PACKAGE))
    {
      m_cmdbPackageName = element.getAttribute(ATTR_CMDB_PACKAGE);
      m_cmdbTypeName = element.getAttribute(ATTR_CMDB_TYPE);
      m_cmdbModelType = element.getAttribute(ATTR_CMDB_MODEL_TYPE);
    }
    NodeList children = element.getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      Node node = children.item(i);
      if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("ColumnDescriptor"))
        m_colDescs.add(new ColumnDescriptor((Element) node));
    }
  }

  public String getTableName()
  {
    return m_tableName;
  }

  /**
   * @return true when the table describes a configuration item of the CMDB
   */
  public boolean isCmdbConfigurationItem()
  {
    return m_cmdbPackageName != null;
  }

  public String getCmdbPackageName()
  {
    return m_cmdbPackageName;
  }

  public String getCmdbTypeName()
  {
    return m_cmdbTypeName;
  }

  public String getCmdbModelType()
  {
    return m_cmdbModelType;
  }

  /**
   * @return the columns, as ColumnDescriptor elements in table order
   */
  public Vector getColDescs()
  {
    return m_colDescs;
  }
}
