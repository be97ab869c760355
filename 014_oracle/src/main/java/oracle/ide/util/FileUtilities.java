/*
 * Reads a URL's whole content into a byte array through URLFileSystem, copying it in 8 KB chunks
 * and closing the stream in a finally block even when reading fails.
 */
package oracle.ide.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import oracle.ide.net.URLFileSystem;

/**
 * File helpers over URLFileSystem.
 */
public final class FileUtilities
{
  private FileUtilities()
  {
  }

  /**
   * Reads the whole content of the URL.
   */
  public static byte[] readFile(URL url) throws IOException
  {
    InputStream in = URLFileSystem.openInputStream(url);
    try
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[8192];
      int n;
      // The loop ends when read returns -1 at the end of the stream.
      while ((n = in.read(buf)) > 0)
        out.write(buf, 0, n);
      return out.toByteArray();
    }
    finally
    {
      in.close();
    }
  }
}
