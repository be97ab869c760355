/*
 * Records the distinct combined hashes of the key/value pairs an indexer reports in a small
 * chained hash set of ints, ignoring offsets and flags. add folds the key's hashCode into the
 * reported hash with XOR, and addHash stores it once. rehash grows the table, and getHashes
 * returns every stored hash.
 */
package oracle.ideimpl.index;

/**
 * Used internally during querying to locate the hash codes of keys and values.
 * This way we can look for values while not knowing what key(s) they
 * belong to.
 */
public class HashCollector extends BaseDataCollector {
    private Entry[] table;
    private int threshold;
    private int count;
    
    private static final int INITIAL_CAPACITY = 50;
    private static final float LOAD_FACTOR = 0.75f;

    private void initFields() {
        table = new Entry[INITIAL_CAPACITY];
        // 37 is INITIAL_CAPACITY times LOAD_FACTOR rounded down (50 × 0.75 = 37.5). Because
        // addHash grows only when count exceeds it, the table takes 38 hashes before its first
        // rehash.
        threshold = 37;
    }

    public void add(String key, int hash, int flags,
                    int startLocation, int endLocation) {
        addHash(key.hashCode() ^ hash);
    }

    public int[] getHashes() {
        int[] hashes = new int[count];
        int v = 0;

        Entry[] t = table;
        // Order follows bucket position, scanned from the last bucket down, not insertion order.
        for(int i = t.length - 1; i >= 0; i--) {
            for(Entry e = t[i]; e != null; e = e.next) {
                hashes[v++] = e.hash;
            }
        }

        return hashes;
    }

    private void addHash(int hash) {
        Entry[] tab = table;
        // Masking the sign bit keeps the index non-negative before the modulo.
        int index = (hash & 0x7FFFFFFF) % tab.length;
        for(Entry e = tab[index]; e != null; e = e.next)
            if(hash == e.hash) return;

        // The duplicate check comes first, so a repeated hash never triggers growth.
        if(count > threshold) {
            rehash();
            tab = table;
            index = (hash & 0x7FFFFFFF) % tab.length;
        }

        Entry e = new Entry(hash, tab[index]);
        tab[index] = e;
        ++count;
    }

    private void rehash() {
        int oldCapacity = table.length, index;
        Entry[] oldTable = table, newTable;
        // Capacity goes from 50 to 101, then 203. For 101 buckets the new threshold is (int)(101 ×
        // 0.75) = 75.
        int newCapacity = oldCapacity * 2 + 1;
        newTable = new Entry[newCapacity];
        threshold = (int)(newCapacity * LOAD_FACTOR);
        table = newTable;
        for(int i=oldCapacity; i-->0;) {
            // Existing Entry objects are relinked to the front of their new buckets rather than
            // copied.
            for(Entry e = oldTable[i], old; (old = e) != null;) {
                e = e.next;
                index = (old.hash & 0x7FFFFFFF) % newCapacity;
                old.next = newTable[index];
                newTable[index] = old;
            }
        }
    }

    public HashCollector() {
        initFields();
    }
    
    private static class Entry {
        int hash;
        Entry next;

        Entry(int hash, Entry next) {
            this.hash = hash;
            this.next = next;
        }
    }
}
