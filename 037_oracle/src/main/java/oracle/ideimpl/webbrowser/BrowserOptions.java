package oracle.ideimpl.webbrowser;

import java.net.URL;

import oracle.ide.config.ChangeEventSource;
import oracle.javatools.util.Copyable;

public class BrowserOptions extends ChangeEventSource
                            implements Copyable
{
  /**
   * This key is used both when BrowserAddin registers the settings and when BrowserMigrator moves
   * them.
   */
  public static final String KEY_SETTINGS =
    "WebBrowserOptions";

  // browser command line
  private String browserCmdLine;

  private
  void initFields()
  {
    this.browserCmdLine = "";
  }

  public
  BrowserOptions()
  {
    super();
    initFields();
  }

  /**
   * A null target gets a new BrowserOptions. A non-null target must be a BrowserOptions, or the
   * cast throws ClassCastException.
   */
  public Object copyTo(Object o)
  {
    BrowserOptions dst = (o != null) ?
                         (BrowserOptions)o : new BrowserOptions();
    copyToImpl(dst);
    return dst;
  }

  protected final void copyToImpl(BrowserOptions dst)
  {
    dst.browserCmdLine = this.browserCmdLine;
  }

  /**
   * Macro substitute the ${URL} with url.toString() in browserCmdLine.
   * @param url Web page URL. This Method return the browserCmdLine as is if the url is null.
   * @return Macro substituted browser command line.
   */
  public
  String getBrowserCmdLine(URL url)
  {
    String retValue = null;
    if (url == null)
    {
      retValue = this.browserCmdLine;
    }
    else
    {
      retValue = macroSubstitution(this.browserCmdLine, "${URL}", url.toString());
    }
    return retValue;
  }

  /**
   * Get the browser command line without macro substitution.
   * @return browser command line without macro substitution.
   */
  public
  String getBrowserCmdLine()
  {
    return browserCmdLine;
  }

  public
  void setBrowserCmdLine(String cmdLine)
  {
    // cmdLine must not be null, because trim is called on it.
    this.browserCmdLine = handleDoubleQuotes(cmdLine.trim());
  }

  private
  String macroSubstitution(String sourceString, String substitutionSource, String substitutionDestination)
  {
    String retValue = null;
    // When the source and destination are the same, replacing would change nothing, so the input
    // is returned as it is.
    if (substitutionSource.equals(substitutionDestination))
    {
      retValue = sourceString;
    }
    else
    {
      boolean finished = false;
      final int substitutionLength = substitutionSource.length();
      final int replacementLength = substitutionDestination.length();
      int searchFrom = 0;
      do
      {
        // Each pass searches the rebuilt string from just past the last inserted text, so the
        // loop ends only when no occurrence is left.
        final int startIndex = sourceString.indexOf(substitutionSource, searchFrom);
        if (startIndex < 0)
        {
          finished = true;
          retValue = sourceString;
        }
        else
        {
          final int sourceStringLength = sourceString.length();
          // The capacity is the exact length after one replacement. For example, a 20-character
          // string with ${URL} (6 characters) replaced by a 10-character URL gives 20 + 10 - 6 =
          // 24.
          StringBuffer sb = new StringBuffer((sourceStringLength + replacementLength - substitutionLength));
          if (startIndex > 0)
          {
            sb.append(sourceString.substring(0, startIndex));
          }
          sb.append(substitutionDestination);
          if ((startIndex + substitutionLength) < sourceStringLength)
          {
            sb.append(sourceString.substring(startIndex + substitutionLength));
          }
          sourceString = sb.toString();
          searchFrom = startIndex + replacementLength;
        }
      } while (finished == false);
    }
    return retValue;
  }

  private
  String handleDoubleQuotes(String in)
  {
    // Trim the quotes at the begining
    if (in.indexOf('"') == 0)
    {
      in = in.substring(1);
    }

    // and at the end.
    final int length = in.length();

    // The length check is needed for an input of just one quote. After the first quote is
    // stripped, the string is empty, and lastIndexOf returns -1, which equals length - 1 = -1.
    // Without the check, substring(0, -1) would throw.
    if (length > 0 && in.lastIndexOf('"') == (length - 1))
    {
      in = in.substring(0, (length - 1));
    }

    // Replace any remaining double quotes with single quotes.
    final char browserChars[] = in.toCharArray();

    // Inner quotes become single quotes. For example, a "b" c becomes a 'b' c.
    for (int i = 0; i < browserChars.length; i++)
    {
      if (browserChars[i] == '"')
      {
        browserChars[i] = '\'';
      }
    }

    // Trims again because removing the outer quotes can expose spaces. For example, " browser "
    // becomes " browser " without quotes, which then trims to "browser".
    return new String(browserChars).trim();
  }
}
