/*
 * Sorts server children into Applications, VMs and Resources by the j2eeType key of their
 * ObjectName.
 */
package oracle.jdevimpl.cm.dt.browser.j2ee;

import javax.management.ObjectName;

public class ServerFilter extends J2EEFilter {
    static final int APP_TYPE = 0;
    static final int VM_TYPE = 1;
    static final int RES_TYPE = 2;

    /**
     * Any type other than 0 or 1 yields "Resources".
     */
    protected String getTypeName(int type) {

        switch (type) {
        case APP_TYPE:
            return "Applications";
        case VM_TYPE:
            return "VMs";
        }
        return "Resources";
    }

    protected int getType(ObjectName name) {
        // A missing j2eeType key gives null, which matches none of the names below and so falls
        // into RES_TYPE.
        String typeName = name.getKeyProperty("j2eeType");
        int type;
        if ("J2EEApplication".equals(typeName) || "EJBModule".equals(typeName) || "WebModule".equals(typeName) || "AppClientModule".equals(typeName) || "ResourceAdapterModule".equals(typeName)) {
            type = APP_TYPE;
        }
        else if ("JVM".equals(typeName)) {
            type = VM_TYPE;
        }
        else {
            type = RES_TYPE;
        }
        return type;
    }

}
