package oracle.dbtools.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Trace output of the database code: debug text at FINE level, errors at SEVERE, through the
 * "oracle.dbtools" logger.
 */
public class Debug {

  private static final Logger LOGGER = Logger.getLogger("oracle.dbtools");

  public static void debug(Object o) {
    if (LOGGER.isLoggable(Level.FINE)) {
      LOGGER.fine(String.valueOf(o));
    }
  }

  public static void error(Object o) {
    LOGGER.severe(String.valueOf(o));
  }
}
