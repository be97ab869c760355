package oracle.ide.index.file;

import java.net.URL;

/**
 * Holds a snapshot of information about the files under a given root at
 * a particular time. This interface is not thread safe. This interface's
 * implementation is responsible for ensuring the data it holds remains
 * valid during the lifetime of that FileTable instance.
 */
public interface FileTable {
    /**
     * Convenience constant to mark the first version of the table
     */
    public static final long VERSION_START = 0;

    /**
     * Retrieves the version of this file table.
     * @return The version
     */
    public long getVersion();

    /**
     * Retrieves a file's absolute URL
     * @param index The internal index of the file
     * @return The file's absolute URL
     */
    public URL getFileURL(int index);

    /**
     * Retrieves a file's timestamp
     * @param index The internal index of the file
     * @return The file's timestamp
     */
    public long getTimestamp(int index);

    /**
     * Returns an array of indexes which represent all files whose timestamp
     * has changed between version and the current version of this index
     * @param version The version to compare
     * @return The array of indexes or null if the version is no longer meaningful
     */
    public int[] getFilesChangedSince(long version);
}
