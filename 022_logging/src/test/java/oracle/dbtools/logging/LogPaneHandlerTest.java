/*
 * Logs through a LogPaneHandler before any page is set, then sets two pages in turn. The first
 * page must receive the earlier record and the one logged while it was set. The second page must
 * receive only the record logged after it replaced the first.
 */
package oracle.dbtools.logging;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LogPaneHandlerTest {

    @Test
    public void recordsBufferedBeforeThePageReachItThenLaterOnesFollow() {
        Logger logger = Logger.getAnonymousLogger();
        // Keeps the record away from the parent handlers, so only the handler added below receives
        // it.
        logger.setUseParentHandlers(false);
        logger.addHandler(new LogPaneHandler());
        logger.log(Level.INFO, "before");

        final List<String> shown = new ArrayList<String>();
        LogPaneHandler.setLogPage(new ILoggingPage() {
            public void log(LogRecord rec) {
                shown.add(rec.getMessage());
            }
        });
        logger.log(Level.INFO, "after");

        List<String> again = new ArrayList<String>();
        LogPaneHandler.setLogPage(rec -> again.add(rec.getMessage()));
        logger.log(Level.INFO, "third");

        assertEquals(List.of("before", "after"), shown);
        assertEquals(List.of("third"), again);
    }
}
