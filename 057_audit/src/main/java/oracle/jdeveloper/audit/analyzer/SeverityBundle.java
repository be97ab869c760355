/*
 * Supplies the display label for each severity name, keyed by the same lowercase names Severity
 * uses, with matching key constants. getBundle loads the bundle once through ResourceBundle and
 * caches it; get throws MissingResourceException for an unknown key.
 */
package oracle.jdeveloper.audit.analyzer;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class SeverityBundle extends ListResourceBundle {
    private static SeverityBundle instance;

  public SeverityBundle() {
  }

  public static final SeverityBundle getBundle() {
    if( instance == null ) {
      instance = (SeverityBundle)ResourceBundle.getBundle( "oracle.jdeveloper.audit.analyzer.SeverityBundle" );
    }
    return instance;
  }

  public static String get(String key) {
    return getBundle().getString(key);
  }

  public Object[][] getContents() {
    return contents;
  }

  /**
   * Each key must equal a Severity name for get(severity.toString()) to succeed.
   */
  static final Object[][] contents = {
    {"advisory", "Advisory"},
    {"incomplete", "Incomplete"},
    {"error", "Error"},
    {"warning", "Warning"},
    {"assist", "Assist"},
  };

  public static final String ADVISORY = "advisory";
  public static final String INCOMPLETE = "incomplete";
  public static final String ERROR = "error";
  public static final String WARNING = "warning";
  public static final String ASSIST = "assist";
}
