/*
 * A Swing panel that shows a message, a progress bar with a Stop button beside it, and a note
 * underneath, and that worker threads drive through ProgressMonitor. The bar always spans 0 to
 * 100000 ticks, and start divides these evenly among the steps. Counters are updated under the
 * monitor's lock, while every component change is posted to the event thread. SubMonitor takes a
 * slice of its parent's ticks and maps its own steps onto the root bar. Messages and the cancel
 * flag are always delegated to the root, and the Stop button sets the flag that workers poll.
 */
package oracle.ideimpl.webupdate;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A generic progress monitor, which always shows a label, a progress bar, and
 * an additional note below the progress bar.
 *
 */
public class BasicProgressMonitor extends JPanel
    implements ProgressMonitor
{
  private JLabel _message;
  private JProgressBar _progress;
  private JLabel _note;
  private JButton _stopButton;
  
  private int _totalSteps;
  /**
   * Ticks per step, found by integer division in start, so any remainder is lost until finished
   * fills the bar.
   */
  private int _jumpPerStep;
  private int _stepsElapsed;
  /**
   * Written on the event thread by the Stop button and read by workers; both accessors are
   * synchronized on this monitor.
   */
  private boolean _canceled;
  
  private void initFields()
  {
    _message = new JLabel();
    _progress = new JProgressBar();
    _note = new JLabel();
    _stopButton = new JButton("Stop");
    _stopButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setCanceled(true);
      }
    });
    
    _stepsElapsed = 0;
  }

  public BasicProgressMonitor()
  {
    initFields();
    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(0, 0, 5, 0);
    add(_message, gbc);
    
    gbc.gridy++;
    gbc.gridwidth = 1;
    gbc.insets = new Insets(0, 0, 5, 5);
    add(_progress, gbc);
    
    gbc.gridx++;
    gbc.weightx = 0.0;
    gbc.insets = new Insets(0, 0, 5, 0);
    add(_stopButton, gbc);
    
    gbc.gridy++;
    gbc.gridx = 0;
    gbc.gridwidth = 2;
    gbc.weightx = 1.0;
    gbc.insets = new Insets(0, 0, 0, 0);
    add(_note, gbc);
    
    // Stays disabled until start is called and is disabled again by finished.
    _stopButton.setEnabled(false);
    // A large fixed scale leaves enough integer ticks for nested sub-monitors to divide.
    _progress.setMaximum(100000);
  }

  @Override
  public void start(int numberOfSteps)
  {
    synchronized (this) {
      _totalSteps = numberOfSteps;
      // numberOfSteps must be non-zero, because 0 throws ArithmeticException. Example: 3 steps
      // give 33333 ticks each, so three advances reach 99999 and finished sets 100000.
      _jumpPerStep = 100000 / numberOfSteps;
      System.err.println(numberOfSteps + " steps at " + _jumpPerStep + " ticks per step");
    }
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        _stopButton.setEnabled(true);
        _progress.setValue(0);
      }
    });
  }

  @Override
  public void finished()
  {
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        _stopButton.setEnabled(false);
        // Jumps to full whatever rounding left, as in 99999 becoming 100000.
        _progress.setValue(100000);
      }
    });
  }

  @Override
  public void advanced(int steps)
  {
    synchronized (this) {
      _stepsElapsed += steps;
    }
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        // Locked so that the elapsed count and the tick size are read as a consistent pair.
        synchronized (BasicProgressMonitor.this) {
          _progress.setValue(_stepsElapsed * _jumpPerStep);
        }
      }
    });
  }

  @Override
  public synchronized boolean isCanceled()
  {
    return _canceled;
  }

  @Override
  public synchronized void setCanceled(boolean canceled)
  {
    _canceled = canceled;
  }

  @Override
  public void setMessage(final String message)
  {
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        _message.setText(message);
      }
    });
  }

  @Override
  public void setDetailMessage(final String detailMessage)
  {
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        _note.setText(detailMessage);
      }
    });
  }
  
  /**
   * Example: with 10 steps (10000 ticks each) and 4 elapsed, a request for 1 step gives a
   * sub-monitor with 10000 ticks starting at 40000.
   */
  public ProgressMonitor createSubMonitor(int steps)
  {
    return new SubMonitor(this,
                          steps * _jumpPerStep,
                          _stepsElapsed * _jumpPerStep);
  }
  
  /**
   * Test both BasicProgressMonitor as well as a SubMonitor.
   * @param args ignored for test
   */
  public static void main(String[] args)
  {
    final JFrame f = new JFrame();
    final BasicProgressMonitor mon = new BasicProgressMonitor();
    f.setContentPane(mon);
    mon.setMessage("Test Message");
    mon.setDetailMessage("Test Note");
    // The work runs off the event thread so that the invokeLater updates can paint between steps.
    Thread t = new Thread() {
      public void run() {
        mon.start(10);
        for (int i = 0; i < 10; i++) {
          mon.setMessage("Step " + (i + 1) + " of 10");
          subtask(mon);
          mon.advanced(1);
        }
        mon.finished();
      }
      private void subtask(ProgressMonitor parent) {
        int steps = (int)(Math.random() * 100);
        steps = Math.max(steps, 1);
        // Each sub-monitor covers one parent step, and the parent's advanced(1) afterwards lands
        // exactly at the end of that slice.
        ProgressMonitor monitor = parent.createSubMonitor(1);
        monitor.start(steps);
        for (int i = 0; i < steps; i++) {
          monitor.setDetailMessage("SubStep " + (i + 1) + " of " + steps);
          try {
            Thread.sleep((int)(200 * Math.random()));
          } catch (InterruptedException ie) {
            return;
          }
          monitor.advanced(1);
        }
        monitor.finished();
      }
    };
    t.start();
    f.pack();
    f.setVisible(true);
  }

  private static class SubMonitor implements ProgressMonitor
  {
    private final ProgressMonitor _parent;
    private final int _allocatedTicks;
    private int _jumpPerStep;
    private int _startProgress;
    private int _stepsElapsed;
    
    private void initFields()
    {
      _stepsElapsed = 0;
    }

    SubMonitor(ProgressMonitor parent, int allocatedTicks, int startProgress)
    {
      initFields();
      _parent = parent;
      _allocatedTicks = allocatedTicks;
      _startProgress = startProgress;
    }
    
    private ProgressMonitor getParent()
    {
      return _parent;
    }
    
    /**
     * Follows parents up to the root; every monitor in the chain below the root must be a
     * SubMonitor, or the cast fails.
     */
    private BasicProgressMonitor getRootMonitor()
    {
      ProgressMonitor pm = this;
      while (!(pm instanceof BasicProgressMonitor)) {
        pm = ((SubMonitor)pm).getParent();
      }
      return (BasicProgressMonitor)pm;
    }

    @Override
    public synchronized void start(int numberOfSteps)
    {
      // Example: 10000 allocated ticks over 7 steps give 1428 per step, so seven advances reach
      // 9996, and finished sets the bar to start plus 10000.
      _jumpPerStep = _allocatedTicks / numberOfSteps;
    }

    @Override
    public void finished()
    {
      EventQueue.invokeLater(new Runnable() {
        public void run() {
          JProgressBar pb = getRootMonitor()._progress;
          // Sets the root bar directly without touching the root's _stepsElapsed, so the root's
          // next advanced recomputes the value from its own count.
          pb.setValue(_startProgress + _allocatedTicks);
        }
      });
    }

    @Override
    public void advanced(int steps)
    {
      synchronized (this) {
        _stepsElapsed += steps;
      }
      EventQueue.invokeLater(new Runnable() {
        public void run() {
          JProgressBar pb = getRootMonitor()._progress;
          pb.setValue(_startProgress + _stepsElapsed * _jumpPerStep);
        }
      });
    }

    @Override
    public boolean isCanceled()
    {
      return getRootMonitor().isCanceled();
    }

    @Override
    public void setCanceled(boolean canceled)
    {
      getRootMonitor().setCanceled(canceled);
    }

    @Override
    public void setMessage(String message)
    {
      getRootMonitor().setMessage(message);
    }

    @Override
    public void setDetailMessage(String detailMessage)
    {
      getRootMonitor().setDetailMessage(detailMessage);
    }

    @Override
    public ProgressMonitor createSubMonitor(int steps)
    {
      // A nested slice starts at this monitor's own start plus the ticks it has already used.
      return new SubMonitor(this,
                            steps * _jumpPerStep,
                            _startProgress + _stepsElapsed * _jumpPerStep);
    }
  }
}
