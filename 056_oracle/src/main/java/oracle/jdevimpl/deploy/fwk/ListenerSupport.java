package oracle.jdevimpl.deploy.fwk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import oracle.jdeveloper.deploy.DeployEvent;
import oracle.jdeveloper.deploy.DeployException;
import oracle.jdeveloper.deploy.DeployerListener;
import oracle.jdeveloper.deploy.ListenerCondition;

/**
 * Keeps track of deployer listeners together with the conditions
 * and priorities they were registered with, and fires deployment
 * events to them.
 * 
 * The list of listeners is synchronized so that listeners may be
 * added and removed from multiple threads.
 */

public class ListenerSupport  
{   
    /** List of all listeners with their conditions and priorities in the order they were added */
    private List<ListenerHolder> allListeners_;    
           
    /**
     * Initialize data structures.  Creates an empty listener list.
     */
    private void init()
    {   
        // A synchronizedList only guards single calls. Any iteration must hold the list's own
        // lock, as the methods below do.
        allListeners_   = Collections.synchronizedList(new ArrayList<ListenerHolder>());
    }
    
    
    /**
     * Adds a listener to the list of listeners to be fired.  
     * @param condition ListenerCondition instance that will determine 
     *   whether or not the listener will be fired.  May not be null.
     * @param listener DeployerListener instance to be added. 
     *   May not be null.
     * @param priority double value defining the order in which listeners 
     *   are fired.  Smaller values are fired before larger values. 
     *   Listeners with the same value will be fired in the order they
     *   were added.
     */
    void addListener(ListenerCondition condition, DeployerListener  listener, double priority)
    {   
        // The condition must not be null, because getListeners calls shouldFire on it for every
        // event. The same listener may be added more than once.
        allListeners_.add(new ListenerHolder(condition,priority,listener));        
        
    }
   
    /**
     * Removes the listener from the list.
     * If the listener exists in the list, it will be removed.  Otherwise,
     * removing it is a no-op.  Note that '==' is used to test listener
     * identity.
     * @param listener The DeployerListener instance to be removed.
     * May not be null.
     */
    void removeListener(DeployerListener  listener)
    {   
        
        // See "Synchronizing collections" in "Synchronized Collections and Maps"
        // section of API docs.        
        synchronized (allListeners_)
        {   
            Iterator<ListenerHolder> iter = allListeners_.iterator();
            while (iter.hasNext()) {
                ListenerHolder curHolder = iter.next();
                // Every registration of this listener is removed, whatever its condition or
                // priority.
                if (curHolder.listener_ == listener)
                    iter.remove();
            }
        }
    }
      
    /**
     * Removes the listener from the list where it was registered with
     * the specified condition.  Note that '==' is used to test both
     * listener and condition identity.
     * @param listener The DeployerListener instance to be removed.
     * May not be null.
     * @param condition The ListenerCondition the listener was registered with.
     * @return true iff every listener registered with the condition
     *   was removed -- meaning that the returned value will be false if
     *   other listeners are still registered with that condition.
     */
    boolean removeListener(DeployerListener  listener,ListenerCondition condition)
    {   
        // See "Synchronizing collections" in "Synchronized Collections and Maps"
        // section of API docs.
        int conditionCount = 0;
        int removedCount   = 0;
        synchronized (allListeners_)
        {   
            Iterator<ListenerHolder> iter = allListeners_.iterator();
            while (iter.hasNext()) {
                ListenerHolder curHolder = iter.next();
                // Conditions are matched by identity, not equals.
                if (curHolder.condition_==condition){
                    ++conditionCount;
                    if (curHolder.listener_ == listener){
                        iter.remove();
                        ++removedCount;
                    }
                }
            }            
            // If no holder has this condition, both counts are 0 and the result is true. If A and
            // B share a condition and only A is removed, the counts are 2 and 1, so the result is
            // false.
            return conditionCount==removedCount;
        }
    }
       
    /**
     * Returns an array of the listeners whose condition should fire for
     * the event, ordered by ascending priority.  Listeners with the same
     * priority keep the order they were added in.
     * If no listener matches, then the returned array is empty (length = 0)
     * @param event The DeployEvent instance to pass to each listener.
     * @return DeployerListener[]
     */
    DeployerListener[] getListeners(DeployEvent event)
    {   
        // Filtering and sorting run under the lock, but the listeners are called afterwards on
        // this returned array without it. A listener may add or remove listeners while an event
        // fires, and the change applies from the next event on.
        synchronized (allListeners_) {
            ArrayList<ListenerHolder> allS = new ArrayList<ListenerHolder>();
            Iterator<ListenerHolder> iter = allListeners_.iterator();
            while (iter.hasNext()) {
                ListenerHolder curHolder = iter.next();
                // shouldFire is called while the lock is held, so it runs in parallel with no add
                // or remove call.
                if (curHolder.condition_.shouldFire(event))
                    allS.add(curHolder);
            }
            // Collections.sort is stable, so listeners with equal priority stay in the order they
            // were added.
            Collections.sort(allS,new Comparator<ListenerHolder>()
            {
               public int compare(ListenerHolder o1, ListenerHolder o2)
               {
                   return (o1.priority_<o2.priority_) ? -1 : 
                       (o1.priority_==o2.priority_) ? 0 : 1;
               }
            });
            DeployerListener[] listeners = new DeployerListener[allS.size()];
            int idx = 0;
            for (ListenerHolder curHolder : allS) {
                listeners[idx++] = curHolder.listener_;
            }
            return listeners;
        }
    }
    
