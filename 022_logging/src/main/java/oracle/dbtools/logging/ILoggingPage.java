package oracle.dbtools.logging;

import java.util.logging.LogRecord;

/**
 * A page of the UI that shows log entries; {@link LogPaneHandler} sends its records to it.
 */
public interface ILoggingPage {

    /**
     * Shows the log entry on the page.
     */
    void log(LogRecord rec);
}
