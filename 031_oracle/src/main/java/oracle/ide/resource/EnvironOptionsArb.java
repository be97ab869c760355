package oracle.ide.resource;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * NLS properties for the Environment options panel in the Preferences dialog.
 */
public final class EnvironOptionsArb extends ArrayResourceBundle {
  /**
   * Loaded once, at class initialization, by this class's name and loader. Every static accessor
   * below reads from this single instance.
   */
  private static final ArrayResourceBundle resources = (ArrayResourceBundle) BundleLoader.getBundle(EnvironOptionsArb.class.getName(), EnvironOptionsArb.class.getClassLoader());

  /** <code>java.lang.String</code> */
  public final static int IDE_SETTINGS_TITLE = 0;

  /** <code>java.lang.String</code> */
  public final static int LL_SYSTEM_FLAGS = 1;

  /** <code>java.lang.String</code> */
  public final static int LL_SHOW_SPLASH_SCREEN = 2;

  /** <code>java.lang.String</code> */
  public final static int LL_AUTORELOADEXTMOD = 3;

  /** <code>java.lang.String</code> */
  public final static int LL_SILENTRELOAD = 4;

  /** <code>java.lang.String</code> */
  public final static int LL_LAF = 5;

  /** <code>java.lang.String</code> */
  public final static int LL_LAF_THEME = 6;

  /** <code>java.lang.String</code> */
  public final static int LL_REQUIRES_RESTART = 7;

  /** <code>java.lang.String</code> */
  public final static int LL_SAVE_LOG = 8;

  /** <code>java.lang.String</code> */
  public final static int LL_LOG_PREFFIX = 9;

  /** <code>java.lang.String</code> */
  public final static int LL_BROWSE = 10;

  /** <code>java.lang.String</code> */
  public final static int LL_MAX_LOG_LINES = 11;

  /** <code>java.lang.String</code> */
  public final static int LL_UNDO_LEVEL = 12;

  /** <code>java.lang.String</code> */
  public final static int LL_SAVEBEFORECOMPILE = 13;

  /** <code>java.lang.String</code> */
  public final static int LL_CLEAR_COMPILER_LOG_BEFORE_COMPILING = 14;

  /** <code>java.lang.String</code> */
  public final static int LL_SAVEONDEACTIVATION = 15;

  /** <code>java.lang.String</code> */
  public final static int LL_SHOWCOMPILEPROGRESS = 16;

  /** <code>java.lang.String</code> */
  public final static int LL_FLOATONTOP = 17;

  /** <code>java.lang.String</code> */
  public final static int LL_ENCODING = 18;

  /** <code>java.lang.String</code> */
  public final static int LL_USEDEFAULTENCODING = 19;

  /** <code>java.lang.String</code> */
  public final static int LL_LINETERMINATOR = 20;

  /** <code>java.lang.String</code> */
  public final static int LL_LINETERMINATOR_DETAIL = 21;

  /** <code>java.lang.String</code> */
  public final static int LL_LINE_PLATFORM = 22;

  /** <code>java.lang.String</code> */
  public final static int LL_LINE_WINDOWS = 23;

  /** <code>java.lang.String</code> */
  public final static int LL_LINE_UNIX = 24;

  /** <code>java.lang.String</code> */
  public final static int LL_LINE_MACINTOSH = 25;

  /** <code>java.lang.String</code> */
  public final static int LL_LOGHREFCOLOR = 26;

  /** <code>java.lang.String</code> */
  public final static int LL_LOGSYSTEMOUTCOLOR = 27;

  /** <code>java.lang.String</code> */
  public final static int LL_LOGSYSTEMERRCOLOR = 28;

  /** <code>java.lang.String</code> */
  public final static int LL_LOGSYSTEMINCOLOR = 29;

  /** <code>java.lang.String</code> */
  public final static int LL_BADLOGFILE_MESSAGE_TITLE = 30;

  /** <code>java.lang.String</code> */
  public final static int LL_BADLOGFILE_MESSAGE = 31;

  /** <code>java.lang.String</code> */
  public final static int LL_NAVIGATION_LEVEL = 32;

  /** <code>java.lang.String</code> */
  public final static int LL_RESETSKIPPEDMSG = 33;

