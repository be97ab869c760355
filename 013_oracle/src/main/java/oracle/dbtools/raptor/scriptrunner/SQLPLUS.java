/*
 * Carries out the non-SQL commands of a script: it picks a branch by the statement id of the
 * SQLCommand it was given and writes its messages through report. Most branches split the command
 * text with nextWordAndRest, nextToChar or removeDashNewline, then read or change state in the
 * shared script runner context, such as the substitution map, the bind variable map, the
 * error-handling flags, the exited flag and the close-connection flag. Some branches hand work on:
 * one wraps its text in a BEGIN ... END block for a PLSQL runner, and another runs a nested
 * ScriptRunner on a file or URL and then takes back that runner's context and connection.
 * Connecting swaps the inherited conn for a new JDBC connection, asking for missing details
 * through Swing dialogs that run on the event dispatch thread.
 */
package oracle.dbtools.raptor.scriptrunner;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.query.Bind;
import oracle.dbtools.raptor.utils.TCPTNSEntry;
import oracle.dbtools.raptor.utils.TNSHelper;
import oracle.jdbc.driver.OracleConnection;

/**
 * Inherits cmd, out, conn and the report and doWhenever helpers from SQLCommandRunner, and handles
 * the command passed to its constructor.
 */
public class SQLPLUS extends SQLCommandRunner {
    /**
     * Scratch copies of the connect name, password and database. get3Fields hands them to its
     * dialog Runnable and reads them back once invokeAndWait returns, and it overwrites them on
     * every call.
     */
    public String iconnectName;
    public String iconnectPassword;
    public String iconnectDB;
    /**
     * Text put in front of the name dialog's title on retries; empty on the first attempt.
     */
    public String retryText;
    /**
     * Value typed into the getPromptedField dialog. It is written on the event dispatch thread and
     * read after invokeAndWait returns, and a cancelled dialog leaves null, which getPromptedField
     * turns into an empty string.
     */
    private String substitutionString = "";
    /**
     * Prompt text passed from getPromptedField to its dialog Runnable.
     */
    private String promptName = "";
    /**
     * Directory put in front of relative file names by the branch that resolves names against this
     * runner; when it is null, no prefix is added.
     */
    private  String directory = null;

    public SQLPLUS(SQLCommand cmd, BufferedOutputStream out) {
        super(cmd,out);
    }

