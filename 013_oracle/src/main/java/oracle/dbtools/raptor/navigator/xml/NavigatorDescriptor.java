/*
 * Wraps one parsed navigator XML document. The constructor reads an optional resource-bundle base
 * name from the root's RESOURCE_FILE attribute. It then builds a ConnectionType for each
 * /navigator/connection element and indexes it by its type name. Each ConnectionType receives this
 * descriptor so it can resolve labels through getString.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.parser.v2.XSLException;

import org.w3c.dom.NodeList;

public class NavigatorDescriptor {
    /**
     * XPath to the root element's RESOURCE_FILE attribute; its text is passed as the base name to
     * ResourceBundle.getBundle.
     */
    private static String RESOURCE_KEY = "/navigator/@RESOURCE_FILE";
    private XMLDocument m_doc;
    private ResourceBundle m_bundle;
    private Map<String, ConnectionType> m_types = new HashMap<String, ConnectionType>();

    public NavigatorDescriptor(XMLDocument doc) {
        m_doc = doc;

        try {
            XMLNode resKey = (XMLNode)doc.selectSingleNode(RESOURCE_KEY);

            if(resKey != null) {
                String path = resKey.getText();

                if(path != null) {
                    m_bundle = ResourceBundle.getBundle(path);
                }
            }

            NodeList nodes = doc.selectNodes("/navigator/connection");

            if(nodes != null) {
                for(int i = 0; i < nodes.getLength(); i++) {
                    ConnectionType type = new ConnectionType((XMLNode)nodes.item(i), this);
                    // A later connection element with the same type name replaces an earlier one
                    // in the map.
                    m_types.put(type.getType(), type);
                }
            }
        } catch(XSLException e) {}
    }

    public XMLDocument getDocument() {
        return m_doc;
    }
    
    public String getString(String key) {
        try {
            // With no bundle loaded, or a key the bundle lacks (which is reported on stderr), the
            // key itself is returned as the text.
            return m_bundle != null ? m_bundle.getString(key) : key;
        } catch(MissingResourceException mre) {
            System.err.println("No Value for key:"+key);
            return key;
        }
    }

    public ConnectionType getConnectionType(String name) {
        return m_types.get(name);
    }

    public Iterator<ConnectionType> getConnectionTypes() {
        return m_types.values().iterator();
    }
}
