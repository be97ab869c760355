package oracle.jdevimpl.runner.xslt;

import java.net.URL;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;

/**
 * What the debugger needs to know about running XSLT stylesheets: which
 * nodes are stylesheets, the input and output documents of the project's
 * transformation, and the debug options of the XSLT processor. Stylesheets
 * run on the JDK's own XSLT processor (javax.xml.transform), which offers no
 * debugger connection, so XSLT debugging is not supported.
 */
public final class XSLTRunnerAddin
{
  /** The package the debugger gives the classes of stylesheets. */
  private static final String XSLT_PACKAGE = "$xslt"; // NOI18N

  /** Project properties naming the transformation's documents. */
  private static final String XSLT_INPUT = "oracle.jdevimpl.runner.xslt.input"; // NOI18N
  private static final String XSLT_OUTPUT = "oracle.jdevimpl.runner.xslt.output"; // NOI18N

  private XSLTRunnerAddin()
  {
  }

  /**
   * False: the JDK's XSLT processor has no debugger connection.
   */
  public static boolean isXSLTDebuggingSupported()
  {
    return false;
  }

  /**
   * Whether the XML node is a stylesheet (.xsl or .xslt).
   */
  public static boolean isXSLT(XMLSourceNode node)
  {
    URL url = node != null ? node.getURL() : null;
    if (url == null)
      return false;
    String suffix = URLFileSystem.getSuffix(url).toLowerCase();
    return suffix.equals(".xsl") || suffix.equals(".xslt"); // NOI18N
  }

  public static String getXSLTPackage()
  {
    return XSLT_PACKAGE;
  }

  /**
   * The package of the stylesheet's classes.
   */
  public static String getXSLTPackage(URL url)
  {
    return XSLT_PACKAGE;
  }

  /**
   * The document the project's transformation reads; with create, its node
   * is made when it is not open.
   */
  public static Node getXSLTInputNode(Project project, boolean create)
  {
    return getNode(project, XSLT_INPUT, create);
  }

  /**
   * The document the project's transformation writes.
   */
  public static Node getXSLTOutputNode(Project project, boolean create)
  {
    return getNode(project, XSLT_OUTPUT, create);
  }

  private static Node getNode(Project project, String key, boolean create)
  {
    if (project == null)
      return null;
    URL url = project.getProperties().getURL(key);
    if (url == null)
      return null;
    Node node = NodeFactory.find(url);
    if (node == null && create)
    {
      try
      {
        node = NodeFactory.findOrCreate(url);
      }
      catch (ReflectiveOperationException e)
      {
        return null;
      }
    }
    return node;
  }

  /**
   * The processor option that makes it listen for the debugger on the port.
   */
  public static String getFirstXSLTDebugOption(String port)
  {
    return "-Dxslt.debug.port=" + port; // NOI18N
  }

  /**
   * The processor option that follows the stylesheet arguments.
   */
  public static String getLastXSLTDebugOption()
  {
    return "-debug"; // NOI18N
  }
}
