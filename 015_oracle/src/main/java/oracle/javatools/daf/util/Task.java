package oracle.javatools.daf.util;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A unit of work to be performed concurrently to other tasks.
 * A task is an encapsulation of some runnable object (usually) 
 * which has the ability to report on its progress and respond
 * to cancellation requests.
 */
public class Task<T> implements Runnable, Future <T> {
    /** Use the factory constructors to build Tasks. */
    public static Task newInstance(Runnable runnable) {
        // The wrapped FutureTask yields null when done, so get returns null.
        FutureTask future = new FutureTask(runnable, null);
        return new Task(future);
    }

    /** Use the factory constructors to build Tasks. */
    public static <S> Task<S> newInstance(Future<S> future) {
        return new Task<S>(future);
    }

    private final Future<T> future;
    private ProgressTracker progress;
    private ProgressReroute reroute;

    /**
     * Each task starts with its own SimpleProgressTracker, which setProgressTracker can later
     * replace.
     */
    private void init() {
        this.progress = new SimpleProgressTracker();
        this.reroute = new ProgressReroute();
    }
    
    private Task(Future<T> futureIn) {
        init();
        if (futureIn == null)
            throw new IllegalArgumentException("Null future");
        this.future = futureIn;
    }

    /** 
     * Retrieve the distributed progress tracker for this task.
     * Once distributed the progress tracker will remain valid for
     * this task.  The returned object may be reused throughout the
     * lifecylcle of this task (unlike the internal object that can
     * be replaced via <code>setProgressTracker</code>.
     */
    public ProgressTracker getProgressTracker() {
        // Returns the reroute, not the current tracker, so a handle given out earlier follows any
        // later setProgressTracker.
        return reroute;
    }
    
    /** Set the source progress tracked for this task to use. */
    public void setProgressTracker(ProgressTracker progressIn) {
        if (progressIn == null)
            throw new IllegalArgumentException("Null progress object");
        this.progress = progressIn;
    }
    
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Cancels only the future; the progress tracker's cancel flag is separate and stays
        // unchanged.
        return future.cancel(mayInterruptIfRunning);
    }
    public boolean isCancelled() {
        return future.isCancelled();
    }
    public boolean isDone() {
        return future.isDone();
    }

    public T get() throws InterruptedException, ExecutionException {
        return future.get();
    }
    public T get(long timeout, TimeUnit unit)
                        throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(timeout, unit);
    }
    
    /**
     * Runs the future first if it is itself runnable, then blocks until it completes; any
     * exception, interruption included, is rethrown wrapped in a RuntimeException.
     */
    public void run() {
        try {
            if (future instanceof Runnable)
                ((Runnable) future).run();
            future.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A progress tracker that reroutes calls from a stable external object. */
    private class ProgressReroute implements ProgressTracker {
        /**
         * Each call goes to whatever tracker the task holds at that moment.
         */
        public boolean isCancelled() {
            return progress.isCancelled();
        }
        public void cancel() {
            progress.cancel();
        }
        public double getProgress() {
            return progress.getProgress();
        }
        public void setProgress(double p) {
            progress.setProgress(p);
        }
    }
}
