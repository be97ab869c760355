package oracle.javatools.daf.query;

import java.net.URL;

import oracle.javatools.daf.internal.SimpleAttributes;
import oracle.javatools.daf.model.DafItem;
import oracle.javatools.daf.model.DafNode;
import oracle.javatools.daf.model.DafNodeType;

/**
 * Represents the structure and content of a node query in a <code>DafQuery</code>.
 * This class specializes the generic <code>DafCriteria</code> for the simplest
 * type of DafItem, the DafNode.  A node criteria will match against any DafItem
 * subtype of node.
 * <p>
 * Note that the specific <code>match()</code> method is defined in this class because
 * the public API methods are defined to take precise types and not generic DafItems.
 * 
 */
public abstract class NodeCriteria extends DafItem.DafCriteria<DafNode> {
    /** A predefined simple node criteria that accepts all DafNodes. */
    public static final NodeCriteria ACCEPT_ALL = new NodeCriteria() {
        // This criteria has no fields of its own, so the inherited clone is enough.
        public NodeCriteria cloneSelf_() {
            return (NodeCriteria)clone();
        }
        public boolean match(DafNode thing) {
            // Accepts every node, null included, without looking at any attributes.
            return true;
        }
    };

    /**
     * Create a criteria object for the provided node.
     * The criteria for this object will match only equivalent instances
     * or stubs.
     */
    public static SimpleNodeCriteria criteriaForNode(DafNode node) {
        return SimpleNodeCriteria.criteriaForNode(node);
    }
    
    public static SetNodeCriteria criteriaForNodes(DafNodeSet nodes) {
        return SetNodeCriteria.criteriaForNodes(nodes);
    }
    
    /** 
     * Create a simple criteria object that has the same attributes as the
     * target object supplied.  This simple criteria object will remain
     * under the caller's control and they are responsible for keeping it
     * consistent with the caller's expectations.
     */
    public static NodeCriteria getInstance(SimpleAttributes attrs) {
        // Always builds a SimpleNodeCriteria, so UNID matching and node-type subtype matching
        // apply to the result.
        SimpleNodeCriteria instance = new SimpleNodeCriteria();
        instance.copyFrom(attrs);
        return instance;
    }
    
    /** Set the node type to the type of the provided node. */
    public void setNodeType(DafNodeType type) {
        // A null type is passed on as null under the node-type key; the cast selects the
        // CharSequence overload rather than calling this one again.
        if (type != null)
            setNodeType(type.getName());
        else
            setNodeType((CharSequence)null);
    }
    /** Set the node type to match. */
    public void setNodeType(CharSequence type) {
        put(DafNode.KEY_NODETYPE, type);
    }
    
    /** Set the containing resource to the url provided. */
    public void setContainingURL(URL url) {
        putUrl(DafNode.KEY_CONTAINING, url);
    }
    
    /**
     * SimpleEdgeCriteria calls this whenever it stores a node criteria, so an edge holds its own
     * instance rather than the caller's.
     */
    public abstract NodeCriteria cloneSelf_();
}
