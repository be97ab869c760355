package oracle.javatools.dialogs.progress;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import oracle.bali.ewt.util.WindowUtils;
import oracle.javatools.dialogs.DetailDialog;
import oracle.javatools.dialogs.DialogUtil;
import oracle.javatools.resource.ProgressBundle;

/**
 * Abstract class that serves as the base class for concrete progress monitors.
 <p>
 * Changes to the UI should only be made
 * in the event dispatching thread, but it is not required to be called only
 * from that thread.  The getComponent method should be called
 * only in the event dispatching thread.
 </p>
 */
abstract class AbstractProgressMonitor {
  /**
   * _dialog is non-null only between display and close. close also drops _panel, so afterwards
   * finish passes a null bar.
   */
  private ProgressPanel _panel;
  private ProgressDialog _dialog;

  private Component _parentComponent;
  private String _title;
  private Component _detailContent;
  private int _millisToPopup;
  private boolean _cancellable;
  private boolean _closeOnFinish;
  private boolean _detailVisible;
  private boolean _barVisible;

  /**
   * Constructor, accepts a parent component and a note, presented
   * at the top of the status dialog.
   */
  AbstractProgressMonitor(Component parentComponent,
                          String title,
                          Object message,
                          String note) {
    _panel = new ProgressPanel(message, note);
    _parentComponent = parentComponent;
    _title = title;
    // Defaults: cancellable, bar shown, dialog closed on finish; millisToPopup starts at 0.
    _cancellable = true;
    _barVisible = true;
    _closeOnFinish = true;
  }

  /**
   * Specifies whether to close the dialog at finish
   * or not.  This property is set to true by default,
   * which is the traditional behavior.
   */
  public void setCloseOnFinish(boolean closeOnFinish) {
    _closeOnFinish = closeOnFinish;
  }

  /**
   * Returns true if the dialog is closed when finished,
   * or false if it stays open and the button label
   * changes to 'Close'.
   */
  public boolean getCloseOnFinish() {
    return _closeOnFinish;
  }


  /**
   * Starts the progress monitor.  Tasks may occur immediately with a call to start, or
   * be scheduled to occur at some later time.
   */
  public abstract void start();

  /**
   * Indicates that the notified task is complete.
   */
  public synchronized void finish() {
    // After close, _panel is null, so finishImpl may receive null.
    finishImpl(_panel != null ? _panel.getProgressBar() : null);
    
    if (_closeOnFinish)
    {
      close();
    }
    else 
    {
      changeToCloseState();
    }
  }
  
  /**
   * Closes the progress monitor.
   */
  public synchronized void close() {
    closeImpl();
  }

  /**
   * Polls whether the user has canceled the notified task.
   * @return true if the user has canceled
   */
  public boolean isCanceled() {
    // False before display and after close, because _dialog is null then.
    ProgressDialog dialog = _dialog;
    return dialog != null && dialog.isCancelled();
  }

  /**
   * Sets threshold at which point the progress monitor should pop up
   * and display a bar.  For example, if millisToPopup is 2,000, and the
   * work finishes in 1,999 milliseconds, then work is extermely unlikely
   * to ever display the reporting component.
   * @param millisToPopup threshold for an artificial delay of popping the dialog up.
   */
  public void setMillisToPopup(int millisToPopup) {
    _millisToPopup = millisToPopup;
  }

  /**
   * @return the delay in milliseconds before the progress dialog is popped up.
   */
  public int getMillisToPopup() {
    return _millisToPopup;
  }


  /**
   * Sets custom component to be displayed upon user request.  Typically,
   * this component would contain an OptionPane or perhaps a list of tasks
   * being serially executed.
   * @param detailContent A component to be containing in the JPanel
   */
  public void setDetailContent(Component detailContent) {
    _detailContent = detailContent;
  }

  /**
   * Returns the content specified for the detail panel.
   * @return the content specified for the detail panel
   */
  public Component getDetailContent() {
    return _detailContent;
  }

  /**
   * Sets whether the detail panel when displayed should start in a visible mode.
   *
   * @param detailVisible true if the detail panel should initially be displayed
   * when it is first displayed to the user.
   *
   */
  public void setDetailVisible(boolean detailVisible) {
    _detailVisible = detailVisible;
  }

  /**
   * @return true if the detail panel should initially be displayed when it is
   * first displayed to the user.
   */
  public boolean isDetailVisible() {
    return _detailVisible;
  }

  public void setBarVisible(boolean barVisible)
  {
    _barVisible = barVisible;
  }
  
  public boolean isBarVisible()
  {
    return _barVisible;
  }

