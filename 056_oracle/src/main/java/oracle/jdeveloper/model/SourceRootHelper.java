package oracle.jdeveloper.model;

import java.net.URL;

import oracle.ide.model.Node;

/**
 * Finds the source root of files other than Java sources (for example SQLJ files), so that a
 * folder added to a project's Java content can be turned into source roots. Helpers are
 * registered with JavaContentValidator.registerSourceRootHelper.
 */
public interface SourceRootHelper
{
  /**
   * The file extension, with its dot, of the files this helper handles.
   */
  String getFileExtension();

  /**
   * The node class the files of this helper are opened as.
   */
  Class getNodeClass();

  /**
   * The source root the given node's file lies under. When it cannot be determined,
   * errorStatus[0] is set to true.
   */
  URL determineSourceRoot(Node node, boolean[] errorStatus);
}
