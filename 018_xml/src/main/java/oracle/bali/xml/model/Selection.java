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
  public void set(Node[] nodes)
  {
    synchronized (this)
    {
      List<Node> newNodes =
        new ArrayList<Node>(nodes == null ? new ArrayList<Node>() : Arrays.asList(nodes));
      if (newNodes.equals(_nodes))
        return;
      _nodes = newNodes;
      _cursor = newNodes.isEmpty() ? null : _before(newNodes.get(0));
    }
    _fireChanged();
  }

  /**
   * Selects the node alone; the cursor goes before it.
   */
  public void set(Node node)
  {
    synchronized (this)
    {
      if (_nodes.size() == (node == null ? 0 : 1) && (node == null || _nodes.get(0) == node))
        return;
      _nodes = new ArrayList<Node>();
      if (node != null)
        _nodes.add(node);
      _cursor = _before(node);
    }
    _fireChanged();
  }

  /**
   * Adds the node to the selection, after the nodes selected before it.
   */
  public void add(Node node)
  {
    synchronized (this)
    {
      if (node == null || _nodes.contains(node))
        return;
      _nodes.add(node);
      if (_cursor == null)
        _cursor = _before(node);
    }
    _fireChanged();
  }

  public void clear()
  {
    synchronized (this)
    {
      if (_nodes.isEmpty() && _cursor == null)
        return;
      _nodes = new ArrayList<Node>();
      _cursor = null;
    }
    _fireChanged();
  }

  /**
   * Tells the model's listeners that the selection changed.
   */
  private void _fireChanged()
  {
    _model.fireModelChanged(new XmlModelEvent(_model, 0, null, null, true));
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
