package oracle.javatools.daf.query;

import java.util.HashSet;
import java.util.Set;

import oracle.javatools.daf.model.DafNode;

/**
 * A small type-safe set of DafNode.
 * 
 */
public class DafNodeSet {
    /**
     * Raw HashSet; only DafNode values get in, through the typed add methods, so membership
     * follows DafNode equals and hashCode.
     */
    private HashSet set;
    private void init() {
        set = new HashSet();
    }
    
    /** Constructor */
    public DafNodeSet() {
        init();
    }
    
    /** Constructor */
    public DafNodeSet(Set<DafNode> nodes) {
        // init must run first, because addAll writes into the set it creates.
        init();
        addAll(nodes);
    }

    /** Predicate indicates this set is empty. */
    public boolean isEmpty() {
        return set.isEmpty();
    }
    /** 
     * Predicate indicates this set contains a DafNode thing. 
     * @param thing the thing, if false is returned thing cannot be contained in this set
     */
    public boolean contains(DafNode thing) {
        return set.contains(thing);
    }
    /** Remove all nodes from this set. */
    public void clear() {
        set.clear();
    }

    /** 
     * Add a DafNode to this set.
     * @post !this.isEmpty();
     * @param thing the thing to add to this set
     * @return false if the thing was in the set already
     */
    public boolean add(DafNode thing) {
        return set.add(thing);
    }
    
    /** Add all DafNodes from another DafNodeSet to this set. */
    public void addAll(DafNodeSet nodes) {
        // Adds the other set's members; the two sets stay separate afterwards, so later changes to
        // one do not show in the other.
        set.addAll(nodes.set);
    }

    /** Add all DafNodes from a collection to this set. */
    public void addAll(Set<DafNode> nodes) {
        set.addAll(nodes);
    }

    /** 
     * Remove a DafNode from this set.
     * @param thing the DafNode to remove
     * @return false if the thing was not in this set already
     */
    public boolean remove(DafNode thing) {
        return set.remove(thing);
    }
}
