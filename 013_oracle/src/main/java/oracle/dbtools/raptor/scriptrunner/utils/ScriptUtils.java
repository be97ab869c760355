/*
 * Runs SQL scripts through ScriptRunner. The IDE path uses runAsScript: it asks for a connection
 * when none is named and clears the script message page. It then runs the script while an
 * OutputRedirector thread copies the runner's piped output onto that page. main is a command-line
 * entry point: it parses user/password@tns, opens a thin JDBC connection and turns extra arguments
 * into substitution values before running the file.
 */
package oracle.dbtools.raptor.scriptrunner.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DriverManager;

import oracle.dbtools.raptor.controls.ConnectionSelectorUI;
import oracle.dbtools.raptor.scriptrunner.OutputRedirector;
import oracle.dbtools.raptor.scriptrunner.ScriptRunner;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Ide;
import oracle.jdbc.driver.OracleDriver;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.dt.ConnectionArb;

public class ScriptUtils {


    /**
     * Runs passed in input stream as a script.
     */
public static String runAsScript(InputStream in, String connName){
    // The stream is decoded with the platform default charset.
    return runAsScript(new InputStreamReader(in), connName);
}
    
public static String runAsScript(Reader rdr, String connName){
    // A null name brings up the connection chooser. The chosen name is used from here on and is
    // also the return value.
    if(connName==null)
        connName = ConnectionSelectorUI.getConnection(ConnectionArb.getString(ConnectionArb.SQL_VIEWER_CONNECTION_CHOICE_TITLE), ConnectionArb.getString(ConnectionArb.SQL_VIEWER_CONNECTION_CHOICE_LABEL), connName, "CLASS_DATABASE", true);
    if(connName !=null ){
        try {
            Ide.getWaitCursor().show();
            ScriptMessagePage.getScriptMessagePage().clearAll();            
		    ScriptRunner runner = new ScriptRunner(rdr);
		    runner.setConn(Connections.getInstance().getConnection(connName));
		    runner.setScriptRunnerContext(new ScriptRunnerContext());
	        // The runner writes into the piped output stream while the redirector thread reads the
	        // connected input stream. The thread must be started before runner.run() so that the
	        // pipe is drained as the script writes.
	        PipedInputStream runnerIn = new PipedInputStream();
	        OutputRedirector outputRedirector = new OutputRedirector(runnerIn, ScriptMessagePage.getScriptMessagePage());
	        outputRedirector.setName("Report output reader");
	        outputRedirector.start();
	        
	        BufferedOutputStream out = new BufferedOutputStream(
	                new PipedOutputStream(runnerIn));
            runner.setOut(out);
		    runner.run();
        } catch (CMException e){
            // bailed in the connection selector
        } catch (IOException e) {
            // I/O errors are only printed, and the method still returns the connection name.
            e.printStackTrace();
		} finally {
            // The wait cursor is hidden on every exit path, including a cancelled connection
            // choice.
            Ide.getWaitCursor().hide();
        }
    }    
    // Returns the connection name the script ran on, or null when none was given or chosen.
    return connName;
}

	/**
	 * Command-line entry point that runs a script file against a database connection.
	 */
	public static void main(String[] args) throws Exception {	
		String username = null;
		String password = null;
		String tns = null;
		String url = null;
		String fileName = null;

		// At least the credentials and a script name are required; otherwise usage is printed and
		// the process exits with status 1.
		if (args.length < 2) {
			System.err.println("");
			System.err.println("");
			System.err.println(
			"Usage: java oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils username/password@tns @klr.sql define1 define2 define3 ...");
			System.err.println("");
			System.err.println("");
			System.exit(1);
		}
		
		// The first argument splits at the first "/" and "@". For example, "u/p@db" gives username
		// "u", password "p" and TNS "db", which feeds the jdbc:oracle:thin URL.
		username = args[0].substring(0,args[0].indexOf("/"));
		password = args[0].substring(args[0].indexOf("/")+1,args[0].indexOf("@"));
		tns = args[0].substring(args[0].indexOf("@")+1);

		url="jdbc:oracle:thin:@"+tns;
		
		// A leading "@" follows SQL*Plus style and is stripped, so "@klr.sql" becomes "klr.sql".
		if (args[1].indexOf("@") == 0) {
			fileName = args[1].substring(1);
		} else {
			fileName = args[1];
		}
		File f = new File(fileName);
		// A name with no dot gets ".sql" appended, so "klr" becomes "klr.sql".
		if(!f.exists() && fileName.indexOf(".")==-1) fileName = fileName + ".sql";
		if(!f.exists() && fileName.indexOf(".")==-1) fileName = fileName + ".sql";
		
		
		// Arguments from the third on become substitution values keyed "1", "2", and so on. For
		// example, args[2] is stored under "1".
		ScriptRunnerContext ctx = new ScriptRunnerContext();

		// use the input args to define substitution vals.
		for (int i = 2; i < args.length;i++) {
			// the remaining args become &1, &2, ...
			ctx.getMap().put("" + (i - 1), args[i]);
			
		}

		java.sql.DriverManager.registerDriver(new OracleDriver());
		Connection conn =
			java.sql.DriverManager.getConnection(url, username,
																					 password);
		// With auto-commit off, the script's changes are not committed after each statement.
		conn.setAutoCommit(false);
		
		ScriptRunner runner = new ScriptRunner(new FileInputStream(fileName));
		runner.setConn(conn);
		runner.setScriptRunnerContext(ctx);
		runner.run();
	}

}
