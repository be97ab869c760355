/*
 * Default navigator node for a database object, backed by a DBObjectInstance. setURL parses the
 * name, connection, type and schema. setNodeInstance binds the instance, fires change events when
 * it is replaced and recomputes whether the node can have children. The labels and tooltip prefer
 * the instance's SHORT_NAME, LONG_NAME and TOOLTIP values and otherwise fall back to "type
 * schema.name@connection" built from the URL. Methods other than setURL read m_node directly, so
 * an instance must be set before they are used.
 */
package oracle.dbtools.raptor.navigator.impl;

import java.net.URL;
import java.text.MessageFormat;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.DatabaseNavigatorManager;
import oracle.dbtools.raptor.navigator.DatabaseOverlayClient;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.ide.explorer.IconOverlayTracker;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.util.ModelUtil;

public class ObjectNode extends Node implements DatabaseNode {
    private String m_name;
    private String m_cName;
    private String m_type;
    private String m_schema;
    private DBObjectInstance m_node;
    /**
     * Initial guess made from the node class alone: true when a child filter factory is registered
     * for it. setNodeInstance later narrows this.
     */
    private boolean m_isFolder =
        (DatabaseNavigatorManager.getInstance().getChildFilterFactoryForType(this.getClass()) != null);
    private static final String LONG_DISPLAY_FORMAT = "{0} {1}.{2}@{3}";


    @Override
    public void setURL(URL url) {
        super.setURL(url);
        m_name = DBURLFormatHelper.getName(url);
        m_cName = DBURLFormatHelper.getConnectionName(url);
        m_type = DBURLFormatHelper.getBaseType(url);
        m_schema = DBURLFormatHelper.getSchema(url);
    }


    public void setNodeInstance(DBObjectInstance inst) {
        DBObjectInstance old = m_node;
        m_node = inst;
        if (old != null && ModelUtil.areDifferent(old, m_node)) {
            UpdateMessage.fireStructureChanged(this);
            if (ModelUtil.areDifferent(old.getProperty("INVALID"), m_node.getProperty("INVALID"))) {
                IconOverlayTracker tracker = DatabaseOverlayClient.getTracker();
                if (tracker != null) {
                    tracker.validateOverlay(this);
                    tracker.repaintOverlays();
                }
            }
        }
        // Expansion also needs the descriptor to declare child types. For example, a registered
        // class whose descriptor has no child types gives false.
        m_isFolder =
                (DatabaseNavigatorManager.getInstance().getChildFilterFactoryForType(this.getClass()) != null) &&
                ((DatabaseObject)m_node.getDescriptor()).getChildTypes() != null;
    }


    public DBObjectInstance getNodeInstance() {
        return m_node;
    }


    public Icon getIcon() {
        return m_node.getDescriptor().getIcon();
    }


    public void setProperty(String key, Object value) {
        m_node.setProperty(key, value);
    }


    /**
     * INTERNAL_NAME, not NAME, is answered from the URL, because the factory builds node URLs from
     * INTERNAL_NAME when present.
     */
    public Object getProperty(String key) {
        Object value = null;
        if ("INTERNAL_NAME".equals(key)) {
            value = m_name;
        } else if ("SCHEMA".equals(key)) {
            value = m_schema;
        } else if ("TYPE".equals(key)) {
            value = m_type;
        } else if ("ConnectionName".equals(key)) {
            value = m_cName;
        } else {
            value = m_node.getProperty(key);
        }
        return value;
    }


    @Override
    public String getToolTipText() {
        // A non-empty TOOLTIP wins. A null or empty one falls back to the default long display
        // built from the short label.
        return m_node.getProperty("TOOLTIP") != null &&
               !m_node.getProperty("TOOLTIP").equals("") ? (String)m_node.getProperty("TOOLTIP") :
               getDefaultLongDisplay(getURL(), getShortLabel());
    }


    /**
     * With type TABLE, schema HR, name EMP and connection dev, the result is "TABLE HR.EMP@dev". A
     * null name is taken from the URL, and a null part prints as "null" through MessageFormat.
     */
    public static String getDefaultLongDisplay(URL url, String name) {
        String cName = null;
        String type = null;
        String schema = null;
        
        cName = DBURLFormatHelper.getConnectionName(url);
        type = DBURLFormatHelper.getBaseType(url);
        schema = DBURLFormatHelper.getSchema(url);
        
        if (name == null) {
            name = DBURLFormatHelper.getName(url);
        }
        return MessageFormat.format(LONG_DISPLAY_FORMAT, type, schema, name, cName);
    }


    @Override
    public String getLongLabel() {
        // Same rule as the tooltip, using LONG_NAME.
        return m_node.getProperty("LONG_NAME") != null &&
               !m_node.getProperty("LONG_NAME").equals("") ? (String)m_node.getProperty("LONG_NAME") :
               getDefaultLongDisplay(getURL(), getShortLabel());
    }


    public boolean mayHaveChildren() {
        return m_isFolder;
    }


    public String getConnectionName() {
        return m_cName;
    }


    @Override
    public String getShortLabel() {
        // A non-empty SHORT_NAME wins; otherwise the name parsed from the URL is shown.
        if (m_node.getProperty("SHORT_NAME") != null &&
            !m_node.getProperty("SHORT_NAME").equals("")) {
            return (String)m_node.getProperty("SHORT_NAME");
        }
        return m_name;
    }
}
