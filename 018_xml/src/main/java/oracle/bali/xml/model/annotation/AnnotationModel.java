package oracle.bali.xml.model.annotation;

import java.util.Iterator;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.share.SafeListenerManager;
import oracle.bali.xml.share.TransactionToken;

import org.w3c.dom.Node;

/**
 * Annotation data for the nodes of one instance XmlContext. Subclasses choose how locking and
 * transactions behave. Listeners are notified through fireAnnotationModelEvent.
 */
public abstract class AnnotationModel
{
    /**
     * Returns an AnnotationProvider for the given DOM node.
     * 
     * @param node A DOM Node
     * @return The annotation provider for the node, possibly null.
     */
    public abstract AnnotationProvider getAnnotationProvider(Node node);
    
    /**
     * Acquires a read lock on the AnnotationModel.
     */
    public abstract void acquireReadLock();
    
    /**
     * Releases a read lock on the AnnotationModel.
     */
    public abstract void releaseReadLock();
    
    /**
     * Called by Framework's XmlContext instances to notify an
     * AnnotationModel that a transaction is beginning.
     * See the JavaDoc of XmlContext.startTransaction(String)
     * @param changeDescription A description of the changes
     *        the transaction will encompass
     */
    public abstract void startTransaction(String changeDescription);
    
    /**
     * Called by Framework's XmlContext instances to notify an
     * AnnotationModel that it may commit a transaction
     * if it so chooses.
     * See the JavaDoc of XmlContext.startTransaction(String)
     * 
     * In the case of side file AnnotationModels, precommits 
     * the side file XmlModel and returns the result in the 
     * form of an AnnotationCommitException (which may chain
     * an underlying XmlCommitException)
     * 
     * @return AnnotationCommitException - NULL if the precommit
     *         should be allowed, otherwise describing the reason
     *         the precommit should not be allowed.
     */
    public abstract AnnotationCommitException precommitTransaction();
    
    /**
     * Called by Framework's XmlContext instances to notify an
     * AnnotationModel that it may commit a transaction
     * if it so chooses.
     * See the JavaDoc of XmlContext.startTransaction(String)
     * 
     * @return False if the commit should be aborted because model 
     *         state is no longer valid.  True otherwise.
     */
    public abstract boolean commitTransaction(TransactionToken token);
    
    /**
     * Called by Framework's XmlContext instances to notify an
     * AnnotationModel that it should rollback a transaction
     * if it so chooses.
     * See the JavaDoc of XmlContext.startTransaction(String)
     */
    public abstract void rollbackTransaction();
    
    /**
     * Adds an AnnotationModelListener to the model
     *
     * @param l the listener to add
     */
    public final void addModelListener(AnnotationModelListener l)
    {
        _listenerManager.addListener(l);
    }
  
    public final void removeModelListener(AnnotationModelListener l)
    {
        _listenerManager.removeListener(l);
    }
    
    protected AnnotationModel(XmlContext instanceContext)
    {
        // The listener manager is created before the null check, so it exists even on the path
        // that throws.
        initialize();

        // Every AnnotationModel is bound to one non-null context. The instance context can never
        // be null.
        if (instanceContext == null)
            throw
              new IllegalArgumentException("AnnotationModel constructor " +
                "passed null XmlModel");

        _instanceContext = instanceContext;
    }
    
    protected final XmlContext getInstanceContext()
    {
        return _instanceContext;
    }
    
    protected final XmlModel getInstanceModel()
    {
        // Fetched from the context on every call, so it follows whatever model the context
        // currently holds.
        return _instanceContext.getModel();
    }
    
    protected final void fireAnnotationModelEvent()
    {
        AnnotationModelEvent e = new AnnotationModelEvent( this );
        fireAnnotationModelEvent( e );
    }
    
    protected final void fireAnnotationModelEvent(AnnotationModelEvent e)
    {
        // Listeners are called synchronously on the caller's thread, one by one. An exception from
        // one listener stops delivery to the rest.
        Iterator iter = _listenerManager.iterator();
        
        while( iter.hasNext() )
        {
            AnnotationModelListener listener = 
              (AnnotationModelListener) iter.next();
                  
            listener.annotationModelChanged( e);
        }
    }
        
    private void initialize()
    {
        _listenerManager = new SafeListenerManager();
    }
  
    private SafeListenerManager _listenerManager;
    private final XmlContext   _instanceContext;
}
