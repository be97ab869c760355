/*
 * Maintains a stored inverted index for one root URL of a project. For each hash it records the
 * ids of files, taken from the root's file table, whose indexing produced that hash. Callers lock
 * the root to bind the current file table, call getChangedFileCount to compute the changed files,
 * and then call update to index them and save the results. query looks up criteria and returns
 * matching ids. Stored state lives in a namespace named after the project, the root and the
 * filters. That namespace holds an info record and one record per hash, named by the hash's eight
 * hex digits. Whenever a stored record fails to decode, the whole namespace is deleted.
 */
package oracle.ideimpl.index;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.locks.ReentrantLock;

import oracle.ide.index.LockFailedException;
import oracle.ide.index.QueryCriteria;
import oracle.ide.index.QueryFailedException;
import oracle.ide.index.file.FileTable;
import oracle.ide.index.file.FileTableManager;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.ide.performance.PerformanceLogger;
import oracle.ide.persistence.NameSpace;
import oracle.ide.util.Assert;
import oracle.ide.util.IntHashMap;
import oracle.ide.util.PatternFilter;
import oracle.ide.util.PatternFilters;
import oracle.ideimpl.index.res.IndexingArb;
import oracle.ideimpl.index.task.ProgressMonitor;
import oracle.javatools.assembly.AssemblyException;
import oracle.javatools.assembly.IntArrayFactory;

public class IndexRoot {
    /**
     * Leads every storage key, ahead of the project URL, the root URL and the filter text.
     */
    private static final String STORAGE_PREFIX = "$index.Data$";
    /**
     * Name of the info record. It cannot clash with hash record names, because those are always
     * eight hex digits.
     */
    private static final String INFO_RECORD_NAME = "$index.info$";

    private static final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final int[] EMPTY_INT_ARRAY = new int[0];

    /**
     * Orders hashes from highest to lowest; saveIndex writes records in this order.
     */
    private static final Comparator<Integer> REVERSE_COMPARATOR = new Comparator<Integer>() {
        public int compare (Integer obj1, Integer obj2) {
            return obj2.compareTo(obj1);
        }
    };

    private Project project;
    private URL root;
    private PatternFilters filters;
    /**
     * File table version that the stored index reflects. It is 0 until the info record is loaded
     * or an update completes.
     */
    private long version;
    /**
     * Read from the info record and written back unchanged; no code here modifies it.
     */
    private long lastCleanup;
    private String storageKey;
    private boolean loaded;
    private FileTable fileTable;
    private ReentrantLock lock;
    private ReentrantLock buildLock;
    /**
     * Number of lock calls not yet matched by unlock. The file table is fetched only when this
     * count is zero.
     */
    private int lockCount;
    /**
     * Ids of files changed since version. It is computed lazily, and reset to null when the table
     * is refetched or an update finishes.
     */
    private int[] changedFiles;

    private void initFields () {
        version = 0L;
        lastCleanup = 0L;
        lock = new ReentrantLock();
        buildLock = new ReentrantLock();
    }

    public IndexRoot (Project project, URL root, PatternFilters filters) {
        initFields();
        this.project = project;
        this.root = root;
        this.filters = filters;
        this.storageKey = getStorageKey(project, root, filters);
    }

    public URL getRootURL () {
        return root;
    }

    public void lock ()
            throws InterruptedException, LockFailedException {
        // The wait is interruptible. The lock guards only the counter and the table fetch, not the
        // caller's work afterwards.
        lock.lockInterruptibly();
        try {
            if (lockCount == 0) {
                FileTableManager ftm = FileTableManager.getFileTableManager();
                // Blocks until the file table future completes; if the future fails, the failure
                // is rethrown as LockFailedException.
                fileTable = ftm.getFileTable(root, filters).get();
                changedFiles = null;
            }
            lockCount++;
        }
        catch (ExecutionException ee) {
            throw new LockFailedException(ee);
        }
        finally {
            lock.unlock();
        }
    }

    public void unlock () {
        lock.lock();
        try {
            // fileTable is left in place; the next lock made at count zero replaces it.
            lockCount--;
        }
        finally {
            lock.unlock();
        }
    }

    public FileTable getFileTable () {
        return fileTable;
    }

