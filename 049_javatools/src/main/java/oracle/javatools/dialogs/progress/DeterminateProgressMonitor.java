package oracle.javatools.dialogs.progress;

import java.awt.Component;
import java.awt.EventQueue;

import javax.swing.JProgressBar;

/**
 * Monitor for work that is able to notify the user as it is progressing.
 * <p>
 * Notify methods should not be called on the AWT event dispatching thread;
 * doing so prints the stack trace of an IllegalStateException.
 * <p>
 *
 */
public class DeterminateProgressMonitor extends AbstractProgressMonitor {
  private int _min;
  private int _max;
  /**
   * _v is the current progress and _lastDisp is the last value pushed to the bar.
   */
  private int _v;
  private int _millisToDecideToPopup;

  private int _reportDelta;
  private int _lastDisp;

  /**
   * Taken at construction, not at start, so time before start counts toward the completion
   * estimate.
   */
  private long _T0;

  /**
   * Constructor for a progress monitor with intermediate progress notification
   * events.
   * @param parent The component whose ancestor will be used for this progress monitor's parent.
   * @param title The title at the top fo the progress window.
   */
  public DeterminateProgressMonitor(Component parent,
                                    String title) {
    this(parent, title, null, null, 0, 0);
  }

  /**
   * Constructor for a progress monitor with intermediate progress notification
   * events.
   * @param parent The component whose ancestor will be used for this progress monitor's parent.
   * @param title The title at the top fo the progress window.
   * @param min The minimum value in the progress bar's range
   * @param max The maximum value in the progress bar's range
   */
  public DeterminateProgressMonitor(Component parent,
                                    String title,
                                    int min,
                                    int max) {
    this(parent, title, null, null, min, max);
  }

  /**
   * Constructor for a progress monitor with intermediate progress notification
   * events.
   * @param parent The component whose ancestor will be used for this progress monitor's parent.
   * @param title The title at the top fo the progress window.
   * @param message The message to display. Can be a String, JLabel or any component.
   * @param note An optional note that is displayed near the top of the progress monitor.
   */
  public DeterminateProgressMonitor(Component parent,
                                    String title,
                                    Object message,
                                    String note) {
    this(parent, title, message, note, 0, 0);
  }

  /**
   * Constructor for a progress monitor with intermediate progress notification
   * events.
   * @param parent The component whose ancestor will be used for this progress monitor's parent.
   * @param title The title at the top fo the progress window.
   * @param message The message to display. Can be a String, JLabel or any component.
   * @param note An optional note that is displayed near the top of the progress monitor.
   * @param min The minimum value in the progress bar's range
   * @param max The maximum value in the progress bar's range
   */
  public DeterminateProgressMonitor(Component parent,
                                    String title,
                                    Object message,
                                    String note,
                                    int min,
                                    int max) {
    super(parent, title, message, note);
    _min = min;
    _max = max;
    _v = _min;
    _lastDisp = _min;
    recalculateReportDelta();

    _T0 = System.currentTimeMillis();
  }


  public int getProgress() {
    return _v;
  }
  
  /**
   * Increments the progress by one.  If it goes over the max value of the
   * progress bar's range.  The task is deemed complete, and this call
   * is equivalant to a call to finish();
   */
  public void incProgress() {
    this.incProgress(1);
  }

  /**
   * Increments the progress by the increment provided.  If it goes over the
   * max value of the progress bar's range. The task is deemed complete,
   * and this call is equivelant to a call to finish();
   *
   * @param increment The value to increment the progress by.
   */
  public void incProgress(int increment) {
    this.setProgress(_v + increment);
  }

  /**
   * Start the progress monitor.
   */
  public synchronized void start() {
    _lastDisp = _min;
    setProgress(_min);

    display();
  }

  /**
   * Updates the progress to a particular value.
   * @param nv The value of the new progress - should be in the range [min,max]
   */
  public void setProgress(int nv) {
    // IMPROVE: put check in display method.
    if (EventQueue.isDispatchThread()) {
      new IllegalStateException("Cannot update progress monitor from the AWT event thread.")
        .printStackTrace();
    }

    // An empty or inverted range, such as the default 0..0, skips tracking: the dialog is shown
    // and _v is not updated.
    if (_max <= _min) {
      display();
      return;
    }
    
    _v = nv;

    // Every call at or past the maximum calls finish again.
    if (nv >= _max) {
      finish();

      return;
    }
    
    // Updates are throttled to steps of _reportDelta; for 0..1000 only 10, 20, 30 and so on pass.
    if (nv < _lastDisp + _reportDelta) {
      return;
    }

    _lastDisp = nv;

    JProgressBar progressBar = getPanel().getProgressBar();

    // Once a bar exists, only its value is updated; the popup decision below runs only while no
    // bar exists.
    if (progressBar != null) {
      progressBar.setValue(nv);
      
      return;
    }

    long T = System.currentTimeMillis();
    long dT = (int)(T - _T0);

    if (dT < _millisToDecideToPopup) {
      // 1. first we have to wait until at least the decide-to-show-threshold
      //    before we can consider popping up the diaolg
      return;
    }

    int millisToPopup = getMillisToPopup();
    int predictedCompletionTime;

    if (nv > _min) {
      // Predicts total run time, not time remaining. Example: 500 ms elapsed at 100 of 0..1000
      // predicts 5000 ms, which pops up when millisToPopup is at most 5000.
      predictedCompletionTime = (int) ((dT * (_max - _min)) / (nv - _min));
    } else {
      // With no progress yet, the prediction equals the threshold, so the dialog is displayed.
      predictedCompletionTime = millisToPopup;
    }

    if (predictedCompletionTime >= millisToPopup) {
      display();
    }
  }

  /**
   * Gets the min range of the progress bar.
   */
  public int getMinimum() {
    return _min;
  }

  /**
   * Sets the min range of the progress bar.
   */
  public void setMinimum(int m) {
    _min = m;
    JProgressBar progressBar = getPanel().getProgressBar();
    if (progressBar != null)
      progressBar.setMinimum(m);
    
    recalculateReportDelta();
  }


  /**
   * Gets the max range of the progress bar.
   */
  public int getMaximum() {
    return _max;
  }

  /**
   * Sets the maximum value in the range of progress
   * @param m The maximum value.  The progress is considered complete when
   * progress reaches this value.
   */
  public void setMaximum(int m) {
    _max = m;
    JProgressBar progressBar = getPanel().getProgressBar();
    if (progressBar != null)
      progressBar.setMaximum(m);
    
    recalculateReportDelta();
  }

  public void setMillisToDecideToPopup(int millisToDecideToPopup) {
    _millisToDecideToPopup = millisToDecideToPopup;
  }

  public int getMillisToDecideToPopup() {
    return _millisToDecideToPopup;
  }

  protected JProgressBar createProgressBar() {
    JProgressBar progressBar = super.createProgressBar();

    progressBar.setIndeterminate(false);
    progressBar.setMinimum(_min);
    progressBar.setMaximum(_max);
    progressBar.setValue(_v);
    
    return progressBar;
  }

  protected void finishImpl(JProgressBar progressBar) {
    super.finishImpl(progressBar);
    
    if (progressBar == null)
      return;

    // Fills the bar to its own maximum, whatever value was last reported.
    progressBar.setValue(progressBar.getMaximum());
  }

  private void recalculateReportDelta() {
    // About 100 visible steps: 0..250 gives 2, and 0..50 gives 0, which is raised to 1.
    _reportDelta = (_max - _min) / 100;
    if (_reportDelta < 1)
      _reportDelta = 1;
  }
}
