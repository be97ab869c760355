/*
 * Implements Index over an array of IndexRoot objects, one per root URL, which are shared across
 * instances through a static cache of weak references keyed by IndexRoot.getStorageKey. Queries
 * and builds run on two shared cached pools and report through a ProgressMonitor paired with the
 * Future in a BackgroundTaskImpl. A query first answers the criteria that file table snapshots
 * handle. If criteria remain, it updates every root through one IndexingContextImpl and queries
 * the roots, then merges per-root results. Pooled queries and builds hold every root's lock;
 * blockingQuery and locate take none.
 */
package oracle.ideimpl.index;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import oracle.ide.index.Index;
import oracle.ide.index.LockFailedException;
import oracle.ide.index.QueryCriteria;
import oracle.ide.index.QueryFailedException;
import oracle.ide.index.file.FileTable;
import oracle.ide.index.task.BackgroundTask;
import oracle.ide.model.ContentSet;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.performance.PerformanceLogger;
import oracle.ide.util.Assert;
import oracle.ide.util.PatternFilters;
import oracle.ideimpl.index.file.FileTableSnapshot;
import oracle.ideimpl.index.res.IndexingArb;
import oracle.ideimpl.index.task.BackgroundTaskImpl;
import oracle.ideimpl.index.task.ProgressMonitor;

public class IndexImpl implements Index {
    /**
     * Cached pools create threads on demand and reuse idle ones. Both pools are static and serve
     * every IndexImpl.
     */
    private static final ExecutorService QUERY_SCHEDULER =
        Executors.newCachedThreadPool(new IndexThreadFactory("Index Query"));
    private static final ExecutorService BUILD_SCHEDULER =
        Executors.newCachedThreadPool(new IndexThreadFactory("Index Build"));
    /**
     * Weak values let an IndexRoot be collected once no IndexImpl holds it. getOrCreateIndexRoot
     * guards this map with the class lock.
     */
    private static HashMap<String,WeakReference<IndexRoot>> rootCache =
        new HashMap<String,WeakReference<IndexRoot>>();
    private static final boolean VERBOSE =
        Boolean.getBoolean("ide.indexing.verbose");

    private IndexRoot[] roots;
    private Project project;

    public IndexImpl(Project project) {
        this(project, ProjectContent.getInstance(project).getAllContents());
    }

    /**
     * Walks the content set and its nested sets breadth-first with a queue. Every URL of a set
     * becomes a root filtered by that set's own PatternFilters. A URL reached twice with equal
     * filters yields the same cached IndexRoot, listed twice in roots.
     */
    public IndexImpl(Project project, ContentSet content) {
        this.project = project;
        ArrayList<IndexRoot> rootList = new ArrayList<IndexRoot>();
        LinkedList<ContentSet> sets = new LinkedList<ContentSet>();
        sets.add(content);
        while(!sets.isEmpty()) {
            content = sets.removeFirst();
            PatternFilters filters = content.getPatternFilters();
            for(URL url : content.getURLPath().getEntries()) {
                rootList.add(getOrCreateIndexRoot(project, url, filters));
            }
            for(int i = 0, count = content.countContentSets(); i<count; ++i) {
                sets.add(content.getContentSet(i));
            }
        }
        this.roots = new IndexRoot[rootList.size()];
        this.roots = rootList.toArray(this.roots);
    }
    
    /**
     * Path entries get null filters. The array is sized by path.size() and filled from
     * getEntries().
     */
    public IndexImpl(Project project, URLPath path) {
        this.project = project;
        this.roots = new IndexRoot[path.size()];
        URL[] entries = path.getEntries();
        for(int i = 0; i<entries.length; ++i) {
            this.roots[i] = getOrCreateIndexRoot(project, entries[i], null);
        }
    }
    
    public IndexImpl(Project project, URL url) {
        this.project = project;
        this.roots = new IndexRoot[1];
        this.roots[0] = getOrCreateIndexRoot(project, url, null);
    }

