/*
 * Implements the "show user" command. When the command text starts with that prefix, it writes the
 * connection's metadata user name and a newline to the context's output stream. It uses the
 * platform default charset. Any failure is reported on standard error, and the command is still
 * reported as handled.
 */
package oracle.dbtools.raptor.scriptrunner.commands;

import java.sql.Connection;

import oracle.dbtools.raptor.scriptrunner.CommandListener;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;

public class ShowUser extends CommandListener {
	private static final String CMD="show user";
	public void beginEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
	}

	public void endEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
	}

	@Override
	public boolean handleEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
		boolean ret = cmd.getSql().trim().toLowerCase().startsWith(CMD);
		if(ret){
			try {
				ctx.getOutputStream().write(conn.getMetaData().getUserName().getBytes());
				ctx.getOutputStream().write("\n".getBytes());
			} catch (Exception e) {
				System.err.println("Could not print user.");
			} 
		}
		return ret;
	}

	public void beginScript(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
	}

	public void endScript(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
	}
}
