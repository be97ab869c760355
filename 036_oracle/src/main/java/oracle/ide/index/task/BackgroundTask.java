package oracle.ide.index.task;

import java.util.concurrent.Future;

/**
 * Allows polling of long running operations
 */
public interface BackgroundTask<V> extends Future<V> {
    /**
     * Retrieves the progress of the running task. This value should
     * be a percentage from 0 to 100. If no progress is available,
     * this method will return -1.
     * @return The progress of the running task
     */
    public int getProgress();
    /**
     * Returns an optional text representing the progress or null if no
     * such text is available
     * @return The optional text representing the progress
     */
    public String getProgressText();
}
