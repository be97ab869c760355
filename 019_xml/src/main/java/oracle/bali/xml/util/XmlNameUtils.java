/*
 * Tests whether a string is an XML 1.0 Name. It walks the string one code point at a time: the
 * first code point must be a name-start character, and each later one must be a name-start
 * character or one of the extra name characters.
 */
package oracle.bali.xml.util;

/**
 * Checks of XML names.
 */
public class XmlNameUtils
{
  /**
   * @return true when the string is an XML 1.0 Name
   */
  public static boolean isValidName(String name)
  {
    if (name == null || name.length() == 0)
      return false;
    // Reading by code point rather than by char lets characters that take two chars match the
    // 0x10000 to 0xEFFFF range.
    int first = name.codePointAt(0);
    if (!_isNameStart(first))
      return false;
    // Starts after the first code point, which may span one or two chars.
    for (int i = Character.charCount(first); i < name.length(); )
    {
      int c = name.codePointAt(i);
      if (!_isNameStart(c) && !(c == '-' || c == '.' || (c >= '0' && c <= '9') ||
                                c == 0xB7 || (c >= 0x300 && c <= 0x36F) ||
                                (c >= 0x203F && c <= 0x2040)))
        return false;
      i += Character.charCount(c);
    }
    return true;
  }

  private static boolean _isNameStart(int c)
  {
    return c == ':' || c == '_' || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') ||
           (c >= 0xC0 && c <= 0xD6) || (c >= 0xD8 && c <= 0xF6) ||
           (c >= 0xF8 && c <= 0x2FF) || (c >= 0x370 && c <= 0x37D) ||
           (c >= 0x37F && c <= 0x1FFF) || (c >= 0x200C && c <= 0x200D) ||
           (c >= 0x2070 && c <= 0x218F) || (c >= 0x2C00 && c <= 0x2FEF) ||
           (c >= 0x3001 && c <= 0xD7FF) || (c >= 0xF900 && c <= 0xFDCF) ||
           (c >= 0xFDF0 && c <= 0xFFFD) || (c >= 0x10000 && c <= 0xEFFFF);
  }

  private XmlNameUtils()
  {
  }
}
