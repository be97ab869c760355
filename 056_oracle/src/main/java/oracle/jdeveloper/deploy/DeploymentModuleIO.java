package oracle.jdeveloper.deploy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The DeploymentModuleIO interface is used to abstract the read/write
 * operations performed by a DeploymentModule.
 *
 */
public interface DeploymentModuleIO
{
    /**
     * The setArchive method is used to communicate to the IO object which
     * DeploymentModule owns the IO object.
     *
     * @param module Owner of this DeploymentModuleIO
     */
    void setArchive(DeploymentModule module) throws IOException;

    //-------------------------------------------------------------------------
    /**
     * Return the URL for the IO stream like a file or JAR on disk.
     *
     * @return URL for this IO stream
     */
    URL getURL();

    /**
     * Sets the URL for the IO stream like a file or JAR on disk.
     *
     * @param url to be set for this IO stream
     */
    void setURL(URL url);
    
    //-----------------------------------------------------------------------------
    /**
     * Communicate to the IO object that it should load read data from the
     * already set URL.
     */
    void load() throws IOException;

    /**
     * Read and load the contents of a URL.
     *
     * @param sourceURL URL of the persisted module contents
     */
    void load(URL sourceURL) throws IOException;

    //-------------------------------------------------------------------------
    /**
     * Return a OutputStream for an ArchiveEntry on this ModuleIO.
     * NOTE: The return OutputStream may be a temporary stream (e.g. no disk
     * I/O) until DeploymentModuleIO.commit is called.
     *
     * @param entry ArchiveEntry to write to
     */
    OutputStream getOutputStream(ArchiveEntry entry) throws IOException;
    
    //-----------------------------------------------------------------------------
    /**
     * Return an InputStream for an ArchiveEntry on this ModuleIO.
     * NOTE: The return InputStream may be a temporary stream (e.g. no disk I/O)
     * until DeploymentModuleIO.commit is called.
     *
     * @param entry ArchiveEntry to read from
     */
    InputStream getInputStream(ArchiveEntry entry) throws IOException;

    //-------------------------------------------------------------------------
    /**
     * Commit the in-memory modifications for this module to disk.  The
     * sequence of calling the method is to call load, openInputStream/OutputStream
     * open/close InputStream/OutputStreams, and finally commit to commit all
     * the changes to disk.
     */
    void commit() throws IOException;

	//-------------------------------------------------------------------------
    /**
     * If a failure occurred during deployment, the changes to this object should
     * be removed without updating the disk/connection/etc.
     */
    void rollback() throws IOException;
}
