package oracle.classloader.util;

/**
 * A description of the loaders a program starts with, and of its main class.
 */
public interface InitialLoadersConfiguration
{
  /**
   * Creates the loaders and returns the main class, ready to invoke.
   */
  MainClass configureLoaders() throws Exception;
}
