/*
 * Represents one schema in the navigator tree: a property bag filled by the caller, plus the
 * factory that decides which type folders appear under it. listTypeFolders walks each object
 * type's folders and keeps those allowed for this schema. It copies every property of the schema
 * onto each folder instance it creates.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBSchema;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.model.ObjectType;
import oracle.javatools.util.ModelUtil;

class XmlSchemaInstance implements DBSchemaInstance {
  private XmlSchemaImpl m_impl;
  private XmlObjectFactory m_factory;
  /**
   * Holds per-schema values such as SCHEMA, which listTypeFolders compares with the factory's
   * schema.
   */
  private Map<String, Object> m_props = new HashMap<String, Object>();

  XmlSchemaInstance(XmlObjectFactory factory, XmlSchemaImpl impl) {
    m_factory = factory;
    m_impl = impl;
  }

  @Override
  public boolean promptForFilter() {
    return false;
  }

  @Override
  public DBSchema getDescriptor() {
    return m_impl;
  }

  @Override
  public Object getProperty(String key) {
    return m_props.get(key);
  }

  @Override
  public void setProperty(String key, Object value) {
    m_props.put(key, value);
  }

  @Override
  public Set<String> getPropertyKeys() {
    return m_props.keySet();
  }

  @Override
  public ObjectFactory getObjectFactory() {
    return m_factory;
  }

  @Override
  public List<DBFolderInstance> listTypeFolders() {
    List<DBFolderInstance> l = new ArrayList<DBFolderInstance>();
    for (ObjectType type : m_factory.listTypes()) {
      String typeName = type.getType();
      for (DatabaseFolder folder : type.getFolders()) {
        // A current-schema-only folder is shown only when this instance's SCHEMA property equals
        // the factory's schema; other folders are shown for every schema.
        if (!folder.isCurrentSchemaOnly() || ModelUtil.areEqual(getProperty("SCHEMA"), m_factory.getSchema())) {
          DBFolderInstance folderInst = m_factory.createFolderInstance(typeName, folder);
          // A null folder instance from the factory is skipped rather than added.
          if (folderInst != null) {
            // Copies each property so every folder instance carries the same values, SCHEMA
            // included.
            for (String key : getPropertyKeys())
              folderInst.setProperty(key, getProperty(key));
            l.add(folderInst);
          }
        }
      }
    }
    return l;
  }
}
