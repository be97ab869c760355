package oracle.jdevimpl.deploy.stripe;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import oracle.jdeveloper.deploy.ArchiveEntry;
import oracle.jdeveloper.deploy.DeploymentModule;
import oracle.jdeveloper.deploy.DeploymentModuleIO;

/**
 * Base implementation of the DeploymentModuleIO interface that answers read and write streams
 * to the bytes of an ArchiveEntry.
 */
public abstract class AbstractModuleIO implements DeploymentModuleIO {
    public AbstractModuleIO() { }

    /**
     * Uncommitted changes are rolled back before the archive changes, so they never carry over to
     * the new archive.
     */
    public void setArchive(DeploymentModule archive) throws IOException {
        rollback();
        archive_ = archive;
    }

    /**
     * Rollback any changes made to this ModuleIO that have not previously been committed.
     * @throws IOException
     */
    public abstract void rollback() throws IOException;


    /**
     * Return true if the archive, represented by this ModuleIO is a ReadOnly archive.
     * @return true if the archive cannot be written to
     */
    abstract boolean isArchiveReadOnly();

    /**
     * Save all changes made to this ModuleIO.
     * @throws IOException
     */
    public abstract void commit() throws IOException;

    /**
     * Return an OutputStream, representing an subclass of ArchiveEntry The stream is open for
     * writing and will be of all the bytes written to this ArchiveEntry.
     * @param entry ArchiveEntry to write. May not be null.
     * @return OutputStream to edit an archive entry data. The caller owns the object.
     */
    abstract OutputStream openOutputStream(VersionedArchiveEntry entry);

    /**
     * Return an InputStream to access a representation of a given ArchiveEntry.
     * @param entry ArchiveEntry to read. May not be null.
     * @return InputStream containing data from a subclass of ArchiveEntry. The caller owns the object.
     */
    abstract InputStream openInputStream(VersionedArchiveEntry entry);


    /**
     * Delegates to load(URL) with the URL last given to setURL.
     */
    public void load()  throws IOException{
        load(getURL());
    }

    /**
     * The base version only discards uncommitted changes and does not use url.
     */
    public void load(URL url)  throws IOException{
        rollback();
    }


    /**
     * Read-only archives are refused before any stream is opened. The entry must be a
     * VersionedArchiveEntry, or the cast throws ClassCastException.
     */
    public OutputStream getOutputStream(ArchiveEntry entry) throws IOException {
        if (isArchiveReadOnly())
            throw new IOException("Cannot write to " + getURL());
        return openOutputStream((VersionedArchiveEntry) entry);
    }

    /**
     * The entry must be a VersionedArchiveEntry, or the cast throws ClassCastException.
     */
    public InputStream getInputStream(ArchiveEntry entry) throws IOException {
        return openInputStream((VersionedArchiveEntry) entry);
    }

    public URL getURL() {
        return url_;
    }

    public void setURL(URL url) {
        url_ = url;
    }


    protected URL url_;
    protected DeploymentModule archive_;
}
