/*
 * Keeps DafItems in a plain ArrayList in insertion order, so every lookup is a linear scan.
 * getFirstMatch and visit walk the list from the front. visit stops as soon as the visitor returns
 * false. The protected add, remove and clear hooks change the list directly, and addImpl does no
 * duplicate check of its own.
 */
package oracle.javatools.daf.internal;

import java.util.ArrayList;
import java.util.Collection;

import oracle.javatools.daf.model.DafEdge;
import oracle.javatools.daf.model.DafItem;
import oracle.javatools.daf.model.DafNode;

 class SimpleStorage<T extends DafItem>
extends DafStorage<T>
{


    /**
     * The constructor is private, so these two factories are the only way to get an instance, and
     * they fix T to DafNode or DafEdge.
     */
    static SimpleStorage<DafNode> createNodeStorage() {
        return new SimpleStorage<DafNode>();
    }
    
    static SimpleStorage<DafEdge> createEdgeStorage() {
        return new SimpleStorage<DafEdge>();
    }
    
    /** Constructor. Hidden to force use of the factory methods. */
    private SimpleStorage() {
        things = new ArrayList<T>();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isEmpty() {
        return things.isEmpty();
    }

    /**
     * Returns the live collection of items in this storage object.
     * @return the items, not <tt>null</tt>
     */
    @Override
    public final Collection<T> getItems() {
        // The list itself is returned, not a copy, so changing this storage while a caller
        // iterates it can throw ConcurrentModificationException.
        return things;
    }
    
    /**
     * {@inheritDoc}
     * @see #visit(DafItem.DafCriteria, DafItem.DafVisitor)
     * @see #getItems()
     */
    @Override
    public final T getFirstMatch(DafItem.DafCriteria<T> criteria) {
    	if (things.isEmpty()) {
    		return null;
		}
    	
        // The first match in insertion order wins: with items [a, b, c] where b and c match, b is
        // returned.
        for (final T _t: things) {
        	if (criteria.match(_t)) {
            	return _t;
            }
        }
        
        return null;
    }
    
    /**
     * {@inheritDoc}
     * @see #getFirstMatch(DafItem.DafCriteria)
     * @see #getItems()
     */
    @Override
    public final boolean visit(DafItem.DafCriteria<T> criteria, DafItem.DafVisitor<T> visitor) {
    	if (things.isEmpty()) {
    		return true;
		}
    	
        for (final T _t: things) {
            if (criteria.match(_t)) {
            	// A false from the visitor ends the scan and is passed back as false. A true
            	// result means every matching item was visited.
            	if (!visitor.visit(_t)) {
            		return false;
            	}
            }
        }
        
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean contains(final T thing) {
        return things.contains(thing);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean addImpl(final T thing) {
        // ArrayList.add always returns true, so this hook reports success even for a repeated
        // item.
        return things.add(thing);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean removeImpl(final T thing) {
        // Only the first element equal to the argument is removed.
        return things.remove(thing);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void clearImpl() {
        things.clear();
    }

    private ArrayList<T> things;
}
