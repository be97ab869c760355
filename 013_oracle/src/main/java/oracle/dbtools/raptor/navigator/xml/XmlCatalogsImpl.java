/*
 * Builds the catalogs model from one objectType element. It wraps the node in an XmlObjectType and
 * takes that type's first folder for the icon, label and queries. It wraps the type's node as the
 * single Catalog descriptor.
 */
package oracle.dbtools.raptor.navigator.xml;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.Catalog;
import oracle.dbtools.raptor.navigator.model.Catalogs;
import oracle.xml.parser.v2.XMLNode;

class XmlCatalogsImpl implements Catalogs, NavigatorXmlElements  {
    static final String CATALOGS_TYPE = "CATALOGS";
    
    private NavigatorDescriptor m_desc;
    private XMLNode m_node;
    private XmlFolderImpl m_folder;
    private XmlCatalogImpl m_catalog;
    
    XmlCatalogsImpl(String dbType, NavigatorDescriptor desc, XMLNode node) {
        m_node = node;
        m_desc = desc;
        XmlObjectType ot = new XmlObjectType(dbType, CATALOGS_TYPE, desc, node);
        // The element must define at least one folder, and that folder must be an XmlFolderImpl;
        // otherwise this line throws.
        m_folder = (XmlFolderImpl)ot.getFolders()[0];
        m_catalog = new XmlCatalogImpl(ot.getNode());
    }

    public Icon getIcon() {
        return m_folder.getIcon();
    }

    public Catalog getDBSchema() {
        return m_catalog;
    }

    ObjectQueries getQueries() {
        return m_folder.getQueries();
    }

    public String getType() {
        return CATALOGS_TYPE;
    }

    public String getLabel() {
        return m_folder.getLabel();
    }

    public Class getImplementationClass() {
        return null;
    }
}
