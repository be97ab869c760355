package oracle.ide.net;

import java.net.URL;
import java.util.regex.Pattern;

/**
 * Accepts URLs whose file name matches a wildcard pattern ('*' any run of
 * characters, '?' one character). Several patterns may be given separated
 * by ';'. Directories are always accepted, so a chooser can still browse.
 */
public class WildcardURLFilter implements URLFilter
{
  private final Pattern[] _patterns;
  private final String _description;

  public WildcardURLFilter(String wildcards, boolean caseSensitive, String description)
  {
    String[] parts = wildcards.split(";");
    _patterns = new Pattern[parts.length];
    for (int i = 0; i < parts.length; i++)
    {
      String regexp = wildcard2Regexp(parts[i].trim());
      _patterns[i] = caseSensitive ? Pattern.compile(regexp)
                                   : Pattern.compile(regexp, Pattern.CASE_INSENSITIVE);
    }
    _description = description;
  }

  public String getDescription()
  {
    return _description;
  }

  public boolean accept(URL url)
  {
    if (URLFileSystem.isDirectoryPath(url) || URLFileSystem.isDirectory(url))
      return true;
    String name = URLFileSystem.getFileName(url);
    for (int i = 0; i < _patterns.length; i++)
    {
      if (_patterns[i].matcher(name).matches())
        return true;
    }
    return false;
  }

  /**
   * True if the text holds a '*' or '?'.
   */
  public static boolean hasWildcard(String text)
  {
    return text != null && (text.indexOf('*') >= 0 || text.indexOf('?') >= 0);
  }

  /**
   * The regular expression matching what the wildcard pattern matches.
   */
  public static String wildcard2Regexp(String wildcard)
  {
    StringBuffer sb = new StringBuffer(wildcard.length() + 8);
    for (int i = 0; i < wildcard.length(); i++)
    {
      char c = wildcard.charAt(i);
      switch (c)
      {
        case '*':
          sb.append(".*");
          break;
        case '?':
          sb.append('.');
          break;
        default:
          if ("\\.[]{}()+-^$|".indexOf(c) >= 0)
            sb.append('\\');
          sb.append(c);
      }
    }
    return sb.toString();
  }
}
