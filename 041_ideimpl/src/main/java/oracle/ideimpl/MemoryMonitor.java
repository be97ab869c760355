/*
 * Shows heap use in megabytes on the status bar toolbar, next to an action that asks the JVM to
 * collect garbage. The MonitorListener callback monitor samples Runtime figures. When they change,
 * it stores them under this object's lock and queues run on the Swing event thread, where
 * updateText reads the pair under the same lock and resets the label. The constructor builds the
 * UI. startMonitor then begins sampling through a MonitorThread.
 */
package oracle.ideimpl;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.StatusBar;
import oracle.ide.controls.Toolbar;
import oracle.ideimpl.resource.IdeImplArb;

final class MemoryMonitor 
  implements MonitorThread.MonitorListener, Runnable, Controller {

  /**
   * Bytes per megabyte, so 268435456 bytes divides down to 256.
   */
  private static final long FACTOR = (1024 * 1024);

  private JLabel    _memLabel;
  
  private IdeAction _action;
  /**
   * Last sampled figures in megabytes, guarded by this; monitor compares against them to skip
   * unchanged samples.
   */
  private long      _lastTotal;
  private long      _lastFree;
  
  //
  // Special command IDs
  //
  private int GC_CMD_ID;

  private void init() {
    GC_CMD_ID = Ide.findOrCreateCmdID("MemoryMonitor.GC_CMD_ID");
  }


  
  MemoryMonitor(StatusBar statusBar) {
    // Must run before getAction, since the action and handleEvent both key on GC_CMD_ID.
    init();

    Toolbar toolbar = statusBar.getToolbar();

    _memLabel = new JLabel();    
    _memLabel.setHorizontalAlignment(SwingConstants.CENTER);
    _memLabel.setVerticalAlignment(SwingConstants.CENTER);

    // Before the first sample both fields are zero, so the label starts at 0 of 0.
    updateText();

    toolbar.add(getAction());
    toolbar.add(_memLabel);

    statusBar.getGUI().validate();
  }

  void startMonitor() {
    MonitorThread monitor = new MonitorThread();
    monitor.monitorObject(this, this);
    monitor.start();
  }

  public boolean handleEvent(IdeAction action, Context context) {
    int cmdId = action.getCommandId();
    if (cmdId == GC_CMD_ID) {
      Runtime.getRuntime().gc();
      return true;
    }
    return false;
  }

  public boolean update(IdeAction action, Context context) {
    return false;
  }
  
  private static Object[] getParams(String prefix, String total, 
                                    String maxMemory, String suffix) {
    return new Object[] { prefix, total, maxMemory, suffix };
  }

  private IdeAction getAction() {
    if (_action == null) {
      _action = 
          IdeAction.get(GC_CMD_ID, 
              AddinManager.getAddinManager().getCommand(GC_CMD_ID, 
                                                        null),                                                  
              IdeImplArb.getString(IdeImplArb.MEMORY_MONITOR_GC),
              null,                                                
              IdeImplArb.getInteger(IdeImplArb.MEMORY_MONITOR_GC_MNEMONIC),
              IdeImplArb.getInstance(),
              72, null, true);

      _action.addController(this);
    }
    
    return _action;
  }


  private void updateText() {
    long total;
    long free;
    // Both values are copied under the lock so used and total come from one sample; total 256 and
    // free 100 give used 156.
    synchronized (this) {
      total = _lastTotal;
      free = _lastFree;
    }
    long used = total - free;

    String text =
      IdeImplArb.format(IdeImplArb.MEMORY_MONITOR_LABEL,
                     getParams(" ", 
                               Long.toString(used),
                               Long.toString(total),
                               " "));

    _memLabel.setText(text);
  }

  public void monitor(Object object) {
    Runtime runtime = Runtime.getRuntime();

    long total = runtime.totalMemory();
    long free  = runtime.freeMemory();

    // Integer division truncates, so changes under one megabyte trigger no label update.
    total /= FACTOR;
    free  /= FACTOR;

    if (total != _lastTotal || free != _lastFree) {
      synchronized (this) {
        _lastTotal = total;
        _lastFree = free;
      }
      // The label must be changed on the event thread; run performs the update there.
      SwingUtilities.invokeLater(this);
    }
  }

  public void run() {
    updateText();
  }

}
