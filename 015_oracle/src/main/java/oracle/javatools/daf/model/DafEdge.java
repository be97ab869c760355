package oracle.javatools.daf.model;

import oracle.javatools.daf.DafRegistry;
import oracle.javatools.daf.internal.DafStubNode;
import oracle.javatools.daf.query.NodeCriteria;
import oracle.javatools.daf.query.SimpleNodeCriteria;
import oracle.javatools.daf.util.FString;

/**
 * Edge identified by its edge type plus a unique ID held as an attribute. The end nodes are kept
 * as objects, which may be unresolved stubs, and their IDs are also kept as attributes.
 */
public class DafEdge
extends DafItem<DafEdge>
{



    /** metadata key holding the name/id of the edge type */
    public static final FString KEY_EDGETYPE = FString.getInstance("edgeType");

    /** "internal" attribute key for the originating node unique ID */
    public static final FString KEY_FROMNODE = FString.getInstance(".fromNode");

    /** "internal" attribute key for the referenced node unique ID */
    public static final FString KEY_TONODE = FString.getInstance(".toNode");


    /** 
     * Constructor.
     * @param type the edge type, not <tt>null</tt>
     */
    public DafEdge(final DafType<DafEdge> type) {
        if (type == null) {
            throw new IllegalArgumentException();
        }
        // A type that is not a DafEdgeType fails here with ClassCastException.
        edgeType = (DafEdgeType) type;

        // edges can have custom type
        put(KEY_EDGETYPE, type.getName());

        // assign unique ID
        final long unid = edgeType.assignUniqueIdentifier_();
        // The ID comes from the type's registry. With no registry, it is a negative fallback
        // value.
        putLong(DafAttributes.KEY_UNID, unid);
    }





    /**
     * Returns the edge type.
     * @return the type, never <tt>null</tt>
     */
    public final DafEdgeType getEdgeType() {
        return edgeType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DafType<DafEdge> getType_() {
        return getEdgeType();
    }


    /**
     * {@inheritDoc}
     * @see DafStubNode
     */
    public DafNode getFromNode() {
        if (fromNode == null) {
            return null;
        }
        // An end node that does not exist must be a DafStubNode, otherwise the cast below fails.
        if (fromNode.exists()) {
            return fromNode;
        }

        // resolve stub node
        final DafStubNode stub = (DafStubNode) fromNode;

        final DafNode hit = stub.resolveSelf();
        // An unresolved stub is returned as is. Resolution is retried on every call until it
        // succeeds.
        if (hit == null) {
            return (DafNode) stub;
        }

        // replace the stub with the resolved node
        setFromNode(hit);
        return hit;
    }

    /**
     * {@inheritDoc}
     */
    public void setFromNode(final DafNode node) {
        if (node == null) {
            throw new IllegalArgumentException();
        }  
        fromNode = node;

        // The end node's ID is also written as an attribute, so it is kept with the edge's other
        // attributes.
        final long unid = fromNode.getUniqueId();

        putLong(KEY_FROMNODE, unid);
    }

    /**
     * {@inheritDoc}
     */
    public void setFromNode(final NodeCriteria criteria) {
        if (criteria == null) {
            throw new IllegalArgumentException();
        }

        final DafRegistry registry = edgeType.getRegistry_();

        final DafStubNode node = DafStubNode.newInstance(registry, criteria);

        setFromNode(node);
    }

    /**
     * {@inheritDoc}
     */
    public void setFromNode_(final long unid) {
        // Zero and negative IDs are rejected.
        if (unid <= 0) {
            throw new IllegalArgumentException();
        }
        final NodeCriteria criteria = new SimpleNodeCriteria();
        // The stub is looked up by ID when it is resolved later.
        criteria.putLong(DafAttributes.KEY_UNID, unid);
        setFromNode(criteria);
    }




    /**
     * {@inheritDoc}
     * @see DafStubNode
     */
    public DafNode getToNode() {
        if (toNode == null) {
            return null;
        }
        if (toNode.exists()) {
            return toNode;
        }

        // resolve stub node
        final DafStubNode stub = (DafStubNode) toNode;

        final DafNode hit = stub.resolveSelf();
        if (hit == null) {
            return (DafNode) stub;
        }

        // replace the stub with the resolved node
        setToNode(hit);
        return hit;
    }

    /**
     * {@inheritDoc}
     */
    public void setToNode(final DafNode node) {
        if (node == null) {
            throw new IllegalArgumentException();
        }
        toNode = node;

        final long unid = toNode.getUniqueId();

        putLong(KEY_TONODE, unid);
    }

    /**
     * {@inheritDoc}
     */
    public void setToNode(final NodeCriteria criteria) {
        if (criteria == null) {
            throw new IllegalArgumentException();
        }

        final DafRegistry registry = edgeType.getRegistry_();

        final DafStubNode node = DafStubNode.newInstance(registry, criteria);

        setToNode(node);
    }

    /**
     * {@inheritDoc}
     */
    public void setToNode_(final long unid) {
        // Zero and negative IDs are rejected, as in setFromNode_.
        if (unid <= 0) {
            throw new IllegalArgumentException();
        }
        final NodeCriteria criteria = new SimpleNodeCriteria();
        criteria.putLong(DafAttributes.KEY_UNID, unid);
        setToNode(criteria);
    }




    /**
     * {@inheritDoc}
     */
    public final long getUniqueId() {
        // Reads 0 when no ID attribute is present.
        return getLong(DafAttributes.KEY_UNID);
    }

    public long getFromNodeUniqueId_() {
        return getLong(KEY_FROMNODE);
    }
    public long getToNodeUniqueId_() {
        return getLong(KEY_TONODE);
    }

    public long reachInAndGetFromUniqueId() {
        return getLong(KEY_FROMNODE);
    }
    public long reachInAndGetToUniqueId() {
        return getToNodeUniqueId_();
    }








    /**
     * {@inheritDoc}
     * <p>
     * The hash code is just the edge's unique ID.
     * (Equality also requires an equal edge type.)</p>
     */
    @Override
    public final int hashCode() {
        // Hashes only the stored ID value. Edges that are equal share that ID, so this agrees with
        // equals.
        final FString unid = get(DafAttributes.KEY_UNID);
        return unid.hashCode();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean equals(final Object o) {
        if (o instanceof DafEdge) {
            return equals( (DafEdge) o);
        }
        return false;
    }

    /**
     * Compares edge type and unique ID.
     */
    public final boolean equals(final DafEdge e) {
        if (e == null) {
            return false;
        }
        if (e == this) {
            return true;
        }

        // Equal IDs alone are not enough; the edge types must also be equal.
        return getEdgeType().equals(e.getEdgeType()) && getUniqueId() == e.getUniqueId();
    }


    // data
    private final DafEdgeType edgeType;

    private DafNode fromNode;

    private DafNode toNode;
}
