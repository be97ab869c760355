/*
 * Presents a catalog instance as an IDE folder. Each URL, whether given to the constructor or to
 * setURL later, is parsed into a connection name and a catalog. Those two values answer the label
 * and the CATALOG and ConnectionName properties. Every other property read, every property write
 * and the icon go to the catalog instance.
 */
package oracle.dbtools.raptor.navigator.impl;

import java.net.URL;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.DBCatalogInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.ide.model.DefaultFolder;

public class CatalogFolder extends DefaultFolder implements DatabaseElement {

    private String m_cName;
    private String m_catalog;
    private URL m_url;
    private DBCatalogInstance m_inst;


    public CatalogFolder(URL url, DBCatalogInstance inst) {
        setURL(url);
        m_inst = inst;
    }


    public DBCatalogInstance getCatalogInstance() {
        return m_inst;
    }


    public String getShortLabel() {
        return m_catalog;
    }


    public void setProperty(String key, Object value) {
        m_inst.setProperty(key, value);
    }


    /**
     * CATALOG and ConnectionName come from the parsed URL, so writing either key through
     * setProperty reaches the instance but never changes what this method returns for it.
     */
    public Object getProperty(String key) {
        Object value = null;
        if ("CATALOG".equals(key)) {
            value = m_catalog;
        } else if ("ConnectionName".equals(key)) {
            value = m_cName;
        } else {
            value = m_inst.getProperty(key);
        }
        return value;
    }


    public URL getURL() {
        return m_url;
    }


    public void setURL(URL url) {
        m_cName = DBURLFormatHelper.getConnectionName(url);
        m_catalog = DBURLFormatHelper.getCatalog(url);
        m_url = url;
    }


    public Icon getIcon() {
        return m_inst.getDescriptor().getIcon();
    }
}