    /**
     * All-or-nothing: if any root's lock throws, the finally block unlocks only the roots this
     * call locked, tracked in locked, and the exception propagates. With three roots where the
     * second fails, only root 0 is unlocked.
     */
    public void lock() throws InterruptedException, LockFailedException {
        boolean success = false;
        boolean[] locked = new boolean[this.roots.length];
        try {
            for(int i = 0; i<this.roots.length; ++i) {
                roots[i].lock();
                locked[i] = true;
            }
            success = true;
        } finally {
            if(!success) {
                for(int i = 0; i<this.roots.length; ++i) {
                    if(locked[i]) roots[i].unlock();
                }
            }
        }
    }
    
    /**
     * Unlocks every root, so it pairs only with a lock() that returned normally.
     */
    public void unlock() {
        for(IndexRoot root : this.roots) {
            root.unlock();
        }
    }

    /**
     * Returns at once. The builder runs on BUILD_SCHEDULER, and the task's progress comes from the
     * monitor it updates.
     */
    public BackgroundTask build() {
        ProgressMonitor progress = new ProgressMonitor();
        IndexBuilder builder = new IndexBuilder(progress);
        Future<?> future = BUILD_SCHEDULER.submit(builder);
        return new BackgroundTaskImpl(future, progress);
    }

    /**
     * Runs on the calling thread; progress and queue may be null. When queue is set, each root's
     * ResultCollector is given it, and on success END_OF_RESULTS is put after all results.
     */
    private URL[] queryImpl(QueryCriteria criteria, BlockingQueue<URL> queue,
                            ProgressMonitor progress)
                            throws InterruptedException, QueryFailedException  {
        boolean complete = false;
        PerformanceLogger.get().startTiming("IndexImpl.queryImpl");
        try {
            // The criteria the file tables can answer go to every root's snapshot first. The third
            // argument tells the snapshot whether no criteria remain beyond those.
            QueryCriteria fileCriteria = FileTableSnapshot.getFileCriteria(criteria);
            // A copy, so the caller's criteria stay whole. From here on, it holds only the
            // criteria that the file tables cannot answer.
            criteria = (QueryCriteria) criteria.clone();
            criteria.keySet().removeAll(fileCriteria.keySet());

            FileTable[] tables = new FileTable[this.roots.length];
            ResultCollector[] results = new ResultCollector[this.roots.length];
            for(int i = 0; i<this.roots.length; ++i) {
                tables[i] = this.roots[i].getFileTable();
                results[i] = new ResultCollector(tables[i], queue);
                // The cast requires each root's file table to be a FileTableSnapshot.
                FileTableSnapshot snapshot = (FileTableSnapshot)tables[i];
                snapshot.query(fileCriteria, results[i], criteria.isEmpty());
            }

            // Only criteria left after removing the file criteria need the content index, so the
            // roots are brought up to date before they are queried.
            if(!criteria.isEmpty()) {
                int total = 0;
                int numFilesToIndex[] = new int[this.roots.length];
                for(int i = 0; i<this.roots.length; ++i) {
                    numFilesToIndex[i] = this.roots[i].getChangedFileCount();
                    total += numFilesToIndex[i];
                }
                // Roots with 3 and 0 changed files give a total of 3: progress starts at 0 with 3
                // remaining, and both roots still get an update call. With a total of 0, no update
                // runs and the roots are queried as they stand.
                if(total > 0) {
                    if(progress != null) {
                        String progressText = IndexingArb.format(
                            IndexingArb.INDEXING_PROGRESS, Integer.valueOf(total));
                        progress.setProgressText(progressText);
                        progress.setProgress(0);
                        progress.setRemaining(total);
                        progress.setTotal(total);
                    }
                    // One context serves every root, and endIndexing in the finally block runs
                    // even when an update throws.
                    IndexingContextImpl context = new IndexingContextImpl(project);
                    context.startIndexing();
                    try {
                        int processed = 0;
                        for(int i = 0; i<this.roots.length; ++i) {
                            this.roots[i].update(context, progress);
                            processed += numFilesToIndex[i];
                        }
                    } finally {
                        context.endIndexing();
                    }
                }
                for(int i = 0; i<this.roots.length; ++i) {
                    this.roots[i].query(criteria, results[i]);
                }
            }
            // On success the end marker is sent here, after all results. With a bounded queue,
            // put() may block and can be interrupted.
            if(queue != null) queue.put(END_OF_RESULTS);
            // The results array is in root order, so the aggregate keeps hits grouped by root.
            URL[][] urls = new URL[this.roots.length][];
            for(int i = 0; i<results.length; ++i) {
                urls[i] = results[i].getURLs();
            }
            complete = true;
            URL[] allResults = aggregate(urls);
            // The dump lists only the criteria left after the file criteria were removed.
            if(VERBOSE) {
                dumpQuery(criteria, allResults);
            }
            return allResults;
        } finally {
            // The completion message is logged only on success; exceptions stop the timer with a
            // null message.
            if(complete) {
                PerformanceLogger.get().stopTiming("IndexImpl.queryImpl",
                                                   "Index query complete",
                                                   200);
            }
            else {
                PerformanceLogger.get().stopTiming("IndexImpl.queryImpl", null);
            }
        }
    }
    
