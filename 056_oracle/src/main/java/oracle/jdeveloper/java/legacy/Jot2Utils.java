package oracle.jdeveloper.java.legacy;

import javax.lang.model.SourceVersion;

/**
 * Checks of Java names as the wizards take them from the user.
 */
public final class Jot2Utils
{
  private Jot2Utils()
  {
  }

  /**
   * True for a Java identifier that is not a keyword or literal.
   */
  public static boolean isValidIdentifier(String name)
  {
    return name != null && SourceVersion.isIdentifier(name) && !SourceVersion.isKeyword(name);
  }

  /**
   * True for valid identifiers separated by dots, such as a qualified class or package name.
   */
  public static boolean isValidClassName(String name)
  {
    if (name == null || name.length() == 0 || name.startsWith(".") || name.endsWith("."))
    {
      return false;
    }
    String[] parts = name.split("\\.", -1);
    for (int i = 0; i < parts.length; i++)
    {
      if (!isValidIdentifier(parts[i]))
      {
        return false;
      }
    }
    return true;
  }
}
