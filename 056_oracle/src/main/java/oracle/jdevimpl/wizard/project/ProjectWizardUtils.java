package oracle.jdevimpl.wizard.project;

import java.net.URL;

import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;

/**
 * Moves the paths of one project's settings onto another project: what lies under the directory
 * of the first project is put at the same place under the directory of the second.
 */
final class ProjectWizardUtils
{
  private ProjectWizardUtils()
  {
  }

  /**
   * The URL moved from under the directory of fromProject to under that of toProject; a URL
   * outside that directory, or a null one, is returned as it is.
   */
  static URL updateURL(URL fromProject, URL toProject, URL url)
  {
    if (url == null || fromProject == null || toProject == null)
    {
      return url;
    }
    URL fromDir = URLFileSystem.getParent(fromProject);
    URL toDir = URLFileSystem.getParent(toProject);
    String from = fromDir.toExternalForm();
    if (!from.endsWith("/"))
    {
      from = from + "/";
    }
    String s = url.toExternalForm();
    if (!s.startsWith(from))
    {
      return url;
    }
    String to = toDir.toExternalForm();
    if (!to.endsWith("/"))
    {
      to = to + "/";
    }
    return URLFactory.newURL(URLFactory.newURL(to), s.substring(from.length()));
  }

  static URLPath updateURLPath(URL fromProject, URL toProject, URLPath path)
  {
    URLPath result = new URLPath();
    URL[] entries = path != null ? path.getEntries() : new URL[0];
    for (int i = 0; i < entries.length; i++)
    {
      result.add(updateURL(fromProject, toProject, entries[i]));
    }
    return result;
  }
}
