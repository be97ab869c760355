/*
 * Keeps a graph's nodes and edges in two type-grouped storages built from the owning Daf's
 * registry, along with a root node. Adding a node links stubs to the node storage, sets the owner,
 * and stamps the node only when it is new. Adding an edge first replaces stub endpoints with
 * existing nodes or adds the stubs, then copies a containing id across "contained" edges, and then
 * stores and stamps the edge. Queries hand criteria and a visitor to the storages' visit. The list
 * forms collect the results, the exact-match forms reject more than one hit, and the task forms
 * wrap the same lookups in Runnables. writeSelf streams the root, then the nodes, then the edges
 * to a writer.
 */
package oracle.javatools.daf.internal;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import oracle.javatools.daf.DafRegistry;
import oracle.javatools.daf.model.Daf;
import oracle.javatools.daf.model.DafEdge;
import oracle.javatools.daf.model.DafEdgeVisitor;
import oracle.javatools.daf.model.DafGraph;
import oracle.javatools.daf.model.DafNode;
import oracle.javatools.daf.model.DafNodeVisitor;
import oracle.javatools.daf.model.DafUrlNode;
import oracle.javatools.daf.query.NodeCriteria;
import oracle.javatools.daf.query.SimpleEdgeCriteria;
import oracle.javatools.daf.query.SimpleNodeCriteria;
import oracle.javatools.daf.util.FString;
import oracle.javatools.daf.util.ProgressTracker;
import oracle.javatools.daf.util.Task;

/**
 * A simple graph whose sole purpose is to keep track of the nodes and edges.
 */
class SimpleGraph extends AbstractGraph {
  /**
   * Reference to owning Daf.
   */
  protected final DafImpl daf;
  /**
   * Null until setRootNode is called; writeSelf writes it before any node.
   */
  private DafNode graphRoot = null;
  private final DafStorage<DafNode> nodes;
  private final DafStorage<DafEdge> edges;
  /**
   * Matches edges of type "contained"; add(DafEdge) uses it to pick out containment edges.
   */
  private SimpleEdgeCriteria findContained;

  SimpleGraph(DafImpl dafIn) {
    findContained = new SimpleEdgeCriteria();
    findContained.setEdgeType("contained");

    if (dafIn == null)
      throw new IllegalArgumentException();
    daf = dafIn;
    // Both storages resolve type names through this one registry.
    DafRegistry r = daf.manager.getRegistry();
    nodes = GroupByTypeStorage.createNodeStorage(r);
    edges = GroupByTypeStorage.createEdgeStorage(r);
  }

  public Daf getOwningInstance() {
    return daf;
  }

  public DafStorage<DafNode> getNodeStorage() {
    return nodes;
  }

  public DafStorage<DafEdge> getEdgeStorage() {
    return edges;
  }

  public DafNode getRootNode() {
    return graphRoot;
  }

  public void setRootNode(DafNode node) {
    graphRoot = node;
  }

  public void clear() {
    // the root node is not cleared
    nodes.clear();
    edges.clear();
  }

  public Collection<DafNode> getNodes() {
    // The returned view cannot be changed through this collection.
    return Collections.unmodifiableCollection(nodes.getItems());
  }

  /**
   * The visitor can end the walk early by returning false; the boolean from visit is not passed
   * on, and progress is not used here.
   */
  protected void getNodes(NodeCriteria criteria, DafNodeVisitor visitor, ProgressTracker progress) {
    if (criteria == null)
      throw new IllegalArgumentException();
    if (visitor == null)
      throw new IllegalArgumentException();
    nodes.visit(criteria, visitor);
  }

  public boolean contains(DafNode thingValue) {
    if (thingValue == null)
      throw new IllegalArgumentException();
    return nodes.contains(thingValue);
  }

