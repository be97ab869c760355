package oracle.classloader;

/**
 * A search sequence that hands each class search's result to exitGetClass, which may record or
 * replace it.
 */
public class InterceptorSearchSequence extends SearchSequence
{
  public InterceptorSearchSequence(String name, SearchPolicy[] policies)
  {
    super(name, policies);
  }

  protected final Class getClass(String className, PolicyClassLoader loader, SearchMetrics metrics,
                                 boolean calledFromChildPolicy)
  {
    Class result = super.getClass(className, loader, metrics, calledFromChildPolicy);
    return exitGetClass(result, className, loader, calledFromChildPolicy);
  }

  /**
   * Called with the result of each class search (null if not found); returns the result to use.
   */
  protected Class exitGetClass(Class cl, String className, PolicyClassLoader loader,
                               boolean fromChild)
  {
    return cl;
  }
}
