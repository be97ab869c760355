/*
 * Type folder in the navigator, located by URL. The URL supplies the connection name and object
 * type, which answer the ConnectionName and TYPE properties. Label, icon and all other properties
 * come from a DBFolderInstance that the element factory binds after construction. Observers are
 * kept in an IdeSubject created with the folder.
 */
package oracle.dbtools.raptor.navigator.impl;

import java.net.URL;
import java.text.MessageFormat;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.DBContainerInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseContainer;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.ide.model.DefaultFolder;
import oracle.ide.model.IdeSubject;
import oracle.ide.model.Locatable;
import oracle.ide.model.Observer;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;

public class ObjectFolder extends DefaultFolder implements Subject, Locatable, DatabaseElement {
    private String m_cName;
    private String m_objType;
    private URL m_url;
    /**
     * Created eagerly, so attach, detach and notifyObservers never need a null check.
     */
    private Subject m_subjectProxy = new IdeSubject();
    private DBFolderInstance m_folder;


    public ObjectFolder(URL url) {
        setURL(url);
    }


    /**
     * Package-private and called by the element factory. Label, icon and most properties read
     * m_folder, so it must be bound before they are used.
     */
    void setFolderInstance(DBFolderInstance folder) {
        m_folder = folder;
    }


    public String getShortLabel() {
        return getShortLabel(m_folder);
    }


    /**
     * Shared with other containers. A filtered instance whose descriptor label is "Tables" shows
     * "Tables (Filtered)".
     */
    public static String getShortLabel(DBContainerInstance inst) {
        String lbl = ((DatabaseContainer) inst.getDescriptor()).getLabel();
        return inst.isFiltered() ? MessageFormat.format("{0} (Filtered)", lbl) : lbl;
    }


    public Icon getIcon() {
        return m_folder.getDescriptor().getIcon();
    }


    public String getConnectionName() {
        return m_cName;
    }


    public DBFolderInstance getFolderInstance() {
        return m_folder;
    }


    public void setProperty(String key, Object value) {
        m_folder.setProperty(key, value);
    }


    /**
     * Writes through setProperty always reach the folder instance, while reads of TYPE and
     * ConnectionName come from the URL.
     */
    public Object getProperty(String key) {
        Object value = null;
        if ("TYPE".equals(key)) {
            value = m_objType;
        } else if ("ConnectionName".equals(key)) {
            value = m_cName;
        } else {
            value = m_folder.getProperty(key);
        }
        return value;
    }


    public void attach(Observer observer) {
        m_subjectProxy.attach(observer);
    }


    public void detach(Observer observer) {
        m_subjectProxy.detach(observer);
    }


    public void notifyObservers(Object subject, UpdateMessage change) {
        m_subjectProxy.notifyObservers(subject, change);
    }


    public URL getURL() {
        return m_url;
    }


    public String getObjectType() {
        return m_objType;
    }


    public void setURL(URL url) {
        m_url = url;
        m_cName = DBURLFormatHelper.getConnectionName(url);
        m_objType = DBURLFormatHelper.getBaseType(url);
    }

}
