/*
 * Keeps an in-memory table of the directories and files under a root URL and persists it in one
 * NameSpace record per root and filter set. getUpdateTask hands a FileTableUpdater to one static
 * single-thread executor. That updater calls update, which loads the stored table once, asks the
 * subclass's updateFileTable for changes, saves only when it reports some, and then returns a
 * FileTableSnapshot. Nested AssemblyFactory objects turn the table into bytes and back: the
 * storage record, then the array of directory entries, then each directory's file entries, whose
 * char arrays are pooled as they are read back. Files are also kept in a set sorted by id, so an
 * id can be resolved to a URL.
 */
package oracle.ideimpl.index.file;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.net.URL;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import oracle.ide.index.file.FileTable;
import oracle.ide.index.task.BackgroundTask;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.performance.PerformanceLogger;
import oracle.ide.persistence.NameSpace;
import oracle.ide.util.ArraySortedSet;
import oracle.ide.util.Assert;
import oracle.ide.util.PatternFilter;
import oracle.ide.util.PatternFilters;
import oracle.ide.util.TriStateBoolean;
import oracle.ideimpl.index.task.BackgroundTaskImpl;
import oracle.ideimpl.index.task.ProgressMonitor;
import oracle.ideimpl.index.util.CharArrayPool;
import oracle.javatools.assembly.AssemblyException;
import oracle.javatools.assembly.AssemblyFactory;
import oracle.javatools.assembly.CharArrayFactory;
import oracle.javatools.assembly.ObjectArrayFactory;
import oracle.javatools.assembly.ObjectFactory;

public abstract class AbstractFileTable {
    /**
     * Read from a system property once, when the class loads; it turns on timing through
     * PerformanceLogger and extra messages.
     */
    protected static final boolean verbose =
        Boolean.getBoolean("ide.file.table.verbose");

    /**
     * Every table uses this one namespace, and the storageKey keeps their records apart.
     */
    private static final String NAMESPACE_KEY = "$index.FileTable$";
    /**
     * loadFromStorage ignores any stored record whose format differs from this value.
     */
    private static final int FILE_STORAGE_FORMAT_VERSION = 1;
    /**
     * This code and the two below are returned by getObjectCode of the storage, directory and file
     * entry factories.
     */
    public static final byte STORAGE_CODE = (byte)0xE1;
    public static final byte DIR_ENTRY_CODE = (byte)0xE2;
    public static final byte FILE_ENTRY_CODE = (byte)0xE3;
    
    protected static final Comparator<FileEntry> DIR_NAME_COMPARATOR =
        new DirNameComparator();
    protected static final Comparator<FileEntry> FILE_NAME_COMPARATOR =
        new FileNameComparator();
    protected static final Comparator<FileEntry> FILE_ID_COMPARATOR =
        new FileIdComparator();
    protected static final Comparator<DirEntry> DIR_COMPARATOR =
        new DirEntryComparator();
    
    /**
     * Static and single-threaded, so updates for all tables run one at a time, in the order they
     * were submitted.
     */
    private static final ExecutorService FILE_TABLE_UPDATE_SCHEDULER =
        Executors.newSingleThreadExecutor(new UpdateThreadFactory());
    protected URL root;
    protected PatternFilters filters;
    protected int refCount;
    /**
     * Loaded from storage and written back on save. Subclasses raise it as they record changes.
     */
    protected long version;
    protected ArraySortedSet<DirEntry> directories;
    /**
     * Sorted by FILE_ID_COMPARATOR rather than by name, so lookupFileEntry can find an entry by id
     * alone.
     */
    protected ArraySortedSet<FileEntry> files;
    protected DirEntry lookupDir;
    /**
     * This probe, like lookupDir, is reused: its key field is set before each search, so no new
     * entry is built per lookup.
     */
    protected FileEntry lookupFile;
    /**
     * Every char array read back by PooledCharArrayFactory goes through add, and the array that
     * add returns is the one kept.
     */
    protected CharArrayPool charPool;
    /**
     * When true, passesFilters lets every path through, and the storage key leaves the filters
     * out.
     */
    protected boolean includeAll;
    protected AssemblyFactory STORAGE_FACTORY;
    private AssemblyFactory DIR_ENTRY_FACTORY;
    private AssemblyFactory FILE_ENTRY_FACTORY;
    private AssemblyFactory CHAR_ARRAY_FACTORY;
    private AssemblyFactory DIR_ENTRY_ARRAY_FACTORY;
    private AssemblyFactory FILE_ENTRY_ARRAY_FACTORY;
    private String storageKey;
    /**
     * Set after the first load attempt even if it fails, so storage is read at most once per
     * instance.
     */
    private boolean loaded;
    /**
     * The next id to try when handing out ids. It starts at 1 and is saved with the table.
     */
    private int nextFileId;
    /**
     * The task that callers share while it is still running. It is read and replaced only under
     * updateLock.
     */
    private BackgroundTaskImpl<oracle.ide.index.file.FileTable> runningUpdater;
    private Object updateLock;

