/*
 * Describes one connection type read from an XML node and forwards every query to a
 * ConnectionTypeDetails implementation. That implementation is named by the node's implClass
 * attribute and created by reflection, then initialised from the same node and navigator
 * descriptor.
 */
package oracle.dbtools.raptor.navigator.xml;

import javax.swing.Icon;

import oracle.xml.parser.v2.XMLNode;

public class ConnectionType {

    private ConnectionTypeDetails m_impl;

    public ConnectionType(XMLNode node, NavigatorDescriptor desc) {
        // try to create the configured details implementation
        String detailsClass = XmlNavigatorUtils.getAttributeValue("", "implClass", node);
        // If the attribute is absent, or loading, instantiating or casting the class fails for any
        // reason, the exception is swallowed and the plain ConnectionTypeDetails is used.
        if (detailsClass != null) {
            try {
                Class c = Class.forName(detailsClass);
                m_impl = (ConnectionTypeDetails) c.newInstance();
            } catch (Exception ex) {
                // will use default impl
            }
        }
        if (m_impl == null) {
            m_impl = new ConnectionTypeDetails();
        }
        // init runs on whichever implementation was chosen, so custom subclasses get the same XML
        // values.
        m_impl.init(node, desc);
    }

    public String getType() {
        return m_impl.getType();
    }

    public boolean isOtherSchemasSupported() {
        return m_impl.isOtherSchemasSupported();
    }

    public String getProviderClass() {
        return m_impl.getProviderClass();
    }

    public boolean isShowAllSchemasAtTopLevel() {
        return m_impl.isShowAllSchemasAtTopLevel();
    }

    public boolean isSupportsCatalog() {
        return m_impl.isSupportsCatalog();
    }

    public boolean isRowIdSupported() {
        return m_impl.isRowIdSupported();
    }

    public Icon getIcon() {
        return m_impl.getIcon();
    }

    public ConnectionTypeDetails getImpl() {
        return m_impl;
    }

}
