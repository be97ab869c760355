package oracle.javatools.daf.util;

import java.util.HashMap;

/**
 * A pool of interned strings.
 */
public final class StringPool {
    /** A single global pool can be used for all common string operations. */
    public static final StringPool global = new StringPool();
    
    /**
     * Initial buffer of 65536 chars; it doubles whenever it fills.
     */
    private static final int NAME_MAX_COUNT = 1024 * 64;

    public char[] data;
    private int dataSize;
    private HashMap<CharSequence,FString> hashtable;
    
    private void init() {
        data = new char[NAME_MAX_COUNT];
        dataSize = 0;
        // Access is guarded by synchronizing on this pool.
        hashtable = new HashMap<CharSequence,FString>();

        // reserve initial null string
        data[0] = 0;
        // Slot 0 is reserved, so no pooled string starts at index 0.
        dataSize = 1;
        new FString.PoolString(this, 0, 0);
    }
    
    public StringPool() {
        init();
    }
    
    public FString getString(CharSequence chars) {
        // Retrieve from hashtable and add if not present
        FString compare;
        // A string from this pool is returned at once; one from another pool is looked up by its
        // content.
        if (chars instanceof FString.PoolString) {
            FString.PoolString poolFString = (FString.PoolString)chars;
            if (poolFString.pool == this) {
                // The string came from our pool
                return poolFString;
            }
            compare = poolFString;
        } else {
            compare = FString.getInstance(chars);
        }
        // Lookup and insert share one lock, so two threads cannot both add the same content.
        synchronized (this) {
            FString found = hashtable.get(compare);
            if (found != null)
                return found;
            // Create a new pooled string
            FString n = newString0(chars);
            // The pooled string is both key and value; FString hashing and equality go by content,
            // so any equal CharSequence finds it.
            hashtable.put(n, n);
            return n;
        }
    }
    
    // Note not worried about concurrent details since we synchronize
    private FString newString0(CharSequence chars) {
        int length = chars.length();
        // Construct a new string FString
        FString n = new FString.PoolString(this, dataSize, length);
        for (int i = 0; i < length; ++i) {
            if (dataSize == data.length) {
                // Grow the data buffer by doubling it
                char[] newData = new char[2*data.length];
                System.arraycopy(data, 0, newData, 0, data.length);
                data = newData;
            }
            data[dataSize++] = chars.charAt(i);
        }
        return n;
    }
}
