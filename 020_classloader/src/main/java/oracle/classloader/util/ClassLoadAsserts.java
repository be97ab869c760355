package oracle.classloader.util;

/**
 * Checks of the class-loader configuration. A failed check throws an IllegalStateException
 * carrying the ClassLoadText message for the key.
 */
public class ClassLoadAsserts
{
  private ClassLoadAsserts()
  {
  }

  public static void assertTrue(boolean condition, String key, Object... subs)
  {
    if (!condition)
      fail(key, subs);
  }

  public static void assertFalse(boolean condition, String key, Object... subs)
  {
    if (condition)
      fail(key, subs);
  }

  public static void fail(String key, Object... subs)
  {
    throw new IllegalStateException(ClassLoadLogger.getText().getText(key, subs));
  }
}
