/*
 * Wraps one SimpleGraph and makes each query and mutation run while holding the monitor of that
 * wrapped graph. Other code that locks the same SimpleGraph is therefore excluded too.
 * getOwningInstance, getRootNode and setRootNode forward without taking the lock. After a node or
 * edge is newly added, the inherited stamp method runs on it inside the same lock. For methods
 * that return a collection or a Task, the lock covers only the call that produces it, not the
 * caller's later iteration or the running of the task.
 */
package oracle.javatools.daf.internal;

import java.util.Collection;

import oracle.javatools.daf.model.Daf;
import oracle.javatools.daf.model.DafEdge;
import oracle.javatools.daf.model.DafEdgeVisitor;
import oracle.javatools.daf.model.DafGraph;
import oracle.javatools.daf.model.DafNode;
import oracle.javatools.daf.model.DafNodeVisitor;
import oracle.javatools.daf.query.NodeCriteria;
import oracle.javatools.daf.query.SimpleEdgeCriteria;
import oracle.javatools.daf.query.SimpleNodeCriteria;
import oracle.javatools.daf.util.Task;

 class SynchronizedGraph
extends AbstractGraph
{
    /**
     * A null graph is rejected here because every method dereferences the field without checking
     * it.
     */
    SynchronizedGraph(final SimpleGraph graphIn) {
        if (graphIn == null) {
            throw new IllegalArgumentException();
        }
        graph = graphIn;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Daf getOwningInstance() {
        return graph.getOwningInstance();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DafNode getRootNode() {
        return graph.getRootNode();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setRootNode(final DafNode node) {
        graph.setRootNode(node);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clear() {
        // Clearing under the lock keeps other calls through this wrapper from seeing a
        // half-cleared graph.
        synchronized (graph) {
            graph.clear();
        }
    }



    /**
     * {@inheritDoc}
     * @see #getEdges(SimpleEdgeCriteria)
     */
    @Override
    public Collection<DafNode> getNodes(final NodeCriteria criteria) {
        synchronized (graph) {
            // The lock is released on return, so the caller uses the returned collection without
            // holding it.
            return graph.getNodes(criteria);
        }
    }

    /**
     * {@inheritDoc}
     * @see #getNodes(NodeCriteria)
     */
    @Override
    public Collection<DafEdge> getEdges(final SimpleEdgeCriteria criteria) {
        synchronized (graph) {
            return graph.getEdges(criteria);
        }
    }


    /**
     * {@inheritDoc}
     * @see #getExactMatch(SimpleNodeCriteria)
     * @see #getExactMatch(SimpleEdgeCriteria)
     */
    @Override
    public DafNode getOrCreateNode(final SimpleNodeCriteria criteria) {
        synchronized (graph) {
            // Holding the lock across the whole inner lookup-or-create call makes it atomic with
            // respect to every other locked call on this wrapper.
            return graph.getOrCreateNode(criteria);
        }
    }

    /**
     * {@inheritDoc}
     * @see #getOrCreateNode(SimpleNodeCriteria)
     * @see #getExactMatch(SimpleEdgeCriteria)
     */
    @Override
    public DafNode getExactMatch(final SimpleNodeCriteria criteria) {
        synchronized (graph) {
            return graph.getExactMatch(criteria);
        }
    }

    /**
     * {@inheritDoc}
     * @see #getOrCreateNode(SimpleNodeCriteria)
     * @see #getExactMatch(SimpleNodeCriteria)
     */
    @Override
    public DafEdge getExactMatch(final SimpleEdgeCriteria criteria) {
        synchronized (graph) {
            return graph.getExactMatch(criteria);
        }
    }


    /**
     * {@inheritDoc}
     * @see #taskToGetEdges(SimpleEdgeCriteria, DafEdgeVisitor)
     */
    @Override
    public Task taskToGetNodes(final NodeCriteria criteria, final DafNodeVisitor visitor) {
        synchronized (graph) {
            // Only building the Task happens under the lock; whoever runs it later does so outside
            // this synchronized block.
            return graph.taskToGetNodes(criteria, visitor);
        }
    }

    /**
     * {@inheritDoc}
     * @see #taskToGetNodes(NodeCriteria, DafNodeVisitor)
     */
    @Override
    public Task taskToGetEdges(final SimpleEdgeCriteria criteria, final DafEdgeVisitor visitor) {
        synchronized (graph) {
            return graph.taskToGetEdges(criteria, visitor);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean contains(final DafNode node) {
        synchronized (graph) {
            return graph.contains(node);
        }
    }

    /**
     * {@inheritDoc}
     * @see #remove(DafNode)
     * @see #contains(DafNode)
     * @see #add(DafEdge)
     */
    @Override
    public boolean add(final DafNode node) {
        synchronized (graph) {
            final boolean added = graph.add(node);
            // stamp runs only when the inner graph reports a real addition, so adding a node that
            // is already present leaves it unstamped. stamp also runs before the lock is released.
            if (added) {
                stamp(node);
            }
            return added;
        }
    }

    /**
     * {@inheritDoc}
     * @see #add(DafNode)
     * @see #contains(DafNode)
     * @see #remove(DafEdge)
     */
    @Override
    public boolean remove(final DafNode node) {
        synchronized (graph) {
            return graph.remove(node);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean contains(final DafEdge edge) {
        synchronized (graph) {
            return graph.contains(edge);
        }
    }

    /**
     * {@inheritDoc}
     * @see #remove(DafEdge)
     * @see #contains(DafEdge)
     * @see #add(DafNode)
     */
    @Override
    public boolean add(final DafEdge edge) {
        synchronized (graph) {
            final boolean added = graph.add(edge);
            // This uses the same rule as node addition: only a newly added edge is stamped, and
            // only while the lock is held.
            if (added) {
                stamp(edge);
            }
            return added;
        }
    }

    /**
     * {@inheritDoc}
     * @see #add(DafEdge)
     * @see #contains(DafEdge)
     * @see #remove(DafNode)
     */
    @Override
    public boolean remove(final DafEdge edge) {
        synchronized (graph) {
            return graph.remove(edge);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void writeSelf(final DafGraph.GraphWriter writer) {
        // The whole write runs under one lock, so the writer sees no mutation made through this
        // wrapper partway through.
        synchronized (graph) {
            graph.writeSelf(writer);
        }
    }


    // data
    protected final SimpleGraph graph;
}
