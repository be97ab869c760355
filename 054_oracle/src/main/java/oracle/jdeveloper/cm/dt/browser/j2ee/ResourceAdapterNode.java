/*
 * Lists at most one child: the node for the ObjectName held in the jcaResource attribute, found or
 * created through the node factory. A missing, unparsable or unreadable attribute yields an empty
 * child list.
 */
package oracle.jdeveloper.cm.dt.browser.j2ee;

import java.util.Collections;
import java.util.List;

import javax.management.ObjectName;

public class ResourceAdapterNode extends ManagedObjectFolder {
    protected List getChildList() {
        ManagedObjectNode node = null;
        try {
            ObjectName res = getObjectNameValue("jcaResource");
            if (res != null) {
                node = findOrCreateNode(res);
            }
        } catch (Jsr77Exception ex) {
            // no nested resource, the child will be null
        }
        return (node != null ? Collections.singletonList(node) : Collections.EMPTY_LIST);
    }
}
