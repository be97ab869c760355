package oracle.bali.xml.gui.base.inspector;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import oracle.bali.inspector.multi.ArraySelectionModel;
import oracle.bali.inspector.multi.SelectionEvent;
import oracle.bali.inspector.multi.SelectionListener;
import oracle.bali.inspector.multi.SelectionModel;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.event.XmlModelAdapter;
import oracle.bali.xml.share.SafeListenerManager;

import org.w3c.dom.Node;

/**
 * Presents one XmlDomPropertyModel per distinct selected node to the inspector and rebuilds them
 * when the selection or relevant DOM parts change.
 */
public class PISelectionModel implements SelectionModel
{
  // Constructor
  public PISelectionModel(
    BaseInspectorGui inspectorGui, 
    boolean listenToSelection
  )
{
    if (inspectorGui == null)
      throw new IllegalArgumentException("BaseInspectorXmlGui required");

    _gui = inspectorGui;
    // The models are built before the listener is registered, so the first model event already
    // sees them.
    _propertyModels = _getPropertyModels();
    _mcl = new ModelChangeListener(listenToSelection);
    _gui.addModelListener(_mcl);
  }

  /**
   * A second call does nothing. Afterwards the item count is 0.
   */
  public void dispose()
{
    if (_gui != null)
    {
      _gui.removeModelListener(_mcl);
      _mcl = null;
      _gui = null;
    }

    if (_propertyModels != null)
    {
      for (int i = 0; i < _propertyModels.length; i++)
      {
        _propertyModels[i].disposeModel();
      }

      _propertyModels = new XmlDomPropertyModel[0];
    }
  }

  // SelectionModel implementation

  public int getSelectedItemCount()
{
    return _propertyModels.length;
  }

  public Object getSelectedItem(
    int index
  )
{
    return _propertyModels[index];
  }

  public void addSelectionListener(
    SelectionListener listener
  )
{
    if (listener == null)
      throw new IllegalArgumentException();

    _selectionListeners.addListener(listener);
  }

  public void removeSelectionListener(
    SelectionListener listener
  )
{
    if (listener == null)
      throw new IllegalArgumentException();

    _selectionListeners.removeListener(listener);
  }

  public SelectionModel copyContents()
{
    Vector items = new Vector(Arrays.asList(_propertyModels));
    return new ArraySelectionModel(items);
  }

  public void refresh()
{
    _fireSelectionChanged();
  }

  // helpers ++

  // Builds one property model for each distinct, non-null selected node
  private XmlDomPropertyModel[] _getPropertyModels()
{
    XmlView view = _gui.getView();

    // Use a HashSet to provide a unique count of inspectable nodes
    HashSet inspectableSet = null;

    // Only reading the selection needs the view's read lock; the models are created after it is
    // released.
    view.acquireReadLock();
    try
    {
      // Collect nodes that are inspectable
      Node[] nodes = view.getSelection().getSelectedNodesArray();
      // Nulls and duplicates are dropped. Example: selection [a, null, a, b] yields two models, in
      // HashSet order rather than selection order.
      inspectableSet = new HashSet(nodes.length);
      for (int i = 0; i < nodes.length; i++)
      {
        Node inspectableNode = nodes[i];
   
        if (inspectableNode != null)
          inspectableSet.add(inspectableNode);
      }
    }
    finally
    {
      view.releaseReadLock();
    }

    // build property models
    int inspectableNodeCount = inspectableSet.size();
    XmlDomPropertyModel propertyModels[] = 
      new XmlDomPropertyModel[inspectableNodeCount];
    Iterator inspectableNodes = inspectableSet.iterator();
    for (int i = 0; i < inspectableNodeCount; i++)
    {
      Node n = (Node)(inspectableNodes.next());
      XmlKey key = view.getNodeXmlKey(n);
      propertyModels[i] = _gui.createPropertyModel(n, key);
    }

    return propertyModels;
  }

