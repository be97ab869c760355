package oracle.javatools.controls.nicelist;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This implementation of a JList allows the child component to be clickable.
 * Clients can use with their custom ListCellRenderer component.
 */
public class NiceList extends JList {

  /**
   * The copy-on-write list lets a listener add or remove listeners from inside
   * listActionPerformed. The loop in fireListActionEvent walks a snapshot, so it never throws
   * ConcurrentModificationException.
   */
  private final CopyOnWriteArrayList<NiceListActionListener> _listeners;

  private boolean _checkOnSelectionChanged;

  public NiceList() {
    super();
    _checkOnSelectionChanged = false;
    _listeners = new CopyOnWriteArrayList<NiceListActionListener>();
    // One Listener serves all four event kinds, so the row recorded on press is the one checked on
    // release.
    Listener l = new Listener();
    addMouseListener(l);
    addMouseMotionListener(l);
    addKeyListener(l);
    addListSelectionListener(l);
  }

  /**
   * Sets the fireCheckboxActionOnSelectionChanged property.
   * @param fire true to fire a checkbox action when the list selection changes.
   */
  public void setFireCheckboxActionOnSelectionChanged(boolean fire)
  {
    _checkOnSelectionChanged = fire;
  }

  /**
   * Gets the fireCheckboxActionOnSelectionChanged property.
   * @return true if set to fire a checkbox action when the list selection changes.
   */
  public boolean isFireCheckboxActionOnSelectionChanged()
  {
    return _checkOnSelectionChanged;
  }

  /**
   * Adds a listener for actions on this list.
   * 
   * @param listener the listener to add
   * @throws NullPointerException if listener is null
   */
  public final void addListActionListener(NiceListActionListener listener) {
    // Nulls are rejected here, so the fire loop never meets a null listener.
    if (listener == null) {
      throw new NullPointerException("listener is null");
    }
    _listeners.add(listener);
  }

  /**
   * Removes a listener for actions on this list.
   * 
   * @param listener the listener to remove
   */
  public final void removeListActionListener(NiceListActionListener listener) {
    _listeners.remove(listener);
  }

  /**
   * Fires an event to all listeners.
   * 
   * @param lae the event to fire.
   */
  private void fireListActionEvent(NiceListActionEvent lae) {
    if (!_listeners.isEmpty()) {
      for (NiceListActionListener listener : _listeners) {
        listener.listActionPerformed(lae);
      }
    }
  }

  /**
   * Fires a CheckBox action to all listeners for the given row.
   * 
   * @param row the row which generated the action.
   */
  protected final void fireCheckBoxAction(int row) {
    // The empty check skips creating an event object when nobody listens.
    if (!_listeners.isEmpty()) {
      fireListActionEvent(new NiceListActionEvent(this, NiceListActionEvent.Type.CHECKBOX, row));
    }
  }

  /**
   * Fires a Hyperlink action to all listeners for the given row.
   * 
   * @param row the row which generated the action.
   */
  protected final void fireHyperLinkAction(int row) {
    if (!_listeners.isEmpty()) {
      fireListActionEvent(new NiceListActionEvent(this, NiceListActionEvent.Type.HYPERLINK, row));
    }
  }

  /**
   * Fires a secondary Hyperlink action to all listeners for the given row.
   * 
   * @param row the row which generated the action.
   */
  protected final void fireSecondaryHyperLinkAction(int row) {
    if (!_listeners.isEmpty()) {
      fireListActionEvent(new NiceListActionEvent(this, NiceListActionEvent.Type.SECONDARY_HYPERLINK, row));
    }
  }

  /**
   * Mouse listener used to watch for a click on the check box and the hyperlinks.
   */
  private class Listener extends MouseAdapter implements ListSelectionListener, MouseMotionListener, KeyListener {

    // Track if the mouse was pressed inside the componet
    private int _lastCheckBoxHitRow = -1;
    private int _lastHyperlinkHitRow = -1;
    private int _lastSecondaryHyperlinkHitRow = -1;

