/*
 * Base for audit models that keeps a list of AuditModelListener objects and broadcasts model
 * events to them. Subclasses call the protected fire methods after changing their state. Each fire
 * method takes the array from listeners.getItems(), calls the matching listener method with this
 * model as the source, and brackets the calls with trace messages on the "model" log. Cleared,
 * started, stopped and column events reach listeners from the last registered to the first. All
 * other events go from the first registered to the last.
 */
package oracle.jdevimpl.audit.core;

import java.util.List;

import oracle.javatools.util.CopyOnWriteList;
import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.analyzer.Attribute;
import oracle.jdeveloper.audit.service.AuditModel;
import oracle.jdeveloper.audit.service.AuditModelListener;

/**
 * AbstractAuditModel.
 */
public abstract class AbstractAuditModel implements AuditModel {
    /**
     * Created in the constructor through initFields, so it is non-null by the time any add, remove
     * or fire method runs on a constructed model.
     */
    private CopyOnWriteList listeners;
    
    private void initFields() {
        listeners = new CopyOnWriteList();
    }
    
    public void addAuditModelListener(AuditModelListener listener) {
        listeners.addIfAbsent(listener);
    }
    
    public void removeAuditModelListener(AuditModelListener listener) {
        listeners.remove(listener);
    }

    protected void fireModelCleared() {
        LOG.trace("**** firing model cleared");
        Object[] list = listeners.getItems();
        // Counts down from the array length: with listeners A, B and C registered in that order, C
        // is notified first and A last. An empty array skips the loop entirely.
        int i = list.length;
        while (i-- > 0)
            ((AuditModelListener)list[i]).modelCleared(this);
        LOG.trace("completed firing model cleared");
    }

    protected void fireAuditStarted() {
        LOG.trace("**** firing audit started");
        Object[] list = listeners.getItems();
        int i = list.length;
        while (i-- > 0)
            ((AuditModelListener)list[i]).auditStarted(this);
        LOG.trace("completed firing audit started");
    }

    protected void fireAuditStopped(boolean cancelled) {
        LOG.trace("**** firing audit stopped");
        Object[] list = listeners.getItems();
        int i = list.length;
        while (i-- > 0)
            ((AuditModelListener)list[i]).auditStopped(this, cancelled);
        LOG.trace("completed firing audit stopped");
    }
    
    protected void fireColumnAdded(Attribute column, int index) {
        // The arguments are passed index first, so {0} is the index and {1} the column; adding
        // column X at index 2 logs "firing column X added at 2".
        LOG.trace("**** firing column {1} added at {0}", index, column);
        Object[] list = listeners.getItems();
        int i = list.length;
        while (i-- > 0)
            ((AuditModelListener)list[i]).columnAdded(this, column, index);
        LOG.trace("completed firing column {1} added at {0}", index, column);
    }   
    
    protected void fireColumnRemoved(Attribute column, int index) {
        LOG.trace("**** firing column {1} removed at {0}", index, column);
        Object[] list = listeners.getItems();
        int i = list.length;
        while (i-- > 0)
            ((AuditModelListener)list[i]).columnRemoved(this, column, index);
        LOG.trace("completed firing column {1} removed at {0}", index, column);
    }   
    
    protected void fireModelChanged() {
        LOG.trace("firing children resorted");
        Object[] list = listeners.getItems();
        // Unlike the cleared, started, stopped and column events, this method and the fire methods
        // after it walk the array forward, in registration order.
        for (int i = 0; i < list.length; ++i) {
            ((AuditModelListener)list[i]).modelChanged(this);
        }
        LOG.trace("completed firing children resorted");
    }
   
    /**
     * modelChanging is passed unchanged to each listener; this class never reads it.
     */
    protected void fireChildInserted(Object parent, int childIndex, Object child, boolean modelChanging) {
        LOG.trace("firing {1} inserted into {2} at {0}", childIndex, child, parent);
        Object[] list = listeners.getItems();
        for (int i = 0; i < list.length; ++i) {
            ((AuditModelListener)list[i]).childInserted(this, parent, childIndex, child, modelChanging);
        }
        LOG.trace("completed firing {1} inserted into {2} at {0}", childIndex, child, parent);
    }    
    
    protected void fireChildRemoved(Object parent, int childIndex, Object child, boolean modelChanging) {
        LOG.trace("firing {1} removed from {2} at {0}", childIndex, child, parent);
        Object[] list = listeners.getItems();
        for (int i = 0; i < list.length; ++i) {
            ((AuditModelListener)list[i]).childRemoved(this, parent, childIndex, child, modelChanging);
        }
        LOG.trace("completed firing {1} removed from {2} at {0}", childIndex, child, parent);
    }    

    protected void fireValueChanged(Object row, int columnIndex, Object newValue, boolean modelChanging) {
        LOG.trace("firing {1} changed at column {0}", columnIndex, row);
        Object[] list = listeners.getItems();
        for (int i = 0; i < list.length; ++i) {
            ((AuditModelListener)list[i]).valueChanged(this, row, columnIndex, newValue, modelChanging);
        }   
        LOG.trace("completed firing {1} changed at column {0}", columnIndex, row);
    }
    
    protected void fireAppliedTransformsChanged(Object row, List transforms) {
        LOG.trace("firing {0} transforms changed", row);
        Object[] list = listeners.getItems();
        for (int i = 0; i < list.length; ++i) {
            ((AuditModelListener)list[i]).appliedTransformsChanged(this, row, transforms);
        }   
        LOG.trace("completed firing {0} transforms changed", row);
    }
    
    public AbstractAuditModel() {
        super();
        // Must run here, because the listener list is only created by initFields and every add,
        // remove and fire method uses it.
        initFields();
    }

    /**
     * Static, so a single "model" log is shared by all models; the trace calls above fill its {n}
     * placeholders from the arguments after the message.
     */
    private static final Log LOG = new Log("model");
}
