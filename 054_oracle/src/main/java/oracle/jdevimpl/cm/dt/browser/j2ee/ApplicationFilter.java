/*
 * Sorts the managed objects of an application into four module folders by the j2eeType key of
 * their JMX ObjectName.
 */
package oracle.jdevimpl.cm.dt.browser.j2ee;

import javax.management.ObjectName;

/**
 * Groups the modules of a deployed application by kind.
 */
public class ApplicationFilter extends J2EEFilter {
    static final int EJB_TYPE = 0;
    static final int WEB_TYPE = 1;
    static final int CLIENT_TYPE = 2;
    static final int CONNECTOR_TYPE = 3;

    protected String getTypeName(int type) {
        switch (type) {
        case EJB_TYPE:
            return "EJB Modules";
        case WEB_TYPE:
            return "Web Modules";
        case CLIENT_TYPE:
            return "Application Client Modules";
        }
        // Any type code not handled above, CONNECTOR_TYPE included, gets the resource adapter
        // label.
        return "Resource Adapter Modules";
    }

    protected int getType(ObjectName name) {
        String typeName = name.getKeyProperty("j2eeType");
        if ("EJBModule".equals(typeName)) {
            return EJB_TYPE;
        } else if ("WebModule".equals(typeName)) {
            return WEB_TYPE;
        } else if ("AppClientModule".equals(typeName)) {
            return CLIENT_TYPE;
        }
        // A j2eeType not matched above, or a missing key (getKeyProperty then returns null), falls
        // into the connector group.
        return CONNECTOR_TYPE;
    }
}
