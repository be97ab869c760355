/*
 * Wraps one schema instance as a navigator folder. The connection name, catalog and schema are
 * parsed from its URL, and every other property is stored on and read from the wrapped instance.
 */
package oracle.dbtools.raptor.navigator.impl;

import java.net.URL;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.ide.model.DefaultFolder;

public class SchemaFolder extends DefaultFolder implements DatabaseElement {

    private DBSchemaInstance m_inst;
    private String m_schema;
    private String m_catalog;
    private String m_cName;
    private URL m_url;

    public SchemaFolder(URL url, DBSchemaInstance inst, String connectionType) {
        // The order matters here. setURL runs first, and m_inst is assigned before setProperty is
        // called, because setProperty writes through to m_inst and would fail on a null instance.
        this.setURL(url);
        this.m_inst = inst;
        this.setProperty("ConnectionType", connectionType);
    }

    public DBSchemaInstance getSchemaInstance() {
        return this.m_inst;
    }

    public String getShortLabel() {
        return this.m_schema;
    }

    public void setProperty(String key, Object value) {
        this.m_inst.setProperty(key, value);
    }

    public Object getProperty(String key) {
        Object value = null;
        // SCHEMA, ConnectionName and CATALOG are answered from the URL-derived fields, so a value
        // stored under those keys with setProperty is never returned here.
        if ("SCHEMA".equals(key)) {
            value = this.m_schema;
        } else if ("ConnectionName".equals(key)) {
            value = this.m_cName;
        } else if ("CATALOG".equals(key)) {
            value = this.m_catalog;
        } else {
            value = this.m_inst.getProperty(key);
        }
        return value;
    }

    public URL getURL() {
        return this.m_url;
    }

    public void setURL(URL url) {
        this.m_cName = DBURLFormatHelper.getConnectionName(url);
        this.m_catalog = DBURLFormatHelper.getCatalog(url);
        this.m_schema = DBURLFormatHelper.getSchema(url);
        this.m_url = url;
    }

    public Icon getIcon() {
        return this.m_inst.getDescriptor().getIcon();
    }
}