  public boolean add(DafNode thingValue) {
    if (thingValue == null)
      throw new IllegalArgumentException();

    // A stub is linked to the node storage before it is stored, just as addStub links it before
    // resolveSelf.
    if(thingValue instanceof DafStubNode) {
      DafStubNode stubThing=(DafStubNode)thingValue;
      stubThing.setContainer(nodes);
    }
    // The owner is set even when add then reports the node as already present.
    thingValue.setOwner_(daf);
    boolean added = nodes.add(thingValue);
    if (added) {
      stamp(thingValue);
    }
    return added;
  }

  public boolean remove(DafNode thingValue) {
    if (thingValue == null)
      throw new IllegalArgumentException();
    return nodes.remove(thingValue);
  }

  public Collection<DafEdge> getEdges() {
    return Collections.unmodifiableCollection(edges.getItems());
  }

  protected void getEdges(SimpleEdgeCriteria criteria, DafEdgeVisitor visitor, ProgressTracker progress) {
    if (criteria == null)
      throw new IllegalArgumentException();
    if (visitor == null)
      throw new IllegalArgumentException();
    edges.visit(criteria, visitor);
  }

  public boolean contains(DafEdge thingValue) {
    if (thingValue == null)
      throw new IllegalArgumentException();
    // The owner is set before the lookup, so calling contains also assigns the edge to this Daf.
    thingValue.setOwner_(daf);
    return edges.contains(thingValue);
  }

  public boolean add(DafEdge thingValue) {
    // skip duplicates
    if (contains(thingValue))
      return false;

    thingValue.setOwner_(daf);

    DafNode to = thingValue.getToNode();
    DafNode from = thingValue.getFromNode();

    if (to == null || from == null)
      throw new IllegalArgumentException("Edge does not have endpoints");

    if (to instanceof DafStubNode) {
      // addStub returns an existing node matching the stub, or the stub itself after adding it;
      // the edge is repointed only when a different node came back.
      DafNode resolved = addStub((DafStubNode)to);
      if (resolved != to)
        thingValue.setToNode(resolved);
    }

    if (from instanceof DafStubNode) {
      DafNode resolved = addStub((DafStubNode)from);
      if (resolved != from)
        thingValue.setFromNode(resolved);
    }

    // For containment edges, copy the container's identity onto the
    // contained node.
    if (findContained.match(thingValue)) {
      // The endpoints are read again because the stub resolution above may have replaced them.
      to = thingValue.getToNode();
      from = thingValue.getFromNode();
      if (to.exists() && from.exists()) {
        CharSequence containingId = null;
        // A URL node is identified by its own URL, while other nodes pass on their own
        // KEY_CONTAINING. Example: an edge from node F to URL node U with URL u gives F a
        // KEY_CONTAINING of u.
        if (to instanceof DafUrlNode)
          containingId = to.get(DafUrlNode.KEY_URL);
        else
          containingId = to.get(DafNode.KEY_CONTAINING);

        if (containingId != null)
          from.put(DafNode.KEY_CONTAINING, containingId);
      }
    }

    // Duplicates were already excluded by contains at the start, so the result of add is not
    // checked.
    edges.add(thingValue);
    
    stamp(thingValue);

    return true;
  }

  public boolean remove(DafEdge thingValue) {
    return edges.remove(thingValue);
  }

  @Override
  public final void writeSelf(final DafGraph.GraphWriter writer) {
    try {
      // Runs prepare, then writes the root, every node and every edge, then calls finish. A
      // runtime failure after prepare calls abort, and the outer catch covers failures in prepare
      // or abort; each is printed and none is rethrown.
      writer.prepare();
      try {
        writer.writeRoot(graphRoot);
        // The visitor always returns true, so every stored node is written.
        nodes.visit(new DafNodeVisitor() {

          @Override
          public boolean visit(DafNode thing) {
            writer.write(thing);
            return true;
          }
        });

        edges.visit(new DafEdgeVisitor() {

          @Override
          public boolean visit(DafEdge thing) {
            writer.write(thing);
            return true;
          }
        });
        writer.finish();
      } catch (RuntimeException e) {
        e.printStackTrace();
        writer.abort();
      }
    } catch (RuntimeException e) {
      e.printStackTrace();
    }
  }

