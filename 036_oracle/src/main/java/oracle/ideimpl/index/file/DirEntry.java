package oracle.ideimpl.index.file;

import oracle.ide.util.ArraySortedSet;

/**
 * One directory of a file table: its path relative to the table's root
 * (ending in '/', empty for the root), the table version in which its files
 * last changed, and its files sorted by name.
 */
public class DirEntry {
    public char[] path;
    public long version;
    public ArraySortedSet<FileEntry> files;

    /**
     * Makes a probe entry for lookups; the lookup sets the path.
     */
    public DirEntry() {
        this(null);
    }

    public DirEntry(char[] path) {
        this(path, 0, new ArraySortedSet<FileEntry>(AbstractFileTable.FILE_NAME_COMPARATOR));
    }

    public DirEntry(char[] path, long version, ArraySortedSet<FileEntry> files) {
        this.path = path;
        this.version = version;
        this.files = files;
    }

    /**
     * Makes an entry from stored data: the files are FileEntry objects.
     */
    public DirEntry(char[] path, long version, Object[] files) {
        this(path, version, new ArraySortedSet<FileEntry>(Math.max(files.length, 1),
                                                          AbstractFileTable.FILE_NAME_COMPARATOR));
        for (Object file : files) {
            this.files.add((FileEntry)file);
        }
    }
}
