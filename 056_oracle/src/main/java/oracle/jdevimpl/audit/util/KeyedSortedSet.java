package oracle.jdevimpl.audit.util;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.SortedSet;

import oracle.ide.util.ArraySortedSet;

/**
 * A sorted set of elements partitioned like a map.  Supports efficient field-based sorting, with key-based
 * partitioning of the components to maintain sortability.  Supports efficient in-place ordered iteration with
 * ranges over disparate keys (as in a TreeMap), as well as efficient random access (as in a HashMap).  Backed
 * by a HashMap of sorted sets for partitioned operations and a sorted set of partitions.
 */
public class KeyedSortedSet extends AbstractSet implements SortedSet {
  /** Orders the elements within a partition and the keys of the partitions. */
  private final Comparator comparator;
  /** Maps an element to the key of its partition. */
  private final Extractor keyExtractor;
  /** Non-empty partitions, ordered by key. */
  private SortedSet sorted;
  /** Map of key to PartitionSet. */
  private HashMap unsorted;
  /** Cached total size of all partitions. */
  private int size;
  /** Modification count for tracking asynchronous modifications. */
  private volatile int version;


  /**
   * Gets the key for the given element.
   */
  public interface Extractor {
    /**
     * Extracts a key from the given element for this extractor's partition.
     * @param element element from which to extract key
     * @return key extracted from the element
     */
    public Object key(Object element);
  }


  /**
   * Constructs a new <code>KeyedSortedSet</code> with parameters for partitioning and sorting elements.
   * @param keyExtractor maps an element to the key of its partition
   */
  public KeyedSortedSet(Extractor keyExtractor) {
    this(ComparableComparator.instance(), keyExtractor);
  }

  /**
   * Constructs a new <code>KeyedSortedSet</code> with parameters for partitioning and sorting elements.
   * @param comparator orders the elements and the partition keys
   * @param keyExtractor maps an element to the key of its partition
   */
  public KeyedSortedSet(Comparator comparator, Extractor keyExtractor) {
    super();

    this.comparator = comparator;
    this.keyExtractor = keyExtractor;

    // sorted holds only non-empty partitions, ordered by key through PartitionComparator. unsorted
    // keeps every partition ever created, including emptied ones, so a key keeps the same
    // PartitionSet for the life of this set.
    sorted = new ArraySortedSet(new PartitionComparator());
    unsorted = new HashMap();
    size = 0;
    version = 0;
  }

  /**
   * Constructs a new <code>KeyedSortedSet</code> with the contents of the given set.
   * @param set set containing elements to be added
   */
  public KeyedSortedSet(KeyedSortedSet set) {
    this(set.comparator(), set.keyExtractor());

    // addAll calls add for each element, so every element is partitioned again with the copied
    // extractor.
    addAll(set);
  }


  /**
   * Gets this set's key extractor.  The key extractor maps an element to its partition.
   * @return key extractor
   */
  public Extractor keyExtractor() {
    return keyExtractor;
  }


  public Comparator comparator() {
    return comparator;
  }


  /**
   * Every partition in sorted is non-empty, so this returns the first element of the lowest-key
   * partition. That is the overall least element only when the comparator places every element of
   * a lower key before every element of a higher key.
   */
  public Object first() {
    SortedSet partition = (SortedSet) sorted.first();
    return partition.first();
  }


  public SortedSet headSet(Object to) {
    return new CompositePartitionSet(this, null, to);
  }


  public Object last() {
    return ((SortedSet) sorted.last()).last();
  }


  public SortedSet subSet(Object from, Object to) {
    return new CompositePartitionSet(this, from, to);
  }


  public SortedSet tailSet(Object from) {
    return new CompositePartitionSet(this, from, null);
  }


  /**
   * count is the number of elements just added to partition. If the partition's size now equals
   * count, it was empty before and must join sorted. For example, an empty partition gaining 3
   * elements has size 3 == count and is inserted, while one holding 2 grows to 5 and is already
   * present.
   */
  private void added(int count, PartitionSet partition) {
    size += count;
    if (partition.size() == count) {
      boolean added = sorted.add(partition);
      assert added;
    }
    // Every change bumps version, so open ElementIterators throw ConcurrentModificationException
    // on their next call.
    version++;
  }


