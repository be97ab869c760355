package oracle.ide.net;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * URLFileSystemHelper for <code>jrt:</code> URLs, the classes and resources of the run-time image
 * the IDE runs on (Java 9 and up): <code>jrt:/java.base/java/lang/String.class</code> is the file
 * <code>/modules/java.base/java/lang/String.class</code> of the jrt file system, and
 * <code>jrt:/</code> lists the modules.
 */
class JrtURLFileSystemHelper extends URLFileSystemHelper
{
  JrtURLFileSystemHelper()
  {
  }

  private static Path toPath(URL url)
  {
    return FileSystems.getFileSystem(URI.create("jrt:/")).getPath("/modules" + url.getPath());
  }

  public boolean exists(URL url)
  {
    return Files.exists(toPath(url));
  }

  public boolean isDirectory(URL url)
  {
    return Files.isDirectory(toPath(url));
  }

  public URL[] list(URL url)
  {
    String dir = url.toString().endsWith("/") ? url.toString() : url + "/";
    List<URL> urls = new ArrayList<URL>();
    try (DirectoryStream<Path> entries = Files.newDirectoryStream(toPath(url)))
    {
      for (Path entry : entries)
        urls.add(URLFactory.newURL(dir + entry.getFileName() + (Files.isDirectory(entry) ? "/" : "")));
    }
    catch (IOException e)
    {
      return null;
    }
    return urls.toArray(new URL[urls.size()]);
  }
}
