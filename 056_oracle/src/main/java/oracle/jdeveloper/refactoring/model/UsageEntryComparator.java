/*
 * Sorts usage entries by the external form of their URL, and compares offsets only to break ties
 * within one file.
 */
package oracle.jdeveloper.refactoring.model;

import java.net.URL;
import java.util.Comparator;

/**
 * Orders usage entries by file, then by position in the file.
 */
public class UsageEntryComparator implements Comparator
{
  public int compare(Object o1, Object o2)
  {
    BaseUsageEntry e1 = (BaseUsageEntry) o1;
    BaseUsageEntry e2 = (BaseUsageEntry) o2;
    URL url1 = e1.getURL();
    URL url2 = e2.getURL();
    // A null URL compares as the empty string, so such entries sort before any entry with a URL.
    String s1 = url1 != null ? url1.toExternalForm() : "";
    String s2 = url2 != null ? url2.toExternalForm() : "";
    int ret = s1.compareTo(s2);
    if (ret == 0)
    {
      ret = Integer.compare(e1.getOffset(), e2.getOffset());
    }
    return ret;
  }
}
