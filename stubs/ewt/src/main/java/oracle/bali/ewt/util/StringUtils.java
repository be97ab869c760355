// Stand-in for the Bali EWT widget library: labels written with '&' before their mnemonic letter.
package oracle.bali.ewt.util;

public final class StringUtils
{
  private StringUtils()
  {
  }

  /** The label without its '&' markers ("&&" stays a single '&'). */
  public static String stripMnemonic(String s)
  {
    if (s == null)
      return null;
    StringBuilder out = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '&' && i + 1 < s.length())
      {
        i++;
        c = s.charAt(i);
      }
      out.append(c);
    }
    return out.toString();
  }
}
