package oracle.ide.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * A progress dialog for a long task. {@link #start(String, String)} shows it and runs the task
 * on a thread of its own; the task reports with updateProgress and ends the dialog with
 * {@link #setDoneStatus()}. {@link #waitUntilDone()} waits for that, keeping the user interface
 * alive when called on the event thread.
 */
public class ProgressBar
{
  private final JDialog _dialog;
  private final JLabel _text = new JLabel(" ");
  private final JLabel _subText = new JLabel(" ");
  private final JProgressBar _bar = new JProgressBar(0, 100);
  private final JButton _cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
  private Runnable _task;
  private volatile boolean _done;
  private volatile boolean _cancelled;
  private Thread _thread;
  private SecondaryLoop _loop;

  /**
   * @param parent the component the dialog is shown over.
   * @param task run on its own thread by start; null when the caller does the work itself.
   * @param modal whether the dialog blocks input to the other windows while it shows.
   */
  public ProgressBar(Component parent, String title, Runnable task, boolean modal)
  {
    final Window owner = parent instanceof Window ? (Window) parent :
                         (parent != null ? SwingUtilities.getWindowAncestor(parent) : null);
    _dialog = new JDialog(owner, title);
    _dialog.setModalityType(modal ? java.awt.Dialog.ModalityType.DOCUMENT_MODAL :
                                    java.awt.Dialog.ModalityType.MODELESS);
    _dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    _task = task;
    _bar.setIndeterminate(true);
    final JPanel labels = new JPanel(new GridLayout(2, 1));
    labels.add(_text);
    labels.add(_subText);
    final JPanel content = new JPanel(new BorderLayout(0, 8));
    content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    content.add(labels, BorderLayout.NORTH);
    content.add(_bar, BorderLayout.CENTER);
    final JPanel buttons = new JPanel();
    buttons.add(_cancel);
    content.add(buttons, BorderLayout.SOUTH);
    _cancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        _cancelled = true;
        _cancel.setEnabled(false);
        if (_thread != null)
          _thread.interrupt();
      }
    });
    _dialog.setContentPane(content);
  }

  public void setCancelable(boolean cancelable)
  {
    _cancel.setVisible(cancelable);
  }

  /** True once the user pressed Cancel. */
  public boolean isCancelled()
  {
    return _cancelled;
  }

  /** True once the user pressed Cancel (the name most callers use). */
  public boolean hasUserCancelled()
  {
    return _cancelled;
  }

  /**
   * Sets the task start runs on its own thread, for a bar made without one.
   */
  public void setRunnable(Runnable task)
  {
    _task = task;
  }

  /**
   * Shows the dialog with the two lines of text and starts the task; with a task, returns once
   * the task is done (callers read its result and hasUserCancelled right after).
   */
  public void start(final String text, final String subText)
  {
    // The task starts first: a modal dialog shown on the event thread blocks until it closes.
    if (_task != null)
    {
      _thread = new Thread(_task, "ProgressBar: " + _dialog.getTitle());
      _thread.start();
    }
    onEventThread(new Runnable()
    {
      public void run()
      {
        setTexts(text, subText);
        _dialog.pack();
        _dialog.setSize(Math.max(_dialog.getWidth(), 400), _dialog.getHeight());
        _dialog.setLocationRelativeTo(_dialog.getOwner());
        if (!_done)
          _dialog.setVisible(true);
      }
    });
    if (_task != null)
      waitUntilDone();
  }

  /** Sets the percentage done and the text (null keeps the text). */
  public void updateProgress(final int percent, final String text)
  {
    updateProgress(percent, text, null);
  }

  public void updateProgress(final int percent, final String text, final String subText)
  {
    onEventThread(new Runnable()
    {
      public void run()
      {
        _bar.setIndeterminate(false);
        _bar.setValue(Math.max(0, Math.min(100, percent)));
        setTexts(text, subText);
      }
    });
  }

  /** Sets the texts without a percentage (null keeps a text). */
  public void updateProgress(final String text, final String subText)
  {
    onEventThread(new Runnable()
    {
      public void run()
      {
        setTexts(text, subText);
      }
    });
  }

  private void setTexts(String text, String subText)
  {
    if (text != null)
      _text.setText(text.length() > 0 ? text : " ");
    if (subText != null)
      _subText.setText(subText.length() > 0 ? subText : " ");
  }

  /** The task is over: the dialog closes and waitUntilDone returns. */
  /**
   * Called from the task between steps: gives the event thread a moment to paint the dialog
   * (a short sleep), unless the task runs on the event thread itself.
   */
  public void sleepForUIToRepaint()
  {
    if (javax.swing.SwingUtilities.isEventDispatchThread())
    {
      return;
    }
    try
    {
      Thread.sleep(10);
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
  }

  public void setDoneStatus()
  {
    _done = true;
    onEventThread(new Runnable()
    {
      public void run()
      {
        _dialog.setVisible(false);
        _dialog.dispose();
        if (_loop != null)
          _loop.exit();
      }
    });
  }

  /**
   * Waits until {@link #setDoneStatus()} is called. On the event thread, events keep being
   * handled meanwhile.
   */
  public void waitUntilDone()
  {
    if (EventQueue.isDispatchThread())
    {
      if (!_done)
      {
        _loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        if (!_done)
          _loop.enter();
      }
    }
    else
    {
      synchronized (this)
      {
        while (!_done)
        {
          try
          {
            wait(100);
          }
          catch (InterruptedException e)
          {
            Thread.currentThread().interrupt();
            return;
          }
        }
      }
    }
  }

  private static void onEventThread(Runnable r)
  {
    if (EventQueue.isDispatchThread())
      r.run();
    else
      EventQueue.invokeLater(r);
  }
}
