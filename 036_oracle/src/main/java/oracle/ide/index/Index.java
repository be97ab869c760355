package oracle.ide.index;

import java.net.URL;
import java.util.concurrent.BlockingQueue;

import oracle.ide.index.task.BackgroundTask;
import oracle.ide.net.URLFactory;

/**
 * Primary interface to the IDE Indexing functionality. Allows locking,
 * building, and querying of specific index instances.
 */
public interface Index {
    /**
     * Marker URL to signal the end of a query
     */
    public static final URL END_OF_RESULTS = URLFactory.newFileURL("");
    /**
     * No flags
     */
    public static final int FLAGS_NONE = 0;

    /**
     * Acquires the lock on the index in read (shared) mode. In this mode,
     * clients can query the index and locate information within a file.
     * @throws InterruptedException If this thread is interrupted
     * @throws LockFailedException If the acquisition of the lock failed
     */
    public void lock() throws InterruptedException, LockFailedException;

    /**
     * Releases a previously acquired lock. This method must be invoked
     * in the same thread that originally acquired the lock.
     */
    public void unlock();

    /**
     * Builds or updates the contents of this index. This operation will
     * use an internal thread pool and thus may execute beyond the method's
     * execution. Use the returned BackgroundTask to poll the build's
     * status.
     * @return An instance of BackgroundTask to poll the build's status
     */
    public BackgroundTask build();

    /**
     * Queries this index for a list of matching files. This
     * operation blocks until it completes. It is not necessary to
     * acquire and hold a lock on the index prior to invoking this method.
     * However, because the index must be halted for an update, this
     * method should not be invoked in a critical section. Use the
     * {@link #query} method instead.
     *
     * @see #query
     * @param criteria The criteria to search
     * @return The array of matching files
     * @throws InterruptedException If this thread is interrupted
     * @throws QueryFailedException If another error occurs while querying
     *      the index
     */
    public URL[] blockingQuery(QueryCriteria criteria)
        throws InterruptedException, QueryFailedException;

    /**
     * Also queries this index for files matching the specified criteria.
     * It is not necessary to acquire and hold a lock on the index prior
     * to invoking this method.However, because the index must be halted
     * for an update, this method should not be invoked in a critical
     * section.
     * 
     * @see #query
     * @param criteria The criteria to search
     * @return An independent instance of
     *      BackgroundTask to poll this query's status and retrieve
     *      the results after the query completes
     */
    public BackgroundTask<URL[]> query(QueryCriteria criteria);

    /**
     * Also queries this index for files matching the specified criteria.
     * It is not necessary to acquire and hold a lock on the index prior
     * to invoking this method.However, because the index must be halted
     * for an update, this method should not be invoked in a critical
     * section.
     * 
     * @see #query
     * @param criteria The criteria to search
     * @param intermediateResults If not null, this is the queue to
     *      receive results as they are found
     * @return An independent instance of
     *      BackgroundTask to poll this query's status and retrieve
     *      the results after the query completes
     */
    public BackgroundTask<URL[]> query(QueryCriteria criteria,
                                       BlockingQueue<URL> intermediateResults);

    /**
     * Locates the positions of a key/value pair in the given url.
     * It is not necessary to acquire and hold a lock on the index prior
     * to invoking this method.However, because the index must be halted
     * for an update, this method should not be invoked in a critical
     * section.
     * 
     * @param url The URL to examine
     * @param key The key to search for
     * @param value The value to search for
     * @return An array of {@code int} arrays holding the matching locations.
     *      The first is an array of start offsets, the second is an array
     *      of end offsets.
     */
    public int[][] locate(URL url, Object key, Object value);
}
