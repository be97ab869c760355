/*
 * Schemas container described by an XML element, which reuses XmlObjectType to parse it. The
 * element's first folder supplies the icon, label and queries. Its node element becomes the one
 * XmlSchemaImpl shared by every schema listed.
 */
package oracle.dbtools.raptor.navigator.xml;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.DBSchema;
import oracle.dbtools.raptor.navigator.model.DBSchemas;
import oracle.xml.parser.v2.XMLNode;

class XmlSchemasImpl implements DBSchemas, NavigatorXmlElements {
  static final String SCHEMAS_TYPE = "SCHEMAS";
  private NavigatorDescriptor m_desc;
  private XMLNode m_node;
  private XmlFolderImpl m_folder;
  private XmlSchemaImpl m_schema;

  XmlSchemasImpl(String dbType, NavigatorDescriptor desc, XMLNode node) {
    m_node = node;
    m_desc = desc;
    XmlObjectType ot = new XmlObjectType(dbType, SCHEMAS_TYPE, desc, node);
    // Requires at least one folder child; only the first is used and any others are ignored.
    m_folder = (XmlFolderImpl) ot.getFolders()[0];
    m_schema = new XmlSchemaImpl(ot.getNode());
  }

  @Override
  public Icon getIcon() {
    return m_folder.getIcon();
  }

  @Override
  public DBSchema getDBSchema() {
    return m_schema;
  }

  ObjectQueries getQueries() {
    return m_folder.getQueries();
  }

  @Override
  public String getType() {
    return SCHEMAS_TYPE;
  }

  @Override
  public String getLabel() {
    return m_folder.getLabel();
  }

  @Override
  public Class getImplementationClass() {
    return null;
  }

}
