/*
 * Schema descriptor that takes its icon from a wrapped DatabaseObject and reports the SCHEMAS type
 * with no implementation class.
 */
package oracle.dbtools.raptor.navigator.xml;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.DBSchema;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;

class XmlSchemaImpl implements DBSchema, NavigatorXmlElements {
  private DatabaseObject m_impl;
  
  XmlSchemaImpl(DatabaseObject impl) {
    m_impl = impl;
  }

  public Icon getIcon() {
    return m_impl.getIcon();
  }

  public String getType() {
    return XmlSchemasImpl.SCHEMAS_TYPE;
  }

  public Class getImplementationClass() {
    return null;
  }
}
