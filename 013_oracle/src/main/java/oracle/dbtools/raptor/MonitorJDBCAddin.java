/*
 * Turns on the JDBC driver's trace property at startup and, only when the driver reports debug
 * mode, raises its logger to FINE and attaches a handler that flags database activity on the Swing
 * event dispatch thread. The handler remembers the event it last warned for, so a burst of driver
 * log records during one event gives a single warning and stack dump.
 */
package oracle.dbtools.raptor;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import oracle.ide.Addin;
import oracle.jdbc.OracleDriver;

public class MonitorJDBCAddin implements Addin {

	@Override
	public void initialize() {
		// enable JDBC tracing
		System.setProperty("oracle.jdbc.Trace", "true");
	
		boolean debug = OracleDriver.isDebug();
		if (debug){
			Logger.getLogger("oracle.jdbc").setLevel(Level.FINE);
			Logger.getLogger("oracle.jdbc").addHandler(new JDBCEventHandler());
		}
	}
	class JDBCEventHandler extends Handler  {
		/**
		 * Event being dispatched at the last warning, compared by identity so later records from
		 * that same event stay silent.
		 */
		private AWTEvent _current;
		@Override
		public void close() throws SecurityException {	}
		@Override
		public void flush() { }
		@Override
		public void publish(LogRecord log ) {
			// Warn once per event when JDBC is used on the event dispatch thread
			if (EventQueue.isDispatchThread()){
				if (_current==null || _current!=EventQueue.getCurrentEvent()){
					_current = EventQueue.getCurrentEvent();
					Logger.getLogger("oracle.dbtools.raptor").warning("\n\nDatabase actions on the eventQueue.\nThis should be moved off the eventqueue.\n");
					Thread.dumpStack();
					Logger.getLogger("oracle.dbtools.raptor").warning("\n\n");					
				}
			}
		}		
	}
}
