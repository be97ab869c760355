package oracle.report.net;

import java.net.URL;

import oracle.ide.net.URLFileSystemHelper;

/**
 * URL file system helper for handling "sqldev.reports:" URLs
 *
 * @see URLFileSystemHelper
 */
public class ReportURLFileSystemHelper extends URLFileSystemHelper {
  public static final String PROTOCOL = "sqldev.reports";


  /*
   * lastModifed() always returns the largest possible timestamp.
   */
  @Override
  public long lastModified(URL url) {
    // Every sqldev.reports URL reports Long.MAX_VALUE, so it never compares as older than any
    // other timestamp.
    return Long.MAX_VALUE;
  }

}
