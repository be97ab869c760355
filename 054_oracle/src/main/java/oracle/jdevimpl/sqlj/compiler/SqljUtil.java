package oracle.jdevimpl.sqlj.compiler;

import oracle.ide.model.Project;

/**
 * Paths of the SQLJ translation.
 */
final class SqljUtil
{
  private SqljUtil()
  {
  }

  /**
   * The Java source the translator makes for the SQLJ source: the same path
   * with the extension .java.
   */
  static String getOutputPathName(Project project, String sqljPath)
  {
    int dot = sqljPath.lastIndexOf('.');
    int slash = Math.max(sqljPath.lastIndexOf('/'), sqljPath.lastIndexOf(java.io.File.separatorChar));
    return (dot > slash ? sqljPath.substring(0, dot) : sqljPath) + ".java";
  }
}
