package oracle.ide.index.file;

import java.net.URL;

import oracle.ide.index.task.BackgroundTask;
import oracle.ide.util.PatternFilters;
import oracle.javatools.jndi.Names;

/**
 * Provides access to instances of FileTable
 */
public abstract class FileTableManager {
    /**
     * Name under which the current manager is bound. It must stay identical between
     * getFileTableManager() and setFileTableManager().
     */
    private static final String FILE_TABLE_MANAGER_NAME = "ide/filetable-manager";
      
    /**
     * Retrieves the current FileTableManager
     * @return The current FileTableManager
     */
    public static FileTableManager getFileTableManager() {
        // Looks up the bound instance on every call. The cast fails if something other than a
        // FileTableManager is bound under the name.
        return (FileTableManager) Names.lookup(Names.newInitialContext(),
                                               FILE_TABLE_MANAGER_NAME);
    }

    /**
     * Replaces the current FileTableManager with the given one
     * @param fileTableManager The new FileTableManager
     */
    public static void setFileTableManager(FileTableManager fileTableManager) {
        // Rebinding replaces the previous manager for all later lookups. Tables obtained from the
        // old manager must still be released through releaseFileTable() on that same manager.
        Names.bind(Names.newInitialContext(), FILE_TABLE_MANAGER_NAME,
                   fileTableManager);
    }

    /**
     * Retrieves the FileTable for the given URL
     * @param root The root URL to retrieve the FileTable for
     * @return The FileTable for the given URL
     */
    public BackgroundTask<FileTable> getFileTable(URL root) {
        // A null filter means no file filtering. The table delivered by this task is reference
        // counted like any other and must be passed to releaseFileTable().
        return getFileTable(root, null);
    }

    /**
     * Retrieves the FileTable for the given URL and filter. The filter
     * affects which files will be searched and therefore affect the results
     * of any queries made on the returned FileTable.
     * <br><br>
     * The FileTable is asynchronously initialized, or updated in the case
     * of an already existing FileTable. Use the returned BackgroundTask to
     * poll the status of the initialization and retrieve the FileTable when
     * it returns.
     * <br><br>
     * Because FileTable instances are reference counted, it is very important
     * that the caller eventually call {@link #releaseFileTable} for each
     * FileTable it receives. Failure to do so will cause a resource leak.
     *
     * @see #releaseFileTable
     * @param root The root URL to retrieve the FileTable for
     * @param filter The filter to apply. This can be null to omit any file
     *      filtering
     * @return The FileTable for the given URL and filter
     */
    public abstract BackgroundTask<FileTable> getFileTable(URL root,
                                                           PatternFilters filter);

    /**
     * Releases the given FileTable, decrementing it's reference count.
     * This method must be called for each FileTable instances previously
     * requested through the getFileTable() method.
     * 
     * @see #getFileTable(URL)
     * @see #getFileTable(URL,oracle.ide.util.PatternFilters)
     * @param fileTable The FileTable to release
     */
    public abstract void releaseFileTable(FileTable fileTable);

    /**
     * Requests an invalidation of the cached file information across
     * all FileTables for this URL. This method
     * should be called if a file's contents has changed, not just the
     * file timestamp.
     * @param url The URL of the file to invalidate
     */
    public abstract void invalidateFile(URL url);

    /**
     * Requests an invalidation of file cache across all FileTables that
     * correspond to this URL's host and directory.
     * @param dirURL The URL of the directory to invalidate
     * @param recursive True for a recursive invalidation. False will
     *      invalidate just the given directory
     */
    public abstract void invalidateDir(URL dirURL, boolean recursive);
}
