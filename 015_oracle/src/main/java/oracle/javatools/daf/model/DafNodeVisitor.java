package oracle.javatools.daf.model;

/**
 * Visitor that works on all types
 *
 */
public interface DafNodeVisitor extends DafItem.DafVisitor<DafNode> {
    /**
     * Does not follow (outgoing) edges by default.
     * Must not change CONTENT (e.g., KEYVALUE) attributes.
     * However, can alter ".extensions" sub-map.
     *
     * @param node
     */
    public boolean visit(DafNode node);
}
