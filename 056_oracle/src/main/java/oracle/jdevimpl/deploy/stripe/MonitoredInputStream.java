/*
 * Input filter that reports its lifecycle to change listeners. It becomes OPEN once built, DIRTY
 * after any read, skip or reset, and CLOSED after close. Listeners hear only real status changes.
 */
package oracle.jdevimpl.deploy.stripe;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.event.ChangeListener;

class MonitoredInputStream extends FilterInputStream implements MonitoredStream {

    private void init() {
        listenerSupport = new ListenerSupport();
        status_ = new StatusSupport(listenerSupport, this);
    }

    MonitoredInputStream(InputStream in) {
        super(in);
        init();
        // Status starts UNDEFINED, so this fires a change, but no listener can be registered yet.
        status_.setStatus(OPEN);
    }

    public void addChangeListener(ChangeListener listener) { listenerSupport.addListener(listener); }

    public void removeChangeListener(ChangeListener listener) { listenerSupport.removeListener(listener); }

    public int getStatus() { return status_.getStatus(); }

    public int read(byte b[], int off, int len) throws IOException {
        // Set before delegating, so the status becomes DIRTY even if the read throws or hits end
        // of stream. Later reads fire nothing, since the status is already DIRTY.
        status_.setStatus(DIRTY);
        return super.read(b, off, len);
    }

    public synchronized void reset() throws IOException {
        status_.setStatus(DIRTY);
        super.reset();
    }

    public int read(byte b[]) throws IOException {
        status_.setStatus(DIRTY);
        return super.read(b);
    }

    public int read() throws IOException {
        status_.setStatus(DIRTY);
        return super.read();
    }

    public long skip(long n) throws IOException {
        status_.setStatus(DIRTY);
        return super.skip(n);
    }

    public void close() throws IOException {
        // Delegates first, so if the underlying close throws, the status does not become CLOSED.
        super.close();
        status_.setStatus(CLOSED);
    }

    MonitoredStream.ListenerSupport listenerSupport;
    MonitoredStream.StatusSupport status_;
}
