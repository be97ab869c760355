package oracle.jdeveloper.javadoc.gen;

/**
 * Takes part in one javadoc generation run: told when it starts, when javadoc has finished and
 * when the run is over.
 */
public interface JDGenHelper
{
  /**
   * True when the run must finish before the user goes on, so it runs under a modal progress
   * dialog.
   */
  boolean waitForFinish();

  void generationStarting();

  void generationComplete();

  void generationDisposed();
}
