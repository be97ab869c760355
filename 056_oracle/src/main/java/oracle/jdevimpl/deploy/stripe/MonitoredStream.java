/*
 * Holds the status constants and the listener contract for monitored streams, plus two helpers.
 * ListenerSupport keeps change listeners and notifies them. StatusSupport holds the current status
 * and notifies through ListenerSupport only when the value really changes. Both stream classes
 * pair one of each.
 */
package oracle.jdevimpl.deploy.stripe;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

interface MonitoredStream {
    /**
     * The streams move through UNDEFINED, OPEN, DIRTY, then CLOSED; nothing here enforces that
     * order.
     */
    static final int UNDEFINED = 0;
    static  final int OPEN = 1;
    static  final int DIRTY = 2;
    static  final int CLOSED = 3;

    public int getStatus();

    public void addChangeListener(ChangeListener listener);

    public void removeChangeListener(ChangeListener listener);

    static class StatusSupport  {
        /**
         * Going from OPEN to DIRTY fires once; further DIRTY calls compare equal and fire nothing.
         */
        void setStatus(int newStatus) {
            if (newStatus != status) {
                status = newStatus;
                listeners_.fireChangeListeners( source_);
            }
        }

        int getStatus() {
            return status;
        }

        /**
         * The streams pass the same ListenerSupport they expose add and remove on, and themselves
         * as the event source.
         */
        StatusSupport( final ListenerSupport listeners,  final MonitoredStream source) {
            init();
            listeners_ = listeners;
            source_ = source;
        }

        private void init() {
            status=UNDEFINED;
        }

        final ListenerSupport listeners_;
        final MonitoredStream source_;
        int status;
    }

    static class ListenerSupport {
         EventListenerList list;

          private void init() {
              list = new EventListenerList();
          }

          void addListener( ChangeListener listener) { list.add( ChangeListener.class, listener); }
          void removeListener( ChangeListener listener) { list.remove( ChangeListener.class, listener); }

          /**
           * A fresh event with the stream as source is sent to each listener in list order. There
           * is no locking, unlike the module listener list.
           */
          void fireChangeListeners( MonitoredStream streamSource) {
              ChangeEvent event = new ChangeEvent( streamSource);
              ChangeListener[] listeners = list.getListeners(ChangeListener.class);
              for (int i = 0; i < listeners.length; i++) {
                  ChangeListener listener = listeners[i];
                  listener.stateChanged(event);
              }
          }

         public ListenerSupport() {
             init();
         }
     }
}