  private void _fireSelectionChanged()
{
    // All three notifications are sent to this one listener snapshot, even if listeners change
    // during the callbacks.
    Iterator origListeners = _selectionListeners.iterator();

    int oldCount = _propertyModels.length;

    // Removal is announced in two phases around disposing the models. Listeners see the old models
    // in itemsRemoving and an empty selection in itemsRemoved.
    if (oldCount > 0)
    {
      SelectionEvent removingEvent = 
        new SelectionEvent(this, 1, 0, oldCount);
      Iterator listeners = _selectionListeners.iteratorOnSameContents(
                                                 origListeners);
      while (listeners.hasNext())
      {
        SelectionListener listener = (SelectionListener)(listeners.next());

        listener.itemsRemoving(removingEvent);
      }

      for (int i = 0; i < oldCount; i++)
      {
        _propertyModels[i].dispose();
      }

      _propertyModels = new XmlDomPropertyModel[0];

      SelectionEvent removedEvent = 
        new SelectionEvent(this, 2, 0, oldCount);
      listeners = _selectionListeners.iteratorOnSameContents(origListeners);
      while (listeners.hasNext())
      {
        SelectionListener listener = (SelectionListener)(listeners.next());

        listener.itemsRemoved(removedEvent);
      }
    }

    // This won't be true during disposal - we might not get all
    // listener notification before then ...
    boolean checkValid = _gui != null && _gui.getView().requiresValidModel();

    // No rebuild happens after dispose, or while a required valid model is invalid. The selection
    // then stays empty.
    if (_gui != null &&
        (!checkValid ||
        (checkValid && _gui.getView().getBaseModel().isDocumentValid())))
    {
      _propertyModels = _getPropertyModels();
  
      int newCount = _propertyModels.length;

      // An empty selection fires no added event.
      if (newCount > 0)
      {
        SelectionEvent addedEvent = 
          new SelectionEvent(this, 0, 0, newCount);
        Iterator listeners = _selectionListeners.iteratorOnSameContents(
                                                   origListeners);
  
        while (listeners.hasNext())
        {
          SelectionListener listener = (SelectionListener)(listeners.next());
  
          listener.itemsAdded(addedEvent);
        }
      }
    }
  }

  // ModelChangeListener

  private class ModelChangeListener extends XmlModelAdapter
  {
    public ModelChangeListener(boolean listenToSelection)
{
      _listenToSelection = listenToSelection;
    }

