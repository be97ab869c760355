package oracle.jdeveloper.java.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import oracle.javatools.parser.java.v2.JavaTokens;

/**
 * Checks of names typed for Java classes, members and packages.
 */
public final class NamingUtil
{
  // the keywords, and the literals that cannot be names either
  private static final Set _reservedWords = new HashSet(Arrays.asList(JavaTokens.KW_words));
  static
  {
    _reservedWords.add("true");
    _reservedWords.add("false");
    _reservedWords.add("null");
  }

  private NamingUtil()
  {
  }

  /**
   * True if the text has the form of a Java identifier: a Java letter, then
   * Java letters or digits. Reserved words have that form too; see
   * isJavaReservedWord.
   */
  public static boolean isJavaIdentifier(String text)
  {
    if (text == null || text.length() == 0)
    {
      return false;
    }
    if (!Character.isJavaIdentifierStart(text.charAt(0)))
    {
      return false;
    }
    for (int i = 1; i < text.length(); i++)
    {
      if (!Character.isJavaIdentifierPart(text.charAt(i)))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * True for a Java keyword and for the literals true, false and null.
   */
  public static boolean isJavaReservedWord(String text)
  {
    return text != null && _reservedWords.contains(text);
  }

  /**
   * True if the text is a package (or qualified) name: identifiers, none of
   * them reserved, joined by single dots.
   */
  public static boolean isPackageIdentifier(String text)
  {
    if (text == null)
    {
      return false;
    }
    String[] parts = text.split("\\.", -1);
    for (int i = 0; i < parts.length; i++)
    {
      if (!isJavaIdentifier(parts[i]) || isJavaReservedWord(parts[i]))
      {
        return false;
      }
    }
    return true;
  }
}