  /**
   * A partition left empty is dropped from sorted but stays in unsorted. first(), last() and
   * ElementIterator rely on sorted holding no empty partitions.
   */
  private void removed(int count, PartitionSet partition) {
    size -= count;
    if (partition.isEmpty()) {
      boolean removed = sorted.remove(partition);
      assert removed;
    }
    version++;
  }


  /**
   * Only add creates partitions, so contains and remove never leave new empty entries in unsorted.
   */
  private PartitionSet createPartition(Object object) {
    Object key = keyExtractor.key(object);
    PartitionSet partition = (PartitionSet) unsorted.get(key);
    if (partition == null)
      unsorted.put(key, partition = new PartitionSet(key));
    return partition;
  }


  private PartitionSet getPartition(Object object) {
    Object key = keyExtractor.key(object);
    return (PartitionSet) unsorted.get(key);
  }


  public boolean add(Object object) {
    return createPartition(object).add(object);
  }


  /**
   * Each partition clear calls removed(), which drops that partition from sorted. Taking
   * sorted.first() on each pass therefore reaches every partition until size is 0.
   */
  public void clear() {
    while (size > 0) {
      PartitionSet partition = (PartitionSet) sorted.first();
      partition.clear();
    }
  }


  public boolean contains(Object object) {
    PartitionSet partition = getPartition(object);
    if (partition != null)
      return partition.contains(object);
    return false;
  }


  public boolean isEmpty() {
    return size == 0;
  }


  public Iterator iterator() {
    return new ElementIterator(this, sorted.iterator());
  }


  public boolean remove(Object object) {
    PartitionSet partition = getPartition(object);
    if (partition != null)
      return partition.remove(object);
    return false;
  }


  public int size() {
    return size;
  }


  /**
   * Either side may be a PartitionSet or a bare key, so sorted can be searched with a key alone,
   * as in tailSet(headKey). Keys are compared by the element comparator, which must therefore
   * accept keys.
   */
  private class PartitionComparator implements Comparator {
    public int compare(Object o1, Object o2) {
      if (o1 instanceof PartitionSet)
        o1 = ((PartitionSet) o1).key;
      if (o2 instanceof PartitionSet)
        o2 = ((PartitionSet) o2).key;
      return comparator.compare(o1, o2);
    }
  }


  private class PartitionSet implements SortedSet {
    /**
     * This is the owning top-level partition. Head, sub and tail views share it, so changes made
     * through a view are counted against the whole partition in added and removed.
     */
    private PartitionSet partition;
    private SortedSet subset;
    private Object key;

    public PartitionSet(Object key) {
      super();
      partition = this;
      subset = new ArraySortedSet(comparator);
      this.key = key;
    }

    public PartitionSet(PartitionSet partition, SortedSet subset, Object key) {
      super();
      this.partition = partition;
      this.subset = subset;
      this.key = key;
    }

    public Comparator comparator() {     
      return comparator;
    }

    public Object first() {
      return subset.first();
    }

    public SortedSet headSet(Object to) {
      return new PartitionSet(partition, subset.headSet(to), key);
    }

    public Object last() {
      return subset.last();
    }

    public SortedSet subSet(Object from, Object to) {
      return new PartitionSet(partition, subset.subSet(from, to), key);
    }

    public SortedSet tailSet(Object from) {
      return new PartitionSet(partition, subset.tailSet(from), key);
    }

    public boolean add(Object object) {
      if (subset.add(object)) {
        added(1, partition);
        return true;
      }
      return false;
    }

    public boolean addAll(Collection c) {
      // count comes from the size change because addAll skips duplicates. For example, 4 elements
      // plus 3 more, 1 already present, gives 6, so count is 2.
      int count, size = subset.size();
      if (subset.addAll(c)) {
        count = subset.size() - size;
        assert (count > 0);
        added(count, partition);
        return true;
      }
      assert (size == subset.size());
      return false;
    }

    public void clear() {
      int count = subset.size();
      subset.clear();
      removed(count, partition);
    }

