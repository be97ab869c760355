/*
 * Presents a child instance as an IDE element located by URL. The label is the child name parsed
 * from that URL. Property reads and writes go straight to the child instance, and the icon is
 * chosen from its MEMBER_TYPE property. Observer support is built lazily: an IdeSubject is created
 * on the first attach, and until then detach and notifyObservers do nothing.
 */
package oracle.dbtools.raptor.navigator.impl;

import java.net.URL;

import javax.swing.Icon;

import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.xml.XmlChildImpl;
import oracle.dbtools.raptor.navigator.xml.XmlNavigatorUtils;
import oracle.ide.model.DefaultElement;
import oracle.ide.model.IdeSubject;
import oracle.ide.model.Locatable;
import oracle.ide.model.Observer;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.icons.OracleIcons;

public class ChildObjectElement extends DefaultElement implements Locatable, Subject {
    private URL m_url;
    private DBChildInstance m_impl;
    private IdeSubject m_proxy;
    private String m_label;


    public ChildObjectElement(URL url, DBChildInstance child) {
        setURL(url);
        m_impl = child;
    }


    public URL getURL() {
        return m_url;
    }


    public void setURL(URL url) {
        m_url = url;
    }


    public String getShortLabel() {
        return DBURLFormatHelper.getChildName(m_url);
    }


    public Icon getIcon() {
        // MEMBER_TYPE is matched without regard to case. For example, "date" gives the DATE image
        // and "procedure" gives the icon at the descriptor's FUNCTION_NODE_ICON path. A null or
        // unlisted type falls through to the descriptor's own icon. The TYPE and
        // FUNCTION/PROCEDURE branches cast the descriptor to XmlChildImpl, so they need a
        // descriptor of that class.
        String fieldType = (String) m_impl.getProperty("MEMBER_TYPE");
        if ("TYPE".equalsIgnoreCase(fieldType)) {
            return XmlNavigatorUtils.getIcon(((XmlChildImpl) m_impl.getDescriptor()).getPath("TYPE_NODE_ICON"));
        }
        if ("DATE".equalsIgnoreCase(fieldType)) {
            return RaptorImagesArb.getIcon(RaptorImagesArb.DATE);
        }
        if ("STRING".equalsIgnoreCase(fieldType)) {
            return RaptorImagesArb.getIcon(RaptorImagesArb.STRING);
        }
        if ("EXCEPTION".equalsIgnoreCase(fieldType)) {
            return RaptorImagesArb.getIcon(RaptorImagesArb.EXC);
        }
        if ("CURSOR".equalsIgnoreCase(fieldType)) {
            return OracleIcons.getIcon("table.png");
        }
        if ("FUNCTION".equalsIgnoreCase(fieldType) || "PROCEDURE".equalsIgnoreCase(fieldType)) {
            return XmlNavigatorUtils.getIcon(((XmlChildImpl) m_impl.getDescriptor()).getPath("FUNCTION_NODE_ICON"));
        }
        return m_impl.getDescriptor().getIcon();
    }


    public Object getProperty(String key) {
        return m_impl.getProperty(key);
    }


    public void setProperty(String key, Object value) {
        m_impl.setProperty(key, value);
    }


    public void attach(Observer observer) {
        // m_proxy stays null until the first observer attaches, which is why detach and
        // notifyObservers check for null before delegating.
        if (m_proxy == null) {
            m_proxy = new IdeSubject();
        }
        m_proxy.attach(observer);
    }


    public void detach(Observer observer) {
        if (m_proxy != null) {
            m_proxy.detach(observer);
        }
    }


    public void notifyObservers(Object subject, UpdateMessage change) {
        if (m_proxy != null) {
            m_proxy.notifyObservers(subject, change);
        }
    }
}
