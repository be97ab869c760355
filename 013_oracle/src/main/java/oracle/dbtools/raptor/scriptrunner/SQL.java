/*
 * Runs one non-PL/SQL command for the script runner, choosing a path by the command's results type
 * and statement id. A null type runs a plain execute with a success message, "2" runs DML and
 * reports the row count, "1" runs a query and formats its rows onto the output stream, ids 21 and
 * 68 commit or roll back, and "3" executes and echoes the first three words. The connection lock
 * is held throughout and released in finally. SQL errors are reported with Oerr text, and with a
 * line and column when the server gives an error offset; then doWhenever(true) runs, while IO
 * errors lead to doWhenever(false).
 */
package oracle.dbtools.raptor.scriptrunner;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetFormatter;
import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.xml.ConnectionTypeDetails;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.NLSUtils;
import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.raptor.utils.oerr.Oerr;
import oracle.dbtools.raptor.utils.oerr.OerrException;
import oracle.dbtools.util.Debug;
import oracle.javatools.db.ora.OracleDatabase;

public class SQL extends SQLCommandRunner{
    public SQL(SQLCommand cmd,BufferedOutputStream out){
        super(cmd,out);
    }

    @Override
    public void run(){
        // A failed lock skips the command silently; the try is not entered, so no unlock follows.
        if( !Connections.getInstance().lock( conn)){
            return;
        }
        try{

            Debug.debug(cmd);
            // Results type is tested before statement ids, so the commit and rollback ids are
            // reached only when the type is neither null, "2" nor "1".
            if( cmd.getResultsType() == null){
                execute(true);
            }else if( cmd.getResultsType().equals("2")){
                reportDML(cmd.getStmtId(),processDML());

            }else if( cmd.getResultsType().equals("1")){
                executeQuery();
             }else if( cmd.getStmtId().equals("21")){
                    conn.commit();
                    if( getScriptRunnerContext().getFeedback() != -2 ){
                        report(Translate.translate("commited"));
                    }
            }else if( cmd.getStmtId().equals("68")){
                conn.rollback();
                if( getScriptRunnerContext().getFeedback() != -2 ){
                    report(Translate.translate("rolledback"));
                }
            }else if( cmd.getResultsType().equals("3")){
                execute(false);
                reportThreeWord();
           }else{
                // Unrecognised combinations are logged and then run like the null case, with a
                // success message.
                Debug.error("else in SQL was reached with "+ cmd);
                execute(true);
            }
        }catch( SQLException se){
            boolean defaultErrorHandling = true;
            StringBuffer _errHead = new StringBuffer();
            // For queries and the listed ids, the server's error offset becomes a line and column.
            // Take "select a\nfrom x" with offset 11: the prefix "select a\nfr" gives line 2 and
            // column 2, reported at startLine+2. An offset just after a newline keeps the empty
            // last piece in split, so the column is 0 on the new line. DESC commands
            // and negative offsets use the default message.
            if( cmd.getResultsType() != null && cmd.getResultsType().equals("1") || cmd.getStmtId().equals("48") || cmd.getStmtId().equals("26") || cmd.getStmtId().equals("48") ||
                    cmd.getStmtId().equals("88") || cmd.getStmtId().equals("31") || cmd.getStmtId().equals("72") || cmd.getStmtId().equals("51") || cmd.getStmtId().equals("92") ){
                // DESC commands are checked on the original text, since getSql may differ from it.
                if(!cmd.getSQLOrig().toUpperCase().startsWith("DESC")){
                int offset = DBUtil.getInstance().getErrorOffset(conn,cmd.getSql());
                // A negative offset leaves defaultErrorHandling true, so the plain message below
                // is used.
                if( offset >= 0){
                    String[] lines = cmd.getSql().substring(0,offset).split("\n", -1);
                    int col = lines[lines.length-1].length();
                    int line = lines.length;
                    Oerr oerr = new Oerr();
                    String toSend = se.getMessage();
                    try {
                        toSend = toSend + oerr.oerr(toSend);
                    } catch (OerrException oerre) {
                    }
                    Object[] args = new Object[]{new Integer(cmd.startLine+1),cmd.getSql(),new Integer(cmd.startLine+line),new Integer(col),ScriptRunnerDbArb.format(ScriptRunnerDbArb.SQL_ERROR,toSend)};

                    report( ScriptRunnerDbArb.format(ScriptRunnerDbArb.LINE_COL_COMMAND_ERR,args));
                    defaultErrorHandling = false;
                }
                }
            }

            if( defaultErrorHandling){
                Oerr oerr = new Oerr();
                String toSend = se.getMessage();
                try {
                    toSend = toSend + oerr.oerr(toSend);
                } catch (OerrException oerre) {
                }
                report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.LINE_COMMAND_ERR,new Integer(cmd.startLine+1),cmd.getSQLOrig(),ScriptRunnerDbArb.format(ScriptRunnerDbArb.SQL_ERROR,toSend)));
            }
            // Runs after the report for every SQL error; IO errors call doWhenever(false) instead.
            doWhenever(true);
            return;
        } catch (IOException ioe) {
            report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.LINE_COMMAND_ERR, new Integer(cmd.startLine + 1), cmd.getSQLOrig(),
            ScriptRunnerDbArb.format(ScriptRunnerDbArb.IO_ERROR, ioe.getMessage() ) ));
            doWhenever(false);
            return;
        }finally {
            // Runs on normal completion and on both error returns, releasing the lock taken at the
            // start.
            Connections.getInstance().unlock( conn);
            
        }
    }

    /**
     * Maps the statement id to a verb: 48 inserted, 88 updated, 31 deleted, 51 merged. For
     * example, with feedback 5 and 3 rows nothing is reported, while with feedback 0 the message
     * is "3 rows" plus the translated verb.
     */
    public void reportDML( String dmlType, int num) throws IOException{
        String action = null;
        // Feedback -1 always reports, -2 (off) never. Otherwise the report appears only when the row
        // count is at least the feedback value, so feedback 0 always reports.
        if( getScriptRunnerContext().getFeedback() == -1 || getScriptRunnerContext().getFeedback() <= num && getScriptRunnerContext().getFeedback() != -2 ){
            if( dmlType.equals( "48")){
                action = Translate.translate("inserted");
            }else if( dmlType.equals( "88")){
                action = Translate.translate("updated");
            }else if( dmlType.equals( "31")){
                action = Translate.translate("deleted");
            }else if( dmlType.equals( "51")){
                action = Translate.translate("merged");
            }
            action = num + " " + Translate.translate("rows") + " " + action;
            report( action);
        }
    }

    /**
     * Returns the update count, or 0 when setBinds returns false and the statement never executes.
     * The bind check uses cmd.getBinds, not DBUtil.getBinds as executeQuery does.
     */
    public int processDML() throws SQLException{

        int rowsEffected = 0;
        try {
            stmt = conn.prepareStatement(cmd.getSql());
            stmt.setEscapeProcessing(false);

            if( cmd.getBinds() != null && cmd.getBinds().size() > 0){
                if(setBinds(stmt)){
                    rowsEffected = stmt.executeUpdate();
                }
            }else{
                rowsEffected = stmt.executeUpdate();
            }
        } catch (SQLException se) {
            if (stmt != null) {
                stmt.close();
            }
            throw se;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
        return rowsEffected;
    }

    public void executeQuery() throws SQLException, IOException{
        ResultSet rset = null;
        boolean run = true;
        try {
            stmt = conn.prepareStatement( cmd.getSql());
            stmt.setEscapeProcessing(false);

            // A false return from setBinds means the statement is not executed; only the statement
            // is then closed, with no row report.
            if( DBUtil.getBinds(cmd.getSql(),true) != null && DBUtil.getBinds(cmd.getSql(),true).size() > 0 ){
                if( !setBinds(stmt)){
                    run = false;
                }
            }
            if( run){
                rset = stmt.executeQuery();

                
                ResultSetFormatter rFormat = new ResultSetFormatter();

                int cnt=0;
                // The connection type's preferred fetch size, when set, overrides the driver
                // default for this result set.
                ObjectFactory factory = ObjectFactory.getFactory(Connections.getInstance().getConnectioName(conn), conn);
                ConnectionTypeDetails connectionDetails = factory.getConnectionTypeDescriptor().getImpl();
                Integer fetchSize = connectionDetails.getPreferredFetchSize();
                if(fetchSize != null){
                    rset.setFetchSize(fetchSize);
                }
                // With output suppressed, rows are only counted so the feedback line can still
                // show a total.
                if( getScriptRunnerContext().isOutputSupressed()){
                    while( rset.next()){cnt++;}
                }else if( cmd.getSql().indexOf("/*html*/")>0){
                    cnt = rFormat.rset2html( rset, out);
                }else if( cmd.getSql().indexOf("/*csv*/")>0){
                    cnt = rFormat.rset2csv( rset, out);
                }else if( cmd.getSql().indexOf("/*xml*/")>0){
                    cnt = rFormat.rset2xml( rset, out);
                }else{
                    cnt = rFormat.rset2sqlplus( rset, conn, out);
                }
                getScriptRunnerContext().getFeedback();
                // Uses the same feedback rule as reportDML, applied to the row count returned by
                // the formatter.
                if( getScriptRunnerContext().getFeedback() == -1 || getScriptRunnerContext().getFeedback() <= cnt && getScriptRunnerContext().getFeedback() != -2 ){
                    report("\n" +  cnt + " " + Translate.translate("rows_selected") + "\n");
                }

                  rset.close();
            }
            stmt.close();
    
        } catch (SQLException se) {
            if (stmt != null) {
                stmt.close();
            }
            if( rset != null){
                rset.close();
            }
            throw se;
        } catch (IOException ioe) {
            if (stmt != null) {
                stmt.close();
            }
            if( rset != null){
                rset.close();
            }
            throw ioe;
        }
    }

    /**
     * Builds a short label for messages from the leading words. "drop table t1 purge" gives "drop
     * table", "create or replace function f" gives "create or replace function", and "create
     * database link l" gives "create database link". Trimming and splitting on whitespace runs
     * avoid empty tokens.
     */
    private String firstTwo( String command){
        String retVal = "";
         String stringArray[] = command.trim().split("[ \t\n\r]+");
        if (stringArray != null) {
            if (stringArray.length > 0) {
                retVal = stringArray[0];
            }
            if (stringArray.length > 1) {
                if (stringArray[1].equalsIgnoreCase("or") && stringArray[2].equalsIgnoreCase("replace")) {
                    retVal+=" " + stringArray[1] + " "+stringArray[2] + " " + stringArray[3];  // create or replace FUNC
                } else if (stringArray.length >2 && stringArray[0].equalsIgnoreCase("create") && stringArray[1].equalsIgnoreCase("database") && stringArray[2].equalsIgnoreCase("link")){
                    retVal += " "+ stringArray[1] + " " + stringArray[2];
                } else {
                    retVal += " " + stringArray[1];
                }
            }
        }
        return retVal;
    }

    public void execute( boolean status) throws SQLException, IOException{
        try {
            st = conn.createStatement();

            st.setEscapeProcessing(false);
            // The SQL is trimmed before it is sent. Text containing " set nls" after position 0,
            // as in "alter session set nls_date_format...", then refreshes the cached NLS
            // settings.
            st.execute(cmd.getSql().trim());
            if (cmd.getSql().toLowerCase().indexOf( " set nls") > 0){
                NLSUtils.populateNLS((OracleDatabase)Connections.getInstance().getDatabase(conn));
            }
            SQLWarning warn = st.getWarnings();
            // Passing false suppresses the success message, as the results type "3" path does
            // before it reports its own message; warnings are still reported.
            if( warn == null && status){
                if (getScriptRunnerContext().getFeedback() != -2)
                {
                    report( ScriptRunnerDbArb.format(ScriptRunnerDbArb.SUCCEEDED, firstTwo(cmd.getSql())));
                }
            }else if( warn != null){
                // The header names the command by its firstTwo label, and each warning line is
                // appended to it.
                String warnText = ScriptRunnerDbArb.format( ScriptRunnerDbArb.SQL_COMMAND,firstTwo(cmd.getSql()));

                Oerr oerr = new Oerr();

                // Adds one line per warning in the chain, each with that warning's own text.
                while (warn != null) {
                    String toSend = warn.getMessage();
                    try {
                        toSend += oerr.oerr(toSend);
                    } catch (OerrException oerre) {
                    }
                    warnText += "\n" + ScriptRunnerDbArb.format(ScriptRunnerDbArb.FAILED, toSend);
                    warn = warn.getNextWarning();
                }
                // All warnings go out as one report tagged with the command's first line.
                report( ScriptRunnerDbArb.format(ScriptRunnerDbArb.LINE_COMMAND_ERR, new Integer(cmd.startLine+1), cmd.getSQLOrig(), warnText));
            }
   
        } catch ( SQLException se) {
            if( st != null){
                st.close();
            }
            throw se;
        } finally {
            if (st != null) {
                st.close();
            }
        }
    }
    
    public void reportObjectAction(){
    }
    
    /**
     * Splits on single whitespace characters, so "alter session set x" reports "alter session
     * set", while doubled spaces would put empty tokens into the message.
     */
    public void reportThreeWord(){
        String[] tokens = null;
        tokens = cmd.getSql().split("[ \n\r\t]");
        if( getScriptRunnerContext().getFeedback() != -2 ){
            report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.SUCCEEDED, tokens[0] + " " + tokens[1] + " " + tokens[2]));
        }
        
    }



}
