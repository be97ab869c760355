package oracle.javatools.dialogs.progress;

import java.awt.Component;

import javax.swing.JProgressBar;

/**
 * Monitor for work that appears to be going on at an undeterminate speed.  The majority
 * of semantics to this class are defined from the abstract superclass.
 <p>
 * Changes to the UI should only be made
 * in the event dispatching thread. It is not required to called only
 * from that thread.  The getComponent method should be called only
 * in the event dispatching thread.
 </p>
 */
public class IndeterminateProgressMonitor extends AbstractProgressMonitor {
  private boolean _started;
  private DelayThread _delayThread;

  /**
   * Creates an indeterminate progress monitor with a particular dialog title.
   *
   * @param parent The component to serve as the parent component for this dialog.
   * @param title The title at the top of the dialog.
   */
  public IndeterminateProgressMonitor(Component parent,
                                      String title) {
    this(parent, title, null, null);
  }

  /**
   * Creates an indeterminate progress monitor with a particular
   * note displayed with the dialog title.
   *
   * @param parent The component to serve as the parent component for this dialog.
   * @param title The title at the top of the dialog.
   * @param message The message to display; comprised of a Component or String object.
   * @param note An optional "note" that can be displayed near the top of the dialog.
   */
  public IndeterminateProgressMonitor(Component parent,
                                      String title,
                                      Object message,
                                      String note) {
    super(parent, title, message, note);
  }


  public synchronized void start() {
    // Later calls do nothing, so at most one delay thread is started.
    if (_started) {
      return;
    }

    _started = true;
    
    int millisToPopup = getMillisToPopup();
    
    // A zero or negative delay displays at once on the caller's thread.
    if (millisToPopup <= 0) {
      display();
      
      return;
    }
    
    // The dialog appears only if the delay runs out before stop() is called.
    _delayThread = new DelayThread(millisToPopup) {
      protected final void runDelayed() {
        IndeterminateProgressMonitor.this.display();
      }
    };
    _delayThread.start(); 
  }

  protected JProgressBar createProgressBar() {
    JProgressBar progressBar = new StoppableJProgressBar();
    progressBar.setIndeterminate(true);
    return progressBar;
  }

  protected void displayImpl() {
    super.displayImpl();

    // After display the pending delay thread is no longer needed; this also runs from that thread
    // itself, where exit() is harmless.
    stop();
  }

  protected void finishImpl(JProgressBar progressBar) {
    super.finishImpl(progressBar);

    stop();
    
    if (progressBar == null) {
      return;
    }

    ((StoppableJProgressBar)progressBar).stop();
  }

  protected void closeImpl() {
    super.closeImpl();
    
    stop();
  }

  /**
   * Synchronized on the monitor, so clearing the thread is ordered against start.
   */
  private synchronized void stop() {
    if (_delayThread == null) {
      return;
    }

    _delayThread.exit();
    
    _delayThread = null;    
  }
  
  private static abstract class DelayThread extends Thread {
    private final int _millisToPopup;
    private boolean _exit;

    DelayThread(int millisToPopup) {
      _millisToPopup = millisToPopup;
    }

    public final void run() {
      try {
        synchronized(this) {
          // The timed wait ends early when exit() notifies; the flag check below then skips the
          // display.
          wait(_millisToPopup);
        }

        Thread.yield();

        synchronized(this) {
          if (_exit)
            return;
        }

        runDelayed();
      } catch (InterruptedException ie) {
          ie.printStackTrace();
      }
    }

    void exit() {
      synchronized(this) {
        _exit = true;
        notify();
      }
    }

    protected abstract void runDelayed();
  }
}
