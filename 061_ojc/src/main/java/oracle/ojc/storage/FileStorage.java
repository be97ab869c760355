/*
 * Reads a whole file into a buffer sized by size(), and writes through an output stream that is
 * opened on the first write. Later writes append to it until close, which closes and forgets the
 * stream. A write after close opens a new stream, which starts the file over.
 */
package oracle.ojc.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * A file on disk. out is open while the file is being written (see DirectoryStorage.create).
 */
public class FileStorage extends AbstractStorage {

    FileOutputStream out;

    public FileStorage(File file) {
        super(file);
    }

    FileStorage(AbstractStorage storageParent, String name) {
        super(storageParent, name);
    }

    public byte[] read() throws IOException {
        byte[] buf = new byte[size()];
        read(buf);
        return buf;
    }

    /**
     * Reads as much of the file as fits into buf and returns the file size.
     */
    public int read(byte[] buf) throws IOException {
        // The loop is needed because a stream read may return fewer bytes than asked. A buffer of
        // 100 for a 250-byte file fills 100 bytes and returns 250, and an early end of file just
        // stops the loop.
        int size = size();
        FileInputStream in = new FileInputStream(file);
        try {
            int n = Math.min(size, buf.length);
            int done = 0;
            while (done < n) {
                int r = in.read(buf, done, n - done);
                if (r < 0)
                    break;
                done += r;
            }
        }
        finally {
            in.close();
        }
        return size;
    }

    public void write(byte[] buf, int offset, int len) throws IOException {
        if (out == null)
            out = new FileOutputStream(file);
        out.write(buf, offset, len);
    }

    public void close() {
        // A failed close is rethrown unchecked, because Storage.close declares no IOException.
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } finally {
                // out is cleared even when close fails, so the next write opens a fresh stream.
                out = null;
            }
        }
    }

    public boolean setLastModified(long time) {
        return file.setLastModified(time);
    }
}
