/*
 * Maintains a per-root-URL keyword index that maps a 31-based hash of each keyword to the ids of
 * files containing it, persisted in a Librarian stack whose key is KEY_PREFIX plus the root URL.
 * Callers get the instance from getKeywordIndex and start query tasks, which wait for an
 * IndexBuildTask through an IndexWrapper before looking up the keyword's hash book. At most one
 * IndexBuildTask runs per index at a time. It fetches the FileTable, loads the stored version info
 * once, rescans only files changed since the indexed version, and merges their hashes into the
 * stored books. The build state (_loaded, _versionid, _lastSyncId, _runningIndexer) and the
 * running-query count are shared between the build and query tasks, and the query count and
 * indexer slot are guarded by the index's monitor.
 */
package oracle.jdeveloper.usage.keyword;

import java.io.FileNotFoundException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import javax.swing.text.Segment;

import oracle.ide.index.file.FileTable;
import oracle.ide.index.file.FileTableManager;
import oracle.ide.model.Node;
import oracle.ide.model.Recognizer;
import oracle.ide.model.TextNode;
import oracle.ide.model.UnrecognizedTextNode;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.Assert;
import oracle.ide.util.IntHashMap;
import oracle.javatools.assembly.AssemblyException;
import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.util.AsyncScheduler;
import oracle.javatools.parser.util.AsyncTask;
import oracle.jdeveloper.model.JavaClassNode;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdeveloper.usage.UsageArb;
import oracle.jdeveloper.usage.io.EmptyQueueException;
import oracle.jdeveloper.usage.io.IOQueue;
import oracle.jdeveloper.usage.io.IORequest;
import oracle.jdeveloper.usage.lib.BrowseStack;
import oracle.jdeveloper.usage.lib.Librarian;
import oracle.jdeveloper.usage.lib.ReservedStack;
import oracle.jdeveloper.usage.util.AbstractBackgroundTask;
import oracle.jdeveloper.usage.util.BackgroundTask;
import oracle.jdeveloper.usage.util.TaskMultiplexer;
import oracle.jdevimpl.java.Bug4598932Fix;

public class KeywordIndex {

  /**
   * Cache of one KeywordIndex per root URL; this raw HashMap is only accessed inside the
   * synchronized static getKeywordIndex.
   */
  private static HashMap _urlToIndexMap = new HashMap();
  private URL           _rootURL;
  private String        _stackKey;

  /**
   * Prepended to the root URL string to form _stackKey, the Librarian stack name used both for
   * saving and for browsing the index.
   */
  private static final String KEY_PREFIX = "*ojuk.KI*:";

