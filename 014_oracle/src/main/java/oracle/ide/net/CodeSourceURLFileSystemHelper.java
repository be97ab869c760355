package oracle.ide.net;

import java.net.URL;

/**
 * URLFileSystemHelper for <code>code-source:</code> URLs, which the class
 * loaders use for shared class sources. They are read through their stream
 * handler and never written; their path names the source.
 */
class CodeSourceURLFileSystemHelper extends URLFileSystemHelper
{
  CodeSourceURLFileSystemHelper()
  {
  }

  public String getPlatformPathName(URL url)
  {
    return url.getPath();
  }
}
