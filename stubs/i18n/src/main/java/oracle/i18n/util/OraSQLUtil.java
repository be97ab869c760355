// Stand-in for the globalization library (oracle.i18n): whether a name can be written in a
// database character set, through the JDK's character sets.
package oracle.i18n.util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public final class OraSQLUtil
{
  private OraSQLUtil()
  {
  }

  /**
   * True when the identifier is not empty and every character of it can be encoded in the
   * database character set (an Oracle name such as AL32UTF8 or WE8MSWIN1252).
   * @throws UnsupportedEncodingException for a character set this stand-in does not know
   */
  public static boolean isValidIdentifier(String identifier, String oraCharset)
    throws UnsupportedEncodingException
  {
    Charset cs = toJavaCharset(oraCharset);
    return identifier != null && identifier.length() > 0 && cs.newEncoder().canEncode(identifier);
  }

  private static Charset toJavaCharset(String oraCharset) throws UnsupportedEncodingException
  {
    String name = oraCharset == null ? "" : oraCharset.toUpperCase();
    if (name.equals("AL32UTF8") || name.equals("UTF8") || name.equals("UTFE"))
      return Charset.forName("UTF-8");
    if (name.equals("AL16UTF16"))
      return Charset.forName("UTF-16");
    if (name.equals("US7ASCII"))
      return Charset.forName("US-ASCII");
    if (name.equals("WE8ISO8859P1"))
      return Charset.forName("ISO-8859-1");
    if (name.equals("WE8ISO8859P15"))
      return Charset.forName("ISO-8859-15");
    if (name.equals("WE8MSWIN1252"))
      return Charset.forName("windows-1252");
    if (name.equals("EE8MSWIN1250"))
      return Charset.forName("windows-1250");
    if (name.equals("CL8MSWIN1251"))
      return Charset.forName("windows-1251");
    if (name.equals("JA16SJIS"))
      return Charset.forName("Shift_JIS");
    if (name.equals("JA16EUC"))
      return Charset.forName("EUC-JP");
    if (name.equals("ZHS16GBK"))
      return Charset.forName("GBK");
    throw new UnsupportedEncodingException(oraCharset);
  }
}
