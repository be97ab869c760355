package oracle.bali.xml.share;

/**
 * Fills {0}, {1}, ... in a message pattern with the arguments' text, quoting as
 * java.text.MessageFormat does: '' is one quote and text between single quotes is literal.
 * Only plain argument numbers are understood, without format types.
 */
public class FastMessageFormat
{
  public static String formatMessage(String pattern, Object... args)
  {
    StringBuilder out = new StringBuilder(pattern.length() + 16);
    boolean quoted = false;
    int length = pattern.length();
    for (int i = 0; i < length; i++)
    {
      char c = pattern.charAt(i);
      if (c == '\'')
      {
        if (i + 1 < length && pattern.charAt(i + 1) == '\'')
        {
          out.append('\'');
          i++;
        }
        else
        {
          quoted = !quoted;
        }
      }
      else if (c == '{' && !quoted)
      {
        int close = pattern.indexOf('}', i);
        if (close < 0)
          throw new IllegalArgumentException("Unmatched brace in pattern: " + pattern);
        int index;
        try
        {
          index = Integer.parseInt(pattern.substring(i + 1, close).trim());
        }
        catch (NumberFormatException e)
        {
          throw new IllegalArgumentException("Bad argument number in pattern: " + pattern);
        }
        if (args != null && index < args.length)
          out.append(args[index]);
        else
          out.append(pattern, i, close + 1);
        i = close;
      }
      else
      {
        out.append(c);
      }
    }
    return out.toString();
  }

  private FastMessageFormat()
  {
  }
}
