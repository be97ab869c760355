/*
 * Wraps a Future as a BackgroundTask shared by several holders, counting references so that the
 * Future is cancelled only when the last holder calls cancel. Waiting and status queries go
 * straight to the Future. Progress comes from an optional ProgressMonitor and otherwise falls back
 * to 0 or 100, depending on whether the Future is done.
 */
package oracle.ideimpl.index.task;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import oracle.ide.index.task.BackgroundTask;

/**
 * A BackgroundTask backed by a Future, with optional progress reporting.
 * The underlying Future is only cancelled once every reference has been
 * released through cancel.
 */
public class BackgroundTaskImpl<V> implements BackgroundTask<V> {
    private Future<V> future;
    private ProgressMonitor progress;
    /**
     * Starts at 1 for the creator; addReference raises it and each cancel lowers it, both under
     * lock.
     */
    private int refCount;
    private Object lock;

    private void initFields() {
        refCount = 1;
        lock = new Object();
    }

    public BackgroundTaskImpl(Future<V> future) {
        this(future, null);
    }

    public BackgroundTaskImpl(Future<V> future, ProgressMonitor progress) {
        initFields();
        this.future = future;
        this.progress = progress;
    }

    public void addReference() {
        synchronized (lock) {
            refCount++;
        }
    }

    public V get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    public V get(long timeout,
                 TimeUnit unit) throws InterruptedException, ExecutionException,
                                       TimeoutException {
        return future.get(timeout, unit);
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        synchronized (lock) {
            // After one addReference the count is 2: the first cancel drops it to 1 and returns
            // false, and the second drops it to 0 and cancels the Future. Later calls take the
            // count negative and return false.
            if (--refCount == 0) {
                return future.cancel(mayInterruptIfRunning);
            }
        }
        return false;
    }

    public boolean isCancelled() {
        return future.isCancelled();
    }

    public boolean isDone() {
        return future.isDone();
    }

    public int getProgress() {
        if (progress != null) {
            return progress.getProgress();
        }
        // Without a monitor, progress is only 0 or 100.
        return isDone() ? 100 : 0;
    }

    public String getProgressText() {
        if (progress != null) {
            return progress.getProgressText();
        }
        return "";
    }
}
