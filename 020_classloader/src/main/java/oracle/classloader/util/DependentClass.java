package oracle.classloader.util;

import oracle.classloader.PolicyClassLoader;

/**
 * A class that depends on another during a load: the loader that started the load, or the
 * dependent class with its loader, code-source and configuration origin.
 */
public abstract class DependentClass
{
  private String dependentClassName;
  private PolicyClassLoader dependentClassLoader;
  private String dependentClassCodeSource;
  private String dependentClassOrigin;
  private PolicyClassLoader initiatingLoader;
  private ExecutionStack stack;

  protected DependentClass(PolicyClassLoader initiatingLoader, ExecutionStack stack)
  {
    this.initiatingLoader = initiatingLoader;
    this.stack = stack;
  }

  protected DependentClass(String dependentClassName, PolicyClassLoader dependentClassLoader,
                           String dependentClassCodeSource, String dependentClassOrigin,
                           ExecutionStack stack)
  {
    this.dependentClassName = dependentClassName;
    this.dependentClassLoader = dependentClassLoader;
    this.dependentClassCodeSource = dependentClassCodeSource;
    this.dependentClassOrigin = dependentClassOrigin;
    this.initiatingLoader = dependentClassLoader;
    this.stack = stack;
  }

  public ExecutionStack getExecutionStack()
  {
    return stack;
  }

  public PolicyClassLoader getInitiatingLoader()
  {
    return initiatingLoader;
  }
}
