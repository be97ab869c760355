package oracle.javatools.daf.model;

import java.net.MalformedURLException;
import java.net.URL;

import oracle.javatools.daf.query.NodeCriteria;
import oracle.javatools.daf.query.SimpleNodeCriteria;
import oracle.javatools.daf.util.FString;

/**
 * Node with URL.
 */
public class DafUrlNode extends DafNode {

    public static final FString KEY_URL = FString.getInstance("url");
    public static final FString KEY_TIMESTAMP = FString.getInstance("timestamp");
    public static final FString KEY_DIRTY = FString.getInstance("dirty");
    private static final FString KEY_DIRTY_TIMESTAMP =
            FString.getInstance("dirty.timestamp");


    /**
     * Convenience method to create a basic criteria for a URL.
     * Does not add the criteria to any index.
     *
     * @param asFile
     */
    public static NodeCriteria newURLCriteria(URL asFile) {
        // Matches url-typed nodes whose url attribute equals the given URL.
        NodeCriteria crit = new SimpleNodeCriteria();
        crit.setNodeType(DafStandardTypes.URL_ID);
        crit.putUrl(KEY_URL, asFile);
        return crit;
    }

    public static void setURLCriteria(DafCriteria<DafNode> crit, URL url) {
        crit.putUrl(KEY_URL, url);
    }

    public static void setDirtyCriteria(DafCriteria<DafNode> crit) {
        // Matches only nodes whose dirty attribute holds the stored form of true.
        crit.putBoolean(KEY_DIRTY, true);
    }

    /** Cached value of the url attribute */
    private transient URL url;

    protected DafUrlNode(DafType<DafNode> type) {
        super(type);
    }

    //
    // (M) MODEL APIs
    //
    public URL getURL() {
        // The cache is filled on the first successful read and by setURL; a malformed value is
        // never cached.
        if ( url != null )
            return url;
        try {
            url = getUrl(KEY_URL);
            return url;
        } catch ( MalformedURLException e ) {
            return null;
        }
    }

    public void setURL(URL url) {
        // The attribute and the cache are written together so getURL returns the new value.
        putUrl(KEY_URL, url);
        this.url = url;
    }

    public long getTimestamp() {
        try {
            // An unparseable timestamp reads as 0.
            return getLong(KEY_TIMESTAMP);
        } catch ( NumberFormatException e ) {
            return 0;
        }
    }

    public void setTimestamp(long timestamp) {
        putLong(KEY_TIMESTAMP, timestamp);
    }

    //
    // (V) odds and ends...
    //
    public boolean isDirty() {
        return getBoolean(KEY_DIRTY);
    }

    public long getDirtyTimestamp() {
        return getLong(KEY_DIRTY_TIMESTAMP);
    }

    public void undirty() {
        // Both dirty attributes are cleared together so the flag and its timestamp stay in step.
        put(KEY_DIRTY, null);
        put(KEY_DIRTY_TIMESTAMP, null);
    }

    /**
     * Mark self as dirty.
     *
     * @param timestamp the "time" for last change to this.
     */
    public void dirty(long timestamp) {
        // Sets the flag and its timestamp together, the inverse of undirty().
        putBoolean(KEY_DIRTY, true);
        putLong(KEY_DIRTY_TIMESTAMP, timestamp);
    }

}
