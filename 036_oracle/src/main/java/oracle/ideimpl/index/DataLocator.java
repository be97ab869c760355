/*
 * Collects the start offset, end offset and flags of each entry an indexer reports for one key,
 * growing three parallel arrays together, then hands back trimmed copies. IndexImpl.locate gives
 * one to the indexing context for a single file and reads getLocations afterwards.
 */
package oracle.ideimpl.index;

public class DataLocator extends BaseDataCollector {
    private Object key, data;
    private static final int[] EMPTY_ARRAY = new int[0];
    private int[] startLocations;
    private int[] endLocations;
    private int[] flags;
    private int size;
    
    private void initFields() {
        // All three arrays start as the shared zero-length array, so the first add sees size ==
        // capacity and allocates.
        startLocations = endLocations = flags = EMPTY_ARRAY;
        size = 0;
    }

    public DataLocator(Object key, Object data) {
        initFields();
        this.key = key;
        this.data = data;
    }

    public void add(String key, int hash, int flags, int start, int end) {
        // Runs only when assertions are enabled, comparing the reported key with the constructor's
        // key.
        assert key.equals(this.key) : "Data reported by indexer does not match filter";
        int capacity = startLocations.length;
        if(size == capacity) {
            // Doubling with a floor of 10 keeps the three arrays the same length; capacity goes 0,
            // 10, 20, 40 as entries arrive.
            capacity = Math.max(size * 2, 10);
            int[] startLocations = new int[capacity];
            int[] endLocations = new int[capacity];
            int[] newFlags = new int[capacity];
            System.arraycopy(this.startLocations, 0, startLocations, 0, size);
            System.arraycopy(this.endLocations, 0, endLocations, 0, size);
            System.arraycopy(this.flags, 0, newFlags, 0, size);
            this.startLocations = startLocations;
            this.endLocations = endLocations;
            this.flags = newFlags;
        }
        startLocations[size] = start;
        endLocations[size] = end;
        this.flags[size++] = flags;
    }

    /**
     * Returns three arrays of length size: starts, ends, then flags, where index i in each
     * describes the same match. Copying drops spare capacity and leaves this collector's arrays
     * unshared.
     */
    public int[][] getLocations() {
        int[][] results = new int[3][];
        results[0] = new int[size];
        results[1] = new int[size];
        results[2] = new int[size];

        System.arraycopy(startLocations, 0, results[0], 0, size);
        System.arraycopy(endLocations, 0, results[1], 0, size);
        System.arraycopy(flags, 0, results[2], 0, size);

        return results;
    }
}
