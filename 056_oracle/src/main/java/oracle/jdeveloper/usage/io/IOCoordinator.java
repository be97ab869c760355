package oracle.jdeveloper.usage.io;

/**
 * Receives the finished requests of the IOWorkers it started.
 */
interface IOCoordinator
{
  /**
   * Called from the worker's thread once per request, failed ones included.
   */
  public void deliverProduct(IORequest request);
}
