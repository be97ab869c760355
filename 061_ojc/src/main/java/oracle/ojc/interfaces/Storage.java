package oracle.ojc.interfaces;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A file or directory the compiler reads or writes: on disk, or inside a jar.
 */
public interface Storage {

    String getName();

    String getPath();

    String getCanonicalPath();

    boolean isDirectory();

    boolean isInJar();

    long modDate();

    /**
     * The storages in this directory.
     */
    ArrayList listStorage();

    /**
     * The storage of that name in this directory, or null if there is none.
     */
    Storage open(String name);

    Storage create(String name) throws IOException;

    Storage createDir(String name) throws IOException;

    void open() throws IOException;

    /**
     * Ends reading or writing; a write that cannot be completed fails with an
     * UncheckedIOException.
     */
    void close();

    int size() throws IOException;

    byte[] read() throws IOException;

    /**
     * Reads the contents into buf and returns the size of the contents.
     */
    int read(byte[] buf) throws IOException;

    void write(byte[] buf, int offset, int len) throws IOException;

    /**
     * A value the IDE attached to this storage under name, or null.
     */
    Object getProperty(String name);

    /**
     * Attaches a value to this storage under name; null removes it.
     */
    void setProperty(String name, Object value);
}
