package oracle.javatools.daf.query;

import oracle.javatools.daf.model.DafNode;

/**
 * A specialization of criteria that matches nodes from a set.
 * Also supports all attributes supported in the base criteria type.
 */
public class SetNodeCriteria extends NodeCriteria {
    private final DafNodeSet nodes;
    
    /** Construct a criteria with the provided nodes as matches. */
    public static SetNodeCriteria criteriaForNodes(DafNodeSet nodes) {
        return new SetNodeCriteria(nodes);
    }
    
    private SetNodeCriteria(DafNodeSet nodesIn) {
        // A null set is rejected here, so match never has to check for it.
        if (nodesIn == null)
            throw new IllegalArgumentException();
        this.nodes = nodesIn;
    }
    
    public SetNodeCriteria cloneSelf_() {
        // The clone gets a new set with the same nodes, so adding to or removing from either set
        // leaves the other unchanged, and a copy of the base attributes.
        DafNodeSet newNodes = new DafNodeSet();
        newNodes.addAll(nodes);
        SetNodeCriteria newCriteria = new SetNodeCriteria(newNodes);
        newCriteria.copyFrom(this);
        return newCriteria;
    }
    
    public boolean match(DafNode thing) {
        // Membership is checked first; base attributes are consulted only for nodes in the set.
        if (!nodes.contains(thing))
            return false;
        // Continue to match base criteria
        return super.match(thing);
    }
}
