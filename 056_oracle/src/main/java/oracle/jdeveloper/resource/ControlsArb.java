package oracle.jdeveloper.resource;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Messages of the path and JDK controls. Entries are found by index, so an entry keeps its position; unused positions
 * hold null.
 */
public final class ControlsArb extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(ControlsArb.class.getName(),
                                                ControlsArb.class.getClassLoader());

  /**
   * Method to obtain the singleton instance of this resource bundle.
   */
  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  /**
   * Static convenient method for extracting a message String out of the bundle.
   * @param n The id of the message to retrieve.
   * @return The message retrieved from the bundle.
   */
  public static String getString(int n)
  {
    return resources.getStringImpl(n);
  }

  /**
   * Static convenient method for formatting a message of the bundle with one argument.
   */
  public static String format(int n, Object arg1)
  {
    return resources.formatImpl(n, arg1);
  }

  protected Object[] getContents()
  {
    return contents;
  }

  private static final Object[] contents = {
    null, // 0
    null, // 1
    null, // 2
    null, // 3
    null, // 4
    null, // 5
    null, // 6
    null, // 7
    null, // 8
    null, // 9
    null, // 10
    null, // 11
    null, // 12
    null, // 13
    null, // 14
    null, // 15
    null, // 16
    null, // 17
    null, // 18
    null, // 19
    null, // 20
    null, // 21
    null, // 22
    null, // 23
    null, // 24
    null, // 25
    null, // 26
    null, // 27
    null, // 28
    null, // 29
    null, // 30
    null, // 31
    null, // 32
    null, // 33
    null, // 34
    null, // 35
    null, // 36
    null, // 37
    null, // 38
    null, // 39
    null, // 40
    null, // 41
    null, // 42
    null, // 43
    null, // 44
    null, // 45
    null, // 46
    null, // 47
    null, // 48
    null, // 49
    null, // 50
    null, // 51
    null, // 52
    "Java Executables", // 53
    null, // 54
    "The path entry \"{0}\" is not valid.", // 55
    null, // 56
    null, // 57
    null, // 58
    null, // 59
    null, // 60
    null, // 61
    null, // 62
    null, // 63
    null, // 64
    null, // 65
    null, // 66
    null, // 67
    null, // 68
    null, // 69
    null, // 70
    null, // 71
    null, // 72
    "Install the OJVM files into the JDK at {0}?", // 73
    "Update the OJVM files in the JDK at {0}?", // 74
    "Install OJVM", // 75
    "The OJVM files could not be installed.", // 76
    null, // 77
    null, // 78
    null, // 79
    "The OJVM files could not be installed: {0} is read-only.", // 80
  };
}