  /**
   * Sets whether the progress monitor is cancellable or not.
   *
   * @param cancellable true if the progress monitor is to enable cancellation.
   */
  public void setCancellable(boolean cancellable) {
    _cancellable = cancellable;
  }

  /**
   * Returns true if the progress monitor is cancellable.
   *
   * @return true if the progress monitor is cancellable.
   */
  public boolean isCancellable() {
    return _cancellable;
  }

  public synchronized void display() {
    // Does nothing while a dialog exists, so repeated calls, including those from setProgress,
    // show only one dialog.
    if (_dialog != null)
      return;

    displayImpl();
  }

  /**
   * @return the component if it has been created.  Otherwise, null will be returned.  Should
   * only be called from the awt thread.
   */
  public Component getComponent() {
    return _dialog;
  }

  /**
   * @return true if the user has canceled the dialog
   */
  public boolean isCancelled() {
    return _dialog != null && _dialog.isCancelled();
  }

  /**
   * Resets the cancelled state to false.
   */
  public void uncancel() {
    if (_dialog != null)
      _dialog.setCancelled(false);
  }

  public ProgressPanel getPanel() {
    return _panel;
  }

  protected JProgressBar createProgressBar() {
    return new JProgressBar();
  }

  protected void displayImpl() {
    // IMPROVE: put check in display method
    if (EventQueue.isDispatchThread()) {
      new IllegalStateException("Cannot display progress monitor from the AWT event thread.")
        .printStackTrace();
    }

    _dialog = createDialog(); 

    showDialogLater(_dialog);
  }

  protected void finishImpl(JProgressBar progressBar) {
  }

  protected void closeImpl() {
    if (_dialog != null) {
      hideDialog(_dialog);
      _dialog = null;
    }

    if (_panel != null) 
    {
      _panel = null;
    }
  }

  private ProgressDialog createDialog() {
    // With the bar hidden, the panel keeps no bar, and determinate updates then go through the
    // popup estimate.
    if (_barVisible)
      _panel.setProgressBar(createProgressBar());
    
    ProgressDialog dialog = createDialogImpl();
    dialog.setContent(_panel.getGUI());
    dialog.setDetailContent(_detailContent);

    // Packing first, then pinning the minimum to the packed size, stops the user shrinking the
    // dialog below its initial layout.
    dialog.pack();
    dialog.setMinimumSize(dialog.getPreferredSize());
    dialog.setLocationRelativeTo(_parentComponent);

    return dialog;
  }

  private ProgressDialog createDialogImpl() {
    // Bit 2 requests cancel and 0x10 requests detail, so a cancellable monitor with detail content
    // gives 0x12.
    int buttons = 0;
    if (_cancellable) {
      // cancel button bit
      buttons |= 2;
    }
    if (_detailContent != null) {
      // detail button bit
      buttons |= 0x10;
    }
    
    ProgressDialog dialog = null;
    Dialog d;
    // An enclosing Dialog is preferred over a Frame as owner. If neither is found, an
    // IllegalStateException is thrown.
    if ((d = DialogUtil.getAncestorDialog(_parentComponent)) != null) {
      dialog = new ProgressDialog(d, _title, buttons, _closeOnFinish);
    }

    Frame f;
    if (dialog == null && (f = DialogUtil.getAncestorFrame(_parentComponent)) != null) {
      dialog = new ProgressDialog(f, _title, buttons, _closeOnFinish);
    }

    if (dialog == null) {
      throw new IllegalStateException("Parent for progress dialog not found.");
    }

    dialog.setDetailVisible(_detailVisible);
    // In the close state, the button routes here, so pressing Close runs the normal close path.
    dialog.setCloseListener(new ActionListener() {
        public final void actionPerformed(ActionEvent e) {
          AbstractProgressMonitor.this.close();
        }
      });
    
    return dialog;
  }


  private void showDialogLater(final Dialog d) {
    if (EventQueue.isDispatchThread())
      return;

    EventQueue.invokeLater(new Runnable() {
        public final void run() {
          // Don't show the dialog if its owner is no longer visible.
          if (!d.getOwner().isVisible()) {
            return;
          }

          WindowUtils.registerWindow(d);
          d.setVisible(true);
        }
      });
  }

  private void hideDialog(final Dialog d) {
    // Disposal runs only on the event thread; other threads re-post it. The 50 ms sleep blocks
    // that thread.
    if (EventQueue.isDispatchThread()) {
      d.dispose();

      // Pause briefly after disposing the dialog
      try {
        Thread.sleep(50);
      } catch (InterruptedException ex) {
      }

      return;
    }

    EventQueue.invokeLater(new Runnable() {
        public final void run() {
          hideDialog(d);
        }
      });
  }

  private void changeToCloseState() {
    if (_dialog != null) {      
      _dialog.changeToCloseState();
    }
  }

