/*
 * A single content set root: a URL with the owning content set key, label, Java flag and pattern
 * filters, ordered by its URL string so roots can be sorted and searched.
 */
package oracle.jdevimpl.audit.model;

import java.net.URL;

import oracle.ide.util.PatternFilters;
import oracle.jdeveloper.audit.model.ContentSetRoot;

/**
 * {@link ContentSetRoot} implementation
 */
public class DefaultContentSetRoot implements ContentSetRoot {

    private URL url;
    private String path;
    private PatternFilters filters;
    private String label;
    private String key;
    private boolean canContainJavaSources;

    /**
     * Leaves key, label and filters null; the cache uses such instances only as search probes for
     * compareTo and contains.
     */
    DefaultContentSetRoot(URL url) {
        this.url = url;
        // The URL string is cached, as every comparison and prefix test works on it.
        this.path = url.toString();
    }

    DefaultContentSetRoot(URL url,
                          String key,
                          String label,
                          boolean java,
                          PatternFilters filters) {
        this(url);
        this.key = key;
        this.label = label;
        this.filters = filters;
        this.canContainJavaSources = java;
    }

    public URL getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public PatternFilters getFilters() {
        return filters;
    }

    public boolean canContainJavaSources() {
        return canContainJavaSources;
    }

    // Order by path to allow a binary search for containment test
    public int compareTo(ContentSetRoot root) {
        return path.compareTo(root.getPath());
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (! (object instanceof DefaultContentSetRoot)) return false;
        DefaultContentSetRoot that = (DefaultContentSetRoot)object;
        // Stricter than compareTo: roots with the same path but different key or filters compare
        // as 0 yet are unequal.
        return this.path.equals(that.path) &&
               this.key.equals(that.key) &&
               this.filters.equals(that.filters);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal roots hash alike.
        return ((((path.hashCode() * 37) << 1) +
                 key.hashCode()) * 37 << 1) +
                 filters.hashCode();
    }

    // Test for containment by path prefix
    public boolean contains(ContentSetRoot root) {
        // A plain string prefix test on the URL text, so a root covers itself as well as every
        // path below it.
        return root.getPath().startsWith(path);
    }

    @Override
    public String toString() {
        return "root [" + path + ", " + key + "]"; // NOT I18N
    }
}
