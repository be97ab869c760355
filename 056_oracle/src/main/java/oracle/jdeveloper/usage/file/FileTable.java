package oracle.jdeveloper.usage.file;

import java.net.URL;
import java.util.Comparator;

import oracle.ide.util.ArraySortedSet;
import oracle.javatools.parser.util.AsyncScheduler;
import oracle.javatools.parser.util.AsyncTask;
import oracle.jdeveloper.usage.util.AbstractBackgroundTask;
import oracle.jdeveloper.usage.util.CharArrayPool;

/**
 * A warehouse of FileRecord objects for one root URL.  Each scan of the
 * root is merged with the records of the previous scan: a file keeps its
 * fileid for as long as it exists, and is stamped with a new version id
 * whenever it is added or its modified time changes.
 *
 */
abstract class FileTable {

  static final Comparator DIRNAME_COMPARATOR = new DirNameComparator();
  static final Comparator FILENAME_COMPARATOR = new FileNameComparator();
  static final Comparator FILEID_COMPARATOR = new FileIdComparator();

  protected static final char[] EMPTY_CHARS = new char[0];

  /**
   * Scans of all file tables share these threads.
   */
  private static final AsyncScheduler FILE_SCHEDULER =
    new AsyncScheduler("Usage File Table", 10000, 2);


  FileTable(URL rootURL) {
    initFields();
    _rootURL = rootURL;
  }


  private void initFields() {
    _fileSetByName = new ArraySortedSet(FILENAME_COMPARATOR);
    _nameDirectoryPool = new CharArrayPool(100);
    _nextFileId = 1;
    _versionid = 0L;
    _runningTask = null;
  }


  protected URL _rootURL;

  /*
   * Records of the last scan, sorted by filename, then directory.
   */
  protected ArraySortedSet _fileSetByName;

  /*
   * Shares the char[] of names and directories among records.
   */
  protected CharArrayPool _nameDirectoryPool;

  private int _nextFileId;
  private long _versionid;
  private FileListQueryTask _runningTask;


  //...........................................................................


  protected abstract FileListQueryTask createFileListQueryTask();


  /**
   * Returns the scan task of this table.  A scan still running is shared
   * by all callers; otherwise a new scan is started.
   */
  synchronized FileListQueryTask getFileListQueryTask() {
    if ((_runningTask == null) || _runningTask.isFinished()) {
      _runningTask = createFileListQueryTask();
      // Every task that createFileListQueryTask makes is an AbstractFileListQueryTask.
      FILE_SCHEDULER.scheduleTask((AsyncTask)_runningTask);
    }
    return _runningTask;
  }


  /*
   * Merges a fresh scan into the table and returns the new snapshot.
   */
  private synchronized FileList mergeRecords(FileRecord[] scanned) {
    long newVersion = _versionid + 1;
    boolean changed = false;
    int matched = 0;
    ArraySortedSet newSetByName =
      new ArraySortedSet(scanned.length + 1, FILENAME_COMPARATOR);

    for (int i = 0; i < scanned.length; i++) {
      FileRecord record = scanned[i];
      if (newSetByName.contains(record)) {
        continue;
      }
      FileRecord old = (FileRecord)_fileSetByName.lookup(record);
      if (old == null) {
        record.fileid = _nextFileId++;
        record.versionid = newVersion;
        changed = true;
      } else {
        matched++;
        record.fileid = old.fileid;
        if (old.modified != record.modified) {
          record.versionid = newVersion;
          changed = true;
        } else {
          record.versionid = old.versionid;
        }
      }
      newSetByName.add(record);
    }
    // Files gone since the last scan also make a new version.
    if (matched < _fileSetByName.size()) {
      changed = true;
    }
    if (changed) {
      _versionid = newVersion;
    }
    _fileSetByName = newSetByName;

    ArraySortedSet fileSetById =
      new ArraySortedSet(newSetByName, FILEID_COMPARATOR);
    return new FileRecordList(_rootURL, fileSetById, _versionid);
  }


  //...........................................................................


  /**
   * Scan of the root: subclasses list the files in fetchFileInfo, and the
   * records are then merged into this table.
   */
  abstract class AbstractFileListQueryTask extends AbstractBackgroundTask
  implements FileListQueryTask {

    private FileList _fileListResult;


    protected abstract FileRecord[] fetchFileInfo()
    throws AsyncTask.CancelledException;


    protected AsyncScheduler getSchedulerImpl() {
      return FILE_SCHEDULER;
    }


    protected Object runTaskImpl() throws AsyncTask.CancelledException {
      FileRecord[] records = fetchFileInfo();
      setProgress(50);
      bailIfCancelled();
      _fileListResult = mergeRecords(records);
      setProgress(100);
      return _fileListResult;
    }


    public FileList getQueryResult() {
      return _fileListResult;
    }
  }
}
