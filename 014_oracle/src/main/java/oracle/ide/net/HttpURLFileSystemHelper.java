/*
 * Answers existence, length and modification time for http and https URLs by sending a HEAD
 * request, so no body is downloaded. Each query opens its own connection through head and
 * disconnects it in a finally block. Any IOException becomes false or 0 instead of being thrown.
 * Other operations come from the base helper.
 */
package oracle.ide.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * URLFileSystemHelper for <code>http:</code> and <code>https:</code> URLs:
 * read-only; existence, length and time come from a HEAD request.
 */
class HttpURLFileSystemHelper extends URLFileSystemHelper
{
  HttpURLFileSystemHelper()
  {
  }

  private static HttpURLConnection head(URL url) throws IOException
  {
    URLConnection c = url.openConnection();
    // Failing here sends the caller to its IOException branch.
    if (!(c instanceof HttpURLConnection))
      throw new IOException("Not an HTTP URL: " + url);
    HttpURLConnection http = (HttpURLConnection) c;
    http.setRequestMethod("HEAD");
    return http;
  }

  public boolean exists(URL url)
  {
    try
    {
      HttpURLConnection http = head(url);
      try
      {
        int code = http.getResponseCode();
        // Only 2xx codes count as existing. A 404 or a server error gives false.
        return code >= 200 && code < 300;
      }
      finally
      {
        http.disconnect();
      }
    }
    catch (IOException e)
    {
      return false;
    }
  }

  public long getLength(URL url)
  {
    try
    {
      HttpURLConnection http = head(url);
      try
      {
        // getContentLengthLong is -1 when the server sends no length, and max turns that into 0.
        return Math.max(0, http.getContentLengthLong());
      }
      finally
      {
        http.disconnect();
      }
    }
    catch (IOException e)
    {
      return 0;
    }
  }

  public long lastModified(URL url)
  {
    try
    {
      HttpURLConnection http = head(url);
      try
      {
        // This is 0 when the response has no Last-Modified header, the same as the failure value
        // below.
        return http.getLastModified();
      }
      finally
      {
        http.disconnect();
      }
    }
    catch (IOException e)
    {
      return 0;
    }
  }
}
