/*
 * Runs each added task on its own daemon thread and shows one task's progress in a panel made of a
 * label and a bar. Running tasks sit in an insertion-ordered map keyed by id, and refresh shows
 * the last entry. A 250 ms Swing timer keeps calling refresh while any task remains. When a task's
 * run returns, its thread removes it and queues a refresh on the event thread; once the map is
 * empty, that refresh hides the panel and stops the timer.
 */
package oracle.ide.controls;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Shows the progress of background tasks in the status bar: each task added runs on a thread of
 * its own, and while any runs, a progress bar shows the most recently added one.
 */
public class ProgressTracker extends JPanel
{
  private final JProgressBar _bar = new JProgressBar();
  private final JLabel _text = new JLabel();
  private final Map _running = new LinkedHashMap();
  private final Timer _timer;

  public ProgressTracker()
  {
    super(new BorderLayout(4, 0));
    setOpaque(false);
    add(_text, BorderLayout.WEST);
    add(_bar, BorderLayout.CENTER);
    setVisible(false);
    _timer = new Timer(250, new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        refresh();
      }
    });
  }

  /** Runs the task and shows its progress until its run() returns. */
  public void addTask(final ProgressTrackedTask task, String id)
  {
    synchronized (_running)
    {
      // Adding an id already present replaces its task but keeps the id's place in the order, so
      // that task may not become the one shown.
      _running.put(id, task);
    }
    final Thread thread = new Thread(new Runnable()
    {
      public void run()
      {
        try
        {
          task.run();
        }
        finally
        {
          synchronized (_running)
          {
            // Removal is by value, so an entry whose task was replaced under the same id stays
            // until that newer task ends.
            _running.values().remove(task);
          }
          // The panel is updated on the event thread, not on this worker thread.
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              refresh();
            }
          });
        }
      }
    }, "ProgressTracker: " + id);
    thread.setDaemon(true);
    thread.start();
    refresh();
  }

  private void refresh()
  {
    ProgressTrackedTask shown = null;
    synchronized (_running)
    {
      for (java.util.Iterator it = _running.values().iterator(); it.hasNext(); )
        shown = (ProgressTrackedTask) it.next();
    }
    if (shown == null)
    {
      _timer.stop();
      setVisible(false);
      return;
    }
    _bar.setIndeterminate(shown.isIndeterminate());
    _bar.setMinimum(shown.getMinimum());
    _bar.setMaximum(shown.getMaximum());
    _bar.setValue(shown.getCurrentValue());
    _text.setText(shown.getCurrentText());
    setToolTipText(shown.getTaskDescription());
    setVisible(true);
    if (!_timer.isRunning())
      _timer.start();
  }
}
