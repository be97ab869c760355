/*
 * Runs the building of Daf instances on one background daemon thread and gives callers a Task for
 * each. queue() checks a map of pending work keyed by each Daf's lookup key, so a Daf that is
 * already waiting or being built returns its existing Task instead of being submitted twice. Each
 * Worker drives the Daf's content provider through two phases and folds their progress into the
 * two halves of one tracker. When a Worker ends, normally or by exception, it removes its map
 * entry.
 */
package oracle.javatools.daf;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import oracle.javatools.daf.model.Daf;
import oracle.javatools.daf.model.DafGraph;
import oracle.javatools.daf.model.DafGraphPolicy;
import oracle.javatools.daf.util.ProgressTracker;
import oracle.javatools.daf.util.Task;

/**
 *  A class that reading/building of Daf instances.
 *
 *
 */
public class DafQueue
{
  /**
   * With one pool thread, Dafs are built one at a time in the order they were submitted.
   */
  private static final int THREAD_COUNT = 1;
  private static final String THREAD_NAME = "DafWorkerThread";
  /**
   * Shared by every DafQueue and incremented for each thread created, so threads are named
   * DafWorkerThread1, then DafWorkerThread2, and so on.
   */
  private static volatile int workerThreadCount_ = 1;
  private final DafManager manager_;
  private ThreadFactory threadFactory_;
  private ExecutorService executor_;
  @SuppressWarnings("oracle.jdeveloper.java.non-final-static-fields")
  private HashMap<Object, Task> alreadyQueued_;

  private void init()
  {
    threadFactory_ =
        new ThreadFactory()
        {
          public synchronized Thread newThread(Runnable r)
          {
            Thread t =
              new Thread(r, (new StringBuilder()).append(THREAD_NAME).
                append(workerThreadCount_++).toString());
            // Daemon threads do not keep the JVM running while Dafs are still queued.
            t.setDaemon(true);
            return t;
          }

        };

    executor_ = Executors.newFixedThreadPool(THREAD_COUNT, threadFactory_);
    alreadyQueued_ = new HashMap<Object, Task>();
  }
  public DafQueue(DafManager managerIn)
  {
    init();
    if (managerIn == null)
      throw new IllegalArgumentException("Null manager");
    manager_ = managerIn;
  }

  public Task queue(Daf daf)
  {
    // All reads and writes of the pending map happen under this lock, including the removal done
    // by the worker.
    synchronized (alreadyQueued_)
    {
      Object lookupKey = daf.getLookupKey();
      Task found = alreadyQueued_.get(lookupKey);
      if (found != null)
      {
        return found;
      } else
      {
        synchronized (daf)
        {
          Daf.DafStatus status = daf.getStatus();
          // These statuses only print a warning stack trace. Queuing still goes ahead, and the
          // status is reset to WAITING below.
          switch (status)
          {
            case WAITING:
            case INDEXING:
              String message =
                "Warning: There should already have been a Task for this Daf.";
              (new Exception(
                "Warning: There should already have been a Task for this Daf.")).printStackTrace();

              break;
            case BUILT:
              message =
                  "Warning: You're indexing a Daf that's already built.";
              (new Exception("Warning: You're indexing a Daf that's already built.")).printStackTrace();
              break;
          }
          daf.setStatus(Daf.DafStatus.WAITING);
        }
        Worker worker = new Worker(daf);
        Future f = executor_.submit(worker);
        Task newTask = Task.newInstance(f);
        // Until this assignment, the worker reports to ProgressTracker.NULL, which its init set.
        worker.progress = newTask.getProgressTracker();
        // The worker's finally block removes this entry under the same lock, so even a worker that
        // finishes at once cannot remove it before this put runs.
        alreadyQueued_.put(lookupKey, newTask);
        return newTask;
      }
    }
  }

  private class Worker implements ProgressTracker, Runnable
  {

    protected final Daf daf;
    private volatile ProgressTracker progress;
    private volatile boolean phase1complete_;

    private void init()
    {
      progress = ProgressTracker.NULL;
      phase1complete_ = false;
    }

    private Worker(Daf dafIn)
    {
      init();
      if (dafIn == null)
        throw new IllegalArgumentException("null daf");
      daf = dafIn;
    }

    public void run()
    {
      try
      {
        daf.setStatus(Daf.DafStatus.INDEXING);
        DafGraph graph = daf.getGraph(DafGraphPolicy.INDEX_ONLY);
        graph.clear();
        DafContentProvider provider = daf.getContentProvider();
        provider.runPhaseOne(daf, this);
        // From here on setProgress adds 0.5. The outer tracker is set directly to one half.
        synchronized (this)
        {
          phase1complete_ = true;
          progress.setProgress(0.5D);
        }
        provider.runPhaseTwo(daf, this);
        daf.setStatus(Daf.DafStatus.BUILT);
      }
      finally
      {
        // This also runs when a phase throws, so a failed Daf can be queued again.
        synchronized (alreadyQueued_)
        {
          Object lookupKey = daf.getLookupKey();
          alreadyQueued_.remove(lookupKey);
        }
      }
    }

    public void cancel()
    {
      progress.cancel();
    }

    public boolean isCancelled()
    {
      return progress.isCancelled();
    }

    /**
     * Progress is only written through this object, never read.
     */
    public double getProgress()
    {
      String message =
        "Shouldn't be getting the progress from here.";
      throw new UnsupportedOperationException(
        "Shouldn't be getting the progress from here.");
    }

    /**
     * Maps a phase's fraction into its half of the outer range. For example, 0.4 during phase one
     * becomes 0.2, and 0.4 during phase two becomes 0.7.
     */
    public void setProgress(double d)
    {
      d /= 2D;
      if (phase1complete_)
        d += 0.5D;
      progress.setProgress(d);
    }

  }

}
