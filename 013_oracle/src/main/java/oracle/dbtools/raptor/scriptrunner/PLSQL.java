/*
 * Executes one PL/SQL block or CREATE statement for the script runner and reports the outcome. run
 * takes the connection lock, then waits until claimRunning wins the static running flag, so only
 * one instance executes at a time. With binds, setBinds fills the inputs, registerOutParameters
 * declares the outputs, the call executes, and fetchOutputParameterValues writes the results back
 * into the context's variable map. Afterwards the leading words of the SQL give an object type and
 * name, which are used in the warning and completion messages. The finally block closes both
 * statements, releases the lock and calls toggleRunning to hand the flag back.
 */
package oracle.dbtools.raptor.scriptrunner;

import java.io.BufferedOutputStream;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Types;
import java.util.List;
import java.util.Map;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.query.Bind;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DataTypesUtil;
import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.raptor.utils.oerr.Oerr;
import oracle.dbtools.raptor.utils.oerr.OerrException;
import oracle.dbtools.util.Debug;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;

public class PLSQL extends SQLCommandRunner {

    /**
     * Shared by every instance and changed only through claimRunning and toggleRunning, so each claim
     * must be matched by one toggle back to false.
     */
    public static boolean running = false;
    
	public PLSQL(SQLCommand cmd, BufferedOutputStream out) {
		super(cmd,out);
		
	}