  /**
   * Returns the single instance of the <code>EnvironOptionsArb</code> class.
   *
   * @return the single instance of the <code>EnvironOptionsArb</code> class
   */
  public final static ArrayResourceBundle getInstance() { return resources; }

  /**
   * Returns a Java string from the resource bundle.
   *
   *  @param nKey integer representing the key to the string resource.
   *  @return the string.
   */
  public static String getString(int nKey) { return resources.getStringImpl( nKey ); }

  /**
   * Returns a character from the resource bundle.
   *
   *  @param nKey<CODE>int</CODE> representing the key to the resource.
   *  @return the character.
   */
  public static char getChar(int nKey) { return resources.getCharImpl( nKey ); }

  /**
   * Returns an <code>Integer</code> from the resource bundle.
   *
   *  @param nKey<CODE>int</CODE> representing the key to the resource.
   *  @return the <code>Integer</code>.
   */
  public static Integer getInteger(int nKey) { return resources.getIntegerImpl( nKey ); }

  /**
   * Each constant above is the position of its entry here, so removing or reordering an entry
   * silently remaps every later key. Append new entries instead, with a constant carrying the next
   * number.
   */
  protected Object[] getContents() { return contents; }

  /**
   * Entries 19 and 31 are templates with one {0} placeholder. Entry 19 puts its argument in
   * parentheses after the label. Entry 31 puts it on a line of its own between two line breaks,
   * and the quoted setting name inside it is literal text. Entries 22 to 25 are the line
   * terminator choices that follow the label at entry 20.
   */
  static private final Object[] contents = {
    /* 0*/ "Preferences",
    /* 1*/ "System Flags",
    /* 2*/ "Sho&w Splash Screen at Startup", // MBCS
    /* 3*/ "&Automatically Reload Externally Modified Files", // MBCS
    /* 4*/ "&Silently Reload When File Is Unmodified", // MBCS
    /* 5*/ "&Look and Feel:", // MBCS
    /* 6*/ "The&me:", // MBCS
    /* 7*/ "(Requires restart)",
    /* 8*/ "Save Logs to &File", // MBCS
    /* 9*/ "Log &Directory:", // MBCS
    /*10*/ "&Browse...", // MBCS
    /*11*/ "&Maximum Log Lines:", // MBCS
    /*12*/ "&Undo Level:", // MBCS
    /*13*/ "Sa&ve All Before Compiling", // MBCS
    /*14*/ "Clear Compiler Log &Before Compiling", // MBCS
    /*15*/ "Save All When &Deactivating or Exiting", // MBCS
    /*16*/ "Sh&ow Compile Progress", // MBCS
    /*17*/ "Dockable Windows Always on &Top", // MBCS
    /*18*/ "&Encoding:", // MBCS
    /*19*/ "Use Default En&coding ({0})", // MBCS
    /*20*/ "Line &Terminator:", // MBCS
    /*21*/ "(Applies to new files only)",
    /*22*/ "Platform Default",
    /*23*/ "Windows CR/LF",
    /*24*/ "Unix LF",
    /*25*/ "Macintosh CR",
    /*26*/ "H&yperlink Color:", // MBCS
    /*27*/ "Program &Output Color:", // MBCS
    /*28*/ "Program &Error Color:", // MBCS
    /*29*/ "Program &Input Color:", // MBCS
    /*30*/ "Cannot Open Log File",
    /*31*/ "Cannot open log file :\n{0}\nCheck that the \"Log Files Directory\" setting points to a valid directory.",
    /*32*/ "&Navigation Level:", // MBCS
    /*33*/ "&Reset Skipped Messages", //MBCS
  };

  /**
   * Meant for LL_USEDEFAULTENCODING and LL_BADLOGFILE_MESSAGE, the only entries with a
   * placeholder. An argument of "UTF-8" turns entry 19 into "Use Default En&coding (UTF-8)". Entry
   * 31 takes a log file path that lands on its own line.
   */
  public static String format(int nKey, Object[] oArgs) { return resources.formatImpl(nKey, oArgs); }
  public static String format(int nKey, Object oParam1) { return resources.formatImpl(nKey, oParam1); }
  public static String format(int nKey, Object oParam1, Object oParam2) { return resources.formatImpl(nKey, oParam1, oParam2); }
  public static String format(int nKey, Object oParam1, Object oParam2, Object oParam3) { return resources.formatImpl(nKey, oParam1, oParam2, oParam3); }

}
