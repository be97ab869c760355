/*
 * Builds navigator instances for one connection from the XML-declared types held by the
 * QueryFactory for the connection type. Each create method finds the XML descriptor, wraps it in
 * the matching instance class, seeds properties from the connection's initial context or a parent
 * instance, and stamps ConnectionType. Node instances may use a custom class built reflectively
 * around a delegate XmlNodeInstance; child instances become full node instances when the child
 * type names a node type. listTypes narrows the declared types to those the connection supports.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.dbtools.raptor.navigator.ConnectionInfo;
import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.Catalogs;
import oracle.dbtools.raptor.navigator.model.DBCatalogInstance;
import oracle.dbtools.raptor.navigator.model.DBCatalogsInstance;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBItemInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemas;
import oracle.dbtools.raptor.navigator.model.DBSchemasInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.navigator.model.ObjectType;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryProgressListener;
import oracle.dbtools.raptor.utils.ExceptionHandler;

public class XmlObjectFactory extends ObjectFactory
{
  public XmlObjectFactory(ConnectionInfo info, ConnectionType type)
  {
    super(info, type);
  }

  public DBFolderInstance createFolderInstance(String typeName, DatabaseFolder folder)
  {
    DBFolderInstance inst = null;

    // An XML folder with no query for this connection name returns null; any other folder gets an
    // empty DummyFolderInstance.
    if (folder instanceof XmlFolderImpl)
    {
      XmlFolderImpl xmlFolder = (XmlFolderImpl) folder;
      Query query = xmlFolder.getQueries().getQuery(getConnectionName());
      if (query != null)
      {
        inst = new XmlFolderInstance(this, xmlFolder, query);
      }
    }
    else
    {
      inst = new DummyFolderInstance(this, folder, typeName);
    }
    if (inst != null)
    {
      // TYPE and ConnectionType are set only when an instance was created.
      inst.setProperty("TYPE", typeName);
      inst.setProperty("ConnectionType", getConnectionType());
    }
    return inst;
  }

  public DBObjectInstance createNodeInstance(String typeName)
  {
    ObjectType type = getObjectType(typeName);
    
    // Unknown type names return null rather than an instance.
    if (type == null) return null;
    
    DBObjectInstance inst = null;
    XmlDBObject desc = (XmlDBObject) type.getNode();
    Class cls = desc.getDBObjectInstanceClass();
    if (cls != null) {
      // a custom instance class delegates to the generic XML node instance
      assert AbstractNodeInstance.class.isAssignableFrom(cls);
      try
      {
        // The custom class needs a public constructor taking an ObjectFactory; getConstructor
        // finds public constructors only. Any failure goes to ExceptionHandler and falls through
        // to a plain XmlNodeInstance.
        Constructor ctor = cls.getConstructor(new Class[]{ ObjectFactory.class });
        AbstractNodeInstance instImpl = (AbstractNodeInstance)ctor.newInstance(new Object[]{this});
        instImpl.setDescriptor(desc);
        // The custom instance delegates to the generic XML node instance of the same type.
        instImpl.setInstanceDelegate(new XmlNodeInstance(typeName, this, desc));
        inst = instImpl;
      } catch (Exception e)
      {
        ExceptionHandler.handleException(e);
      }
    }
    
    if (inst == null) {
      inst = new XmlNodeInstance(typeName, this, desc);
    }

    inst.setProperty("ConnectionType", getConnectionType());
    return inst;
  }
  
  private ObjectType getObjectType(String typeName) 
  {
    QueryFactory factory = QueryFactory.getFactory(getConnectionType());
    return factory.getObjectType(typeName);
  }

  public DBChildInstance createChildInstance(String typeName, String childType)
  {
    DBChildInstance instance = null;
    ObjectType type  = getObjectType(typeName);
    XmlNodeImpl node = (XmlNodeImpl) type.getNode();
    XmlChildImpl child = (XmlChildImpl) node.getChildType(childType);
    // A child that names a node type becomes a full node instance of that type; otherwise, or if
    // that type is unknown, a plain XmlChildInstance is built.
    String nodeType = child.getNodeType();
    if (nodeType != null)
    {
      instance = createNodeInstance(nodeType);
    }
    if (instance == null)
    {
      instance = new XmlChildInstance(this, child);
    }
    return instance;
  }

  public ObjectType[] listTypes()
  {
    QueryFactory factory = QueryFactory.getFactory(getConnectionType());
    ObjectType[] types = factory.listTypes();
    String[] supportedTypes = getConnectionInfo().getSupportedTypesForConnection();
    // A null supported list means no narrowing and all declared types are returned.
    if (supportedTypes != null)
    {
      Set<String> typeSet = new HashSet<String>();
      Collections.addAll(typeSet, supportedTypes);

      ObjectType[] tmp = new ObjectType[types.length];
      int count = 0;
      for (ObjectType type : types)
      {
        if (typeSet.contains(type.getType()))
        {
          tmp[count++] = type;
        }
      }
      // With five declared types of which three are supported, tmp holds three in declaration
      // order and is copied to a three-element array; if all five match, tmp is returned as is.
      if (count < tmp.length)
      {
        types = new ObjectType[count];
        System.arraycopy(tmp, 0, types, 0, count);
      }
    }
    return types;
  }

  public DBSchemasInstance getSchemasInstance(DBCatalogInstance catalog)
  {
    QueryFactory factory = QueryFactory.getFactory(getConnectionType());
    DBSchemas schemas = factory.getSchemas();
    DBSchemasInstance inst = new XmlSchemasInstance(this, (XmlSchemasImpl) schemas, catalog);

    // A top-level schemas instance takes the connection's initial context; under a catalog it
    // copies every catalog property instead.
    if (catalog == null)
    {
      updateWithInitialContext(inst);
    }
    else
    {
      updateFromParent(inst, catalog);
    }
    inst.setProperty("ConnectionType", getConnectionType());
    return inst;
  }

  public DBSchemaInstance createSchemaInstance(String schema)
  {
    QueryFactory factory = QueryFactory.getFactory(getConnectionType());
    DBSchemas schemas = factory.getSchemas();
    DBSchemaInstance inst = new XmlSchemaInstance(this, (XmlSchemaImpl) schemas.getDBSchema());
    // SCHEMA is set before the initial context is applied, so a SCHEMA key in that context
    // replaces the argument.
    inst.setProperty("SCHEMA", schema);
    updateWithInitialContext(inst);
    inst.setProperty("ConnectionType", getConnectionType());
    return inst;
  }

  public DBCatalogInstance createCatalogInstance(String catalog)
  {
    QueryFactory factory = QueryFactory.getFactory(getConnectionType());
    XmlCatalogsImpl catalogs = (XmlCatalogsImpl) factory.getCatalogs();
    XmlCatalogInstance inst = new XmlCatalogInstance(this, (XmlCatalogImpl) catalogs.getDBSchema());
    // As with schemas, a CATALOG key in the initial context replaces the argument.
    inst.setProperty("CATALOG", catalog);
    updateWithInitialContext(inst);
    inst.setProperty("ConnectionType", getConnectionType());
    return inst;
  }

  public DBCatalogsInstance getCatalogsInstance()
  {
    QueryFactory factory = QueryFactory.getFactory(getConnectionType());
    Catalogs catalogs = factory.getCatalogs();
    DBCatalogsInstance inst = new XmlCatalogsInstance(this, (XmlCatalogsImpl) catalogs);
    updateWithInitialContext(inst);
    inst.setProperty("ConnectionType", getConnectionType());
    return inst;
  }

  public DatabaseObject getObjectDescriptor(String type)
  {
    ObjectType objType = getObjectType(type);
    return objType != null ? objType.getNode() : null;
  }

  private void updateWithInitialContext(DBItemInstance inst)
  {
    // A null initial context leaves the instance unchanged.
    Map<String, Object> initContext = getConnectionInfo().getInitialContext();
    if (initContext != null)
    {
      updateProperties(inst, initContext);
    }
  }

  private void updateProperties(DBItemInstance inst, Map<String, Object> map)
  {
    // Each map entry overwrites any existing property with the same key.
    for (String key : map.keySet())
    {
      inst.setProperty(key, map.get(key));
    }
  }

  private void updateFromParent(DBItemInstance inst, DBItemInstance parent)
  {
    // Copies every parent property, so a child inherits values such as CATALOG.
    for (String key : parent.getPropertyKeys())
    {
      inst.setProperty(key, parent.getProperty(key));
    }
  }

  /**
   * Empty folder instance for folders that are not defined in the declarative XML.
   */
  private static class DummyFolderInstance extends AbstractItemInstance implements DBFolderInstance
  {
    /**
     * Only getChildren, listChildren and the filter methods are overridden; they return empty
     * lists, report no filter and ignore clearing, so undeclared folders show as empty.
     */
    private String m_type;

    private DummyFolderInstance(ObjectFactory factory, DatabaseFolder desc, String type)
    {
      super(factory);
      setDescriptor(desc);
      m_type = type;
    }

    public List<DBObjectInstance> getChildren(String[] names, boolean ignoreFilter)
    {
      return Collections.emptyList();
    }

    public String getType()
    {
      return m_type;
    }

    public List<DBChildInstance> listChildren()
    {
      return listChildren(null);
    }

    public List<DBChildInstance> listChildren(QueryProgressListener l)
    {
      return Collections.emptyList();
    }

    public boolean promptForFilter()
    {
      return false;
    }

    public boolean isFiltered()
    {
      return false;
    }

    public void clearFilter()
    {
    }
  }
}
