/*
 * Hands out file list queries for root URLs and keeps one shared FileTable per root in a static
 * map. Each query wraps that table's shared query task in a QueryWrapper run through one static
 * TaskMultiplexer. When the task's results are saved, the wrapper keeps their FileList.
 * getFileList makes such a query and then blocks until it finishes.
 */
package oracle.jdeveloper.usage.file;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import oracle.jdeveloper.usage.util.BackgroundTask;
import oracle.jdeveloper.usage.util.TaskMultiplexer;

public final class FileManager {

  private FileManager() {
  }


  //...........................................................................


  /**
   * Shared file table for each root URL specified.
   */
  private static Map _tableMap = new HashMap(10);


  /**
   * Returns the FileTable corresponding to the given root URL.
   */ 
  protected static FileTable lookupFileTable(URL rootURL) {
    // The lookup and the insert happen under one lock, so two threads asking for the same new root
    // get the same table.
    synchronized (_tableMap) {
      FileTable table = (FileTable)_tableMap.get(rootURL);
      if (table == null) {
        table = new BFFileTable(rootURL);
        _tableMap.put(rootURL, table);
      }
      return table;
    }
  }


  //.........................................................................


  public static FileList getFileList(URL rootURL) {
    FileListQueryTask queryTask = getFileListQueryTask(rootURL);
    // Blocks the caller. The result may still be null if no result was saved.
    queryTask.waitUntilFinished();
    FileList fileList = queryTask.getQueryResult();
    return fileList;
  }


  //.........................................................................


  public static FileListQueryTask getFileListQueryTask(URL rootURL) {
    FileTable fileTable = lookupFileTable(rootURL);
    return new QueryWrapper(fileTable, MULTIPLEXER);
  }


  //...........................................................................


  private final static TaskMultiplexer MULTIPLEXER = 
    new TaskMultiplexer("UsageFileManagerQueue");


  //...........................................................................


  final private static class QueryWrapper 
  extends TaskMultiplexer.TaskWrapper
  implements FileListQueryTask {

    private QueryWrapper(FileTable fileTable, TaskMultiplexer multiplexer) {
      super(multiplexer);
      // Fields are set before the superclass's initializeComplete is called.
      initFields();
      _fileTable = fileTable;
      initializeComplete();
    }


    private FileTable _fileTable;
    private FileList _fileListResult;


    //.......................................................................


    /*
     * Returns the file list query task shared by this fileTable.
     */
    protected BackgroundTask getSharedBackgroundTask() {
      return _fileTable.getFileListQueryTask();
    }


    protected void saveResults(BackgroundTask task) {
      FileListQueryTask queryTask = (FileListQueryTask)task;
      FileList result = queryTask.getQueryResult();
      // A null result is not stored, so the wrapper keeps what it had, which starts as null.
      if (result != null) {
        setQueryResult(result);
      }
    }


    private void initFields() {
      _fileListResult = null;
    }


    private void setQueryResult(FileList snapshot) {
      _fileListResult = snapshot;
    }


    public FileList getQueryResult() {
      return _fileListResult;
    }
  }
}
