/*
 * Caches one QueryFactory per connection type name and builds each one from every navigator
 * descriptor. The constructor selects objectType elements whose connType attribute equals the type
 * name. The id "SCHEMAS" goes into the schemas model and the CATALOGS id into the catalogs model;
 * every other id becomes an ObjectType, kept in descriptor and document order. An
 * implementationClass attribute can wrap the XML-defined type in a custom AbstractObjectType that
 * delegates to it.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.dbtools.raptor.navigator.model.Catalogs;
import oracle.dbtools.raptor.navigator.model.DBSchemas;
import oracle.dbtools.raptor.navigator.model.ObjectType;
import oracle.javatools.util.ModelUtil;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLNode;

public final class QueryFactory implements NavigatorXmlElements {
    /**
     * Accessed only under getFactory's class lock. Entries are never removed, so descriptors
     * registered after a factory is built do not change it.
     */
    private static final Map<String, QueryFactory> s_factories = new HashMap<String, QueryFactory>();
    
    public static synchronized QueryFactory getFactory(String dbType) {
        QueryFactory factory = s_factories.get(dbType);
        
        if(factory == null) {
            factory = createFactory(dbType);
            s_factories.put(dbType, factory);
        }
        
        return factory;
    }
    
    private static QueryFactory createFactory(String dbType) {
        return new QueryFactory(dbType);
    }
    
    private String m_dbType;
    private List<ObjectType> m_types = new ArrayList<ObjectType>();
    private XmlSchemasImpl m_schemas;
    private XmlCatalogsImpl m_catalogs;
    
    private QueryFactory(String dbType) {
        m_dbType = dbType;
        // For example, dbType "X" gives /navigator/objectType[@connType="X"].
        String path = MessageFormat.format("/navigator/objectType[@connType=\"{0}\"]", m_dbType);
        Iterator<NavigatorDescriptor> iter = NavigatorHook.getNavigatorDescriptors();
        
        while(iter.hasNext()) {
            NavigatorDescriptor desc = iter.next();
            
            try {
                XMLDocument doc = desc.getDocument();
                
                for(XMLNode node: XmlNavigatorUtils.getElements(path, doc)) {
                    String type = XmlNavigatorUtils.getAttributeValue("","id", node);

                    if(type != null) {
                        // If several elements define SCHEMAS, or CATALOGS, for the same type, the
                        // last one read replaces the earlier ones.
                        if("SCHEMAS".equals(type)) {
                            m_schemas = new XmlSchemasImpl(dbType, desc, node);
                        } else if(XmlCatalogsImpl.CATALOGS_TYPE.equals(type)) {
                            m_catalogs = new XmlCatalogsImpl(dbType, desc, node);
                        } else {
                            ObjectType objType = createObjectType(dbType, type, desc, node);
                            m_types.add(objType);
                        }
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    private ObjectType createObjectType(String dbType, String type, NavigatorDescriptor desc, XMLNode node) {
        ObjectType objType = new XmlObjectType(dbType, type, desc, node);
        String typeClass = XmlNavigatorUtils.getAttributeValue("", "implementationClass", node);
        
        // The named class needs a public no-argument constructor. If loading, instantiating or
        // casting it fails, the exception is swallowed and the plain XmlObjectType is returned.
        // The assert is only checked when assertions are enabled.
        if(typeClass != null) {
            try {
                Class implClass = Class.forName(typeClass);
                
                assert(AbstractObjectType.class.isAssignableFrom(implClass));
                
                AbstractObjectType customType = (AbstractObjectType)implClass.newInstance();
                customType.setDelegate((XmlObjectType)objType);
                objType = customType;
            } catch(Exception e) {
            }
        }
        
        return objType;
    }

    public ObjectType[] listTypes() {
        // Builds a new array on each call, so the caller may modify it.
        return m_types.toArray(new ObjectType[0]);
    }

    public ObjectType getObjectType(String type) {
        for(ObjectType objType: m_types) {
            // Returns the first type whose name matches, or null if none does.
            if(ModelUtil.areEqual(objType.getType(), type)) {
                return objType;
            }
        }
        
        return null;
    }
    
    DBSchemas getSchemas() {
        return m_schemas;
    }
    
    Catalogs getCatalogs() {
        return m_catalogs;
    }
}
