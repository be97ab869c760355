package oracle.classloader.util;

import java.lang.reflect.InvocationTargetException;

/**
 * Maps errors caught around reflective calls to the error that actually happened.
 */
public class AnnotationUtils
{
  private AnnotationUtils()
  {
  }

  /**
   * Unwraps InvocationTargetExceptions to the target they carry.
   */
  public static Throwable mapError(Throwable error)
  {
    while (error instanceof InvocationTargetException &&
           ((InvocationTargetException)error).getTargetException() != null)
    {
      error = ((InvocationTargetException)error).getTargetException();
    }
    return error;
  }
}
