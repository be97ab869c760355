package oracle.javatools.daf.model;

import java.util.Collection;

import oracle.javatools.daf.query.NodeCriteria;
import oracle.javatools.daf.query.SimpleEdgeCriteria;
import oracle.javatools.daf.query.SimpleNodeCriteria;
import oracle.javatools.daf.util.Task;

/**
 * Graph of nodes and edges. Node and edge lookups are separate overloads, and getExactMatch may
 * throw UnsupportedOperationException for the kind a graph does not index. The add and remove
 * methods return true only when the graph changed. The taskTo methods return a Task to run, not
 * finished results.
 */
public interface DafGraph {


    /**
     * Returns the owning daf.
     * @return the daf assigned to this object, or <tt>null</tt> if this object has not been assigned
     */
    Daf getOwningInstance();


    /**
     * Returns the root node if one exists.
     * @return the root node or <tt>null</tt>
     */
    DafNode getRootNode();

    /**
     * Defines the root node.
     * @param node the node, or <tt>null</tt>
     * @throws IllegalArgumentException if the nodes exists but is not an exact match on this graph
     */
    void setRootNode(DafNode node);


    /**
     * Clears all nodes and edges.
     */
    void clear();



    /**
     * Returns nodes matching the given criteria.
     * @param criteria the query criteria, not <tt>null</tt>
     * @return the matching nodes, not <tt>null</tt>
     */
    Collection<DafNode> getNodes(NodeCriteria criteria);

    /**
     * Returns edges matching the given criteria.
     * @param criteria the query criteria, not <tt>null</tt>
     * @return the matching edges, not <tt>null</tt>
     */
    Collection<DafEdge> getEdges(SimpleEdgeCriteria criteria);




    /**
     * Note this flags an exception on mismatch.
     * @param criteria the simple parsed criteria, not <tt>null</tt>
     * @return the node matching the given simple criteria
     * @throws RuntimeException if a matching node cannot be found or uniquely instanced
     */
    DafNode getOrCreateNode(SimpleNodeCriteria criteria)
    throws RuntimeException;


    /**
     * Return any node matching the given criteria.
     * @param criteria the simple parsed criteria, not <tt>null</tt>
     * @return the node matching the given simple criteria or <tt>null</tt>
     * @throws UnsupportedOperationException to flag a structure that supports only edge matching
     */
    DafNode getExactMatch(SimpleNodeCriteria criteria)
    throws UnsupportedOperationException;

    /**
     * Return any single edge matching the given criteria.
     * @param criteria the simple parsed criteria, not <tt>null</tt>
     * @return the edge matching the criteria or <tt>null</tt>
     * @throws UnsupportedOperationException to flag a structure that supports only node matching
     */
    DafEdge getExactMatch(SimpleEdgeCriteria criteria)
    throws UnsupportedOperationException;



    /**
     * Forwards all matching nodes - using whatever smart query methods needed - to the given visitor.
     * @param criteria the node criteria, not <tt>null</tt>
     * @param visitor the nodes visitor, not <tt>null</tt>
     * @return a task to run the visiting process
     * @see #taskToGetEdges(SimpleEdgeCriteria, DafEdgeVisitor)
     */
    Task taskToGetNodes(NodeCriteria criteria, DafNodeVisitor visitor);

    /**
     * Forwards all matching edges - using whatever smart query methods needed - to the given visitor.
     * @param criteria the edge criteria, not <tt>null</tt>
     * @param visitor the edge visitor, not <tt>null</tt>
     * @return a task to run the visiting process
     * @see #taskToGetNodes(NodeCriteria, DafNodeVisitor)
     */
    Task taskToGetEdges(SimpleEdgeCriteria criteria, DafEdgeVisitor visitor);


    /**
     * Whether the given node is in this graph.
     */
    boolean contains(DafNode node);

    /**
     * Adds or forcefully merges the given node.
     * The node is not added if its id matches a node already in this graph.
     * @param node the node to add, not <tt>null</tt>
     * @return <tt>true</tt> if the node was added (or merged)
     * @see #remove(DafNode)
     * @see #contains(DafNode)
     * @see #add(DafEdge)
     */
    boolean add(DafNode node);

    /**
     * Removes or forcefully unmerges the given node.
     * @param node the node to remove, not <tt>null</tt>
     * @return <tt>true</tt> if the node was removed (or unmerged)
     * @see #add(DafNode)
     * @see #contains(DafNode)
     * @see #remove(DafEdge)
     */
    boolean remove(DafNode node);


    /**
     * Whether the given edge is in this graph.
     */
    boolean contains(DafEdge edge);

    /**
     * Adds or forcefully merges the given edge.
     * The edge is not added if its id matches an edge already in this graph.
     * It is also not added if either its from or to node is not in this graph.
     * @param edge the edge to add, not <tt>null</tt>
     * @return <tt>true</tt> if the edge was added (or merged)
     * @see #remove(DafEdge)
     * @see #contains(DafEdge)
     * @see #add(DafNode)
     */
    boolean add(DafEdge edge);

    /**
     * Removes or forcefully unmerges the given edge.
     * @param edge the edge to remove, not <tt>null</tt>
     * @return <tt>true</tt> if the edge was removed (or unmerged)
     * @see #add(DafEdge)
     * @see #contains(DafEdge)
     * @see #remove(DafNode)
     */
    boolean remove(DafEdge edge);





    /**
     * Internal method.
     */
    void startStamping_(DafAttributes attributes);

    /**
     * Internal method.
     */
    void stopStamping_();



    /**
     * Writes the contents of this graph to the given writer.
     */
    void writeSelf(GraphWriter writer);


    // writers
    interface GraphWriter {
        /** Prepares for writing. */
        void prepare();
        /** Writes the root node. */
        void writeRoot(DafNode node);
        /** Writes the given node. */
        void write(DafNode node);
        /** Writes the given edge. */
        void write(DafEdge edge);
        /** Finishes writing. */
        void finish();
        /** Aborts writing. */
        void abort();
    }
}
