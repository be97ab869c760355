package oracle.bali.xml.model;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.share.SafeListenerManager;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * What XmlModel and its views share: the document seen through a tree traversal, the base model
 * whose lock and transactions guard it, the context, metadata and listeners.
 */
public abstract class AbstractModel
{
  protected AbstractModel()
  {
    _listeners = new SafeListenerManager();
  }

  public abstract XmlContext getContext();

  /**
   * @return the XmlModel holding the document this model shows
   */
  public abstract XmlModel getBaseModel();

  public abstract Document getDocument();

  /**
   * @return how this model walks the document
   */
  public abstract TreeTraversal getTreeTraversal();

  /**
   * @return the nodes selected in this model
   */
  public abstract Selection getSelection();

  public final void acquireReadLock()
  {
    getBaseModel().__lock().readLock().lock();
  }

  public final void releaseReadLock()
  {
    getBaseModel().__lock().readLock().unlock();
  }

  public boolean isReadOnly()
  {
    return getBaseModel().isReadOnly();
  }

  public XmlMetadataResolver getXmlMetadataResolver()
  {
    return getContext().getXmlMetadataResolver();
  }

  /**
   * @return the key of the node's metadata
   */
  public XmlKey getNodeXmlKey(Node node)
  {
    return getXmlMetadataResolver().getNodeXmlKey(node);
  }

  public Logger getLogger()
  {
    return _LOGGER;
  }

  public void addModelListener(XmlModelListener listener)
  {
    _listeners.addListener(listener);
    listener.listenerAttached(new XmlModelEvent(this, 0, null, null, false));
  }

  public void removeModelListener(XmlModelListener listener)
  {
    _listeners.removeListener(listener);
    listener.listenerDetached(new XmlModelEvent(this, 0, null, null, false));
  }

  /**
   * Tells each listener; one that throws is logged and the others are still told.
   */
  protected void fireModelChanged(XmlModelEvent e)
  {
    for (Iterator it = _listeners.iterator(); it.hasNext(); )
    {
      XmlModelListener listener = (XmlModelListener)it.next();
      try
      {
        listener.modelChanged(e);
      }
      catch (RuntimeException ex)
      {
        getLogger().log(Level.WARNING, "Model listener failed", ex);
      }
    }
  }

  private final SafeListenerManager _listeners;

  private static final Logger _LOGGER = Logger.getLogger(AbstractModel.class.getName());
}
