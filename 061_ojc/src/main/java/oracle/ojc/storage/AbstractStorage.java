/*
 * Holds a java.io.File and answers the Storage calls for it. By default the storage is not a
 * directory and not in a jar, and it has no children. Create, read and write throw an IOException
 * that names the path, while open and close do nothing, so subclasses override only what they
 * support. IDE properties are kept in a map that is created on the first non-null setProperty.
 */
package oracle.ojc.storage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import oracle.ojc.interfaces.Storage;

/**
 * Common base of the storages: a file system path (file). What a kind of storage can't do
 * answers "nothing there" (null) or throws an IOException.
 */
abstract class AbstractStorage implements Storage {

    File file;

    private HashMap properties;

    /**
     * With no parent the path is used as given; otherwise it is resolved under the parent's file,
     * so parent out and path a give out/a.
     */
    AbstractStorage(AbstractStorage storageParent, String storagePath) {
        file = (storageParent == null) ? new File(storagePath)
                                       : new File(storageParent.file, storagePath);
    }

    AbstractStorage(File file) {
        this.file = file;
    }

    public String getName() {
        return file.getName();
    }

    public String getPath() {
        return file.getPath();
    }

    public String getCanonicalPath() {
        try {
            // If the canonical form can't be computed, the absolute path is returned instead of an
            // exception.
            return file.getCanonicalPath();
        }
        catch (IOException e) {
            return file.getAbsolutePath();
        }
    }

    public boolean isDirectory() {
        return false;
    }

    public boolean isInJar() {
        return false;
    }

    /**
     * java.io.File gives 0 when the file doesn't exist.
     */
    public long modDate() {
        return file.lastModified();
    }

    public ArrayList listStorage() {
        return null;
    }

    public Storage open(String name) {
        return null;
    }

    public Storage create(String name) throws IOException {
        throw new IOException("cannot create " + name + " in " + getPath());
    }

    public Storage createDir(String name) throws IOException {
        throw new IOException("cannot create " + name + " in " + getPath());
    }

    public void open() throws IOException {
    }

    public void close() {
    }

    public int size() throws IOException {
        return (int)file.length();
    }

    public byte[] read() throws IOException {
        throw new IOException("cannot read " + getPath());
    }

    public int read(byte[] buf) throws IOException {
        throw new IOException("cannot read " + getPath());
    }

    public void write(byte[] buf, int offset, int len) throws IOException {
        throw new IOException("cannot write " + getPath());
    }

    public String toString() {
        return getPath();
    }

    public Object getProperty(String name) {
        return (properties == null) ? null : properties.get(name);
    }

    /**
     * A null value removes the entry and never allocates the map; the first non-null value creates
     * it.
     */
    public void setProperty(String name, Object value) {
        if (value == null) {
            if (properties != null)
                properties.remove(name);
            return;
        }
        if (properties == null)
            properties = new HashMap();
        properties.put(name, value);
    }
}
