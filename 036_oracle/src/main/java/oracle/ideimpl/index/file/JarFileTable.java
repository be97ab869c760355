/*
 * Lists a JAR's entries as directories and files, optionally limited to entries under a path
 * inside the JAR, and records the JAR's last-modified time so isModified can tell whether the
 * listing is stale. getDirEntries walks the JAR index once, splits each entry name into directory,
 * file name and extension, and groups FileEntry objects under DirEntry objects sorted by
 * DIR_COMPARATOR. The timestamp is stored alongside the parent table's data: saveToStorage wraps
 * both in a JarFileTableStorage, and the storage factory writes the parent data first and then the
 * long, reading them back in the same order.
 */
package oracle.ideimpl.index.file;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.net.URL;

import oracle.ide.net.JarIndex;
import oracle.ide.net.JarUtil;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.ArraySortedSet;
import oracle.ide.util.PatternFilters;
import oracle.javatools.assembly.AssemblyException;
import oracle.javatools.assembly.AssemblyFactory;
import oracle.javatools.assembly.ObjectFactory;

/**
 * A FileTable implementation for a JAR file.
 */
public class JarFileTable extends DifferenceFileTable {
    /**
     * Shared zero-length array, used as the directory for top-level entries and as the extension
     * for names without one.
     */
    private static final char[] EMPTY_CHARS = new char[0];

    /**
     * The lastModified timestamp of the JAR when this JarFileTable was last
     * read.
     */
    private long lastModified;

    public JarFileTable(URL root, PatternFilters filters) {
        super(root, filters);
    }

    @Override
    public boolean isModified() {
        URL url;
        long l;

        // Any difference from the stored time counts as modified, including the file becoming
        // older; until getDirEntries or loadFromStorage sets it, lastModified is 0.
        url = JarUtil.getJarFileURL(root);
        l = URLFileSystem.lastModified(url);
        return lastModified != l;
    }

    @Override
    public ArraySortedSet<DirEntry> getDirEntries() {
        ArraySortedSet<DirEntry> dirs;
        DirEntry dir;
        JarIndex jarIndex;
        String[] entries;
        int numEntries;
        String rootPrefix;
        int rootLen;
        String entry;
        int lastSlash;
        int lastDot;
        char[] directory;
        char[] filename;
        char[] extension;
        int i;
        URL jarFileURL;
        int size;

        dirs = new ArraySortedSet<DirEntry>(DIR_COMPARATOR);

        try {
            bailIfCancelled();
            jarIndex = JarUtil.getJarIndex(root);
            entries = jarIndex.getEntries();
            numEntries = entries.length;

            bailIfCancelled();
            // Path inside the JAR that root points at; when present, only entries starting with it
            // are kept, and it is cut off their names.
            rootPrefix = JarUtil.getJarEntry(root);
            rootLen = rootPrefix != null ? rootPrefix.length() : 0;

            bailIfCancelled();
            jarFileURL = JarUtil.getJarFileURL(root);
            // Every FileEntry below is stamped with this same time, which isModified later
            // compares against.
            lastModified = URLFileSystem.lastModified(jarFileURL);
            
            for (i = 0; i < numEntries; i++) {
                bailIfCancelled();
                entry = entries[i];

                if (rootLen > 0) {
                    if (!entry.startsWith(rootPrefix)) {
                        continue;
                    }
                    // With prefix "lib/", the entry "lib/a/B.class" becomes "a/B.class"; an entry
                    // equal to the prefix becomes empty and is skipped below.
                    entry = entry.substring(rootLen);
                }

                if (entry.length() == 0) {
                    continue;
                }

                // Splits at the last slash: "a/B.class" gives directory "a/" (slash kept) and file
                // name "B.class", while "a/" gives an empty file name, so directory entries
                // produce no FileEntry.
                lastSlash = entry.lastIndexOf('/');
                if (lastSlash == -1) {
                    directory = EMPTY_CHARS;
                    filename = entry.toCharArray();
                } else {
                    directory = charPool.add(entry.substring(0, lastSlash + 1));
                    filename = charPool.add(entry.substring(lastSlash + 1));
                }

                if (filename.length == 0) {
                    continue;
                }

                // A dot counts only if it lies after the last slash, so "a.b/C" has no extension
                // while "a/B.class" has extension "class".
                lastDot = entry.lastIndexOf('.');
                if ((lastDot >= 0) && (lastDot > lastSlash)) {
                    extension = charPool.add(entry.substring(lastDot + 1));
                } else {
                    extension = EMPTY_CHARS;
                }
                
                // Skip entries whose file name starts with '.'
                if ( filename[0] == '.' )
                  continue;

                // Reuses one lookup key to find this directory's DirEntry, creating and adding it
                // the first time the directory appears.
                lookupDir.path = directory;
                dir = dirs.lookup(lookupDir);
                if (dir == null) {
                    dir = new DirEntry(directory);
                    dirs.add(dir);
                }
                // Size is looked up by the original entry name, not the prefix-stripped one.
                size = jarIndex.getSize(entries[i]);
                dir.files.add(new FileEntry(filename, directory, extension,
                            lastModified, size));
            }
        } catch (IOException e) {
            // An IOException yields an empty result rather than a partial listing.
            dirs.clear();
        }

        return dirs;
    }

    @Override
    protected AssemblyFactory getStorageFactory() {
        // Wraps the parent factory so stored data carries the timestamp as well as the parent's
        // fields.
        return new JarFileTableStorageFactory(super.getStorageFactory());
    }

    @Override
    protected void loadFromStorage(Object object) {
        JarFileTableStorage storage;

        storage = (JarFileTableStorage) object;
        // Unwraps what saveToStorage produced: the timestamp is kept here and the rest goes to the
        // parent.
        lastModified = storage.lastModified;
        super.loadFromStorage(storage.parentData);
    }

    @Override
    protected Object saveToStorage() {
        return new JarFileTableStorage(super.saveToStorage(), lastModified);
    }

    private static final class JarFileTableStorage {
        private Object parentData;
        private long lastModified;

        public JarFileTableStorage(Object parentData, long lastModified) {
            this.parentData = parentData;
            this.lastModified = lastModified;
        }
    }

    private final class JarFileTableStorageFactory extends ObjectFactory {
        private AssemblyFactory parentFactory;

        public JarFileTableStorageFactory(AssemblyFactory parentFactory) {
            this.parentFactory = parentFactory;
        }

        public Object assembleImpl(DataInput input) throws IOException,
               AssemblyException {
            Object parentData;
            long lastModified;

            // Reads in the order disassembleImpl writes: the parent data first, then the timestamp
            // as a long.
            parentData = parentFactory.assemble(input);
            lastModified = input.readLong();
            return new JarFileTableStorage(parentData, lastModified);
        }

        public void disassembleImpl(Object object, DataOutput output)
               throws IOException, ClassCastException, AssemblyException {
            JarFileTableStorage storage;

            storage = (JarFileTableStorage) object;
            parentFactory.disassemble(storage.parentData, output);
            output.writeLong(storage.lastModified);
        }
    }
}
