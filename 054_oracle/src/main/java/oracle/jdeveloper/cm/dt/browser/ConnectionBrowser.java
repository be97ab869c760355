package oracle.jdeveloper.cm.dt.browser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import java.net.URL;

import java.util.Iterator;

import oracle.ide.model.Node;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.dt.ConnectionBrowsable;

/**
 * Browses the contents of one connection below its node: made by the
 * ConnectionBrowserFactory for the connection's type, opened when the node
 * opens and closed when it closes.
 */
public interface ConnectionBrowser extends Refreshable
{
  /**
   * Connects to the connection of the node.
   */
  public void openConnectionBrowser(ConnectionBrowsable parentNode)
    throws CMException;

  public void closeConnectionBrowser();

  /**
   * The descriptor of the connection browsed, or null when not open.
   */
  public ConnectionDescriptor getConnectionDescriptor();

  /**
   * The top level nodes of the connection.
   */
  public Iterator getChildren();

  /**
   * Reads the object named by the connection URL.
   */
  public InputStream getInputStream(URL url) throws IOException;

  /**
   * Writes the object named by the connection URL.
   */
  public OutputStream getOutputStream(URL url) throws IOException;

  /**
   * The node for the connection URL, or null.
   */
  public Node create(URL url);
}
