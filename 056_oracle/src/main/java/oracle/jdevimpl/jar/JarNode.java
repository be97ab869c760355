package oracle.jdevimpl.jar;

import java.io.File;
import java.net.URL;

import oracle.ide.model.Node;
import oracle.ide.net.URLFileSystem;

/**
 * The node of a Java archive (.jar or .zip file).
 */
public class JarNode extends Node
{
  public JarNode()
  {
  }

  public JarNode(URL url)
  {
    super(url);
  }

  /**
   * The archive as a local file.
   */
  public File getFile()
  {
    return new File(URLFileSystem.getPlatformPathName(getURL()));
  }
}
