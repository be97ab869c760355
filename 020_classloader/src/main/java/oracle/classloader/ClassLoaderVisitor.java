package oracle.classloader;

/**
 * Called for each loader a search policy reaches during a visit.
 */
public interface ClassLoaderVisitor
{
  /**
   * @return false to end the visit
   */
  boolean visit(PolicyClassLoader loader);
}
