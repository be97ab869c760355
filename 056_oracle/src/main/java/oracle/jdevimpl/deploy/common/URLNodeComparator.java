package oracle.jdevimpl.deploy.common;

import java.net.URL;
import java.util.Comparator;

import oracle.ide.net.URLFileSystem;

/**
 * Orders the URLs of a file tree: directories before files, then by name
 * regardless of case, then by the whole URL.
 */
class URLNodeComparator implements Comparator
{
  public int compare(Object o1, Object o2)
  {
    URL url1 = (URL)o1;
    URL url2 = (URL)o2;
    boolean dir1 = URLFileSystem.isDirectory(url1);
    boolean dir2 = URLFileSystem.isDirectory(url2);
    if (dir1 != dir2)
      return dir1 ? -1 : 1;
    int c = URLFileSystem.getFileName(url1).compareToIgnoreCase(URLFileSystem.getFileName(url2));
    return (c != 0) ? c : url1.toString().compareTo(url2.toString());
  }
}
