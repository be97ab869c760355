package oracle.javatools.daf.internal;

/**
 * A synchronized graph over the given storage
 */
class DelegatingGraph extends SynchronizedGraph {
    /**
     * Adds nothing to SynchronizedGraph. DafImpl uses it as the view for the NORMAL policy.
     */
    DelegatingGraph(SimpleGraph other) {
        super(other);
    }
}
