/*
 * Groups items in a HashMap keyed by the value each item holds for one fixed key, with one
 * SimpleStorage per distinct value. A lookup whose criteria give a value for that key reads only
 * that value's group, and any other lookup scans every group. Adding creates a group on the first
 * use of a value, and removal drops a group once it is empty. The nested NodeStorage and
 * EdgeStorage differ only in which kind of SimpleStorage a group gets.
 */
package oracle.javatools.daf.internal;

import java.util.Collection;
import java.util.HashMap;

import oracle.javatools.daf.model.DafEdge;
import oracle.javatools.daf.model.DafItem;
import oracle.javatools.daf.model.DafItem.DafCriteria;
import oracle.javatools.daf.model.DafItem.DafVisitor;
import oracle.javatools.daf.model.DafNode;
import oracle.javatools.daf.util.FString;

/***
 * Stores items grouped by their value for a given key.
 */
abstract class IndexedStorage<T extends DafItem> extends DafStorage<T> {

  /**
   * The indexed key is fixed at construction; each item's value for it chooses the item's group.
   */
  private final FString key;

  /**
   * Factory for node storage, indexed by a key.
   * 
   * @return storage
   */
  static IndexedStorage<DafNode> createNodeStorage(CharSequence keyIn) {
    return new NodeStorage(keyIn);
  }

  /**
   * Factory for edge storage, indexed by a known key.
   * 
   * @return storage
   */
  static IndexedStorage<DafEdge> createEdgeStorage(CharSequence keyIn) {
    return new EdgeStorage(keyIn);
  }

  /**
   * Rejects a null key because every lookup and add reads items and criteria by it.
   */
  IndexedStorage(CharSequence keyIn) {
    if (keyIn == null)
      throw new IllegalArgumentException();
    key = FString.getInstance(keyIn);
  }

  /**
   * Create new storage for a unique key value
   * 
   * @return storage
   */
  protected abstract SimpleStorage<T> createStorage();

  /**
   * Map keys are the values returned by item.get(key); an item with no value for the key is
   * grouped under the null key, which HashMap allows.
   */
  private HashMap<CharSequence, SimpleStorage<T>> map = new HashMap<>();

  @Override
  public final boolean isEmpty() {
    return map.isEmpty();
  }

  @Override
  public final Collection<T> getItems() {
    // Gathers every group into one list through an ArrayListVisitor; the order follows HashMap
    // iteration over the groups.
    ArrayListVisitor<T> visitor = new ArrayListVisitor<>();
    for (SimpleStorage<T> s : map.values()) {
      s.visit(visitor);
    }
    return visitor.getList();
  }

  @Override
  public final T getFirstMatch(DafCriteria<T> criteria) {
    // The value from the criteria is looked up directly in the map, so a match needs it to be
    // equal, by equals and hashCode, to the FString keys produced by item.get. Example: criteria
    // naming from-node X read only group X.
    CharSequence value = criteria.get(key);
    if (value == null) {
      for (SimpleStorage<T> storage : map.values()) {
        T result = storage.getFirstMatch(criteria);
        if (result != null)
          return result;
      }
    } else {
      // When a value is given, only that group can match, and a missing group means no match.
      SimpleStorage<T> nodes = map.get(value);
      if (nodes != null) {
        return nodes.getFirstMatch(criteria);
      }
    }
    return null;
  }

  @Override
  public final boolean visit(DafCriteria<T> criteria, DafVisitor<T> visitor) {
    CharSequence value = criteria.get(key);
    if (value == null) {
      // Criteria does not constrain the indexed key
      for (SimpleStorage<T> storage : map.values()) {
        if (!storage.visit(criteria, visitor)) {
          return false;
        }
      }
    } else {
      SimpleStorage<T> nodes = map.get(value);
      // The single group's visit result is passed on, so false still tells the caller that the
      // visitor stopped.
      if (nodes != null)
        return nodes.visit(criteria, visitor);
    }
    return true;
  }

  @Override
  public final boolean contains(T node) {
    // Only the item's own group is checked, since an item is only ever added to the group for its
    // current value.
    FString value = node.get(key);
    SimpleStorage<T> nodes = map.get(value);
    if (nodes != null)
      return nodes.contains(node);
    return false;
  }

  @Override
  protected final boolean addImpl(T node) {
    // Duplicates are decided by the group's add, and a new group is put in the map before that add
    // runs.
    FString value = node.get(key);
    SimpleStorage<T> things = map.get(value);
    if (things == null) {
      things = createStorage();
      map.put(value, things);
    }
    return things.add(node);
  }

  @Override
  protected final boolean removeImpl(T node) {
    FString value = node.get(key);
    SimpleStorage<T> nodes = map.get(value);
    if (nodes == null)
      return false;

    // A group left empty is removed from the map, which keeps isEmpty equal to map.isEmpty().
    if (nodes.remove(node)) {
      if (nodes.isEmpty())
        map.remove(value);
      return true;
    }
    return false;
  }

  @Override
  protected final void clearImpl() {
    map.clear();
  }

  private static class NodeStorage extends IndexedStorage<DafNode> {

    private NodeStorage(CharSequence keyIn) {
      super(keyIn);
    }

    @Override
    protected SimpleStorage<DafNode> createStorage() {
      return SimpleStorage.createNodeStorage();
    }
  }

  private static class EdgeStorage extends IndexedStorage<DafEdge> {
    private EdgeStorage(CharSequence keyIn) {
      super(keyIn);
    }

    @Override
    protected SimpleStorage<DafEdge> createStorage() {
      return SimpleStorage.createEdgeStorage();
    }
  }

}