    public void modelChanged(XmlModelEvent event)
{
      boolean invalidate;

      // A selection change (when listening) or a validity change (when the view requires a valid
      // model) rebuilds everything.
      if ((_listenToSelection && event.isSelectionChanged()) ||
          (event.getDomDocumentValidPropertyChange() != null &&
           _gui.getView().requiresValidModel()))
      {
        _fireSelectionChanged();
      }
      else
      {
        // get some common information
        int changeFlags = event.getChangeFlags();
        boolean forceSelectionUpdate = false;
        boolean messagesChanged =
          (event.getModelMessageLogPropertyChange() != null);

        // Only the low five flag bits trigger per-model checks. Without them a message-log change
        // alone invalidates nothing.
        if ((changeFlags & 0x1f) != 0)
        {
          // work out what has changed
          Node subtreeTarget = event.getChangeRoot();

          boolean checkHierarchy = false;
          boolean checkInspectedIsDescendant = false;
          boolean checkEqualsOnly = false;
          boolean checkRemoved = false;
          if (subtreeTarget != null)
          {
            checkHierarchy = true;

            checkRemoved = (changeFlags & 2) != 0;

            // This code is odd - it's for the special case where a
            // change occurs say, changing a node's value.  On Recognize
            // we actually replace the node with a new node of
            // a different recognized type.  This means it is a changed
            // subtree case (since the node with it's newly recognized
            // type is a different node).  In this case we need to find
            // PropertyEditors with the same target node as the change
            // root, and we need to find PropertyEditors with a
            // descendant-or-self of the change root since the children
            // of the node we recognized could have moved to the new node.
            //
            // If our selection is of size one, on a recognize, we
            // will see one change event with a change type of
            // DOM_SUBTREE_REPARENTED.  This is because from an OMTP
            // perspective we did this operation as we will not remove the
            // nodes from the treeModel until a later delete transaction.
            // We really need to listen to name changes of the anchor, or
            // simply just invalidate everything if our selection is one
            // item.  In other words if our selection is one item and we
            // see only DOM_SUBTREE_REPARENT then invalidate everything 
            // for safety.
            //
            // If our selection is > 1 and this changed we'll get a
            // change event for the general case - XmlModelEvent.SUBTREE_RENAMED
            // and XmlModelEvent.SUBTREE_NAMESPACE_MODIFIED, as well as
            // maybe change events for XmlModelEvent.VALUE_CHANGED
            // So if our caller only reports DOM_SUBTREE_REPARENT we only
            // invalidate nodes that are equal to (==) the change root since
            // we have not touched the hierarchy for this case.
            if ((changeFlags & 0x1f) == 8)
            {
              // A single model is invalidated only if it is the change root itself. Several models
              // are also checked for being descendants.
              checkEqualsOnly = (_propertyModels.length == 1);
              checkInspectedIsDescendant = (_propertyModels.length > 1);
            }
            else
            {
              // The descendant check is done only when one of the bits in 0x16 is set.
              checkInspectedIsDescendant = (changeFlags & 0x16) != 0;
            }
          }

          TreeTraversal traversal = _gui.getView().getTreeTraversal();

          // check every node we are displaying to see if it has changed
          for (int i = 0; i < _propertyModels.length; i++)
          {
            XmlDomPropertyModel currPropertyModel = _propertyModels[i];
            // A message-log change invalidates every model regardless of where it sits in the
            // tree.
            invalidate = messagesChanged;

            if (checkHierarchy)
            {
              Node currInspectedNode = currPropertyModel.getTargetNode();

              // check to change root itself (this is an optimisation)
              if (!invalidate)
              {
                invalidate = (subtreeTarget == currInspectedNode);
              }

              // if we haven't got match (or are in equals only mode) 
              // then check changes affecting the refreshed node
              if (!invalidate && !checkEqualsOnly)
              {
                // check if the refreshed node is a descendant of the changed node
                // to catch added, removed or renamed nodes
                if (checkInspectedIsDescendant)
                {
                  invalidate =
                    DomUtils.isDescendant(traversal,
                      currInspectedNode,
                      subtreeTarget);
                }

                // check changes affecting the changed node
                if (!invalidate)
                {
                  // true if refreshed node is an ancestor of the changed
                  // node - this is the most common case because of the way
                  // model generates sequences of nested modifications
                  invalidate =
                    DomUtils.isDescendant(traversal,
                      subtreeTarget,
                      currInspectedNode);
                }

                // Check if refreshed node has changed ownership - this
                // affects both the target node and it's decriptions.
                // It's important to keep the test for removed *after*
                // the one for for being an ancestor, to ensure the
                // case where the change node is removed is also caught.
                //
                // We want to check if subtree is no longer in document
                // hierarchy.  If it has been removed we want to notify.
                if (checkRemoved)
                {
                  // if an inspector's target node has been deleted then
                  // fire selection changed directly - the change event
                  // will not have its change root under our subtree but
                  // our selection would have changed as the user has deleted
                  // items
                  boolean inHierarchy =
                    DomUtils.isInDocumentHierarchy(traversal,
                      currInspectedNode);

                  if (!invalidate)
                  {
                    invalidate = !inHierarchy;
                  }

                  // The rebuild is deferred until after the loop because _fireSelectionChanged
                  // replaces _propertyModels.
                  if (!forceSelectionUpdate)
                  {
                    forceSelectionUpdate = !inHierarchy;
                  }
                }
              }
            }
            else
            {
              // always invalidate
              invalidate = true;
            }

            if (invalidate)
            {
              // Only the cached values are dropped; the model itself stays in the selection.
              currPropertyModel.invalidateValueData();
            }
          }   
        }   

        // full tree event changed - we lost all known nodes due to
        // redistributing erp (for example) so best we can do is set
        // up new inspection
        if (forceSelectionUpdate)
        {
          _fireSelectionChanged();
        }
      } // selection changed, lazy update or edit save trigger update                
    } // modelChanged

    private boolean _listenToSelection;
  } // end of private class

  private SafeListenerManager _selectionListeners = new SafeListenerManager();
  private XmlDomPropertyModel[] _propertyModels;

  private ModelChangeListener _mcl;
  private BaseInspectorGui _gui;
}
