package oracle.ide.net;

import java.net.URL;

/**
 * A URLFilter with a label (as shown in a file chooser) that accepts directories and the URLs
 * with one of its extensions. An empty extension accepts every file.
 */
public class DefaultURLFilter implements URLFilter
{
  private final String _label;
  private String[] _extensions;

  /**
   * A filter that accepts every file until an extension is added.
   */
  public DefaultURLFilter(String label)
  {
    this(label, new String[0]);
  }

  public DefaultURLFilter(String label, String extension)
  {
    this(label, new String[] { extension });
  }

  public DefaultURLFilter(String label, String[] extensions)
  {
    _label = label;
    _extensions = new String[extensions.length];
    for (int i = 0; i < extensions.length; i++)
    {
      String ext = extensions[i] != null ? extensions[i] : "";
      _extensions[i] = (ext.length() > 0 && !ext.startsWith(".") ? "." + ext : ext).toLowerCase();
    }
  }

  public boolean accept(URL url)
  {
    if (URLFileSystem.isDirectoryPath(url) || _extensions.length == 0)
    {
      return true;
    }
    String name = URLFileSystem.getFileName(url).toLowerCase();
    for (int i = 0; i < _extensions.length; i++)
    {
      if (_extensions[i].length() == 0 || name.endsWith(_extensions[i]))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Makes the filter accept the extension too.
   */
  public void addExtension(String extension)
  {
    String ext = extension != null ? extension : "";
    ext = (ext.length() > 0 && !ext.startsWith(".") ? "." + ext : ext).toLowerCase();
    String[] extensions = new String[_extensions.length + 1];
    System.arraycopy(_extensions, 0, extensions, 0, _extensions.length);
    extensions[_extensions.length] = ext;
    _extensions = extensions;
  }

  public String[] getExtensions()
  {
    return _extensions.clone();
  }

  public String getDescription()
  {
    return _label;
  }

  public String toString()
  {
    return _label;
  }
}
