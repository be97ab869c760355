/*
 * Module IO for jar archives: commit writes the whole bound archive to this IO's URL through
 * JarIO, and writes go to temporary files deleted on release. Load and rollback do nothing.
 */
package oracle.jdevimpl.deploy.stripe;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import oracle.jdevimpl.deploy.fwk.JarIO;

public class JarModuleIO  extends AbstractModuleIO {
    private void init() {
        jarIO_ = new JarIO();
    }

    public void commit() throws IOException {
        try {
            // Needs setArchive to have bound archive_ first. A DeployException is rethrown as an
            // IOException carrying it as cause.
            jarIO_.write (archive_, getURL(), archive_.getPrintWriter());
        } catch (oracle.jdeveloper.deploy.DeployException e) {
            throw new IOException(e);
        }
    }

    public void rollback() { }

    public void load(URL url) {
    }

    public void load() {
    }

    OutputStream openOutputStream(VersionedArchiveEntry entry) {
        StripeStreamFactory factory = new FileStreamFactory();
        return factory.create(getURL(), entry, StripeStreamFactory.PersistencePolicy.DELETE_ON_RELEASE);
    }

    InputStream openInputStream(VersionedArchiveEntry entry) {
        return null;
    }

    boolean isArchiveReadOnly() {
        return false;
    }

    public JarModuleIO() {
        init();
    }

    JarIO jarIO_;
}
