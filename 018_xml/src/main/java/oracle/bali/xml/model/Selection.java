package oracle.bali.xml.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

  private final AbstractModel _model;
  private List<Node> _nodes = new ArrayList<Node>();
}
