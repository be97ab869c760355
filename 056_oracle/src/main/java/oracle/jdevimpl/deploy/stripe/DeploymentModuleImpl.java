/*
 * Wraps a DeploymentModuleIO chosen through a registry of IO factories, and hands loading, stream
 * opening, commit and rollback to it. Lifecycle events go to a static listener list that every
 * instance shares. Commit and rollback each fire a "will" event before the IO call and a
 * completion event after it. If the IO call throws, its IOException is wrapped in a
 * DeployException and no completion event fires.
 */
package oracle.jdevimpl.deploy.stripe;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.event.EventListenerList;

import oracle.ide.util.Assert;
import oracle.jdeveloper.deploy.ArchiveEntry;
import oracle.jdeveloper.deploy.DeployException;
import oracle.jdeveloper.deploy.DeployShell;
import oracle.jdeveloper.deploy.DeploymentModule;
import oracle.jdeveloper.deploy.DeploymentModuleEvent;
import oracle.jdeveloper.deploy.DeploymentModuleIO;
import oracle.jdeveloper.deploy.DeploymentModuleIOFactory;
import oracle.jdeveloper.deploy.DeploymentModuleListener;

public class DeploymentModuleImpl extends DeploymentModule {
    /**
     * Set once in the constructor; every archive operation below is delegated to this object.
     */
    final DeploymentModuleIO io_;
    PrintWriter printWriter_;

    public DeploymentModuleImpl(DeploymentModuleIO moduleIO, PrintWriter printWriter) {
        io_ = moduleIO;
        printWriter_ = printWriter;
        // The IO is bound to this module before the creation event fires. If binding throws, the
        // trace is printed and swallowed, so the module is still built but no creation event is
        // sent.
        try {
            io_.setArchive(this);
            fireModuleCreated();
        } catch ( IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * The shared factory tries registered factories newest first, and the shell's log becomes this
     * module's PrintWriter.
     */
    public static DeploymentModuleImpl create( DeployShell shell) {
        final DeploymentModuleIOFactory factory = getModuleIOFactory(shell);
        final DeploymentModuleIO io = factory.create( shell);
        Assert.check( io != null, "Could not find any I/O modules for this deployment");
        return new DeploymentModuleImpl( io, shell.getLog());

    }


    /**
     * Order is will-commit event, IO commit, committed event. A failing IO commit skips the
     * committed event.
     */
    public void commit() throws DeployException {
        fireModuleWillCommit();
        try {
            io_.commit();
        } catch (IOException e) {
            throw new DeployException( e);
        }
        fireModuleCommitted();
     }

    /**
     * Same ordering as commit: the rolled-back event fires only if the IO rollback returned
     * normally.
     */
    public void rollback() throws DeployException {
        fireModuleWillRollback();
        try {
            io_.rollback();
        } catch (IOException e) {
            throw new DeployException( e);
        }
        fireModuleRolledback();
    }

    public void load() throws IOException {
         io_.load();
    }

     public OutputStream openOutputStream(ArchiveEntry entry) throws IOException {
         return io_.getOutputStream( entry);
    }

    public InputStream openInputStream(ArchiveEntry entry) throws IOException {
        return io_.getInputStream( entry);
    }

    public PrintWriter getPrintWriter() {
        return printWriter_;
    }

    /**
     * Always an empty array; no nested modules are tracked.
     */
    public DeploymentModule[] getContainedModules() {
        return new DeploymentModule[0];
    }

    /**
     * Static, so a listener added here receives events from every module instance, not just one.
     */
    final static EventListenerList listeners_ = new EventListenerList();

    public static void addChangeListenerImpl(DeploymentModuleListener listener) {
        synchronized (listeners_) {
            listeners_.add(DeploymentModuleListener.class, listener);
        }
    }

    public static void removeChangeListenerImpl(DeploymentModuleListener listener) {
        synchronized (listeners_) {
            listeners_.remove(DeploymentModuleListener.class, listener);
        }
    }

    /**
     * Each fire method builds an event with a fixed kind code, plus the entry for the entry
     * variants, and passes it to fireEvent.
     */
    void fireModuleCreated() {
        DeploymentModuleEvent event = new DeploymentModuleEvent( this, 1);
        fireEvent(event);
    }

    void fireModuleWillCommit() {
        DeploymentModuleEvent event = new DeploymentModuleEvent( this, 2);
        fireEvent(event);
    }

    void fireModuleCommitted() {
        DeploymentModuleEvent event = new DeploymentModuleEvent( this, 5);
        fireEvent(event);
    }

    void fireModuleWillRollback() {
        DeploymentModuleEvent event = new DeploymentModuleEvent( this, 3);
        fireEvent(event);
    }

    void fireModuleRolledback() {
        DeploymentModuleEvent event = new DeploymentModuleEvent( this, 4);
        fireEvent(event);
    }

    void fireEntryAdded(ArchiveEntry entry) {
        DeploymentModuleEvent event = new DeploymentModuleEvent( this, 6, entry);
        fireEvent(event);
    }

    void fireEntryRemoved(ArchiveEntry entry) {
        DeploymentModuleEvent event = new DeploymentModuleEvent( this, 7, entry);
        fireEvent(event);
    }

    /**
     * Listeners run while the lock is held, so a slow listener blocks add and remove on other
     * threads. A listener that throws stops the later ones and propagates to the caller, for
     * example out of commit.
     */
    private void fireEvent( DeploymentModuleEvent event) {
        synchronized (listeners_) {
            final DeploymentModuleListener[] listeners = listeners_.getListeners(DeploymentModuleListener.class);
            for (int i = 0; i < listeners.length; i++) {
                DeploymentModuleListener listener = listeners[i];
                listener.moduleChanged(event);
            }
        }
    }


    //Set of module I/O factories; the most recently added factory is asked first.

    static DefaultModuleIOFactoryImpl defaultModuleIOFactory_ = new DefaultModuleIOFactoryImpl();

    /**
     * Appends to the end of the list; because create scans from the end, the latest registration
     * is asked first.
     */
    public static void addModuleIOFactoryImpl(DeploymentModuleIOFactory factory) {
        defaultModuleIOFactory_.add(factory);
    }

    /**
     * The shell is ignored; the single shared factory is always returned.
     */
    public static DeploymentModuleIOFactory getModuleIOFactory( DeployShell shell) {
        return  defaultModuleIOFactory_;
    }

    static class DefaultModuleIOFactoryImpl extends ArrayList<DeploymentModuleIOFactory> implements  DeploymentModuleIOFactory
    {
        public DeploymentModuleIO create( DeployShell shell ) {
            // With factories A, B, C added in that order, C is asked first, then B, then A. The
            // first non-null IO wins, and null comes back if all decline or none are registered.
            for ( int i = size() -1; i >= 0; i-- ) {
                DeploymentModuleIO io = (get(i)).create( shell);
                if (io != null) {
                    return io;
                }
            }
            return null;
        }
    }

}