    /**
     * Runs first in the constructor. The factories are inner classes, so each table builds its own
     * set, tied to its own charPool.
     */
    private void init() {
        this.version = 0;
        this.directories = new ArraySortedSet<DirEntry>(50, DIR_COMPARATOR);
        this.files = new ArraySortedSet<FileEntry>(100, FILE_ID_COMPARATOR);
        this.lookupDir = new DirEntry();
        this.lookupFile = new FileEntry();
        this.charPool = new CharArrayPool(100);

        // Make a cache of factories
        this.STORAGE_FACTORY = new FileTableStorageFactory();
        this.DIR_ENTRY_FACTORY = new DirEntryFactory();
        this.FILE_ENTRY_FACTORY = new FileEntryFactory();
        this.CHAR_ARRAY_FACTORY = new PooledCharArrayFactory();
        // DIR_ENTRY_FACTORY must already be assigned here, because its current value is passed
        // into the array factory. The same holds for FILE_ENTRY_FACTORY on the next line.
        this.DIR_ENTRY_ARRAY_FACTORY = new ObjectArrayFactory(DIR_ENTRY_FACTORY);
        this.FILE_ENTRY_ARRAY_FACTORY = new ObjectArrayFactory(FILE_ENTRY_FACTORY);

        this.nextFileId = 1;
        this.updateLock = new Object();
    }

    /**
     * Works out includeAll before it builds the key. Example: a single include filter "**" sets
     * includeAll, so the key is just the root. A "**" include plus any exclude leaves includeAll
     * false, and the filters become part of the key.
     */
    public AbstractFileTable(URL root, PatternFilters filters) {
        init();
        this.root = root;
        this.filters = filters;
        this.includeAll = (filters == null);

        if (!this.includeAll) {
            /*
             * Treat anything that only includes everything
             * and does not exclude anything, as indexing everything.
             */
            if (filters.containsFilters()) {
                PatternFilter[] filterArray = filters.getFilters();
                if (filterArray != null && filterArray.length == 1 &&
                    "**".equals(filterArray[0].getPattern()) && 
                    filterArray[0].isInclude()) {
                    this.includeAll = true;
                }
            }
            else {
                this.includeAll = true;
            }
        }

        // Passing null when everything is included lets equivalent filter setups share the same
        // stored record.
        this.storageKey = getStorageKey(root, this.includeAll ? null : filters);
    }

    public long getVersion() {
        return version;
    }
    
    public URL getFileURL(int id) {
        FileEntry file = lookupFileEntry(id);
        return getFileURL(file);
    }

    /**
     * Returns true when the table changed, and update saves the table only then.
     */
    public abstract boolean updateFileTable();

    /**
     * Does nothing here; subclasses may override it.
     */
    public void invalidateFile(URL file) {
    }

    public void invalidateDir(URL directory, boolean subdirs) {
    }

    /**
     * The check and the submit both happen under updateLock, so two callers cannot start two
     * updates. While a task is not done, later callers add a reference to it and get the same task
     * back.
     */
    public BackgroundTask<oracle.ide.index.file.FileTable> getUpdateTask() {
        synchronized (updateLock) {
            if (runningUpdater != null && !runningUpdater.isDone()) {
                runningUpdater.addReference();
            } else {
                ProgressMonitor progress = new ProgressMonitor();
                FileTableUpdater updater = new FileTableUpdater(progress);
                Future<oracle.ide.index.file.FileTable> future =
                    FILE_TABLE_UPDATE_SCHEDULER.submit(updater);
                runningUpdater = new BackgroundTaskImpl(future, progress);
            }
            return runningUpdater;
        }
    }

