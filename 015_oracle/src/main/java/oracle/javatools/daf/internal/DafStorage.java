package oracle.javatools.daf.internal;

import java.util.Collection;

import oracle.javatools.daf.model.DafItem;

/**
 * Inaccessible util. Gathers the item storage into a module.
 */
abstract class DafStorage<T extends DafItem> {
    
    private void init() {
        counter = 0;
        // adder and remover call the Impl methods directly. That way addAll and removeAll bump the
        // counter once per batch, not once per item.
        adder = new DafItem.DafVisitor<T>() {
            @Override
            public boolean visit(T thing) {
                addImpl(thing);
                return true;
            }
            
        };
        remover = new DafItem.DafVisitor<T>() {
            @Override
            public boolean visit(T thing) {
                removeImpl(thing);
                return true;
            }
            
        };
    }
    
    DafStorage() {
        init();
    }
    
    /**
     * Tracks the number of time any write operation was performed.
     * That way you can count on the number to change, or not.
     */
    public int getCounter() {
        return counter;
    }
    
    /**
     * Is this empty
     * @return 
     */
    public abstract boolean isEmpty();
    
    /**
     * @return an ArrayList from a new visit
     */
    public Collection<T> getItems() {
        // Builds a new list on each call.
        ArrayListVisitor<T> visitor = new ArrayListVisitor<T>();
        this.visit(visitor);
        return visitor.getList();
    }
    
    /**
     * An easy way to find the first thing that matches
     * @param criteria
     * @return the first match
     */
    public T getFirstMatch(final DafItem.DafCriteria<T> criteria) {
        final class QuickVisitor implements DafItem.DafVisitor<T> {
            
            private void init() {
                found = null;
            }
            
            @Override
            public boolean visit(T thing) {
                // Non-matching items continue the visit. The first match is kept and stops the
                // visit, so the result is null when nothing matches or storage is empty.
                if( !criteria.match(thing) )
                    return true;
                found = thing;
                return false;
            }
            
            T found;
            
            QuickVisitor() {
                init();
            }
            
        }
        QuickVisitor v = new QuickVisitor();
        this.visit(v);
        return v.found;
    }

    /**
     * Visit
     * @param visitor 
     * @return true if visit was not stopped
     */
    public final boolean visit(DafItem.DafVisitor<T> visitor) {
        // Same as visiting with ACCEPT_ALL criteria.
        return visit(DafItem.ACCEPT_ALL, visitor);
    }
    
    /**
     * Visit what matches
     * @param criteria
     * @param visitor
     * @return true if visit was not stopped
     */
    abstract public boolean visit(DafItem.DafCriteria<T> criteria, DafItem.DafVisitor<T> visitor);
    
    /**
     * Check if the items is already in storage
     * @param thing
     * @return
     */
    public abstract boolean contains(T thing);
    
    /**
     * Add the thing, counting the write operation.
     * 
     * @return 
     */
    public final boolean add(T thing) {
        // The counter moves before addImpl runs, so it changes even when the add is refused or
        // throws.
        counter++;
        return addImpl(thing);
    }

    /**
     * Add all.
     * @param things
     */
    public final void addAll(DafStorage<T> things) {
        // One increment covers the whole batch.
        counter++;
        things.visit(adder);
    }

    /**
     * Remove
     * @param thing
     * @return true if the thing was in storage
     */
    public final boolean remove(T thing) {
        counter++;
        return removeImpl(thing);
    }

    /**
     * Delete all.
     * @param things
     */
    public final void removeAll(DafStorage<T> things) {
        counter++;
        things.visit(remover);
    }
    
    /**
     * Add the thing.
     * @param thing 
     * @return true if the thing was not already in storage
     */
    protected abstract boolean addImpl(T thing);
    
    /**
     * Remove this thing
     * @param thing
     * @return true if the thing was in storage
     */
    protected abstract boolean removeImpl(T thing);

    /**
     * Clear all storage
     */
    public final void clear() {
        // Clearing counts as a write even when storage is already empty.
        counter++;
        clearImpl();
    }

    /**
     * Implementation to clear
     */
    protected abstract void clearImpl();
    
    /**
     * Not for public use
     */
    private volatile int counter;
    
    // Helpers
    private DafItem.DafVisitor<T> adder, remover;
    
}
