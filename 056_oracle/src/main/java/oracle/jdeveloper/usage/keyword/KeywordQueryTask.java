package oracle.jdeveloper.usage.keyword;

import java.net.URL;

import oracle.jdeveloper.usage.util.BackgroundTask;

//
// Looks up one keyword in a KeywordIndex.
//
public
interface KeywordQueryTask
          extends BackgroundTask {
  /**
   * The URLs of the files that may hold the keyword; null until the task finished successfully.
   */
  public URL[] getQueryResult() ;
}
