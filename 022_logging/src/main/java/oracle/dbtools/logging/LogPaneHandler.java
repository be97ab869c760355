package oracle.dbtools.logging;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * A Java Logging Handler which outputs log entries to the log pane in the UI.
 * 
 */
public class LogPaneHandler extends Handler {
    
    private final static Object LOCK = new Object();
    
    private static ILoggingPage _logPage = new DefaultLogger();
    
    /**
     * Does nothing.
     */
    @Override
    public void close() throws SecurityException {}

    
    /**
     * Does nothing.
     */
    @Override
    public void flush() {}

    /**
     * Outputs the log entry to the UI log pane.
     */
    @Override
    public void publish(LogRecord rec) {
        
        synchronized(LOCK) {
            _logPage.log(rec);
        }
    }
    
    /**
     * Sets the page to which the log pane handler should send log records.
     * Records buffered before a page was set are passed on to it.
     */
    public static void setLogPage(ILoggingPage page) {
        
        // Replay and swap share one lock, so a record published meanwhile cannot reach the buffer
        // after the replay and be lost.
        synchronized(LOCK) {
            // Only the first page set receives the buffered records; later calls find a real page
            // and just replace it.
            if(_logPage instanceof DefaultLogger)
                ((DefaultLogger)_logPage).outputTo(page);
            _logPage = page;
        }
    }
    
    /**
     * A simple buffer to hold log records until an appropriate log page is provided.
     * 
     */
    private static class DefaultLogger implements ILoggingPage {
        
        /**
         * Grows without bound until a page is set.
         */
        private List<LogRecord> _log = new ArrayList<LogRecord>();
        
        @Override
        public void log(LogRecord rec) {
            _log.add(rec);
        }
        
        private void outputTo(ILoggingPage page) {
            for(LogRecord rec : _log)
                page.log(rec);
        }
    }
}