	public void run() {
	    // If the lock cannot be taken, the command is skipped with no report, and the try is never
	    // entered, so neither unlock nor toggleRunning runs for it.
	    if (!Connections.getInstance().lock(conn)) {
	        return;
	    }
	    Debug.debug("PLSQL:" + cmd.getSql());
		// Stays "anon" unless the SQL starts with "create", and that choice selects the
		// anonymous-block message at the end.
		String objectType = "anon";
		String objectName = null;
		
		try {
		    // Polls every 500 ms and prints a waiting line to standard output each round; an
		    // interrupt is printed and the loop keeps waiting.
		    while (!claimRunning()) {
                try {
                    System.out.println(ScriptRunnerDbArb.format(ScriptRunnerDbArb.LINE_COMMAND_ERR, new Integer(cmd.startLine + 1), cmd
                            .getSQLOrig(), ScriptRunnerDbArb.getString(ScriptRunnerDbArb.WAITING_FOR_THREAD)));
                    Thread.sleep(500);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
		    }
		    
		    // The finally block toggles the flag back whether the command succeeds or fails.
		    // claimRunning above has already set running to true
		    
	        if( cmd.getStmtId().equals("27")){
	            // Statement id 27 runs through a plain Statement with escape processing off, so no
	            // bind handling applies to it.
	            cstmt = conn.createStatement();
	            cstmt.setEscapeProcessing(false);
	            cstmt.executeUpdate(cmd.getSql());
	        }else{
	            // Every other command is passed through prepareNonOracleSql and prepared as a call
	            // with escape processing on.
	            callStmt = conn.prepareCall(dbUtil.prepareNonOracleSql(cmd.getSql()));
	            callStmt.setEscapeProcessing(true);
	            if (DBUtil.getBinds(cmd.getSql(),true) != null && DBUtil.getBinds(cmd.getSql(),true).size() > 0) {
	                 // When setBinds returns false nothing executes and no OUT values are read,
	                 // yet control still falls through to the completion report below.
	                 if (setBinds(callStmt)) {
	                     registerOutParameters();	    	                
	                     callStmt.getParameterMetaData().getParameterCount();	          
	                     callStmt.execute();                        
	                     fetchOutputParameterValues();
	                 }
	            } else {
	            	callStmt.execute();
	            }
	            
	        }
	        Debug.debug("PLSQL Complete:");
			// The split is on single spaces and line breaks, so extra separators give empty
			// tokens. "create or replace package body pkg_a is" gives type "package body" and name
			// "pkg_a", and the third word is skipped unchecked. "create procedure p1 as" gives
			// "procedure" and "p1". The name is the raw token, so text attached without a space
			// stays in it.
			String[] tokens = cmd.getSql().split( "[ \n\r]");
			if( tokens[0].toLowerCase().equals("create")){
				if( tokens[1].toLowerCase().equals("or")){
					if( tokens[3].toLowerCase().equals("package") && tokens[4].toLowerCase().equals("body")){
						objectType = tokens[3] + " " + tokens[4];
						objectName = tokens[5];
					}else{
						objectType = tokens[3];
						objectName = tokens[4];
					}
				}else{
					if( tokens[1].toLowerCase().equals("package") && tokens[2].toLowerCase().equals("body")){
						objectType = tokens[1] + " " + tokens[2];
						objectName = tokens[3];
					}else{
						objectType = tokens[1];
						objectName = tokens[2];
					}
				}
			}
			SQLWarning warn = null;
			if (cmd.getStmtId().equals("27")) {
				warn = cstmt.getWarnings();
			}else {
				warn = callStmt.getWarnings();
			}
			if (warn != null && warn.getMessage() != null) {
				// The type gets " BODY" appended when the third token is "body"; the warning text
				// itself is reported after the properties are stored.
				if( tokens[2].toLowerCase().equals("body")){
					getScriptRunnerContext().putProperty("sqldev.last.err.type", objectType + " BODY");
				}else{
					getScriptRunnerContext().putProperty("sqldev.last.err.type", objectType);
				}
				getScriptRunnerContext().putProperty("sqldev.last.err.name", objectName);
				report(warn.getMessage());
				
			}
			// Feedback -2 suppresses both messages. A created object reports "<type> <name>
			// Compiled." and then calls reportErrors.
			if( objectType.equals("anon") && getScriptRunnerContext().getFeedback() != -2 ){
				report(Translate.translate("anonymous_block_completed"));
			}else if( getScriptRunnerContext().getFeedback() != -2 ){
				report( objectType + " " + objectName + " Compiled.");
				reportErrors( objectName);
			}
			
		}catch (SQLException e) {
		    // Oerr text is appended when the lookup succeeds; an OerrException is ignored, so the
		    // raw server message is still reported.
		    doWhenever(true);
			Oerr oerr = new Oerr();
			String toSend = e.getMessage();
			try {
				toSend += oerr.oerr(toSend);
			} catch ( OerrException oerre) {
			}

			report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.LINE_COMMAND_ERR, new Integer(cmd.startLine + 1), cmd.getSQLOrig(),
					toSend));
			
		} finally {
		    // Close failures are swallowed so that the unlock and the flag toggle below still run.
		    if (cstmt != null) {
		        try {
		            cstmt.close();
		        } catch (SQLException see) {
		          
		        }
		    }
            if (callStmt != null) {
                try {
                    callStmt.close();
                } catch (SQLException see) {
                  
                }
            }
            Connections.getInstance().unlock(conn);
            // Flips rather than sets, so it returns to false only because claimRunning set it to
            // true in this run.
            toggleRunning();
        }
		
	}
	
	/**
	 * Empty here, so the call after a compile report has no effect in this class.
	 */
	public void reportErrors( String objectName){
	}
	
    /**
     * Synchronized on the class, like claimRunning, so a flip cannot interleave with a claim.
     */
    public static synchronized void toggleRunning() {
        running = !running;
    }
    
    public static boolean isRunning() {
        return running;
    }
    
    /**
     * Test-and-set under the class lock: among concurrent callers, only one sees false and wins.
     */
    private static synchronized boolean claimRunning() {
        if (running) {
            return false;
        }
        running = true;
        return true;
    }
    
    /**
     * Copies each bind's OUT value back into the variable map, converted to a String by its
     * declared type.
     */
    private void fetchOutputParameterValues() throws SQLException {
        int bindIdx = 1;
        Map<String, Bind> varMap = getScriptRunnerContext().getVarMap();
        List < String > binds = DBUtil.getBinds( cmd.getSql() ,true);
        // walk the binds from last to first, starting at the highest parameter index
        bindIdx = binds.size();
        String bindName = null;
        // bindIdx and i fall together, so bindIdx is always i + 1 and the guard below holds on
        // every pass.
        for (int i = binds.size() - 1; i >= 0; i--) {
            if (bindIdx > 0) {
                bindName = binds.get(i);
                Bind bind = varMap.get(bindName);
                String type = bind.getType();
                // Checks run in order: any CHAR type is read as a String, NUMBER goes through
                // getObject().toString(), and CLOB, REFCURSOR and BINARY_ types go through
                // DataTypesUtil.stringValue. Any other type keeps its old value.
                if (type.toUpperCase().indexOf("CHAR") > -1) {
                    bind.setValue(callStmt.getString(bindIdx));
                } else if (type.toUpperCase().equals("NUMBER")) {
                    bind.setValue(callStmt.getObject(bindIdx) == null ? null : callStmt.getObject(bindIdx).toString());
                } else if (type.toUpperCase().indexOf("CLOB") > -1) {
                    bind.setValue(DataTypesUtil.stringValue(callStmt.getObject(bindIdx), conn));
                } else if (type.toUpperCase().equals("REFCURSOR")) {
                    bind.setValue(DataTypesUtil.stringValue(callStmt.getObject(bindIdx), conn));
                } else if (type.toUpperCase().indexOf("BINARY_") > -1) {
                    bind.setValue(DataTypesUtil.stringValue(callStmt.getObject(bindIdx), conn));
                }
                // Add to varMap
                varMap.put(bindName, bind);
                bindIdx--;
            }
        }
    }
    
    /**
     * Registers an OUT parameter for each bind name found in varMap. The index advances only for
     * those names, so unknown names do not use a position. An NCHAR, NVARCHAR or NCLOB type gets
     * the national form of use first. Since these contain "CHAR" or "CLOB", they are then
     * registered as VARCHAR or CLOB. NUMBER is registered as NUMERIC.
     */
    private void registerOutParameters() throws SQLException {
        int bindIdx = 1;
        List < String > binds =  DBUtil.getBinds( cmd.getSql(),true);
        Map < String, Bind > varMap = getScriptRunnerContext().getVarMap();
        String bindName = null;
        for (int i = 0; i < binds.size(); i++) {
            bindName = binds.get(i);
            if (varMap.containsKey(bindName)) {
                Bind bind = varMap.get(bindName);
                String type = bind.getType();
                if (type.toUpperCase().indexOf("NCHAR") > -1 || type.toUpperCase().indexOf("NVARCHAR") > -1
                    || type.toUpperCase().indexOf("NCLOB") > -1) {
                  ((OracleCallableStatement)callStmt).setFormOfUse(bindIdx, OracleCallableStatement.FORM_NCHAR);
                }
                if (type.toUpperCase().indexOf("CHAR") > -1) {
                    callStmt.registerOutParameter(bindIdx, Types.VARCHAR);
                } else if (type.toUpperCase().equals("NUMBER")) {
                    callStmt.registerOutParameter(bindIdx, Types.NUMERIC);
                } else if (type.toUpperCase().indexOf("CLOB") > -1) {
                    callStmt.registerOutParameter(bindIdx, Types.CLOB);
                } else if (type.toUpperCase().equals("REFCURSOR")) {
                    callStmt.registerOutParameter(bindIdx, OracleTypes.CURSOR);
                } else if (type.toUpperCase().equals("BINARY_DOUBLE")) {
                    callStmt.registerOutParameter(bindIdx, OracleTypes.BINARY_DOUBLE);
                } else if (type.toUpperCase().equals("BINARY_FLOAT")) {
                    callStmt.registerOutParameter(bindIdx, OracleTypes.BINARY_FLOAT);
                }
                bindIdx++;
            }
        }
    }
}
