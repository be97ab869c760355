package oracle.bali.xml.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;

import org.w3c.dom.Node;

/**
 * The nodes selected in a view, in selection order.
 */
public class Selection
{
  public Selection(AbstractModel model)
  {
    _model = model;
  }

  public AbstractModel getModel()
  {
    return _model;
  }

  public synchronized Node[] getSelectedNodesArray()
  {
    return _nodes.toArray(new Node[_nodes.size()]);
  }

  /**
   * Replaces the selection.
   */
  public synchronized void set(Node[] nodes)
  {
    _nodes = new ArrayList<Node>(nodes == null ? new ArrayList<Node>() : Arrays.asList(nodes));
  }

  /**
   * Selects the node alone; the cursor goes before it.
   */
  public synchronized void set(Node node)
  {
    _nodes = new ArrayList<Node>();
    if (node != null)
      _nodes.add(node);
    _cursor = _before(node);
  }

  /**
   * Adds the node to the selection, after the nodes selected before it.
   */
  public synchronized void add(Node node)
  {
    if (node != null && !_nodes.contains(node))
    {
      _nodes.add(node);
      if (_cursor == null)
        _cursor = _before(node);
    }
  }

  public synchronized void clear()
  {
    _nodes = new ArrayList<Node>();
    _cursor = null;
  }

  public synchronized boolean isEmpty()
  {
    return _nodes.isEmpty();
  }

  public synchronized Iterator<Node> getSelectedNodes()
  {
    return new ArrayList<Node>(_nodes).iterator();
  }

  public synchronized List<Node> getSelectedNodesList()
  {
    return new ArrayList<Node>(_nodes);
  }

  /**
   * @return the selected node that comes first in the document; null when none is selected
   */
  public synchronized Node getEarliestSelectedNode()
  {
    Node earliest = null;
    for (Node node : _nodes)
    {
      if (earliest == null || (earliest.compareDocumentPosition(node) &
                               Node.DOCUMENT_POSITION_PRECEDING) != 0)
        earliest = node;
    }
    return earliest;
  }

  /**
   * @return where the cursor is: before the node last selected alone, or the first added; null
   * when nothing is selected
   */
  public synchronized DomPosition getCursorLocation()
  {
    return _cursor;
  }

  /**
   * Takes the read lock of the model the selection's nodes belong to.
   */
  public void acquireModelReadLock()
  {
    _model.acquireReadLock();
  }

  public void releaseModelReadLock()
  {
    _model.releaseReadLock();
  }

  private static DomPosition _before(Node node)
  {
    if (node == null || node.getParentNode() == null)
      return null;
    return DomPositionFactory.before(node);
  }

  private final AbstractModel _model;
  private List<Node> _nodes = new ArrayList<Node>();
  private DomPosition _cursor;
}
