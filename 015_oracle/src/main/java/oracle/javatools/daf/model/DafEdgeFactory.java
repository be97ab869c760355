package oracle.javatools.daf.model;

/**
 * Supplies a new edge instance for a given edge type.
 */
public interface DafEdgeFactory {
    
    /**
     * Creates and returns a new edge of the given type.
     * @param type the type, not <tt>null</tt>
     * @return the new edge, not <tt>null</tt>
     */
    DafEdge newDafEdge(DafEdgeType type);
    
}
