package oracle.ide.compiler;

/**
 * Called once a build started in the background has finished.
 */
public interface PostBuilder
{
  /**
   * @param result true when the build succeeded without errors
   */
  void postBuild(boolean result);
}