    /**
     * Each branch is chosen by comparing cmd.getStmtId() with a string literal; an id that matches
     * no branch does nothing.
     */
    public void run() {
        String sql = cmd.getSql().trim();

        // Drops one trailing semicolon and stores the trimmed text, so the parsers below never see
        // it; for example "x y;" becomes "x y". The length check keeps a lone ";". Text without a
        // semicolon is left as it was, untrimmed as well.
        if(sql.endsWith(";") && sql.length() > 1)
            cmd.setSql(sql.substring(0,sql.length()-1));

        // No action is taken for this id; it is only reported as an unknown command, with
        // startLine + 1 as the line number.
        if(cmd.getStmtId() == "1") {
          report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.LINE_COMMAND_ERR,new Integer(cmd.startLine+1),cmd.getSQLOrig(),ScriptRunnerDbArb.getString(ScriptRunnerDbArb.UNKNOWN_COMMAND)));
        } else if (cmd.getStmtId() == "37") {
            // The text after the first word is the body. The loop leaves i at the first
            // whitespace, or at the length when the text is a single word.
            String localSql = cmd.getSql();
            localSql = localSql.trim();
            boolean found = false;
            int i = 0;
            for (i = 0; i < localSql.length(); i++) {
                if (Character.isWhitespace(localSql.charAt(i))) {
                    found = true;
                    break;
                }
            }

            // Wraps the body in an anonymous block and adds a semicolon when one is missing: "x
            // proc(1)" gives i = 1 and "BEGIN proc(1); END;".
            if (found) {
                if(localSql.endsWith(";"))
                    cmd.setSql("BEGIN" + localSql.substring(i) + " END;");
                else
                    cmd.setSql("BEGIN" + localSql.substring(i) + ";" + " END;");

                // The PLSQL runner shares this runner's context and connection, so it uses the
                // same bind variables and session as the script; the return skips the error report
                // below.
                PLSQL plsql = new PLSQL(cmd,out);
                plsql.setScriptRunnerContext(this.getScriptRunnerContext());
                plsql.setConn(this.conn);
                plsql.run();
                plsql = null;

                return;
            }

            // Reached only when the command is a single word with no body.
            report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.LINE_COMMAND_ERR,new Integer(cmd.startLine+1),cmd.getSQLOrig(),ScriptRunnerDbArb.format(ScriptRunnerDbArb.MALFORMED_EXECUTE_CONTENT,cmd.getSql())));
        } else if (cmd.getStmtId() == "90") {
            // The word after the first is the variable name and the remainder is its type; with no
            // remainder, every declared variable is listed instead.
            String[] stringArray = nextWordAndRest(cmd.getSql());

            if(stringArray[1].trim().equals("")) {
                // Both values are empty, so do print all VARIABLE commands

                Map m = getScriptRunnerContext().getVarMap();
                Set s = m.keySet();
                // Iterates while holding the map's monitor, so code that also locks this map
                // cannot change it during the loop; keys are names exactly as declared.
                synchronized (m) {
                    Iterator i = s.iterator();
                    while (i.hasNext()) {
                        String nextKey = (String) i.next();
                        Bind bind = (Bind)m.get(nextKey);
                        String type = bind.getType();
                        report("VARIABLE " + nextKey + " " + " DATATYPE " + type + "\n");
                    }
                }
            } else {
                String localSubName = "";

                // A name with no type after it, such as "x", is reported as undeclared rather than
                // declared with some default type.
                if(stringArray[1].indexOf(" ") == -1) {
                    // This is only a partial variable declaration

                    report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.UNDECLARED_VARIABLE,stringArray[1]));
                } else {

                      // nextWordAndRest trimmed the rest, so the first space falls after a
                      // non-empty name: "n varchar2(10)" gives the name "n" and the type
                      // "varchar2(10)".
                      localSubName = stringArray[1].substring(0,stringArray[1].indexOf(" ")).trim();
                      String dataType = "";

                      dataType = stringArray[1].substring(stringArray[1].indexOf(" ")+1).trim();

                    // Reduces a valid type to its bare upper-case name, here "VARCHAR2", dropping
                    // any size; null means the text matched none of the accepted types.
                    dataType = validVariableDatatype(dataType);
                    if (dataType == null) {
                        // The datatype is not a valid one
                        report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.ILLEGAL_USAGE,localSubName));
                      } else {
                        // The name must start with a letter, so "1n" is rejected. The name keeps
                        // the case it was given, and declaring the same name again replaces the
                        // first entry in the map.
                        if(Character.isLetter(localSubName.charAt(0))){
                            Bind bind = new Bind(localSubName,dataType.toUpperCase(),localSubName,null,localSubName);
                            Map m = getScriptRunnerContext().getVarMap();
                            m.put(localSubName,bind);
                        } else {
                          report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.ILLEGAL_VARIABLE,localSubName));
                        }
                    }
                }
            }
        } else if (cmd.getStmtId() == "58") {
            // Removes every colon in the text, so ":n" and "n" look up the same bind; names are
            // then matched case-sensitively.
            cmd.setSql(cmd.getSql().replaceAll(":",""));
            String[]  stringArray = nextWordAndRest(cmd.getSql());

            if(stringArray[1].trim().equals("")) {
                // No variable names given, so print all variables

                Map m = getScriptRunnerContext().getVarMap();
                Set s = m.keySet();
                synchronized (m) {
                    Iterator iter = s.iterator();
                    while (iter.hasNext()) {
                        String nextKey = (String) iter.next();
                        Bind bind = (Bind)m.get(nextKey);
                        // A key mapped to null is reported as undeclared instead of printed.
                        if(bind != null) {
                            // Each variable prints its name, then a dashed rule as long as its
                            // value, then the value: value "42" gives "n", "--" and "42". A null
                            // value prints a fixed six-dash rule and nothing more.
                            String value = bind.getValue();
                            if(value == null) {
                                report(nextKey);
                                report("------\n");
                            }
                            else {
                                report(nextKey);
                                StringBuffer limit = new StringBuffer();
                                for(int j = 0;j < value.length();j++) {
                                    limit.append("-");
                                }
                                report(limit.toString());
                                report(value+"\n");

                            }
                        }
                        else {
                            report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.UNDECLARED_VARIABLE,(nextKey)));
                        }
                    }
                }
            } else {
              Map m = getScriptRunnerContext().getVarMap();
              // Names are split on runs of whitespace. A name missing from the map is reported as
              // undeclared, and the names after it are still printed.
              String[] vars = stringArray[1].split("\\s+");
              for(int i = 0;i < vars.length;i++) {
                String nextKey = vars[i].trim();
                Bind bind = (Bind)m.get(nextKey);
              
                if(bind != null) {
                    String value = bind.getValue();
                    if(value == null) {
                        report(nextKey);
                        report("------\n");
                    }
                    else {
                        report(nextKey);
                        StringBuffer limit = new StringBuffer();
                        for(int j = 0;j < value.length();j++) {
                            limit.append("-");
                        }
                        report(limit.toString());
                        report(value+"\n");

                    }
                }
                else {
                    report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.UNDECLARED_VARIABLE,(nextKey)));
                }
              }
            }
       } else if (cmd.getStmtId() == "59") {
            // Echoes everything after the first word, trimmed; a single-word command reports an
            // empty string.
            String localSql = cmd.getSql();
            localSql = localSql.trim();
            boolean found = false;
            int i = 0;
            for (i = 0; i < localSql.length(); i++) {
                if (Character.isWhitespace(localSql.charAt(i))) {
                    found = true;
                    break;
                }
            }
            if (found) {
                report(localSql.substring(i).trim());
            } else {
                report("");
            }
        } else if (cmd.getStmtId() == "81" || cmd.getStmtId() == "8" || cmd.getStmtId() == "9") {
            // Base URL kept in the context, possibly null; when it is set, relative names are
            // resolved against its folder further down.
            URL baseURL = (URL)getScriptRunnerContext().getProperty("script.runner.base.url");
            boolean callFile = false;
            String localSql = "";
            int i = 0;

            // Three ways of naming a script share this code. Each one strips its own leading
            // keyword or prefix and sets callFile only when something follows it.
            if (cmd.getStmtId() == "81") {
                localSql = cmd.getSql();
                localSql = localSql.trim();
                boolean found = false;
                for (i = 0; i < localSql.length(); i++) {
                    char nextChar = localSql.charAt(i);
                    // The keyword ends at whitespace or at a quote, so a quoted name may touch it:
                    // for w"a b.sql" the text kept is "a b.sql" with its quotes.
                    if (Character.isWhitespace(nextChar) || nextChar =='\'' || nextChar == '"') {
                        found = true;
                        break;
                    }
                }

                if (found) {
                    localSql = localSql.substring(i).trim();
                    callFile = true;
                }
            } else if(cmd.getStmtId() == "8") {
                // The first character is taken as a one-character prefix. A command made of that
                // character alone leaves callFile false and does nothing.
                localSql = cmd.getSql();
                localSql = localSql.trim();

                if (localSql.length() != 1) {
                    localSql = localSql.substring(1).trim();
                    callFile = true;
                }
            } else if(cmd.getStmtId() == "9") {
                // Same as the previous case, with a two-character prefix.
                localSql = cmd.getSql();
                localSql = localSql.trim();

                if (localSql.length() != 2) {
                    localSql = localSql.substring(2).trim();
                    callFile = true;
                }
            }

            if(callFile) {
                boolean found = false;
                String unQuotedFile = null;
                String endString = "";

                // A quoted name runs to the next quote of the same kind. For 'a b.sql' 1 2,
                // indexOfSecond is 7 within the text after the opening quote, so the name is
                // substring(1, 8) = a b.sql and i = 9 points past the closing quote. Without a
                // closing quote, the whole text, quote included, becomes the file name below.
                if(localSql.length() > 1 && (localSql.startsWith("\"") || localSql.startsWith("'"))) {
                    endString = new Character(localSql.charAt(0)).toString();
                    int indexOfSecond = localSql.substring(1).indexOf(endString);
                    if(indexOfSecond != -1) {
                        unQuotedFile = localSql.substring(1,indexOfSecond+1);
                        i = indexOfSecond + 2;
                    }
                } else {
                    // An unquoted name ends at the first whitespace; found stays false for a
                    // single word.
                    for (i = 0; i < localSql.length(); i++) {
                        if (Character.isWhitespace(localSql.charAt(i))) {
                            found = true;
                            break;
                        }
                    }
                }

                // Skips the call when nothing usable is left after the prefix.
                if (found || localSql.length() != 0) {



                    String arguments = "";
                    String inputFile = "";

                    // With no separating whitespace and no quoted name, the whole text is the file
                    // name and there are no arguments.
                    if(!found && unQuotedFile == null) { // Must be one word - no args
                        inputFile = localSql;
                    } else {
                        if(unQuotedFile != null) {
                            inputFile = unQuotedFile;

                            if(localSql.length() > i) {
                                arguments = localSql.substring(i).trim();
                            }
                        } else {
                            inputFile = localSql.substring(0,i);
                            // Arguments exist only when something follows the whitespace at index
                            // i.
                            if(localSql.length() > (i+1)) {
                                arguments = localSql.substring(i).trim();
                            }
                        }
                    }

                    // A leading ? is replaced by the ORACLE_HOME environment variable without its
                    // trailing separator: with ORACLE_HOME=/opt/h/, the name ?/x/y.sql becomes
                    // /opt/h/x/y.sql. If the variable is unset, ? is put back and the name stays
                    // the same.
                    if(inputFile.startsWith("?") && inputFile.length() > 1) {
                        String OH = System.getenv("ORACLE_HOME");
                        if(OH == null) {
                            OH = "?";
                        }
                        if(OH.endsWith(File.separator))
                            OH = OH.substring(0,OH.length()-1);
                        inputFile = OH + inputFile.substring(1);
                    }

                    // Adds .sql when the last path component has no dot. With / as the separator,
                    // dir.v1/run has its dot at 3 and its separator at 6, so it becomes
                    // dir.v1/run.sql. With neither character present both indices are -1, and .sql
                    // is added as well.
                    int filesep = inputFile.lastIndexOf(File.separator);
                    int dot = inputFile.lastIndexOf('.');
                    if(dot <= filesep) {
                        inputFile += ".sql";
                    }

                    // This form resolves relative names against this runner's directory. On
                    // Windows a name counts as absolute only when its second and third characters
                    // are a colon and a backslash; elsewhere only when it starts with the
                    // separator.
                    if(cmd.getStmtId() == "9") {
                        boolean prependDirectory = false;
                        if(System.getProperty("os.name").startsWith("Windows")) {
                            if(inputFile.length() <= 3 || !inputFile.substring(1,3).equals(":\\"))
                                prependDirectory = true;
                        }
                        else {
                            if (!inputFile.startsWith(File.separator)) {
                                prependDirectory = true;
                            }
                        }

                        if(prependDirectory  && getDirectory() != null) {
                            if(getDirectory().endsWith(File.separator))
                                inputFile  = getDirectory() + inputFile;
                            else
                                inputFile  = getDirectory() + File.separator + inputFile;
                        }
                    }

                    InputStream inputStream = null;
                    URL nextURL = null;

                    // A relative name is resolved against the base URL's folder (its text up to
                    // the last slash) when a base URL is set, so file:/s/main.sql and sub.sql give
                    // file:/s/sub.sql. Otherwise the name gets the context's last directory name
                    // in front. Absolute names, including names made absolute by the directory
                    // step above, skip both.
                    try {
                        boolean prependUrl = false;
                        if(System.getProperty("os.name").startsWith("Windows")) {
                            if(inputFile.length() <= 3 || !inputFile.substring(1,3).equals(":\\"))
                                if(baseURL != null) {
                                    nextURL = new URL(baseURL.toString().substring(0,baseURL.toString().lastIndexOf("/")) + "/" + inputFile);
                                    prependUrl = false;
                                } else {
                                    prependUrl = true;
                                }
                        } else {
                            if (baseURL != null && !inputFile.startsWith(File.separator)) {
                                nextURL = new URL(baseURL.toString().substring(0,baseURL.toString().lastIndexOf("/")) + "/" + inputFile);
                                prependUrl = false;
                            } else {
                                if(!inputFile.startsWith(File.separator))
                                    prependUrl = true;
                            }
                        }

                        if(prependUrl) {
                            // The context must supply a non-null last directory name here, because
                            // endsWith is called on it directly.
                            String lastDirName = getScriptRunnerContext().getLastDirName();
                            if(lastDirName.endsWith(File.separator))
                                inputFile = lastDirName + inputFile;
                            else
                                inputFile = lastDirName + File.separator + inputFile;
                        }
                        ScriptRunner runner = null;

                        if (nextURL == null) {
                            // A missing file raises FileNotFoundException here, which is reported
                            // below as unable to open. Arguments are parsed only for files opened
                            // this way, not for URLs.
                            inputStream = new FileInputStream(new File(inputFile));

                            // Each whitespace-separated argument is stored in the substitution map
                            // under its position, 1, 2 and so on, overwriting any earlier value
                            // with the same number; quotes do not group words. For the arguments a
                            // b, the map gets 1=a and 2=b.
                            if(!arguments.equals("")) {
                                int argnumber = 0;
                                String[] localStringArray;
                                while(!arguments.equals("")) {
                                    argnumber++;

                                    localStringArray = nextWordAndRest(arguments);
                                    Map m = getScriptRunnerContext().getMap();
                                    m.put(Integer.toString(argnumber),localStringArray[0].trim());
                                    arguments = localStringArray[1].trim();
                                }
                            }
                            runner = new ScriptRunner(inputStream);
                        } else {
                            runner = new ScriptRunner(nextURL);
                        }
                        runner.setConn(conn);
                        runner.setOut(out);
                        // The nested run sees topLevel as false, and the saved value is put back
                        // after it finishes.
                        boolean localTopLevel = getScriptRunnerContext().getTopLevel();
                        getScriptRunnerContext().setTopLevel(false);
                        runner.setScriptRunnerContext(getScriptRunnerContext(  ));
                        // The nested runner's directory is the folder of the canonical file path,
                        // worked out even when the script came from a URL. getCanonicalPath may
                        // throw IOException, which is reported the same way as a missing file.
                        String pathval = new File(inputFile).getCanonicalPath();
                        int ii = pathval.lastIndexOf(File.separator);
                        pathval = pathval.substring(0,ii);
                        runner.setDirectory(pathval);
                        runner.run();
                        // Takes back the nested runner's context and connection, so definitions
                        // and any connection made inside the called script stay in force for the
                        // caller.
                        this.setScriptRunnerContext(runner.getScriptRunnerContext());
                        getScriptRunnerContext().setTopLevel(localTopLevel);
                        setConn(runner.getConn());
                    } catch (FileNotFoundException fnfe) {
                        // The report shows the resolved file name, and then doWhenever(false) is
                        // called, as on the other failure path of this branch.
                        report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.LINE_COMMAND_ERR,new Integer(cmd.startLine+1),cmd.getSQLOrig(),ScriptRunnerDbArb.format(ScriptRunnerDbArb.UNABLE_TO_OPEN_FILE,inputFile)));
                        doWhenever(false);
                   } catch (IOException ioe) {
                        report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.LINE_COMMAND_ERR,new Integer(cmd.startLine+1),cmd.getSQLOrig(),ScriptRunnerDbArb.format(ScriptRunnerDbArb.UNABLE_TO_OPEN_FILE,inputFile)));
                        doWhenever(false);
                    }
                }
            }
        } else if (cmd.getStmtId() == "39" || cmd.getStmtId() == "61") {
            // Text ending in ROLLBACK, in any case and with an optional trailing semicolon, rolls
            // back; anything else, including no further word, commits.
            String localSql = cmd.getSql().toUpperCase();
            if (localSql.endsWith(";")) {
                localSql = localSql.substring(0,localSql.length()-1).trim();
            }
            if (localSql.endsWith("ROLLBACK")) {
                try {
                    conn.rollback();
                    report("Rollback");
                } catch (SQLException e) {
                    report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.LINE_COMMAND_ERR,new Integer(cmd.startLine+1),cmd.getSQLOrig(),ScriptRunnerDbArb.format(ScriptRunnerDbArb.ERROR_ON,"Rollback")));
                }
            } else {
                try {
                    conn.commit();
                    report("Commit");
                } catch (SQLException e) {
                    report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.LINE_COMMAND_ERR,new Integer(cmd.startLine+1),cmd.getSQLOrig(),ScriptRunnerDbArb.format(ScriptRunnerDbArb.ERROR_ON,"Commit")));
                }
            }
            // The context is marked exited whether or not the commit or rollback succeeded.
            getScriptRunnerContext().setExited(true);
        } else if (cmd.getStmtId() == "24") {
            // Parses a connect string of the form name/password@database after the first word: "c
            // u/p@db" gives u, p and db. A name with no slash, an empty name before the slash, or
            // no text at all asks for details through dialogs, prefilled with whatever was parsed.
            String localSql = cmd.getSql().trim();
            boolean found = false;
            boolean callDialog = false;
            String connectName = "";
            String connectPassword = "";
            String connectDB = "";
            int i = 0;
            for (i = 0; i < localSql.length(); i++) {
                if (Character.isWhitespace(localSql.charAt(i))) {
                    found = true;
                    break;
                }
            }
            if (found) {
                localSql = localSql.substring(i).trim();
                String[] retVal;
                String remainder = "";
                // nextToChar splits at the first slash, so the password may contain further
                // slashes. The database is whatever follows the first @ after that slash.
                if(localSql.indexOf("/") != -1) {
                    retVal = nextToChar(localSql,'/');
                    connectName = retVal[0].trim();
                    remainder = retVal[1].trim();
                    if(connectName.equals("")) {
                        callDialog = true;
                    }
                    if(remainder.indexOf("@") != -1) {
                        retVal = nextToChar(remainder,'@');
                        connectPassword = retVal[0].trim();
                        connectDB = retVal[1].trim();
                    } else {
                        connectPassword = remainder.trim();
                    }
                } else {
                    // Without a slash no password was given, so the dialog is always shown; "c
                    // u@db" prefills u and db.
                    callDialog = true;
                    if(localSql.indexOf("@") != -1) {
                        retVal = nextToChar(localSql,'@');
                        connectName = retVal[0].trim();
                        connectDB = retVal[1].trim();
                    } else {
                        connectName = localSql.trim();
                    }
                }
           } else {
                callDialog = true;
           }
           boolean cancelPressed = false;
           if (callDialog) {
             // Makes up to three attempts. Each one shows the dialogs with the previous answers
             // and, after the first, the retry text, and a cancel stops at once. A test connection
             // that works is closed at once and opened again below. A failed one calls
             // doWhenever(true) and ends the loop if that marked the context exited.
             for (int ii = 0;ii < 3;ii++) {
                 String[] threeFields = get3Fields(connectName,connectPassword,connectDB,(ii > 0));
                 if (threeFields == null) {
                     cancelPressed = true;
                     break;
                 }
                 connectName = threeFields[0];
                 connectPassword = threeFields[1];
                 connectDB = threeFields[2];
                 Connection myconn = getConnection(connectName,connectPassword,connectDB);
                 if (myconn != null) {
                     try {myconn.close();} catch (SQLException e) {};
                     myconn = null;
                     break;
                 }
                 doWhenever(true);
                 if (getScriptRunnerContext().getExited()) {
                    break;
                 }
                 report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.LINE_COMMAND_ERR,new Integer(cmd.startLine+1),cmd.getSQLOrig(),ScriptRunnerDbArb.getString(ScriptRunnerDbArb.CONNECTION_FAILED_RETRY)));
           }
          }
          // Unless a dialog was cancelled, a fresh connection is opened with the last values, even
          // after three failed attempts.
          if (!getScriptRunnerContext().getExited()) {
            Connection myconn = null;
            if  (!cancelPressed) {
                myconn = getConnection(connectName,connectPassword,connectDB);
            }
            // The old connection is committed and closed only when the context says this runner
            // owns it. The new one is then marked as owned, so a later connect closes it in turn.
            if (myconn != null) {
                // Close the "old" Connection if it is closeable.  If it is
                // not the base connection, it will be set to closeable
                // so this should happen ok
                if (getScriptRunnerContext().getCloseConnection()) {
                  try {
                     conn.commit();
                   } catch (SQLException e) {
                      e.printStackTrace();
                   }
                   try {
                     conn.close();
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                }
                conn = myconn;
                // this connection I own the close
                getScriptRunnerContext().setCloseConnection(true);
              report("Connected");
            } else {
                // On failure or a cancelled dialog, the error is reported, doWhenever(true) runs,
                // the existing connection is committed and the script is marked exited.
                try {
                    report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.LINE_COMMAND_ERR,new Integer(cmd.startLine+1),cmd.getSQLOrig(),ScriptRunnerDbArb.getString(ScriptRunnerDbArb.CONNECTION_FAILED)));
                    doWhenever(true);
                        conn.commit();
                    report("Commit");
                } catch (SQLException e) {
                    report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.ERROR_ON,"Commit"));
                } 
                getScriptRunnerContext().setExited(true);
            }
          }
    } else if(cmd.getStmtId() == "91") {
            // Parses an error-handling directive into a flag value: 4 for EXIT and 0 for CONTINUE,
            // plus 1 for COMMIT or 2 for ROLLBACK. "WHENEVER SQLERROR EXIT ROLLBACK" gives 4 | 2 =
            // 6, while CONTINUE with nothing after it gives 1, because a missing or unrecognised
            // ending counts as commit.
            boolean localMatchFound = false;
            boolean localSqlError = false;
            int localFlags = 0;

            String cmdUpper = cmd.getSql().toUpperCase();

            // Drops one trailing ; or / so that it cannot hide a final COMMIT or ROLLBACK.
            if(cmdUpper.length() > 1 && (cmdUpper.endsWith(";") || cmdUpper.endsWith("/")))
                cmdUpper = cmdUpper.substring(0,cmdUpper.length()-1);

            // The first word is skipped. The second must be SQLERROR or OSERROR and the third
            // CONTINUE or EXIT, and at least one word must follow the second.
            String[] stringArray = nextWordAndRest(cmdUpper);

            // Next word "WHENEVER"

            if(stringArray != null && !stringArray[1].equals("")) {

                String nextWord = stringArray[0];
                String theRest = stringArray[1];

                stringArray = nextWordAndRest(theRest);
                if(stringArray != null && !stringArray[1].equals("")) {
                    nextWord = stringArray[0];
                    theRest = stringArray[1];

                    if(nextWord.equals("SQLERROR") || nextWord.equals("OSERROR")) {
                        if(nextWord.equals("SQLERROR"))
                                localSqlError = true;
                        else
                                localSqlError = false;

                        stringArray = nextWordAndRest(theRest);
                        if(stringArray != null) {
                           nextWord = stringArray[0];
                           theRest = stringArray[1];

                        if(nextWord.equals("CONTINUE") || nextWord.equals("EXIT")) {
                                if(nextWord.equals("EXIT"))
                                    localFlags = 4;
                                else
                                    localFlags = 0;

                                // Only the last word counts, so words between it and EXIT are
                                // ignored: for EXIT FAILURE ROLLBACK the rest is "FAILURE
                                // ROLLBACK", which ends with " ROLLBACK" and gives 6. A COMMIT or
                                // ROLLBACK standing alone must equal the whole rest.
                                if(theRest.endsWith(" COMMIT") || theRest.endsWith("\tCOMMIT") ||
                                theRest.endsWith("\nCOMMIT") || theRest.endsWith("\rCOMMIT") ||
                                theRest.endsWith("/COMMIT") || theRest.equals("COMMIT")) {
                                    localFlags |= 1;
                                } else if(theRest.endsWith(" ROLLBACK") || theRest.endsWith("\tROLLBACK") ||
                                theRest.endsWith("\nROLLBACK") || theRest.endsWith("\rROLLBACK") ||
                                theRest.endsWith("/ROLLBACK") || theRest.equals("ROLLBACK")) {
                                    localFlags |= 2;
                                } else {
                                    localFlags |= 1;
                                }
                                localMatchFound = true;
                            }
                        }
                    }
                 }
            }

            // The flags go to the context's SQL-error or OS-error setting; any form not matched
            // above prints the usage text instead.
            if(localMatchFound) {
              if(localSqlError)
                      getScriptRunnerContext().setSqlError(localFlags);
              else
                      getScriptRunnerContext().setOsError(localFlags);
            } else {
              report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.LINE_COMMAND_ERR,new Integer(cmd.startLine+1),cmd.getSQLOrig(),
                "Usage: WHENEVER OSERROR\n    { EXIT\n      [SUCCESS | FAILURE | n | variable | :BindVariable]\n      [COMMIT | ROLLBACK]\n    | CONTINUE [COMMIT | ROLLBACK | NONE] }\n"
                + "Usage: WHENEVER SQLERROR\n    { CONTINUE  [ COMMIT | ROLLBACK | NONE ]\n     | EXIT  [ SUCCESS | FAILURE | WARNING | n | <variable> | :<bindvariable> ] \n       [ COMMIT | ROLLBACK ] }"));
            }
        } else if(cmd.getStmtId() == "29") {
            // Lists, looks up or sets substitution variables in the context map. Names are
            // upper-cased, so lookups ignore case.
            String[] stringArray = nextWordAndRest(cmd.getSql());

            if(stringArray[1].trim().equals("")) {
                // Both values are empty, so do print all DEFINE commands

                Map m = getScriptRunnerContext().getMap();
                Set s = m.keySet();
                synchronized (m) {
                    Iterator i = s.iterator();
                    while (i.hasNext()) {
                        String nextKey = (String) i.next();
                        String value = (String) m.get(nextKey);
                        report("DEFINE " + nextKey + " = \"" + value + "\"");
                    }
                }
            } else {
                String localSubName = "";

                // Without =, the rest is taken as one name: "d x" prints DEFINE X = "v" when X
                // holds v, and reports an undefined symbol otherwise.
                if(stringArray[1].indexOf("=") == -1) {
                    Map m = getScriptRunnerContext().getMap();
                    String nextKey = stringArray[1].trim().toUpperCase();
                    String value = (String) m.get(nextKey);
                    if (value == null) {
                        report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.UNDEFINED_SYMBOL,nextKey));
                    } else {
                        report("DEFINE " + nextKey + " = \"" + value + "\"");
                    }
                } else {
                    // The name is the upper-cased text before the first =, and everything after it
                    // is the value, so the value may itself contain =.
                    localSubName = stringArray[1].substring(0,stringArray[1].indexOf("=")).trim().toUpperCase();

                    String setValue = "";

                    // An = as the last character means no value was given, which is reported as an
                    // error.
                    if(stringArray[1].indexOf("=") != stringArray[1].length()-1) {
                        setValue = stringArray[1].substring(stringArray[1].indexOf("=") + 1).trim();
                        // One pair of matching outer quotes is removed: x = "a b" stores X = a b,
                        // while a value with mismatched quotes is stored as written.
                        if(setValue.startsWith("\"") && setValue.endsWith("\"") && setValue.length() > 1) {
                            setValue = setValue.substring(1,setValue.length()-1);
                        } else if (setValue.startsWith("'") && setValue.endsWith("'") && setValue.length() > 1) {
                            setValue = setValue.substring(1,setValue.length()-1);
                        }

                    Map map = getScriptRunnerContext().getMap();
                    map.put(localSubName,setValue);

                    } else {
                        report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.LINE_COMMAND_ERR,new Integer(cmd.startLine+1),cmd.getSQLOrig(),ScriptRunnerDbArb.getString(ScriptRunnerDbArb.DEFINE_REQUIRES_VALUE)));
                    }
                }
            }
        } else if(cmd.getStmtId() == "87") {
            // Continuation dashes are joined first. Then each word after the first is removed from
            // the map, upper-cased, and names that are not defined are ignored.
            cmd.setSql(removeDashNewline(cmd.getSql()));
            String[] stringArray = nextWordAndRest(cmd.getSql());

            if(!stringArray[1].trim().equals("")) {
                String theRest = stringArray[1].trim();

                Map m = getScriptRunnerContext().getMap();
                while(!theRest.trim().equals("")) {
                    stringArray = nextWordAndRest(theRest);
                    String localVarName = stringArray[0].toUpperCase();
                    theRest = stringArray[1];
                    m.remove(localVarName);
                }
            }
        } else if(cmd.getStmtId() == "2") {

            // Reads a value from the user into a substitution variable: the second word,
            // upper-cased, is the name, and the rest holds the options.
            cmd.setSql(removeDashNewline(cmd.getSql()));
            String[] stringArray = nextWordAndRest(cmd.getSql());

            if(!stringArray[1].trim().equals("")) {
                String localVarName = "";
                String rest = "";

                stringArray = nextWordAndRest(stringArray[1]);
                localVarName = stringArray[0].toUpperCase();
                rest = stringArray[1].trim();

                String restUpper = rest.toUpperCase();

                // A trailing HIDE is stripped first and a trailing NOPROMPT second, from both the
                // upper-case copy and the original, so their indices stay aligned. The length
                // check keeps a rest that is exactly HIDE.
                if(restUpper.endsWith("HIDE") && restUpper.length() > 4) {
                    restUpper = restUpper.substring(0,restUpper.length()-4).trim();
                    rest = rest.substring(0,rest.length()-4).trim();
                }

                if(restUpper.endsWith("NOPROMPT") && restUpper.length() >= 8) {
                    restUpper = restUpper.substring(0,restUpper.length()-8).trim();
                    rest = rest.substring(0,rest.length()-8).trim();
                }

                // PROMPT is found in the upper-case copy and its index is applied to the original,
                // so the prompt keeps the user's case; the prompt runs from the word after PROMPT
                // to the end.
                int index = restUpper.indexOf("PROMPT");

                String promptText = "";
                boolean errorOut = false;
                if(index != -1) {
                    rest = rest.substring(index);
                    stringArray = nextWordAndRest(rest);

                    // Reached when PROMPT is the last word, because nextWordAndRest then returns
                    // its initial empty rest.
                    if(stringArray[1] == "") {
                        // Text must follow PROMPT
                        report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.LINE_COMMAND_ERR,new Integer(cmd.startLine+1),cmd.getSQLOrig(),ScriptRunnerDbArb.getString(ScriptRunnerDbArb.PROMPT_STRING_NOT_FOUND)));
                        errorOut = true;
                    } else {
                        promptText = stringArray[1].trim();

                        if(promptText.startsWith("\"") && promptText.endsWith("\"") && promptText.length() > 1) {
                            promptText = promptText.substring(1,promptText.length()-1);
                        } else if (promptText.startsWith("'") && promptText.endsWith("'") && promptText.length() > 1) {
                            promptText = promptText.substring(1,promptText.length()-1);
                        }
                    }
                }

                if(!errorOut) {

                    // Shows the input dialog even when no PROMPT text was given. The answer, or an
                    // empty string on cancel, is stored under the name and replaces any earlier
                    // value.
                    String retVal = getPromptedField(promptText);

                    Map m = getScriptRunnerContext().getMap();
                    m.put(localVarName,retVal);
                }
            } else {
                // At least a variable name must follow
                report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.LINE_COMMAND_ERR,new Integer(cmd.startLine+1),cmd.getSQLOrig(),ScriptRunnerDbArb.getString(ScriptRunnerDbArb.ACCEPT_STATEMENT_MUST_SPECIFY)));
            }
        } else if(cmd.getStmtId() == "73") {

            // The text is lower-cased, the second word names the setting and the third gives its
            // value. A missing word (nextWordAndRest returns null on empty text) or an unknown
            // setting name ends at the skipped-command report.
            cmd.setSql(removeDashNewline(cmd.getSql().toLowerCase()));
            String retVal[] = nextWordAndRest(cmd.getSql());
            if(retVal != null) {
                retVal = nextWordAndRest(retVal[1]);

                if(retVal != null) {
                    String command = retVal[0];
                    // Accepted setting names are def, defi, defin, define, verify, ver and scan.
                    if(retVal[0].equals("def") || retVal[0].equals("defi") || retVal[0].equals("defin") ||
                        retVal[0].equals("define") || retVal[0].equals("verify") || retVal[0].equals("ver") || retVal[0].equals("scan")){
                        retVal = nextWordAndRest(retVal[1]);

                        if(retVal != null) {
                            String setChar = retVal[0];
                            boolean quoted = false;

                            String originalSetChar = setChar;

                            // A one-character value in matching single or double quotes is
                            // unwrapped and marked as quoted, so '^' becomes ^.
                            if(setChar.startsWith("'") && setChar.endsWith("'") && setChar.length() == 3) {
                                setChar = setChar.substring(1,2);
                                quoted = true;
                            }

                            if(setChar.startsWith("\"") && setChar.endsWith("\"") && setChar.length() == 3) {
                                setChar = setChar.substring(1,2);
                                quoted = true;
                            }

                            // set def on\off is done in either define or verify

                            if(setChar.equals("on")) {
                                // on and off apply to the named setting: names starting with def
                                // switch substitution, and on also resets the substitution
                                // character to &; the other names switch scan.
                                if(command.startsWith("def")) {
                                    getScriptRunnerContext().setSubstitutionOn(true);
                                    getScriptRunnerContext().setSubstitutionChar('&');
                                } else
                                    getScriptRunnerContext().setScanOn(true);
                                return;
                            }
                            if(setChar.equals("off")) {
                                if(command.startsWith("def"))
                                    getScriptRunnerContext().setSubstitutionOn(false);
                                else
                                    getScriptRunnerContext().setScanOn(false);
                                return;
                            }
                            // Any other single character that is not whitespace, a letter or a
                            // digit becomes the substitution character and turns substitution on,
                            // unless the setting is scan. A quote character is accepted only when
                            // wrapped in the other kind of quote, such as '"'. So def ^ works and
                            // def a does not.
                            if(setChar.length() == 1 && !Character.isWhitespace(setChar.charAt(0)) && !Character.isLetterOrDigit(setChar.charAt(0)) && !command.equals("scan") && !(setChar.charAt(0) == '"' && !quoted) && !(setChar.charAt(0) == '\'' && !quoted) && !originalSetChar.equals("\"\"\"") && !originalSetChar.equals("'''")) {
                                getScriptRunnerContext().setSubstitutionOn(true);
                                getScriptRunnerContext().setSubstitutionChar(setChar.charAt(0));
                                return;
                            }
                            // Every other value is reported as invalid for the named setting.
                            String errorReport = ScriptRunnerDbArb.format(ScriptRunnerDbArb.INVALID_NAME_COMMAND,"set " + command);
                            report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.LINE_COMMAND_ERR,new Integer(cmd.startLine+1),cmd.getSQLOrig(),errorReport));
                            return;
                        }
                    }
                }
            }
            report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.SQLPLUS_COMMAND_SKIPPED,new Integer(cmd.startLine+1),cmd.getSQLOrig()));
        } else if (cmd.getStmtId() == "22") {
        }
    }

    /**
     * Checks a bind variable type against a fixed list and returns its bare upper-case name, or
     * null. The upper-cased text must match one alternative in full: NUMBER, CLOB, NCLOB,
     * REFCURSOR, BINARY_FLOAT and BINARY_DOUBLE without a size, or CHAR, NCHAR, VARCHAR2 and
     * NVARCHAR2 with an optional size in parentheses. For example, varchar2 ( 20 ) returns
     * VARCHAR2, while NUMBER(10) returns null.
     */
    protected String validVariableDatatype(String str) {
        String dataTypeRegex = null;
        StringBuilder sb = new StringBuilder();
        
        sb.append("NUMBER");
        sb.append("|CHAR([\\s]*\\([\\s]*\\d+[\\s]*[CHAR|BYTE]*[\\s]*\\))*");
        sb.append("|NCHAR([\\s]*\\([\\s]*\\d+[\\s]*\\))*");
        sb.append("|VARCHAR2([\\s]*\\([\\s]*\\d+[\\s]*[CHAR|BYTE]*[\\s]*\\))*");
        sb.append("|NVARCHAR2([\\s]*\\([\\s]*\\d+[\\s]*\\))*");
        sb.append("|CLOB");
        sb.append("|NCLOB");
        sb.append("|REFCURSOR");
        sb.append("|BINARY_FLOAT");
        sb.append("|BINARY_DOUBLE");
       
        dataTypeRegex = sb.toString();
        
        Pattern pat = Pattern.compile(dataTypeRegex);
        Matcher matcher = pat.matcher(str.toUpperCase());
        if (matcher.matches()) {
            String ret = matcher.group();
            // Everything from the first ( onwards is cut off, so only the type name is kept.
            if(ret.indexOf("(") > 0)
                return ret.substring(0,ret.indexOf("(")).trim().toUpperCase();
            return ret.trim().toUpperCase();
        }
        
        return null;
    }

    
    /**
     * Asks for the name, password and database in three modal input dialogs, each prefilled with
     * the current value, and returns them in that order. The dialogs run on the event dispatch
     * thread through invokeAndWait, which blocks the caller until they close and cannot be called
     * from that thread. Cancelling any dialog returns null. An interrupted wait, or an exception
     * inside the dialogs, returns the values passed in.
     */
    private String[] get3Fields(String connectName,String connectPassword,String connectDB,boolean retry) {
        String[] retVal = {connectName,connectPassword,connectDB};

        iconnectName = connectName;
        iconnectPassword = connectPassword;
        iconnectDB = connectDB;


        // The retry flag changes only the title of the name dialog.
        if(retry)
            retryText = ScriptRunnerDbArb.getString(ScriptRunnerDbArb.FAILURE_RETRY);
        else
            retryText = "";

        try {
            Runnable showModalDialog = new Runnable() {
                public void run() {
                    iconnectName = (String)JOptionPane.showInputDialog(null,ScriptRunnerDbArb.getString(ScriptRunnerDbArb.ENTER_NAME),retryText + ScriptRunnerDbArb.getString(ScriptRunnerDbArb.NAME_ENTRY),
                            JOptionPane.PLAIN_MESSAGE,null,null,iconnectName);
                    if (iconnectName != null) {
                        iconnectPassword = (String)JOptionPane.showInputDialog(null,ScriptRunnerDbArb.getString(ScriptRunnerDbArb.ENTER_PASSWORD),ScriptRunnerDbArb.getString(ScriptRunnerDbArb.PASSWORD_ENTRY),
                                JOptionPane.PLAIN_MESSAGE,null,null,iconnectPassword);
                        if (iconnectPassword != null) {
                            iconnectDB = (String)JOptionPane.showInputDialog(null,ScriptRunnerDbArb.getString(ScriptRunnerDbArb.TNS_ADMIN_ENTRY),ScriptRunnerDbArb.getString(ScriptRunnerDbArb.DATABASE_ENTRY),
                                    JOptionPane.PLAIN_MESSAGE,null,null,iconnectDB);
                         }
                    }
                }
            };

            SwingUtilities.invokeAndWait(showModalDialog);
        } catch (InterruptedException e) {
            return retVal;
        } catch(InvocationTargetException e) {
            return retVal;
        }
        if (iconnectName == null || iconnectPassword == null || iconnectDB == null) {
            return null;
        }
            
        String[] retVal2 = {iconnectName,iconnectPassword,iconnectDB};
        return retVal2;
    }

    /**
     * Shows one modal input dialog with the given prompt on the event dispatch thread and returns
     * the text entered. A cancel, an interrupted wait or an exception inside the dialog gives an
     * empty string.
     */
    private String getPromptedField(String prompt) {
        String retVal = "";
        promptName = prompt;

        try {
            Runnable showModalDialog = new Runnable() {
                public void run() {
                    substitutionString = (String)JOptionPane.showInputDialog(null,promptName,ScriptRunnerDbArb.getString(ScriptRunnerDbArb.ENTER_VALUE),
                            JOptionPane.PLAIN_MESSAGE,null,null,"");
                }
            };

            SwingUtilities.invokeAndWait(showModalDialog);
        } catch (InterruptedException e) {
            return "";
        } catch(InvocationTargetException e) {
            return "";
        }

        if(substitutionString == null)
            substitutionString = "";

        return substitutionString;
    }

    /**
     * Opens a new JDBC connection for the given user, or returns null. With a database name, it
     * looks for a TNS entry of that name, ignoring case. Failing that, it compares the parts
     * before the first dot on both sides, so sales.east matches an entry named SALES.west. Without
     * a database name, it reuses the URL of the context's base connection, which must be an
     * OracleConnection. Any connection failure gives null.
     */
    private Connection getConnection(String connectName, String connectPassword, String connectDB) {
        Connection myconn;
        if (connectDB != null && !connectDB.equals("")) {
            int match = -1;
            ArrayList<TCPTNSEntry> myTCPEntry = null;

            // A null entry list counts as no entries, which leads to null below.
            myTCPEntry = TNSHelper.getTNSEntries();
            if(myTCPEntry != null) {
                for(int i = 0;i < myTCPEntry.size();i++) {
                    if(myTCPEntry.get(i).getName().toUpperCase().equals(connectDB.toUpperCase())) {
                        match = i;
                        break;
                    }
                }
            }
            if (match==-1) {
                String connectDBnoDot = connectDB;
                int indexdot = connectDBnoDot.indexOf(".");
                if(indexdot != -1)
                    connectDBnoDot = connectDBnoDot.substring(0,indexdot);

                if(myTCPEntry != null) {
                    for(int i = 0;i < myTCPEntry.size();i++) {
                        String theEntry = myTCPEntry.get(i).getName();
                        int indexdot2 = theEntry.indexOf(".");
                        if(indexdot2 != -1)
                            theEntry = theEntry.substring(0,indexdot2);
                        if(theEntry.toUpperCase().equals(connectDBnoDot.toUpperCase())) {
                            match = i;
                            break;
                        }
                    }
                }
            }
            if (match==-1) {
                return null;
            }
            myconn = null;
            try {
                String url = myTCPEntry.get(match).getJDBCUrl();
                myconn = DriverManager.getConnection(url,connectName,connectPassword);

            } catch (SQLException e) {
                myconn = null;
            }
        } else {
            try {
                String url = ((OracleConnection)(getScriptRunnerContext().getBaseConnection())).getURL();
                myconn = DriverManager.getConnection(url,connectName,connectPassword);
            } catch (Exception e) {
                myconn = null;
            }
        }
        return myconn;
    }

    /**
     * Splits text into its first word and the rest. The input is trimmed, the word ends at the
     * first whitespace and the rest is trimmed again, so "  a  b c " gives ["a", "b c"]. A single
     * word gives an empty rest, and empty or all-whitespace text gives null.
     */
    private String[] nextWordAndRest(String in) {
        in = in.trim();
        if(in.length() == 0)
            return null;
        int i = 0;
        boolean found = false;
        String rest = "";
        String firstWord = "";
        for(i = 0; i < in.length(); i++) {
            if (Character.isWhitespace(in.charAt(i))) {
                found = true;
                break;
            }
        }

        if(found) {
            rest = in.substring(i).trim();
            firstWord = in.substring(0,i);
        } else {
            firstWord = in;
        }

        String[] stringArray = {firstWord,rest};
        return stringArray;
    }
    /**
     * Splits at the first sep and drops it: "u/p@db" with / gives ["u", "p@db"]. Without sep, the
     * whole text comes back with an empty rest. Neither part is trimmed.
     */
    private String[] nextToChar(String in,char sep) {

        int position = in.indexOf(sep);
        String retVal;
        String theRest;

        if(position == -1) {
                retVal = in;
                theRest = "";
        }
        else {
                if(position == in.length()-1)
                    theRest = "";
                else
                        theRest = in.substring(position+1);
                retVal = in.substring(0,position);
        }

        String[] stringArray = {retVal,theRest};

        return stringArray;
    }
    /**
     * Joins lines continued with a dash. Each - followed only by spaces or tabs and then a line
     * break is removed, together with that whitespace and up to two break characters, so "a
     * -\r\nb" becomes "a b". Any other dash is copied along with the blanks after it.
     */
    private String removeDashNewline(String in) {
        StringBuffer op = new StringBuffer();
        int currentlyAt = 0;

        while(true) {
            int match = in.indexOf("-",currentlyAt);
            if(match == -1) {
                op.append(in.substring(currentlyAt));
                break;
            }  else {
                int eatWhite = match+1;

                // eat all possible white space after the "-"

                while(eatWhite < in.length() && (in.substring(eatWhite,eatWhite+1).equals(" ") || in.substring(eatWhite,eatWhite+1).equals("\t")))
                   eatWhite++;

                // Two break characters are consumed even when both are \n, so a blank line right
                // after a continuation is dropped as well.
                if(eatWhite < in.length() && (in.substring(eatWhite,eatWhite+1).equals("\r") || in.substring(eatWhite,eatWhite+1).equals("\n"))) {
                    op.append(in.substring(currentlyAt,match));
                    eatWhite++;
                    if(eatWhite < in.length() && (in.substring(eatWhite,eatWhite+1).equals("\r") || in.substring(eatWhite,eatWhite+1).equals("\n")))
                        eatWhite++;  // extra eat for \r\n
                    currentlyAt = eatWhite;
                } else {

                    // we really should not get here unless we are at the end of the parsing
                    // of a line and we have an escape, but the next line does not start with a newline
                    // since we have done a trim() reader should know about this

                    op.append(in.substring(currentlyAt,eatWhite));
                    currentlyAt = eatWhite;
                }

                // Stops once the dash and its blanks reach the end of the text, which by then has
                // all been copied or dropped.
                if(eatWhite == in.length())
                    break;
            }
        }
        return op.toString();
    }

    public String getDirectory() {
        return directory;
    }

    /**
     * Set by whoever creates the runner; read when relative script names are resolved against this
     * runner's directory.
     */
    public void setDirectory(String directory) {
        this.directory = directory;
    }
}
