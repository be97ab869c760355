/*
 * Output filter that reports OPEN once built, DIRTY after any write or flush, and CLOSED on close.
 * Change listeners are told only when the status actually changes.
 */
package oracle.jdevimpl.deploy.stripe;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.event.ChangeListener;

class MonitoredOutputStream extends FilterOutputStream implements  MonitoredStream {

    private void init() {
        listenerSupport = new ListenerSupport();
        status_ = new StatusSupport( listenerSupport, this);
    }

    MonitoredOutputStream(OutputStream out) {
        super( out);
        init();
        status_.setStatus( OPEN);
    }

    public void addChangeListener(ChangeListener listener) { listenerSupport.addListener( listener); }

    public void removeChangeListener(ChangeListener listener) { listenerSupport.removeListener( listener); }

    public  int getStatus() { return status_.getStatus(); }

    public void write(int b) throws IOException {
        status_.setStatus(DIRTY);
        super.write( b);
    }

    public void write(byte b[], int off, int len) throws IOException {
        status_.setStatus(DIRTY);
        super.write(b, off, len);
    }

    public void write(byte b[]) throws IOException {
        status_.setStatus(DIRTY);
        super.write(b);
    }

    public void flush() throws IOException {
        // The guard matters because FilterOutputStream.close calls flush; without it, closing
        // would flip the status from CLOSED back to DIRTY. A flush with no writes still marks an
        // open stream DIRTY.
        if (status_.getStatus() != CLOSED) status_.setStatus(DIRTY);
        super.flush();
    }

    public void close() throws IOException {
        // Set before delegating, so the status reads CLOSED even if the underlying close throws.
        status_.setStatus( CLOSED);
        super.close();
    }

   MonitoredStream.ListenerSupport listenerSupport;
   MonitoredStream.StatusSupport status_;
}
