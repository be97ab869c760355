/*
 * Runs an IDelayedProgressRunnable's work off the event thread while an indeterminate progress
 * monitor, which pops up only after a delay, watches for cancellation. start() starts the monitor,
 * then a monitor thread that polls every 100 ms, then a worker thread. The worker calls preWork on
 * the event thread, doWork on its own thread, and finish on the event thread again. Both threads
 * end in close(), which finishes, closes and nulls the shared _monitor under this object's lock.
 * isRunning and isCancelled read _monitor under the same lock, so setters that use _monitor must
 * run before close.
 */
package oracle.dbtools.raptor.controls.progress;

import java.awt.Component;
import java.awt.EventQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.ide.Ide;
import oracle.javatools.dialogs.progress.IndeterminateProgressMonitor;

public class DelayedProgressRunnable 
{
    /**
     * Set to null by close; isRunning and isCancelled treat null as stopped and not cancelled.
     */
    private IndeterminateProgressMonitor     _monitor;
    private JScrollPane                      _detailPane;
    private Component                        _detailComp;
    private IDelayedProgressRunnable         _run;  //running part
    private Thread                           _monThread;
    private Thread                           _runThread;
    private Logger logger = Logger.getLogger(DelayedProgressRunnable.class.getName());
  
    public DelayedProgressRunnable(String title, String note, int delay, 
                                   IDelayedProgressRunnable run) {
      // With no details component given, an empty JTextArea is used, wrapped in the scroll pane
      // like any other.
      this(title, note, delay,  run, new JTextArea());
    } 
  
    public DelayedProgressRunnable (String title, String note,  
                    int delay, IDelayedProgressRunnable run, 
                    Component details) {
        super();
        _detailComp = details;
        _run = run;
        // The monitor is parented to the IDE main window. It is not cancellable until
        // setCancellable(true) is called.
        _monitor = new IndeterminateProgressMonitor(Ide.getMainWindow(), title, note, null );
        _monitor.setMillisToPopup(delay);
        _detailPane = new JScrollPane(_detailComp);
        _detailPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        _detailPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        _monitor.setDetailContent(_detailPane);
        _monitor.setCloseOnFinish(true);
        _monitor.setCancellable(false);
    }
    
    public Component getDetailComponent() {
        return _detailComp;
    }
    
    public void setCancellable(boolean cancel) {
        _monitor.setCancellable(cancel);
    }
    
    /**
     * Needs start() to have run first, because it interrupts _monThread. Both threads can call it,
     * and it may run more than once. The locked step nulls _monitor, so a later call skips
     * finishing it again. The wait cursor is hidden on the event thread whether or not the first
     * block throws.
     */
    public void close() {
      logger.info("Doing close");
      try {
        _monThread.interrupt();
        if (_monitor != null) {
            synchronized(_monitor) {
                _monitor.finish();
                _monitor.close();
            }
        }
      }
      finally {
        EventQueue.invokeLater(new Runnable() {
                public void run() {
                  Ide.getWaitCursor().hide();
                }
              });
        synchronized (this) {
          if (_monitor!=null) {
            _monitor.finish();
            _monitor.close();
            _monitor = null;
          }
        }
      }
    } 
  
    public void setRunnable(IDelayedProgressRunnable run) {
        _run = run;
    }
    
    public void setMillisToPopup(int mills) {
        _monitor.setMillisToPopup(mills);
    }
    
    public void setCloseOnFinish(boolean closeOnFinish) {
        _monitor.setCloseOnFinish(closeOnFinish);
    }
    
    /**
     * Starts running it.
     */
    public void start() {
        // The monitor is started before either thread, so the monitor thread's first isRunning
        // check sees a live, uncancelled monitor.
        _monitor.start();
        
        // Start the monitor thread off, so we can cancel...
        Runnable runner = new MonitorRunner();
        _monThread = new Thread(runner, "MonitorThread");
        logger.info("Starting monitor thread");
        _monThread.start();

        // Start the actual work now...
        _runThread = new RunnerThread();
        logger.info("Starting runner thread");
        _runThread.start();
    }
  
    // Ideally the state should have some form of listen lifecycle
    // but we don't have a component based footprint
    private synchronized boolean isRunning() {
      return _monitor != null && !_monitor.isCanceled();
    }
    private synchronized boolean isCancelled() {
      return _monitor != null && _monitor.isCanceled();
    }
  
    // Monitors the user's cancellation
    class MonitorRunner implements Runnable
    {
        public void run()
        {
            // Exits when the monitor is cancelled or nulled by close, or when close interrupts
            // this thread's sleep.
            while (isRunning()) {
                try {
                  Thread.sleep(100);
                }
                catch (InterruptedException e) {break;}
            }

            // Only a real cancellation interrupts the worker and calls cancel on the runnable. A
            // loop that ended because close nulled the monitor skips this block.
            if(isCancelled()) {
                // We've been cancelled, clean up...
                
                _runThread.interrupt();   // interrupt the long running thread first.
                _run.cancel();
                _runThread.interrupt();   // interrupt the long running thread twice, just in case
                close();
            }
            synchronized (DelayedProgressRunnable.this) {
              if (_monitor!=null) {
                _monitor.close();
              }
            }
        } // run
    } 

    /**
    * 
    * thread that actually does the work.
    * 
    */
    class RunnerThread extends Thread
    {
        RunnerThread() {
            super("RunnerThread");
        }
      
        public void run() {
            try {
                Runnable preWork = new Runnable() {
                    public void run() {
                        Ide.getWaitCursor().show();
                        logger.info("Doing preWork");
                        _run.preWork();
                    }
                };
                
                // Show the wait cursor and do any pre work
                EventQueue.invokeAndWait(preWork);
            
                // background thread work part 
                // it is done in the background threads otherwise UI will be blocked.
                logger.info("Doing doWork");
                // The result of doWork is handed to finish on the event thread. An exception from
                // finish is only logged and does not cancel the run.
                final Object ret = _run.doWork();
                EventQueue.invokeAndWait(new  Runnable() {
                    public void run() {
                      try {
                        logger.info("Doing finish");
                        _run.finish(ret);
                      }
                      catch (Exception e) {
                        logger.log(Level.SEVERE, "Finish failed", e);
                      }
                    }
                });
            }
            catch (Exception e) {
              // A failure in preWork, doWork or either invokeAndWait cancels the runnable and
              // closes. The finally block closes again in every case.
              logger.log(Level.SEVERE, "Background work failed", e);
              _run.cancel();
              close();
            }
            finally {
              close();
            }
            if (_monitor != null) {
                _monitor.close();
            }
        } 
    }
}