  /**
   * Digit table for encode, which turns a hash into the fixed-width book name.
   */
  private static final char[] HEX_CHARS = 
      {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
  
  /**
   * Sorts Integers in descending order, e.g. {3, 10, -2} becomes {10, 3, -2}; saveIndexData uses
   * it to order the hashes before writing books.
   */
  private static final Comparator<Integer> REVERSE_COMPARATOR =
    new Comparator<Integer>(){
      public int compare(Integer obj1, Integer obj2)
      {
        return obj2.compareTo(obj1);
      }
    };

  /**
   * Per-instance scheduler for query tasks, so queries on different roots do not share this queue.
   */
  private AsyncScheduler QUERY_SCHEDULER;
  /**
   * Number of queries between notifyQueryStarting and notifyQueryFinished; read and changed only
   * while holding this index's monitor.
   */
  private int            _runningQueries;

  // The following fields control a shared background task for queries.
  private TaskMultiplexer INDEX_MULTIPLEXER;
  private boolean         _loaded;
  private long            _versionid;    // File table version the index was built from
  /**
   * Carried from stored IndexInfo into each saved IndexInfo; the build task copies it but does not
   * compute a new value.
   */
  private long            _lastSyncId;
  
  /**
   * Static, so index builds for all roots share this one scheduler.
   */
  private static final AsyncScheduler INDEX_SCHEDULER = 
      new AsyncScheduler("Keyword Index Builder", 10000,2);
  /**
   * The single build task currently in flight for this index, or null; set by
   * getOrCreateRunningIndexer and cleared by the task itself when it ends.
   */
  private IndexBuildTask _runningIndexer;

  /**
   * Returns the cached instance for rootURL, creating and caching one on first use; synchronized
   * so two threads asking for the same URL get the same object.
   */
  public static synchronized KeywordIndex getKeywordIndex(URL rootURL)
  {
    KeywordIndex index = (KeywordIndex)_urlToIndexMap.get(rootURL);
    if (index == null)
    {
      index = new KeywordIndex(rootURL);
      _urlToIndexMap.put(rootURL, index);
    }
    return index;
  }

  KeywordIndex(URL rootURL)
  {
    // init() runs first, and _rootURL and _stackKey are set afterwards; _stackKey must be fixed
    // before any task is created, since every task reads it.
    init();
    _rootURL = rootURL;
    _stackKey = KEY_PREFIX + _rootURL.toString();
  }

  public BackgroundTask getBuildTask()
  {
    // Each call returns a new IndexWrapper that joins the shared running indexer, or starts one if
    // none is running.
    return getIndexBuildTask();
  }

  public KeywordQueryTask getQueryTask(String keyword) 
  {
    // The task is scheduled at once; callers poll it and read getQueryResult after it finishes.
    IndexQueryTask queryTask = new IndexQueryTask(keyword);
    QUERY_SCHEDULER.scheduleTask(queryTask);
    return queryTask;
  }

  public KeywordBatchQueryTask getBatchQueryTask(String[] keywords)
  {
    // Results come back from getBatchQueryResult in the same order as keywords, one URL array per
    // keyword.
    IndexQueryTask queryTask = new IndexQueryTask(keywords);
    QUERY_SCHEDULER.scheduleTask(queryTask);
    return queryTask;
  }
  
  // Keyword hash: 31-based polynomial over the characters.
  protected static final int hash(char[] keyword)
  {
    // Example: "ab" gives 31*97 + 98 = 3105; int overflow simply wraps, so long keywords may hash
    // to negative values.
    return hash(keyword, 0, keyword.length);
  }
  
  /**
   * Hashes only the count characters starting at offset, so it matches hash(char[]) on the same
   * text without copying it.
   */
  protected static final int hash(Segment segment)
  {    
    return hash(segment.array, segment.offset, segment.count);
  }
  
  protected static final int hash(char[] keyword, int offset, int length)
  {
    int h = 0;
    for (int i = offset; i < offset + length; i++)
    {
      h = 31 * h + keyword[i];
    }
    return h;
  }

  /**
   * Incremental form of the same hash, so a scanner can build it one character at a time:
   * hash(hash(0,'a'),'b') equals hash("ab"), 3105.
   */
  protected static final int hash(int hash, char c)
  {
    return 31 * hash + c;
  }
  
  /**
   * Writes the hash as exactly eight lowercase hex digits, low nibble last, using an unsigned
   * shift so negatives work: 3105 gives "00000c21" and -1 gives "ffffffff". The string is the book
   * name in the Librarian stack.
   */
  private static final String encode(int hash)
  {
    char[] c = new char[8];
    for (int i = 7; i >= 0; i--)
    {
      c[i] = HEX_CHARS[hash & 0x0f];
      hash >>>= 4;
    }
    return new String(c);    
  }

  
  /**
   * Resets per-instance state; the query scheduler and multiplexer are created here rather than at
   * field declaration.
   */
  private void init()
  {
    QUERY_SCHEDULER = new AsyncScheduler("Keyword Index Query", 10000, 5);
    _runningQueries = 0;

    INDEX_MULTIPLEXER = new TaskMultiplexer("KeywordIndexRedirector");
    _loaded = false;
    _versionid = 0L;
    _lastSyncId = 0L;
    
    _runningIndexer = null;
  }


  /**
   * Admission check polled by queries. It returns null (wait) only when other queries are already
   * counted and no indexer is running; otherwise it counts the query and returns a wrapper. Trace:
   * count 0 proceeds; count 1 with an indexer running proceeds and shares it; count 1 with none
   * running waits.
   */
  private FileTableTask notifyQueryStarting()
  {
    synchronized (this)
    {
      if ((_runningQueries != 0) && !isIndexerRunning())
      {
        return null;
      }
      _runningQueries++;
      return getIndexBuildTask();
    }
  }

  /**
   * Must pair with each non-null notifyQueryStarting result; IndexQueryTask calls it from a
   * finally block.
   */
  private void notifyQueryFinished()
  {
    synchronized (this)
    {
      _runningQueries--;
    }
  }

  protected FileTableTask getIndexBuildTask()
  {
    synchronized (this)
    {
      // A new wrapper per caller; the expensive build work is shared through the multiplexer
      // instead.
      return new IndexWrapper();
    }
  }

  /**
   * Ensures at most one IndexBuildTask is in flight per index. A finished task still held here is
   * logged and replaced, so a new build is scheduled rather than returning a finished one.
   */
  private FileTableTask getOrCreateRunningIndexer()
  {
    synchronized (this)
    {
      if (_runningIndexer != null)
      {
        if (_runningIndexer.isFinished())
        {
          Assert.println("Warning, stale finished indexer");
          _runningIndexer = null;
        }
      }
      if (_runningIndexer == null)
      {
        _runningIndexer = new IndexBuildTask();
        INDEX_SCHEDULER.scheduleTask(_runningIndexer);
      }
      return _runningIndexer;
    }
  }

  private boolean isIndexerRunning()
  {
    synchronized (this)
    {
      return _runningIndexer != null;
    }
  }

  /**
   * Clears the slot only if it still holds the given task, so a task that ends late cannot clear a
   * newer indexer that replaced it.
   */
  private void clearRunningIndexer(IndexBuildTask task)
  {
    synchronized (this)
    {
      if (_runningIndexer == task)
      {
        _runningIndexer = null;
      }
    }
  }
  
  /**
   * Common view of the build task and its wrappers: a background task whose result is the
   * FileTable the index was built against.
   */
  private interface FileTableTask extends BackgroundTask
  {
    FileTable getQueryResult();     
  } // interface FileTableTask
  
  /*
   * Query task; reports progress while waiting for the shared index build.
   */
  private final class IndexQueryTask extends AbstractBackgroundTask
                                     implements KeywordBatchQueryTask,
                                                KeywordQueryTask
  {
    /**
     * Exactly one of _keyword and _batchKeywords is set, by whichever constructor was used;
     * runTaskImpl chooses single or batch mode from this.
     */
    private String     _keyword;
    private String[]   _batchKeywords;
    private URL[]      _urlsResult;
    private URL[][]    _batchUrlsResult;
    
    private IndexQueryTask(String keyword)
    {
      init();
      _keyword = keyword;
    }

    private IndexQueryTask(String[] batchKeywords)
    {
      init();
      _batchKeywords = batchKeywords;
    }

    private void init()
    {
      _keyword = null;
      _batchKeywords = null;
      _urlsResult = null;
      _batchUrlsResult = null;
    }

    protected AsyncScheduler getSchedulerImpl()
    {
      return QUERY_SCHEDULER;
    }

    private void setQueryResult(URL[] urlsResult)
    {
      _urlsResult = urlsResult;
    }

    private void setBatchQueryResult(URL[][] batchUrlsResult)
    {
      _batchUrlsResult = batchUrlsResult;
    }

    public URL[] getQueryResult()
    {
      return _urlsResult;
    }

    public URL[][] getBatchQueryResult()
    {
      return _batchUrlsResult;
    }

    /**
     * Runs in two waiting phases, then a lookup. First it polls every 25 ms until admitted by
     * notifyQueryStarting. Then it follows the build task, mapping its progress into this task's
     * first half. Finally it reads each keyword's book from the stack. Once admitted, the finally
     * block always releases the query count, even on cancellation or error.
     */
    protected Object runTaskImpl() throws AsyncTask.CancelledException
    {
      FileTableTask fileTableTask = null;
      // Wait until this query is allowed to start.
      for (;;)
      {
        bailIfCancelled();
        fileTableTask = notifyQueryStarting();
        if (fileTableTask != null)
        {
          break;
        }
        setProgressText(UsageArb.getString(2));
        sleep(25);
      }

      try
      {
        // Now wait until the manager is done, or become cancelled:
        for (;;)
        {
          if (fileTableTask.isFinished())
          {
            break;
          }
          // The build's progress fills this task's range 0 to 50.
          setProgressFromSubTask(fileTableTask, 0, 50);
          setProgressText(fileTableTask.getProgressText());
          // Cancelling the query also cancels its wrapper before throwing, so a wrapper nobody is
          // waiting on does not keep running.
          if (isCancelledImpl())
          {
            fileTableTask.cancel();
            bailIfCancelled();
          }
          sleep(25);
        }        
        // Got it.  Process!
        FileTable fileTable = fileTableTask.getQueryResult();
        // A null table means the build did not produce a result (failed or cancelled), so no file
        // ids could be resolved.
        if (fileTable == null)
        {
          Assert.println("Keyword query unable to fetch the file list");
          throw new IllegalStateException("Failed to get file list");
        }

        Librarian librarian = Librarian.getLibrarian();
        // Opens the stack read-only; the inner finally releases it whether the lookup succeeds or
        // throws.
        BrowseStack stack = librarian.browseStack(_stackKey, 1);
        if (stack == null)
        {
          Assert.println("Keyword query could not fetch index data");
          throw new IllegalStateException("Failed to open stack data"); 
        }
        try
        {
          bailIfCancelled();
          // Batch mode: results are stored per index position, and a cancellation between keywords
          // throws before any batch result is set.
          if (_keyword == null)
          {
            // Must be the batch query!
            if (_batchKeywords != null)
            {
              int numKeywords = _batchKeywords.length;
              URL[][] batchResults = new URL[numKeywords][];
              for (int i = 0; i < numKeywords; i++) 
              {
                bailIfCancelled();
                String keyword = _batchKeywords[i];
                batchResults[i] = findKeyword(keyword, stack, fileTable);
              }
              setBatchQueryResult(batchResults);
              return null;
            }
            else
            {
              Assert.println("Warning: no keywords to search for");  
              throw new IllegalStateException("nothing to search for");
            }
          }

          URL[] results = findKeyword(_keyword, stack, fileTable);
          setQueryResult(results);
        }
        finally
        {
          if (stack != null)
          {
            stack.releaseStack();
          }
        }
      }
      finally
      {
        notifyQueryFinished();
      }
      return null;
    } // method runTaskImpl

    /**
     * Looks up the book named encode(hash(keyword)) and resolves each stored file id to its
     * current URL. Keywords with equal hashes share one book, so the result holds every file
     * recorded under that hash. Returns an empty array when no book exists or the read fails.
     */
    private URL[] findKeyword(String keyword, 
                              BrowseStack stack,
                              FileTable   fileTable) 
      throws AsyncTask.CancelledException
    {
      try
      {
        Assert.println("KeywordIndex: looking up keyword, " + keyword);
        setProgressText(UsageArb.format(6, keyword));
        char[] c = keyword.toCharArray();
        int hash = hash(c);
        String hashStr = encode(hash);
        IndexBook book = (IndexBook)stack.lookupBook(hashStr, 
                                                  IndexBook.INDEX_BOOK_FACTORY);
        if (book != null)
        {
          List urlList = new ArrayList();
          // Resolve each fileid to its URL, skipping unknown ids.
          int[] fileids = book._fileids;
          int size = fileids.length;
          for (int i = 0; i < size; i++)
          {
            bailIfCancelled();
            // Ids the current file table no longer maps to a URL give null and are dropped, so the
            // result may be shorter than the book.
            URL url = fileTable.getFileURL(fileids[i]);
            if (url != null)
            {
              urlList.add(url);
            }
          }
          size = urlList.size();
          URL[] urls = new URL[size];
          urls = (URL[])urlList.toArray(urls);
          return urls;
        }
      }
      catch (AssemblyException e)
      {
        // Storage errors are logged and turned into an empty result rather than failing the query.
        Assert.println("Assembly error looking up keyword: " + e.getMessage());
        Assert.printStackTrace(e);
      }
      return new URL[0];
    } // method findKeyword
  } // class IndexQueryTask
  
  /**
   * Per-caller handle on the shared IndexBuildTask, connected through INDEX_MULTIPLEXER. It keeps
   * its own copy of the resulting FileTable once saveResults runs.
   */
  private final class IndexWrapper extends TaskMultiplexer.TaskWrapper
                                   implements FileTableTask
  {
    private FileTableTask _sharedTask;
    private FileTable     _fileTableResult;
    
    private IndexWrapper()
    {
      super(INDEX_MULTIPLEXER);
      init();
      // Set before initializeComplete() because getSharedBackgroundTask returns this field.
      _sharedTask = getOrCreateRunningIndexer();
      initializeComplete();
    }

    private void init()
    {
      _sharedTask = null;
      _fileTableResult = null;
    }

    protected BackgroundTask getSharedBackgroundTask()
    {
      return _sharedTask;
    }

    /**
     * Copies the file table from the shared build; a null result leaves this wrapper's result
     * null, which the query treats as a failure.
     */
    protected void saveResults(BackgroundTask task)
    {
      FileTableTask queryTask = (FileTableTask)task;
      FileTable result = queryTask.getQueryResult();
      if (result != null)
      {
        setQueryResult(result);
      }
    }
    
    private void setQueryResult(FileTable snapshot)
    {      
      _fileTableResult = snapshot;
    }

    public FileTable getQueryResult()
    {
      return _fileTableResult;
    }
  } // class IndexWrapper
  
  /**
   * Incremental index builder, scheduled on INDEX_SCHEDULER and kept in _runningIndexer while it
   * runs.
   */
  private final class IndexBuildTask extends AbstractBackgroundTask
                                     implements FileTableTask
  {
    private FileTable _fileTableResult;
    
    protected AsyncScheduler getSchedulerImpl()
    {
      return INDEX_SCHEDULER;
    }

    private void init()
    {
      _fileTableResult = null;
    }

    private void setQueryResult(FileTable snapshot)
    {      
      _fileTableResult = snapshot;
    }

    public FileTable getQueryResult()
    {
      return _fileTableResult;
    }

    
    /**
     * Splits progress into four ranges: 0 to 15 fetching the file table, 15 to 20 loading stored
     * info, 20 to 80 scanning files, and 80 to 100 saving. Stored info is read only until the
     * first successful build sets _loaded. When the table version equals the indexed version,
     * nothing is rescanned and the build only publishes the table.
     */
    protected Object runTaskImpl() throws AsyncTask.CancelledException
    {
      try
      {
        final int MAIN_PERCENT = 0; 
        final int END_PERCENT = 15;
        final int INFO_PERCENT = END_PERCENT;
        final int BUILD_PERCENT = 80;
        final int DONE_PERCENT = 20;
        final int COMPLETE_PERCENT = 100;
        
        FileTable fileTable = 
          fetchFileTable(MAIN_PERCENT, END_PERCENT);
        
        // Compare the file table version with the indexed version.
        long fileVersionid = fileTable.getVersion();
        // Local copies are used for the comparison and the save; the fields are updated only after
        // saveIndexData returns normally.
        long indexVersionid = _versionid;
        long lastSyncId = _lastSyncId;
        
        if (!_loaded)
        {
          // Try to get an initial version and lastSyncId from storage.
          IndexInfo info = loadIndexInfo(INFO_PERCENT, DONE_PERCENT);
          // No stored info (missing or unreadable) leaves the versions at their current values, 0
          // on a fresh instance.
          if (info != null)
          {
            _versionid = indexVersionid = info._versionid;
            _lastSyncId = lastSyncId = info._lastSyncId;
          }
        }
        
        // Now, if the file version is the same, then there are no units 
        // changed since the index was last updated, so quit.
        if (fileVersionid != indexVersionid)
        {
          // Rescan the files changed since the indexed version.
          int[] newFileids = 
             fileTable.getFilesChangedSince(indexVersionid);
          IntHashMap<List<Integer>> keywordToFileidsMap = 
              buildKeywordData(fileTable, newFileids, 
                               DONE_PERCENT, BUILD_PERCENT);
          saveIndexData(fileVersionid, lastSyncId, 
                        keywordToFileidsMap, BUILD_PERCENT, COMPLETE_PERCENT);
          // Recording the table's version makes the next build rescan only files changed after it.
          _versionid = fileVersionid;
          _lastSyncId = lastSyncId;          
        }
        _loaded = true;      
        setProgress(COMPLETE_PERCENT);
        setQueryResult(fileTable);
      }
      finally
      {
        // Runs even on cancellation or exceptions, so a later request schedules a fresh builder
        // instead of waiting on this one.
        clearRunningIndexer(this);
      }
      return null;
    } // method runTaskImpl

    
    /**
     * Writes the version info first, then each hash's book, merging new file ids with those
     * already stored. The stack is reserved (created if absent) for the whole write. An
     * AssemblyException destroys and recreates the stack and resets _versionid to 0, so the next
     * build rescans from version 0; the caller then gets an IllegalStateException.
     */
    protected void saveIndexData(long                       versionid, 
                                 long                       lastSyncId,
                                 IntHashMap<List<Integer>> keywordToFileidsMap,
                                 int                        rangeStart, 
                                 int                        rangeEnd)
    {
      String rootPath = 
                 URLFileSystem.getPlatformPathName(_rootURL);
      
      setProgressText(UsageArb.format(7, rootPath));

      long statStart = System.currentTimeMillis();      
      Librarian librarian = Librarian.getLibrarian();
      ReservedStack stack = librarian.reserveStack(_stackKey, 1);
      if (stack == null)
      {
        librarian.createStack(_stackKey, 1);
        stack = librarian.reserveStack(_stackKey, 1);
        if (stack == null)
        {
          throw new IllegalStateException("Error saving index to storage");
        }
      }
      try
      {
        IndexInfo info = new IndexInfo(versionid, lastSyncId);
        stack.replaceStackInfo(info, IndexInfo.INDEX_INFO_FACTORY);
        
        // Now, iterate through the keywords in the map, and merge the new 
        // results with the prior results saved in storage:
        Set<Integer> hashSet = keywordToFileidsMap.keySet();
        int numHashes = hashSet.size();
        // Copied to an array because entries are removed from the map inside the loop.
        Integer[] hashesToProcess = hashSet.toArray(new Integer[numHashes]);

        // Sort the hashes into reverse order.
        Arrays.sort(hashesToProcess, REVERSE_COMPARATOR);

        for (int i = 0; i < numHashes; i++)
        {
          int hash = hashesToProcess[i];
          String hashStr = encode(hash);
          IndexBook book = 
              (IndexBook)stack.lookupBook(hashStr, 
                                          IndexBook.INDEX_BOOK_FACTORY);
          
          // A hash with nothing stored yet starts from a new IndexBook.
          if (book == null)
          {
            book = new IndexBook();
          }
          
          // Append the new fileids and write the book back out.
          List list = (List)keywordToFileidsMap.remove(hash);
          // remove() both fetches the list and empties the map as books are written.
          int[] ints = integerListToIntArray(list);

          // New fileids not already stored are appended after the stored ones, e.g. {1,2}
          // and {2,5} become {1,2,5}.
          book._fileids = mergeIntArrays(book._fileids, ints);
          stack.replaceBook(hashStr, book, IndexBook.INDEX_BOOK_FACTORY);
        }
      }
      catch (AssemblyException e)
      {
        // Released and nulled first so the finally block does not release it again after the stack
        // is destroyed.
        stack.releaseStack();
        stack = null;
        librarian.destroyStack(_stackKey);
        librarian.createStack(_stackKey, 1);
        _versionid = 0L;
        Assert.println("Assembly error writing index contents: " +
                        e.getMessage());
        Assert.printStackTrace(e);
        throw new IllegalStateException("Error writing index contents");
      }
      finally
      {
        if (stack != null)
        {
          stack.releaseStack();
        }
      }
      long statTotal = System.currentTimeMillis() - statStart;
      Assert.printTiming(statTotal, "Keyword Index save completed", null);
      setProgressFromSubTask(100, rangeStart, rangeEnd);      
    } // method saveIndexData
    
    /**
     * Keeps all of array1 in order and appends the values from array2 not found among array1's
     * entries. Only array1's entries are compared, so a value repeated within array2 is appended
     * each time: {1} with {3,3} gives {1,3,3}. The result is trimmed to the count actually
     * written.
     */
    protected int[] mergeIntArrays(int[] array1, int[] array2)
    {
      int size1 = array1.length;
      int size2 = array2.length;
      int total = size1 + size2;
      int[] ints = new int[total];
      System.arraycopy(array1, 0, ints, 0, size1);
      int count = size1;
      for (int i = 0; i < size2; i++)
      {
        if (!containsInt(ints, size1, array2[i]))
        {
          ints[count++] = array2[i];
        }
      }
      return count == total ? ints : Arrays.copyOf(ints, count);
    }

    /**
     * Linear search over the first count entries only.
     */
    private boolean containsInt(int[] ints, int count, int value)
    {
      for (int i = 0; i < count; i++)
      {
        if (ints[i] == value)
        {
          return true;
        }
      }
      return false;
    }


    /**
     * Unboxes each element; the list must not contain nulls.
     */
    protected int[] integerListToIntArray(List<Integer> integerList)
    {
      int size = integerList.size();
      int[] ints = new int[size];
      for (int i = 0; i < size; i++)
      {
        ints[i] = integerList.get(i);
      }
      return ints;
    }


    /**
     * Scans the given changed files and returns a map from keyword hash to the file ids containing
     * it. Files are filtered by recognized node type, read through an IOQueue, and scanned with a
     * JavaScanner for Java source or a KeywordScanner otherwise. Example: file 7 yielding hashes
     * {3105, 42} and file 9 yielding {3105} give 3105 to [7, 9] and 42 to [7].
     */
    protected IntHashMap<List<Integer>> buildKeywordData(FileTable fileTable,
                                                  int[]       fileids, 
                                                  int         rangeStart, 
                                                  int         rangeEnd)
      throws AsyncTask.CancelledException
    {
      String rootPath = 
                 URLFileSystem.getPlatformPathName(_rootURL);
      
      setProgressText(UsageArb.format(4, rootPath));
      Assert.println("Keyword Index update, files to rescan: " + fileids.length);      
      long statStart = System.currentTimeMillis();            
      IntHashMap<List<Integer>> keywordToFileidsMap = 
        new IntHashMap<List<Integer>>(fileids.length);
      // No changed files: an empty map, so the save step writes only the version info.
      if (fileids.length == 0)
      {
        return keywordToFileidsMap;
      }
      
      // Map each file URL to its fileid while the files are read.
      Map urlToFileidMap = new HashMap(fileids.length);
      Class textNodeClass = TextNode.class;
      Class javaClassNodeClass = JavaClassNode.class;
      Class unknownClass = UnrecognizedTextNode.class;
      
      // Keep only text files that are neither class files nor unrecognized.
      int size = fileids.length;
      // A URL whose node type cannot be recognized (null class) is skipped along with class files
      // and unrecognized text.
      List urlList = new ArrayList();
      for (int i = 0; i < size; i++)
      {
        bailIfCancelled();
        int fileid = fileids[i];
        URL url = fileTable.getFileURL(fileid);

        Class nodeClass = Recognizer.recognizeURL(url);
        if (nodeClass != null)
        {
          if (textNodeClass.isAssignableFrom(nodeClass))
          {
            if (!javaClassNodeClass.isAssignableFrom(nodeClass))
            {
              if (!unknownClass.isAssignableFrom(nodeClass))
              {
                urlToFileidMap.put(url, new Integer(fileid));
                urlList.add(url);                
              }
            }
          }
        }
      }

      // Now we can send the list of files to read to the IO queue.
      size = urlList.size();
      URL[] fileUrls = new URL[size];
      fileUrls = (URL[])urlList.toArray(fileUrls);
      int filesTotal = fileUrls.length;
      int filesProcessed = 0;
      // Important: cannot forget dispose call:
      IOQueue queue = new IOQueue(_rootURL);
      // Requests go out before the loop; from here the queue must reach disposeQueue in the
      // finally block.
      queue.sendRequests(fileUrls);
      try
      {
        // Process requests until the queue is empty
        for (;;)
        {
          // With no files left after filtering, 0.0/0 is NaN, which casts to 0.
          int progress = 
                (int)(100.0 * ((double)filesProcessed) / filesTotal);
          setProgressFromSubTask(progress, rangeStart, rangeEnd);
          String countText = 
                Integer.toString(filesTotal - filesProcessed);
          setProgressText(UsageArb.format(5, rootPath, countText));
          // Polls with a 100 ms wait so cancellation is checked between waits; the loop has no
          // break and ends when the queue throws EmptyQueueException.
          IORequest request = queue.waitForRequest(100);
          bailIfCancelled();          
          if (request != null)
          {
            URL url = request.getURL();
            ReadTextBuffer textBuffer = request.getTextData();
            Node node = request.getNode();
            // The node type is checked again on the loaded node; failed reads and excluded types
            // are logged and skipped but still count as processed.
            if (!request.isSuccessful() || 
                !(node instanceof TextNode) ||
                    (node instanceof JavaClassNode) ||
               (node instanceof UnrecognizedTextNode) ||
            textBuffer == null)
            {
              Assert.println("Keyword index error processing file");
              Assert.println("  URL = " + url);
              Class nodeClass = node != null ? node.getClass() : null;
              Assert.println("  Node class = " + nodeClass);              
              Throwable e = request.getException();
              if (e != null)
              {
                // Missing files are reported without a stack trace.
                if (e instanceof FileNotFoundException)
                {
                  Assert.println("Ignoring non-existent file");                  
                }
                else
                {
                  Assert.println("I/O error occurred while building index:" + e.getMessage());
                  Assert.printStackTrace(e);
                }
              }
            }
            else
            {
              HashCollector collector = new HashCollector();
              KeywordScanner scanner;
              if (node instanceof JavaSourceNode)
              {
                scanner = new JavaScanner(textBuffer, collector);
              }
              else
              { 
                scanner = new KeywordScanner(textBuffer, collector);
              }
              boolean readLocked = true;        
              // When getPreventDeadlock() is set, tryReadLock may fail and the scan then runs
              // without the lock; only a lock actually taken is released.
              if (Bug4598932Fix.getPreventDeadlock())
              {
                readLocked = textBuffer.tryReadLock();
              }
              else
              {
                textBuffer.readLock();      
              }
              try
              {
                scanner.scan(null, -1);
              }
              finally
              {
                if (readLocked)
                {
                  textBuffer.readUnlock();      
                }
              }        
              // Remove the URL from the pending map and record its hashes.
              Integer fileidInt = (Integer)urlToFileidMap.remove(url);
              // A URL with no pending entry yields no hashes for any file id.
              if (fileidInt == null)
              {
                Assert.println("Unexpected missing fileid");
                Assert.println("  URL = " + url);
              }
              else
              {
                int[] hashes = collector.getHashes();
                processHashes(fileidInt, hashes, keywordToFileidsMap);
              }
            }
            // Counted for every request received, including skipped ones, so the progress reaches
            // the total.
            filesProcessed++;
          }
        }
      }
      catch (EmptyQueueException e)
      {
        // Reached the end of the queue; collect any unmatched files.
        int remainingSize = urlToFileidMap.size();
        if (remainingSize > 0)
        {
          URL[] urls = new URL[remainingSize];
          urls = (URL[])urlToFileidMap.keySet().toArray(urls);
        }
      }
      finally
      {
        // Runs on every exit path, including cancellation thrown from inside the loop.
        queue.disposeQueue();        
      }
      long statTotal = System.currentTimeMillis() - statStart;
      Assert.printTiming(statTotal, "Keyword Index update completed", null);      
      setProgressFromSubTask(100, rangeStart, rangeEnd);
      return keywordToFileidsMap;
    } // method buildKeywordData

    /**
     * Appends the file id to the list for each hash, creating the list on first sight of that
     * hash.
     */
    protected void processHashes(Integer                fileidInt, 
                                 int[]                  hashes, 
                                 IntHashMap<List<Integer>> keywordToFileidsMap)
    {
      for (int i = 0; i < hashes.length; i++)
      {
        List list = (List)keywordToFileidsMap.get(hashes[i]);
        if (list == null)
        {
          list = new ArrayList<Integer>();
          keywordToFileidsMap.put(hashes[i], list);
        }
        list.add(fileidInt);
      }
    }

    /**
     * Reads the stored IndexInfo, creating an empty stack when none exists. An AssemblyException
     * discards and recreates the stack and returns null, so the build starts again from the
     * current in-memory versions.
     */
    protected IndexInfo loadIndexInfo(int rangeStart, int rangeEnd)
      throws AsyncTask.CancelledException
    {
      Librarian librarian = Librarian.getLibrarian();
      BrowseStack stack = librarian.browseStack(_stackKey, 1);
      if (stack == null)
      {
        librarian.createStack(_stackKey, 1);
        stack = librarian.browseStack(_stackKey, 1);
        if (stack == null)
        {
          throw new IllegalStateException("Error loading index from storage");
        }
      }
      IndexInfo info = null;
      try
      {
        bailIfCancelled();
        info = (IndexInfo)stack.lookupStackInfo(IndexInfo.INDEX_INFO_FACTORY);
      }
      catch (AssemblyException e)
      {
        // Released and nulled first so the finally block does not release the destroyed stack.
        stack.releaseStack();
        stack = null;
        librarian.destroyStack(_stackKey);
        librarian.createStack(_stackKey, 1);        
        info = null;
      }
      finally
      {
        if (stack != null)
        {
          stack.releaseStack();
        }
      }
      setProgressFromSubTask(100, rangeStart, rangeEnd);
      return info;
    }

    /**
     * Requests the FileTable from FileTableManager and polls it every 25 ms, mapping its progress
     * into the given range.
     */
    private FileTable fetchFileTable(int rangeStart, int rangeEnd)
      throws AsyncTask.CancelledException
    {
      String rootPath = 
                 URLFileSystem.getPlatformPathName(_rootURL);
      
      // Get the file list from the file table manager
      setProgressText(UsageArb.format(3, rootPath));      
      oracle.ide.index.task.BackgroundTask<FileTable> task =
        FileTableManager.getFileTableManager().getFileTable(_rootURL);

      while (!task.isDone()) 
      {
        int progress = task.getProgress();
        setProgressFromSubTask(progress, rangeStart, rangeEnd);
        // Cancelling this build also cancels the file table task, with interrupt allowed.
        if (isCancelledImpl()) 
        {
          // Cancel the file table task along with this one
          task.cancel(true);
          bailIfCancelled();
        }
        sleep(25);
      }
      setProgressFromSubTask(100, rangeStart, rangeEnd);      
      FileTable fileTable = null;
      // A failed fetch leaves the table null, which is reported below.
      try 
      {
        // Execution or interrupt failures leave the table null, which then becomes an
        // IllegalStateException, so the build never continues without a table.
        fileTable = task.get();
      }
      catch (ExecutionException ee) 
      {
      }
      catch (InterruptedException ie) 
      {
      }
      if (fileTable == null)
      {
        throw new IllegalStateException("Unexpected null file table");
      }
      return fileTable;
    }

    private IndexBuildTask()
    {
      init();
    }
  } // class IndexBuildTask
}
