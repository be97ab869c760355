package oracle.dbtools.raptor.utils;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the text shown for a key in TranslateRes. Most keys are the English text itself and have
 * no entry, so a key without one is its own text.
 */
public class Translate {

  private static final ResourceBundle resources = ResourceBundle.getBundle(TranslateRes.class.getName());

  private Translate() {
  }

  public static String translate(String key) {
    try {
      return resources.getString(key);
    } catch (MissingResourceException e) {
      return key;
    }
  }
}
