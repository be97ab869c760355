package oracle.jdeveloper.usage.util;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import oracle.ide.net.URLFileSystem;

/**
 * Whole-file reads and writes through the URL file system.
 */
public final class FileUtilities
{
  private FileUtilities()
  {
  }

  /**
   * Returns the file's bytes. A file that does not exist gives FileNotFoundException.
   */
  public static byte[] readFile(URL url) throws IOException
  {
    if (!URLFileSystem.exists(url))
    {
      throw new FileNotFoundException(url.toString());
    }
    InputStream in = URLFileSystem.openInputStream(url);
    try
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      int count;
      while ((count = in.read(buffer)) != -1)
      {
        out.write(buffer, 0, count);
      }
      return out.toByteArray();
    }
    finally
    {
      in.close();
    }
  }

  /**
   * Replaces the file's contents with the given bytes, creating it if needed.
   */
  public static void writeFile(URL url, byte[] data) throws IOException
  {
    OutputStream out = URLFileSystem.openOutputStream(url);
    try
    {
      out.write(data);
    }
    finally
    {
      out.close();
    }
  }
}