    /**
     * Progress steps: 20 after loading, 90 once a change has been detected, 100 at the end. When
     * bailIfCancelled throws, progress stays where it was, nothing is saved, and the timing is
     * stopped without a message. Any other exception still passes through the finally block, which
     * stops the timing.
     */
    public final void update(ProgressMonitor progress) {
        boolean cancelled = false;
        
        if (verbose) {
            PerformanceLogger.get().startTiming("AbstractFileTable.updateImpl");
        }

        try {
            loadFileTable();

            progress.setProgress(20);

            if (updateFileTable()) {
                progress.setProgress(90);

                saveFileTable();
            }

            progress.setProgress(100);
        } catch (UpdateCancelledException uce) {
            cancelled = true;
            
            if (verbose) {
                String path = URLFileSystem.getPlatformPathName(root);
                Assert.println("File table update cancelled for " + path);

                PerformanceLogger.get().stopTiming("AbstractFileTable.updateImpl", null);
            }
        } finally {
            if (verbose && !cancelled) {
                String path = URLFileSystem.getPlatformPathName(root);
                PerformanceLogger.get().stopTiming("AbstractFileTable.updateImpl",
                                                   "Updated file table for " + path);
            }
        }
    }

    /**
     * Joins directory and name with no separator between them, then resolves the result against
     * root. Returns null for a null entry.
     */
    protected URL getFileURL(FileEntry file) {
        if (file != null) {
            StringBuffer fpath = new StringBuffer();

            fpath.append(file.directory);
            fpath.append(file.name);

            return URLFactory.newURL(root, fpath.toString());
        }

        return null;
    }

    protected URL getDirURL(DirEntry dir) {
        if (dir != null) {
            return getDirURL(dir.path);
        }
        
        return null;
    }

    protected URL getDirURL(char[] path) {
        return URLFactory.newDirURL(root, new String(path));
    }

    /**
     * Sets the shared probe's id and searches the id-sorted set.
     */
    protected FileEntry lookupFileEntry(int id) {
        lookupFile.id = id;
        return files.lookup(lookupFile);
    }

    /**
     * Subclasses can override this to change how the table is assembled and disassembled.
     */
    protected AssemblyFactory getStorageFactory() {
        return STORAGE_FACTORY;
    }

    /**
     * When the format is current, each directory is added along with all of its files. When it is
     * obsolete, the table stays as init left it: empty, version 0, next id 1.
     */
    protected void loadFromStorage(Object object) {
        FileTableStorage storage = (FileTableStorage) object;

        if (storage.format == FILE_STORAGE_FORMAT_VERSION) {
            for (int i = 0; i < storage.entries.length; i++) {
                DirEntry dirEntry = (DirEntry)storage.entries[i];
                
                directories.add(dirEntry);
                files.addAll(dirEntry.files);
            }

            this.version = storage.version;
            this.nextFileId = storage.nextFileId;
        } else {
            Assert.println("Obsolete file table for " +
                URLFileSystem.getPlatformPathName(root));
        }
    }

    protected Object saveToStorage() {
        return new FileTableStorage(FILE_STORAGE_FORMAT_VERSION,
            directories.toArray(), version, nextFileId);
    }

    /**
     * A missing namespace, a missing record or a failed assembly all leave the table as it was.
     * The updater then builds it from scratch.
     */
    protected void loadFileTable() {
        if (!loaded) {
            NameSpace namespace = NameSpace.getNameSpace(NAMESPACE_KEY);

            if (namespace != null) {
                byte[] data = namespace.getRecord(storageKey);

                if (data != null) {
                    try {
                        AssemblyFactory storageFactory = getStorageFactory();
                        Object storage = storageFactory.assemble(data);
                        loadFromStorage(storage);

                        if (verbose) {
                            Assert.println("Loaded file table for " +
                                URLFileSystem.getPlatformPathName(root) +
                                ": " + files.size() + " files in " +
                                directories.size() + " directories");
                        }
                    } catch (AssemblyException ae) {
                        Assert.println("Unable to load file table for " +
                            URLFileSystem.getPlatformPathName(root));
                        Assert.printStackTrace(ae);
                    }
                }
            }

            loaded = true;
        }
    }

