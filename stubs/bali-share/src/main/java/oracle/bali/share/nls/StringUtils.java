// Stand-in for the bali share library (shared utilities): only the members this project calls.
package oracle.bali.share.nls;

import java.awt.event.KeyEvent;

/**
 * Display strings that mark their mnemonic with '&amp;' before the mnemonic character; "&amp;&amp;" is
 * a literal ampersand.
 */
public class StringUtils
{
  /**
   * @return the string without its mnemonic marker
   */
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

  /**
   * @return the key code of the marked mnemonic character, or 0 when none is marked
   */
  public static int getMnemonicKeyCode(String s)
  {
    if (s == null)
      return 0;
    for (int i = 0; i + 1 < s.length(); i++)
    {
      if (s.charAt(i) == '&')
      {
        char c = s.charAt(i + 1);
        if (c == '&')
        {
          i++;
          continue;
        }
        return KeyEvent.getExtendedKeyCodeForChar(c);
      }
    }
    return 0;
  }

  /**
   * @return the index, in the stripped string, of the marked mnemonic character, or -1 when none
   *         is marked
   */
  public static int getMnemonicIndex(String s)
  {
    if (s == null)
      return -1;
    int removed = 0;
    for (int i = 0; i + 1 < s.length(); i++)
    {
      if (s.charAt(i) == '&')
      {
        if (s.charAt(i + 1) != '&')
          return i - removed;
        i++;
        removed++;
      }
    }
    return -1;
  }

  private StringUtils()
  {
  }
}
