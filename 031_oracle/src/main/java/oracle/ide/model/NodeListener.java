package oracle.ide.model;

import java.net.URL;

/**
 * Receives the life-cycle events of Nodes. Subclasses override only the events they need;
 * every method here does nothing.
 * @see Node#addNodeListener(NodeListener)
 */
public class NodeListener
{
  public void nodeWillOpen(NodeEvent e)
  {
  }

  public void nodeOpened(NodeEvent e)
  {
  }

  public void nodeWillClose(NodeEvent e)
  {
  }

  public void nodeClosed(NodeEvent e)
  {
  }

  public void nodeWillBeSaved(NodeEvent e)
  {
  }

  public void nodeSaved(NodeEvent e)
  {
  }

  public void nodeReverted(NodeEvent e)
  {
  }

  public void nodeDeleted(NodeEvent e)
  {
  }

  public void nodeRenamed(NodeEvent e, URL oldURL, URL newURL)
  {
  }

  public void nodeDirtyStateChanged(NodeEvent e, boolean isDirty)
  {
  }
}