  private DafNode addStub(DafStubNode stub)
  {
    // The stub needs a node type. If it resolves to an existing node,
    // that node is used; otherwise the stub itself is added.
    FString nodeTypeString = stub.get(DafNode.KEY_NODETYPE);
    // Without a node type the stub could not be bucketed by type, so it is refused before any
    // state changes.
    if (nodeTypeString == null)
      throw new IllegalArgumentException("Ack! Stub requires node type");
    
    stub.setContainer(nodes);
    // A non-null hit is an existing node that the stub stands for, and it is returned without
    // adding the stub.
    DafNode hit=stub.resolveSelf();
    if(hit!=null)
      return hit;
    
    // Overload resolution picks add(DafNode), which stamps the stub when it is new.
    add(stub);
    
    return stub;
  }

  public DafNode getOrCreateNode(SimpleNodeCriteria criteria) {
    // Always throws, whatever the criteria.
    throw new UnsupportedOperationException("Deprecated");
  }
  
  public Collection<DafNode> getNodes(NodeCriteria criteria) {
    if (criteria == null)
      throw new IllegalArgumentException();
    ArrayListVisitor.NodeVisitor v=new ArrayListVisitor.NodeVisitor();
    // Runs synchronously with ProgressTracker.NULL, so the list is complete when it is returned.
    getNodes(criteria, v, ProgressTracker.NULL);
    return v.getList();
  }

  public Collection<DafEdge> getEdges(SimpleEdgeCriteria criteria) {
    if (criteria == null)
      throw new IllegalArgumentException();
    ArrayListVisitor.EdgeVisitor v=new ArrayListVisitor.EdgeVisitor();
    getEdges(criteria, v, ProgressTracker.NULL);
    return v.getList();
  }

  public DafNode getExactMatch(SimpleNodeCriteria criteria) throws UnsupportedOperationException {
    // Collects every match before counting them: zero gives null, one gives that node, and two or
    // more throw. A null criteria is rejected with IllegalArgumentException by getNodes.
    final Iterator<DafNode> i= getNodes(criteria).iterator();
    if(!i.hasNext())
      return null;
    DafNode match=i.next();
    if(i.hasNext()) {
      throw new UnsupportedOperationException("Multiple matches found");
    }
    return match;
  }

  public DafEdge getExactMatch(SimpleEdgeCriteria criteria) throws UnsupportedOperationException {
    final Iterator<DafEdge> i= getEdges(criteria).iterator();
    if(!i.hasNext())
      return null;
    DafEdge match=i.next();
    if(i.hasNext()) {
      throw new UnsupportedOperationException("Multiple matches found");
    }
    return match;
  }

  public Task taskToGetNodes(NodeCriteria criteria, DafNodeVisitor visitor) {
    // Only wraps the lookup; getNodes runs with these criteria and this visitor when the Runnable
    // runs, so it sees the graph as it is at that moment.
    return Task.newInstance(new NodeLookupTask(criteria,visitor));
  }

  public Task taskToGetEdges(SimpleEdgeCriteria criteria, DafEdgeVisitor visitor) {
    return Task.newInstance(new EdgeLookupTask(criteria,visitor));
  }

  /**
   * An inner class, so run reads this graph's node storage at the time it runs rather than when
   * the task is created.
   */
  private class NodeLookupTask implements Runnable {
    private final NodeCriteria criteria;
    private final DafNodeVisitor visitor;

    private NodeLookupTask(NodeCriteria c,DafNodeVisitor v) {
      criteria=c;
      visitor=v;
    }

    @Override
    public void run() {
      getNodes(criteria,visitor,ProgressTracker.NULL);
    }
  }

  private class EdgeLookupTask implements Runnable {
    private final SimpleEdgeCriteria criteria;
    private final DafEdgeVisitor visitor;
    
    private EdgeLookupTask(SimpleEdgeCriteria c,DafEdgeVisitor v) {
      criteria=c;
      visitor=v;
    }

    @Override
    public void run() {
      getEdges(criteria,visitor,ProgressTracker.NULL);
    }
  }
}
