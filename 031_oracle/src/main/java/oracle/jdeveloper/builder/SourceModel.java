package oracle.jdeveloper.builder;

import java.net.URL;

import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;

/**
 * The file a builder creates: its directory and file name, and the node type that opens it.
 */
public abstract class SourceModel
{
  private URL _directory;
  private String _fileName;
  private final String _extension;

  protected SourceModel(String extension)
  {
    _extension = extension != null ? extension : "";
  }

  public String getExtension()
  {
    return _extension;
  }

  public URL getDirectory()
  {
    return _directory;
  }

  public void setDirectory(URL directory)
  {
    _directory = directory;
  }

  public String getFileName()
  {
    return _fileName;
  }

  public void setFileName(String fileName)
  {
    _fileName = fileName;
  }

  /**
   * The file's URL (directory plus file name), or null while either is missing.
   */
  public URL getURL()
  {
    if (_directory == null || _fileName == null || _fileName.length() == 0)
    {
      return null;
    }
    return URLFactory.newURL(_directory, _fileName);
  }

  /**
   * Sets the file name to the base name followed by the first number (1, 2, ...) that names no
   * existing file in the directory, e.g. "untitled1.sql".
   */
  public void generateDefaultFileName(String baseName)
  {
    for (int i = 1; ; i++)
    {
      String name = baseName + i + _extension;
      if (_directory == null || !URLFileSystem.exists(URLFactory.newURL(_directory, name)))
      {
        _fileName = name;
        return;
      }
    }
  }

  /**
   * The node of the file (of the node type), made when not known yet; null without a URL.
   */
  public Node getNode() throws IllegalAccessException, InstantiationException
  {
    URL url = getURL();
    return url != null ? NodeFactory.findOrCreate(getNodeType(), url) : null;
  }

  /**
   * The node class that opens the file.
   */
  protected abstract Class getNodeType();
}
