package oracle.xquery;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The engine's messages, read from the XQMesgRes bundle by error code. A message is the code
 * followed by its text, with {0} and {1} filled from the arguments. An unknown code gives the
 * code itself.
 */
public class XQMesg
{
  private static XQMesg instance;

  private ResourceBundle bundle;

  private XQMesg(Locale locale)
  {
    bundle = ResourceBundle.getBundle("oracle.xquery.XQMesgRes",
                                      locale == null ? Locale.getDefault() : locale);
  }

  /** A message set for the locale (the default locale for null). */
  public static XQMesg newInstance(Locale locale)
  {
    XQMesg m = new XQMesg(locale);
    if (instance == null)
      instance = m;
    return m;
  }

  public static synchronized XQMesg getInstance()
  {
    if (instance == null)
      instance = new XQMesg(null);
    return instance;
  }

  public String getMessage0(String code)
  {
    return format(code, new Object[0]);
  }

  public String getMessage1(String code, String arg)
  {
    return format(code, new Object[] { arg });
  }

  public String getMessage2(String code, String arg1, String arg2)
  {
    return format(code, new Object[] { arg1, arg2 });
  }

  public String getMessage3(String code, String arg1, String arg2, String arg3)
  {
    return format(code, new Object[] { arg1, arg2, arg3 });
  }

  private String format(String code, Object[] args)
  {
    String text;
    try
    {
      text = bundle.getString(code);
    }
    catch (MissingResourceException e)
    {
      return code;
    }
    // arguments a message does not get are left empty
    Object[] all = { "", "", "" };
    System.arraycopy(args, 0, all, 0, args.length);
    return code + ": " + MessageFormat.format(text, all).trim();
  }
}
