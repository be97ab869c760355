package oracle.ide.index;

import java.net.URL;

import oracle.ide.model.Project;
import oracle.javatools.buffer.ReadTextBuffer;

/**
 * Context used during indexing. Instances of this class provide information
 * about the file being indexed in addition to maintaining state for common
 * operations like lexing.
 *
 * @see Indexer
 */
public interface IndexingContext {
    /**
     * Returns the project associated with the file being indexed
     * @return The project associated with the file being indexed
     */
    public Project getProject();
    /**
     * Returns the file being inspected
     * @return The URL of the file being inspected
     */
    public URL getURL();
    /**
     * Returns the contents of the file being inspected in the form of a
     * TextBuffer
     * @return The TextBuffer of the file being inspected
     */
    public ReadTextBuffer getTextBuffer();
    /**
     * Returns the last modified time of the file being inspected.
     * 
     * @return The last modified time of the file being inspected.
     */
    public long getTimestamp();
    /**
     * Returns the filter key being inspected.
     * @return The filter key being inspected.
     */
    public Object getFilterKey();
    /**
     * Returns the filter value being inspected.
     * @return The filter value being inspected.
     */
    public Object getFilterValue();
    /**
     * Convenience method to obtain arbitrary data
     * @param key The key to search for
     * @return The value associated with the given key
     */
    public Object get(String key);
    /**
     * Convenience method to store arbitrary data
     * @param key The key to store the value with
     * @param value The value to store
     */
    public void put(String key, Object value);
}
