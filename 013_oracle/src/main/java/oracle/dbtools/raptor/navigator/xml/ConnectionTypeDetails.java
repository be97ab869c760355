/*
 * Holds a connection type's settings, parsed from XML attributes by init, plus defaults that
 * subclasses can override: fetch size, autocommit, Oracle flag and weight. Boolean attributes use
 * Boolean.parseBoolean, so a missing or non-"true" value reads as false. The icon is resolved
 * lazily through the navigator descriptor. getTypeDetails finds the details for a named connection
 * through its ObjectFactory.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.sql.Connection;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.xml.parser.v2.XMLNode;

public class ConnectionTypeDetails {

    /**
     * Weight used to order types of connections, lowest numbers come first. The default is a large number (100.0F to be exact.) This value will be used for unspecified weights.
     *
     * {@link #getWeight()}
     */
    public static final float UNORDERED = 100f;

    private String m_type;
    private boolean m_otherSchemasSupported;
    private boolean m_showAllSchemasAtTopLevel;
    private boolean m_supportsCatalogs;
    private String m_providerClass;
    private String m_panelClass;
    private boolean m_rowid;
    private String m_iconKey;
    private Icon m_icon;
    private NavigatorDescriptor m_desc;
    private String m_panelLabel;

    /**
     * Protected, so instances come from subclasses or from code in this package. Every field stays
     * unset until init runs.
     */
    protected ConnectionTypeDetails() {
    }

    /**
     * Must run before any getter. ConnectionType calls it straight after construction.
     */
    void init(XMLNode node, NavigatorDescriptor desc) {
        m_desc = desc;
        m_type = XmlNavigatorUtils.getAttributeValue("", "id", node);
        m_otherSchemasSupported = Boolean.parseBoolean(XmlNavigatorUtils.getAttributeValue("", "supportsOtherSchemas", node));
        m_showAllSchemasAtTopLevel = Boolean.parseBoolean(XmlNavigatorUtils.getAttributeValue("", "showAllSchemas", node));
        m_supportsCatalogs = Boolean.parseBoolean(XmlNavigatorUtils.getAttributeValue("", "supportsCatalog", node));
        m_providerClass = XmlNavigatorUtils.getAttributeValue("", "providerClass", node);
        m_rowid = Boolean.parseBoolean(XmlNavigatorUtils.getAttributeValue("", "supportsRowId", node));
        m_iconKey = XmlNavigatorUtils.getAttributeValue("icon", "RSKEY", node);

        m_panelClass = XmlNavigatorUtils.getAttributeValue("", "connectionPanelClass", node);
        m_panelLabel = XmlNavigatorUtils.getAttributeValue("", "connectionTabName", node);

    }

    public String getType() {
        return m_type;
    }

    public boolean isOtherSchemasSupported() {
        return m_otherSchemasSupported;
    }

    public String getProviderClass() {
        return m_providerClass;
    }

    public boolean isShowAllSchemasAtTopLevel() {
        return m_showAllSchemasAtTopLevel;
    }

    public boolean isSupportsCatalog() {
        return m_supportsCatalogs;
    }

    public boolean isRowIdSupported() {
        return m_rowid;
    }

    public Icon getIcon() {
        // Resolved on first call and cached. With no key it stays null; if the lookup itself
        // returns null, it is tried again on the next call.
        if ((m_icon == null) && (m_iconKey != null)) {
            m_icon = XmlNavigatorUtils.getIcon(m_desc.getString(m_iconKey));
        }
        return m_icon;
    }

    public String getConnectionPanel() {
        return m_panelClass;
    }

    public String getConnectionPanelLabel() {
        return m_panelLabel;
    }

    // Allow for overriding preference settings on connection
    public Integer getPreferredFetchSize() {
        // Null means no override, so the preference setting applies.
        return null;
    }

    public boolean isSupportsAutocommit() {
        return false;
    }

    /**
     * False unless a subclass says otherwise.
     */
    public boolean isOracle() {
        return false;
    }

    public float getWeight() {
        return UNORDERED;
    }

    /**
     * Returns null when no ObjectFactory exists for this connection name and connection.
     */
    public static ConnectionTypeDetails getTypeDetails(String cName, Connection conn) {
        ConnectionTypeDetails result = null;
        ObjectFactory factory = ObjectFactory.getFactory(cName, conn);
        if (factory != null) {
            result = factory.getConnectionTypeDescriptor().getImpl();
        }
        return result;
    }

}
