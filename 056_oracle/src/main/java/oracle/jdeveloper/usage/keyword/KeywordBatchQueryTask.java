package oracle.jdeveloper.usage.keyword;

import java.net.URL;

import oracle.jdeveloper.usage.util.BackgroundTask;

//
// Looks up several keywords in a KeywordIndex at once.
//
public
interface KeywordBatchQueryTask
          extends BackgroundTask {
  /**
   * One array of URLs per keyword, in the order the keywords were given; null until the task
   * finished successfully.
   */
  public URL[][] getBatchQueryResult() ;
}
