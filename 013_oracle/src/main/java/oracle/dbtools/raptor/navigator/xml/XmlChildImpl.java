/*
 * Describes a child node type from one XML element. Construction reads the icon resource key, the
 * queries, the node type and the provider class name. The icon and the provider class are resolved
 * on first request and cached.
 */
package oracle.dbtools.raptor.navigator.xml;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.DatabaseChild;
import oracle.dbtools.raptor.navigator.model.FilterChildProvider;
import oracle.xml.parser.v2.XMLNode;

public class XmlChildImpl implements DatabaseChild, NavigatorXmlElements {
    private String m_iconKey;
    private Icon m_icon;
    private NavigatorDescriptor m_desc;
    private XMLNode m_node;
    private ObjectQueries m_queries;

    private String m_nodeType;
    private String m_type;
    private String m_childType;
    private String m_provImpl;
    private Class m_provImplClass;

    XmlChildImpl(String childType, NavigatorDescriptor desc, String type, XMLNode node) {
        m_node = node;
        m_desc = desc;
        m_type = type;
        // The icon key is resolved through the descriptor's resource bundle when getIcon is first
        // called.
        m_iconKey = XmlNavigatorUtils.getAttributeValue("icon", "RSKEY", node);
        m_queries = new ObjectQueries(XmlNavigatorUtils.getSingleElement("queries", node));
        m_nodeType = XmlNavigatorUtils.getAttributeValue("", "nodeType", node);
        m_childType = childType;
        m_provImpl = XmlNavigatorUtils.getAttributeValue("", "provImplClass", node);
    }

    public String getPath(String key) {
        // Goes through NavigatorDescriptor.getString, so the key itself comes back when there is
        // no bundle entry for it.
        return m_desc.getString(key);
    }

    public Icon getIcon() {
        // The icon is cached once it loads; while the loader returns null, every call tries again.
        if(m_icon == null && m_iconKey != null) {
            m_icon = XmlNavigatorUtils.getIcon(getPath(m_iconKey));
        }
        
        return m_icon;
    }
    
    ObjectQueries getQueries() {
        return m_queries;
    }
    
    String getNodeType() {
        return m_nodeType;
    }
    
    public String getType() {
        return m_type;
    }

    public String getChildType() {
        return m_childType;
    }

    public Class getImplementationClass() {
        return null;
    }
    
    Class getProviderImpl() {
        // The class is loaded only once. A ClassNotFoundException leaves the field null, so the
        // next call tries again. The assert is only checked when assertions are enabled.
        if(m_provImplClass == null && m_provImpl != null) {
            try {
                m_provImplClass = Class.forName(m_provImpl);
                
                assert(FilterChildProvider.class.isAssignableFrom(m_provImplClass));
            } catch(ClassNotFoundException cnfe){
                
            }
        }
        
        return m_provImplClass;
    }
}
