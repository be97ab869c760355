package oracle.jdeveloper.compiler;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ojc.interfaces.Storage;
import oracle.ojc.storage.DirectoryStorage;
import oracle.ojc.storage.FileStorage;
import oracle.ojc.storage.JarStorage;

/**
 * Static helpers of the build: storages for files and paths, and paths as strings.
 */
public final class Helpers
{
  /**
   * The property of a source storage naming a class path entry (a URL) the source needs besides
   * the project's class path, e.g. the runtime of the preprocessor that generated it.
   */
  public static final String CLASS_PATH_ELEMENT = "classPathElement";

  private Helpers()
  {
  }

  public static Storage createFileStorage(String path)
  {
    return new FileStorage(new File(path));
  }

  public static Storage createFileStorage(File file)
  {
    return new FileStorage(file);
  }

  /**
   * The class path entries the sources carry, each once, in the order met; null when none does.
   */
  public static ArrayList listOfUniqueClassPathElement(ArrayList sources)
  {
    ArrayList result = null;
    for (int i = 0; sources != null && i < sources.size(); i++)
    {
      Object element = ((Storage) sources.get(i)).getProperty(CLASS_PATH_ELEMENT);
      if (element instanceof URL)
      {
        if (result == null)
        {
          result = new ArrayList();
        }
        if (!result.contains(element))
        {
          result.add(element);
        }
      }
    }
    return result;
  }

  /**
   * The entries of path as platform path names joined by separator.
   */
  public static String urlPathToString(URLPath path, String separator)
  {
    return urlPathAndDependantPathToString(path, null, separator);
  }

  /**
   * Like {@link #urlPathToString}, followed by the class path entries the sources carry.
   */
  public static String urlPathAndDependantPathToString(URLPath path, ArrayList sources,
                                                       String separator)
  {
    StringBuffer buf = new StringBuffer();
    URL[] entries = allEntries(path, sources);
    for (int i = 0; i < entries.length; i++)
    {
      if (buf.length() > 0)
      {
        buf.append(separator);
      }
      buf.append(URLFileSystem.getPlatformPathName(entries[i]));
    }
    return buf.toString();
  }

  /**
   * One storage a path entry: a directory, an archive, or a plain file.
   */
  public static Storage[] urlPathToStorageArray(URLPath path)
  {
    return urlPathAndDependantPathToStorageArray(path, null);
  }

  public static Storage[] urlPathAndDependantPathToStorageArray(URLPath path,
                                                                ArrayList sources)
  {
    URL[] entries = allEntries(path, sources);
    Storage[] result = new Storage[entries.length];
    for (int i = 0; i < entries.length; i++)
    {
      File file = new File(URLFileSystem.getPlatformPathName(entries[i]));
      String name = file.getName().toLowerCase();
      if (file.isDirectory() || URLFileSystem.isDirectoryPath(entries[i]))
      {
        result[i] = new DirectoryStorage(file);
      }
      else if (name.endsWith(".jar") || name.endsWith(".zip"))
      {
        result[i] = new JarStorage(file);
      }
      else
      {
        result[i] = new FileStorage(file);
      }
    }
    return result;
  }

  private static URL[] allEntries(URLPath path, ArrayList sources)
  {
    ArrayList result = new ArrayList();
    URL[] entries = (path != null) ? path.getEntries() : new URL[0];
    for (int i = 0; i < entries.length; i++)
    {
      result.add(entries[i]);
    }
    ArrayList extra = listOfUniqueClassPathElement(sources);
    for (int i = 0; extra != null && i < extra.size(); i++)
    {
      if (!result.contains(extra.get(i)))
      {
        result.add(extra.get(i));
      }
    }
    return (URL[]) result.toArray(new URL[result.size()]);
  }
}
