package oracle.javatools.daf.model;

/**
 * Transaction on a DafGraph.
 */
public abstract class DafTransaction {
    /**
     * Graph of this transaction, for context.
     *
     * @return the graph for this transaction
     */
    public abstract DafGraph getGraph();

    public abstract void abort();

    public final void commit() {
        // No visitors are run on the committed nodes or edges.
        commit(null, null);
    }

    /**
     * Commit this transaction.
     *
     * @param nodeVisitor is used to visit all (added/altered) nodes; visited
     *                    nodes can be changed again, immediately; ignored if null
     * @param edgeVisitor is used to visit all (added/altered) edges; visited
     *                    edges can be changed again, immediately; ignored if null
     */
    public abstract void commit(DafNodeVisitor nodeVisitor, DafEdgeVisitor edgeVisitor);

}
