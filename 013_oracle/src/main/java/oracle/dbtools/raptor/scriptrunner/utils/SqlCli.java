/*
 * Runs an interactive SQL console. processArgs opens the connection, registers the navigator
 * descriptor and builds one ScriptRunner with a shared context. When a script is given, it runs
 * that script first. main then reads lines through a jline ConsoleReader and runs each one on that
 * same runner through processLine. Calls must go in this order: processArgs, then setOutput, then
 * processLine, because processLine uses both the runner and the output stream.
 */
package oracle.dbtools.raptor.scriptrunner.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.LinkedList;
import java.util.List;

import jline.ArgumentCompletor;
import jline.ConsoleReader;
import jline.FileNameCompletor;
import jline.SimpleCompletor;

import oracle.dbtools.raptor.scriptrunner.ScriptRunner;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.navigator.xml.NavigatorHook;
import oracle.jdbc.driver.OracleDriver;

public class SqlCli {

	private Connection _conn;
	private PrintStream _out;
	private ScriptRunner _runner;
	private ScriptRunnerContext _ctx;
	
	public void processArgs(String[] args) throws Exception {
		// Uses the same user/password@tns parsing as ScriptUtils.main. For example, "u/p@db" gives
		// user "u", password "p" and TNS "db".
		String username = args[0].substring(0, args[0].indexOf("/"));
		String password =
			args[0].substring(args[0].indexOf("/") + 1, args[0].indexOf("@"));
		String tns = args[0].substring(args[0].indexOf("@") + 1);

		String url = "jdbc:oracle:thin:@" + tns;
		DriverManager.registerDriver(new OracleDriver());
		_conn =
		DriverManager.getConnection(url, username, password);
		_conn.setAutoCommit(false);
		// Outside the IDE no extension's navigator hook names the navigator definition the queries
		// look up their connection type in: it is registered here as the hook would.
		NavigatorHook.getNavigatorDescriptors();
		NavigatorHook.registerDescriptor(SqlCli.class.getResource("/oracle/dbtools/raptor/navigator/OracleNavigator.xml").toString());
		_ctx = new ScriptRunnerContext();
		
		// With a script argument, the file is run right away, with any further arguments stored as
		// substitution values "1", "2", and so on. That file-based runner is kept for the console
		// lines that follow.
		if(args.length >1){
			String fileName = null;
			if (args[1].indexOf("@") == 0) {
				fileName = args[1].substring(1);
			} else {
				fileName = args[1];
			}
			File f = new File(fileName);
			if (!f.exists() && fileName.indexOf(".") == -1)
				fileName = fileName + ".sql";
			if (!f.exists() && fileName.indexOf(".") == -1)
				fileName = fileName + ".sql";

			// use the input args to define substitution vals.
			for (int i = 2; i < args.length; i++) {
				// the remaining args become &1, &2, ...
				_ctx.getMap().put("" + (i - 1), args[i]);
			}
			_runner = new ScriptRunner(new FileInputStream(fileName));
			_runner.setConn(_conn);
			_runner.setScriptRunnerContext(_ctx);
			_runner.run();					
		}else{
			// With only credentials, the runner starts with no input and gets its statements from
			// processLine.
			_runner = new ScriptRunner();
			_runner.setScriptRunnerContext(_ctx);
			_runner.setConn(_conn);								
		}
	}
	
	public void setOutput(PrintStream out){
		_out = out;
	}
	
	/**
	 * Echoes the line with a "Read:" prefix, sets it as the runner's statement and runs it before
	 * returning.
	 */
	public void processLine(String line){
		_out.print("Read:"+line+"\n");
		_runner.setStmt(line);
		_runner.run();
	}

	public static void usage(){
		System.err.println("");
		System.err.println(
		"Usage: java oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils username/password@tns @klr.sql define1 define2 define3 ...");
		System.err.println("");
		System.exit(1);		
	}
	public static void main(String[] args) throws Exception {
		// Without arguments, usage() exits with status 1.
		if(args==null || args.length ==0 ){
			usage();
			System.exit(0);
		}
		SqlCli cli = new SqlCli();
		cli.processArgs(args);

		cli.setOutput(System.out);
		
		
		Character mask = null;
		String trigger= null;
		ConsoleReader reader = new ConsoleReader();
		// jline debug output is appended to "writer.debug" in the working directory.
		reader.setDebug(new PrintWriter(new FileWriter("writer.debug", true)));
			
		List completors = new LinkedList();
		completors.add(new FileNameCompletor());
		completors.add(new SimpleCompletor(new String[] {"foo", "bar", "baz"}));
		reader.addCompletor(new ArgumentCompletor(completors));

		String line;
		PrintWriter out = new PrintWriter(System.out);
		// The loop ends when readLine returns null at end of input. The writer is flushed after
		// each line.
		while ((line = reader.readLine("SQL> ")) != null) {
			cli.processLine(line);
			out.flush();
		}		
	}
	

	
}
