package oracle.jdeveloper.cm.dt;

import oracle.jdeveloper.cm.dt.browser.ConnectionBrowser;

/**
 * A node whose connection a ConnectionBrowser browses.
 */
public interface ConnectionBrowsable
{
  public String getConnectionName();

  /**
   * The browser of the node's connection, or null.
   */
  public ConnectionBrowser getConnectionBrowser();
}