    /**
     * Takes no lock and runs on the caller's thread; empty criteria are rejected before any work.
     */
    public URL[] blockingQuery(QueryCriteria criteria)
        throws InterruptedException, QueryFailedException 
    {
        if(criteria.isEmpty()) {
            throw new IllegalArgumentException("Emtpy index query");
        }
        return queryImpl(criteria, null, null);
    }

    public BackgroundTask<URL[]> query(QueryCriteria criteria) {
        return query(criteria, null);
    }

    public BackgroundTask<URL[]> query(QueryCriteria criteria,
                                       BlockingQueue<URL> queue) {
        // Rejected on the caller's thread, so the error is thrown by query itself and not through
        // the returned task.
        if(criteria.isEmpty()) {
            throw new IllegalArgumentException("Emtpy index query");
        }
        ProgressMonitor progress = new ProgressMonitor();
        IndexQuery query = new IndexQuery(criteria, queue, progress);
        // queryImpl later copies this criteria object on a pool thread. The caller must not change
        // it meanwhile.
        Future<URL[]> future = QUERY_SCHEDULER.submit(query);
        return new BackgroundTaskImpl<URL[]>(future, progress);
    }

    public int[][] locate(URL url, Object key, Object value) {
        // Indexes just this file with the filter key and value set on the context. The DataLocator
        // collects each reported match, and the result holds start, end and flag arrays.
        DataLocator data = new DataLocator(key, value);
        IndexingContextImpl context = new IndexingContextImpl(project);
        context.setFilterKey(key);
        context.setFilterValue(value);
        context.startIndexing();
        try {
            context.index(url, -1, data);
        } finally {
            context.endIndexing();
        }
        return data.getLocations();
    }

    /**
     * Synchronized because rootCache is a plain HashMap used from many threads. A cleared weak
     * reference counts as a miss, and the new root replaces it under the same key. While an
     * IndexRoot stays reachable, every request with its storage key gets that instance.
     */
    private static synchronized IndexRoot getOrCreateIndexRoot(Project project,
                                                               URL url,
                                                               PatternFilters f) {
        IndexRoot root = null;
        String key = IndexRoot.getStorageKey(project, url, f);
        WeakReference<IndexRoot> ref = rootCache.get(key);
        if(ref != null) root = ref.get();
        if(root == null) {
            root = new IndexRoot(project, url, f);
            rootCache.put(key, new WeakReference<IndexRoot>(root));
        }
        return root;
    }

    /**
     * With one root, that root's array is returned as is. For [], [a, b], [] the size is 2, which
     * equals the last non-empty array's length, so that array is returned uncopied. For [a], [b,
     * c] the size is 3, giving a new array a, b, c. All-empty input yields a new zero-length
     * array.
     */
    private URL[] aggregate(URL[][] urls) {
        if(urls.length == 1) return urls[0];

        int size = 0;
        URL[] lastNonZero = null;
        for(URL[] subset : urls) {
            int len = subset.length;
            if(len > 0) lastNonZero = subset;
            size += subset.length;
        }
        if(lastNonZero != null && size == lastNonZero.length) {
            //all results come from a single root
            return lastNonZero;
        }

        URL[] aggregate = new URL[size];
        size = 0;
        for(URL[] subset : urls) {
            System.arraycopy(subset, 0, aggregate, size, subset.length);
            size += subset.length;
        }
        return aggregate;
    }

