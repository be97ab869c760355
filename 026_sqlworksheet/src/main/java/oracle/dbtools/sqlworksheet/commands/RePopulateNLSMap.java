package oracle.dbtools.sqlworksheet.commands;

import java.sql.Connection;

import oracle.dbtools.raptor.scriptrunner.CommandListener;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptParser;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.utils.NLSUtils;

/**
 * Look for triggers of the forms to repopulate the map that is used by the picklist so currently set values are marked.
 * Checks setting NLS values or the session time zone.
 */
public class RePopulateNLSMap extends CommandListener {
    /**
     * Both constants are matched against the text returned by stripLine, not the raw SQL, so they
     * must be written in the form that method produces.
     */
    private final static String SET_NLS_CMD = "setnls";
    private final static String SET_TIMEZONE_CMD = "altersessionsettime_zone";
	@Override
	public void beginEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
	}

	@Override
	public void endEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
		ScriptParser p = new ScriptParser(cmd.getSql());
		String s = p.stripLine(cmd.getSql());
		// repopulate if setnls or session time zone change
		if (s.indexOf(SET_NLS_CMD) >= 0 || s.startsWith(SET_TIMEZONE_CMD)) {
            NLSUtils.populateNLS(conn);                
		}

	}

	@Override
	public boolean handleEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
		// Returning false leaves the command unhandled, so it still runs normally; this listener
		// only reacts after execution, in endEvent.
		return false;
	}

}
