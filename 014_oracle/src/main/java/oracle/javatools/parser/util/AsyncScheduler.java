package oracle.javatools.parser.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs AsyncTasks in the background, in the order scheduled, on up to a
 * given number of daemon threads named after the scheduler. Threads end
 * after being idle for the given time and are started again as needed.
 */
public class AsyncScheduler
{
  private final ThreadPoolExecutor m_executor;

  /**
   * One worker thread.
   */
  public AsyncScheduler(String name, int idleMillis)
  {
    this(name, idleMillis, 1);
  }

  public AsyncScheduler(final String name, int idleMillis, int threads)
  {
    final AtomicInteger count = new AtomicInteger();
    m_executor = new ThreadPoolExecutor(threads, threads, Math.max(1, idleMillis),
                                        TimeUnit.MILLISECONDS, new LinkedBlockingQueue(),
                                        new ThreadFactory()
      {
        public Thread newThread(Runnable r)
        {
          Thread t = new Thread(r, name + " " + count.incrementAndGet());
          t.setDaemon(true);
          return t;
        }
      });
    m_executor.allowCoreThreadTimeOut(true);
  }

  public void scheduleTask(AsyncTask task)
  {
    m_executor.execute(task);
  }

  /**
   * Cancels the task; a task still waiting is taken off the queue.
   */
  public void cancelTask(AsyncTask task)
  {
    task.cancel();
    if (m_executor.remove(task))
      task.markFinished();
  }
}
