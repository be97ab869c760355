package oracle.ideimpl.index.util;

import java.util.HashMap;

/**
 * Shares char arrays of equal content, so that the many equal directory
 * paths, names and extensions of a file table are held once. The arrays
 * handed out must not be modified.
 */
public class CharArrayPool {
    private final HashMap<String,char[]> pool;

    public CharArrayPool(int initialCapacity) {
        pool = new HashMap<String,char[]>(initialCapacity);
    }

    /**
     * Returns the pooled array equal to the given one, pooling the given one
     * when there is none yet.
     */
    public synchronized char[] add(char[] chars) {
        String key = new String(chars);
        char[] pooled = pool.get(key);
        if (pooled == null) {
            pool.put(key, chars);
            pooled = chars;
        }
        return pooled;
    }

    /**
     * Returns the pooled array holding the string's characters.
     */
    public synchronized char[] add(String str) {
        char[] pooled = pool.get(str);
        if (pooled == null) {
            pooled = str.toCharArray();
            pool.put(str, pooled);
        }
        return pooled;
    }
}
