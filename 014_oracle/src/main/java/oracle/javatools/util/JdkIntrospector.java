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
      String value = System.getProperty(PROPERTIES[i]);
      if (value != null)
        System.out.println(PROPERTIES[i] + "\t" + value);
    }
    System.out.println(".");
  }
}