    @Override
    public void mousePressed(MouseEvent me) {
      // Hit tracking only works with a NiceListRenderer. Any other renderer makes these handlers
      // do nothing.
      ListCellRenderer renderer = NiceList.this.getCellRenderer();
      if (renderer instanceof NiceListRenderer) {
        if (me.getButton() == MouseEvent.BUTTON1) {
          NiceListRenderer ucr = (NiceListRenderer)renderer;
          int checkBoxRow = ucr.testCheckBoxHit(NiceList.this, me.getPoint());
          if (checkBoxRow >= 0) {
            // Only a hit overwrites the field. mouseReleased resets all three to -1, so a miss on
            // this press leaves -1.
            _lastCheckBoxHitRow = checkBoxRow;
          }
          int hyperlinkRow = ucr.testHyperLinkHit(NiceList.this, me.getPoint());
          if (hyperlinkRow >= 0) {
            _lastHyperlinkHitRow = hyperlinkRow;
          }
          int secondaryHyperlinkRow = ucr.testSecondaryHyperLinkHit(NiceList.this, me.getPoint());
          if (secondaryHyperlinkRow >= 0) {
            _lastSecondaryHyperlinkHitRow = secondaryHyperlinkRow;
          }
        }
      }
    }

    @Override
    public void mouseReleased(MouseEvent me) {
      ListCellRenderer renderer = NiceList.this.getCellRenderer();
      if (renderer instanceof NiceListRenderer) {
        if (me.getButton() == MouseEvent.BUTTON1) {
          NiceListRenderer ucr = (NiceListRenderer)renderer;
          // An action fires only when press and release land on the same control in the same row.
          // Releasing on another row, or off the control, fires nothing.
          if (_lastCheckBoxHitRow >= 0) {
            int checkBoxRow = ucr.testCheckBoxHit(NiceList.this, me.getPoint());
            if (checkBoxRow == _lastCheckBoxHitRow) {
              // Both press & now the release of the check box belongs to the same row, so let's do this.
              fireCheckBoxAction(checkBoxRow);
            }
          }
          if (_lastHyperlinkHitRow >= 0) {
            int hyperlinkRow = ucr.testHyperLinkHit(NiceList.this, me.getPoint());
            if (hyperlinkRow == _lastHyperlinkHitRow) {
              // Both press & now the release of the hyper link belongs to the same row, so let's do this.
              fireHyperLinkAction(hyperlinkRow);
            }
          }
          if (_lastSecondaryHyperlinkHitRow >= 0) {
            int hyperlinkRow = ucr.testSecondaryHyperLinkHit(NiceList.this, me.getPoint());
            if (hyperlinkRow == _lastSecondaryHyperlinkHitRow) {
              // Both press & now the release of the hyper link belongs to the same row, so let's do this.
              fireSecondaryHyperLinkAction(hyperlinkRow);
            }
          }
        }
        // Always reset the last hit rows
        _lastCheckBoxHitRow = -1;
        _lastHyperlinkHitRow = -1;
        _lastSecondaryHyperlinkHitRow = -1;
      }
    }

    @Override
    public void mouseMoved(MouseEvent me) {
      ListCellRenderer renderer = NiceList.this.getCellRenderer();
      if (!(renderer instanceof NiceListRenderer)) {
        return;
      }
      NiceListRenderer ucr = (NiceListRenderer)renderer;
      // Check to see if we're over the hyperlink
      int hyperhit = ucr.testHyperLinkHit(NiceList.this,me.getPoint());
      int hyperSec = ucr.testSecondaryHyperLinkHit(NiceList.this,me.getPoint());
      // The hand cursor shows over either hyperlink in any row. Everywhere else the default cursor
      // is restored.
      if (hyperhit < 0 && hyperSec < 0) {
        // Make sure we don't think we're in Link mode
        NiceList.this.setCursor(Cursor.getDefaultCursor());
      } else {
        NiceList.this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      }
    }
    
    @Override
    public void mouseDragged(MouseEvent me) { }

    @Override
    public void valueChanged(ListSelectionEvent e) {
      // Adjusting events are skipped, so a drag-selection fires once when it settles.
      // getSelectedIndex gives only the lowest selected row, and -1 when nothing is selected, so
      // listeners can receive row -1.
      if (_checkOnSelectionChanged && !e.getValueIsAdjusting()) {
        NiceList.this.fireCheckBoxAction(NiceList.this.getSelectedIndex());
      }
    }

    public void keyPressed(KeyEvent ke) {
    }

    public void keyTyped(KeyEvent ke) {
    }

    public void keyReleased(KeyEvent ke) {
      // Space acts on release and fires one checkbox event per selected row, in ascending index
      // order.
      if (ke.getKeyCode() == KeyEvent.VK_SPACE) {
        int[] centers = NiceList.this.getSelectedIndices();
        if (centers != null && centers.length > 0) {
          for (int i = 0; i < centers.length; i++) {
            int centerIndex = centers[i];
            NiceList.this.fireCheckBoxAction(centerIndex);
          }
        }
      }
    }
  }
}
