package oracle.jdevimpl.deploy.stripe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

import oracle.ide.net.URLFileSystem;
import oracle.ide.util.Assert;

/**
 * A stream factory that can create temporary file based OutputStream instances.
 * All OutputStreams answered by this factory are assumed to be local files backed by the local file system.
 */
class FileStreamFactory extends StripeStreamFactory {

    /**
     * Only DELETE_ON_RELEASE is supported. Any other policy yields null.
     */
    OutputStream create(URL archiveURL, VersionedArchiveEntry entry, PersistencePolicy policy) {
        switch (policy) {
            case DELETE_ON_RELEASE:
                return FileStreamFactory.TempFileOutputStream.create(archiveURL, entry);

            default: {
                return null;
            }
        }
    }


    /**
     * TempFileOutputStream creates an OutputStream of a temporary File in the parent
     * directory of the given URL. The file is deleted when the stream is released.
     */
    static class TempFileOutputStream  extends ReleaseableOutputStream {

        private TempFileOutputStream(VersionedArchiveEntry entry, URL url) {
            super(entry);
            try {
                url_ = url;

                final int slash = entry_.getName().lastIndexOf('/');
                // The prefix is the entry name with dots made underscores, e.g. "app.war" becomes
                // "app_war".
                String prefix = entry_.getName().substring(slash >=0 ? slash: 0);
                prefix = prefix.replaceAll("\\.", "_");
                try {
                    URL parentURL = URLFileSystem.getParent(url);
                    url_ = URLFileSystem.createTempFile(prefix, SUFFIX, parentURL);
                } catch (IOException ioe) {
                    //retry without a parent directory
                    url_ = URLFileSystem.createTempFile(prefix, SUFFIX, null);
                }
                //don't leave the temp file behind if the stream cannot be opened
                try {
                    stream_ = listen( entry,
                            new FileOutputStream( new File( url_.toURI())), this);
                } catch (Exception e) {
                    URLFileSystem.delete( url_);
                    throw e;
                }
            } catch (Throwable t) {
                // Any failure, checked or not, leaves the constructor as is, so create can throw
                // an IOException it does not declare.
                throw sneakyThrow(t);
            }
        }

        OutputStream getStream() { return stream_; }

        static OutputStream create(URL url, VersionedArchiveEntry entry) {
            return new TempFileOutputStream(entry, url).getStream();
        }

        /**
         * Runs on release. A missing or undeletable temp file only prints a message and throws
         * nothing.
         */
        @Override
        void releaseImpl() {
            if (URLFileSystem.exists(url_) && URLFileSystem.canDelete(url_))
                URLFileSystem.delete(url_);
            else
                Assert.println("Could not delete " + url_.toExternalForm());
        }

        /**
         * Only flushes. The temp file stays until the stream is released.
         */
        public void commit() throws IOException {
            stream_.flush();
        }

        public void prepareToCommit() {
            //nothing to prepare; commit() flushes the stream
        }
        
        public URL getURL() {
            return url_;
        }

        //rethrows a checked exception without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast is erased, so the original throwable is rethrown unchanged. The
            // RuntimeException return type lets callers write "throw sneakyThrow(t)".
            throw (T) thrown;
        }

        URL url_;
        OutputStream stream_;

        static final String SUFFIX = "tmp";
    }
}
