/*
 * Immutable character sequences whose equality depends only on their characters and whose hash
 * matches String's, in two forms that only this class can create: CharString wraps any
 * CharSequence, and PoolString is a slice of a StringPool's shared char buffer. getInstance
 * returns an existing FString unchanged and wraps anything else. PoolString compares by start
 * index within one pool and by characters across pools.
 */
package oracle.javatools.daf.util;

import java.lang.ref.WeakReference;

/**
 * A canonical immutable character string.
 * FStrings are internalized by a StringPool in order to
 * improve certain operations.
 */
public abstract class FString implements CharSequence {
    /**
     * Null gives null. A non-FString is wrapped by reference, so later changes to a mutable source
     * show through.
     */
    public static FString getInstance(CharSequence chars) {
        if (chars == null)
            return null;
        else if (chars instanceof FString)
            return (FString)chars;
        else
            return new CharString(chars);
    }
    
    /**
     * Being private, this constructor lets only the nested classes extend FString.
     */
    private FString() {
        // Force creation via supported factory methods
    }
    
    public abstract char charAt(int index);
    public abstract int length();
    public abstract CharSequence subSequence(int start, int end);
    public abstract String toString();
    
    /**
     * This is the same base-31 polynomial that String uses, so equal content hashes alike in hash
     * maps keyed by CharSequence. For example, "ab" gives 31*97+98 = 3105.
     */
    public int hashCode() {
        int h = 0;
        int count = length();
        for (int i = 0; i < count; ++i)
            h = 31*h + charAt(i);
        return h;
    }
    
    /**
     * Any CharSequence with the same characters counts as equal, including a plain String.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (o instanceof CharSequence)
            return contentEquals((CharSequence)o);
        return false;
    }
    
    /**
     * The lengths are compared first, so the loop only runs over sequences of equal size. A null
     * argument throws NullPointerException.
     */
    public boolean contentEquals(CharSequence c) {
        int count = length();
        if (count != c.length()) return false;
        for (int i = 0; i < count; ++i) {
            if (this.charAt(i) != c.charAt(i))
                return false;
        }
        return true;
    }

    private static final class CharString extends FString {
        private final CharSequence chars;
        
        /** Constructs an FString store around a CharSequence* */
        CharString(CharSequence charsIn) {
            super();
            if (charsIn == null) throw new NullPointerException();
            this.chars = charsIn;
        }
        
        public char charAt(int i) {
            return chars.charAt(i);
        }
        
        public int length() {
            return chars.length();
        }
        
        /**
         * The slice is wrapped again through getInstance, so the result is a CharString.
         */
        public CharSequence subSequence(int start, int end) {
            CharSequence sub = chars.subSequence(start, end);
            return getInstance(sub);
        }
        
        /** Return the original string used to create this FString. */
        public String toString() {
            return chars.toString();
        }
    }

    /**
     * Stores no characters of its own. It reads length chars from pool.data starting at index.
     */
    static final class PoolString extends FString {
        /** The null instance of an FString.
         *  This is the only instance that represents a null string.
         *  Othrer zero-length strings can also exist, which are not
         *  equal to null.
         */
        public static final FString NULL
            = new PoolString(StringPool.global, -1, 0);

        public final StringPool pool;
        public final int index;
        public final int length;
        // Cache constructed String instance
        private WeakReference<String> string;
        
        private void init() {
            string = null;
        }
        
        PoolString(StringPool poolIn, int index, int length) {
            super();
            init();
            this.pool = poolIn;
            this.index = index;
            this.length = length;
        }

        public char charAt(int i) {
            // Only the upper bound is checked here. A negative i fails in the array access
            // instead.
            if (i < length) {
                return pool.data[index+i];
            } else {
                String message = i + " out of range for length of " + length;
                throw new IndexOutOfBoundsException(message);
            }
        }
        
        public int length() {
            return length;
        }
        
        /**
         * The substring is interned in this string's own pool, so the result is a PoolString of
         * that pool.
         */
        public CharSequence subSequence(int start, int end) {
            String string = toString();
            String substring = string.substring(start, end);
            return pool.getString(substring);
        }
        
        /** Return the original string used to create this FString. */
        public String toString() {
            // The cached String is reused while it is still reachable. After garbage collection it
            // is rebuilt from the pool data.
            if (this.string != null) {
                String thing = string.get();
                if (thing != null)
                    return thing;
            }
            // An empty string returns "" without touching the data, so NULL, whose index is -1,
            // never indexes the array.
            if (length == 0)
                return "";
            char[] data = pool.data;
            String newString = new String(data, index, length);
            // Provide caching while allowing forced cleanup
            string = new WeakReference<String>(newString);
            return newString;
        }
        
        public boolean equals(Object o) {
            if (o instanceof PoolString)
                return equals(this, (PoolString) o);
            else
                return super.equals(o);
        }
        
        private static boolean equals(PoolString one, PoolString two) {
            if (one == null || two == null)
                return false;
            // NULL compares unequal to every PoolString, including itself.
            if (one == NULL || two == NULL)
                return false;
            if (one.length != two.length)
                return false;
            // Within one pool, equal lengths and equal start index mean the same characters. For
            // example, length 3 at index 10 in both strings gives true.
            if (one.pool == two.pool) {
                return one.index == two.index;
            } else {
                int length = one.length;
                // Empty strings from different pools are equal.
                if (length == 0)
                    return true;
                // Otherwise we have to compare data per character
                char[] oneData = one.pool.data;
                char[] twoData = two.pool.data;
                int oneOffset = one.index;
                int twoOffset = two.index;
                for (int i = 0; i < length; ++i) {
                    if (oneData[oneOffset+i] != twoData[twoOffset+i])
                        return false;
                }
                return true;
            }
        }
    }
}
