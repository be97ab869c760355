package oracle.jdeveloper.usage.file;

import oracle.jdeveloper.usage.util.BackgroundTask;

/**
 * Background scan of a root URL that yields a FileList.
 */
public interface FileListQueryTask extends BackgroundTask {

  /**
   * The list once the task finished successfully, otherwise null.
   */
  public FileList getQueryResult();
}
