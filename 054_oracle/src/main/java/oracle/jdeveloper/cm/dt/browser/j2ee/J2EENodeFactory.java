/*
 * Makes one navigator node per managed object and connection and keeps it in a static map, so
 * later lookups return that same node. createJ2EENode picks the node class from the object name's
 * j2eeType key, gives the node a URL under the connection and initializes it, and only then caches
 * it. findJ2EENode just reads the cache. Both methods lock the class, and createJ2EENode calls
 * findJ2EENode while it holds that lock.
 */
package oracle.jdeveloper.cm.dt.browser.j2ee;

import java.util.HashMap;
import java.util.Map;

import javax.management.ObjectName;

import oracle.jdeveloper.cm.dt.CmUtil;

/**
 * Makes the navigator node of a JSR 77 managed object of an application
 * server connection, by its j2eeType, and finds the node made before.
 */
final class J2EENodeFactory {
    /**
     * Keyed by key(), holding ManagedObjectNodes; nothing here ever removes an entry.
     */
    private static final Map s_nodes = new HashMap();

    private J2EENodeFactory() {
    }

    private static String key(ObjectName name, String connName) {
        // The canonical name sorts the key properties, so "d:name=s,j2eeType=J2EEServer" on
        // connection "hr" gives the key "hr|d:j2eeType=J2EEServer,name=s" whatever order the
        // properties were written in.
        return connName + "|" + name.getCanonicalName();
    }

    static synchronized ManagedObjectNode findJ2EENode(ObjectName name, String connName) {
        return (ManagedObjectNode)s_nodes.get(key(name, connName));
    }

    static synchronized ManagedObjectNode createJ2EENode(ObjectName name, ManagementAccess mgmt,
                                                        String connName)
            throws Jsr77Exception {
        ManagedObjectNode node = findJ2EENode(name, connName);
        if (node == null) {
            node = newNode(name.getKeyProperty("j2eeType"));
            node.setURL(CmUtil.newCmURL("@" + connName + ":J2EE:" + name.getCanonicalName()));
            // If init throws, the node is not stored, and the next call makes a fresh one.
            node.init(name, mgmt);
            s_nodes.put(key(name, connName), node);
        }
        return node;
    }

    private static ManagedObjectNode newNode(String j2eeType) {
        if ("J2EEServer".equals(j2eeType)) {
            return new ServerNode();
        } else if ("J2EEApplication".equals(j2eeType)) {
            return new ApplicationNode();
        } else if ("EJBModule".equals(j2eeType) || "WebModule".equals(j2eeType) ||
                   "AppClientModule".equals(j2eeType) ||
                   "ResourceAdapterModule".equals(j2eeType)) {
            // DeployedObjectNode has no child attribute of its own for AppClientModule, so it
            // reads "modules".
            return new DeployedObjectNode();
        } else if ("ResourceAdapter".equals(j2eeType)) {
            return new ResourceAdapterNode();
        } else if ("MessageDrivenBean".equals(j2eeType)) {
            return new MessageDrivenBeanNode();
        } else if ("StatefulSessionBean".equals(j2eeType) ||
                   "StatelessSessionBean".equals(j2eeType)) {
            return new SessionNode();
        } else if ("EntityBean".equals(j2eeType)) {
            return new BeanNode();
        }
        // Unknown types end here, and so does a name without a j2eeType key.
        return new ObjectNode();
    }

    /** A session bean. */
    private static final class SessionNode extends SessionBeanNode {
    }

    /** Another enterprise bean. */
    private static final class BeanNode extends EjbNode {
    }

    /** Any other managed object, shown without children. */
    private static final class ObjectNode extends ManagedObjectNode {
        public boolean mayHaveChildren() {
            return false;
        }
    }
}