  private static ResourceBundle getBundle() {
    return ResourceBundle.getBundle(ProgressBundle.class.getName());
  }

  private static final class ProgressDialog extends DetailDialog {
    private boolean _cancellable;
    private boolean _cancelled;    
    private JButton _customButton;
    private boolean _closeState;
    private ActionListener _closeListener;
    //Local flag to keep track whether dialog has been fully disposed already
    private boolean _disposed;

    private ProgressDialog(Dialog dialog,
                           String title,
                           int buttonMask,
                           boolean closeOnFinish) {
      // The cancel bit is cleared before it reaches the superclass, so 0x12 becomes 0x10. Cancel
      // is provided instead by the custom button from initializeDialog, which reads the unadjusted
      // mask.
      super(dialog,
            title,
            adjustButtonMask(buttonMask));
      
      initializeDialog(buttonMask, closeOnFinish);
    }

    private ProgressDialog(Frame frame,
                           String title,
                           int buttonMask, 
                           boolean closeOnFinish) {
      super(frame,
            title,
            adjustButtonMask(buttonMask));
      
      initializeDialog(buttonMask, closeOnFinish);
    }

    public void setContent(Component content) {
      if (content != null) {
        super.setContent(content);
      }
    }

    /**
     * Guarded so the window is unregistered and disposed at most once, however many close paths
     * reach here.
     */
    public void dispose() {
      // Already disposed, just ignore subsequent calls
      if (_disposed) return;

      WindowUtils.unregisterWindow(this);
      super.dispose();

      _disposed = true;
    }
    
    void setCloseListener(ActionListener l) {
      _closeListener = l;
    }

    /**
     * If the cancel button was clicked, then this will return true.
     *
     * @return true if the cancel button was clicked
     */
    public boolean isCancelled() {
      return _cancelled;
    }

    /**
     * Set the cancelled state.
     *
     * @param cancelled the cancelled state
     */
    void setCancelled(boolean cancelled) {
      // Ignored unless the dialog was built with cancel. In the close state the button is left
      // alone so it stays enabled as Close.
      if (!_cancellable)
        return;

      _cancelled = cancelled;

      if (_closeState) {
        return;
      }
      
      if (_customButton != null) {
        _customButton.setEnabled(!_cancelled);
      }
    }
    
    /**
     * One-way switch. The button is disabled now and re-enabled as Close when the event thread
     * relabels it.
     */
    void changeToCloseState() {
      if (_closeState) {
        return;
      }
      
      if (_customButton != null) {
        _customButton.setEnabled(false);
      }

      _closeState = true;
      
      changeToCloseButton();
    }
    
    protected void dismissDialog(boolean accepted) {
    }

    private static final int adjustButtonMask(int buttonMask) {
      // Example: 0x12 gives 0x10 and 0x10 stays 0x10. XOR only clears the bit because it is known
      // to be set.
      return ((buttonMask & 2) > 0) ?
        (buttonMask ^ 2)
        : buttonMask;
    }
    
    private void initializeDialog(int buttonMask, boolean closeOnFinish) {      
      _cancellable = (buttonMask & 2) > 0;

      setResizable(true);
      // The window's own close control does nothing; the dialog goes away only through close() or
      // dispose.
      setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

      // No button is needed when the task can't be cancelled and the
      // dialog closes itself on finish.
      if (!_cancellable && closeOnFinish) {
        return;
      }

      _customButton = new JButton((String) UIManager.get("OptionPane.cancelButtonText"));

      addCustomButton(_customButton);
      
      // Not cancellable means this path runs only with closeOnFinish false, so the button waits
      // disabled for the close state.
      _customButton.setEnabled(_cancellable);
      
      _customButton.addActionListener(new ActionListener() {
          public final void actionPerformed(ActionEvent e) {
            // The same button acts as Cancel first and as Close after changeToCloseState.
            if (_closeState) {
              if (_closeListener != null) {
                _closeListener.actionPerformed(e);
              }
              return;
            }
            
            setCancelled(true);
          }
        });
    }

    /**
     * Relabels only on the event thread; calls from other threads re-post themselves. The mnemonic
     * is the first character of the bundle string.
     */
    private void changeToCloseButton() {
      if (EventQueue.isDispatchThread()) {
        if (_customButton != null) {
          _customButton.setText(getBundle().getString("CLOSE_BUTTON_TEXT"));
      
          _customButton.setMnemonic(getBundle().getString("CLOSE_BUTTON_MNEMONIC").charAt(0));
          _customButton.setEnabled(true);
        }
        return;
      }

      EventQueue.invokeLater(new Runnable() {
          public final void run() {
            changeToCloseButton();
          }
        });
    }
  }
}
