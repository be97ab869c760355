package oracle.ide.history;

import java.net.URL;

/**
 * Records the content of files of a node type in the local history.
 */
public interface Historian
{
  /**
   * Copies the file as it is on disk to the history URL.
   */
  public void copy(URL url, URL dataURL) throws Exception;

  /**
   * Records the content of the file, as its open node holds it, at the history URL.
   */
  public void recordContents(URL url, URL dataURL) throws Exception;
}
