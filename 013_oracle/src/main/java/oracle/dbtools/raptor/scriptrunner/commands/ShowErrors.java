/*
 * Implements the "show err" script command: it lists the compile errors of the object that the
 * context properties name as the last one with errors. handleEvent resolves that name to type,
 * name and owner and looks up its non-warning rows in all_errors. It prints each row as a padded
 * line/position column followed by the error text. The other listener callbacks do nothing.
 */
package oracle.dbtools.raptor.scriptrunner.commands;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.scriptrunner.CommandListener;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;

public class ShowErrors extends CommandListener {
	private static final String CMD="show err";
	public void beginEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
	}

	public void endEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
	}

	@Override
	public boolean handleEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
		// Matches by prefix after trimming and lowercasing, so "show err", "SHOW ERRORS" and "show
		// errors foo" all match. The result is returned so that non-matching commands report
		// false.
		boolean ret = cmd.getSql().trim().toLowerCase().startsWith(CMD);
		if(ret){
			String name = (String) ctx.getProperty("sqldev.last.err.name");
			String type = (String) ctx.getProperty("sqldev.last.err.type");
			// When either property is missing there is nothing to look up, so the command reports
			// "No Errors." and counts as handled.
			if(name==null || type==null) {
			    ctx.write("No Errors.\n");
			    return true;                
			}
			Map<String,String> info = DBUtil.getInstance().resolveName(conn, name);
            // The suffix is added only when BODY appears after the first character of the stored
            // type. For example, "PACKAGE BODY" turns a resolved "PACKAGE" into "PACKAGE BODY",
            // which is the type value all_errors uses for bodies.
            if(type.toUpperCase().indexOf("BODY")>0)
                info.put("OBJECT_TYPE", info.get("OBJECT_TYPE")+" BODY");

			// The binds are added in the same order as the :TYPE, :OBJECT_NAME and :OWNER
			// placeholders in the query below.
			ArrayList<String> binds = new ArrayList<String>();
			binds.add(info.get("OBJECT_TYPE"));
			binds.add(info.get("OBJECT_NAME"));
			binds.add(info.get("OWNER"));
			
			String sql = "select substr(line||'/'||position,0,10) linenum ,text from all_errors "+
				 " where "+
				 " type = :TYPE "+
				 " and    name = :OBJECT_NAME "+
				 " and    owner = :OWNER"+
				 " and    attribute != 'WARNING' ";
			ResultSet rs = null;
			ArrayList<String> line =new ArrayList<String>();
			ArrayList<String> txt =new ArrayList<String>();
			try {
				rs = DBUtil.getInstance().executeQuery(conn, sql, binds);
				while(rs.next()){
					line.add(rs.getString(1));
					txt.add(rs.getString(2));
				}
			} catch (SQLException e) {
				// After a failure the lists stay empty, so "No Errors." is written after the
				// message.
				ctx.write(e.getMessage());
			} finally {
				// The statement and the result set are each closed, and close failures are ignored
				// so they cannot hide the query result.
				if(rs!=null)
					try {
						rs.getStatement().close();
					} catch (SQLException e1) {
						//ignore
					}
				if(rs!=null)
					try {
						rs.close();
					} catch (SQLException e1) {
						//ignore
					}				
			}
			// The SQL cuts linenum to 10 characters, so lSize stays 10 and becomes 15. For
			// example, "12/5" gets 11 spaces from the 29-space pad, and the text then starts in
			// column 16.
			if(line.size()>0) {
				int lSize = 10;
				int tSize = 10;
				for(String l : line){
					if(l.length() > lSize) lSize = l.length();
				}
				for(String t : txt){
					if(t.length()>tSize) tSize = t.length();
				}
				lSize +=5;
				String pad="                             ";
				for(int i=0;i<line.size();i++) {
					ctx.write(line.get(i) + pad.substring(0,lSize-line.get(i).length()));
					ctx.write(txt.get(i) + "\n");
				}
			} else
				ctx.write("No Errors.\n");
		}
		return ret;
	}

	public void beginScript(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
	}

	public void endScript(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
	}
	
	private String[] getName(String s){
		String[] tokens = s.split("[ \n\r]");
		String objectType = null;
		String objectName = null;
		String body = "";
		if(tokens[0].toLowerCase().equals("create")){
			if(tokens[1].toLowerCase().equals("or")){
				if(objectType.toLowerCase().equals("package") && tokens[4].toLowerCase().equals("body")){
					objectType = tokens[3]+" "+tokens[4];
					objectName = tokens[5];
					body ="YES";
				}else{
					objectType = tokens[3];
					objectName = tokens[4];
				}			
			}else{
				if(objectType.toLowerCase().equals("package") && tokens[2].toLowerCase().equals("body")){
					objectType = tokens[1]+" "+tokens[2];
					objectName = tokens[3];
					body ="YES";
				}else{
					objectType = tokens[1];
					objectName = tokens[2];
				}
			}
		}
		String[] ret = {objectType,objectName,body};
		return ret;
	}
	
	
}
