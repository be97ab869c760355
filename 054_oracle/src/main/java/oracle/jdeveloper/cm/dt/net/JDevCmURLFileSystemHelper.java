package oracle.jdeveloper.cm.dt.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import java.net.URL;
import java.net.URLDecoder;

import oracle.ide.net.URLFileSystemHelper;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.ConnectionNode;
import oracle.jdeveloper.cm.dt.browser.ConnectionBrowser;

/**
 * The file system of connection URLs ("jdev.cm:"): an object of a database
 * connection is read and written through the browser of its connection
 * node, which is opened (connected) when it is not yet.
 */
public class JDevCmURLFileSystemHelper extends URLFileSystemHelper
{
  private static final JDevCmURLFileSystemHelper INSTANCE = new JDevCmURLFileSystemHelper();

  public static JDevCmURLFileSystemHelper getInstance()
  {
    return INSTANCE;
  }

  protected JDevCmURLFileSystemHelper()
  {
  }

  /**
   * The object name as the database knows it, from its name in a connection
   * URL (where characters a URL can't hold are %-escaped).
   */
  public static String getRealName(String type, String urlName)
  {
    if (urlName == null || urlName.indexOf('%') < 0)
    {
      return urlName;
    }
    try
    {
      return URLDecoder.decode(urlName.replace("+", "%2B"), "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      return urlName;
    }
    catch (IllegalArgumentException e)
    {
      return urlName;
    }
  }

  private static ConnectionBrowser getBrowser(URL url) throws IOException
  {
    ConnectionNode node = CmUtil.getConnectionNode(url);
    if (node == null)
    {
      throw new IOException("No connection for " + url);
    }
    if (!node.isConnected())
    {
      node.open();
    }
    ConnectionBrowser browser = node.getConnectionBrowser();
    if (browser == null || !node.isConnected())
    {
      throw new IOException("Not connected: " + node.getConnectionName());
    }
    return browser;
  }

  public boolean exists(URL url)
  {
    return CmUtil.getConnectionNode(url) != null;
  }

  public boolean canRead(URL url)
  {
    return exists(url);
  }

  public boolean canWrite(URL url)
  {
    return exists(url);
  }

  public InputStream openInputStream(URL url) throws IOException
  {
    return getBrowser(url).getInputStream(url);
  }

  public OutputStream openOutputStream(URL url) throws IOException
  {
    return getBrowser(url).getOutputStream(url);
  }
}
