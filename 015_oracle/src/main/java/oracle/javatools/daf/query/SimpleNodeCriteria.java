package oracle.javatools.daf.query;

import oracle.javatools.daf.DafRegistry;
import oracle.javatools.daf.internal.DafStubNode;
import oracle.javatools.daf.model.DafAttributes;
import oracle.javatools.daf.model.DafNode;
import oracle.javatools.daf.model.DafNodeType;
import oracle.javatools.daf.util.FString;

/**
 * An implementation of criteria for simple nodes.
 * The base criteria matching logic is extended with additional
 * semantics for matching on UNID.
 */
public class SimpleNodeCriteria extends NodeCriteria {
    /** 
     * Create a simple criteria object for a node that returns true
     * only if an instance is equivalent to the provided node.
     */
    public static SimpleNodeCriteria criteriaForNode(DafNode node) {
        return criteriaForNode(node, null);
    }
    /**
     * Fill "inplace" the criteria object with the content for the
     * provided node.
     * @return the criteria argument passed in.
     */
    public static SimpleNodeCriteria criteriaForNode(
                                DafNode node,
                                SimpleNodeCriteria criteria) {
        // A criteria passed in is reused and cleared first, so nothing from an earlier node
        // survives in it.
        if (criteria == null)
            criteria = new SimpleNodeCriteria();
        criteria.clear();
        // An existing node is matched on node type and UNID only. A node that does not exist must
        // be a DafStubNode, otherwise the cast throws ClassCastException; its stored criteria are
        // copied instead.
        if (node.exists()) {
            criteria.put(DafNode.KEY_NODETYPE, node.get(DafNode.KEY_NODETYPE));
            criteria.put(DafAttributes.KEY_UNID, node.get(DafAttributes.KEY_UNID));
        } else {
            DafStubNode stub = (DafStubNode) node;
            criteria.copyFrom(stub.criteria);
        }
        return criteria;
    }

    public SimpleNodeCriteria cloneSelf_() {
        SimpleNodeCriteria newCriteria = new SimpleNodeCriteria();
        newCriteria.copyFrom(this);
        return newCriteria;
    }
    
    /** Detects if UNID is set, and if so only matches DafNodes with same UNID. */
    public boolean match(DafNode thing) {
        // A UNID overrides every other attribute; a node without a UNID never matches when one is
        // set.
        FString unid = get(DafAttributes.KEY_UNID);
        if (unid != null)
            return unid.equals(thing.get(DafAttributes.KEY_UNID));
        return super.match(thing);
    }

    /** Handle node type subtype matching. */
    protected boolean matchAttribute(DafNode thing, FString key, FString value) {
        if (DafNode.KEY_NODETYPE.equals(key)) {
            DafNodeType thingType = thing.getNodeType();
            DafRegistry registry = thingType.getRegistry_();
            if (registry != null) {
                // For an existing node an exact match on the attribute wins before any subtype
                // check.
                if (thing.exists()) {
                    // If direct type match, don't check supertypes
                    // We have a valid type and it matches
                    if (super.matchAttribute(thing, key, value))
                        return true;
                } else {
                	// For a stub the type object is ignored; its node-type name is matched exactly
                	// first, then resolved through the registry.
                	thingType = null;
                    // Handle stubs, we can match against node type name too
                    FString typeString = thing.get(DafNode.KEY_NODETYPE);
                    if (typeString != null) {
                        if (value.equals(typeString))
                            return true;
                        thingType = registry.getNodeType(typeString);
                    }
                }
                // Try a registry lookup as backup
                DafNodeType criteriaType = registry.getNodeType(value);
                // If we don't have a type, this isn't a match
                if (thingType != null && criteriaType != null)
                    return registry.isSubtypeOf(thingType, criteriaType);
                // If either side's type cannot be resolved, this is no match, and the plain
                // comparison is not tried.
                return false;
            }
            // With no registry, only the plain attribute comparison applies.
            return super.matchAttribute(thing, key, value);
        } else if (DafNode.KEY_STUB.equals(key)) {
            // STUB_TRUE requires a stub; any other value, null included, requires an existing
            // node.
            boolean isStub = !thing.exists();
            boolean requireStub = DafNode.STUB_TRUE.equals(value);
            return isStub == requireStub;
        }
        return super.matchAttribute(thing, key, value);
    }
}
