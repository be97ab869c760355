package oracle.ideimpl.webbrowser;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * The ArrayResourceBundle for oracle.ideimpl.webbrowser
 */
public final class BrowserArb extends ArrayResourceBundle
{
  /**
   * Loaded once, when the class initialises, using this class's own class loader.
   */
  private static final ArrayResourceBundle resources =
            (ArrayResourceBundle) BundleLoader.getBundle(BrowserArb.class.getName(), BrowserArb.class.getClassLoader());

  public static
  final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  /**
   * Returns the string for the specified resource constant.
   * @param constant The resource constant.
   * @return The string resource with the specified constant.
   */
  public static String getString(int constant){
    return resources.getStringImpl(constant);
  }

  /**
   * Returns the character for the specified resource constant.
   * @param constant The resource constant.
   * @return The character resource with the specified constant.
   */
  public static char getChar(int constant) {
    return resources.getCharImpl(constant);
  }

  /**
   * Returns the Integer for the specified resource constant.
   * @param constant The resource constant.
   * @return The Integer resource with the specified constant.
   */
  public static Integer getInteger(int constant) {
    return resources.getIntegerImpl(constant);
  }

  /**
   * The accessors read from this array by index, so each constant's value must equal the position
   * of its string.
   */
  protected Object[] getContents() {
    return contents;
  }

  /**
   * Constant used to identify the WebBrowser and Proxy panel name.
   */
  public static final int WEBBROWSER_PANEL_NAME = 0;

  /**
   * Constant used to identify Browser Command Line.
   */
  public static final int WEBBROWSER_BROWSER_CMD = 1;

  /**
   * Constant used to identify Browse button text.
   */
  public static final int WEBBROWSER_BROWSE_BUTTON = 2;

  /**
   * Constant used to identify URL Chooser title.
   */
  public static final int WEBBROWSER_URLCHOOSER_TITLE = 3;

  /**
   * Constant used to identify the Message box title.
   */
  public static final int WEBBROWSER_MSGBOX_TITLE = 4;

  /**
   * Constant used to identify the message that confirms the CommandLine use.
   */
  public static final int WEBBROWSER_CONFIRM_CMDLINE_MSG = 5;

  /**
   * Constant used to identify the title of the HTTP Authentication dialog.
   */
  public static final int AUTHENTICATION_PROMPT_TITLE = 6;

  /**
   * Constant used to identify the hint label of the HTTP Authentication dialog.
   */
  public static final int AUTHENTICATION_PROMPT_HINT = 7;

  /**
   * Constant used to identify the hint label (containing the server's prompt) of the HTTP Authentication dialog.
   */
  public static final int AUTHENTICATION_PROMPT_HINT_WITH_PROMPT = 8;

  /**
   * Constant used to identify the user name label of the HTTP Authentication dialog.
   */
  public static final int AUTHENTICATION_PROMPT_USER_NAME = 9;

  /**
   * Constant used to identify the password label of the HTTP Authentication dialog.
   */
  public static final int AUTHENTICATION_PROMPT_PASSWORD = 10;

  /**
   * Constant used to identify the Proxy panel name.
   */
  public static final int PROXY_PANEL_NAME = 11;

  /**
   * Find Constant for default proxy auth string.
   */
  public static final int ORCLA_DEFAULT_HINT = 12;

  /**
   * Find Constant for user label.
   */
  public static final int ORCLA_USER = 13;

  /**
   * Find Constant for password label.
   */
  public static final int ORCLA_PASS = 14;

  /**
   * Find Constant for sign up button label.
   */
  public static final int ORCLA_SIGN_UP = 15;

  /**
   * Find Constant for find pass button label.
   */
  public static final int ORCLA_FIND_PW = 16;

  /**
   * Find Constant for dialog title.
   */
  public static final int ORCLA_TITLE = 17;

  /**
   * The comment at the start of each entry gives its index and constant. Entry 5 is two literals
   * joined with +, but it is still one element, so the entries after it keep their indices. Entry
   * 7 expects the host in {0}. Entry 8 expects the prompt in {0} and the host in {1}.
   * AuthenticationPrompt passes its arguments in that order. Adding or removing an entry shifts
   * every later index unless the constants are renumbered to match.
   */
  private static final Object[] contents =
  {
/* 0                  WEBBROWSER_PANEL_NAME*/            "Web Browser and Proxy",
/* 1                  WEBBROWSER_BROWSER_CMD*/           "&Browser Command Line:",
/* 2                  WEBBROWSER_BROWSE_BUTTON*/         "Bro&wse...",
/* 3                  WEBBROWSER_URLCHOOSER_TITLE */     "Select Web Browser Executable",
/* 4                  WEBBROWSER_MSGBOX_TITLE */         "Command Line Validation Error",
/* 5                  WEBBROWSER_CONFIRM_CMDLINE_MSG */  "Unable to verify the browser command line contains an executable.  " +
                                                               "Do you want to use the specified command line anyway?",
/* 6                  AUTHENTICATION_PROMPT_TITLE */     "Sign In",
/* 7                  AUTHENTICATION_PROMPT_HINT */      "Enter user name and password for {0}",
/* 8                  AUTHENTICATION_PROMPT_HINT_WITH_PROMPT */
                                                         "Enter user name and password for \"{0}\" at {1}",
/* 9                  AUTHENTICATION_PROMPT_USER_NAME */ "&User Name:",
/* 10                 AUTHENTICATION_PROMPT_PASSWORD */  "&Password:",
/* 11                 PROXY_PANEL_NAME */                "Proxy",
/* 12                 ORCLA_DEFAULT_HINT */              "Enter your Oracle Web Account user name and password.",
/* 13                 ORCLA_USER */                      "&User Name:",
/* 14                 ORCLA_PASS */                      "&Password:",
/* 15                 ORCLA_SIGN_UP */                   "Sign Up",
/* 16                 ORCLA_FIND_PW */                   "Find Password",
/* 17                 ORCLA_TITLE */                     "Sign In"
  };

  /**
   * Constructs a <code>MessageFormat</code> using the given pattern and
   * uses it to format the given arguments.
   * @param constant The resource constant.
   * @param args The arguments to use to format pattern.
   */
  public static String format(int constant, Object [] args){
    return resources.formatImpl(constant, args);
  }

  /**
   * Constructs a <code>MessageFormat</code> using the given pattern and
   * uses it to format the given argument.
   * @param constant The resource constant.
   * @param arg An argument to use to format pattern.
   */
  public static String format(int constant, Object arg){
    return resources.formatImpl(constant, arg);
  }

  /**
   * Constructs a <code>MessageFormat</code> using the given pattern and
   * uses it to format the given arguments.
   * @param constant The resource constant.
   * @param arg0 The first argument to use to format pattern.
   * @param arg1 The second argument to use to format pattern.
   */
  public static String format(int constant, Object arg0, Object arg1){
    return resources.formatImpl(constant, arg0, arg1);
  }

  /**
   * Constructs a <code>MessageFormat</code> using the given pattern and
   * uses it to format the given arguments.
   * @param constant The resource constant.
   * @param arg0 The first argument to use to format pattern.
   * @param arg1 The second argument to use to format pattern.
   * @param arg2 The third argument to use to format pattern.
   */
  public static String format(int constant, Object arg0, Object arg1, Object arg2){
    return resources.formatImpl(constant, arg0, arg1, arg2);
  }
}
