package oracle.jdevimpl.deploy.stripe;

import java.io.OutputStream;
import java.net.URL;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Makes the streams the versions of an archive entry are written to. Each
 * stream is one version of its entry: it is added to the entry when made,
 * and becomes the version to commit once it was written and closed.
 */
abstract class StripeStreamFactory {

    /**
     * What happens to the written data when its version is released.
     */
    enum PersistencePolicy {
        /** The data is discarded (its temporary file deleted). */
        DELETE_ON_RELEASE
    }

    abstract OutputStream create(URL archiveURL, VersionedArchiveEntry entry, PersistencePolicy policy);

    /**
     * A version of an entry written to a stream, which keeps its data until
     * it is released.
     */
    abstract static class ReleaseableOutputStream implements VersionedEntrySupport {

        ReleaseableOutputStream(VersionedArchiveEntry entry) {
            entry_ = entry;
        }

        /**
         * @return where the written data is.
         */
        abstract URL getURL();

        /**
         * Discards the data.
         */
        abstract void releaseImpl();

        public void release() {
            releaseImpl();
        }

        public void versionChanged(VersionedEntrySupport committedVersion) {
        }

        public int getVersionNumber() {
            return versionNumber_;
        }

        public void setVersionNumber(int versionNumber) {
            versionNumber_ = versionNumber;
        }

        /**
         * Wraps the stream the version is written to: the version is added to
         * the entry, and chosen for commit when the stream is closed after
         * being written.
         */
        static OutputStream listen(final VersionedArchiveEntry entry, OutputStream out,
                                   final ReleaseableOutputStream version) {
            final MonitoredOutputStream monitored = new MonitoredOutputStream(out);
            entry.addVersion(version);
            monitored.addChangeListener(new ChangeListener() {
                private boolean written;

                public void stateChanged(ChangeEvent e) {
                    int status = monitored.getStatus();
                    if (status == MonitoredStream.DIRTY) {
                        written = true;
                    } else if (status == MonitoredStream.CLOSED && written) {
                        entry.setVersionToCommit(version);
                    }
                }
            });
            return monitored;
        }

        final VersionedArchiveEntry entry_;
        private int versionNumber_;
    }
}
