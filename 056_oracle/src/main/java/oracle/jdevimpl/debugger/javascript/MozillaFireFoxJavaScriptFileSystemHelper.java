package oracle.jdevimpl.debugger.javascript;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import oracle.ide.net.URLFactory;
import oracle.jdevimpl.debugger.javascript.event.MozillaFireFoxGetSourceRequest;

/**
 * Local copies of scripts the browser has but the IDE can't open (from a
 * web server, generated): the source is fetched from the browser into a
 * file, so the editor can show it and breakpoints can be set in it.
 */
public final class MozillaFireFoxJavaScriptFileSystemHelper
{
  private static MozillaFireFoxJavaScriptFileSystemHelper s_instance;

  private final File directory;
  /** The file of each script, by its name in the browser. */
  private final Map files = new HashMap();

  private MozillaFireFoxJavaScriptFileSystemHelper(File directory)
  {
    this.directory = directory;
  }

  /**
   * The helper; with create it is made when there is none yet.
   */
  public static synchronized MozillaFireFoxJavaScriptFileSystemHelper getInstance(boolean create)
  {
    if (s_instance == null && create)
    {
      try
      {
        File dir = Files.createTempDirectory("javascript").toFile(); // NOI18N
        dir.deleteOnExit();
        s_instance = new MozillaFireFoxJavaScriptFileSystemHelper(dir);
      }
      catch (IOException e)
      {
        return null;
      }
    }
    return s_instance;
  }

  /**
   * The local file of the script, fetched from the browser the first time;
   * null when the browser doesn't give its source.
   */
  public synchronized URL addSourceName(DebugMozillaFireFoxJavaScript debugger, String sourceName,
                                        int scriptPointer)
  {
    URL url = (URL) files.get(sourceName);
    if (url != null)
      return url;
    MozillaFireFoxGetSourceRequest request =
      debugger.getRequestManager().createGetSourceRequest(sourceName, scriptPointer);
    request.setEnabled(true);
    request.sendSyncRequest();
    String source = request.getSource();
    if (source == null)
      return null;
    String name = sourceName.substring(sourceName.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9_.-]", "_");
    if (!name.endsWith(".js"))
      name = name + ".js"; // NOI18N
    File file = new File(directory, files.size() + "_" + name);
    try
    {
      Files.write(file.toPath(), source.getBytes(StandardCharsets.UTF_8));
    }
    catch (IOException e)
    {
      return null;
    }
    file.deleteOnExit();
    url = URLFactory.newFileURL(file);
    files.put(sourceName, url);
    return url;
  }
}
