package oracle.classloader.util;

/**
 * The call stack at the point a class was found missing, with the questions asked of it: whether
 * the load was a dynamic one, through Class.forName() or ClassLoader.loadClass().
 */
public class ExecutionStack
{
  private final StackTraceElement[] frames = new Throwable().getStackTrace();

  private boolean called(String className, String methodName)
  {
    for (int i = 0; i < frames.length; i++)
    {
      if (frames[i].getClassName().equals(className) &&
          frames[i].getMethodName().equals(methodName))
        return true;
    }
    return false;
  }

  public boolean didCallerInvokeClassForName()
  {
    return called("java.lang.Class", "forName");
  }

  public boolean didCallerInvokeLoadClass()
  {
    return called("java.lang.ClassLoader", "loadClass");
  }

  /**
   * A dynamic load expects ClassNotFoundException rather than NoClassDefFoundError.
   */
  public boolean mustThrowClassNotFound()
  {
    return didCallerInvokeClassForName() || didCallerInvokeLoadClass();
  }
}
