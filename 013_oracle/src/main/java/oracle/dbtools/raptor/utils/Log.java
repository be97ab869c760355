package oracle.dbtools.raptor.utils;

import java.util.logging.Logger;

import oracle.ide.Ide;

/**
 * Messages of the database tools: log() records what was done (the SQL run, a failure), status()
 * shows progress in the main window's status bar, or records it when there is no main window.
 */
public class Log {

  private static final Logger LOGGER = Logger.getLogger("oracle.dbtools.raptor");

  private Log() {
  }

  public static void log(String s) {
    LOGGER.info(s);
  }

  public static void status(String s) {
    if (Ide.getStatusBar() != null) {
      Ide.getStatusBar().setText(s);
    } else {
      LOGGER.info(s);
    }
  }
}
