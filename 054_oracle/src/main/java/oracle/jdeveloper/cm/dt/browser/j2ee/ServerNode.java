package oracle.jdeveloper.cm.dt.browser.j2ee;

import java.util.ArrayList;
import java.util.List;

/**
 * An application server (J2EEServer); its children are what is deployed to it,
 * its resources and its Java VMs.
 */
public class ServerNode extends ManagedObjectFolder {
    public ServerNode() {
        super();
    }

    protected List getChildList() throws Jsr77Exception {
        List children = new ArrayList();
        children.addAll(createChildList("deployedObjects"));
        children.addAll(createChildList("resources"));
        children.addAll(createChildList("javaVMs"));
        return children;
    }
}
