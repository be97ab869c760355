package oracle.ideimpl;

import java.util.ArrayList;
import java.util.List;

/**
 * A daemon thread that, every few seconds, hands each monitored object to its listener.
 */
final class MonitorThread extends Thread {

  /**
   * Told about its object on the monitor thread, at each interval.
   */
  interface MonitorListener {
    void monitor(Object object);
  }

  /**
   * Milliseconds between two rounds.
   */
  private static final long INTERVAL = 2000L;

  private final List _listeners = new ArrayList();
  private final List _objects = new ArrayList();

  MonitorThread() {
    super("MonitorThread");
    setDaemon(true);
    setPriority(Thread.MIN_PRIORITY);
  }

  synchronized void monitorObject(MonitorListener listener, Object object) {
    _listeners.add(listener);
    _objects.add(object);
  }

  public void run() {
    while (true) {
      MonitorListener[] listeners;
      Object[] objects;
      synchronized (this) {
        listeners = (MonitorListener[])_listeners.toArray(new MonitorListener[_listeners.size()]);
        objects = _objects.toArray();
      }
      for (int i = 0; i < listeners.length; i++) {
        listeners[i].monitor(objects[i]);
      }
      try {
        Thread.sleep(INTERVAL);
      } catch (InterruptedException e) {
        return;
      }
    }
  }
}
