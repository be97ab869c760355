package oracle.ojc.storage;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import oracle.ojc.interfaces.Storage;

/**
 * A jar or zip file, seen as a directory tree. The central directory is read when the jar is
 * opened; entries are read from r as they are asked for (see JarFileStorage).
 */
public class JarStorage extends AbstractStorage {

    RandomAccessFile r;
    private DirectoryStorage root;

    public JarStorage(File file) {
        super(file);
    }

    static int get2LE(byte[] b, int offset) {
        return (b[offset] & 0xff) | ((b[offset + 1] & 0xff) << 8);
    }

    static int get4LE(byte[] b, int offset) {
        return get2LE(b, offset) | (get2LE(b, offset + 2) << 16);
    }

    /**
     * The directory tree of the jar, read from its central directory on first use. A jar that
     * can't be read is an empty directory.
     */
    private DirectoryStorage root() {
        if (root == null) {
            root = new DirectoryStorage(this, "");
            try {
                readCentralDirectory();
            }
            catch (IOException e) {
                // nothing is found in an unreadable jar
                root = new DirectoryStorage(this, "");
                try {
                    if (r != null)
                        r.close();
                }
                catch (IOException e2) {
                }
            }
        }
        return root;
    }

    private void readCentralDirectory() throws IOException {
        r = new RandomAccessFile(file, "r");
        long length = r.length();
        // The end of central directory record (22 bytes) may be followed by a comment of up to
        // 64K.
        int tail = (int)Math.min(length, 22 + 0xFFFF);
        byte[] end = new byte[tail];
        r.seek(length - tail);
        r.readFully(end);
        int eocd = -1;
        for (int i = tail - 22; i >= 0; i--) {
            if (get4LE(end, i) == 0x06054b50) { // ENDSIG
                eocd = i;
                break;
            }
        }
        if (eocd < 0)
            throw new IOException("zip file is corrupted");
        int count = get2LE(end, eocd + 10);
        int cdSize = get4LE(end, eocd + 12);
        int cdOffset = get4LE(end, eocd + 16);
        byte[] cd = new byte[cdSize];
        r.seek(cdOffset);
        r.readFully(cd);
        int p = 0;
        for (int i = 0; i < count; i++) {
            if (get4LE(cd, p) != 0x02014b50) // CENSIG
                throw new IOException("zip file is corrupted");
            int csize = get4LE(cd, p + 20);
            int size = get4LE(cd, p + 24);
            int nameLength = get2LE(cd, p + 28);
            int extraLength = get2LE(cd, p + 30);
            int commentLength = get2LE(cd, p + 32);
            int offset = get4LE(cd, p + 42);
            String name = new String(cd, p + 46, nameLength, "UTF-8");
            addEntry(name, offset, size, csize);
            p += 46 + nameLength + extraLength + commentLength;
        }
    }

    private void addEntry(String name, int offset, int size, int csize) {
        DirectoryStorage dir = root;
        String[] parts = name.split("/");
        int dirCount = name.endsWith("/") ? parts.length : parts.length - 1;
        for (int i = 0; i < dirCount; i++) {
            if (parts[i].length() == 0)
                continue;
            Storage sub = dir.find(parts[i]);
            if (!(sub instanceof DirectoryStorage)) {
                sub = new DirectoryStorage(dir, parts[i]);
                dir.entries.put(parts[i], sub);
            }
            dir = (DirectoryStorage)sub;
        }
        if (!name.endsWith("/")) {
            String fileName = parts[parts.length - 1];
            dir.entries.put(fileName, new JarFileStorage(this, dir, fileName, offset, size, csize));
        }
    }

    public boolean isDirectory() {
        return true;
    }

    public Storage open(String name) {
        return root().open(name);
    }

    public ArrayList listStorage() {
        return root().listStorage();
    }
}