    /**
     * Flushes right after writing, so the record reaches the namespace's backing store before the
     * update finishes.
     */
    protected void saveFileTable() {
        NameSpace namespace = NameSpace.getNameSpace(NAMESPACE_KEY);

        if (namespace != null) {
            Object storage = saveToStorage();

            try {
                AssemblyFactory storageFactory = getStorageFactory();
                byte[] data = storageFactory.disassemble(storage);
                namespace.putRecord(storageKey, data);
                namespace.flush();
            } catch (AssemblyException ae) {
                Assert.println("Unable to save file table for " + 
                    URLFileSystem.getPlatformPathName(root));
                Assert.printStackTrace(ae);
            }
        }
    }

    /**
     * Removes the directory and every file it holds from the id-sorted set.
     */
    protected void removeDirEntry(DirEntry dirEntry) {
        directories.remove(dirEntry);

        for (FileEntry file : dirEntry.files) {
            files.remove(file);
        }
    }

    /**
     * Tries ids one after another starting at nextFileId, and leaves nextFileId one past the id it
     * returns. Example: nextFileId is 5 and ids 5 and 6 are taken; it tries 5 and 6, returns 7,
     * and nextFileId becomes 8. The counter wraps through int overflow. Only when it comes back to
     * startId after a full cycle does it reach the assert and return 0.
     */
    protected int getNextFileId() {
        int startId = nextFileId;

        do {
            lookupFile.id = nextFileId++;

            if (!files.contains(lookupFile)) {
                return lookupFile.id;
            }
        } while (startId != nextFileId);

        assert false : "Ran out of file ids for " +
            URLFileSystem.getPlatformPathName(root);

        return 0;
    }

    /**
     * Checks the filters passed in, not the field. A tri-state answer (the filters neither clearly
     * include nor exclude) counts as passing.
     */
    protected boolean passesFilters(String path, PatternFilters filters) {
        /*
         * True if we want to index everything (no filters);
         * True if the filter configuration doesn't clearly
         * reject it (the filter only includes uninteresting stuff);
         * false if it excludes it.
         */
        boolean passes = true;
        
        if (!this.includeAll && filters != null && filters.containsFilters()) {
            TriStateBoolean tsb = filters.inferFromFilters(path);
            passes = tsb.isTrue() || tsb.isTriState();
        }

        return passes;
    }

    /**
     * Thread.interrupted also clears the interrupt flag. The unchecked exception unwinds through
     * subclass code and is caught in update.
     */
    protected void bailIfCancelled() {
        if (Thread.interrupted()) {
            throw new UpdateCancelledException();
        }
    }

    /**
     * The key is the root's string form followed by each filter's toStr output, in array order.
     */
    private static String getStorageKey(URL root, PatternFilters filters) {
        StringBuffer key = new StringBuffer();
        key.append(root.toString());

        if (filters != null) {
            PatternFilter[] filterArray = filters.getFilters();

            if (filterArray != null) {
                for (PatternFilter filter : filterArray) {
                    key.append(filter.toStr());
                }
            }
        }

        return key.toString();
    }

    /**
     * The entries are the table's DirEntry objects, with each entry carrying its own files.
     */
    protected static class FileTableStorage {
        public int format;
        public Object[] entries;
        public long version;
        public int nextFileId;

        public FileTableStorage(int format, Object[] entries, long version, int nextFileId) {
            this.format = format;
            this.entries = entries;
            this.version = version;
            this.nextFileId = nextFileId;
        }
    }

    protected class FileTableStorageFactory extends ObjectFactory {
        protected FileTableStorageFactory() {
        }

        public byte getObjectCode() {
            return STORAGE_CODE;
        }

        /**
         * Reads the fields in the order disassembleImpl writes them: entries, format, version,
         * nextFileId. Since format comes after the entries, the entries are assembled before
         * loadFromStorage can check the format.
         */
        public Object assembleImpl(DataInput in) throws IOException, AssemblyException {
            Object[] dirEntries = (Object[])DIR_ENTRY_ARRAY_FACTORY.assemble(in);
            int format = in.readInt();
            long version = in.readLong();
            int nextFileId = in.readInt();
            return new FileTableStorage(format, dirEntries, version, nextFileId);
        }

