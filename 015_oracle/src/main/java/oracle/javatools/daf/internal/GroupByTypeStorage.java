/*
 * Splits items into buckets keyed by their type in a HashMap, where a null key holds items whose
 * type is unknown, such as a stub node with no node type string. Lookups read a type string from
 * the criteria. Without one, every bucket is searched. With one, the search takes the exact type's
 * bucket, then each direct subtype's bucket, then the untyped bucket. Adding checks the item's own
 * bucket and, for a typed item, the untyped bucket for duplicates, and removal tries the same two
 * buckets and drops a bucket once it is empty. The nested NodeStorage and EdgeStorage supply how
 * an item is hashed, how a type name is resolved through the registry, and what storage a new
 * bucket gets.
 */
package oracle.javatools.daf.internal;

import java.util.Collection;
import java.util.HashMap;

import oracle.javatools.daf.DafRegistry;
import oracle.javatools.daf.model.DafEdge;
import oracle.javatools.daf.model.DafItem;
import oracle.javatools.daf.model.DafItem.DafCriteria;
import oracle.javatools.daf.model.DafItem.DafType;
import oracle.javatools.daf.model.DafItem.DafVisitor;
import oracle.javatools.daf.model.DafNode;
import oracle.javatools.daf.model.DafNodeType;

/**
 * Group entries by their type.
 */
abstract class GroupByTypeStorage<T extends DafItem> extends DafStorage<T> {
  /**
   * Resolves criteria type strings in getFirstMatch and visit, and stub node type strings in
   * NodeStorage.hash; set once and never null.
   */
  protected final DafRegistry registry;

  /**
   * Factory node storage by node type
   * 
   * @return the node storage
   */
  static GroupByTypeStorage<DafNode> createNodeStorage(DafRegistry registryIn) {
    // Node buckets are plain storage, or indexed storage when their type has required attributes
    // (see NodeStorage.newStorage).
    return new NodeStorage(registryIn);
  }

  /**
   * Factory edge storage by edge type
   * 
   * @return the edge storage
   */
  static GroupByTypeStorage<DafEdge> createEdgeStorage(DafRegistry registryIn) {
    // Every edge bucket is an indexed storage keyed on the from-node key.
    return new EdgeStorage(registryIn);
  }

  /**
   * Private, so only the nested subclasses can extend this class; a null registry is rejected
   * because getType is called with it on every typed lookup.
   */
  private GroupByTypeStorage(DafRegistry registryIn) {
    if (registryIn == null)
      throw new IllegalArgumentException();
    registry = registryIn;
  }

  /**
   * Compute hash for thing
   * 
   * @return hash. Null is allowed.
   */
  protected abstract DafItem.DafType<T> hash(T thing);

  /**
   * @return value or null
   */
  protected abstract String getTypeString(DafCriteria<T> criteria);

  /**
   * @return type
   */
  protected abstract DafItem.DafType<T> getType(DafRegistry registryIn, String type);

  /**
   * Create new storage for key
   * 
   * @return storage
   */
  protected abstract DafStorage<T> newStorage(DafType<T> key);

  /**
   * Map for storage organized by hash
   */
  private HashMap<DafType<T>, DafStorage<T>> buckets = new HashMap<>();

  @Override
  public final boolean isEmpty() {
    // Asks each bucket instead of testing whether the map is empty, so a bucket that is still
    // mapped but holds nothing does not count as content.
    for (DafStorage<T> s : buckets.values()) {
      if (!s.isEmpty())
        return false;
    }

    return true;
  }

  @Override
  public final T getFirstMatch(DafCriteria<T> criteria) {

    // A null type string means the criteria do not restrict the type, so every bucket is searched
    // in HashMap order and the first hit wins.
    String t = getTypeString(criteria);
    if (null == t) {
      for (DafStorage<T> bucket : buckets.values()) {
        T r = bucket.getFirstMatch(criteria);
        if (null != r)
          return r;
      }
      return null;
    }

    // The key may be null for a name the registry does not resolve; buckets.get(null) then reads
    // the untyped bucket.
    DafType<T> key = getType(registry, t);

    DafStorage<T> bucket = buckets.get(key);
    if (null != bucket) {
      T r = bucket.getFirstMatch(criteria);
      if (null != r)
        return r;
    }

    // an unknown type has no subtypes; only the untyped bucket remains
    DafType<T>[] subTypes = key == null ? null : key.getSubtypes_();
    // Only the direct entries returned by getSubtypes_ are looked up, in array order; this method
    // does not recurse into their own subtypes. Example: a query for type A with subtype B reads
    // bucket A, then B, then the untyped bucket.
    if (subTypes != null) {
      for (DafType<T> subType : subTypes) {
        bucket = buckets.get(subType);
        if (null != bucket) {
          T r = bucket.getFirstMatch(criteria);
          if (null != r)
            return r;
        }
      }
    }
    // An untyped item may be of any type, so the untyped bucket is searched last for every typed
    // query.
    bucket = buckets.get(null);
    if (null != bucket)
      return bucket.getFirstMatch(criteria);

    return null;
  }

