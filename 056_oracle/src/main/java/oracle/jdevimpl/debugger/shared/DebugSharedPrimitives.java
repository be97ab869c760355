package oracle.jdevimpl.debugger.shared;

/*
 * Reads primitive values typed the way Java source writes them: decimal,
 * hexadecimal (0x) or octal (leading 0) integers with an optional L suffix,
 * floating point numbers with an optional f/d suffix, characters in quotes
 * with the usual escapes or as a number, and true/false. A text that is not
 * a value of the type throws NumberFormatException.
 */
public final class DebugSharedPrimitives
{
  private DebugSharedPrimitives()
  {
  }

  public static boolean booleanDecode(String s)
  {
    String t = s.trim();
    if (t.equals("true"))
    {
      return true;
    }
    if (t.equals("false"))
    {
      return false;
    }
    throw new NumberFormatException(s);
  }

  public static byte byteDecode(String s)
  {
    return (byte) integralDecode(s, Byte.MIN_VALUE, 0xFFL);
  }

  public static short shortDecode(String s)
  {
    return (short) integralDecode(s, Short.MIN_VALUE, 0xFFFFL);
  }

  public static int intDecode(String s)
  {
    return (int) integralDecode(s, Integer.MIN_VALUE, 0xFFFFFFFFL);
  }

  public static long longDecode(String s)
  {
    String t = stripSuffix(s.trim(), "lL");
    if (isHex(t))
    {
      // Hexadecimal may give all 64 bits, as in 0xFFFFFFFFFFFFFFFF.
      boolean negative = t.startsWith("-");
      String unsigned = (negative || t.startsWith("+")) ? t.substring(1) : t;
      String digits = unsigned.substring(2);
      long value = Long.parseUnsignedLong(digits, 16);
      return negative ? -value : value;
    }
    return Long.decode(t).longValue();
  }

  public static float floatDecode(String s)
  {
    return Float.parseFloat(stripSuffix(s.trim(), "fF"));
  }

  public static double doubleDecode(String s)
  {
    return Double.parseDouble(stripSuffix(s.trim(), "dD"));
  }

  public static char charDecode(String s)
  {
    String t = s.trim();
    if (t.length() >= 2 && t.charAt(0) == '\'' && t.charAt(t.length() - 1) == '\'')
    {
      String body = t.substring(1, t.length() - 1);
      if (body.length() == 1)
      {
        return body.charAt(0);
      }
      if (body.length() >= 2 && body.charAt(0) == '\\')
      {
        return escapeDecode(body);
      }
      throw new NumberFormatException(s);
    }
    if (s.length() == 1 && !Character.isDigit(s.charAt(0)))
    {
      return s.charAt(0);
    }
    return (char) integralDecode(t, Character.MIN_VALUE, 0xFFFFL);
  }

  private static char escapeDecode(String body)
  {
    char c = body.charAt(1);
    if (body.length() == 2)
    {
      switch (c)
      {
        case 'b':  return '\b';
        case 't':  return '\t';
        case 'n':  return '\n';
        case 'f':  return '\f';
        case 'r':  return '\r';
        case '"':  return '"';
        case '\'': return '\'';
        case '\\': return '\\';
        default:   break;
      }
    }
    if (c == 'u' && body.length() == 6)
    {
      return (char) Integer.parseInt(body.substring(2), 16);
    }
    if (Character.isDigit(c))
    {
      int value = Integer.parseInt(body.substring(1), 8);
      if (value <= 0xFF)
      {
        return (char) value;
      }
    }
    throw new NumberFormatException(body);
  }

  /*
   * Decimal values must lie in the signed range of the type; hexadecimal and
   * octal values may also use the type's full unsigned width.
   */
  private static long integralDecode(String s, long min, long mask)
  {
    String t = s.trim();
    long value = Long.decode(t).longValue();
    long max = -min - 1;
    if (min == 0)
    {
      max = mask;
    }
    if (value >= min && value <= max)
    {
      return value;
    }
    boolean radixLiteral = isHex(t) || (t.length() > 1 && t.charAt(0) == '0');
    if (radixLiteral && value >= 0 && value <= mask)
    {
      return value;
    }
    throw new NumberFormatException(s);
  }

  private static boolean isHex(String t)
  {
    String u = t.startsWith("-") || t.startsWith("+") ? t.substring(1) : t;
    return u.startsWith("0x") || u.startsWith("0X");
  }

  private static String stripSuffix(String t, String suffixes)
  {
    if (t.length() > 1 && suffixes.indexOf(t.charAt(t.length() - 1)) >= 0 &&
        !(isHex(t) && "fFdD".indexOf(t.charAt(t.length() - 1)) >= 0))
    {
      return t.substring(0, t.length() - 1);
    }
    return t;
  }
}