    /** 
     * Fires DeployerListener.willPrepare() for all listeners
     * whose associated ListenerCondition's shouldFire() returns true.   
     * @param event The DeployEvent instance to pass to each listener.
     * May not be null.
     * @throws DeployException if a listener throws one.
     */
    public void fireWillPrepare(DeployEvent event) throws DeployException
    {
        DeployerListener[] listeners = getListeners(event);
        // If a listener throws, the listeners after it are not called for this event.
        for (DeployerListener listener : listeners) {
            listener.willPrepare(event);
        }
    }

    /**
     * Fires DeployerListener.prepared() for all listeners
     * whose associated ListenerCondition's shouldFire() returns true.   
     * @param event The DeployEvent instance to pass to each listener.
     * May not be null.
     * @throws DeployException if a listener throws one.
     */
    public void firePrepared(DeployEvent event) throws DeployException
    {
        DeployerListener[] listeners = getListeners(event);
        for (DeployerListener listener : listeners) {
            listener.prepared(event);
        }
    }

    /** 
     * Fires DeployerListener.willDeploy() for all listeners
     * whose associated ListenerCondition's shouldFire() returns true.   
     * @param event The DeployEvent instance to pass to each listener.
     * May not be null.
     * @throws DeployException if a listener throws one.
     */
    public void fireWillDeploy(DeployEvent event)  throws DeployException
    {         
        DeployerListener[] listeners = getListeners(event);
        for (DeployerListener listener : listeners) {
            listener.willDeploy(event);
        }
    }
    
    /** 
     * Fires DeployerListener.deployed() for all listeners
     * whose associated ListenerCondition's shouldFire() returns true.   
     * @param event The DeployEvent instance to pass to each listener.
     * May not be null.
     * @throws DeployException if a listener throws one.
     */
    public void fireDeployed(DeployEvent event) throws DeployException
    {
        DeployerListener[] listeners = getListeners(event);
        for (DeployerListener listener : listeners) {
            listener.deployed(event);
        }
    }

    /** 
     * Fires DeployerListener.willFinish() for all listeners
     * whose associated ListenerCondition's shouldFire() returns true.   
     * @param event The DeployEvent instance to pass to each listener.
     * May not be null.
     */
    public void fireWillFinish(DeployEvent event)
    {
        // The finish and cancel notifications declare no checked exceptions. An unchecked one
        // still stops the remaining listeners.
        DeployerListener[] listeners = getListeners(event);
        for (DeployerListener listener : listeners) {
            listener.willFinish(event);
        }
    }

    /** 
     * Fires DeployerListener.finished() for all listeners
     * whose associated ListenerCondition's shouldFire() returns true.   
     * @param event The DeployEvent instance to pass to each listener.
     * May not be null.
     */
    public void fireFinished(DeployEvent event)
    {
        DeployerListener[] listeners = getListeners(event);
        for (DeployerListener listener : listeners) {
            listener.finished(event);
        }
    }

    /** 
     * Fires DeployerListener.willCancel() for all listeners
     * whose associated ListenerCondition's shouldFire() returns true.   
     * @param event The DeployEvent instance to pass to each listener.
     * May not be null.
     */
    public void fireWillCancel(DeployEvent event)
    {
        DeployerListener[] listeners = getListeners(event);
        for (DeployerListener listener : listeners) {
            listener.willCancel(event);
        }
    }

    /** 
     * Fires DeployerListener.cancelled() for all listeners
     * whose associated ListenerCondition's shouldFire() returns true.   
     * @param event The DeployEvent instance to pass to each listener.
     * May not be null.
     */
    public void fireCancelled(DeployEvent event)
    {
        DeployerListener[] listeners = getListeners(event);
        for (DeployerListener listener : listeners) {
            listener.cancelled(event);
        }
    }

    // ------------ Constructor ------------
    
    /**
     * Constructor - creates an empty list of listeners.
     */
    public ListenerSupport()
    {
        init();
    }
    
    /**
     * Class used internally to keep track of registered listeners
     */
    
    private static class ListenerHolder {
        
        final ListenerCondition condition_;
        final double            priority_;
        final DeployerListener  listener_;
        
        ListenerHolder(ListenerCondition condition,double priority,DeployerListener listener) {
            condition_ = condition;
            listener_  = listener;
            priority_  = priority;
        }                
        
    }
}
