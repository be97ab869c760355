/*
 * Abstract archive whose entries are read and written through a DeploymentModuleIO rather than
 * directly. Callers load the module, open input or output streams per ArchiveEntry, then finish
 * with commit or rollback. Static factory methods return DeploymentModuleImpl instances, built
 * either from an explicit IO object and writer or from a deploy sequence and DeployShell. Change
 * listeners and module IO factories are registered through static methods that forward to
 * DeploymentModuleImpl.
 */
package oracle.jdeveloper.deploy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import oracle.ide.nulls.NullPrintWriter;
import oracle.jdevimpl.deploy.stripe.DeploymentModuleImpl;

/**
 * Defines an interface that supports deploying to platforms using either
 * an specific scheme like "incremental, transactional, persisted" or 
 * exploding/rewriting the entire module.
 */
public abstract class DeploymentModule extends DefaultArchive
{
    /**
     * Public string constants, one for file and one for directory persistence.
     */
    public static final String MODULEIO_FILE = "Persistence.FILE";
    
    public static final String MODULEIO_DIRECTORY = "Persistence.DIRECTORY";

    //-------------------------------------------------------------------------
    protected DeploymentModule() { super(false); }

    //-------------------------------------------------------------------------
    public static DeploymentModule createDeploymentModule(DeploymentModuleIO io)
    {
        // Uses a NullPrintWriter as the module's writer when the caller passes none.
        return new DeploymentModuleImpl(io, new NullPrintWriter());
    }

    //-------------------------------------------------------------------------
    public static DeploymentModule createDeploymentModule(DeploymentModuleIO io,
                                                          PrintWriter printWriter)
    {
        // The writer given here is handed to the implementation as is.
        return new DeploymentModuleImpl(io, printWriter);
    }

    //-------------------------------------------------------------------------
    public static DeploymentModule createDeploymentModule(int deploySequence, DeployShell shell)
    {
        // The implementation builds the module from the sequence and the shell.
        return DeploymentModuleImpl.createDeploymentModule(deploySequence, shell);
    }

    //-------------------------------------------------------------------------
    public abstract DeploymentModule[] getContainedModules();

    //-------------------------------------------------------------------------
    public abstract void load() throws IOException;

    //-------------------------------------------------------------------------
    public abstract OutputStream openOutputStream(ArchiveEntry entry)
    throws IOException;

    //-------------------------------------------------------------------------
    public abstract InputStream openInputStream(ArchiveEntry entry)
    throws IOException;

    //-------------------------------------------------------------------------
    public abstract void commit() throws DeployException;

    //-------------------------------------------------------------------------
    public abstract void rollback() throws DeployException;

    //-------------------------------------------------------------------------
    public static void addChangeListener(DeploymentModuleListener listener)
    {
        // Listeners are held by DeploymentModuleImpl as static, class-wide state, not per module.
        DeploymentModuleImpl.addChangeListenerImpl(listener);
    }

    //-------------------------------------------------------------------------
    public static void removeChangeListener(DeploymentModuleListener listener)
    {
        DeploymentModuleImpl.removeChangeListenerImpl(listener);
    }

    //-------------------------------------------------------------------------
    public static void addModuleIOFactory(DeploymentModuleIOFactory factory)
    {
        // Factories are registered class-wide; each DeploymentModuleIOFactory creates a
        // DeploymentModuleIO from a DeployShell.
        DeploymentModuleImpl.addModuleIOFactoryImpl(factory);
    }

    //-------------------------------------------------------------------------
    public abstract PrintWriter getPrintWriter();
}
