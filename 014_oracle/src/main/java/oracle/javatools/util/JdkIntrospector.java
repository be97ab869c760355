package oracle.javatools.util;

/**
 * Run by a JDK's java executable, prints that JDK's properties as
 * "name&lt;TAB&gt;value" lines and a final "." line, for the IDE to read.
 */
public final class JdkIntrospector
{
  private static final String[] PROPERTIES = {
    "java.version", "java.home", "sun.boot.class.path"
  };

  private JdkIntrospector()
  {
  }

  public static void main(String[] args)
  {
    for (int i = 0; i < PROPERTIES.length; i++)
    {
      // Java 9 and up have no boot class path: an empty one stands for the modules of the
      // run-time image (see JDKUtil.initJDK)
      String value = System.getProperty(PROPERTIES[i], i == 2 ? "" : null);
      if (value != null)
        System.out.println(PROPERTIES[i] + "\t" + value);
    }
    System.out.println(".");
  }
}