        public void disassembleImpl(Object object, DataOutput out) throws IOException,
                                                              ClassCastException,
                                                              AssemblyException {
            FileTableStorage storage = (FileTableStorage) object;
            DIR_ENTRY_ARRAY_FACTORY.disassemble(storage.entries, out);
            out.writeInt(storage.format);
            out.writeLong(storage.version);
            out.writeInt(storage.nextFileId);
        }
    }

    private final class DirEntryFactory extends ObjectFactory {
        private DirEntryFactory() {
        }

        public byte getObjectCode() {
            return DIR_ENTRY_CODE;
        }

        /**
         * Reads files, path and version, in the order disassembleImpl writes them.
         */
        public Object assembleImpl(DataInput in) throws IOException,
                                                        AssemblyException {
            Object[] files = (Object[])FILE_ENTRY_ARRAY_FACTORY.assemble(in);
            char[] path = (char[])CHAR_ARRAY_FACTORY.assemble(in);
            long version = in.readLong();
            return new DirEntry(path, version, files);
        }

        public void disassembleImpl(Object object, DataOutput out) throws IOException,
                                                                          ClassCastException,
                                                                          AssemblyException {
            DirEntry dirEntry = (DirEntry) object;
            FILE_ENTRY_ARRAY_FACTORY.disassemble(dirEntry.files.toArray(), out);
            // Paths are written with the plain CharArrayFactory. Pooling applies only when
            // reading, through CHAR_ARRAY_FACTORY in assembleImpl.
            CharArrayFactory.CHAR_ARRAY_FACTORY.disassemble(dirEntry.path, out);
            out.writeLong(dirEntry.version);
        }
    }

    private final class FileEntryFactory extends ObjectFactory {
        private FileEntryFactory() {
        }

        public byte getObjectCode() {
            return FILE_ENTRY_CODE;
        }

        /**
         * The field order must match disassembleImpl exactly: name, directory, extension,
         * lastModified, length, id, version.
         */
        public Object assembleImpl(DataInput in) throws IOException,
                                                        AssemblyException {
            char [] name = (char[])CHAR_ARRAY_FACTORY.assemble(in);
            char [] directory = (char[])CHAR_ARRAY_FACTORY.assemble(in);
            char [] extension = (char[])CHAR_ARRAY_FACTORY.assemble(in);
            long lastModified = in.readLong();
            long length = in.readLong();
            int id = in.readInt();
            long version = in.readLong();
            return new FileEntry(name, directory, extension,
                                 lastModified, length, id, version);
        }

        public void disassembleImpl(Object object, DataOutput out) throws IOException,
                                                                          ClassCastException,
                                                                          AssemblyException {
            FileEntry fileEntry = (FileEntry) object;
            CHAR_ARRAY_FACTORY.disassemble(fileEntry.name, out);
            CHAR_ARRAY_FACTORY.disassemble(fileEntry.directory, out);
            CHAR_ARRAY_FACTORY.disassemble(fileEntry.extension, out);
            out.writeLong(fileEntry.lastModified);
            out.writeLong(fileEntry.length);
            out.writeInt(fileEntry.id);
            out.writeLong(fileEntry.version);
        }
    }

    private final class PooledCharArrayFactory extends CharArrayFactory {
        private PooledCharArrayFactory() {
        }

        /**
         * Reads the array as usual, then passes it to charPool.add.
         */
        public Object assembleImpl(DataInput in) throws IOException, AssemblyException {
            char[] array = (char[])super.assembleImpl(in);
            return charPool.add(array);
        }
    }

    private class FileTableUpdater implements Callable<FileTable> {
        private ProgressMonitor progress;

        public FileTableUpdater(ProgressMonitor progress) {
            this.progress = progress;
        }

        /**
         * Runs on the scheduler thread. The snapshot is built only after update returns normally.
         */
        public FileTable call() {
            update(progress);
            return new FileTableSnapshot(AbstractFileTable.this);
        }
    }

    private static class UpdateThreadFactory implements ThreadFactory {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "File Table Updater");
            // One step below normal priority.
            t.setPriority(Thread.NORM_PRIORITY - 1);
            return t;
        }
    }

    /**
     * Unchecked, so it can pass through updateFileTable implementations without being declared.
     */
    private static class UpdateCancelledException extends RuntimeException {
    }
}
