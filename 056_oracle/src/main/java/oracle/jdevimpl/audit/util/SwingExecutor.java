/*
 * Runs Task work on one background daemon thread and hands each result to the Swing event thread
 * for commit. schedule records a new Execution in lastExecutionMap, cancelling the one it
 * replaces, and either puts it on readyQueue or, with a delay, arms it on a NamedTimer. The worker
 * loop in run() takes queued executions, calls Task.execute, then posts the Execution through
 * SwingUtilities.invokeLater, whose run() calls Task.commit. Per-task state changes hold the
 * task's monitor, and timerLock guards the lazily created timer. Queued work runs only after
 * start; stop cancels everything and lets the worker loop end.
 */
package oracle.jdevimpl.audit.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

import oracle.javatools.util.Log;
import oracle.javatools.util.NamedTimer;
import oracle.javatools.util.SynchronizedQueue;

public class SwingExecutor
  implements Runnable
{
    /**
     * Maps each task to its newest Execution. An entry goes when that execution finishes, when it
     * is cancelled from HOLDING, or when the task is closed.
     */
    private Map lastExecutionMap; 
    /**
     * Timer for delayed schedules. It is created on first use and discarded by stop, both under
     * timerLock.
     */
    private NamedTimer pendingQueue; 
    private final Object timerLock = new Object();
    /**
     * Holds executions put in READY, which may later be cancelled to DONE while still queued;
     * run() removes them one at a time.
     */
    private SynchronizedQueue readyQueue; 
    /**
     * run() loops only while this still refers to the current thread, so stop ends the loop by
     * clearing it; volatile lets the worker see the cleared value.
     */
    private volatile Thread thread;

    private void initialize()
    {
      lastExecutionMap = Collections.synchronizedMap(new HashMap()); 
      readyQueue = new SynchronizedQueue();
    }

    public SwingExecutor()
    { super();
      initialize();
    }

    public synchronized void start()
    { 
      // A second start while the worker exists is ignored.
      if (thread != null)
        return; 
      thread = new Thread(this, "AuditExecutor-0"); // NOTRANS
      thread.setDaemon(true); 
      thread.start();
    }
    
    public synchronized void stop()
    { 
      // Iterates over a copy of the keys because cancelling a HOLDING execution removes its map
      // entry during the loop.
      for (Iterator i = new ArrayList(lastExecutionMap.keySet()).iterator(); i.hasNext();)
      { 
        Task task = (Task)i.next(); 
        cancel(task);
      } 
      lastExecutionMap.clear(); 
      synchronized (timerLock)
      {
        if (pendingQueue != null)
          pendingQueue.cancel();
        pendingQueue = null;
      }
      // The worker sees this at its next loop test, after the item it is handling.
      thread = null;
    }
    
    public void schedule(Task task, Object input)
    {
      // The task monitor makes replace-and-cancel atomic with the worker's and the Swing thread's
      // state changes for the same task.
      synchronized (task)
      { 
        Execution execution = new Execution(task, input);
        execution.state = Execution.READY; 
        Execution lastExecution = (Execution)lastExecutionMap.put(task, execution); 
        if (lastExecution != null)
        { 
          execution.committingExecution = lastExecution.committingExecution; 
          // The superseded execution is dropped by the worker if READY, gets cancelExecute if
          // EXECUTING, and gets cancelCommit if COMMITTING.
          lastExecution.cancel();
        }
        readyQueue.add(execution);
      }
    } 
    
    public void schedule(Task task, Object input, long delay)
    { 
      synchronized (task)
      { 
        Execution execution = new Execution(task, input);
        execution.state = Execution.DELAYING;
        Execution lastExecution = (Execution)lastExecutionMap.put(task, execution);
        if (lastExecution != null)
        { 
          // Carried over so that when the timer fires, Execution.run holds this one until that
          // earlier commit has finished.
          execution.committingExecution = lastExecution.committingExecution; 
          lastExecution.cancel();
        }
        synchronized (timerLock)
        {
          if (pendingQueue == null)
            pendingQueue = new NamedTimer("AuditTimer"); // NOTRANS
          // When the delay expires, the timer thread calls Execution.run in the DELAYING state.
          pendingQueue.schedule(execution, delay);
        }
      }
    }
    
    public void cancel(Task task)
    { 
      if (task == null)
        return;
      synchronized (task)
      { 
        Execution execution = (Execution)lastExecutionMap.get(task);
        if (execution != null)
          execution.cancel();
      }
    }
    
    public void cancelIfExecuting(Task task)
    {
      if (task == null)
        return; 
      synchronized (task)
      {
        Execution execution = (Execution)lastExecutionMap.get(task); 
        // Queued, delayed or committing executions are left alone.
        if (execution != null && execution.state == Execution.EXECUTING)
          execution.cancel();
      } 
    }

    public void close(Task task)
    { 
      if (task == null)
        return; 
      synchronized (task)
      {
        // Removing the entry first means the worker's finally block and the Swing-side run no
        // longer find this execution as the newest.
        Execution execution = (Execution)lastExecutionMap.remove(task); 
        if (execution != null && execution.state == Execution.EXECUTING)
          execution.cancel();
        task.close();
      }
    }

    public void run()
    {
      try
      {
        final String threadName = "AuditExecutor-"; // NOTRANS
        int threadCount = 0; 
        while (thread == Thread.currentThread())
        { 
          // Names carry the count of items taken, for example AuditExecutor-3, then
          // AuditExecutor-3-<task name> while executing.
          Thread.currentThread().setName(threadName + threadCount);
          try
          { 
            Execution execution = (Execution)readyQueue.remove();
            Task task = execution.task; 
            synchronized (task)
            { 
              switch (execution.state)
              {
                case Execution.READY:
                  // Claims the execution, so a later cancel calls cancelExecute instead of just
                  // marking it DONE.
                  execution.state = Execution.EXECUTING; 
                  break;
                // Cancelled while queued, so drop it. The counter advances here because continue
                // skips the increment at the loop end.
                case Execution.DONE:
                  assert execution.committingExecution == null; 
                  if (lastExecutionMap.get(task) == execution)
                    lastExecutionMap.remove(task); 
                  ++threadCount;
                  continue;
                default:
                  throw new IllegalStateException("state " + execution.state); // NOTRANS
              }
            }
            // execute runs outside the task monitor, so schedule and cancel on other threads are
            // not blocked meanwhile.
            try
            { 
              Thread.currentThread().setName(threadName + threadCount + "-" + task.getName());
              Object input = execution.input; 
              execution.input = null; 
              execution.output = task.execute(input);
            }
            catch (Throwable t)
            { 
              // A thrown error becomes the output, so commit receives the Throwable.
              execution.output = t;
            }
            finally
            {
              synchronized (task)
              { 
                // Still EXECUTING means not cancelled, so commit goes to the Swing thread. If it
                // was cancelled during execute, the output is dropped and the map entry cleared.
                if (execution.state == Execution.EXECUTING)
                  SwingUtilities.invokeLater(execution);
                else if (execution.state == Execution.DONE &&
                      lastExecutionMap.get(task) == execution)
                  lastExecutionMap.remove(task);
              } 
            }
          }
          catch (InterruptedException iex)
          { 
            // Ignore
          }
          ++threadCount;
        }
      }
      catch (Throwable t)
      {
        // Anything escaping the loop is logged and ends the worker thread.
        Log.error("exception unhandled in swing executor {0}: {1}", this, t); // NOTRANS
      }
    }
    
    /**
     * One scheduled run of a task. It moves from IDLE to DELAYING or READY, possibly HOLDING, then
     * EXECUTING, COMMITTING and DONE. It is also the TimerTask for delays and the Runnable posted
     * to the Swing thread.
     */
    private class Execution extends TimerTask implements Runnable
    { 
      private Task task; 
      private int state;
      private Object input; 
      private Object output; 
      /**
       * The execution whose commit a delayed one must wait for. It is set to this while committing
       * and cleared to null when that commit ends.
       */
      private Execution committingExecution;
    
      private static final int IDLE = 0; 
      private static final int DELAYING = 1; 
      private static final int HOLDING = 2; 
      private static final int READY = 3; 
      private static final int EXECUTING = 4; 
      private static final int COMMITTING = 5; 
      private static final int DONE = 6;

      private void initialize()
      { 
        state = IDLE;
      }

      private Execution(Task task, Object input)
      {
        super();
        initialize();
        this.task = task;
        this.input = input;
      }

      /**
       * Returns false only for IDLE or DONE, so cancelling twice has no further effect.
       */
      public boolean cancel()
      {
        switch (state)
        { 
          case DELAYING:
            super.cancel(); 
            state = DONE; 
            committingExecution = null; 
            return true;
          case HOLDING:
            state = DONE;
            committingExecution = null;
            // A HOLDING execution is on neither the timer nor readyQueue, so its map entry is
            // cleared here.
            if (lastExecutionMap.get(task) == this)
              lastExecutionMap.remove(task);
            return true;
          case READY:
            // It stays in readyQueue, and the worker discards it on seeing DONE.
            state = DONE; 
            assert committingExecution == null; 
            return true;
          case EXECUTING: 
            task.cancelExecute(); 
            // The worker's finally block sees DONE and skips posting the commit.
            state = DONE;
            assert committingExecution == null;
            return true;
          case COMMITTING: 
            task.cancelCommit();
            state = DONE; 
            assert committingExecution == this;
            return true;
          default: 
            return false;
        }
      }

      /**
       * The timer calls this for DELAYING executions, and the Swing thread calls it after execute
       * for EXECUTING ones.
       */
      public void run()
      { 
        synchronized (task)
        {
          if (state == DELAYING)
          { 
            if (committingExecution == null)
            {
              state = READY;
              readyQueue.add(this);
            } 
            else if (committingExecution.committingExecution == null)
            { 
              committingExecution = null; 
              state = READY;
              readyQueue.add(this);
            } 
            else
              state = HOLDING; 
            return;
          }
          else if (state == EXECUTING)
          { 
            state = COMMITTING; 
            // Lets executions that inherit this reference see that a commit is in progress.
            committingExecution = this;
          } 
          else if (state == DONE)
          {
            assert committingExecution == null; 
            // Cancelled before the Swing thread reached it.
            if (lastExecutionMap.get(task) == this)
              lastExecutionMap.remove(task);
            return;
          }
          else
            return;
        }

        // commit runs outside the monitor, so a schedule from another thread can reach
        // cancelCommit meanwhile.
        Object output = this.output; 
        this.output = null; 
        try
        { 
          task.commit(output);
        }
        catch (Throwable t)
        { 
          Log.error("caught exception committing {0}: {1}", this, t); //NOTRANS
        }
        synchronized (task)
        { 
          committingExecution = null; 
          Execution lastExecution = (Execution)lastExecutionMap.get(task);
          // A newer map entry exists only if schedule replaced this one, which cancelled it to
          // DONE. A HOLDING newer execution was waiting for this commit, so it is queued now.
          if (state == DONE && lastExecution != null && lastExecution.state == HOLDING)
          {
            lastExecution.committingExecution = null;
            lastExecution.state = READY;
            readyQueue.add(lastExecution);
          } 
          state = DONE;
          if (lastExecution == this)
            lastExecutionMap.remove(task);
        }
      }

      public String toString()
      { 
        final String execution = "execution "; // NOTRANS
        return execution + task.getName();
      }
    }
  }
