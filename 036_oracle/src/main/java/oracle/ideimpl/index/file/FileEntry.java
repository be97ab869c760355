package oracle.ideimpl.index.file;

/**
 * One file of a file table: its name, the path of its directory relative to
 * the table's root (ending in '/', empty for the root), its extension, the
 * timestamp and length it had when scanned, its id within the table and the
 * table version in which it was last added or changed.
 */
public class FileEntry {
    public char[] name;
    public char[] directory;
    public char[] extension;
    public long lastModified;
    public long length;
    public int id;
    public long version;

    /**
     * Makes a probe entry for lookups; the lookup sets the fields compared.
     */
    public FileEntry() {
    }

    /**
     * Makes an entry whose id and version are given when it joins a table.
     */
    public FileEntry(char[] name, char[] directory, char[] extension,
                     long lastModified, long length) {
        this(name, directory, extension, lastModified, length, 0, 0);
    }

    public FileEntry(char[] name, char[] directory, char[] extension,
                     long lastModified, long length, int id, long version) {
        this.name = name;
        this.directory = directory;
        this.extension = extension;
        this.lastModified = lastModified;
        this.length = length;
        this.id = id;
        this.version = version;
    }
}