    private void dumpQuery(QueryCriteria criteria, URL[] results) {
        Assert.println("Index roots:");
        for(IndexRoot root : this.roots) {
            Assert.println(
                "    " + URLFileSystem.getPlatformPathName(root.getRootURL()));
        }
        Assert.println("Index Query Criteria:");
        Set keys = criteria.keySet();
        for(Object key : keys) {
            String keyStr = key.toString();
            String valueStr = criteria.get(key).toString();
            Assert.println("    " + keyStr + ": " + valueStr);
        }
        Assert.println("Index Query Results:");
        for(URL result : results) {
            Assert.println("    " + URLFileSystem.getPlatformPathName(result));
        }
        if(results.length == 0) Assert.println("    No Hits");
    }

    /**
     * Pool-side task that holds every root's lock around queryImpl.
     */
    private class IndexQuery implements Callable<URL[]> {
        private QueryCriteria criteria;
        private BlockingQueue<URL> queue;
        private ProgressMonitor progress;

        public IndexQuery(QueryCriteria criteria, BlockingQueue<URL> queue,
                          ProgressMonitor progress) {
            this.criteria = criteria;
            this.queue = queue;
            this.progress = progress;
        }

        /**
         * A lock failure becomes a QueryFailedException. An interrupt restores the thread's flag
         * and yields null as the task's result.
         */
        public URL[] call() throws QueryFailedException {
            boolean ended = false;
            try {
                IndexImpl.this.lock();
                try {
                    URL[] urls = queryImpl(criteria, queue, progress);
                    ended = true;
                    return urls;
                } finally {
                    IndexImpl.this.unlock();
                }
            } catch(LockFailedException lfe) {
                throw new QueryFailedException(lfe);
            } catch(InterruptedException ie) {
                Thread.currentThread().interrupt();
                return null;
            } finally {
                // If the query did not finish, the end marker is still offered so a consumer
                // reading the queue sees an end. offer does not block, so a full bounded queue
                // drops it.
                if(!ended && queue != null) queue.offer(END_OF_RESULTS);
            }
        }
    }

    /**
     * Repeats queryImpl's update step for every root under the full lock, without querying.
     */
    private class IndexBuilder implements Runnable {
        private ProgressMonitor progress;

        public IndexBuilder(ProgressMonitor progress) {
            this.progress = progress;
        }
        
        public void run() {
            try {
                IndexImpl.this.lock();
                try {
                    int total = 0;
                    int numFilesToIndex[] = new int[roots.length];
                    for(int i = 0; i<roots.length; ++i) {
                        numFilesToIndex[i] = roots[i].getChangedFileCount();
                        total += numFilesToIndex[i];
                    }
                    if(total > 0) {
                        if(progress != null) {
                            String progressText = IndexingArb.format(
                                IndexingArb.INDEXING_PROGRESS, Integer.valueOf(total));
                            progress.setProgressText(progressText);
                            progress.setProgress(0);
                            progress.setRemaining(total);
                            progress.setTotal(total);
                        }
                        IndexingContextImpl context = new IndexingContextImpl(project);
                        context.startIndexing();
                        try {
                            int processed = 0;
                            for(int i = 0; i<roots.length; ++i) {
                                roots[i].update(context, progress);
                                processed += numFilesToIndex[i];
                            }
                        } finally {
                            context.endIndexing();
                        }
                    }
                } finally {
                    IndexImpl.this.unlock();
                }
            } catch(LockFailedException lfe) {
                // run cannot throw checked exceptions, so the lock failure is wrapped in
                // BuildFailedException, which is unchecked. The submitted Future records it.
                throw new BuildFailedException(lfe);
            } catch(InterruptedException ie) {
                // Restoring the flag lets the pool thread see the interrupt; the build just stops.
                Thread.currentThread().interrupt();
            }
        }
    }
}