    public boolean contains(Object o) {
      return subset.contains(o);
    }

    public boolean containsAll(Collection c) {
      return subset.containsAll(c);
    }

    public boolean equals(Object o) {
      return subset.equals(o);
    }

    public int hashCode() {
      return subset.hashCode();
    }

    public boolean isEmpty() {
      return subset.isEmpty();
    }

    /**
     * Elements must not be removed through this iterator, since that would bypass removed() and
     * leave size and sorted stale.
     */
    public Iterator iterator() {
      return new UnmodifiableIterator(subset.iterator());
    }

    public boolean remove(Object object) {
      if (subset.remove(object)) {
        removed(1, partition);
        return true;
      }
      return false;
    }

    public boolean removeAll(Collection c) {
      int count, size = subset.size();
      if (subset.removeAll(c)) {
        count = size - subset.size();
        assert count > 0;
        removed(count, partition);
        return true;
      }
      assert (size == subset.size());
      return false;
    }

    public boolean retainAll(Collection c) {
      int count, size = subset.size();
      if (subset.retainAll(c)) {
        count = size - subset.size();
        assert (count > 0);
        removed(count, partition);
        return true;
      }
      assert (size == subset.size());
      return false;
    }

    public int size() {
      return subset.size();
    }

    public Object[] toArray() {
      return subset.toArray();
    }

    public Object[] toArray(Object[] a) {
      return subset.toArray(a);
    }

    public String toString() {
      return subset.toString();
    }
  }


  /**
   * A range view of root that holds no elements of its own. first is inclusive, last is exclusive,
   * and null means unbounded on that side. Every call recomputes from root.
   */
  private static class CompositePartitionSet extends AbstractSet implements SortedSet {
    private KeyedSortedSet root;
    private Object first;
    private Object last;

    public CompositePartitionSet(KeyedSortedSet set, Object first, Object last) {
      super();
      root = set;
      this.first = first;
      this.last = last;
    }

    private boolean contained(Object object) {
      return ((first == null) || (root.comparator.compare(first, object) <= 0)) &&
             ((last == null) || (root.comparator.compare(object, last) < 0));
    }

    private Iterator partitionIterator() {
      return new PartitionIterator(root, first, last);
    }

    public Comparator comparator() {
      return root.comparator;
    }

    public Object first() {
      return ((SortedSet) partitionIterator().next()).first();
    }

    public SortedSet headSet(Object to) {
      // New bounds must lie inside this view's range, so derived views only narrow it.
      if (!contained(to))
        throw new IllegalArgumentException();
      return new CompositePartitionSet(root, first, to);
    }

    /**
     * Walks every partition in range to reach the last one. i.next() throws NoSuchElementException
     * when the range holds no partition.
     */
    public Object last() {
      PartitionSet partition;
      Iterator i = partitionIterator();
      do
        partition = (PartitionSet) i.next();
      while (i.hasNext());
      return partition.last();
    }

    public SortedSet subSet(Object from, Object to) {
      if (!contained(from))
        throw new IllegalArgumentException();
      if (!contained(to))
        throw new IllegalArgumentException();
      return new CompositePartitionSet(root, from, to);
    }

    public SortedSet tailSet(Object from) {
      if (!contained(from))
        throw new IllegalArgumentException();
      return new CompositePartitionSet(root, from, last);
    }

    public boolean add(Object object) {
      if (!contained(object))
        throw new IllegalArgumentException();
      return root.add(object);
    }

    public void clear() {
      // Partitions are collected first because clearing one removes it from root.sorted while the
      // partition iterator is walking it.
      List partitions = new ArrayList();
      Iterator i = partitionIterator();
      while (i.hasNext())
        partitions.add(i.next());
      for (int i1 = 0; i1 < partitions.size(); i1++) {
        PartitionSet partition = (PartitionSet) partitions.get(i1);
        partition.clear();
      }
    }

    public boolean contains(Object object) {
      if (!contained(object))
        return false;
      return root.contains(object);
    }

    public boolean isEmpty() {
      Iterator i = partitionIterator();
      do
        if (!i.hasNext())
          return true;
      while (((SortedSet) i.next()).isEmpty());
      return false;
    }

