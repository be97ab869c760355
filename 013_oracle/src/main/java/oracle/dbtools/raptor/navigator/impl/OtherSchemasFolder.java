/*
 * Represents a navigator folder for the other schemas of one database connection. It keeps the
 * connection URL and the schemas model instance, derives the connection name from the URL, and
 * takes its short label and icon from the schemas instance.
 */
package oracle.dbtools.raptor.navigator.impl;

import java.net.URL;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.DBSchemasInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.ide.model.DefaultFolder;
import oracle.ide.model.Locatable;

public class OtherSchemasFolder extends DefaultFolder implements Locatable {
    public static final String SCHEMAS_TYPE = "Schemas";
    private DBSchemasInstance m_inst;
    private String m_cName;
    private URL m_url;

    public OtherSchemasFolder(URL url, DBSchemasInstance inst) {
        this.setURL(url);
        this.m_inst = inst;
    }

    public String getShortLabel() {
        return ObjectFolder.getShortLabel(this.m_inst);
    }

    public DBSchemasInstance getDBSchemasInstance() {
        return this.m_inst;
    }

    public String getConnectionName() {
        return this.m_cName;
    }

    public Icon getIcon() {
        return this.m_inst.getDescriptor().getIcon();
    }

    public URL getURL() {
        return this.m_url;
    }

    /**
     * Sets the URL and the connection name together, since this is the only place either field is
     * assigned. This keeps getConnectionName in step with the current URL.
     */
    public void setURL(URL url) {
        this.m_url = url;
        this.m_cName = DBURLFormatHelper.getConnectionName(url);
    }
}
