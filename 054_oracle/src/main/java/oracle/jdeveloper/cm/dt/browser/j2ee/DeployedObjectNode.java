package oracle.jdeveloper.cm.dt.browser.j2ee;

import java.util.List;

/**
 * An application or module deployed to an application server, which can be
 * started, stopped and undeployed; its children are the managed objects of the
 * JSR 77 attribute that holds them for its type (an application's "modules",
 * an EJB module's "ejbs", a web module's "servlets", a resource adapter
 * module's "resourceAdapters").
 */
public class DeployedObjectNode extends ManagedObjectFolder {
    public DeployedObjectNode() {
        super();
    }

    protected List getChildList() throws Jsr77Exception {
        return createChildList(getChildAttribute(getObjectName().getKeyProperty("j2eeType")));
    }

    private static String getChildAttribute(String j2eeType) {
        if ("J2EEApplication".equals(j2eeType)) {
            return "modules";
        } else if ("EJBModule".equals(j2eeType)) {
            return "ejbs";
        } else if ("WebModule".equals(j2eeType)) {
            return "servlets";
        } else if ("ResourceAdapterModule".equals(j2eeType)) {
            return "resourceAdapters";
        }
        return "modules";
    }
}