    public Iterator iterator() {
      return new ElementIterator(root, partitionIterator());
    }

    public boolean remove(Object object) {
      if (!contained(object))
        return false;
      return root.remove(object);
    }

    public int size() {
      int size = 0;
      Iterator i = partitionIterator();
      while (i.hasNext())
        size += ((SortedSet) i.next()).size();
      return size;
    }
  }


  private static class PartitionIterator implements Iterator {
    private KeyedSortedSet root;
    private Object last;
    private Object lastKey;
    private Iterator iterator;
    private SortedSet next;

    /**
     * Yields partitions trimmed to the range [first, last). Empty trimmed partitions are skipped,
     * so next() never returns an empty set.
     */
    public PartitionIterator(KeyedSortedSet root, Object first, Object last) {
      super();

      this.root = root;
      this.last = last;
      if (last != null)
        lastKey = root.keyExtractor.key(last);

      if (first != null) {
        Object headKey = root.keyExtractor.key(first);
        // Partitions here have keys not below headKey. Only the one whose key equals headKey can
        // hold elements below first, so only that one is trimmed with tailSet(first).
        iterator = root.sorted.tailSet(headKey).iterator();
        if (iterator.hasNext()) {
          PartitionSet partition = (PartitionSet) iterator.next();
          Object key = partition.key;
          if (key.equals(headKey))
            advance(partition.tailSet(first), key);
          else
            advance(partition, key);
        }
      }
      else {
        iterator = root.sorted.iterator();
        advance();
      }
    }

    public boolean hasNext() {
      return next != null;
    }

    public Object next() {
      SortedSet partition;
      if (next == null)
        throw new NoSuchElementException();
      partition = next;
      assert !partition.isEmpty();
      advance();
      return partition;
    }

    private void advance() {
      PartitionSet partition;
      if (iterator.hasNext()) {
        partition = (PartitionSet) iterator.next();
        advance(partition, partition.key);
      }
      else
        next = null;
    }

    /**
     * The partition whose key equals lastKey is cut at headSet(last). A key comparing at or below
     * last is taken whole. A higher key ends iteration, since every later partition has a higher
     * key. Keys are matched by equals but ordered by the comparator, so the two must agree.
     */
    private void advance(SortedSet set, Object key) {
      if (last == null) {
        next = set;
        if (next.isEmpty())
          advance();
      }
      else {
        if (lastKey.equals(key)) {
          next = set.headSet(last);
          if (next.isEmpty())
            advance();
        }
        else if (root.comparator().compare(key, last) <= 0) {
          next = set;
          if (next.isEmpty())
            advance();
        }
        else
          next = null;
      }
    }

    public void remove() {
      throw new UnsupportedOperationException();
    }
  }


  private static class ElementIterator implements Iterator {
    private KeyedSortedSet root;
    private int version;
    private Iterator partitions;
    private Iterator elements;
    private Object next;

    /**
     * version is a snapshot of root's count; any later change to root makes hasNext and next
     * throw. The first partition must be non-empty for elements.next(), which holds because
     * neither sorted nor PartitionIterator yields an empty partition.
     */
    public ElementIterator(KeyedSortedSet root, Iterator partitions) {
      this.root = root;
      this.version = root.version;
      this.partitions = partitions;
      if (partitions.hasNext()) {
        elements = ((SortedSet) partitions.next()).iterator();
        next = elements.next();
      }
    }

    public boolean hasNext() {
      if (version != root.version)
        throw new ConcurrentModificationException();
      // A null next marks exhaustion, so elements are expected to be non-null.
      return next != null;
    }

    public Object next() {
      if (version != root.version)
        throw new ConcurrentModificationException();
      if (next == null)
        throw new NoSuchElementException();
      Object element = next;
      if (elements.hasNext())
        next = elements.next();
      else
        if (partitions.hasNext()) {
          elements = ((SortedSet) partitions.next()).iterator();
          next = elements.next();
        }
        else
          next = null;
      return element;
    }

    public void remove() {
      throw new UnsupportedOperationException();
    }
  }
}
