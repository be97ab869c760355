package oracle.classloader.query;

import java.io.Serializable;

/**
 * A question about the class-loading system, run by QueryProcessor.
 */
public interface Query
{
  String getDescription();

  /**
   * @return the answer, e.g. a report
   */
  Serializable execute(String[] args) throws Exception;
}
