package oracle.bali.xml.gui.jdev.util;

import java.lang.ref.WeakReference;

import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeListener;

/**
 * A node listener that holds the real listener weakly, so that listening to a node does not keep
 * the listener alive. Once the real listener is gone, the proxy leaves the node at its next event.
 */
public final class WeakNodeListenerProxy
  extends NodeListener
{
  /**
   * Makes the listener hear the node's events through a weak proxy.
   */
  public static void attach(Node node, NodeListener listener)
  {
    node.addNodeListener(new WeakNodeListenerProxy(node, listener));
  }

  private WeakNodeListenerProxy(Node node, NodeListener listener)
  {
    _node = node;
    _listenerRef = new WeakReference<NodeListener>(listener);
  }

  public void nodeWillOpen(NodeEvent e)
  {
    NodeListener l = _listener();
    if (l != null)
      l.nodeWillOpen(e);
  }

  public void nodeOpened(NodeEvent e)
  {
    NodeListener l = _listener();
    if (l != null)
      l.nodeOpened(e);
  }

  public void nodeWillClose(NodeEvent e)
  {
    NodeListener l = _listener();
    if (l != null)
      l.nodeWillClose(e);
  }

  public void nodeClosed(NodeEvent e)
  {
    NodeListener l = _listener();
    if (l != null)
      l.nodeClosed(e);
  }

  public void nodeWillBeSaved(NodeEvent e)
  {
    NodeListener l = _listener();
    if (l != null)
      l.nodeWillBeSaved(e);
  }

  public void nodeSaved(NodeEvent e)
  {
    NodeListener l = _listener();
    if (l != null)
      l.nodeSaved(e);
  }

  public void nodeReverted(NodeEvent e)
  {
    NodeListener l = _listener();
    if (l != null)
      l.nodeReverted(e);
  }

  public void nodeDeleted(NodeEvent e)
  {
    NodeListener l = _listener();
    if (l != null)
      l.nodeDeleted(e);
  }

  private NodeListener _listener()
  {
    NodeListener listener = _listenerRef.get();
    if (listener == null)
      _node.removeNodeListener(this);
    return listener;
  }

  private final Node _node;
  private final WeakReference<NodeListener> _listenerRef;
}
