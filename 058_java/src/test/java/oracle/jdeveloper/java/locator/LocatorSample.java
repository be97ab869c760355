package oracle.jdeveloper.java.locator;

/**
 * A class the locator tests copy into a class path and load from there.
 */
public class LocatorSample
{
  public static String name()
  {
    return "sample";
  }
}
