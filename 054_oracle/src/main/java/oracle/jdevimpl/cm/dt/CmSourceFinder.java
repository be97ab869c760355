/*
 * Finds PL/SQL source through a named connection. The connection name comes from the constructor
 * or, failing that, from the project's run configuration. The static lookup opens that
 * connection's node and joins package and file name into a dotted string. CmUtil turns that string
 * into a URL, which is returned only if it exists.
 */
package oracle.jdevimpl.cm.dt;

import java.net.URL;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.Assert;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.ConnectionNode;
import oracle.jdeveloper.cm.dt.ConnectionsProvider;
import oracle.jdeveloper.runner.RunConfiguration;
import oracle.jdeveloper.runner.SourceFinder;

/**
 * <code>CmSourceFinder</code> is a <code>SourceFinder</code> implementation for using
 * Connections Manager to perform the reads for fetching .pls file data.
 * <p>
 * @see SourceFinder
 */
public final class CmSourceFinder implements SourceFinder
{
  private String _cName; // The name of the connection to use

  CmSourceFinder()
  {
    this(null);
  }

  public CmSourceFinder(String cName)
  {
    _cName = cName;
  }

  public URL findSourceFile(Workspace workspace, Project project,
                            String pkg, String filename)
  {
    // A name given to the constructor wins over the project's run configuration; a null or empty
    // name yields null without any lookup.
    String cName = (_cName != null) ? _cName :
                   getProjectConnectionName(project);
    if ((cName != null) && (cName.length() > 0))
    {
      return findSourceFile(cName, pkg, filename);
    }
    return null;
  }

  public static URL findSourceFile(String cName, String pkg, String filename)
  {
    ConnectionsProvider conns =
      ConnectionsProvider.getInstance();

    ConnectionNode cNode = conns.getConnectionNode(cName);

    if (cNode != null)
    {
      // The node is opened before the URL is built and checked.
      cNode.ensureOpen();

      String argus = _createArgusString(pkg,filename);
      URL url = CmUtil.argusStringToUrl(argus, cName);

      // Returns null when no node has this name or the URL does not exist.
      if (URLFileSystem.exists(url))
      {
        Assert.println("CmSourceFinder: URL="+url);

        return url;
      }
    }
    return null;
  }

  private static RunConfiguration _getRunConfiguration(Project project)
  {
    if (project != null)
    {
      return RunConfiguration.getInstance(project);
    }
    return null;
  }

  public static String getProjectConnectionName(Project p)
  {
    RunConfiguration rc = _getRunConfiguration(p);
    return rc != null ? rc.getConnectionName() : null;
  }

  /**
   * E.g. pkg "hr" and filename "emp.pls" give "hr.emp"; a filename without ".pls" is appended
   * whole, as in "hr.emp.sql".
   */
  private static String _createArgusString(String pkg, String filename)
  {
    String lastPart = filename;
    // filename may have a ".pls" on the end:
    if (filename.endsWith(".pls"))
    {
      int len = filename.length() - 4;
      lastPart = filename.substring(0,len);
    }
    return pkg + "." + lastPart;
  }
}
