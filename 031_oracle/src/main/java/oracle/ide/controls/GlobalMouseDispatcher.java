/*
 * Fans out mouse events from the whole application to registered mouse listeners through one
 * shared instance. The application-wide hook is installed with the toolkit when the first listener
 * is added and removed when the last one goes, so it is not active while nobody listens. For each
 * event, dispatch maps the event's ID to the matching MouseListener method.
 */
package oracle.ide.controls;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.event.EventListenerList;

/**
 * Hands every mouse event of the application, whatever component it is for, to the listeners
 * added here; used to close pop-ups when the user clicks elsewhere.
 */
public final class GlobalMouseDispatcher
{
  private static GlobalMouseDispatcher _instance;

  private final EventListenerList _listeners = new EventListenerList();

  /**
   * Only mouse events are requested (MOUSE_EVENT_MASK), so motion and wheel events never arrive
   * here.
   */
  private final AWTEventListener _awtListener = new AWTEventListener()
  {
    public void eventDispatched(AWTEvent event)
    {
      if (event instanceof MouseEvent)
        dispatch((MouseEvent) event);
    }
  };

  private GlobalMouseDispatcher()
  {
  }

  public static synchronized GlobalMouseDispatcher getInstance()
  {
    if (_instance == null)
      _instance = new GlobalMouseDispatcher();
    return _instance;
  }

  public synchronized void addMouseListener(MouseListener l)
  {
    // The toolkit hook is added only when the count goes from zero to one; adding the same
    // listener twice registers it twice, and it is then called twice per event.
    if (_listeners.getListenerCount() == 0)
      Toolkit.getDefaultToolkit().addAWTEventListener(_awtListener, AWTEvent.MOUSE_EVENT_MASK);
    _listeners.add(MouseListener.class, l);
  }

  public synchronized void removeMouseListener(MouseListener l)
  {
    _listeners.remove(MouseListener.class, l);
    if (_listeners.getListenerCount() == 0)
      Toolkit.getDefaultToolkit().removeAWTEventListener(_awtListener);
  }

  private void dispatch(MouseEvent e)
  {
    // This is a snapshot array, so a listener that removes itself during dispatch does not disturb
    // the loop.
    final MouseListener[] listeners = _listeners.getListeners(MouseListener.class);
    for (int i = 0; i < listeners.length; i++)
    {
      switch (e.getID())
      {
        case MouseEvent.MOUSE_PRESSED: listeners[i].mousePressed(e); break;
        case MouseEvent.MOUSE_RELEASED: listeners[i].mouseReleased(e); break;
        case MouseEvent.MOUSE_CLICKED: listeners[i].mouseClicked(e); break;
        case MouseEvent.MOUSE_ENTERED: listeners[i].mouseEntered(e); break;
        case MouseEvent.MOUSE_EXITED: listeners[i].mouseExited(e); break;
        default: break;
      }
    }
  }
}
