package oracle.javatools.daf.model;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.javatools.daf.internal.DafImpl;
import oracle.javatools.daf.util.FString;

/**
 * Attribute map from FString keys to FString values. Single reads and writes lock on this object.
 */
public class DafAttributes {


    /** "internal" attribute key for the unique identifier assigned to the node or edge */
    public static final FString KEY_UNID = FString.getInstance(".unid");


    /** 
     * Constructor.
     * Available to subclasses only.
     */
    protected DafAttributes() {
        map = new HashMap<FString,FString>();
    }


    /**
     * Copies all the key-value pairs from the given attributes to this one.
     * @param other the other attributes
     */
    public void copyFrom(final DafAttributes other) {
        // This does not lock either object. The FStrings are copied as they are, without
        // internalizing them through the owning daf.
        map.putAll(other.map);
    }

    /**
     * Removes all attributes.
     */
    public void clear() {
        synchronized (this) {
            map.clear();
        }
    }


    /**
     * Retrieves the named attribute value.
     * <p>
     * See the corresponding put method for setting attributes. Is thread-safe.
     * </p>
     * @param k the attribute key, not <tt>null</tt>
     * @return the attribute value or <tt>null</tt>
     * @see #put(FString, FString)
     * @throws NullPointerException if the key is <tt>null</tt>
     */
    public final FString get(final FString k) {
        if (k == null) {
            throw new NullPointerException();
        }
        synchronized (this) {
            return map.get(k);
        }
    }

    /**
     * Defines an attribute with a known name and value.
     * <p>
     * See the corresponding get method for retrieving attributes. Is thread-safe.
     * </p>
     * @param k the attribute key, not <tt>null</tt>
     * @param v the attribute value, if <tt>null</tt> this deletes any existing value
     * @see #get(FString)
     * @throws NullPointerException if the key is <tt>null</tt>
     */
    public final void put(final FString k, final FString v) {
        if (k == null) {
            throw new NullPointerException();
        }
        // A null value removes the key, so the map never holds null. A null from get therefore
        // always means absent.
        if (v != null) {
            synchronized (this) {
                map.put(k, v);
            }
        } else {
            synchronized (this) {
                map.remove(k);
            }
        }
    }


    /**
     * Retrieves the named attribute value.
     * The key argument is internalized first.
     * @param key the attribute key, not <tt>null</tt>
     * @return the attribute value or <tt>null</tt>
     * @throws NullPointerException if the key is <tt>null</tt>
     */
    public final FString get(final CharSequence key) {
        if (key == null) {
            throw new NullPointerException();
        }
        // The map is keyed by FString, so a plain CharSequence is converted first. An FString
        // argument is used as it is.
        final FString k = internalizeKey(key);
        synchronized (this) {
            return map.get(k);
        }
    }

    /**
     * Defines an attribute with a known name and value.
     * The key argument is internalized, but the value is not.
     * @param key the attribute key, not <tt>null</tt>
     * @param v the attribute value, if <tt>null</tt> this deletes any existing value
     * @throws NullPointerException if the key is <tt>null</tt>
     */
    public final void put(final CharSequence key, final FString v) {
        // A null key turns into a null FString here, and put(FString, FString) then throws
        // NullPointerException.
        final FString k = internalizeKey(key);
        put(k, v);
    }

    /**
     * Defines an attribute with a known name and value.
     * Both arguments are internalized.
     * @param key the attribute key, not <tt>null</tt>
     * @param value the attribute value, if <tt>null</tt> this deletes any existing value
     * @throws NullPointerException if the key is <tt>null</tt>
     */
    public final void put(final CharSequence key, final CharSequence value) {
        // The value is internalized first. The key is converted by the overload called next.
        final FString v = internalizeValue(value);
        put(key, v);
    }


    /**
     * Retrieves the named attribute value.
     * The value is converted to a java.lang.String. 
     * @param key the attribute key
     * @return the value or <tt>null</tt>
     */
    public final String getString(final CharSequence key) {
        final CharSequence v = get(key);
        if (v != null) {
            return v.toString();
        }
        return null;
    }

    /**
     * Defines an attribute with a known name and value.
     * Both arguments are internalized.
     * @param key the attribute key
     * @param value the attribute string, if <tt>null</tt> this deletes any existing value
     */
    public final void putString(final CharSequence key, final String value) {
        // A String is a CharSequence, so this calls put(CharSequence, CharSequence) and both
        // arguments are internalized.
        put(key, value);
    }


    /**
     * Retrieves the named attribute value.
     * The value is converted to a java.lang.String and then parsed as an int. 
     * @param key the attribute key
     * @return the value
     * @throws NumberFormatException if the value cannot be converted to an int 
     */
    public final int getInt(final CharSequence key) throws NumberFormatException {
        final String value = getString(key);
        if (value != null) {
            return Integer.parseInt(value);
        }
        // A missing attribute reads as 0, the same as a stored "0". A non-numeric value throws.
        return 0;
    }

