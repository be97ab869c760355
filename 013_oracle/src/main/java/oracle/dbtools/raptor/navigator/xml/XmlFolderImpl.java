/*
 * Reads a folder type's definition from its XML element: the label and icon resource keys, the
 * nested queries element and the currentSchemaOnly flag are taken once, at construction. Label,
 * icon and weight are worked out on first request and cached in fields, while the schema override
 * is read from the element on every call. The label falls back to the type name when there is no
 * descriptor or no label key.
 */
package oracle.dbtools.raptor.navigator.xml;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.xml.parser.v2.XMLNode;

/**
 * A DatabaseFolder implementation that constructs itself from a NavigatorDescriptor and an XMLNode
 * representing a folder type in the declarative XML.
 */

public class XmlFolderImpl implements DatabaseFolder, NavigatorXmlElements
{
  private XmlObjectType m_type;

  private XMLNode m_node;

  private String m_labelKey;

  private String m_label;

  private String m_iconKey;

  private Icon m_icon;

  private ObjectQueries m_queries;

  private boolean m_currentSchemaOnly;

  private NavigatorDescriptor m_desc;

  /**
   * Negative infinity marks the weight as not yet computed; getWeight replaces it on the first
   * call.
   */
  private double m_weight = Double.NEGATIVE_INFINITY;

  public XmlFolderImpl(XmlObjectType type, NavigatorDescriptor desc, XMLNode node)
  {
    m_type = type;
    m_desc = desc;
    m_node = node;

    m_labelKey = XmlNavigatorUtils.getAttributeValue("label", "RSKEY", node);
    m_iconKey = XmlNavigatorUtils.getAttributeValue("icon", "RSKEY", node);
    m_queries = new ObjectQueries(XmlNavigatorUtils.getSingleElement("queries", node));
    // Boolean.parseBoolean yields false for a missing attribute or any text other than "true" in
    // any letter case, so folders are unrestricted by default.
    m_currentSchemaOnly = Boolean.parseBoolean(XmlNavigatorUtils.getAttributeValue("", "currentSchemaOnly", node));
  }

  public String getLabel()
  {
    if (m_label == null)
    {
      // Both a descriptor and a key are needed to look up a resource string; otherwise the type
      // name, such as the folder's object type id, becomes the label.
      if (m_desc != null && m_labelKey != null) 
      {
        m_label = m_desc.getString(m_labelKey);
      } else {
        m_label = m_type.getType();
      }
    }
    return m_label;
  }

  public Icon getIcon()
  {
    if (m_icon == null && m_iconKey != null)
    {
      m_icon = XmlNavigatorUtils.getIcon(m_desc.getString(m_iconKey));
    }
    return m_icon;
  }

  public String getType()
  {
    return m_type.getType();
  }

  public ObjectQueries getQueries()
  {
    return m_queries;
  }

  public double getWeight()
  {
    // The folder's weight is the type's weight plus an optional relativeWeight attribute: a type
    // weight of 10 with relativeWeight "2.5" gives 12.5. Text that is not a number is ignored,
    // leaving 10.
    if (m_weight == Double.NEGATIVE_INFINITY)
    {
      m_weight = m_type.getWeight();
      String relWeight = XmlNavigatorUtils.getAttributeValue(null, "relativeWeight", m_node);
      if (relWeight != null)
      {
        try
        {
          m_weight += Double.parseDouble(relWeight);
        }
        catch (NumberFormatException nfe)
        {
        }
      }
    }
    return m_weight;
  }

  public String getSchemaOverride()
  {
    return XmlNavigatorUtils.getAttributeValue(null, "schemaOverride", m_node);
  }

  public boolean isCurrentSchemaOnly()
  {
    return m_currentSchemaOnly;
  }

  public Class getImplementationClass()
  {
    // Folders declare no implementation class, so callers always receive null.
    return null;
  }
  
  /**
   * Used by XmlFolderInstance when it builds its default filter.
   */
  boolean isSupportsSynonyms()
  {
    return m_type.isIncludesSynonyms();
  }
}
