/*
 * Finds the database source behind a package and file name handed to the runner's source lookup.
 * The connection name comes from the constructor or, when that is null, from the project's run
 * configuration. The static findSourceFile joins the package and the file name, minus a ".pls"
 * suffix, into a dotted Argus string. ArgusHelper turns that string into a navigator URL, which is
 * returned only when URLFileSystem reports that it exists.
 */
package oracle.dbtools.raptor.runner;

import java.net.URL;
import java.util.logging.Logger;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.runner.RunConfiguration;
import oracle.jdeveloper.runner.SourceFinder;

public final class DBSourceFinder implements SourceFinder {
  private static Logger logger = Logger.getLogger(DBSourceFinder.class.getName());
  /**
   * Fixed at construction; null means the connection name is read from the project on each lookup.
   */
  private String _cName;

  public DBSourceFinder(String cName) {
    super();
    _cName = cName;
  }

  /**
   * @see oracle.jdeveloper.runner.SourceFinder
   */
  public URL findSourceFile(
    Workspace workspace,
    Project project,
    String pkg,
    String filename) {
    // 1. use the given connection name or extract it from the Project
    final String cName = _cName != null ? _cName : getProjectConnectionName(project);

    // A missing or empty connection name ends the lookup with null before any URL is built.
    if (cName != null && cName.length() > 0) {
      return findSourceFile(cName, pkg, filename);
    }
    else {
      return null;
    }
  }

  /**
   * Example: pkg "$Oracle.Package.SCOTT" with filename "EMP_PKG.pls" becomes
   * "$Oracle.Package.SCOTT.EMP_PKG". That string is then resolved against connection cName.
   */
  public static URL findSourceFile(
    final String cName,
    final String pkg,
    final String filename) {
    // 1. Create args-string
    final String argus = _createArgusString(pkg, filename);
    // 2. convert argus-string to URL
    final URL url = ArgusHelper.argusStringToUrl(argus, cName);
    // 3. test whether url exists
    if (URLFileSystem.exists(url)) {
      // The URL is logged only on a hit; a miss returns null silently.
      logger.info("CmSourceFinder: URL=" + url);
      return url;
    }
    else {
      return null;
    }
  }

  /**
   * A null project gives a null configuration, and the caller then sees no connection name.
   */
  private static RunConfiguration _getRunConfiguration(Project project) {
    if (project != null) {
      return RunConfiguration.getInstance(project);
    }
    else {
      return null;
    }
  }

  public static String getProjectConnectionName(Project p) {
    final RunConfiguration rc = _getRunConfiguration(p);
    return (rc != null) ? rc.getConnectionName() : null;
  }

  /**
   * Only an exact ".pls" ending is cut off, by its 4 characters; filename must be non-null.
   * "A.sql" stays "A.sql".
   */
  private static String _createArgusString(String pkg, String filename) {
    String lastPart = filename;
    if (filename.endsWith(".pls")) {
      final int len = filename.length() - 4;
      lastPart = filename.substring(0, len);
    }

    return pkg + "." + lastPart;
  }
}