    /**
     * Defines an attribute with a known name and value.
     * The integer is converted to a java.lang.String.
     * @param key the attribute key
     * @param value the attribute integer
     */
    public final void putInt(final CharSequence key, final int value) {
        final String string = Integer.toString(value);
        putString(key, string);
    }


    /**
     * Retrieves the named attribute value.
     * The value is converted to a java.lang.String and then parsed as a long. 
     * @param key the attribute key
     * @return the value
     * @throws NumberFormatException if the value cannot be converted to a long
     */
    public final long getLong(final CharSequence key) throws NumberFormatException {
        final String value = getString(key);
        if (value != null) {
            return Long.parseLong(value);
        }
        // A missing attribute reads as 0L.
        return 0L;
    }

    /**
     * Defines an attribute with a known name and value.
     * The long is converted to a java.lang.String.
     * @param key the attribute key
     * @param value the attribute long
     */
    public final void putLong(final CharSequence key, final long value) {
        final String string = Long.toString(value);
        putString(key, string);
    }


    /**
     * Retrieves the named attribute value.
     * The value is converted to a java.lang.String and then parsed as a boolean. 
     * @param key the attribute key
     * @return the value
     */
    public final boolean getBoolean(final CharSequence key) {
        final String value = getString(key);
        if (value != null) {
            return Boolean.parseBoolean(value);
        }
        // Missing and unparseable values both read as false. Only "true", ignoring case, gives
        // true.
        return false;
    }

    /**
     * Defines an attribute with a known name and value.
     * The boolean is converted to a java.lang.String.
     * @param key the attribute key
     * @param value the attribute boolean
     */
    public final void putBoolean(final CharSequence key, final boolean value) {
        final String string = Boolean.toString(value);
        putString(key, string);
    }


    /**
     * Retrieves the named attribute value.
     * The value is converted to a java.lang.String and then parsed as a URL. 
     * @param key the attribute key
     * @return the value or <tt>null</tt>
     * @throws MalformedURLException if the value cannot be parsed as a URL
     */
    public final URL getUrl(final CharSequence key) throws MalformedURLException {
        final String value = getString(key);
        if (value == null) {
            // A missing value gives null. A present but malformed value throws instead.
            return null;
        }
        return new URL(value);
    }

    /**
     * Defines an attribute with a known name and value.
     * The URL is converted to a java.lang.String.
     * @param key the attribute key
     * @param url the attribute URL, if <tt>null</tt> this deletes any existing value
     */
    public final void putUrl(final CharSequence key, final URL url) {
        if (url != null) {
            final String value = url.toString();
            putString(key, value);
        } else {
            // The cast selects the put(CharSequence, FString) overload, and its null value deletes
            // the key.
            put(key, (FString) null);
        }
    }




    /**
     * Returns the internalized keys.
     * @return the keys, not <tt>null</tt>
     */
    public final Set<FString> keySet() {
        synchronized (this) {
            // The lock covers only fetching the key set. The set is the map's live view, so
            // iterating it is not guarded.
            return map.keySet();
        }
    }







    /**
     * Daf needs to know exactly which owner this DafAttributes belongs to
     * and then needs to provide internalized keys and values.
     * The quickest way to do this.... is
     * just <b>replace</b> old FStrings with new FStrings...
     * @param dafIn the new dafs,  that is all internal code and should not be called  
     */
    public void setOwner_(final DafImpl dafIn) {
        synchronized (this) {

        	// Assigning the same owner again, null included, does nothing.
        	if (daf == dafIn) {
                return;
            }
            daf = dafIn;

            // Clearing the owner leaves the current keys and values unchanged.
            if (daf == null) {
                return;
            }

            // The entries are copied first because the map is cleared and refilled below.
            final HashMap<FString,FString> tmp = new HashMap<FString,FString>(map);

            // erase and re-add
            map.clear();

            for(final Map.Entry<FString,FString> e: tmp.entrySet()) {
                final FString key = e.getKey();
                final FString value = e.getValue();
                // Each pair is replaced by the owner's shared key and value instances.
                final FString k = daf.keys.getString(key);
                final FString v = daf.values.getString(value);
                map.put(k, v);
            }
        }
    }


    private FString internalizeKey(final CharSequence thing) {
        // A null input stays null, so callers decide whether null is allowed.
        if (thing == null) {
            return null;
        }
        // An FString is passed through as is, even if it is not the owner's shared instance.
        if (thing instanceof FString) {
            return (FString) thing;
        }
        if (daf != null) {
            return daf.keys.getString(thing);
        }
        return FString.getInstance(thing);
    }

    /**
     * Same as internalizeKey, but it uses the owner's value table.
     */
    private FString internalizeValue(final CharSequence thing) {
        if (thing == null) {
            return null;
        }
        if (thing instanceof FString) {
            return (FString) thing;
        }
        if (daf != null) {
            return daf.values.getString(thing);
        }
        return FString.getInstance(thing);
    }


    // data
    private HashMap<FString, FString> map;

    /** the owning daf used to internalize keys and values, or <tt>null</tt> */
    private DafImpl daf = null;
}
