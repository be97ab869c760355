package oracle.javatools.xml.bind;

/**
 * Settings shared by the code that reads and writes bound DOM documents.
 */
public final class DOMBindingRuntime
{
  private static volatile IndentPrefs s_defaultIndentPrefs;

  private DOMBindingRuntime()
  {
  }

  /**
   * Sets the indentation used when bound documents are written, unless their writer sets its
   * own.
   */
  public static void setDefaultIndentPrefs(IndentPrefs prefs)
  {
    s_defaultIndentPrefs = prefs;
  }

  /**
   * @return the indentation set with setDefaultIndentPrefs, or null when none was set
   */
  public static IndentPrefs getDefaultIndentPrefs()
  {
    return s_defaultIndentPrefs;
  }
}
