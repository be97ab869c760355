package oracle.dbtools.raptor.scriptrunner.commands;

import java.sql.Connection;
import java.text.MessageFormat;

import oracle.dbtools.raptor.scriptrunner.CommandListener;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;

/**
 * A glue command if you will. It will change an XQuery statement into
 * a SELECT statement geared towards XML content.
 */
public class XQuery extends CommandListener {
	private static final String XQUERY="xquery";
	/**
	 * {0} receives the declare prolog and {1} the query body, both inside the quoted literal.
	 */
	private static final String XQUERY_STUB="select column_value from xmltable(''{0}{1}'')";
	public void beginEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
		// The prefix test ignores case but not leading whitespace, so indented text is left alone.
		if(cmd.getSql().toLowerCase().startsWith(XQUERY)){
			String baseuri = (String) ctx.getProperty("xquery.baseuri");
			String order = (String) ctx.getProperty("xquery.ordering");
			String node = (String) ctx.getProperty("xquery.node");
			String context = (String) ctx.getProperty("xquery.context");

			StringBuilder sb = new StringBuilder();
			// Only the properties that are set add a declaration to the prolog.
			if(baseuri!=null) sb.append("declare base-uri "+baseuri+";");
			if(context!=null) sb.append("declare CONTEXT "+context+";");
			if(node!=null) sb.append("declare node "+node+";");
			if(order!=null) sb.append("declare  ordering "+order+"; ");
			String[] vals = new String[2];
			vals[0]=sb.toString().replace("'", "''");
			// Adding 7 skips "xquery" plus one separator, so "xquery for $i in ..." becomes for
			// $i in ..., with single quotes doubled.
			vals[1]=cmd.getSql().substring(cmd.getSql().indexOf("xquery")+7).replace("'", "''");
			cmd.setStmtClass("2");
			String newSQL = MessageFormat.format(XQUERY_STUB, vals);
			cmd.setSql(newSQL);
		}
	}
	public void endEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
	}
	public boolean handleEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
		return false;
	}
}
