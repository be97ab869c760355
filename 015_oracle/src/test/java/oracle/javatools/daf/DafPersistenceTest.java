/*
 * Tests a DAF manager and its graphs. setUp gives each test a new manager and a unique lookup key,
 * and tearDown closes the manager and deletes any file written. The tests cover a write and read
 * round trip that keeps node ids and edges, a lookup task that visits nodes only when run, edge
 * criteria aimed at a node set narrowed by an attribute, and the refusal of a dependency across
 * managers. A Daf's root node is set before initialize, initialize registers the Daf under its
 * key, and close removes it.
 */
package oracle.javatools.daf;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.javatools.daf.model.Daf;
import oracle.javatools.daf.model.DafEdge;
import oracle.javatools.daf.model.DafGraph;
import oracle.javatools.daf.model.DafGraphPolicy;
import oracle.javatools.daf.model.DafNode;
import oracle.javatools.daf.model.DafNodeVisitor;
import oracle.javatools.daf.query.DafNodeSet;
import oracle.javatools.daf.query.NodeCriteria;
import oracle.javatools.daf.query.SimpleEdgeCriteria;
import oracle.javatools.daf.query.SimpleNodeCriteria;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Builds a DAF graph, writes it to its file and reads it back into a new Daf.
 */
public class DafPersistenceTest
{
  @Before
  public void setUp()
  {
    _manager = DafManager.newInstance(null);
    // A time-based key keeps this run's store apart from earlier runs.
    _key = "daf-test-" + System.nanoTime();
  }

  @After
  public void tearDown()
  {
    _manager.close();
    if (_file != null)
      _file.delete();
  }

  @Test
  public void graphWrittenToFileReadsBackWithNodesAndEdges() throws Exception
  {
    Daf daf = _manager.newDafInstance();
    DafGraph graph = daf.getGraph(DafGraphPolicy.NORMAL);
    DafNode root = _manager.newDafNode("unknown");
    // The root is set before initialize, and the status read next is CLEAN, the value held on the
    // root at that point.
    graph.setRootNode(root);
    daf.initialize(DafContentProvider.NULL, _key);
    assertEquals(Daf.DafStatus.CLEAN, daf.getStatus());
    assertNotNull(_manager.getDafInstance(_key));

    DafNode book = _manager.newDafNode("unknown");
    book.put("title", "Dune");
    graph.add(book);
    DafEdge reference = _manager.newDafEdge("refers");
    reference.setFromNode(root);
    reference.setToNode(book);
    graph.add(reference);
    // The status is set to BUILT before the write.
    daf.setStatus(Daf.DafStatus.BUILT);
    daf.write();
    // The file location comes from the implementation's I/O URL; it is kept in a field so tearDown
    // can delete the file.
    _file = new File(new URL(_fileUrl(daf)).toURI());
    assertEquals(true, _file.exists());

    daf.close();
    assertNull(_manager.getDafInstance(_key));

    // The reading Daf needs its own root and the same key before read can load the stored graph.
    Daf copy = _manager.newDafInstance();
    DafGraph copyGraph = copy.getGraph(DafGraphPolicy.NORMAL);
    copyGraph.setRootNode(_manager.newDafNode("unknown"));
    copy.initialize(DafContentProvider.NULL, _key);
    copy.read();

    SimpleNodeCriteria byTitle = new SimpleNodeCriteria();
    byTitle.put("title", "Dune");
    Collection<DafNode> found = copyGraph.getNodes(byTitle);
    assertEquals(1, found.size());
    DafNode readBook = found.iterator().next();
    // Reading keeps node ids, so the node found by title has the id of the node that was written.
    assertEquals(book.getUniqueId(), readBook.getUniqueId());

    SimpleEdgeCriteria toBook = new SimpleEdgeCriteria();
    toBook.setToNode(readBook);
    // The root-to-book edge is read back and points at the node that was read.
    assertEquals(1, copyGraph.getEdges(toBook).size());
  }

  @Test(timeout = 10000)
  public void lookupTaskVisitsTheNodesWhenRun()
  {
    DafGraph graph = _manager.newDafInstance().getGraph(DafGraphPolicy.NORMAL);
    DafNode book = _manager.newDafNode("unknown");
    book.put("title", "Dune");
    graph.add(book);
    SimpleNodeCriteria byTitle = new SimpleNodeCriteria();
    byTitle.put("title", "Dune");
    final List<DafNode> visited = new ArrayList<DafNode>();

    // taskToGetNodes only builds the task; nodes are visited when run is called, here on the test
    // thread. The 10-second timeout fails the test if the task never finishes.
    graph.taskToGetNodes(byTitle, new DafNodeVisitor()
    {
      public boolean visit(DafNode node)
      {
        visited.add(node);
        return true;
      }
    }).run();

    assertEquals(1, visited.size());
  }

  @Test
  public void edgeToANodeOfASetAlsoMatchesTheSetCriteriaAttributes()
  {
    DafGraph graph = _manager.newDafInstance().getGraph(DafGraphPolicy.NORMAL);
    DafNode root = _manager.newDafNode("unknown");
    graph.add(root);
    DafNodeSet books = new DafNodeSet();
    for (String title : new String[] { "Dune", "Emma" })
    {
      DafNode book = _manager.newDafNode("unknown");
      book.put("title", title);
      graph.add(book);
      books.add(book);
      DafEdge reference = _manager.newDafEdge("refers");
      reference.setFromNode(root);
      reference.setToNode(book);
      graph.add(reference);
    }
    // The criteria cover both books in the set and are then narrowed by title, so of the two edges
    // from the root only the one to Dune matches.
    NodeCriteria dune = NodeCriteria.criteriaForNodes(books);
    dune.put("title", "Dune");
    SimpleEdgeCriteria toDune = new SimpleEdgeCriteria();
    toDune.setToNode(dune);
    assertEquals(1, graph.getEdges(toDune).size());
  }

  @Test(expected = IllegalArgumentException.class)
  public void dependencyOnDafOfAnotherManagerIsRefused()
  {
    DafManager other = DafManager.newInstance(null);
    try
    {
      Daf daf = _manager.newDafInstance();
      // Adding a Daf of another manager as a dependency throws IllegalArgumentException; the
      // finally block still closes the other manager.
      daf.addDependency(other.newDafInstance());
    }
    finally
    {
      other.close();
    }
  }

  /**
   * Reads the file URL through the implementation class, so any Daf passed in must be a DafImpl.
   */
  private static String _fileUrl(Daf daf) throws Exception
  {
    return ((oracle.javatools.daf.internal.DafImpl)daf).io.url.toExternalForm();
  }

  private DafManager _manager;
  private String _key;
  private File _file;
}