  @Override
  public final boolean visit(DafCriteria<T> criteria, DafVisitor<T> visitor) {
    // A false result from any bucket's visit stops the whole walk and is returned at once; true
    // means every bucket that was reached finished its visit.
    String t = getTypeString(criteria);
    if (null == t) {
      for (DafStorage<T> s : buckets.values()) {
        if (!s.visit(criteria, visitor))
          return false;
      }
      return true;
    }

    DafType<T> key = getType(registry, t);
    // an unknown type only visits the untyped bucket
    if (key != null) {
      DafStorage<T> bucket = buckets.get(key);
      if (null != bucket) {
        if (!bucket.visit(criteria, visitor))
          return false;
      }
      DafType<T>[] subTypes = key.getSubtypes_();
      if (subTypes != null) {
        for (DafType<T> subType : subTypes) {
          bucket = buckets.get(subType);
          if (null != bucket) {
            if (!bucket.visit(criteria, visitor))
              return false;
          }
        }
      }
    }

    // The untyped bucket is visited last, so its result becomes the method's result.
    DafStorage<T> bucket = buckets.get(null);
    if (null != bucket)
      return bucket.visit(criteria, visitor);

    return true;
  }

  @Override
  public final boolean contains(T thing) {
    // Looks in the item's own bucket and then, for a typed item, in the untyped bucket, which are
    // the same two places addImpl checks for duplicates.
    DafType<T> key = hash(thing);
    DafStorage<T> bucket = buckets.get(key);
    if (null != bucket) {
      if (bucket.contains(thing))
        return true;
    }

    if (key != null) {
      bucket = buckets.get(null);
      if (null != bucket) {
        if (bucket.contains(thing))
          return true;
      }
    }
    return false;
  }

  @Override
  public final boolean addImpl(T thing) {
    // A new bucket is created on first use of a key. The duplicate check covers the item's bucket
    // and, for a typed item, the untyped bucket.
    DafType<T> key = hash(thing);
    DafStorage<T> bucket = buckets.get(key);
    if (null == bucket) {
      // Before a new typed bucket is created, the item is refused if the untyped bucket already
      // holds it.
      if (key != null) {
        DafStorage<T> nullBucket = buckets.get(null);
        if (null != nullBucket && nullBucket.contains(thing))
          return false;
      }
      bucket = newStorage(key);
      buckets.put(key, bucket);
    } else {
      if (bucket.contains(thing))
        return false;
      else if (key != null) {
        DafStorage<T> nullBucket = buckets.get(null);
        if (null != nullBucket) {
          if (nullBucket.contains(thing))
            return false;
        }
      }
    }
    bucket.add(thing);
    return true;
  }

  @Override
  public final boolean removeImpl(T thing) {
    // A typed item can also sit in the untyped bucket, so removal falls back to the null key when
    // the item's own bucket does not hold it.
    DafType<T> key = hash(thing);

    if (removeFromBucket(thing, key))
      return true;
    return removeFromBucket(thing, null);
  }

  /**
   * Drops a bucket from the map as soon as a removal leaves it empty, so a later add of that type
   * builds a fresh bucket through newStorage.
   */
  private final boolean removeFromBucket(T thing, DafType<T> key) {
    DafStorage<T> bucket = buckets.get(key);
    if (null == bucket)
      return false;
    if (bucket.remove(thing)) {
      if (bucket.isEmpty()) {
        buckets.remove(key);
      }
      return true;
    }
    return false;
  }

  @Override
  protected final void clearImpl() {
    // Discards every bucket; later adds recreate them through newStorage.
    buckets.clear();
  }

  private static class NodeStorage extends GroupByTypeStorage<DafNode> {

    private NodeStorage(DafRegistry registryIn) {
      super(registryIn);
    }

    @Override
    protected DafType<DafNode> hash(DafNode thing) {
      // A non-stub node reports its own type. A stub is typed by its KEY_NODETYPE string resolved
      // through the registry, and a stub without that string goes to the untyped null bucket.
      boolean isStubNode = thing instanceof DafStubNode;

      if (!isStubNode)
        return thing.getNodeType();
      String value = thing.getString(DafNode.KEY_NODETYPE);
      if (value != null)
        return registry.getNodeType(value);
      return null;
    }

    @Override
    protected String getTypeString(DafCriteria<DafNode> criteria) {
      return criteria.getString(DafNode.KEY_NODETYPE);
    }

    @Override
    protected DafType<DafNode> getType(DafRegistry registryIn, String type) {
      return registryIn.getNodeType(type);
    }

    @Override
    protected DafStorage<DafNode> newStorage(DafType<DafNode> key) {
      // Untyped buckets and types with no required attributes use plain storage. Otherwise the
      // bucket is indexed by the first required attribute in iteration order: for a type requiring
      // [name, id], the bucket is indexed on name.
      DafNodeType nodeType = (DafNodeType)key;
      if (nodeType == null)
        return SimpleStorage.createNodeStorage();
      Collection<? extends CharSequence> required = nodeType.getRequiredAttributes();
      if (required.isEmpty())
        return SimpleStorage.createNodeStorage();
      CharSequence k = required.iterator().next();
      return IndexedStorage.createNodeStorage(k);
    }
  }


  private static class EdgeStorage extends GroupByTypeStorage<DafEdge> {

    private EdgeStorage(DafRegistry registryIn) {
      super(registryIn);
    }

    @Override
    protected DafType<DafEdge> hash(DafEdge thing) {
      // Whatever getEdgeType returns is used as the bucket key.
      return thing.getEdgeType();
    }
    
    @Override
    protected String getTypeString(DafCriteria<DafEdge> criteria) {
      return criteria.getString(DafEdge.KEY_EDGETYPE);
    }

    @Override
    protected DafType<DafEdge> getType(DafRegistry registryIn, String type) {
      return registryIn.getEdgeType(type);
    }
    @Override
    protected DafStorage<DafEdge> newStorage(DafType<DafEdge> key) {
      // The key is ignored, so typed and untyped edge buckets alike group edges by their from
      // node, and criteria that name a from node go straight to that node's edges.
      return IndexedStorage.createEdgeStorage(DafEdge.KEY_FROMNODE);
    }
  }
}
