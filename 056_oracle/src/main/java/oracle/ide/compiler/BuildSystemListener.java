package oracle.ide.compiler;

import oracle.ide.Context;

/**
 * Told by the compiler before a build starts and after it has finished.
 */
public interface BuildSystemListener
{
  /**
   * Called when a build of the given context is about to start.
   */
  void buildWillStart(Context context) throws BuildSystemVetoException;

  /**
   * Called when a build has finished, with the counts of its messages.
   */
  void buildFinished(int errorCount, int warningCount, int infoCount)
    throws BuildSystemVetoException;
}
