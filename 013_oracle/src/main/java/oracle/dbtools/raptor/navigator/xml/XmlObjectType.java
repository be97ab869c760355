/*
 * Builds one navigator object type from an XML element. The constructor first wraps each child
 * folder element as an XmlFolderImpl. It then resolves the optional node element into the
 * DatabaseObject that getNode returns, and finally reads the weight and includesSyns attributes.
 * The folders and the node are built once, each receiving this type and the shared
 * NavigatorDescriptor, and the accessors only hand back that state.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.navigator.model.ObjectType;
import oracle.xml.parser.v2.XMLNode;

public class XmlObjectType implements NavigatorXmlElements, ObjectType {
  private String m_type;
  private String m_dbType;
  private XMLNode m_node;
  private double m_weight = 100;
  private boolean m_includesSyns;
  private NavigatorDescriptor m_desc;
  private List<XmlFolderImpl> m_folders;
  private DatabaseObject m_nodeImpl;
  
  public XmlObjectType(String dbType, String type, NavigatorDescriptor desc, XMLNode node) {
    m_dbType = dbType;
    m_type = type;
    m_desc = desc;
    m_node = node;
    // m_node must already be assigned here, because both init methods read their child elements
    // from it.
    initFolders();
    initNode();
    // A missing or non-numeric weight attribute keeps the default of 100, since the parse failure
    // is swallowed.
    String weight = XmlNavigatorUtils.getAttributeValue("", "weight", node);
    if (weight != null)
      try {
        m_weight = Double.parseDouble(weight);
      } catch (NumberFormatException nfe) {}
    // Boolean.valueOf gives true only for a case-insensitive "true", so an absent attribute means
    // false.
    m_includesSyns = Boolean.valueOf(XmlNavigatorUtils.getAttributeValue("", "includesSyns", node));
  }
  
  public String getType() {
    return m_type;
  }

  public String getDBType() {
    return m_dbType;
  }

  public double getWeight() {
    return m_weight;
  }

  public DatabaseFolder[] getFolders() {
    return m_folders.toArray(new XmlFolderImpl[0]);
  }
  
  NavigatorDescriptor getNavigatorDescriptor() {
    return m_desc;
  }
  
  private void initFolders() {
    if (m_folders == null) {
      m_folders = new ArrayList<XmlFolderImpl>();
      for (XMLNode folder : XmlNavigatorUtils.getElements("folder", m_node))
        m_folders.add(new XmlFolderImpl(this, m_desc, folder));
    }
  }
  
  public DatabaseObject getNode() {
    return m_nodeImpl;
  }
  
  /**
   * Leaves m_nodeImpl null when there is no node element. When the node names an implementation
   * class, a new instance of that class delegates to the XmlNodeImpl. If instantiation fails, the
   * stack trace is printed and the XmlNodeImpl itself is used instead.
   */
  private void initNode() {
    XMLNode node = XmlNavigatorUtils.getSingleElement("node", m_node);
    if (node != null) {
      XmlNodeImpl xmlImpl = new XmlNodeImpl(this, m_desc, node);
      Class cls = xmlImpl.getDBObjectImplementationClass();
      if (cls != null) {
        assert AbstractNodeImpl.class.isAssignableFrom(cls);
        try {
          AbstractNodeImpl impl = (AbstractNodeImpl)cls.newInstance();
          impl.setItemDelegate(xmlImpl);
          m_nodeImpl = impl;
        } catch (Exception e) {
          e.printStackTrace();
          m_nodeImpl = xmlImpl;
        }
      }
      else
        m_nodeImpl = xmlImpl;
    }
  }
  
  boolean isIncludesSynonyms() {
    return m_includesSyns;
  }
}
