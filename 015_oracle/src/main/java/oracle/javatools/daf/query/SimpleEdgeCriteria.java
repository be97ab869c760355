package oracle.javatools.daf.query;

import oracle.javatools.daf.DafRegistry;
import oracle.javatools.daf.model.DafAttributes;
import oracle.javatools.daf.model.DafEdge;
import oracle.javatools.daf.model.DafEdgeType;
import oracle.javatools.daf.model.DafItem;
import oracle.javatools.daf.model.DafNode;
import oracle.javatools.daf.util.FString;

/**
 * An simple implementation of criteria for edges.
 */
public class SimpleEdgeCriteria extends DafItem.DafCriteria<DafEdge> {
    /** A predefined simple edge criteria that accepts all DafEdges. */
    public static final SimpleEdgeCriteria ACCEPT_ALL = new SimpleEdgeCriteria() {
        public SimpleEdgeCriteria cloneSelf_() {
            // This criteria has no fields of its own, so the inherited clone is enough.
            return (SimpleEdgeCriteria)clone();
        }
        public boolean match(DafEdge thing) {
            return true;
        }
    };
    
    private NodeCriteria fromCriteria;
    private NodeCriteria toCriteria;
    
    private void init() {
        fromCriteria = null;
        toCriteria = null;
    }
    
    public SimpleEdgeCriteria() {
        init();
    }

    /** Set the edge type to match the type provided. */
    public void setEdgeType(DafEdgeType type) {
        if (type != null)
            setEdgeType(type.getName());
        else
            setEdgeType((CharSequence)null);
    }
    /** Set the edge type to match. */
    public void setEdgeType(CharSequence type) {
        put(DafEdge.KEY_EDGETYPE, type);
    }

    /** Set the criteria for the "from" node. */
    public void setFromNode(NodeCriteria criteria) {
        // The criteria is cloned, so later changes by the caller do not alter this edge criteria;
        // null removes the constraint on that end.
        if (criteria != null)
            fromCriteria = criteria.cloneSelf_();
        else
            fromCriteria = null;
    }
    /** Set the criteria for the "from" node to match the node provided. */
    public void setFromNode(DafNode node) {
        // The node is turned into a criteria on its type and UNID, or on its stored attributes if
        // it is a stub; null removes the constraint.
        if (node != null)
            fromCriteria = SimpleNodeCriteria.criteriaForNode(node);
        else
            fromCriteria = null;
    }
    /** Set the criteria for the "to" node. */
    public void setToNode(NodeCriteria criteria) {
        if (criteria != null)
            toCriteria = criteria.cloneSelf_();
        else
            toCriteria = null;
    }
    /** Set the criteria for the "to" node to match the node provided. */
    public void setToNode(DafNode node) {
        if (node != null)
            toCriteria = SimpleNodeCriteria.criteriaForNode(node);
        else
            toCriteria = null;
    }
    
    public SimpleEdgeCriteria cloneSelf_() {
        SimpleEdgeCriteria newCriteria = new SimpleEdgeCriteria();
        newCriteria.copyFrom(this);
        // End-node criteria are cloned as well, so the copy shares none of them with the original.
        newCriteria.fromCriteria = fromCriteria != null ? fromCriteria.cloneSelf_() : null;
        newCriteria.toCriteria = toCriteria != null ? toCriteria.cloneSelf_() : null;
        return newCriteria;
    }
    
    public boolean match(DafEdge thing) {
        // A UNID overrides everything else: when set, only an edge with an equal UNID matches, and
        // an edge with no UNID never matches.
        FString unid = get(DafAttributes.KEY_UNID);
        if (unid != null)
            return unid.equals(thing.get(DafAttributes.KEY_UNID));
        // Try and bail on either end node
        DafNode from = thing.getFromNode();
        // End nodes are tested before the base attributes so a wrong endpoint fails early; a null
        // criteria accepts any endpoint.
        if (fromCriteria != null)
            if (!fromCriteria.match(from))
                return false;
        DafNode to = thing.getToNode();
        if (toCriteria != null)
            if (!toCriteria.match(to))
                return false;
        return super.match(thing);
    }

    /** Handle edge type subtype matching. */
    protected boolean matchAttribute(DafEdge thing, FString key, FString value) {
        // Edge type: exact match first, then a subtype check through the registry of the edge's
        // own type. If there is no registry or the name is unknown to it, the plain comparison
        // decides.
        if (DafEdge.KEY_EDGETYPE.equals(key)) {
            // If direct type match, don't check supertypes
            if (super.matchAttribute(thing, key, value))
                return true;
            DafEdgeType thingType = thing.getEdgeType();
            DafRegistry registry = thingType.getRegistry_();
            if (registry != null) {
                DafEdgeType criteriaType = registry.getEdgeType(value);
                // For example, a criteria naming a parent type matches an edge whose type the
                // registry reports as its subtype.
                if (criteriaType != null)
                    return registry.isSubtypeOf(thingType, criteriaType);
            }
        }
        return super.matchAttribute(thing, key, value);
    }
}