    public void query (QueryCriteria criteria, ResultCollector results)
            throws InterruptedException, QueryFailedException {
        // Works on a copy because each entry is removed as it is processed, which lets
        // copy.isEmpty() tell the collector whether this result set is the last one.
        QueryCriteria copy = new QueryCriteria();
        copy.putAll(criteria);
        Set<Map.Entry<Object,Object>> entries = copy.entrySet();
        Iterator<Map.Entry<Object,Object>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            // Interruption is checked between criteria, and Thread.interrupted() clears the flag.
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            Map.Entry<Object,Object> entry = iterator.next();
            iterator.remove();
            Object value = entry.getValue();
            results.startResultSet(copy.isEmpty());
            if (value instanceof String) {
                String str = (String)value;
                // A string value holds alternatives separated by '|', and each one is looked up
                // into the same result set. For example, "a|b" gives two lookups.
                String[] values = str.split("\\|");
                for (String current : values) {
                    lookup(entry.getKey(), current, results);
                }
            }
            else {
                lookup(entry.getKey(), entry.getValue(), results);
            }
            results.endResultSet();
        }
    }

    /**
     * Also fills changedFiles, which update reads as its list of ids. Call this after lock and
     * before update.
     */
    public int getChangedFileCount () {
        determineChangedFiles();
        return changedFiles.length;
    }

    private void determineChangedFiles () {
        ensureLoaded();
        if (changedFiles == null) {
            lock.lock();
            try {
                // Checked again under the lock so that only one thread asks the file table for the
                // list.
                if (changedFiles == null) {
                    changedFiles = fileTable.getFilesChangedSince(version);
                }
            }
            finally {
                lock.unlock();
            }
        }
    }

    private void ensureLoaded () {
        if (! loaded) {
            lock.lock();
            try {
                if (! loaded) {
                    IndexInfo info = loadIndexInfo();
                    // When there is no readable info record, version and lastCleanup keep their
                    // initial zeros.
                    if (info != null) {
                        version = info.version;
                        lastCleanup = info.lastCleanup;
                    }
                    // Set even when nothing was loaded, so the namespace is read only once.
                    loaded = true;
                }
            }
            finally {
                lock.unlock();
            }
        }
    }

    public void update (IndexingContextImpl context, ProgressMonitor progress)
            throws InterruptedException {
        long fileTableVersion = fileTable.getVersion();
        // Nothing is done when the indexed version already equals the table's version.
        if (fileTableVersion != version) {
            // buildLock lets only one build run at a time. The repeated check skips the work if a
            // build that held the lock first already reached this version.
            buildLock.lockInterruptibly();
            try {
                if (fileTableVersion != version) {
                    IntHashMap<List<Integer>> data =
                        updateImpl(context, changedFiles, progress);
                    // version is advanced before saving so that the info record carries the new
                    // version.
                    version = fileTableVersion;
                    saveIndex(version, lastCleanup, data);
                    // Cleared so that the next getChangedFileCount measures changes against the
                    // new version.
                    changedFiles = null;
                }
            }
            finally {
                buildLock.unlock();
            }
        }
    }

    private IndexInfo loadIndexInfo () {
        IndexInfo info = null;
        NameSpace namespace = getNameSpace();
        if (namespace != null) {
            byte[] data = namespace.getRecord(INFO_RECORD_NAME);
            if (data != null) {
                try {
                    info = (IndexInfo)IndexInfo.INDEX_INFO_FACTORY.assemble(data);
                }
                catch (AssemblyException e) {
                    // An unreadable info record discards the whole namespace, and null is returned
                    // as though nothing were stored.
                    NameSpace.deleteNameSpace(storageKey);
                }
            }
        }
        return info;
    }

    private void saveIndex (
            long version,
            long lastCleanup,
            IntHashMap<List<Integer>> dataMap) {
        PerformanceLogger.get().startTiming("IndexRoot.saveIndex");
        try {
            NameSpace namespace = getNameSpace();
            if (namespace != null) {
                IndexInfo info = new IndexInfo(version, lastCleanup);
                try {
                    // The info record is written first. Then, for each hash, the existing ids are
                    // read, extended and written back.
                    byte[] data = IndexInfo.INDEX_INFO_FACTORY.disassemble(info);
                    namespace.putRecord(INFO_RECORD_NAME, data);
                    Set<Integer> hashSet = dataMap.keySet();
                    int numHashes = hashSet.size();
                    Integer[] hashesToProcess = hashSet.toArray(new Integer[numHashes]);
                    Arrays.sort(hashesToProcess, REVERSE_COMPARATOR);
                    for (int i = 0;  i < numHashes;  i++) {
                        int hash = hashesToProcess[i].intValue();
                        String hashStr = encode(hash);
                        data = namespace.getRecord(hashStr);
                        int[] ids = EMPTY_INT_ARRAY;
                        if (data != null) {
                            // A hash with no record yet starts from an empty id list.
                            ids = (int[])IntArrayFactory.INT_ARRAY_FACTORY.assemble(data);
                        }
                        // remove also drains dataMap as records are written.
                        List<Integer> list = dataMap.remove(hash);
                        int[] newIds = integerListToIntArray(list);
                        // Stored ids come first and new ids follow. Repeats are not removed.
                        ids = mergeIntArrays(ids, newIds);
                        data = IntArrayFactory.INT_ARRAY_FACTORY.disassemble(ids);
                        namespace.putRecord(hashStr, data);
                    }
                    namespace.flush();
                }
                catch (AssemblyException e) {
                    // A decode failure drops the namespace and logs the root's path; the exception
                    // is not rethrown.
                    NameSpace.deleteNameSpace(storageKey);
                    Assert.println(
                        "Unable to save file table for " +
                        URLFileSystem.getPlatformPathName(root));
                    Assert.printStackTrace(e);
                }
            }
        }
        finally {
            // Timing is stopped even when saving throws.
            PerformanceLogger.get().stopTiming("IndexRoot.saveIndex",
                "Saved index");
        }
    }

    // Encodes the hash as eight lowercase hex digits.
    private static final String encode (int hash) {
        // Fills digits from the right, taking the low four bits each time. The unsigned shift
        // handles negative numbers: -1 gives ffffffff and 255 gives 000000ff.
        char[] c = new char[8];
        for (int i = 7;  i >= 0;  i--) {
            c[i] = HEX_CHARS[hash & 0xf];
            hash >>>= 4;
        }
        return new String(c);
    }

    /**
     * Copies the boxed ids into a new int array, keeping their order.
     */
    protected int[] integerListToIntArray (List<Integer> integerList) {
        int size = integerList.size();
        int[] ints = new int[size];
        for (int i = 0;  i < size;  i++) {
            ints[i] = integerList.get(i).intValue();
        }
        return ints;
    }

    /**
     * Concatenates the arrays with array1 first. For example, {3,5} and {5,7} give {3,5,5,7}.
     */
    private int[] mergeIntArrays (int[] array1, int[] array2) {
        int size1 = array1.length;
        int size2 = array2.length;
        int total = size1 + size2;
        int[] ints = new int[total];
        System.arraycopy(array1, 0, ints, 0, size1);
        System.arraycopy(array2, 0, ints, size1, size2);
        return ints;
    }

    private IntHashMap<List<Integer>> updateImpl (
            IndexingContextImpl context,
            int[] ids,
            ProgressMonitor progress)
            throws InterruptedException {
        PerformanceLogger.get().startTiming("IndexRoot.update");
        try {
            // Progress counts down by one per file, starting from the monitor's current remaining
            // value.
            int remaining = 0;
            int total = 0;
            if (progress != null) {
                remaining = progress.getRemaining();
                total = progress.getTotal();
            }
            IntHashMap<List<Integer>> dataMap =
                new IntHashMap<List<Integer>>(ids.length);
            for (int id : ids) {
                URL url = fileTable.getFileURL(id);
                long timestamp = fileTable.getTimestamp(id);
                assert (url != null) : "Invalid file id";
                HashCollector data = new HashCollector();
                // Each file's hashes are collected separately and then inverted into a map from
                // hash to ids.
                context.index(url, timestamp, data);
                addToMap(id, data.getHashes(), dataMap);
                if (progress != null) {
                    remaining--;
                    progress.setRemaining(remaining);
                    if (remaining > 0) {
                        progress.setProgressText(IndexingArb.format(
                            IndexingArb.INDEXING_PROGRESS, remaining));
                    }
                    else {
                        progress.setProgressText(" ");
                    }
                    // The percentage is remaining over total, so it falls as work proceeds. For
                    // example, 30 of 120 remaining gives 25.
                    progress.setProgress((int)(remaining * 100.0 / total));
                }
            }
            return dataMap;
        }
        finally {
            PerformanceLogger.get().stopTiming("IndexRoot.update",
                "Indexed " + ids.length + " files");
        }
    }

    /**
     * Adds id to the list for each hash, creating the list the first time a hash appears. A hash
     * that occurs twice in the array adds the id twice.
     */
    private void addToMap (int id, int[] hashes, IntHashMap<List<Integer>> map) {
        for (int i = 0;  i < hashes.length;  i++) {
            List<Integer> list = map.get(hashes[i]);
            if (list == null) {
                list = new ArrayList<Integer>();
                map.put(hashes[i], list);
            }
            list.add(id);
        }
    }

    /**
     * Concatenates the prefix, the project URL, the root URL and each filter's toStr text.
     * Different filter sets therefore get separate namespaces, and a null filter set adds nothing.
     */
    static String getStorageKey (Project project, URL root, PatternFilters filters) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(STORAGE_PREFIX);
        buffer.append(project.getURL().toString());
        buffer.append(root.toString());
        if (filters != null) {
            PatternFilter[] filterArray = filters.getFilters();
            if (filterArray != null
                && (filterArray.length != 1
                    || ! "**".equals(filterArray[0]))) {
                PatternFilter[] tmpFilters = filterArray;
                for (PatternFilter filter : tmpFilters) {
                    buffer.append(filter.toStr());
                }
            }
        }
        return buffer.toString();
    }

    private void lookup (
            Object key, Object value, ResultCollector results)
            throws InterruptedException, QueryFailedException {
        NameSpace namespace = getNameSpace();
        if (namespace != null) {
            // The record name is the XOR of the key's and value's hash codes, hex-encoded. For
            // example, hash codes 0x10 and 0x03 give "00000013".
            String hash = encode(key.hashCode() ^ value.hashCode());
            byte[] data = namespace.getRecord(hash);
            if (data != null) {
                try {
                    int[] ids =
                        (int[])IntArrayFactory.INT_ARRAY_FACTORY.assemble(data);
                    results.add(ids);
                }
                catch (AssemblyException ae) {
                    // Corrupt data drops the namespace before the query fails.
                    NameSpace.deleteNameSpace(storageKey);
                    throw new QueryFailedException(ae);
                }
            }
        }
    }

    private NameSpace getNameSpace () {
        // Looked up on each call rather than cached. Every caller treats a null result as meaning
        // no stored index.
        return NameSpace.getNameSpace(storageKey, 1);
    }
}
